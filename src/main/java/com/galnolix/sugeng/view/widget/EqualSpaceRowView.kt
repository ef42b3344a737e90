/*
 * Lays out its children in one row with equal gaps. onMeasure takes the full given width and the
 * height of the tallest child plus vertical padding. onLayout spreads the width left over after
 * the children's measured widths into childCount + 1 equal gaps.
 */
package com.galnolix.sugeng.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/** 子视图排成一行，各间隙（含两端）等宽；INVISIBLE 的子视图仍占位 */
class EqualSpaceRowView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val height = (0 until childCount).maxOfOrNull { getChildAt(it).measuredHeight } ?: 0
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val used = (0 until childCount).sumOf { getChildAt(it).measuredWidth }
        // For example, width 300 with three children of width 60 leaves 120, so gap = 120 / 4 = 30
        // and the children start at x 30, 120 and 210. Integer division leaves any remainder at
        // the right end.
        val gap = (r - l - used) / (childCount + 1)
        var x = gap
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(x, paddingTop, x + child.measuredWidth, paddingTop + child.measuredHeight)
            x += child.measuredWidth + gap
        }
    }
}
