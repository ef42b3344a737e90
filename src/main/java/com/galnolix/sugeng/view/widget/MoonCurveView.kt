/*
 * Paints one path in the shapeColor attribute's colour, which is read once at construction and
 * defaults to white.
 */
package com.galnolix.sugeng.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.galnolix.sugeng.R

/**
 * Fills the area outside a cubic curve hanging from the top edge.
 */

class MoonCurveView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val mPath = Path()
    var mShapeColor = Color.WHITE

    init {
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.WHITE

        setupAttrs(attrs)
    }

    override fun onDraw(canvas: Canvas?) {
        mPath.reset()
        // INVERSE_WINDING fills everything outside the closed shape.
        mPath.fillType = Path.FillType.INVERSE_WINDING
        mPath.moveTo(0f, 0f)
        // Starts and ends at the top corners with its first control point on the start. For this
        // curve the lowest point sits at 8/9 of the height, e.g. at y=80 in a 90px view, leaving a
        // thin filled strip along the bottom edge.
        mPath.cubicTo(0f, 0f, width/2f, height * 2.toFloat(),
                width.toFloat(), 0f)
        mPath.close()

        canvas?.drawPath(mPath, mPaint)
    }

    /**
     * Without attributes the paint keeps the white set in init.
     */
    fun setupAttrs(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                    attrs, R.styleable.MoonCurveView, 0, 0)
            mShapeColor = typedArray.getColor(R.styleable.MoonCurveView_shapeColor, Color.WHITE)
            mPaint.color = mShapeColor
            typedArray.recycle()
        }
    }

}
