/*
 * Drives a shared search screen for two kinds of listings, chosen by a type string, and loads
 * their pages from a remote API. A caller gets the single instance with a context, then calls
 * post. post takes the builder held statically by BaseSearchActivity, registers list-setup,
 * refresh/load-more and search listeners on it, and launches that activity. The screen's callbacks
 * then create the matching adapter, reset or advance the shared page counter and result lists, and
 * call getJIANZHI or getZHIWEI, whose responses append to the lists and stop the refresh
 * indicators. The search term, page and lists live in the singleton and carry over between calls.
 */
package com.miberen.jianzhi.module.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.main.JianzhiDetailActivity;
import com.miberen.jianzhi.module.main.ZhiweiDetailActivity;
import com.miberen.jianzhi.module.main.adapter.JianzhiAdapter;
import com.miberen.jianzhi.module.main.adapter.ZhiweiAdapter;
import com.miberen.jianzhi.module.main.bean.CityBean;
import com.miberen.jianzhi.module.main.bean.JianZhiBean;
import com.miberen.jianzhi.module.main.bean.ZhiweiBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sollevel.common.commonutils.ToastUitl;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.ResponseBean;
import com.sollevel.common.search.BaseSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUtil {
    /**
     * Replaced on every getInstance call; post uses the latest one to start the search activity,
     * so it should be an Activity, because no new-task flag is added.
     */
    private static Context context;
    private static SearchUtil searchUtil = new SearchUtil();

    public static SearchUtil getInstance(Context context) {
        SearchUtil.context = context;
        return searchUtil;
    }

    private SearchUtil() {
    }

    /**
     * Copied from BaseSearchActivity.build on each post; the fetch callbacks use its refreshLayout
     * and the adapters use its activity.
     */
    private static BaseSearchActivity.SearchBuild build;
    /**
     * Last submitted search term, null until the first search; refresh and load-more reuse it.
     */
    private String search;

    public void post(String type, CityBean city) {
        // BaseSearchActivity.build must be set before post is called, since the listeners are
        // registered on it right away.
        build = BaseSearchActivity.build;
        initAdapter(type);
        build.setRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both lists are cleared whatever the type, but only the current type's adapter is
                // reset to its now empty list before page 0 is fetched.
                dataZW.clear();
                dataJZ.clear();
                page = 0;
                // A type other than ZHIWEI or JIANZHI matches no case, so nothing is fetched.
                switch (type) {
                    case ZHIWEI:
                        adapterZW.setData(dataZW);
                        getZHIWEI(0, city, search);
                        break;
                    case JIANZHI:
                        adapterJZ.setData(dataJZ);
                        getJIANZHI(0, city, search);
                        break;

                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter advances before the request: after a refresh, two load-mores ask for
                // pages 1 and then 2.
                page += 1;
                switch (type) {
                    case ZHIWEI:
                        getZHIWEI(page, city, search);
                        break;
                    case JIANZHI:
                        getJIANZHI(page, city, search);
                        break;

                }
            }
        });
        build.setSearchListener(new BaseSearchActivity.OnSearchListener() {
            @Override
            public void onSerrch(String search) {
                // Stored on the singleton so later refresh and load-more requests keep filtering
                // by this term.
                searchUtil.search = search;
                dataZW.clear();
                dataJZ.clear();
                page = 0;
                switch (type) {
                    case ZHIWEI:
                        adapterZW.setData(dataZW);
                        getZHIWEI(0, city, search);
                        break;
                    case JIANZHI:
                        adapterJZ.setData(dataJZ);
                        getJIANZHI(0, city, search);
                        break;

                }
            }
        });
        context.startActivity(new Intent(context, BaseSearchActivity.class));
    }

    /**
     * Compile-time constants, as required for their use as case labels in the switches.
     */
    public static final String ZHIWEI = "1";
    public static final String JIANZHI = "0";

    /**
     * Each adapter is created only inside onSetRcl, so refresh, search and fetch results rely on
     * the search screen having called it first.
     */
    ZhiweiAdapter adapterZW;
    List<ZhiweiBean> dataZW = new ArrayList<>();
    JianzhiAdapter adapterJZ;
    List<JianZhiBean> dataJZ = new ArrayList<>();


    /**
     * Zero-based page index sent with every request; refresh and search reset it to 0.
     */
    private int page = 0;

    private void initAdapter(String type) {
        // The list is set up only when the search screen hands over its RecyclerView, using the
        // screen's activity as context.
        build.setRCLListener(new BaseSearchActivity.OnSetRCLListener() {
            @Override
            public void onSetRcl(RecyclerView rcl) {
                switch (type) {
                    case JIANZHI:
                        rcl.setLayoutManager(new LinearLayoutManager(build.activity));
                        adapterJZ = new JianzhiAdapter(build.activity);
                        adapterJZ.setItemClickListener(new JianzhiAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, JianZhiBean bean) {
                                // The tapped item's id goes to the detail screen under the part_id
                                // extra; the other type passes it as position_id.
                                build.activity.startActivity(new Intent(build.activity, JianzhiDetailActivity.class)
                                        .putExtra("part_id", bean.id));
                            }
                        });
                        rcl.setAdapter(adapterJZ);
                        break;
                    case ZHIWEI:
                        rcl.setLayoutManager(new LinearLayoutManager(build.activity));
                        adapterZW = new ZhiweiAdapter(build.activity);
                        adapterZW.setItemClickListener(new ZhiweiAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, ZhiweiBean bean) {
                                build.activity.startActivity(new Intent(build.activity, ZhiweiDetailActivity.class)
                                        .putExtra("position_id", bean.id));
                            }
                        });
                        rcl.setAdapter(adapterZW);
                        break;

                }
            }
        });
    }

    /**
     * Fetches one page of part-time listings matching the name for the given city and appends them
     * to dataJZ.
     */
    private void getJIANZHI(int page, CityBean city, String name) {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> params = new HashMap<>();
        // A null city, or one with an empty class_id, falls back to city id 1.
        if (city != null && !TextUtils.isEmpty(city.class_id)) {
            params.put("city_id", city.class_id);
        } else {
            params.put("city_id", "1");
        }
        // The page is sent as text, so 2 becomes "2".
        params.put("page", page + "");

        params.put("part_name", name);
        // The user id is added only when stored user info with a non-empty user_id exists;
        // otherwise no uid is sent.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            params.put("uid", userinfo.user_id);
        }
        OkUtil.getRequets("http://api.jobsite.example/api/recruit/part_lists", SearchUtil.this, params, new JsonCallback<ResponseBean<List<JianZhiBean>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<List<JianZhiBean>>> response) {
                // Results are appended only for code 1 with a non-empty list; an empty page or any
                // other code leaves the list as it is and shows the server's msg.
                if (response.body().code == 1 && response.body().data != null && response.body().data.size() > 0) {
                    dataJZ.addAll(response.body().data);
                    adapterJZ.setData(dataJZ);
                    build.refreshLayout.finishLoadMore();
                    build.refreshLayout.finishRefresh();
                } else {
                    adapterJZ.setData(dataJZ);
                    ToastUitl.showLong(response.body().msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops both indicators whenever the request finishes, including after the else
                // branch above, which does not stop them itself.
                build.refreshLayout.finishLoadMore();
                build.refreshLayout.finishRefresh();
            }

        });
    }

    /**
     * Same flow as getJIANZHI for position listings: the term goes under position_name and results
     * go to dataZW and adapterZW, with the same city fallback and uid rule.
     */
    private void getZHIWEI(int page, CityBean city, String name) {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> params = new HashMap<>();
        if (city != null && !TextUtils.isEmpty(city.class_id)) {
            params.put("city_id", city.class_id);
        } else {
            params.put("city_id", "1");
        }
        params.put("page", page + "");

        params.put("position_name", name);
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            params.put("uid", userinfo.user_id);
        }
        OkUtil.getRequets("http://api.jobsite.example/api/recruit/position_lists", SearchUtil.this, params, new JsonCallback<ResponseBean<List<ZhiweiBean>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<List<ZhiweiBean>>> response) {
                if (response.body().code == 1 && response.body().data != null && response.body().data.size() > 0) {
                    dataZW.addAll(response.body().data);
                    adapterZW.setData(dataZW);
                    build.refreshLayout.finishLoadMore();
                    build.refreshLayout.finishRefresh();
                } else {
                    adapterZW.setData(dataZW);
                    ToastUitl.showLong(response.body().msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                build.refreshLayout.finishLoadMore();
                build.refreshLayout.finishRefresh();
            }

        });
    }
}
