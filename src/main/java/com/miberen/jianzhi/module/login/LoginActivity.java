/*
 * One screen switches between signing in and registering. The shared next button calls login() or
 * register() according to isLogin, which the register and login_go links flip while they show or
 * hide the register-only rows. Both paths check input locally and post a form map through OkUtil.
 * On response code 1 they store a Userinfo in Hawk under "userinfo", post a "login" event, open
 * MainActivity and finish. Other codes show the server's msg as a toast. The account and password
 * fields serve both modes, so text typed in one mode carries over to the other.
 */
package com.miberen.jianzhi.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.MainActivity;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.login.bean.LoginBean;
import com.miberen.jianzhi.module.login.bean.RegisterBean;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.webview.WebActivity;
import com.sollevel.common.base.BaseActivity;
import com.sollevel.common.commonutils.message.EvenBusUtil;
import com.sollevel.common.commonutils.message.EventMessage;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.ResponseBean;
import com.sollevel.common.viewutil.keyboard.KeyboardUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    EditText account_edt, password_edt, phone_edt, mailbox_edt;
    LinearLayout phone_layout, mailbox_layout, login_layout, register_layout;
    TextView next, register, login_go, protocol, forget_pw;
    CheckBox login_checkbox;
    /**
     * True while in sign-in mode; it starts true, so the first next tap logs in, and only the
     * register and login_go handlers change it.
     */
    boolean isLogin = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getToolBar() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before either branch runs, whichever mode is active.
                KeyboardUtil.close(LoginActivity.this);
                if (isLogin) {
                    login();
                } else {
                    // In register mode the agreement checkbox must be ticked; otherwise only a
                    // toast asking the user to accept the agreement appears and nothing is sent.
                    if (login_checkbox.isChecked()) {
                        register();
                    } else {
                        showLongToast("请阅读并同意《33兼职招聘网注册协议》");
                    }
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to register mode by showing the phone, mailbox and register-only rows,
                // hiding the login-only row and relabelling next, so the next tap runs register().
                phone_layout.setVisibility(View.VISIBLE);
                mailbox_layout.setVisibility(View.VISIBLE);
                register_layout.setVisibility(View.VISIBLE);
                login_layout.setVisibility(View.GONE);
                next.setText("注册");
                isLogin = false;
            }
        });
        login_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the register switch; typed phone and mailbox text stays in the hidden
                // fields, but login() never reads it.
                phone_layout.setVisibility(View.GONE);
                mailbox_layout.setVisibility(View.GONE);
                register_layout.setVisibility(View.GONE);
                login_layout.setVisibility(View.VISIBLE);
                next.setText("登录");
                isLogin = true;
            }
        });
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement in WebActivity, passing type "1" and the protocol_content
                // string resource as the url extra.
                startActivity(new Intent(LoginActivity.this, WebActivity.class)
                        .putExtra("type", "1")
                        .putExtra("url", getString(R.string.protocol_content)));
            }
        });
        forget_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPWActivity.class));
            }
        });
    }

    /**
     * Checks account and password, then posts them. Trimming comes first, so a password of only
     * spaces counts as empty, and " abc12 " trims to 5 characters and is rejected by the
     * 6-character minimum.
     */
    private void login() {
        String account = account_edt.getText().toString().trim();
        String password = password_edt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showLongToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            showLongToast("请输入6位以上密码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        OkUtil.postRequest("https://api.jobsite.example/api/user/login", this, map, new JsonCallback<ResponseBean<LoginBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<LoginBean>> response) {
                        if (response.body().code == 1) {
                            LoginBean data = response.body().data;
                            // Loads any saved record so that, for a filled profile, fields not set
                            // below, such as token and avatar, are kept.
                            Userinfo userinfo = Hawk.get("userinfo");
                            // An is_fill of 1 merges name, sex and user_id into the saved record,
                            // with sex stored in the score field; any other value replaces the
                            // record with a fresh Userinfo that holds only user_id.
                            if (data.is_fill == 1) {
                                if (userinfo == null) {
                                    userinfo = new Userinfo();
                                }
                                userinfo.nickname = data.name;
                                userinfo.score = data.sex;
                                userinfo.user_id = data.user_id;
                                Hawk.put("userinfo", userinfo);
                            } else {
                                Userinfo user = new Userinfo();
                                user.user_id = data.user_id;
                                Hawk.put("userinfo", user);
                            }
                            // 登录成功
                            EvenBusUtil.instance()
                                    .postEventMesage(new EventMessage("login"));
                            startActivity(MainActivity.class);
                            // finish() removes the login screen, so Back from MainActivity does
                            // not return here.
                            finish();
                        } else {
                            showLongToast(response.body().msg);
                        }
                    }
                });
    }

    /**
     * Runs the same account and password checks as login(), then requires a phone of exactly 11
     * characters after trimming and a non-empty mailbox. Only the length is checked, so 11 letters
     * pass. The fields go out as username, password, mobile and email.
     */
    private void register() {
        String account = account_edt.getText().toString().trim();
        String password = password_edt.getText().toString().trim();
        String phone = phone_edt.getText().toString().trim();
        String mailbox = mailbox_edt.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            showLongToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            showLongToast("请输入6位以上密码");
            return;
        }
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showLongToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(mailbox)) {
            showLongToast("请输入邮箱");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", account);
        map.put("password", password);
        map.put("mobile", phone);
        map.put("email", mailbox);
        OkUtil.postRequest("https://api.jobsite.example/api/user/register", this, map, new JsonCallback<ResponseBean<RegisterBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<RegisterBean>> response) {
                        if (response.body().code == 1) {
                            // Saves the returned userinfo whole and replaces any earlier record,
                            // rather than merging it as login() does.
                            Hawk.put("userinfo", response.body().data.userinfo);
                            // 注册成功后即为登录状态
                            EvenBusUtil.instance()
                                    .postEventMesage(new EventMessage("login"));
                            startActivity(MainActivity.class);
                            finish();
                        } else {
                            showLongToast(response.body().msg);
                        }
                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {

    }

}
