// Stand-in for the city picker (com.desmond.citypicker.bin.CityPicker): a dialog list of its own few city
// names, recent picks first (kept in SharedPreferences); a pick calls back. Only the members this app calls.
package com.desmond.citypicker.bin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.desmond.citypicker.bean.BaseCity;
import com.desmond.citypicker.callback.IOnCityPickerCheckedCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPicker {

    private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "杭州", "南京", "武汉", "成都", "池州", "合肥"};
    private static final String PREFS = "citypicker";
    private static final String HISTORY = "history";

    private final Context context;
    private int maxHistory = 8;
    private IOnCityPickerCheckedCallBack callBack;

    private CityPicker(Context context) {
        this.context = context;
    }

    public static CityPicker with(Context context) {
        return new CityPicker(context);
    }

    /** The stand-in has no location: the GPS city is never offered. */
    public CityPicker setUseGpsCity(boolean useGpsCity) {
        return this;
    }

    public CityPicker setMaxHistory(int maxHistory) {
        this.maxHistory = maxHistory;
        return this;
    }

    public CityPicker setOnCityPickerCallBack(IOnCityPickerCheckedCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void open() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final List<String> history = new ArrayList<>();
        String saved = prefs.getString(HISTORY, "");
        if (!TextUtils.isEmpty(saved)) history.addAll(Arrays.asList(saved.split(",")));
        final List<String> names = new ArrayList<>(history);
        for (String city : CITIES) {
            if (!names.contains(city)) names.add(city);
        }
        new AlertDialog.Builder(context)
                .setTitle("选择城市")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String city = names.get(which);
                        history.remove(city);
                        history.add(0, city);
                        while (history.size() > maxHistory) history.remove(history.size() - 1);
                        prefs.edit().putString(HISTORY, TextUtils.join(",", history)).apply();
                        if (callBack != null) callBack.onCityPickerChecked(new BaseCity(city));
                    }
                })
                .show();
    }
}
