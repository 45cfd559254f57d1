/*
 * Robolectric tests of the account flows reached from MainActivity's 我的 tab: registration, login,
 * logout, resume editing, and the sign-up and delivery lists. Each test drives the real screens by
 * tapping and typing. It then checks toasts, the Hawk userinfo entry, the parameters the local
 * server recorded, and the views after replies have been handled. Server state is prepared
 * beforehand by posting forms straight to the server with post and resume. The inherited helpers
 * such as tap, follow, waitFor and lastCall carry out the interactions.
 */
package com.miberen.jianzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.miberen.jianzhi.module.login.ForgetPWActivity;
import com.miberen.jianzhi.module.login.LoginActivity;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.main.JianzhiDetailActivity;
import com.miberen.jianzhi.module.main.ZhiweiDetailActivity;
import com.miberen.jianzhi.module.mycenter.DeliveryListActivity;
import com.miberen.jianzhi.module.mycenter.ResumeEditActivity;
import com.miberen.jianzhi.module.mycenter.SignUpListActivity;
import com.miberen.jianzhi.module.webview.WebActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AccountTest extends AppTestBase {
    /**
     * Work experience text the resume form accepts; resumeChecks expects its first 49 characters
     * to be rejected as too short.
     */
    private static final String EXP = "在超市做过两年理货员，负责上架、盘点和整理货架，也在奶茶店做过店员，熟悉收银和制作饮品，能吃苦耐劳，周末和晚上都有空。";

    /** Opens MainActivity's 我的 tab and returns MyFragment's view. */
    private View myTab(Activity main) {
        // MainActivity keeps all four fragments in the container, so the 我的 fragment is found as
        // the child holding login_out; the loop has no bound and relies on such a child existing.
        tap(main.findViewById(R.id.tab_my));
        ViewGroup container = main.findViewById(R.id.container);
        for (int i = 0; ; i++) {
            if (container.getChildAt(i).findViewById(R.id.login_out) != null) return container.getChildAt(i);
        }
    }

    /**
     * Set by loginScreen so that tests can inspect the 我的 tab after the login screen has finished.
     */
    private View my;

    /** 我的 tab logged out, then its login row: the login screen. */
    private LoginActivity loginScreen() {
        my = myTab(launch(MainActivity.class));
        assertEquals(View.VISIBLE, my.findViewById(R.id.login_layout).getVisibility());
        tap(my.findViewById(R.id.login_layout));
        // The fragment view's context is the hosting MainActivity, the activity in which the login
        // row was tapped.
        return follow((Activity) my.getContext(), LoginActivity.class);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void check(View button, String message) {
        // Resetting first means only a toast raised by this tap can match the expected message.
        ShadowToast.reset();
        tap(button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private void pick(View choice, int row) {
        tap(choice);
        // The choice opens a PopupWindow whose rcl list holds the options, and row is the child
        // index tapped there.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(((ViewGroup) window.findViewById(R.id.rcl)).getChildAt(row));
    }

    /** Sends a form straight to the stand-in (set-up of server state). */
    private static void post(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name and value pairs in turn; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // execute() blocks until the reply arrives, so the server has handled the form before the
        // test continues; the reply body is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/" + path)
                .post(form.build()).build()).execute().close();
    }

    private static void resume(String uid, String name, String sex) throws IOException {
        // Fills every resume field: sex 0 shows as 男, married 1 as 已婚 and education 4 as 本科 on the
        // edit screen.
        post("recruit/set_user_info", "user_id", uid, "name", name, "sex", sex, "age", "30", "married", "1",
                "education", "4", "tel", "13911112222", "work_undergo", EXP);
    }

    /** The last request on this path carried these parameters. */
    private static void sent(String path, String... kv) {
        // Each name doubles as the assertion message, so a mismatch reports which parameter
        // differed; parameters not named are not checked.
        for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i], kv[i + 1], lastCall("api/" + path).params.get(kv[i]));
    }

    private static int drawable(View image) {
        // Resource id that the image's drawable was created from, used to tell the boy and girl
        // avatars apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Registration's checks run in a fixed order, each shown only once the earlier fields pass,
     * and then the server rejects a name that already exists.
     */
    @Test
    public void registerChecksAndTakenName() throws IOException {
        LoginActivity login = loginScreen();
        tap(login.findViewById(R.id.register));
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.mailbox_layout).getVisibility());
        View next = login.findViewById(R.id.next);
        // The agreement is checked before any field, so its toast comes first even with every
        // field empty.
        check(next, "请阅读并同意《33兼职招聘网注册协议》");
        tap(login.findViewById(R.id.login_checkbox));
        check(next, "请输入账号");
        type(login, R.id.account_edt, "amy");
        type(login, R.id.password_edt, "12345");
        check(next, "请输入6位以上密码");
        type(login, R.id.password_edt, "123456");
        // Ten digits, one short of a valid mobile number.
        type(login, R.id.phone_edt, "1380000000");
        check(next, "请输入正确的手机号");
        type(login, R.id.phone_edt, "13800000001");
        check(next, "请输入邮箱");
        // No failed check may send a request to the server.
        assertNull(lastCall("api/user/register"));

        // loggedIn takes this name on the server, as the 用户名已存在 toast below expects; clearing
        // userinfo keeps the app logged out.
        loggedIn("amy");
        Hawk.put("userinfo", null);
        type(login, R.id.mailbox_edt, "amy@mail.example");
        tap(next);
        waitForToast("用户名已存在");
        // A rejected registration keeps the login screen open, starts no activity and stores no
        // user.
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        assertNull(Hawk.get("userinfo"));
    }

    /**
     * A valid registration finishes the login screen, stores the new user with user_id 1, starts
     * MainActivity, and refreshes the 我的 tab held in my.
     */
    @Test
    public void registerLogsInAndUpdatesMyTab() {
        LoginActivity login = loginScreen();
        tap(login.findViewById(R.id.register));
        type(login, R.id.account_edt, "amy");
        type(login, R.id.password_edt, "123456");
        type(login, R.id.phone_edt, "13800000001");
        type(login, R.id.mailbox_edt, "amy@mail.example");
        // The checkbox is ticked last: only the state at the moment of the tap matters, not the
        // order of input.
        tap(login.findViewById(R.id.login_checkbox));
        tap(login.findViewById(R.id.next));
        waitFor("finish", login::isFinishing);
        sent("user/register", "username", "amy", "password", "123456", "mobile", "13800000001", "email", "amy@mail.example");
        assertTrue(lastCall("api/user/register").secure);
        Userinfo info = Hawk.get("userinfo");
        assertEquals("amy", info.username);
        assertEquals("1", info.user_id);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(View.GONE, my.findViewById(R.id.login_layout).getVisibility());
        assertEquals("amy", text(my.findViewById(R.id.name)));
    }

    /**
     * Login shares registration's account and password checks; a wrong password must leave the
     * screen open and store nothing.
     */
    @Test
    public void loginChecksAndWrongPassword() throws IOException {
        loggedIn("bob");
        Hawk.put("userinfo", null);
        LoginActivity login = loginScreen();
        View next = login.findViewById(R.id.next);
        check(next, "请输入账号");
        type(login, R.id.account_edt, "bob");
        type(login, R.id.password_edt, "12345");
        check(next, "请输入6位以上密码");
        assertNull(lastCall("api/user/login"));
        // The next test logs in with 123456, so this password makes the server refuse the login.
        type(login, R.id.password_edt, "654321");
        tap(next);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        assertNull(Hawk.get("userinfo"));
    }

    /**
     * Login must copy the saved resume into userinfo: nickname from the resume name, and score
     * from the sex code, 1 here, which the tab shows as 女 with the girl avatar.
     */
    @Test
    public void loginKeepsUserinfoAndUpdatesMyTab() throws IOException {
        resume(loggedIn("bob").user_id, "王小红", "1");
        Hawk.put("userinfo", null);
        LoginActivity login = loginScreen();
        type(login, R.id.account_edt, "bob");
        type(login, R.id.password_edt, "123456");
        tap(login.findViewById(R.id.next));
        waitFor("finish", login::isFinishing);
        sent("user/login", "account", "bob", "password", "123456");
        assertTrue(lastCall("api/user/login").secure);
        Userinfo info = Hawk.get("userinfo");
        assertEquals("1", info.user_id);
        assertEquals("王小红", info.nickname);
        assertEquals("1", info.score);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(View.GONE, my.findViewById(R.id.login_layout).getVisibility());
        // The sex label fills in only after further work on the main thread, so the test waits for
        // it rather than asserting at once.
        waitFor("my tab", () -> "女".equals(text(my.findViewById(R.id.sex))));
        assertEquals("王小红", text(my.findViewById(R.id.name)));
        assertEquals(R.drawable.girl, drawable(my.findViewById(R.id.headImg)));
    }

    /**
     * The forgot-password link opens ForgetPWActivity, and the agreement link opens WebActivity
     * with type 1 showing the protocol_content string.
     */
    @Test
    public void agreementAndForgetPassword() {
        LoginActivity login = loginScreen();
        tap(login.findViewById(R.id.forget_pw));
        follow(login, ForgetPWActivity.class);
        tap(login.findViewById(R.id.register));
        tap(login.findViewById(R.id.protocol));
        WebActivity web = follow(login, WebActivity.class);
        assertEquals("1", web.getIntent().getStringExtra("type"));
        assertEquals(login.getString(R.string.protocol_content), text(web.findViewById(R.id.text)));
    }

    /**
     * A stored user without a resume shows the name, 男 and the boy avatar; logging out clears
     * userinfo and shows the login row again.
     */
    @Test
    public void myTabShowsUserAndLogsOut() throws IOException {
        loggedIn("cat");
        View my = myTab(launch(MainActivity.class));
        assertEquals(View.GONE, my.findViewById(R.id.login_layout).getVisibility());
        assertEquals("cat", text(my.findViewById(R.id.name)));
        assertEquals("男", text(my.findViewById(R.id.sex)));
        assertEquals(R.drawable.boy, drawable(my.findViewById(R.id.headImg)));
        check(my.findViewById(R.id.login_out), "退出成功");
        assertNull(Hawk.get("userinfo"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.login_layout).getVisibility());
    }

    /**
     * Resume form checks in order for a user with no saved resume; every failure must stop before
     * set_user_info is sent.
     */
    @Test
    public void resumeChecks() throws IOException {
        loggedIn("eve");
        View my = myTab(launch(MainActivity.class));
        tap(my.findViewById(R.id.resume_layout));
        ResumeEditActivity edit = follow((Activity) my.getContext(), ResumeEditActivity.class);
        // Lets the get_user_info reply be handled before typing starts.
        waitFor("get_user_info", () -> lastCall("recruit/get_user_info") != null);
        settle();
        View next = edit.findViewById(R.id.next);
        check(next, "请输入姓名");
        type(edit, R.id.name_edt, "李四");
        check(next, "请选择性别");
        pick(edit.findViewById(R.id.sex_tv), 0);
        check(next, "请输入正确的年龄");
        // 100 is rejected in the same way as an empty age; 25 then passes.
        type(edit, R.id.age_edt, "100");
        check(next, "请输入正确的年龄");
        type(edit, R.id.age_edt, "25");
        check(next, "请选择婚姻状态");
        pick(edit.findViewById(R.id.marriage_tv), 0);
        check(next, "请选择最高学历");
        pick(edit.findViewById(R.id.education_tv), 3);
        type(edit, R.id.phone_edt, "1391111222");
        check(next, "请输入正确的手机号");
        type(edit, R.id.phone_edt, "13911112222");
        // 49 characters are still too short, so the form stops here.
        type(edit, R.id.work_exp_edt, EXP.substring(0, 49));
        check(next, "请填写工作经验");
        assertNull(lastCall("recruit/set_user_info"));
    }

    /**
     * Opens a saved resume filled in, edits and saves it, then checks the request, userinfo, the
     * 我的 tab and a freshly opened edit screen.
     */
    @Test
    public void resumeOpensFilledAndSaves() throws IOException {
        resume(loggedIn("dan").user_id, "张三", "0");
        View my = myTab(launch(MainActivity.class));
        tap(my.findViewById(R.id.resume_layout));
        ResumeEditActivity edit = follow((Activity) my.getContext(), ResumeEditActivity.class);
        waitFor("resume", () -> text(edit.findViewById(R.id.name_edt)).equals("张三"));
        assertEquals("张三 | 男 | 30 | 已婚 | 本科 | 13911112222 | " + EXP, fields(edit));
        type(edit, R.id.name_edt, "张红");
        // A row index is posted as the code: sex row 1 posts 1, marriage row 0 posts 0 and
        // education row 5 posts 5, shown as 女, 未婚 and 硕士研究生.
        pick(edit.findViewById(R.id.sex_tv), 1);
        pick(edit.findViewById(R.id.marriage_tv), 0);
        pick(edit.findViewById(R.id.education_tv), 5);
        tap(edit.findViewById(R.id.next));
        waitForToast("修改成功");
        sent("recruit/set_user_info", "user_id", "1", "name", "张红", "sex", "1", "age", "30", "married", "0",
                "education", "5", "tel", "13911112222", "work_undergo", EXP);
        assertTrue(lastCall("api/recruit/set_user_info").secure && lastCall("api/recruit/get_user_info").secure);
        Userinfo info = Hawk.get("userinfo");
        assertEquals("张红", info.nickname);
        assertEquals("1", info.score);
        assertEquals("张红", text(my.findViewById(R.id.name)));
        assertEquals("女", text(my.findViewById(R.id.sex)));
        assertEquals(R.drawable.girl, drawable(my.findViewById(R.id.headImg)));
        // A second edit screen must read the saved values back from the server.
        ResumeEditActivity again = launch(ResumeEditActivity.class);
        waitFor("resume", () -> text(again.findViewById(R.id.name_edt)).equals("张红"));
        assertEquals("张红 | 女 | 30 | 未婚 | 硕士研究生 | 13911112222 | " + EXP, fields(again));
    }

    /**
     * A resume holding only a name must still load it on both the 我的 tab and the edit screen.
     */
    @Test
    public void resumeWithUnfilledFieldsOpens() throws IOException {
        post("recruit/set_user_info", "user_id", loggedIn("ivy").user_id, "name", "周");
        View my = myTab(launch(MainActivity.class));
        waitFor("my tab", () -> "周".equals(text(my.findViewById(R.id.name))));
        tap(my.findViewById(R.id.resume_layout));
        ResumeEditActivity edit = follow((Activity) my.getContext(), ResumeEditActivity.class);
        waitFor("resume", () -> text(edit.findViewById(R.id.name_edt)).equals("周"));
    }

    /**
     * Each field's text in form order, joined by " | " with no leading separator.
     */
    private static String fields(Activity a) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.name_edt, R.id.sex_tv, R.id.age_edt, R.id.marriage_tv, R.id.education_tv, R.id.phone_edt, R.id.work_exp_edt}) {
            out.append(out.length() == 0 ? "" : " | ").append(text(a.findViewById(id)));
        }
        return out.toString();
    }

    /**
     * Eleven part-time sign-ups fill page 0 with 10 rows and page 1 with 1. Cancelling and
     * refreshing then check that the list follows the server.
     */
    @Test
    public void signUpsListPagedAndCancel() throws IOException {
        String uid = loggedIn("fay").user_id;
        // type 1 pairs with part_manage and JianzhiDetailActivity; posting the same form again is
        // what cancels a sign-up later in this test.
        for (int i = 1; i <= 11; i++) post("recruit/user_apply", "type", "1", "post_id", "" + i, "user_id", uid);
        View my = myTab(launch(MainActivity.class));
        tap(my.findViewById(R.id.sign_up_layout));
        SignUpListActivity list = follow((Activity) my.getContext(), SignUpListActivity.class);
        ViewGroup rcl = list.findViewById(R.id.rcl);
        // Ten rows is one page, requested as page 0.
        waitFor("rows", () -> rcl.getChildCount() == 10);
        sent("recruit/part_manage", "uid", uid, "page", "0");
        assertTrue(rows(rcl).get(0).startsWith("图书馆整理员 | 工作地点："));
        // Dragging up by 200 loads more, which requests page 1.
        drag(list.findViewById(R.id.refreshLayout), -200);
        waitFor("page 1", () -> rcl.getChildCount() == 11);
        sent("recruit/part_manage", "page", "1");
        assertTrue(rows(rcl).get(10).startsWith("超市理货员 | "));
        // Rows run newest first, so row 0 is post 11, with a 取消 button, and row 10 is post 1.
        assertTrue(rows(rcl).get(0).endsWith(" | 取消"));
        // Cancelling post 11 resends the same user_apply form and removes its row at once, leaving
        // 10.
        tap(rcl.getChildAt(0).findViewById(R.id.next));
        waitForToast("取消报名成功");
        sent("recruit/user_apply", "type", "1", "post_id", "11", "user_id", uid);
        assertEquals(10, rcl.getChildCount());
        synchronized (server) {   // the reply waits: the rows shown are the ones the adapter holds
            // A pull-down refresh empties the list before the new reply is shown.
            drag(list.findViewById(R.id.refreshLayout), 200);
            assertEquals(0, rcl.getChildCount());
        }
        waitFor("page 0 again", () -> rcl.getChildCount() == 10);
        // With post 11 gone, post 10 leads page 0.
        assertTrue(rows(rcl).get(0).startsWith("活动执行助理 | "));
        // The detail screen of the cancelled part must offer 报名 again.
        JianzhiDetailActivity detail = launch(JianzhiDetailActivity.class,
                new Intent(list, JianzhiDetailActivity.class).putExtra("part_id", "11"));
        waitFor("is_user_apply", () -> lastCall("recruit/is_user_apply") != null);
        settle();
        assertEquals("报名", text(detail.findViewById(R.id.next)));

        // Posting posts 1 to 10 again cancels them all, so the refresh finds nothing and shows
        // 暂无数据.
        for (int i = 1; i <= 10; i++) post("recruit/user_apply", "type", "1", "post_id", "" + i, "user_id", uid);
        drag(list.findViewById(R.id.refreshLayout), 200);
        waitForToast("暂无数据");
        assertEquals(0, rcl.getChildCount());
    }

    /**
     * Deliveries use type 0 and position_manage: two applications list newest first, and
     * cancelling the first leaves only the other.
     */
    @Test
    public void deliveriesListAndCancel() throws IOException {
        String uid = loggedIn("gus").user_id;
        post("recruit/user_apply", "type", "0", "post_id", "101", "user_id", uid);
        post("recruit/user_apply", "type", "0", "post_id", "102", "user_id", uid);
        View my = myTab(launch(MainActivity.class));
        tap(my.findViewById(R.id.delivery_layout));
        DeliveryListActivity list = follow((Activity) my.getContext(), DeliveryListActivity.class);
        ViewGroup rcl = list.findViewById(R.id.rcl);
        waitFor("rows", () -> rcl.getChildCount() == 2);
        sent("recruit/position_manage", "uid", uid, "page", "0");
        assertTrue(rows(rcl).get(0).startsWith("产品经理 | "));
        // Row 0 is post 102, the newer application, which the cancel form below names.
        tap(rcl.getChildAt(0).findViewById(R.id.next));
        waitForToast("取消报名成功");
        sent("recruit/user_apply", "type", "0", "post_id", "102", "user_id", uid);
        assertEquals(1, rcl.getChildCount());
        assertTrue(rows(rcl).get(0).startsWith("Java开发工程师 | "));
        // The cancelled position's detail screen must offer 报名 again.
        ZhiweiDetailActivity detail = launch(ZhiweiDetailActivity.class,
                new Intent(list, ZhiweiDetailActivity.class).putExtra("position_id", "102"));
        waitFor("is_user_apply", () -> lastCall("recruit/is_user_apply") != null);
        settle();
        assertEquals("报名", text(detail.findViewById(R.id.next)));
    }
}
