/*
 * Builds the home screen: a two-tab pager that holds the part-time and position lists, an ad
 * banner, a news link, a city picker and a prompt to turn on notifications. When a city is picked,
 * getCity looks up its record, posts an update event carrying that CityBean to the list fragments,
 * and always posts a close event, which this fragment's subscriber uses to hide the progress
 * dialog. initData loads the banner. onResume checks again whether notifications are enabled, so
 * the prompt shows or hides after the user returns from the settings screen.
 */
package com.miberen.jianzhi.module.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.desmond.citypicker.bean.BaseCity;
import com.desmond.citypicker.callback.IOnCityPickerCheckedCallBack;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.Response;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.main.bean.BannerBean;
import com.miberen.jianzhi.module.main.bean.CityBean;
import com.miberen.jianzhi.module.news.NewsListActivity;
import com.miberen.jianzhi.module.webview.WebActivity;
import com.miberen.jianzhi.util.CityPickerUtil;
import com.sollevel.common.base.BaseFragment;
import com.sollevel.common.commonutils.ULog;
import com.sollevel.common.commonutils.UScreenUtil;
import com.sollevel.common.commonutils.glidutil.ImageLoaderUtils;
import com.sollevel.common.commonutils.message.EvenBusUtil;
import com.sollevel.common.commonutils.message.EventMessage;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.ResponseBean;
import com.sollevel.common.view.TViewPager;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MianFragment extends BaseFragment {
    private static final int REQUEST_CODE_PICK_CITY = 0;
    TViewPager viewPager;
    TabLayout tabLayout;
    GroupItemAdapter adapter;
    Banner banner;

    TextView news;
    TextView location_tv;
    private String cityName = "全国";

    NotificationManager notificationManager;
    LinearLayout rl_start_not;
    LinearLayout ll_qu_start_not;


    public static MianFragment newInstance() {
        return new MianFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        initTabLayout();
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewsListActivity.class));
            }
        });
        location_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerUtil.cityPicker(getContext(), new IOnCityPickerCheckedCallBack() {
                    @Override
                    public void onCityPickerChecked(BaseCity data) {
                        // The name picked here is later compared exactly with class_name in the
                        // server's city list, so it must match that spelling for an update to be
                        // posted.
                        cityName = data.getCityName();
                        ULog.e("cityName == " + cityName);
                        location_tv.setText(data.getCityName());
                        getCity(cityName);
                    }
                });
            }
        });

    }


    @Override
    protected void initData() {
        // The banner is the only data loaded here. The job lists fetch their own data.
        getBanner();
    }


    private void initBanner(List<BannerBean> banners) {
        // An empty list returns before any setup, so the banner is not started.
        if (banners.size() == 0) return;
        //设置指示器样式及位置
        banner.setBannerStyle(1);
        // The style and gravity are raw numeric constants passed straight to the banner library.
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner page receives one BannerBean as its path, because setImages is given
                // the bean list itself and not a list of URLs.
                BannerBean data = (BannerBean) path;
                // The image URL is the site host followed by the bean's relative avatar path.
                ImageLoaderUtils.display(imageView, "http://jobs.example/" + data.avatar);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerOnClick(data.id);
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://" + data.url));
                    }
                });

            }
        });

        banner.setImages(banners);
        // Slides advance every 5000 ms.
        banner.setDelayTime(5000);
        banner.start();

    }

    private void initTabLayout() {
        // Child fragments are managed by this fragment's child manager, so their lifecycle follows
        // the home fragment.
        adapter = new GroupItemAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        //给TabLayout添加Tab切换的监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // This runs after setupWithViewPager, which has created one tab per adapter page, so
        // getTabAt returns a tab for each index.
        for (int index = 0; index < adapter.getCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            //自定义CustomView
            tab.setCustomView(R.layout.tablayout_item_text);
            if (index == 0) {
                // Tab 0 starts marked as selected, with its text set to 18dp converted to pixels.
                // This gives it the selected look before any listener fires.
                tab.getCustomView().findViewById(R.id.item_tv).setSelected(true);
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UScreenUtil.dp2px(18));
            }

            ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setText(adapter.getPageTitle(index));
            // A copy of the loop index is needed because the anonymous listener can only capture
            // an effectively final local.
            int position = index;
            // The custom view receives taps itself, so this listener selects its tab, and that
            // triggers the selection listener above.
            tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabLayout.getTabAt(position).select();
                }
            });

        }
        // Selects the first tab explicitly after all custom views exist.
        tabLayout.getTabAt(0).select();
    }

    /**
     * 更新TabView
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
        // This relies on every tab having the tablayout_item_text custom view set in
        // initTabLayout.
        TextView tabView = tab.getCustomView().findViewById(R.id.item_tv);
        if (isSelected) {
            //设置选中的文字及大小
            tabView.setSelected(true);
            tabView.setTextAppearance(getActivity(), R.style.TabLayoutTextSize);
        } else {
            //设置未选中的文字及大小
            tabView.setSelected(false);
            tabView.setTextAppearance(getActivity(), R.style.TabLayoutNORMAL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // The close event comes from getCity's onFinish, so the dialog started there is dismissed
        // after both success and failure.
        if (event.action.equals("close")) {
            stopProgressDialog();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the prompt reflects any change the user made in the system
        // settings screen.
        checkNotification(getContext());


    }

    private void checkNotification(Context context) {
        notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        //检查通知是否开启
        if (!isNotificationEnableds(context)) {
            // The click listener is attached again each time the check finds notifications
            // disabled. It always does the same thing, opening the settings screen.
            rl_start_not.setVisibility(View.VISIBLE);
            ll_qu_start_not.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setNotification();
                }
            });
        } else {
            rl_start_not.setVisibility(View.GONE);
        }
    }

    private boolean isNotificationEnableds(Context context) {
        // Any exception from the compat check is treated as notifications disabled, which shows
        // the prompt.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isOpened;
    }

    private void setNotification() {
        // The settings screen is chosen by API level. Level 26 and above use the per-app
        // notification settings action. Levels 21 to 25 use the same screen with the older
        // app_package and app_uid extras. Level 19 exactly opens the app details page. Any other
        // level starts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0引导
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", mActivity.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", mActivity.getApplicationInfo().uid);
            // On this one device model the app details page with a package URI replaces the
            // notification settings action.
            if ("MI 6".equals(Build.MODEL)) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                intent.setData(uri);
            }
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", mActivity.getPackageName());
            intent.putExtra("app_uid", mActivity.getApplicationInfo().uid);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getBanner() {
        // The request is sent with no parameters. A code of 1 with a non-empty list builds the
        // banner, and anything else shows the server's msg.
        OkUtil.getRequets("http://jobs.example/api/recruit/get_ad", this, new HashMap<>(), new JsonCallback<ResponseBean<List<BannerBean>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<List<BannerBean>>> response) {
                if (response.body().code == 1 && response.body().data != null && response.body().data.size() > 0) {

                    initBanner(response.body().data);
                } else {
                    showLongToast(response.body().msg);
                }
            }
        });
    }

    private void bannerOnClick(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_id", id);
        // A reply whose code is not 1 raises the shared counter, and the report is sent again
        // while the counter is below 2. For example: first failure makes the counter 1 and sends
        // one retry; a second failure makes it 2 and stops. Because the counter is kept on the
        // fragment and not reset here, later failed reports are not retried.
        OkUtil.postRequest("http://jobs.example/api/recruit/click_ad", this, map, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 1) {

                } else {
                    bannerOnClick++;
                    if (bannerOnClick < 2) {
                        bannerOnClick(id);
                    }

                }
            }
        });
    }

    private int bannerOnClick = 0;


    private CityBean city;

    private void getCity(String city_name) {
        // The dialog opened here is closed by the close event posted from onFinish.
        startProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("city_name", city_name);
        OkUtil.getRequets("http://jobs.example/api/common/get_citys", this, map, new JsonCallback<ResponseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<List<CityBean>>> response) {
                if (response.body().code == 1 && response.body().data != null && response.body().data.size() > 0) {

                    // The first entry whose class_name equals the picked name becomes the city and
                    // is posted as update. The return ends the scan. If no entry matches, nothing
                    // is posted and the lists keep their old city.
                    for (CityBean datum : response.body().data) {
                        if (city_name.equals(datum.class_name)) {
                            city = datum;
                            EvenBusUtil.instance().postEventMesage(new EventMessage<>("update", city));
                            return;
                        }
                    }
                } else {
                    showLongToast(response.body().msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Posted whatever the outcome. This fragment's own subscriber turns it into
                // stopProgressDialog.
                EvenBusUtil.instance().postEventMesage(new EventMessage<>("close"));
            }
        });
    }

    //viewpager的适配器
    class GroupItemAdapter extends FragmentPagerAdapter {
        /**
         * These two titles set the page count and the tab labels. Index 0 is the part-time list
         * and index 1 is the position list, matching getItem.
         */
        private List<String> names = new ArrayList<>();

        {
            names.add("兼职推荐");
            names.add("职位推荐");


        }

        /**
         * Starts at -1 and holds the position most recently passed to getItem. This is the last
         * page the pager created, which is not necessarily the visible one.
         */
        private int index = -1;


        public int getIndex() {
            return index;
        }

        public GroupItemAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            index = position;
            // Positions 0 and 1 each build a new list fragment, and any other position returns
            // null. getCount is 2, so the pager only asks for 0 and 1.
            switch (position) {
                case 0:
                    return Mian01Fragment.newInstance();

                case 1:
                    return new Mian02Fragment();
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 得到每个页面对应的标题
            return names.get(position);
        }
    }


}
