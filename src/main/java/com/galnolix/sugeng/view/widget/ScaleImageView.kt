/*
 * Falls back to normal measuring when there is no drawable or its intrinsic width is not positive.
 * Otherwise it ignores the height spec. For example, width 600 with a 400x300 image gives a height
 * of 600 * 300 / 400 = 450.
 */
package com.galnolix.sugeng.view.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/** 宽度不变，高度按图片宽高比缩放 */
class ScaleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable
        if (d == null || d.intrinsicWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, width * d.intrinsicHeight / d.intrinsicWidth)
    }
}
