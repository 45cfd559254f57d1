package com.miberen.jianzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.miberen.jianzhi.module.login.LoginActivity;
import com.miberen.jianzhi.module.main.JianzhiDetailActivity;
import com.miberen.jianzhi.module.main.ZhiweiDetailActivity;
import com.sollevel.common.search.BaseSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JobListsAndDetailsTest extends AppTestBase {

    @Test
    public void jianzhiTabListsPagesAndOpensDetail() {
        MainActivity main = launch(MainActivity.class);
        View tab = openTab(main, R.id.tab_jianzhi);
        ViewGroup rcl = tab.findViewById(R.id.rcl);
        waitRows(rcl, 10);
        assertEquals("周末促销员 | 工作地点：北京市丰台区万达广场 | ¥150元/天 | " + day(1718280000) + " | 报名",
                rows(rcl).get(0));
        drag(tab.findViewById(R.id.refreshLayout), -200);
        waitRows(rcl, 13);
        assertEquals("1", lastCall("recruit/part_lists").params.get("page"));
        assertTrue(rows(rcl).get(12).startsWith("超市理货员 | 工作地点：北京市海淀区中关村大街27号 | ¥120元/天"));
        drag(tab.findViewById(R.id.refreshLayout), 200);
        waitRows(rcl, 10);
        assertEquals(Map.of("city_id", "1", "page", "0"), lastCall("recruit/part_lists").params);
        tap(rcl.getChildAt(0));
        assertEquals("13", nextStarted(main).getStringExtra("part_id"));
        later();
        tap(rcl.getChildAt(1).findViewById(R.id.next));
        assertEquals("12", follow(main, JianzhiDetailActivity.class).getIntent().getStringExtra("part_id"));
    }

    @Test
    public void zhiweiTabListsPagesAndOpensDetail() {
        MainActivity main = launch(MainActivity.class);
        View tab = openTab(main, R.id.tab_zhiwei);
        ViewGroup rcl = tab.findViewById(R.id.rcl);
        waitRows(rcl, 10);
        assertEquals("客服主管 | 学历要求：大专 | 薪资：9.0k-12.0k | " + day(1718200000) + " | 投递", rows(rcl).get(0));
        drag(tab.findViewById(R.id.refreshLayout), -200);
        waitRows(rcl, 12);
        assertEquals(Map.of("city_id", "1", "page", "1"), lastCall("recruit/position_lists").params);
        assertTrue(rows(rcl).get(11).startsWith("Java开发工程师 | 学历要求：本科 | 薪资：15.0k-25.0k"));
        synchronized (server) {   // the reply waits: the rows shown are the ones the adapter holds
            drag(tab.findViewById(R.id.refreshLayout), 200);
            assertEquals(0, rcl.getChildCount());
        }
        waitRows(rcl, 10);
        assertEquals("0", lastCall("recruit/position_lists").params.get("page"));
        tap(rcl.getChildAt(0));
        assertEquals("112", nextStarted(main).getStringExtra("position_id"));
        later();
        tap(rcl.getChildAt(2).findViewById(R.id.next));
        assertEquals("110", follow(main, ZhiweiDetailActivity.class).getIntent().getStringExtra("position_id"));
    }

    @Test
    public void searchListsMatchesOfCurrentCityKeepsTermAndOpensDetail() {
        MainActivity main = launch(MainActivity.class);
        View home = openTab(main, R.id.tab_main);
        tap(home.findViewById(R.id.location_tv));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("池州", shadowOf(picker).getItems()[8].toString());
        shadowOf(picker).clickOnItem(8);
        View tab = openTab(main, R.id.tab_jianzhi);
        ViewGroup list = tab.findViewById(R.id.rcl);
        waitFor("池州 rows", () -> rows(list).size() == 2 && rows(list).get(0).startsWith("农家乐服务员"));

        tap(tab.findViewById(R.id.find_layout));
        BaseSearchActivity search = follow(main, BaseSearchActivity.class);
        ViewGroup rcl = search.findViewById(R.id.rcl);
        ((EditText) search.findViewById(R.id.search_edt)).setText(" 景区 ");
        tap(search.findViewById(R.id.search_btn));
        waitRows(rcl, 1);
        assertTrue(rows(rcl).get(0).startsWith("景区讲解员 | 工作地点：池州市青阳县九华山景区 | ¥200元/天"));
        assertEquals(Map.of("city_id", "5", "page", "0", "part_name", "景区"), lastCall("recruit/part_lists").params);
        drag(search.findViewById(R.id.refreshLayout), -200);
        waitForToast("没有更多数据");
        assertEquals(Map.of("city_id", "5", "page", "1", "part_name", "景区"), lastCall("recruit/part_lists").params);
        drag(search.findViewById(R.id.refreshLayout), 200);
        waitFor("refresh", () -> "0".equals(lastCall("recruit/part_lists").params.get("page")));
        waitRows(rcl, 1);
        assertEquals("景区", lastCall("recruit/part_lists").params.get("part_name"));
        tap(rcl.getChildAt(0));
        assertEquals("17", nextStarted(search).getStringExtra("part_id"));
        tap(search.findViewById(R.id.back));
        assertTrue(search.isFinishing());

        later();
        tap(openTab(main, R.id.tab_zhiwei).findViewById(R.id.find_layout));
        search = follow(main, BaseSearchActivity.class);
        ViewGroup zw = search.findViewById(R.id.rcl);
        ((EditText) search.findViewById(R.id.search_edt)).setText("酒店");
        tap(search.findViewById(R.id.search_btn));
        waitRows(zw, 1);
        assertEquals("酒店", lastCall("recruit/position_lists").params.get("position_name"));
        tap(zw.getChildAt(0));
        assertEquals("115", nextStarted(search).getStringExtra("position_id"));
        ((EditText) search.findViewById(R.id.search_edt)).setText("律师");
        synchronized (server) {   // the reply waits: the old results go at once
            tap(search.findViewById(R.id.search_btn));
            assertEquals(0, zw.getChildCount());
        }
        waitForToast("暂无数据");
        assertEquals(0, zw.getChildCount());
    }

    @Test
    public void jianzhiDetailShowsInfoCopiesWechatAndSignsUp() throws Exception {
        String uid = loggedIn("lily").user_id;
        MainActivity main = launch(MainActivity.class);
        JianzhiDetailActivity detail = openDetail(main, R.id.tab_jianzhi, 9, JianzhiDetailActivity.class);
        View next = detail.findViewById(R.id.next);
        waitFor("part_info", () -> text(detail.findViewById(R.id.title)).equals("展会礼仪"));
        assertEquals("展会礼仪 | 北京市朝阳区国家会议中心 | ¥：300元/天 | " + day(1717470000), text4(detail));
        assertEquals("工作性质：线下兼职\n结算方式：日结\n招聘人数：8\n性别要求：女性\n截止日期：" + day(1722441600)
                + "\n联系人：赵主管\n联系电话：13800138004", text(detail.findViewById(R.id.basic_info)));
        assertEquals("展会期间迎宾引导，身高165cm以上。", text(detail.findViewById(R.id.work_content)));
        assertEquals("复制微信号\nzhanhui_zhao", text(detail.findViewById(R.id.wechat)));

        tap(detail.findViewById(R.id.wechat));
        assertEquals("zhanhui_zhao", clipboard());
        waitForToast("复制成功");
        waitFor("wechat click", () -> lastCall("recruit/tourist_wechat_click") != null);
        assertFalse(lastCall("recruit/tourist_wechat_click").params.get("tourist_ip").isEmpty());

        assertEquals("报名", text(next));
        tap(next);
        waitForToast("报名成功");
        assertEquals("已报名", text(next));
        assertEquals(detail.getColor(R.color.color_999999), ((ColorDrawable) next.getBackground()).getColor());
        assertEquals(Map.of("type", "1", "post_id", "4", "user_id", uid), lastCall("recruit/user_apply").params);
        tap(next);
        waitForToast("取消报名成功");
        assertEquals("报名", text(next));
        tap(next);
        waitForToast("报名成功");

        JianzhiDetailActivity again = openDetail(main, R.id.tab_jianzhi, 9, JianzhiDetailActivity.class);
        waitFor("已报名", () -> text(again.findViewById(R.id.next)).equals("已报名"));
        assertEquals(Map.of("type", "1", "post_id", "4", "user_id", uid), lastCall("recruit/is_user_apply").params);
    }

    @Test
    public void zhiweiDetailShowsInfoCopiesWechatAndApplies() throws Exception {
        String uid = loggedIn("lily").user_id;
        MainActivity main = launch(MainActivity.class);
        ZhiweiDetailActivity detail = openDetail(main, R.id.tab_zhiwei, 4, ZhiweiDetailActivity.class);
        View next = detail.findViewById(R.id.next);
        waitFor("position_info", () -> text(detail.findViewById(R.id.title)).equals("测试工程师"));
        assertEquals("测试工程师 | 北京市海淀区西二旗 | 薪资：12.0k-18.0k | " + day(1717840000), text4(detail));
        assertEquals("学历要求：本科\n工作经验：1-3年\n联系人：严女士\n联系电话：13600136108",
                text(detail.findViewById(R.id.basic_info)));
        assertEquals("负责App功能和自动化测试。", text(detail.findViewById(R.id.work_content)));
        tap(detail.findViewById(R.id.wechat));
        assertEquals("hr_yan", clipboard());
        waitForToast("复制成功");
        waitFor("wechat click", () -> lastCall("recruit/tourist_wechat_click") != null);

        tap(next);
        waitForToast("报名成功");
        assertEquals("已报名", text(next));
        assertEquals(Map.of("type", "0", "post_id", "108", "user_id", uid), lastCall("recruit/user_apply").params);
        tap(next);
        waitForToast("取消报名成功");
        assertEquals("报名", text(next));
        tap(next);
        waitForToast("报名成功");

        ZhiweiDetailActivity again = openDetail(main, R.id.tab_zhiwei, 4, ZhiweiDetailActivity.class);
        waitFor("已报名", () -> text(again.findViewById(R.id.next)).equals("已报名"));
        assertEquals(Map.of("type", "0", "post_id", "108", "user_id", uid), lastCall("recruit/is_user_apply").params);
    }

    @Test
    public void detailErrors() {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> cls : List.of(JianzhiDetailActivity.class, ZhiweiDetailActivity.class)) {
            ShadowToast.reset();
            Activity a = launch(cls);
            assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
        launch(JianzhiDetailActivity.class, new Intent(app, JianzhiDetailActivity.class).putExtra("part_id", "999"));
        waitForToast("兼职不存在");
        Activity zhiwei = launch(ZhiweiDetailActivity.class, new Intent(app, ZhiweiDetailActivity.class).putExtra("position_id", "999"));
        waitForToast("职位不存在");
        tap(zhiwei.findViewById(R.id.wechat));
        assertEquals("职位不存在", ShadowToast.getTextOfLatestToast());

        MainActivity main = launch(MainActivity.class);
        JianzhiDetailActivity detail = openDetail(main, R.id.tab_jianzhi, 0, JianzhiDetailActivity.class);
        tap(detail.findViewById(R.id.next));
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        assertEquals("33兼职 | 登录后即可报名，立即登录？", text(hint.getContentView().findViewById(R.id.title)) + " | "
                + text(hint.getContentView().findViewById(R.id.hint)));
        tap(hint.getContentView().findViewById(R.id.next));
        assertFalse(hint.isShowing());
        follow(detail, LoginActivity.class);
        assertTrue(detail.isFinishing());
        assertNull(lastCall("recruit/user_apply"));
    }

    /** Taps a bottom tab and returns the view of the fragment it shows. */
    private View openTab(MainActivity main, int tabId) {
        tap(main.findViewById(tabId));
        ViewGroup container = main.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i);
        }
        throw new AssertionError("no tab shown");
    }

    /** Opens the row's detail from the tab; a second start of a screen needs 500 ms since the last (BaseActivity). */
    private <T extends Activity> T openDetail(MainActivity main, int tabId, int row, Class<T> cls) {
        later();
        ViewGroup rcl = openTab(main, tabId).findViewById(R.id.rcl);
        waitRows(rcl, 10);
        tap(rcl.getChildAt(row));
        return follow(main, cls);
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void waitRows(ViewGroup rcl, int n) {
        waitFor(n + " rows", () -> rcl.getChildCount() == n);
    }

    private static String text4(Activity a) {
        return text(a.findViewById(R.id.title)) + " | " + text(a.findViewById(R.id.location)) + " | "
                + text(a.findViewById(R.id.money)) + " | " + text(a.findViewById(R.id.time));
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
