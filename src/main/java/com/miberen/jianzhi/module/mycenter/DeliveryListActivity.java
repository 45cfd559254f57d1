/*
 * Shows the signed-in user's application list in a pull-to-refresh, paged RecyclerView and lets
 * each row cancel its application. initView wires the back button and the list, then loads page 0.
 * onRefresh and onLoadMore drive further loads through getZHIWEI, which appends results to the
 * shared data list and hands that list to the adapter via initData. Tapping a row calls signUp,
 * which posts a cancel request and, on success, removes that row from the same list.
 */
package com.miberen.jianzhi.module.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.mycenter.adapter.DeliveryAdapter;
import com.miberen.jianzhi.module.mycenter.bean.DeliveryBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sollevel.common.base.BaseActivity;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    TextView back;
    RecyclerView rcl;
    SmartRefreshLayout refreshLayout;

    /**
     * Last page index requested: it starts at 0 for the first load, is bumped before each
     * load-more request and is reset to 0 on refresh.
     */
    private int page = 0;
    /**
     * The one list behind the adapter: loads append to it, refresh clears it, and a successful
     * cancel removes a row from it.
     */
    List<DeliveryBean> data = new ArrayList<>();
    DeliveryAdapter adapter;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery;
    }

    @Override
    public int getToolBar() {

        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRcl();
        getZHIWEI(0);
    }

    @Override
    public void initData() {
        // Hands the current list to the adapter, so it needs the adapter that initRcl creates. It
        // is called after each change to data so the rows are redrawn.
        adapter.setData(data);
    }


    private void initRcl() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rcl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeliveryAdapter(this);
        adapter.setItemClickListener(new DeliveryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DeliveryBean item, int pos) {
                // Passes the row's id and position so that a successful cancel can drop that exact
                // row.
                signUp(item.id, pos);
            }
        });
        rcl.setAdapter(adapter);
        rcl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Increments before requesting, so the first load-more after the initial page 0 asks for
        // page 1.
        page++;
        getZHIWEI(page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears and redraws before resetting page to 0, so old rows disappear at once and the
        // reload starts from an empty list.
        data.clear();
        initData();
        page = 0;
        getZHIWEI(page);
    }

    /**
     * 投递列表
     */
    private void getZHIWEI(int page) {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        // uid is sent only when a cached user with a non-empty user_id exists; otherwise the
        // request goes out without it.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            map.put("uid", userinfo.user_id);
        }
        map.put("page", page + "");
        OkUtil.getRequets("http://app.example/api/recruit/position_manage", this, map, new JsonCallback<ResponseBean<List<DeliveryBean>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<List<DeliveryBean>>> response) {
                // Only code 1 with a non-empty list appends rows. Any other reply, including an
                // empty page, redraws the unchanged list and shows the server message.
                if (response.body().code == 1 && response.body().data != null && response.body().data.size() > 0) {
                    data.addAll(response.body().data);
                    initData();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                } else {
                    initData();
                    showLongToast(response.body().msg);
                }
            }

            @Override
            public void onFinish() {
                // Ends both the refresh and load-more indicators after every request, so they stop
                // even when onSuccess does not run.
                super.onFinish();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
    /**
     * 活动报名   取消报名 type = 0 取消报名  1 报名
     */
    private void signUp(String postId, int pos) {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        // Fixed at 0, so this request always cancels the application for postId.
        map.put("type", "0");//报名--类型        0 取消报名  1 报名
        map.put("post_id", postId);
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            map.put("user_id", userinfo.user_id);
        }
        OkUtil.postRequest("http://app.example/api/recruit/user_apply", this, map, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 1) {
                    showLongToast("取消报名成功");
                    // Removes the row at the position captured at click time, then redraws the
                    // whole list.
                    data.remove(pos);
                    adapter.notifyDataSetChanged();
                } else {
                    showLongToast(response.body().msg);
                }
            }
        });
    }


}
