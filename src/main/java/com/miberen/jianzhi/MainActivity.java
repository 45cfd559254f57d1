/*
 * Hosts four fragments in R.id.container and switches among them with four bottom tab TextViews.
 * initView creates the fragments, adds all of them in one transaction, and shows the first through
 * showTab, which also commits. Each later tap opens a new transaction. The fragments and tabs
 * arrays share indexes, so tab i always shows fragment i.
 */
package com.miberen.jianzhi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miberen.jianzhi.module.main.JianzhiFragment;
import com.miberen.jianzhi.module.main.MianFragment;
import com.miberen.jianzhi.module.main.MyFragment;
import com.miberen.jianzhi.module.main.ZhiweiFragment;
import com.sollevel.common.base.BaseActivity;

/**
 * 主页：底部四个标签 首页/兼职/职位/我的，点击显示对应的 Fragment 并隐藏其余的。
 */
public class MainActivity extends BaseActivity {
    // 以下控件由 BaseActivity 按字段名反射绑定
    TextView tab_main, tab_jianzhi, tab_zhiwei, tab_my;

    private Fragment[] fragments;
    private TextView[] tabs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int getToolBar() {
        return 0;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fragments = new Fragment[]{MianFragment.newInstance(), JianzhiFragment.newInstance(),
                ZhiweiFragment.newInstance(), MyFragment.newInstance()};
        tabs = new TextView[]{tab_main, tab_jianzhi, tab_zhiwei, tab_my};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // All four are added once and afterwards only shown or hidden, so each fragment keeps
            // its views and state across tab switches.
            ft.add(R.id.container, fragment);
        }
        showTab(ft, 0);
        registerOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < tabs.length; i++) {
                    // The clicked view is compared by identity; a click from a view not in tabs
                    // starts no transaction.
                    if (tabs[i] == v) {
                        showTab(getSupportFragmentManager().beginTransaction(), i);
                    }
                }
            }
        }, tabs);
    }

    /**
     * 显示第 index 个 Fragment、隐藏其余的并提交；选中的标签文字变为橙色（color/tab_text）。
     */
    private void showTab(FragmentTransaction ft, int index) {
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            // After each call exactly one tab is selected: index 2 selects only the third tab and
            // deselects the rest.
            tabs[i].setSelected(i == index);
        }
        ft.commit();
    }

    @Override
    public void initData() {

    }
}
