/*
 * ImageView subclass with the code and XML constructors and no added behaviour.
 */
package com.sollevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UImageView extends ImageView {

    public UImageView(Context context) {
        super(context);
    }

    public UImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
