// Stand-in for AgentWeb's AgentWebView (com.just.agentweb): here only the container the WebView goes into.
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AgentWebView extends FrameLayout {

    public AgentWebView(Context context) {
        super(context);
    }

    public AgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
