/*
 * Opens the third-party city picker with GPS city detection turned off and a history of up to six
 * cities, and passes the chosen city to the caller's callback.
 */
package com.miberen.jianzhi.util;

import android.content.Context;

import com.desmond.citypicker.bin.CityPicker;
import com.desmond.citypicker.callback.IOnCityPickerCheckedCallBack;

public class CityPickerUtil {

    public static void cityPicker(Context context, IOnCityPickerCheckedCallBack callBack) {
        CityPicker.with(context)
                .setUseGpsCity(false)
                .setMaxHistory(6)//设置历史记录最大保存城市数量
                .setOnCityPickerCallBack(callBack)
                .open();
    }
}
