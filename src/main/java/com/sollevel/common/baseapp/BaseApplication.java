/*
 * Stores the application as a static context for helpers such as ToastUitl and UScreenUtil, and
 * initializes Hawk storage at startup.
 */
package com.sollevel.common.baseapp;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

public class BaseApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getAppContext returns null.
        appContext = this;
        Hawk.init(this).build();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
