/*
 * Exercises shared library code through the app: the web and video screens, the update dialog, the
 * OkUtil request helpers, two popup windows, the base activity and the fragment pager adapter.
 * Network tests queue a canned reply on a MockWebServer and send a request through OkUtil. The
 * callback stores the parsed body in an AtomicReference, waitBody waits until it is set, and
 * takeRequest then returns the recorded request so its method, path, headers and body can be
 * checked. The reply must be queued before the request, because the server answers requests in
 * queue order. UI tests launch LoginActivity or WebActivity as a host and check texts, visibility,
 * window alpha and the order in which listeners fire.
 */
package com.sollevel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.miberen.jianzhi.AppTestBase;
import com.miberen.jianzhi.module.login.LoginActivity;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.main.MyFragment;
import com.miberen.jianzhi.module.main.UpdateDialog;
import com.miberen.jianzhi.module.main.ZhiweiFragment;
import com.miberen.jianzhi.module.webview.WebActivity;
import com.sollevel.common.base.BaseFragmentAdapter;
import com.sollevel.common.base.VideoPlayActivity;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.MyException;
import com.sollevel.common.okgo.ResponseBean;
import com.sollevel.common.popup.HintWindow;
import com.sollevel.common.popup.TextWindow;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class CommonLibraryTest extends AppTestBase {
    /**
     * As a JUnit rule the server starts before each test and shuts down after it, so tests build
     * their addresses with web.url and not a fixed port.
     */
    @Rule
    public final MockWebServer web = new MockWebServer();

    /**
     * extras are key, value pairs placed as string extras; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /**
     * The popups dim the activity by setting this window alpha: 0.5 while shown and 1 after
     * dismiss, as the assertions below expect.
     */
    private static float dim(Activity a) {
        return a.getWindow().getAttributes().alpha;
    }

    @Test
    public void webActivityLoadsUrlAndBackCloses() {
        WebActivity a = launch(WebActivity.class, intent(WebActivity.class, "url", "http://jobs.example/ad/1"));
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.webview)).getChildAt(0);
        assertEquals("http://jobs.example/ad/1", shadowOf(web).getLastLoadedUrl());
        tap(a.findViewById(R.id.back));
        assertTrue(a.isFinishing());
    }

    @Test
    public void webActivityTypeOneShowsTextAndMissingUrlCloses() {
        // With type "1" the url extra is shown as plain text and the WebView is hidden (GONE).
        WebActivity a = launch(WebActivity.class, intent(WebActivity.class, "type", "1", "url", "协议正文"));
        assertEquals("协议正文", text(a.findViewById(R.id.text)));
        assertEquals(View.GONE, a.findViewById(R.id.webview).getVisibility());
        // Launched with no extras, WebActivity shows the 网址丢失 toast and finishes.
        WebActivity lost = launch(WebActivity.class);
        assertEquals("网址丢失", ShadowToast.getTextOfLatestToast());
        assertTrue(lost.isFinishing());
    }

    /**
     * Searches only the direct children of the player; with no VideoView it returns null, and the
     * next call on it would throw NullPointerException.
     */
    private static VideoView videoView(Activity a) {
        ViewGroup player = a.findViewById(R.id.videoPlayer);
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof VideoView) return (VideoView) player.getChildAt(i);
        }
        return null;
    }

    @Test
    public void videoPlaysPausesResumesAndIsReleased() {
        // setup runs create, start and resume, so playback has already begun when the first
        // assertion runs.
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class,
                intent(VideoPlayActivity.class, "url", "http://jobs.example/uploads/intro.mp4")).setup();
        VideoView v = videoView(c.get());
        assertEquals("http://jobs.example/uploads/intro.mp4", shadowOf(v).getVideoURIString());
        assertTrue(v.isPlaying());
        // Pausing the activity pauses the video and resuming plays it again. Full teardown must
        // leave the shadow in STOP, which shows the player was released.
        c.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(v).getCurrentVideoState());
        c.resume();
        assertTrue(v.isPlaying());
        c.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf(v).getCurrentVideoState());
    }

    @Test
    public void videoWithoutUrlClosesAndBackCloses() {
        // With no url extra it shows 视频地址有误 and finishes, the same pattern as WebActivity.
        VideoPlayActivity lost = launch(VideoPlayActivity.class);
        assertEquals("视频地址有误", ShadowToast.getTextOfLatestToast());
        assertTrue(lost.isFinishing());
        VideoPlayActivity a = launch(VideoPlayActivity.class, intent(VideoPlayActivity.class, "url", "http://jobs.example/v.mp4"));
        tap(a.findViewById(R.id.img_back));
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateDialogShowsTextsProgressAndCallsListeners() {
        UpdateDialog d = new UpdateDialog(launch(LoginActivity.class));
        List<String> calls = new ArrayList<>();
        d.setonCancelClickListener(() -> calls.add("later"));
        d.setonCompleteClickListener(() -> calls.add("update"));
        // With true as the third argument the 稍后 row (ll_later) is GONE. A later call with false
        // shows it, so the dialog's texts and that row can change while it is showing.
        d.setTitleView("发现新版本 2.0", "修复若干问题", true);
        d.show();
        assertTrue(d.isShowing());
        assertEquals("发现新版本 2.0", text(d.findViewById(R.id.tv_version_code)));
        assertEquals("修复若干问题", text(d.findViewById(R.id.tv_update_message)));
        assertEquals(View.GONE, d.findViewById(R.id.ll_later).getVisibility());
        d.setTitleView("发现新版本 2.1", "可稍后更新", false);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_later).getVisibility());
        // Setting a progress makes the bar visible and sets it to exactly 40.
        d.setProgress(40);
        ProgressBar bar = d.findViewById(R.id.pb_doing_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        // Tapped in this order, so the recorded calls must read later then update.
        tap(d.findViewById(R.id.ll_later));
        tap(d.findViewById(R.id.ll_update));
        assertEquals(Arrays.asList("later", "update"), calls);
    }

    /**
     * Returns once the callback has stored a non-null value, so a callback that stores null would
     * keep the wait going until it gives up.
     */
    private <T> T waitBody(AtomicReference<T> ref) {
        waitFor("reply", () -> ref.get() != null);
        return ref.get();
    }

    @Test
    public void okUtilGetAndPostSendParamsAndGiveTypedOrRawBeans() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("city_id", "3");
        // code 1 with an object in data, parsed into Userinfo through the JsonCallback type
        // argument.
        web.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"data\":{\"id\":7,\"username\":\"amy\"}}"));
        AtomicReference<ResponseBean<Userinfo>> typed = new AtomicReference<>();
        OkUtil.getRequets(web.url("/api/user/info").toString(), this, params, new JsonCallback<ResponseBean<Userinfo>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Userinfo>> response) {
                typed.set(response.body());
            }
        });
        assertEquals("amy", waitBody(typed).data.username);
        // For a GET the params go into the query string, so city_id=3 shows up in the request
        // line.
        assertEquals("GET /api/user/info?city_id=3 HTTP/1.1", web.takeRequest().getRequestLine());

        // A code of 0 still reaches onSuccess here, with data null and msg filled, so code 0 alone
        // does not route to onError.
        web.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"密码错误\",\"data\":null}"));
        AtomicReference<ResponseBean> raw = new AtomicReference<>();
        OkUtil.postRequest(web.url("/api/user/login").toString(), this, params, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                raw.set(response.body());
            }
        });
        assertEquals("密码错误", waitBody(raw).msg);
        RecordedRequest post = web.takeRequest();
        // For a POST the same params go form-encoded in the body, and nothing is added to them.
        assertEquals("POST city_id=3", post.getMethod() + " " + post.getBody().readUtf8());
    }

    @Test
    public void okUtilSendsJsonAndMultipartBodies() throws Exception {
        web.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"data\":null}"));
        AtomicReference<ResponseBean> json = new AtomicReference<>();
        JSONObject body = new JSONObject().put("name", "amy").put("age", 20);
        OkUtil.postRequestJson(web.url("/api/resume").toString(), this, body, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                json.set(response.body());
            }
        });
        assertEquals(1, waitBody(json).code);
        RecordedRequest sent = web.takeRequest();
        // Checked with startsWith because a charset may follow the media type. The body must be
        // the JSONObject's toString exactly.
        assertTrue(sent.getHeader("Content-Type").startsWith("application/json"));
        assertEquals(body.toString(), sent.getBody().readUtf8());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv.txt");
        Files.write(file.toPath(), "我的简历".getBytes("UTF-8"));
        Map<String, String> params = new HashMap<>();
        params.put("uid", "9");
        web.enqueue(new MockResponse().setBody("uploaded"));
        AtomicReference<String> reply = new AtomicReference<>();
        // The file goes in the "resume" part with its file name, params become plain form fields,
        // and StringCallback hands over the raw reply.
        OkUtil.uploadFile(web.url("/api/upload").toString(), this, "resume", file, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                reply.set(response.body());
            }
        });
        assertEquals("uploaded", waitBody(reply));
        RecordedRequest upload = web.takeRequest();
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        String form = upload.getBody().readUtf8();
        assertTrue(form, form.contains("name=\"resume\"; filename=\"cv.txt\""));
        assertTrue(form, form.contains("我的简历"));
        // (?s) lets . match line breaks, so the regex finds the uid part and checks that its value
        // 9 follows the blank CRLF line after its headers.
        assertTrue(form, form.matches("(?s).*name=\"uid\".*\r\n\r\n9\r\n.*"));
    }

    @Test
    public void bitmapQingQiuHandsDecodedBitmap() throws Exception {
        // A 3 by 2 bitmap is compressed to PNG in an okio Buffer and served as the body; the
        // decoded bitmap must keep width 3 and height 2.
        Bitmap source = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        Buffer png = new Buffer();
        source.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        web.enqueue(new MockResponse().setBody(png));
        AtomicReference<Bitmap> got = new AtomicReference<>();
        OkUtil.bitmapQingQiu(web.url("/uploads/ad1.png").toString(), new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                got.set(response.body());
            }
        });
        assertEquals(3, waitBody(got).getWidth());
        assertEquals(2, got.get().getHeight());
    }

    @Test
    public void unparsableReplyComesToOnErrorAsMyException() {
        // data is an array where a Userinfo object is expected, so parsing fails. The failure
        // reaches onError as a MyException that still carries the reply's code and msg.
        web.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"用户不存在\",\"data\":[]}"));
        AtomicReference<Throwable> error = new AtomicReference<>();
        // params may be null, and the request is still sent.
        OkUtil.getRequets(web.url("/api/user/info").toString(), this, null, new JsonCallback<ResponseBean<Userinfo>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Userinfo>> response) {
            }

            @Override
            public void onError(Response<ResponseBean<Userinfo>> response) {
                // super.onError runs first so JsonCallback's own error handling still happens
                // before the exception is stored.
                super.onError(response);
                error.set(response.getException());
            }
        });
        MyException e = (MyException) waitBody(error);
        assertEquals(0, e.getErrorBean().code);
        assertEquals("用户不存在", e.getErrorBean().msg);
    }

    @Test
    public void hintWindowSetsTextsDismissesAndCallsListeners() {
        Activity a = launch(LoginActivity.class);
        List<String> calls = new ArrayList<>();
        // The two-argument build gives the default buttons 取消 and 确定, as the text check shows.
        // Each button's listener fires and then dismisses the window.
        HintWindow w = HintWindow.with(a).build("提示", "确定报名吗？")
                .setBackClickListener(v -> calls.add("back")).setNextClickListener(v -> calls.add("next"));
        w.show();
        assertTrue(w.isShowing());
        assertEquals(0.5f, dim(a), 0);
        assertEquals("提示 | 确定报名吗？ | 取消 | 确定", texts(w.getContentView()));
        tap(w.getContentView().findViewById(R.id.back));
        assertFalse(w.isShowing());
        assertEquals(1f, dim(a), 0);

        String content = "请您务必审慎阅读、充分理解各条款内容，您可阅读《用户协议》与《隐私政策》了解详细信息和权利。";
        // isClick(false) makes the window neither outside-touchable nor focusable once shown.
        // isClick(true) is then called on the window that is already showing, and only the texts
        // are checked after it.
        HintWindow w2 = HintWindow.with(a).build("用户协议", content, "不同意", "同意").isClick(false)
                .setNextClickListener(v -> calls.add("next"));
        w2.show();
        assertFalse(w2.isOutsideTouchable());
        assertFalse(w2.isFocusable());
        w2.isClick(true);
        assertEquals("用户协议 | " + content + " | 不同意 | 同意", texts(w2.getContentView()));
        tap(w2.getContentView().findViewById(R.id.next));
        assertFalse(w2.isShowing());
        assertEquals(1f, dim(a), 0);
        // w3 is built and never shown, so its texts can be read without a show. calls holds only
        // the back tap on w and the next tap on w2.
        HintWindow w3 = HintWindow.with(a).build("提示", "确定取消报名吗？", "取消", "确定");
        assertEquals("提示 | 确定取消报名吗？ | 取消 | 确定", texts(w3.getContentView()));
        assertEquals(Arrays.asList("back", "next"), calls);
    }

    @Test
    public void textWindowListsStringsAndReportsTappedRow() {
        Activity a = launch(LoginActivity.class);
        List<String> picked = new ArrayList<>();
        TextWindow w = TextWindow.with(a).setTitle("选择性别").setData(Arrays.asList("男", "女"))
                .setItemClickListener((v, s, pos) -> picked.add(s + pos));
        w.show();
        assertEquals(0.5f, dim(a), 0);
        RecyclerView rcl = w.getContentView().findViewById(R.id.rcl);
        assertEquals(Arrays.asList("男", "女"), rows(rcl));
        tap(rcl.getChildAt(1));
        assertEquals(Arrays.asList("女1"), picked);
        assertFalse(w.isShowing());
        assertEquals(1f, dim(a), 0);
    }

    @Test
    public void baseActivityBindsRegistersAndShowsDialogAndToast() {
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class,
                intent(WebActivity.class, "type", "1", "url", "正文")).setup();
        WebActivity a = c.get();
        assertEquals("正文", text(a.findViewById(R.id.text)));
        // After setup the activity is registered with EventBus, and it uses DayTheme under the
        // default qualifiers.
        assertTrue(EventBus.getDefault().isRegistered(a));
        assertEquals(R.style.DayTheme, (int) shadowOf(a).callGetThemeResId());
        a.startProgressDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        a.stopProgressDialog();
        assertFalse(loading.isShowing());
        a.showNetErrorTip();
        // showNetErrorTip uses a custom toast view whose toast_text holds the net_error string.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(a.getString(R.string.net_error), text(toast.findViewById(R.id.toast_text)));
        c.pause().stop().destroy();
        // The full teardown must unregister the activity from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void nightModeGivesNightTheme() {
        // Adding the night qualifier before launch makes the base activity pick NightTheme.
        RuntimeEnvironment.setQualifiers("+night");
        Activity a = launch(LoginActivity.class);
        assertEquals(R.style.NightTheme, (int) shadowOf(a).callGetThemeResId());
    }

    @Test
    public void baseFragmentAdapterPagesFragmentsWithTitles() {
        Activity a = launch(LoginActivity.class);
        MyFragment my = MyFragment.newInstance();
        Fragment jobs = ZhiweiFragment.newInstance();
        ViewPager pager = new ViewPager(a);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(((LoginActivity) a).getSupportFragmentManager(),
                Arrays.asList(my, jobs), Arrays.asList("我的", "职位"));
        pager.setAdapter(adapter);
        assertEquals(2, adapter.getCount());
        assertSame(jobs, adapter.getItem(1));
        assertEquals("我的 职位", adapter.getPageTitle(0) + " " + adapter.getPageTitle(1));
        // After setAdapter the current fragment's view is the pager's first child and visible,
        // while the other fragment's view is GONE until setCurrentItem(1) shows it.
        assertSame(my.getView(), pager.getChildAt(0));
        assertEquals(View.VISIBLE, my.getView().getVisibility());
        assertEquals(View.GONE, jobs.getView().getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, jobs.getView().getVisibility());
        // MyFragment registers with EventBus once its view exists, and its login entry starts
        // LoginActivity through the host activity.
        assertTrue(EventBus.getDefault().isRegistered(my));
        tap(my.getView().findViewById(R.id.login_layout));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
