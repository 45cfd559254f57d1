/*
 * Edits the user's résumé. initData calls getInfo to fetch the saved values and fill the form,
 * three text fields open pickers that write the chosen label, and the next button runs
 * resumeChange. resumeChange checks the inputs in order and stops at the first failure with a
 * toast. It then converts labels to server codes through getSex, getMarried and getEducation and
 * posts the form. A successful save updates the cached userinfo and posts an edtResume event, and
 * the three converters serve both loading and saving.
 */
package com.miberen.jianzhi.module.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.login.bean.Userinfo;
import com.miberen.jianzhi.module.mycenter.bean.ResumeBean;
import com.sollevel.common.base.BaseActivity;
import com.sollevel.common.commonutils.WindowSoftModeAdjustResizeExecutor;
import com.sollevel.common.commonutils.message.EvenBusUtil;
import com.sollevel.common.commonutils.message.EventMessage;
import com.sollevel.common.net.OkUtil;
import com.sollevel.common.okgo.JsonCallback;
import com.sollevel.common.okgo.ResponseBean;
import com.sollevel.common.popup.TextWindow;
import com.sollevel.common.viewutil.keyboard.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeEditActivity extends BaseActivity {

    TextView back;
    TextView next;
    EditText name_edt;
    TextView sex_tv;
    EditText age_edt;
    TextView marriage_tv;
    TextView education_tv;
    EditText phone_edt;
    EditText work_exp_edt;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume_edit;
    }

    @Override
    public int getToolBar() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        WindowSoftModeAdjustResizeExecutor.assistActivity(findViewById(android.R.id.content));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeChange();
            }
        });
        //性别
        sex_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.close(ResumeEditActivity.this);
                // These labels must match the cases in getSex exactly, because the chosen text is
                // turned back into a code on submit.
                List<String> dataBeans = new ArrayList<>();
                dataBeans.add("男");
                dataBeans.add("女");
                TextWindow.with(ResumeEditActivity.this).setTitle("选择性别").setData(dataBeans)
                        .setItemClickListener(new TextWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, String item, int pos) {
                                sex_tv.setText(item);
                            }
                        }).show();
            }
        });
        //婚姻状态
        marriage_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.close(ResumeEditActivity.this);
                // These labels must match the cases in getMarried, which converts the chosen text
                // to "0" or "1" on submit.
                List<String> dataBeans = new ArrayList<>();
                dataBeans.add("未婚");
                dataBeans.add("已婚");
                TextWindow.with(ResumeEditActivity.this).setTitle("选择婚姻状态").setData(dataBeans)
                        .setItemClickListener(new TextWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, String item, int pos) {
                                marriage_tv.setText(item);
                            }
                        }).show();
            }
        });
        //选择最高学历
        education_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.close(ResumeEditActivity.this);
                // Listed in code order 0 to 6, the same order getEducation maps, so 本科 at index 4
                // is sent as "4".
                List<String> dataBeans = new ArrayList<>();
                dataBeans.add("小学");
                dataBeans.add("初中");
                dataBeans.add("中专/高中");
                dataBeans.add("大专");
                dataBeans.add("本科");
                dataBeans.add("硕士研究生");
                dataBeans.add("博士研究生");
                TextWindow.with(ResumeEditActivity.this).setTitle("选择最高学历").setData(dataBeans)
                        .setItemClickListener(new TextWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, String item, int pos) {
                                education_tv.setText(item);
                            }
                        }).show();
            }
        });
    }

    @Override
    public void initData() {
        // Loads the saved résumé so the form opens already filled in.
        getInfo();
    }

    /**
     * 条件    name 姓名不能为空
     * sex 性别不能为空
     * age 年龄不能为空
     * married 婚姻状态不能为空
     * education 最高学历不能为空
     * …
     */
    private void resumeChange() {
        // Every value is trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String name = name_edt.getText().toString().trim();
        String sex = sex_tv.getText().toString().trim();
        String age = age_edt.getText().toString().trim();
        String married = marriage_tv.getText().toString().trim();
        String education = education_tv.getText().toString().trim();
        String phone = phone_edt.getText().toString().trim();
        String undergo = work_exp_edt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showLongToast("请输入姓名");
            return;
        }
        // Picker text still equal to its prompt means nothing was picked. The marriage and
        // education checks work the same way.
        if ("请选择性别".equals(sex)) {
            showLongToast("请选择性别");
            return;
        }
        // Only the length is checked: 1 or 2 characters pass, so "100" is rejected.
        if (TextUtils.isEmpty(age) || age.length() > 2) {
            showLongToast("请输入正确的年龄");
            return;
        }
        if ("请选择婚姻状态".equals(married)) {
            showLongToast("请选择婚姻状态");
            return;
        }
        if ("请选择最高学历".equals(education)) {
            showLongToast("请选择最高学历");
            return;
        }
        // Requires exactly 11 characters; the characters themselves are not checked here.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showLongToast("请输入正确的手机号");
            return;
        }
        // Needs at least 50 characters after trimming; 49 characters are rejected with the prompt
        // to fill in work experience.
        if (TextUtils.isEmpty(undergo) || undergo.length() < 50) {
            showLongToast("请填写工作经验");
            return;
        }
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        // user_id is added only when a cached user with a non-empty id exists.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            map.put("user_id", userinfo.user_id);
        }
        map.put("name", name);
        // Labels are turned into codes before sending, for example 男 becomes "0" and 已婚 becomes
        // "1".
        map.put("sex", getSex(sex));
        map.put("age", age);
        map.put("tel", phone);
        map.put("work_undergo", undergo);
        map.put("married", getMarried(married));
        map.put("education", getEducation(education));
        // Fields this form does not edit are sent as empty strings.
        map.put("address", "");
        map.put("expect_post", "");
        map.put("vocation", "");
        map.put("work_time", "");
        map.put("current", "");
        map.put("expect_pay", "");
        //user_id 用户ID name 姓名 sex 0 表示 男 1 表示 女 age 年龄 tel 电话 work_undergo 工作经历 address 地址 married 0 表示 未婚 1 表示 已婚 education 学历
        //expect_post 预期岗位	education 学历		vocation 从业期望	work_time 工作状态	current 现居住地	expect_pay 期望薪资
        OkUtil.postRequest("https://app.example/api/recruit/set_user_info", this, map, new JsonCallback<ResponseBean>() {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 1) {
                    showLongToast("修改成功");
                    // Re-reads the cache and creates a new Userinfo when nothing is stored, so the
                    // name and sex code are always saved after a successful reply.
                    Userinfo userinfo = Hawk.get("userinfo");
                    if (userinfo == null) {
                        userinfo = new Userinfo();
                    }
                    // Stores the sex code ("0" or "1") in score and the name in nickname, writes
                    // the object back to Hawk, and then posts the edtResume event.
                    userinfo.score = getSex(sex);
                    userinfo.nickname = name;
                    Hawk.put("userinfo", userinfo);
                    EvenBusUtil.instance().postEventMesage(new EventMessage<>("edtResume"));
                } else {
                    showLongToast(response.body().msg);
                }
            }
        });
    }

    private void getInfo() {
        // The dialog opened here is closed in onFinish, which runs whether or not the reply holds
        // data.
        startProgressDialog();
        Userinfo userinfo = Hawk.get("userinfo");
        Map<String, String> map = new HashMap<>();
        if (userinfo != null && !TextUtils.isEmpty(userinfo.user_id)) {
            map.put("user_id", userinfo.user_id);
        }
        OkUtil.getRequets("https://app.example/api/recruit/get_user_info", this, map, new JsonCallback<ResponseBean<ResumeBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ResumeBean>> response) {
                // Fields are filled only on code 1 with non-null data; otherwise the form keeps
                // its layout defaults.
                if (response.body().code == 1 && response.body().data != null) {
                    ResumeBean data = response.body().data;
                    name_edt.setText(data.name);
                    // Server codes are turned back into picker labels; a code with no match is
                    // shown as "-1".
                    sex_tv.setText(getSex(data.sex));
                    age_edt.setText(data.age);
                    marriage_tv.setText(getMarried(data.married));
                    education_tv.setText(getEducation(data.education));
                    phone_edt.setText(data.tel);
                    work_exp_edt.setText(data.work_undergo);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                stopProgressDialog();
            }
        });
    }

    /**
     * 0 表示 男 1 表示 女
     * 男 女
     */
    private String getSex(String sex) {

        // Maps both ways: "0" and "1" give 男 and 女, and 男 and 女 give "0" and "1". Null is treated
        // as empty and, like any other value, yields "-1".
        switch (sex == null ? "" : sex) {
            case "0":
                return "男";
            case "1":
                return "女";
            case "男":
                return "0";
            case "女":
                return "1";
            default:
                return "-1";
        }
    }

    /**
     * 0 表示 未婚 1 表示 已婚
     * 未婚 已婚
     */
    private String getMarried(String married) {

        // The same two-way mapping for marriage: "0" ↔ 未婚 and "1" ↔ 已婚. Anything else, including
        // null, gives "-1".
        switch (married == null ? "" : married) {
            case "0":
                return "未婚";
            case "1":
                return "已婚";
            case "未婚":
                return "0";
            case "已婚":
                return "1";
            default:
                return "-1";
        }

    }

    /**
     * Two-way mapping between the codes "0" to "6" and the seven levels in the picker's order, for
     * example "4" → 本科 and 本科 → "4". Unmatched or null input gives "-1".
     */
    private String getEducation(String education) {
        //0 表示 小学 以此类推
        switch (education == null ? "" : education) {
            case "0": return "小学";
            case "1": return "初中";
            case "2": return "中专/高中";
            case "3": return "大专";
            case "4": return "本科";
            case "5": return "硕士研究生";
            case "6": return "博士研究生";
            case "小学": return "0";
            case "初中": return "1";
            case "中专/高中": return "2";
            case "大专": return "3";
            case "本科": return "4";
            case "硕士研究生": return "5";
            case "博士研究生": return "6";
            default: return "-1";
        }
    }
}
