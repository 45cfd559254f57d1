// Stand-in for Hawk (com.orhanobut.hawk): values kept as Gson JSON in SharedPreferences, each with its
// class name. Only the members this app calls.
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Hawk {

    private static final Gson GSON = new Gson();
    private static SharedPreferences prefs;

    /** Each init re-binds to the given context's preferences (once build() is called). */
    public static Builder init(Context context) {
        return new Builder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        return prefs.edit().putString(key, value.getClass().getName() + "#" + GSON.toJson(value)).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String stored = prefs.getString(key, null);
        if (stored == null) return null;
        int split = stored.indexOf('#');
        try {
            Class<?> type = Class.forName(stored.substring(0, split));
            return (T) GSON.fromJson(stored.substring(split + 1), type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void build() {
            prefs = context.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
        }
    }
}
