/*
 * A LinearLayout whose background color goes to a RoundViewDelegate, which replaces the background
 * with a drawable built from its color, corner and stroke values.
 */
package com.galnolix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        delegate.setBackgroundColor(color);
    }
}
