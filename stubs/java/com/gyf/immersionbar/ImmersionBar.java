// Stand-in for ImmersionBar (com.gyf.immersionbar): the system bars belong to the host here, so every call
// only returns the bar. Only the members this app calls.
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar();
    }

    public ImmersionBar titleBar(View view) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return this;
    }

    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public void init() {
    }
}
