// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh.layout.api). Only the members this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
