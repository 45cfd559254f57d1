/*
 * Holds a Context for a presenter and drops it in onDestroy.
 */
package com.sollevel.common.base;

import android.content.Context;

/**
 * presenter 基类
 */
public class BasePresenter {
    public Context mContext;

    public void onDestroy() {
        mContext = null;
    }
}
