/*
 * Drives MainActivity through its bottom tabs, home banner, the two recommended lists, city
 * picker, news list and notification hint, and checks both what the views show and which requests
 * reached the stub API server. Each test begins with startMain, which launches the activity and
 * waits until the recommended part-time list shows the ten expected titles, so later steps read
 * rows that have already loaded. Views are found by position: page(i) is the i-th child of the
 * container, home(i) the i-th child of the home view pager, and titles reads each row's title in
 * order. call then matches recorded requests by path suffix and parameters.
 */
package com.miberen.jianzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.miberen.jianzhi.module.main.JianzhiDetailActivity;
import com.miberen.jianzhi.module.main.ZhiweiDetailActivity;
import com.miberen.jianzhi.module.news.NewsDetailActivity;
import com.miberen.jianzhi.module.news.NewsListActivity;
import com.miberen.jianzhi.module.webview.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;

/** The main screen from MainActivity: bottom tabs, banner, home lists, city, news, notifications. */
public class MainScreenTest extends AppTestBase {
    /**
     * Titles expected on page 0 of 兼职推荐 for the default city; tests that load more copy this list
     * and append the next page's row, so order matters.
     */
    private static final List<String> REC_PARTS = Arrays.asList("周末促销员", "短视频剪辑", "活动执行助理", "电商客服",
            "餐厅服务员", "问卷调查员", "快递分拣员", "展会礼仪", "初中数学家教", "奶茶店店员");
    /**
     * Page 0 of 职位推荐 for the default city, used the same way by the paging tests.
     */
    private static final List<String> REC_POSITIONS = Arrays.asList("客服主管", "仓库管理员", "人力资源专员", "测试工程师",
            "新媒体运营", "财务会计", "行政专员", "销售代表", "UI设计师", "产品经理");

    /**
     * Set by startMain; page and home dereference it, so each test must call startMain first, and
     * a second call replaces it with a new activity.
     */
    private MainActivity main;

    /** Bottom tab i's fragment view (首页, 兼职, 职位, 我的). */
    private View page(int i) {
        // Assumes the four fragment views are direct children of the container in tab order, so
        // index 0 is 首页 and index 3 is 我的.
        return ((ViewGroup) main.findViewById(R.id.container)).getChildAt(i);
    }

    /** Home tab i's fragment view (兼职推荐, 职位推荐). */
    private View home(int i) {
        // Indexes the home view pager's children, 0 for 兼职推荐 and 1 for 职位推荐, which needs page(0)
        // to be the home fragment.
        return ((ViewGroup) page(0).findViewById(R.id.viewPager)).getChildAt(i);
    }

    private static ViewGroup list(View page) {
        return page.findViewById(R.id.rcl);
    }

    private static List<String> titles(View page) {
        List<String> out = new ArrayList<>();
        ViewGroup rcl = list(page);
        // Counts only attached child views of the list, so an empty list gives an empty result and
        // rows that were never laid out are missed.
        for (int i = 0; i < rcl.getChildCount(); i++) out.add(text(rcl.getChildAt(i).findViewById(R.id.title)));
        return out;
    }

    private void waitTitles(String what, View page, List<String> expected) {
        // Compares the whole ordered list, so an extra, missing or reordered row keeps the wait
        // going; with one appended row it passes only when all 11 titles match in order.
        waitFor(what, () -> expected.equals(titles(page)));
    }

    /** The request on this path whose params hold the given key=value pairs. */
    private static ApiServer.Call call(String path, String... kv) {
        for (ApiServer.Call c : server.calls()) {
            boolean hit = c.path.endsWith(path);
            for (int i = 0; hit && i < kv.length; i += 2) hit = kv[i + 1].equals(c.params.get(kv[i]));
            if (hit) return c;
        }
        return null;
    }

    private void startMain() {
        main = launch(MainActivity.class);
        // Waiting here means no test reads the home list before page 0 has arrived.
        waitTitles("兼职推荐 rows", home(0), REC_PARTS);
    }

