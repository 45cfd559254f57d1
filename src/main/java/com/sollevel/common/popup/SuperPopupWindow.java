/*
 * Base popup that spans the screen width and wraps its content height. While it is up, the host
 * activity window's alpha is halved. Subclasses call showBottom or showCenter, which set the alpha
 * to 0.5 and show the popup at that gravity. dismiss sets the alpha back to 1 before closing.
 */
package com.sollevel.common.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SuperPopupWindow extends PopupWindow {

    private View conentView;
    private Activity context;
    private onItemClickListener listener;

    /**
     * 自定义的单击事件接口
     */
    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }

    public SuperPopupWindow(Activity context, View conentView) {
        super(conentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.conentView = conentView;
        initView();
    }

    /**
     * This lowers the activity window's alpha already at construction; only dismiss restores it to
     * 1.
     */
    private void initView() {
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(null);

        WindowManager.LayoutParams params = context.getWindow()
                .getAttributes();
        params.alpha = 0.5f;
        context.getWindow().setAttributes(params);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public void showBottom(View parent) {
        WindowManager.LayoutParams params = context.getWindow()
                .getAttributes();
        params.alpha = 0.5f;
        context.getWindow().setAttributes(params);
        // The alpha is set even when the popup is already showing; the guard only prevents a
        // second showAtLocation call.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showCenter(View parent) {
        WindowManager.LayoutParams params = context.getWindow()
                .getAttributes();
        params.alpha = 0.5f;
        context.getWindow().setAttributes(params);
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The alpha is restored before super.dismiss, so the subclasses' click handlers, which call
     * dismiss(), also undim the activity.
     */
    @Override
    public void dismiss() {
        WindowManager.LayoutParams params = context.getWindow()
                .getAttributes();
        params.alpha = 1f;
        context.getWindow().setAttributes(params);
        super.dismiss();
    }
}
