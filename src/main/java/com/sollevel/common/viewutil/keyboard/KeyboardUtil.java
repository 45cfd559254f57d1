/*
 * Hides the soft keyboard for an activity, taking the window token from the focused view or, when
 * nothing has focus, from the decor view.
 */
package com.sollevel.common.viewutil.keyboard;

import android.app.Activity;
import android.view.View;

import com.sollevel.common.commonutils.KeyBordUtil;

public class KeyboardUtil {

    /**
     * 关闭当前焦点（没有时为整个窗口）的软键盘
     */
    public static void close(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        KeyBordUtil.hideSoftKeyboard(view);
    }
}
