/*
 * Paged list of part-time posts for one city, with pull-to-refresh and load-more. data is the
 * single list handed to JianzhiAdapter. Refresh and an "update" event clear it and reset page to
 * 0, load-more increments page, and each getJIANZHI reply appends its items and rebinds the
 * adapter. Tapping an item opens JianzhiDetailActivity with the item's id as part_id, and the find
 * bar passes "0" and the current city to SearchUtil.
 */
package com.miberen.jianzhi.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.main.adapter.JianzhiAdapter;
import com.miberen.jianzhi.module.main.bean.CityBean;
import com.miberen.jianzhi.module.main.bean.JianZhiBean;
import com.miberen.jianzhi.module.search.SearchUtil;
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

public class JianzhiFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    RecyclerView rcl;
    List<JianZhiBean> data = new ArrayList<>();
    JianzhiAdapter adapter;
    LinearLayout find_layout;
    SmartRefreshLayout refreshLayout;
    /**
     * City from the last "update" event; null until then, and requests use city_id "1" in that
     * case.
     */
    private CityBean city;

    /**
     * Zero-based page index of the last request; only onLoadMore advances it.
     */
    private int page = 0;

    public static JianzhiFragment newInstance() {
        return new JianzhiFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_jianzhi;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        find_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchUtil.getInstance(getContext()).post("0", city);
            }
        });
        initRcl();
        // The first load asks for page 0 with the current city, or with city_id "1" if none is
        // set.
        getJIANZHI(0, city);
    }


    @Override
    protected void initData() {
        // Hands the same data list to the adapter again after each change to data; the adapter
        // must already exist, so initRcl has to run first.
        adapter.setData(data);
    }

    private void initRcl() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rcl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new JianzhiAdapter(getActivity());
        adapter.setItemClickListener(new JianzhiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, JianZhiBean bean) {
                startActivity(new Intent(getContext(), JianzhiDetailActivity.class)
                        .putExtra("part_id", bean.id));
            }
        });
        rcl.setAdapter(adapter);
        rcl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onMessageEvent(EventMessage msg) {
        super.onMessageEvent(msg);
        // An "update" event carries the new CityBean in data, and the list is cleared and reloaded
        // from page 0 for it; other actions get only the base handling.
        if (msg.action.equals("update")) {
            city = (CityBean) msg.data;
            data.clear();
            initData();
            page = 0;
            getJIANZHI(0, city);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before requesting, so from page 0 the first load-more asks for page 1; an empty
        // page still leaves page advanced.
        page += 1;
        getJIANZHI(page, city);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears and rebinds first, so the list is empty while page 0 reloads.
        data.clear();
        initData();
        page = 0;
        getJIANZHI(page, city);
    }

    private void getJIANZHI(int page, CityBean cityBean) {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        // Uses the selected city's class_id, falling back to "1" when there is no city or its id
        // is empty; uid is sent only for a saved user with a user_id.
        if (cityBean != null && !TextUtils.isEmpty(cityBean.class_id))
            map.put("city_id", cityBean.class_id);
        else
            map.put("city_id", "1");
        map.put("page", "" + page);
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id))
            map.put("uid", userinfo.user_id);

        OkUtil.getRequets("http://api.jobsite.example/api/recruit/part_lists", this, map, new JsonCallback<ResponseBean<List<JianZhiBean>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<List<JianZhiBean>>> response) {
                // An empty or failed page appends nothing, rebinds the unchanged list and toasts
                // the server's msg.
                if (response.body().code == 1 && response.body().data != null &&
                        response.body().data.size() > 0) {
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
                // onFinish stops both indicators whatever the outcome, including the empty-page
                // branch, which does not stop them itself.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }


}
