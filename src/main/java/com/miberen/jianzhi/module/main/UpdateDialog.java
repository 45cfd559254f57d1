/*
 * A centred dialog that offers an app update, with a version title, a message, a later button, an
 * update button and a progress bar. The caller fills the text with setTitleView, registers both
 * click listeners, and feeds download progress through setProgress. The back key shuts the whole
 * process down instead of just closing the dialog.
 */
package com.miberen.jianzhi.module.main;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miberen.jianzhi.R;

/**
 * 描述:apk更新的Dialog
 */
public class UpdateDialog extends Dialog {

    TextView tv_version_code;
    TextView tv_update_message;
    LinearLayout ll_later;
    LinearLayout ll_update;
    ProgressBar pb_doing_progress;
    //监听
    private onCompleteClickListener mOnCompleteClickListener;
    private onCancelClickListener mOnCancelClickListener;

    public UpdateDialog(Context context) {
        // The content view must be set before initView, because findViewById in initView can only
        // find views in the layout that is already set.
        super(context, R.style.DialogCentre);
        setContentView(R.layout.view_update_dialog);
        // Touching outside the dialog does not close it, so the user has to choose one of the
        // buttons.
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of Back (repeat count 0) ends the process with System.exit(0) and
        // consumes the event; held-key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        tv_version_code = findViewById(R.id.tv_version_code);
        tv_update_message = findViewById(R.id.tv_update_message);
        ll_later = findViewById(R.id.ll_later);
        ll_update = findViewById(R.id.ll_update);
        pb_doing_progress = findViewById(R.id.pb_doing_progress);

        // Both buttons call their listener with no null check, so set both listeners before the
        // dialog can be clicked.
        ll_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCancelClickListener.onCancel();
            }
        });
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCompleteClickListener.onComplete();
            }
        });
    }

    public interface onCompleteClickListener {
        void onComplete();
    }

    public interface onCancelClickListener {
        void onCancel();
    }

    //设置监听
    public void setonCompleteClickListener(onCompleteClickListener listener) {
        this.mOnCompleteClickListener = listener;
    }

    public void setonCancelClickListener(onCancelClickListener listener) {
        this.mOnCancelClickListener = listener;
    }

    /**
     * When isMast is true the later button is hidden, leaving update as the only choice; each view
     * is null-checked before use.
     */
    public void setTitleView(String title, String content, boolean isMast) {
        if (tv_version_code != null) {
            tv_version_code.setText(title);
        }
        if (tv_update_message != null) {
            tv_update_message.setText(content);
        }
        if (ll_later != null) {
            if (isMast) {
                ll_later.setVisibility(View.GONE);
            } else {
                ll_later.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The bar is made visible on the first call; how a value maps to fill depends on the bar's max
     * in the layout.
     */
    public void setProgress(int progress) {
        if (pb_doing_progress != null) {
            pb_doing_progress.setVisibility(View.VISIBLE);
            pb_doing_progress.setProgress(progress);
        }
    }
}
