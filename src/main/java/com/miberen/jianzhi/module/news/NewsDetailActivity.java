/*
 * Screen for a single news item: it supplies only its layout resource and a toolbar value of 0 to
 * the base activity, and its view, presenter and data hooks do nothing.
 */
package com.miberen.jianzhi.module.news;

import android.os.Bundle;

import com.miberen.jianzhi.R;
import com.sollevel.common.base.BaseActivity;

public class NewsDetailActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public int getToolBar() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }
}
