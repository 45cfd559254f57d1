/*
 * Detail page for one part-time post, identified by the part_id extra. initData checks that id,
 * then fires two independent requests: getInfo fills the views and keeps the result in bean, and
 * isSignUp marks the button as applied. The next button either offers login when no Userinfo is
 * saved or calls signUp, whose successful replies toggle isSignUp and the button. Tapping the
 * WeChat view copies the post's WeChat id and reports the click to the server.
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
import com.miberen.jianzhi.module.main.bean.JianZhiInfoBean;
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

public class JianzhiDetailActivity extends BaseActivity {
    TextView title, back, location, money, time,
            basic_info, work_content, wechat, next;

    /**
     * Last loaded post details; null until getInfo succeeds, and the WeChat handler returns early
     * while it is null.
     */
    private JianZhiInfoBean bean;
    private String part_id;
    /**
     * Whether this user has applied; isSignUp() sets it to true, each successful signUp() reply
     * flips it, and it picks the toast and label that signUp shows.
     */
    boolean isSignUp = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jianzhi_detail;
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
                // 详情尚未加载时无微信号可复制
                if (bean == null)
                    return;
                // Copies the raw wechat field, without the label line that the view itself shows.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", bean.wechat));
                showLongToast("复制成功");

                // Resets the retry counter, so each copy gets a fresh report with one retry.
                wechatCopy = 0;
                wechatCopy();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved Userinfo is the only sign-in check. Confirming the hint opens
                // LoginActivity and closes this page, so after signing in the user lands on
                // MainActivity rather than back here.
                Userinfo userinfo = Hawk.get("userinfo");
                if (userinfo == null) {
                    HintWindow.with(JianzhiDetailActivity.this)
                            .build("33兼职", "登录后即可报名，立即登录？")
                            .setNextClickListener(new HintWindow.OnNextClickListener() {
                                @Override
                                public void onNext(View v) {
                                    startActivity(new Intent(JianzhiDetailActivity.this, LoginActivity.class));
                                    finish();
                                }
                            })
                            .show();
                    return;
                }
                signUp();
            }
        });
    }

    /**
     * Failed report attempts for the current copy, shared by the click handler and wechatCopy().
     */
    private int wechatCopy = 0;

    // 上报微信号复制，失败时最多重试一次
    private void wechatCopy() {
        // Sends the device's local IP as tourist_ip; no user id is attached.
        Map<String, String> map = new HashMap<>();
        map.put("tourist_ip", NetWorkUtils.getLocalIpAddress(this));
        OkUtil.postRequest("http://api.jobsite.example/api/recruit/tourist_wechat_click", this, map, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                // Only a non-1 code inside onSuccess counts as a failure. The first failure raises
                // the counter to 1 and retries, and the second raises it to 2 and stops.
                if (response.body().code != 1) {
                    wechatCopy += 1;
                    if (wechatCopy < 2)
                        wechatCopy();
                }
            }
        });
    }

    @Override
    public void initData() {
        // part_id is required; without it the page toasts and closes before any request is made.
        part_id = getIntent().getStringExtra("part_id");
        if (TextUtils.isEmpty(part_id)) {
            showLongToast("数据错误");
            finish();
            return;
        }
        getInfo();
        // Runs alongside getInfo, so the applied state may arrive before or after the details.
        isSignUp();
    }

    /**
     * The same request is sent to apply or to cancel; on code 1 the current isSignUp value picks
     * the toast and the new state, so the button toggles with each successful call. user_id is
     * added only when the saved record has one.
     */
    private void signUp() {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("post_id", part_id);
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id))
            map.put("user_id", userinfo.user_id);
        OkUtil.postRequest("http://api.jobsite.example/api/recruit/user_apply", this, map, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 1) {
                    if (isSignUp) {
                        // 已报名 -> 取消报名
                        showLongToast("取消报名成功");
                        isSignUp = false;
                        // color_FF6000 marks the open state and color_999999 the applied state,
                        // matching isSignUp().
                        next.setText("报名");
                        next.setBackgroundResource(R.color.color_FF6000);
                    } else {
                        // 报名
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

    /**
     * Only an outer code of 1 with an inner data code of 1 sets the applied state; any other reply
     * leaves the default button untouched and shows no toast.
     */
    private void isSignUp() {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("post_id", part_id);
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id))
            map.put("user_id", userinfo.user_id);
        OkUtil.getRequets("http://api.jobsite.example/api/recruit/is_user_apply", this, map, new JsonCallback<ResponseBean<IsSignUpBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<IsSignUpBean>> response) {
                if (response.body().code == 1 && response.body().data != null
                        && response.body().data.code == 1) {
                    isSignUp = true;
                    next.setText("已报名");
                    next.setBackgroundResource(R.color.color_999999);
                }
            }
        });
    }

    /**
     * Loads the post and fills the views. createtime and end_time are Unix seconds held as strings
     * and are multiplied by 1000 for Date, so "86400" becomes 86400000 ms, shown as yyyy-MM-dd in
     * the default locale.
     */
    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("part_id", part_id);
        OkUtil.getRequets("http://api.jobsite.example/api/recruit/part_info", this, map, new JsonCallback<ResponseBean<JianZhiInfoBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<JianZhiInfoBean>> response) {
                if (response.body().code == 1 && response.body().data != null) {
                    bean = response.body().data;
                    title.setText(bean.partname);
                    location.setText(bean.work_site);
                    money.setText("¥：" + bean.salary);
                    Date date = new Date(Long.parseLong(bean.createtime) * 1000L);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    time.setText(simpleDateFormat.format(date));

                    String settlement = "";
                    // close_mode values 0, 1 and 2 map to daily, monthly and per-job settlement;
                    // any other value leaves the text after its label blank.
                    switch (bean.close_mode) {
                        case "0":
                            settlement = "日结";
                            break;
                        case "1":
                            settlement = "月结";
                            break;
                        case "2":
                            settlement = "次结";
                            break;
                    }
                    String gender = "";
                    // sex_status values 0, 1 and 2 map to any, male and female; any other value
                    // leaves it blank.
                    switch (bean.sex_status) {
                        case "0":
                            gender = "不限";
                            break;
                        case "1":
                            gender = "男性";
                            break;
                        case "2":
                            gender = "女性";
                            break;
                    }

                    String contacts = "";
                    // The contact lines appear only when both name and phone are non-empty; if
                    // either is missing, neither line is shown.
                    if (!TextUtils.isEmpty(bean.Contacts) && !TextUtils.isEmpty(bean.tel))
                        contacts = "\n联系人：" + bean.Contacts + "\n联系电话：" + bean.tel;

                    String endTime = simpleDateFormat.format(new Date(Long.parseLong(bean.end_time) * 1000L));
                    basic_info.setText("工作性质：" + bean.worktype
                            + "\n结算方式：" + settlement
                            + "\n招聘人数：" + bean.number
                            + "\n性别要求：" + gender
                            + "\n截止日期：" + endTime
                            + contacts);
                    work_content.setText(bean.work_content);
                    wechat.setText("复制微信号\n" + bean.wechat);
                } else {
                    // Shown on a non-1 code or missing data; the page stays open with empty views
                    // and bean stays null.
                    showLongToast(response.body().msg);
                }
            }
        });
    }

    @Override
    public void initPresenter() {

    }
}