    @Test
    public void bottomTabsShowTheirFragment() {
        startMain();
        View[] tabs = {main.findViewById(R.id.tab_main), main.findViewById(R.id.tab_jianzhi),
                main.findViewById(R.id.tab_zhiwei), main.findViewById(R.id.tab_my)};
        assertEquals("首页 兼职 职位 我的", text(tabs[0]) + " " + text(tabs[1]) + " " + text(tabs[2]) + " " + text(tabs[3]));
        // Taps from 我的 back to 首页, so each tab is selected while another one is showing and the
        // loop ends on 首页. After each tap exactly the tapped page must be visible and only its tab
        // selected.
        for (int t = 3; t >= 0; t--) {
            tap(tabs[t]);
            for (int i = 0; i < 4; i++) {
                assertEquals("tab " + t + " page " + i, i == t, page(i).getVisibility() == View.VISIBLE);
                assertEquals(i == t, tabs[i].isSelected());
            }
        }
        // 兼职 and 职位 list every row of the city, the recommended and the others
        waitFor("兼职 rows", () -> titles(page(1)).contains("图书馆整理员"));
        // Like 兼职, 职位 must also show rows that are not in the recommended list.
        waitFor("职位 rows", () -> titles(page(2)).contains("前台接待"));
        // The 我的 page must contain the login entry.
        assertNotNull(page(3).findViewById(R.id.login_layout));
    }

