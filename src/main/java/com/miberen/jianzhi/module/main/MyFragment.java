/*
 * Shows the personal-center page: a login prompt when no user is cached, and otherwise the user's
 * name, a sex label and a matching avatar, plus rows that open the sign-up list, resume editing
 * and delivery list screens, and a logout button. The page is first filled from the "userinfo"
 * object cached in Hawk by initData, and getInfo then requests the server profile and overwrites
 * the same views. Event-bus messages refresh the page after login or a resume edit. Logout clears
 * the cache and shows the login prompt again.
 */
package com.miberen.jianzhi.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.login.LoginActivity;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.mycenter.DeliveryListActivity;
import com.miberen.jianzhi.module.mycenter.ResumeEditActivity;
import com.miberen.jianzhi.module.mycenter.SignUpListActivity;
import com.miberen.jianzhi.module.mycenter.bean.ResumeBean;
import com.sollevel.common.base.BaseFragment;
import com.sollevel.common.commonutils.message.EventMessage;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.ResponseBean;
import com.sollevel.common.view.UImageView;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;

public class MyFragment extends BaseFragment {

    @BindView(R.id.headImg)
    UImageView headImg;
    @BindView(R.id.select_photo)
    ImageView select_photo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.resume_layout)
    LinearLayout resume_layout;
    @BindView(R.id.sign_up_layout)
    LinearLayout sign_up_layout;
    @BindView(R.id.delivery_layout)
    LinearLayout delivery_layout;
    @BindView(R.id.clear_cache_layout)
    LinearLayout clear_cache_layout;
    @BindView(R.id.login_out)
    TextView login_out;
    /**
     * Login prompt row; shown whenever the cached user has no user_id, and shown again after
     * logout.
     */
    @BindView(R.id.login_layout)
    LinearLayout login_layout;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {

        login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
        login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached user is cleared and the prompt shown right away, without waiting for
                // the logout request; loginOut's success path repeats both steps when the server
                // answers with code 1.
                loginOut();
                showLongToast("退出成功");
                login_layout.setVisibility(View.VISIBLE);
                Hawk.put("userinfo", null);
            }
        });
        select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sign_up_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SignUpListActivity.class));
            }
        });
        resume_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ResumeEditActivity.class));
            }
        });
        delivery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DeliveryListActivity.class));
            }
        });
        clear_cache_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
        // Cached user written by the login flow; null when nobody is signed in or after logout
        // stores null.
        Userinfo userinfo = Hawk.get("userinfo");
        // A user counts as logged in only when a non-empty user_id is cached, so a cached object
        // with an empty id still shows the prompt.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            login_layout.setVisibility(View.GONE);
        } else {
            login_layout.setVisibility(View.VISIBLE);
        }
        // Nickname wins over username; when both are empty or no user is cached, the name view
        // keeps whatever text it already had.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.nickname)) {
            name.setText(userinfo.nickname);
        } else if (userinfo != null && !TextUtils.isEmpty(userinfo.username)) {
            name.setText(userinfo.username);
        }
        // The cached score value picks the sex: "0" gives 男 with the boy avatar, "1" gives 女 with
        // the girl avatar, and any other value leaves both views unchanged.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.score) && "0".equals(userinfo.score)) {
            sex.setText("男");
            headImg.setImageResource(R.drawable.boy);
        } else if (userinfo != null && !TextUtils.isEmpty(userinfo.score) && "1".equals(userinfo.score)) {
            sex.setText("女");
            headImg.setImageResource(R.drawable.girl);
        }

        // Called last, so the server profile, when it arrives, overwrites the cached values shown
        // above.
        getInfo();
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // After login, initData reruns, which reads the new cache and also fetches the server
        // profile again.
        if ("login".equals(event.getAction())) {
            login_layout.setVisibility(View.GONE);
            initData();
        }
        // After a resume edit, the name and sex are refreshed from the cache alone, with the same
        // rules as initData and no network request.
        if ("edtResume".equals(event.getAction())) {
            Userinfo userinfo = Hawk.get("userinfo");
            if (userinfo != null && !TextUtils.isEmpty(userinfo.nickname)) {
                name.setText(userinfo.nickname);
            } else if (userinfo != null && !TextUtils.isEmpty(userinfo.username)) {
                name.setText(userinfo.username);
            }
            if (userinfo != null && !TextUtils.isEmpty(userinfo.score) && "0".equals(userinfo.score)) {
                sex.setText("男");
                headImg.setImageResource(R.drawable.boy);
            } else if (userinfo != null && !TextUtils.isEmpty(userinfo.score) && "1".equals(userinfo.score)) {
                sex.setText("女");
                headImg.setImageResource(R.drawable.girl);
            }
        }
    }

    /**
     * Sends the cached token to the logout endpoint; only a response code of 1 clears the cache,
     * and any other code shows the server's msg.
     */
    private void loginOut() {
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> params = new HashMap<>();
        // Without a cached token the request is still sent, just with empty parameters.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.token)) {
            params.put("token", userinfo.token);
        }
        OkUtil.postRequest("https://api.parttime.example/api/user/logout", this, params, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 1) {
                    login_layout.setVisibility(View.VISIBLE);
                    Hawk.put("userinfo", null);
                } else {
                    showLongToast(response.body().msg);
                }
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    /**
     * 个人信息
     */
    private void getInfo() {
        // The progress dialog is closed in onFinish, so it is dismissed whatever the request
        // outcome.
        startProgressDialog();
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> params = new HashMap<>();
        // With no cached user_id the request goes out without that parameter.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            params.put("user_id", userinfo.user_id);
        }
        OkUtil.getRequets("https://api.parttime.example/api/recruit/get_user_info", this, params, new JsonCallback<ResponseBean<ResumeBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ResumeBean>> response) {
                if (response.body().code == 1) {
                    if (response.body().data != null) {
                        ResumeBean data = response.body().data;
                        name.setText(data.name);
                        // getSex maps the code to text first, so a code other than "0" or "1"
                        // shows as "-1"; "0" and "1" are then set again along with the avatar.
                        sex.setText(getSex(data.sex));
                        if ("0".equals(data.sex)) {
                            sex.setText("男");
                            headImg.setImageResource(R.drawable.boy);
                        } else if ("1".equals(data.sex)) {
                            sex.setText("女");
                            headImg.setImageResource(R.drawable.girl);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                stopProgressDialog();
            }
        });
    }

    // 性别文字与编码互相转换
    private String getSex(String sex) {
        // Converts in both directions and treats null as empty: "男" gives "0", "1" gives "女", and
        // null or any unknown value gives "-1".
        switch (sex == null ? "" : sex) {
            case "男":
                return "0";
            case "女":
                return "1";
            case "0":
                return "男";
            case "1":
                return "女";
            default:
                return "-1";
        }
    }
}
