/*
 * Logs errors under one fixed tag; String.valueOf turns a null message into the text "null".
 */
package com.sollevel.common.commonutils;

import android.util.Log;

public class ULog {
    private static final String TAG = "ULog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
