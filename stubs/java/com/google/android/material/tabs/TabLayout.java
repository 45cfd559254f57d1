// Stand-in for material's TabLayout: a horizontal row of tabs kept in step with a ViewPager. Only
// the members this app calls.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout rather than material's HorizontalScrollView, so the tabs never scroll and
 * each gets an equal share of the width.
 */
public class TabLayout extends LinearLayout {
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelected;
    private ViewPager mViewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab per page, titled by the page title; selecting a tab or a page moves the other. */
    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        mTabs.clear();
        mSelected = null;
        mViewPager = viewPager;
        // Tabs are made once here and, unlike material's, never follow later adapter changes; a
        // null pager or adapter throws here, where material's clears the tabs.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            Tab tab = new Tab(this, i, viewPager.getAdapter().getPageTitle(i));
            mTabs.add(tab);
            addView(tab.mView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unlike material's, this checks no position range and stays on the pager after a
                // later setup; the identity check keeps an old pager from moving these tabs.
                if (viewPager == mViewPager && getSelectedTabPosition() != position) {
                    mTabs.get(position).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (!mTabs.isEmpty()) mTabs.get(viewPager.getCurrentItem()).select();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelected != null ? mSelected.mPosition : -1;
    }

    void selectTab(Tab tab) {
        List<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        if (tab == mSelected) {
            for (OnTabSelectedListener l : listeners) l.onTabReselected(tab);
            return;
        }
        Tab old = mSelected;
        mSelected = tab;
        if (old != null) {
            old.mView.setSelected(false);
            for (OnTabSelectedListener l : listeners) l.onTabUnselected(old);
        }
        tab.mView.setSelected(true);
        for (OnTabSelectedListener l : listeners) l.onTabSelected(tab);
        if (mViewPager != null) mViewPager.setCurrentItem(tab.mPosition);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final TabLayout mParent;
        private final int mPosition;
        private final CharSequence mText;
        private final FrameLayout mView;
        private View mCustomView;

        Tab(TabLayout parent, int position, CharSequence text) {
            mParent = parent;
            mPosition = position;
            mText = text;
            mView = new FrameLayout(parent.getContext());
            TextView label = new TextView(parent.getContext());
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            mView.addView(label);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        /** Replaces the tab's content by the given layout, inflated into the tab's view. */
        public Tab setCustomView(int layoutResId) {
            mCustomView = LayoutInflater.from(mView.getContext()).inflate(layoutResId, mView, false);
            ((FrameLayout.LayoutParams) mCustomView.getLayoutParams()).gravity = Gravity.CENTER;
            mView.removeAllViews();
            mView.addView(mCustomView);
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public void select() {
            mParent.selectTab(this);
        }

        public int getPosition() {
            return mPosition;
        }

        public CharSequence getText() {
            return mText;
        }
    }
}
