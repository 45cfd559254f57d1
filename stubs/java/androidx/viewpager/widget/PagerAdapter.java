// Stand-in for androidx.viewpager PagerAdapter: supplies the pages of a ViewPager. Only the members
// this app calls.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager mViewPager;

    public abstract int getCount();

    /** Puts page {@code position}'s view into {@code container}; returns the object standing for the page. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Lets the attached pager (if any) make pages that are new. */
    public void notifyDataSetChanged() {
        if (mViewPager != null) mViewPager.populate();
    }
}
