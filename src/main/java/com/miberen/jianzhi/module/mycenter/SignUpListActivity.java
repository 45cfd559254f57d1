/*
 * Lists the stored user's part-time sign-ups and lets each one be cancelled. getJIANZHI fetches
 * one page from the part_manage endpoint and appends it to the shared data list. initData hands
 * that list to SignUpAdapter, so the adapter draws that same list. Pull-to-refresh clears the list
 * and starts again at page 0, and load-more asks for the next page. An item's button calls signUp,
 * which posts a cancel request and removes the row when the server answers with code 1.
 */
package com.miberen.jianzhi.module.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.mycenter.adapter.SignUpAdapter;
import com.miberen.jianzhi.module.mycenter.bean.SignUpBean;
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

public class SignUpListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    TextView back;
    SignUpAdapter adapter;
    RecyclerView rcl;
    SmartRefreshLayout refreshLayout;
    /**
     * Shared with the adapter by reference, so any change here appears once initData or
     * notifyDataSetChanged runs.
     */
    List<SignUpBean> data = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public int getToolBar() {
        return 0;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle bundle) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRcl();
        getJIANZHI(0);
    }

    @Override
    public void initData() {
        adapter.setData(data);
    }


    private void initRcl() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rcl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SignUpAdapter(this);
        adapter.setItemClickListener(new SignUpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SignUpBean bean, int pos) {
                signUp(bean.id, pos);
            }
        });
        rcl.setAdapter(adapter);
        rcl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }


        });
    }

    /**
     * Number of the last page requested. Load-more raises it before asking and refresh resets it:
     * two load-mores request pages 1 and 2, then a refresh goes back to 0.
     */
    private int page = 0;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getJIANZHI(++page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Emptying and redrawing first keeps rows already shown from being appended twice when
        // page 0 arrives again.
        data.clear();
        initData();
        page = 0;
        getJIANZHI(0);
    }

    /**
     * The parameter shadows the page field, so the request uses exactly the number passed in. uid
     * is sent only when a stored user has a non-empty user_id; otherwise the request carries just
     * the page.
     */
    private void getJIANZHI(int page) {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            map.put("uid", userinfo.user_id);
        }
        map.put("page", "" + page);
        OkUtil.getRequets("http://jobs.example/api/recruit/part_manage", this, map, new JsonCallback<ResponseBean<List<SignUpBean>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<List<SignUpBean>>> response) {
                // Rows are appended only for code 1 with a non-empty list. Any other answer,
                // including an empty page, redraws the current list and toasts the server's msg.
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
                super.onFinish();
                // Runs after both success and failure, so both spinners stop even when the request
                // fails.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void signUp(String postId, int pos) {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        // type "1" with the item's post_id asks user_apply to cancel this sign-up.
        map.put("type", "1");
        map.put("post_id", postId);

        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            map.put("user_id", userinfo.user_id);
        }

        OkUtil.postRequest("http://jobs.example/api/recruit/user_apply", this, map, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 1) {
                    showLongToast("取消报名成功");
                    // pos is the position the adapter bound for this row. Removing it and
                    // redrawing drops the cancelled sign-up locally without refetching.
                    data.remove(pos);
                    adapter.notifyDataSetChanged();
                } else {
                    showLongToast(response.body().msg);
                }
            }

        });
    }
}
