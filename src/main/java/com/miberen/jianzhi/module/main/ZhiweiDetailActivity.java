/*
 * Shows one job posting, identified by the position_id passed in the Intent. initData starts two
 * requests together: one loads the posting into the text views, and one asks whether the current
 * user has already signed up. The sign-up button first requires a cached user, prompting for login
 * otherwise, and then calls one endpoint that either signs up or cancels. The isSignUp flag holds
 * the state the button shows. Tapping the WeChat row copies the number to the clipboard and
 * reports the click to the server.
 */
package com.miberen.jianzhi.module.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.login.LoginActivity;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.main.bean.IsSignUpBean;
import com.miberen.jianzhi.module.main.bean.ZhiweiInfoBean;
import com.sollevel.common.base.BaseActivity;
import com.sollevel.common.commonutils.NetWorkUtils;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.ResponseBean;
import com.sollevel.common.popup.HintWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import butterknife.BindView;

/**
 * 描述：职位详情
 */
public class ZhiweiDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.wechat)
    TextView wechat;
    @BindView(R.id.work_content)
    TextView work_content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.basic_info)
    TextView basic_info;
    @BindView(R.id.next)
    TextView next;
    private String position_id;
    /**
     * Posting loaded by getInfo; it stays null until that request succeeds, and the WeChat row
     * depends on it.
     */
    private ZhiweiInfoBean bean;
    /**
     * True once the server reports an existing sign-up or a sign-up succeeds here; it decides
     * which message signUp shows.
     */
    boolean isSignUp = false;
    /**
     * Number of failed click reports for the current tap; it is reset on each tap and limits
     * retries.
     */
    private int wechatCopy = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhiwei_detail;
    }

    @Override
    public int getToolBar() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the posting has loaded do nothing, since there is no WeChat number
                // to copy yet.
                if (bean == null)
                    return;
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", bean.wechat));
                showLongToast("复制成功");
                // The counter is reset before each report, so every tap gets its own retry budget.
                wechatCopy = 0;
                wechatCopy();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Userinfo userinfo = Hawk.get("userinfo");
                // With no cached user, a hint window offers login; accepting opens LoginActivity
                // and closes this screen.
                if (userinfo == null) {
                    HintWindow.with(ZhiweiDetailActivity.this)
                            .build("33兼职", "登录后即可报名，立即登录？")
                            .setNextClickListener(new HintWindow.OnNextClickListener() {
                                @Override
                                public void onNext(View view) {
                                    startActivity(new Intent(ZhiweiDetailActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }).show();
                } else {
                    signUp();
                }
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        position_id = getIntent().getStringExtra("position_id");
        // A missing or empty id shows a toast and closes the screen; otherwise the posting and
        // sign-up status are requested at the same time.
        if (TextUtils.isEmpty(position_id)) {
            showLongToast("数据错误");
            finish();
        } else {
            getInfo();
            isSignUp();
        }
    }

    // 统计复制微信号，失败时重试一次
    private void wechatCopy() {
        Map<String, String> params = new HashMap<String, String>();
        // Identifies the visitor by the device's local IP address.
        params.put("tourist_ip", NetWorkUtils.getLocalIpAddress(this));
        OkUtil.postRequest("http://api.parttime.example/api/recruit/tourist_wechat_click", this, params, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                // Trace: a first response with code other than 1 raises the counter to 1, which is
                // below 2, so one retry follows; if that fails too the counter reaches 2 and no
                // further request is made.
                if (response.body().code != 1) {
                    wechatCopy++;
                    if (wechatCopy < 2) {
                        wechatCopy();
                    }
                }
            }
        });
    }

    private void signUp() {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> params = new HashMap<String, String>();
        // The same type and post_id are sent here and to is_user_apply, and this endpoint is used
        // for both signing up and cancelling.
        params.put("type", "0");
        params.put("post_id", position_id);
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            params.put("user_id", userinfo.user_id);
        }

        OkUtil.postRequest("http://api.parttime.example/api/recruit/user_apply", this, params, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 1) {
                    // The response does not say which action happened; the local isSignUp flag
                    // decides the message, and the flag and button colour then flip.
                    if (isSignUp) {
                        showLongToast("取消报名成功");
                        isSignUp = false;
                        next.setText("报名");
                        next.setBackgroundResource(R.color.color_FF6000);
                    } else {
                        showLongToast("报名成功");
                        isSignUp = true;
                        next.setText("已报名");
                        next.setBackgroundResource(R.color.color_999999);
                    }
                } else {
                    showLongToast(response.body().msg);
                }
            }
        });
    }

    private void isSignUp() {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "0");
        params.put("post_id", position_id);
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            params.put("user_id", userinfo.user_id);
        }
        OkUtil.getRequets("http://api.parttime.example/api/recruit/is_user_apply", this, params, new JsonCallback<ResponseBean<IsSignUpBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<IsSignUpBean>> response) {
                if (response.body().code == 1) {
                    // Only a nested data code of 1 marks the user as signed up; any other answer
                    // leaves the default "not signed up" state.
                    if (response.body().data != null && 1 == response.body().data.code) {
                        isSignUp = true;
                        next.setText("已报名");
                        next.setBackgroundResource(R.color.color_999999);
                    }
                }
            }
        });
    }


    /**
     * 获取职位信息
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("position_id", position_id);
        OkUtil.getRequets("http://api.parttime.example/api/recruit/position_info", this, params, new JsonCallback<ResponseBean<ZhiweiInfoBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ZhiweiInfoBean>> response) {
                if (response.body().code == 1) {
                    if (response.body().data != null) {
                        bean = response.body().data;
                        title.setText(bean.position);
                        location.setText(bean.work_site);
                        // Both salary bounds are divided by 1000 and shown with a k suffix; for
                        // example 3000 and 5000 display as "薪资：3.0k-5.0k".
                        double min = bean.min_compensation / 1000;
                        double max = bean.max_compensation / 1000;
                        money.setText("薪资：" + min + "k-" + max+ "k");
                        // createtime is read as seconds and multiplied by 1000 for Date's
                        // milliseconds; a non-numeric value makes Long.parseLong throw
                        // NumberFormatException.
                        Date date = new Date(Long.parseLong(bean.createtime) * 1000);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        time.setText(format.format(date));
                        String contact = "";
                        // The contact lines are added only when both the contact name and the
                        // phone number are present.
                        if(!TextUtils.isEmpty(bean.contacts)&&!TextUtils.isEmpty(bean.tel)){
                            contact = "\n联系人："+bean.contacts+"\n联系电话："+bean.tel;
                        }
                        basic_info.setText("学历要求：" + bean.education + "\n工作经验：" + bean.undergo+contact);
                        work_content.setText(bean.desc);
                        wechat.setText("复制微信号\n" + bean.wechat);
                    }
                } else {
                    showLongToast(response.body().msg);
                }
            }
        });
    }
}
