/*
 * Shows a scrolling list of news items and opens the detail screen when one is tapped. initView
 * wires the back button and calls initRcl, which registers this activity as the refresh and
 * load-more listener, attaches a vertical list layout and creates the adapter with its click
 * handler. initData then fills that adapter with five placeholder items, so it depends on initRcl
 * having created the adapter first.
 */
package com.miberen.jianzhi.module.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.news.adapter.NewsAdapter;
import com.miberen.jianzhi.module.news.bean.NewsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sollevel.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @Override
    public void initView(Bundle savedInstanceState) {
        back.setOnClickListener(v -> finish());
        initRcl();

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        // Each NewsBean carries the same preset values, so all five rows show identical content.
        List<NewsBean> list = new ArrayList<>();
        list.add(new NewsBean());
        list.add(new NewsBean());
        list.add(new NewsBean());
        list.add(new NewsBean());
        list.add(new NewsBean());
        adapter.setData(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    public int getToolBar() {
        return 0;
    }

    TextView back;
    SmartRefreshLayout refreshLayout;
    RecyclerView rcl;

    private void initRcl() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rcl.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field because initData fills it later.
        adapter = new NewsAdapter(this);
        adapter.setItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, NewsBean bean) {
                // Opens the detail screen without extras, so the tapped bean is not passed on.
                startActivity(new Intent(NewsListActivity.this,NewsDetailActivity.class));

            }
        });
        rcl.setAdapter(adapter);
        rcl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });

    }

    NewsAdapter adapter;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }
}
