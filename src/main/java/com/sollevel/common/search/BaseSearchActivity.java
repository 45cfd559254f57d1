/*
 * Shared search screen configured through the static build field. A caller sets listeners on build
 * before starting the activity, and initView hands back this activity, its refresh layout and its
 * RecyclerView. A search runs from the button or from the keyboard's search action; either way the
 * keyboard is hidden and the trimmed query goes to the search listener. Pull-to-refresh and
 * load-more go straight to the listener stored on build.
 */
package com.sollevel.common.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sollevel.common.R;
import com.sollevel.common.base.BaseActivity;
import com.sollevel.common.commonutils.KeyBordUtil;

/**
 * 通用搜索页：调用方先在 build 上设置监听，再打开本页
 */
public class BaseSearchActivity extends BaseActivity {

    /**
     * Static and shared by every instance: listeners set for one opening stay for later openings
     * until replaced, and activity and refreshLayout point to the most recently created page.
     */
    public static SearchBuild build = new SearchBuild();

    TextView back;
    EditText search_edt;
    TextView search_btn;
    SmartRefreshLayout refreshLayout;
    RecyclerView rcl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_search;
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
        // Set before any callback can run, so listeners can reach this page and its refresh layout
        // through build.
        build.activity = this;
        build.refreshLayout = refreshLayout;
        if (build.rclListener != null) {
            // The caller sets up the list here; without a listener the list is left as inflated.
            build.rclListener.onSetRcl(rcl);
        }
        // With no listener stored, pulls get no handler.
        refreshLayout.setOnRefreshLoadMoreListener(build.refreshLoadMoreListener);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        search_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    private void search() {
        hideKeyBoard(search_edt);
        // Without a search listener the keyboard still hides, but nothing is searched.
        if (build.searchListener != null) {
            build.searchListener.onSerrch(search_edt.getText().toString().trim());
        }
    }

    public static class SearchBuild {
        public Activity activity;
        public RefreshLayout refreshLayout;
        OnRefreshLoadMoreListener refreshLoadMoreListener;
        OnSearchListener searchListener;
        OnSetRCLListener rclListener;

        public void setRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
            this.refreshLoadMoreListener = listener;
        }

        public void setSearchListener(OnSearchListener listener) {
            this.searchListener = listener;
        }

        public void setRCLListener(OnSetRCLListener listener) {
            this.rclListener = listener;
        }
    }

    public interface OnSearchListener {
        void onSerrch(String search);
    }

    public interface OnSetRCLListener {
        void onSetRcl(RecyclerView rcl);
    }
}
