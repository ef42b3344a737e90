/*
 * An AppCompatImageView that can be inflated from layouts and draws exactly as its parent class
 * does.
 */
package com.galnolix.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundedImageView extends AppCompatImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
