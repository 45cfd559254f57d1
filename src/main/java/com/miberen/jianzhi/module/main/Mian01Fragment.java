/*
 * Shows a paged list of part-time jobs that can be refreshed and extended. It is filtered by the
 * city chosen on the home screen. The page counter, the city and the shared data list are fields,
 * and onRefresh, onLoadMore and the city update event all change them. Each path calls getJIANZHI,
 * whose callback appends the results, rebinds the adapter and stops the refresh or load-more
 * indicator. Pull-to-refresh and a city change both empty the list and restart at page 0.
 * Load-more adds the next page.
 */
package com.miberen.jianzhi.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.main.adapter.MainJianzhiAdapter;
import com.miberen.jianzhi.module.main.bean.CityBean;
import com.miberen.jianzhi.module.main.bean.JianZhiBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sollevel.common.base.BaseFragment;
import com.sollevel.common.commonutils.message.EventMessage;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mian01Fragment extends BaseFragment implements OnRefreshLoadMoreListener {

    SmartRefreshLayout refreshLayout;
    RecyclerView rcl;
    MainJianzhiAdapter adapter;
    List<JianZhiBean> data = new ArrayList<>();

    /**
     * onLoadMore raises this before it fetches, and refresh and the city update set it back to 0,
     * so it always holds the number of the last page requested.
     */
    private int page = 0;//页码

    public static Mian01Fragment newInstance() {
        return new Mian01Fragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main01;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        initRcl();
        // The first fetch asks for page 0. It uses the city field, which stays null until an
        // update event arrives, so the request then falls back to the default city id.
        getJIANZHI(0, city);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initData() {
        // Rebinds the adapter to the same list object, and every change to the list is followed by
        // this call. It assumes initRcl has already created the adapter.
        adapter.setData(data);
    }

    private void initRcl() {
        //下拉刷新，上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(this);
        //线性布局管理器
        rcl.setLayoutManager(new LinearLayoutManager(getContext()));
        //初始化RecyclerView的所用到的适配器
        adapter = new MainJianzhiAdapter(getActivity());
        //接口监听
        adapter.setItemClickListener(new MainJianzhiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, JianZhiBean data) {
                // Opens the detail screen and passes the tapped item's id under the key part_id.
                startActivity(new Intent(getContext(), JianzhiDetailActivity.class).putExtra("part_id", data.id));

            }
        });
        //给RecyclerView设置适配器
        rcl.setAdapter(adapter);
        // 监听列表滑动状态
        rcl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    private CityBean city;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Handles the update event that MianFragment posts once a picked city is matched. The
        // CityBean it carries replaces the current city, the list is emptied and redrawn, and
        // paging restarts at 0.
        if (event.action.equals("update")) {
            city = (CityBean) event.data;
            data.clear();
            initData();
            page = 0;
            getJIANZHI(0, city);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Pages go up one at a time. For example, after a refresh (page 0), two load-more gestures
        // request page 1 and then page 2, and each result is appended after the earlier ones.
        page++;
        getJIANZHI(page, city);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list is cleared and redrawn before the request is sent, so it shows empty at once.
        // The new page 0 is appended when the response arrives.
        data.clear();
        initData();
        page = 0;
        getJIANZHI(page, city);
    }

    /**
     * 兼职列表
     */
    private void getJIANZHI(int page, CityBean city) {
        // Login info stored with Hawk may be missing. The uid parameter is sent only when a stored
        // user has a non-empty user_id.
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        // With no city, or a city whose class_id is empty, the query uses city id 1.
        if (city != null && !TextUtils.isEmpty(city.class_id)) {
            map.put("city_id", city.class_id);
        } else {
            map.put("city_id", "1");
        }
        map.put("part_type", "rec");
        // This reads the method parameter, which hides the field of the same name, so each caller
        // passes the page to send.
        map.put("page", page + "");
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            map.put("uid", userinfo.user_id);
        }
        OkUtil.getRequets("http://jobs.example/api/recruit/part_lists", this, map, new JsonCallback<ResponseBean<List<JianZhiBean>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<List<JianZhiBean>>> response) {
                // Only a code of 1 with a non-empty list appends data. Any other reply, including
                // an empty page past the end, leaves the list as it is, rebinds it and toasts the
                // server's message.
                if (response.body().code == 1 && response.body().data != null && response.body().data.size() > 0) {
                    data.addAll(response.body().data);
                    //初始化一些数据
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
                // onFinish runs after both success and failure, so both indicators stop even when
                // the request fails or the else branch is taken.
                super.onFinish();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }


}
