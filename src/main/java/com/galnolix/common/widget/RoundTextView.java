/*
 * A text view whose background and stroke colors are kept by a RoundViewDelegate; each change
 * rebuilds the whole background drawable.
 */
package com.galnolix.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RoundTextView extends AppCompatTextView {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        delegate.setBackgroundColor(color);
    }

    public void setStrokeColor(int color) {
        delegate.setStrokeColor(color);
    }
}
