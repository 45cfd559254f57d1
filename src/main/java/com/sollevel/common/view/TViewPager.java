/*
 * ViewPager subclass with the code and XML constructors and no added behaviour.
 */
package com.sollevel.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class TViewPager extends ViewPager {

    public TViewPager(Context context) {
        super(context);
    }

    public TViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
