/*
 * Shows a paged, pull-to-refresh list of job positions for the selected city and opens a detail
 * screen when a row is tapped. The fragment owns one list, data, and hands it to ZhiweiAdapter by
 * reference, so clearing or appending to it and then calling initData is how the screen is
 * redrawn. The first load, a refresh and the "update" event all clear the list, reset page to 0
 * and fetch page 0. Load-more advances page and fetches the next page. Each response appends its
 * rows, then ends both the refresh and load-more indicators.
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
import com.miberen.jianzhi.module.main.adapter.ZhiweiAdapter;
import com.miberen.jianzhi.module.main.bean.CityBean;
import com.miberen.jianzhi.module.main.bean.ZhiweiBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

public class ZhiweiFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.rcl)
    RecyclerView rcl;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.find_layout)
    LinearLayout find_layout;
    /**
     * Stays null until an "update" event supplies a city; until then every request falls back to
     * city_id "1".
     */
    private CityBean city;
    ZhiweiAdapter adapter;
    List<ZhiweiBean> data = new ArrayList<>();

    public static ZhiweiFragment newInstance() {
        return new ZhiweiFragment();
    }


    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Passes the current city, which may still be null, to the search helper along with the
        // fixed "1" argument.
        find_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchUtil.getInstance(getContext()).post("1", city);
            }
        });

        initRcl();

        // Unless an event has already arrived, city is still null here, so the first page is
        // requested with city_id "1".
        getZHIWEI(0, city);
    }

    @Override
    protected void initData() {
        // Hands over the shared list again so notifyDataSetChanged redraws it: the rows appended
        // by the last page, or none right after a clear.
        adapter.setData(data);

    }


    /**
     * Must run before any fetch, because the response handler calls initData, which uses adapter.
     */
    private void initRcl() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rcl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ZhiweiAdapter(getActivity());
        adapter.setItemClickListener(new ZhiweiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ZhiweiBean bean) {
                // Only the row's id is passed to the detail screen, under the "position_id" key.
                startActivity(new Intent(getContext(), ZhiweiDetailActivity.class).putExtra("position_id",
                        bean.id));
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
     * Runs on the main thread and handles only the "update" action; any other action is ignored.
     * The list is emptied and redrawn before the new request, so rows from the old city never mix
     * with rows from the new one.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.action) {
            case "update":
                city = (CityBean) message.data;
                data.clear();
                initData();
                page = 0;
                getZHIWEI(0, city);
                break;
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_zhiwei;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request. For example, after pages 0 and 1 the next swipe
        // asks for page 2, and the counter is not rolled back if that page comes back empty.
        page++;
        getZHIWEI(page, city);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Uses the same reset sequence as the "update" event, but keeps the current city.
        data.clear();
        initData();
        page = 0;
        getZHIWEI(page, city);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Holds the index of the last page requested and is shared by onLoadMore, onRefresh and the
     * event handler.
     */
    private int page = 0;

    /**
     * Builds the query and appends the resulting rows to data. uid is sent only when a Userinfo
     * stored under "userinfo" has a non-empty user_id. For example, no city, page 2 and no stored
     * user produce only city_id=1 and page=2.
     */
    private void getZHIWEI(int p, CityBean city) {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> params = new HashMap<>();
        if (city == null || TextUtils.isEmpty(city.class_id)) {
            params.put("city_id", "1");
        } else {
            params.put("city_id", city.class_id);
        }
        params.put("page", p + "");
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {

            params.put("uid", userinfo.user_id);
        }
        OkUtil.getRequets("http://jobs.example/api/recruit/position_lists", this, params, new JsonCallback<ResponseBean<List<ZhiweiBean>>>() {

            @Override
            public void onSuccess(Response<ResponseBean<List<ZhiweiBean>>> response) {
                // A page counts only when code is 1 and it carries at least one row. Any other
                // response leaves data unchanged and shows the server's msg.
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
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });

    }
}
