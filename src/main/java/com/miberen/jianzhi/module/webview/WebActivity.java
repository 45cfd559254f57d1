/*
 * Shows the "url" intent extra either as plain text or as a page loaded in an embedded AgentWeb
 * view, chosen by the "type" extra. All the work happens in initData, which BaseActivity calls
 * after the layout is inflated and the fields are bound. An empty or missing url shows a toast and
 * closes the screen.
 */
package com.miberen.jianzhi.module.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebView;
import com.miberen.jianzhi.R;
import com.sollevel.common.base.BaseActivity;

public class WebActivity extends BaseActivity {

    // 以下控件由 BaseActivity 按字段名反射绑定
    AgentWebView webview;
    TextView back;
    TextView title;
    TextView text;

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        back.setOnClickListener(v -> finish());
    }

    AgentWeb agentWeb;
    @Override
    public void initData() {
        String type = getIntent().getStringExtra("type");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // A type of "1" puts the url string into the TextView. Any other value, including a
            // missing extra (null), makes the web view visible and loads the page.
            if ("1".equals(type)){
                text.setText(url);
            }else {
                webview.setVisibility(View.VISIBLE);
                toUrl(url);
            }
        }else {
            showLongToast("网址丢失");
            finish();
        }
    }

    private void toUrl(String url){
        // AgentWeb uses webview as its parent container at full width and height, and the built
        // instance is kept in agentWeb.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public int getToolBar() {
        // Returning 0 tells BaseActivity there is no toolbar, so it sets only a dark status-bar
        // font.
        return 0;
    }

}
