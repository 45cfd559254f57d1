/*
 * Keeps at most one loading dialog in a static field. Showing a new dialog first dismisses the
 * previous one. cancelDialogForLoading dismisses the dialog and forgets it, so repeated calls are
 * harmless.
 */
package com.sollevel.common.commonwidget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollevel.common.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context) {
        // No message keeps the layout's own loading text, and the user may cancel with back.
        return showDialogForLoading(context, null, true);
    }

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Dismissing first prevents an earlier dialog from staying on screen with no way to close
        // it.
        cancelDialogForLoading();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) view.findViewById(R.id.loading_text)).setText(msg);
        }
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.setCancelable(cancelable);
        // A touch outside never closes it, even when cancelable is true; only back can.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
