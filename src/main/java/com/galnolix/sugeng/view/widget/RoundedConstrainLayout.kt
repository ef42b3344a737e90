/*
 * A ConstraintLayout whose rounded background, stroke and corner radius are handled by a
 * RoundViewDelegate, with optional pill-shaped corners and square sizing.
 */
package com.galnolix.sugeng.view.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View

import com.galnolix.common.widget.RoundViewDelegate

class RoundedConstrainLayout(context: Context?, attrs:AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val delegate = RoundViewDelegate(this, context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after each layout so the radius follows the current size, e.g. a height of 48 gives
        // a radius of 24.
        if (delegate.isRadiusHalfHeight) {
            delegate.cornerRadius = height / 2
        } else {
            delegate.setBgSelector()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Uses the size from the previous layout, so the first measure pass falls through to the
        // given specs.
        if (delegate.isWidthHeightEqual && width > 0 && height > 0) {
            val newMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, height), View.MeasureSpec.EXACTLY)
            super.onMeasure(newMeasureSpec, newMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun setBackgroundColor(color: Int) {
        // Goes to the delegate; View's own setBackgroundColor is not called.
        delegate.backgroundColor = color
    }

    fun setStrokeColor(color: Int) {
        delegate.strokeColor = color
    }

    fun setStrokeWidth(width: Float) {
        delegate.strokeWidth = width
    }
}
