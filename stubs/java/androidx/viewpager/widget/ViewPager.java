// Stand-in for androidx.viewpager ViewPager: makes every page of its adapter once, as children laid
// out full size, and shows only the current one (no swiping). Only the members this app calls.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private PagerAdapter mAdapter;
    private int mCurItem;
    private final List<Object> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) mAdapter.mViewPager = null;
        removeAllViews();
        mItems.clear();
        mCurItem = 0;
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mViewPager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        if (item == mCurItem) return;
        mCurItem = item;
        populate();
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageSelected(item);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    /** Makes the pages not made yet, then shows the current page's view only. */
    void populate() {
        for (int i = mItems.size(); i < mAdapter.getCount(); i++) {
            mItems.add(mAdapter.instantiateItem(this, i));
        }
        Object current = mCurItem < mItems.size() ? mItems.get(mCurItem) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(current != null && mAdapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