    @Test
    public void bannerShowsAdsAndOpensTheTappedOne() {
        startMain();
        ViewGroup banner = page(0).findViewById(R.id.banner);
        // The wait needs three children whose ImageViews each hold a BitmapDrawable, so the images
        // were fetched and decoded and are not placeholders.
        waitFor("3 ad images", () -> banner.getChildCount() == 3 && loaded(banner));
        // Each ad image must also show up as a request to the server.
        for (String ad : new String[]{"/uploads/ad1.png", "/uploads/ad2.png", "/uploads/ad3.png"}) assertNotNull(ad, call(ad));

        tap(banner.getChildAt(0));
        // Tapping the first ad must first report ad_id 1, then open WebActivity with that ad's url
        // as the url extra.
        waitFor("click_ad", () -> call("api/recruit/click_ad") != null);
        assertEquals("1", call("api/recruit/click_ad").params.get("ad_id"));
        WebActivity web = follow(main, WebActivity.class);
        assertEquals("http://jobs.example/news/summer", web.getIntent().getStringExtra("url"));
        // The WebView is the first child of the webview container, and its last loaded url must
        // match the extra.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.webview)).getChildAt(0);
        assertEquals("http://jobs.example/news/summer", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Casts each child to ImageView, so a banner child of another type would throw
     * ClassCastException here.
     */
    private static boolean loaded(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (!(((ImageView) banner.getChildAt(i)).getDrawable() instanceof BitmapDrawable)) return false;
        }
        return true;
    }

    @Test
    public void homeListsPageRefreshAndOpenDetails() {
        startMain();
        // The first load requests the recommended type for city 1, page 0.
        assertNotNull(call("part_lists", "part_type", "rec", "city_id", "1", "page", "0"));
        assertEquals(View.VISIBLE, home(0).getVisibility());

        // A negative drag loads more. Page 1 adds one row, so 10 titles become 11 in order.
        drag(home(0).findViewById(R.id.refreshLayout), -200);
        List<String> more = new ArrayList<>(REC_PARTS);
        more.add("超市理货员");
        waitTitles("page 1 appended", home(0), more);
        assertNotNull(call("part_lists", "part_type", "rec", "page", "1"));
        // A positive drag refreshes and replaces the rows with page 0 again instead of appending.
        drag(home(0).findViewById(R.id.refreshLayout), 200);
        waitTitles("page 0 again", home(0), REC_PARTS);

        // The second row opens the part-time detail screen with part_id "12".
        tap(list(home(0)).getChildAt(1));
        Intent detail = nextStarted(main);
        assertEquals(JianzhiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("part_id"));

        TabLayout tabs = page(0).findViewById(R.id.tabLayout);
        // Switching the home tab hides the 兼职推荐 view (GONE), shows 职位推荐 and triggers its page 0
        // request.
        tap(tabs.getTabAt(1).getCustomView());
        assertEquals(View.GONE, home(0).getVisibility());
        assertEquals(View.VISIBLE, home(1).getVisibility());
        waitTitles("职位推荐 rows", home(1), REC_POSITIONS);
        assertNotNull(call("position_lists", "part_type", "rec", "city_id", "1", "page", "0"));
        tap(list(home(1)).getChildAt(0));
        detail = nextStarted(main);
        assertEquals(ZhiweiDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first 职位推荐 row opens the position detail screen with position_id "112".
        assertEquals("112", detail.getStringExtra("position_id"));
    }

    @Test
    public void pagePastTheEndKeepsTheRows() {
        startMain();
        TabLayout tabs = page(0).findViewById(R.id.tabLayout);
        tap(tabs.getTabAt(1).getCustomView());
        waitTitles("职位推荐 rows", home(1), REC_POSITIONS);
        drag(home(1).findViewById(R.id.refreshLayout), -200);
        List<String> all = new ArrayList<>(REC_POSITIONS);
        all.add("Java开发工程师");
        waitTitles("page 1 appended", home(1), all);

        // A second load more requests page 2. The server has no rows for it, so the 没有更多数据 toast
        // appears and the 11 rows already shown stay as they were.
        drag(home(1).findViewById(R.id.refreshLayout), -200);
        waitForToast("没有更多数据");
        assertNotNull(call("position_lists", "page", "2"));
        assertEquals(all, titles(home(1)));
    }

    @Test
    public void pickedCityReloadsEveryList() {
        startMain();
        tap(page(0).findViewById(R.id.location_tv));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is 上海. Idling the main looper runs the posted work before the label is read.
        shadowOf(picker).clickOnItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("上海", text(page(0).findViewById(R.id.location_tv)));

        waitTitles("兼职推荐 of 上海", home(0), Arrays.asList("数据录入员"));
        waitTitles("职位推荐 of 上海", home(1), Arrays.asList("Android开发工程师"));
        // Each of the four lists is reloaded with 上海's rows, in order.
        waitTitles("兼职 of 上海", page(1), Arrays.asList("商场导购", "数据录入员", "咖啡店兼职"));
        waitTitles("职位 of 上海", page(2), Arrays.asList("市场专员", "Android开发工程师"));
        // The city is looked up by name, then the lists are requested with city_id 2.
        assertEquals("上海", call("get_citys").params.get("city_name"));
        assertNotNull(call("part_lists", "part_type", "rec", "city_id", "2", "page", "0"));
        // The latest dialog must be a different one from the picker, and it must be closed once
        // loading ends.
        assertNotSame(picker, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 深圳 has no jobs: every list is emptied, not left with 上海's rows
        tap(page(0).findViewById(R.id.location_tv));
        // Item 3 is 深圳, which the server gives city_id 4. The label is read at once, with no
        // looper idle as before.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("深圳", text(page(0).findViewById(R.id.location_tv)));
        waitForToast("暂无数据");
        // Each list must reach zero rows; the 暂无数据 toast alone does not prove the old rows were
        // cleared.
        for (View list : new View[]{home(0), home(1), page(1), page(2)}) waitTitles("empty list of 深圳", list, List.of());
        assertNotNull(call("position_lists", "city_id", "4", "page", "0"));
    }

    @Test
    public void newsListOpensDetailAndGoesBack() {
        startMain();
        tap(page(0).findViewById(R.id.news));
        NewsListActivity news = follow(main, NewsListActivity.class);
        // The news list shows five rows, each read as title | date, all with the same text.
        List<String> rows = rows(news.findViewById(R.id.rcl));
        assertEquals(5, rows.size());
        for (String row : rows) assertEquals("网上兼职，工资日结，随时上岗 | 2020-08-03", row);

        // The third row opens NewsDetailActivity. Back on the list screen must finish
        // NewsListActivity.
        tap(((ViewGroup) news.findViewById(R.id.rcl)).getChildAt(2));
        follow(news, NewsDetailActivity.class);
        tap(news.findViewById(R.id.back));
        assertTrue(news.isFinishing());
    }

    @Test
    public void notificationsOffShowTheHintThatOpensSettings() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled before launch, so the home page shows the hint.
        shadowOf(nm).setNotificationsEnabled(false);
        startMain();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.rl_start_not).getVisibility());
        tap(page(0).findViewById(R.id.ll_qu_start_not));
        // Tapping the hint opens the app notification settings, with this package named in the
        // APP_PACKAGE extra.
        Intent settings = nextStarted(main);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // A new launch with notifications enabled must leave the hint GONE.
        shadowOf(nm).setNotificationsEnabled(true);
        startMain();
        assertEquals(View.GONE, page(0).findViewById(R.id.rl_start_not).getVisibility());
    }
}
