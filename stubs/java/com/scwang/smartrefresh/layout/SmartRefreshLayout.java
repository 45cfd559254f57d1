// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a container around the list; a vertical
// drag released past the threshold pulls to refresh (down) or pushes to load more (up). Only the members
// this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Drag distance, in dp, that a release must exceed. */
    private static final int THRESHOLD_DP = 100;

    private OnRefreshLoadMoreListener listener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean tracking;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /**
     * Watches every gesture before the children see it and passes it on; a release past the threshold
     * reaches the children as ACTION_CANCEL, so that the drag clicks no row.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && onRelease(ev.getY() - downY)) {
                    tracking = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /** Starts a refresh (dy down) or a load more (dy up) past the threshold; true when past it. */
    private boolean onRelease(float dy) {
        float threshold = THRESHOLD_DP * getResources().getDisplayMetrics().density;
        if (Math.abs(dy) <= threshold) return false;
        if (dy > 0 && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh(this);
        } else if (dy < 0 && !loading && listener != null) {
            loading = true;
            listener.onLoadMore(this);
        }
        return true;
    }
}
