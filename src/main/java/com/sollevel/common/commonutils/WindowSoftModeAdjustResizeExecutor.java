/*
 * Shrinks the content's first child to the visible window area when the soft keyboard covers much
 * of the screen, and restores full height otherwise. assistActivity attaches a global layout
 * listener to that child. On each layout pass the listener measures the visible frame, and it
 * changes the height only when the usable height differs from the previous pass.
 */
package com.sollevel.common.commonutils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时把内容的高度缩到键盘上方的可见区域
 */
public class WindowSoftModeAdjustResizeExecutor {
    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        // No reference is kept; the layout listener registered in the constructor holds the
        // instance.
        new WindowSoftModeAdjustResizeExecutor(content);
    }

    private WindowSoftModeAdjustResizeExecutor(View content) {
        // content must be a ViewGroup with at least one child.
        mChildOfContent = ((ViewGroup) content).getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // 可见高度少了四分之一以上，认为键盘弹出
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                // With a 2000 px root and a 1400 px visible frame, the 600 px gap exceeds 500, so
                // the child is sized to 1400 px.
                params.height = usableHeightNow;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // Remembering the height stops the layout pass that requestLayout triggers from
            // resizing the child again.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
