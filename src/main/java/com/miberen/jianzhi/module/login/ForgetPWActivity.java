/*
 * Screen opened from the login page's forgot-password link; it supplies only its layout, returns 0
 * for the toolbar, and leaves view, data and presenter setup empty.
 */
package com.miberen.jianzhi.module.login;

import android.os.Bundle;

import com.miberen.jianzhi.R;
import com.sollevel.common.base.BaseActivity;

public class ForgetPWActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_p_w;
    }

    @Override
    public int getToolBar() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {

    }
}
