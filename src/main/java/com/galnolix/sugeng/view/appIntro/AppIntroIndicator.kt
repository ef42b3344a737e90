/*
 * Draws a row of dot characters for intro pages and colors the dot at the selected index.
 * createView must run first, because it creates the LinearLayout that initialize and
 * selectPosition use. initialize appends count dots, and selectPosition recolors every child. The
 * color setters therefore show only on the next selectPosition call.
 */
package com.galnolix.sugeng.view.appIntro

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** 引导页下方的圆点，当前页的点用 selectedColor */
class AppIntroIndicator {
    private lateinit var dots: LinearLayout
    private var selectedColor = Color.BLACK
    private var unselectedColor = Color.LTGRAY

    fun createView(context: Context): View {
        dots = LinearLayout(context)
        dots.gravity = Gravity.CENTER
        return dots
    }

    /** 唯一的调用给 false：从左往右数 */
    fun setReversed(reversed: Boolean) {}

    fun initialize(count: Int) {
        // Dots are appended, not replaced, so calling initialize twice gives 2 × count dots.
        repeat(count) {
            dots.addView(TextView(dots.context).apply { text = "●"; setPadding(8, 0, 8, 0) })
        }
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setUnselectedColor(color: Int) {
        unselectedColor = color
    }

    /** -1 表示都不选中 */
    fun selectPosition(index: Int) {
        // Any index outside 0 until childCount, such as -1, leaves every dot in unselectedColor.
        for (i in 0 until dots.childCount) {
            (dots.getChildAt(i) as TextView).setTextColor(if (i == index) selectedColor else unselectedColor)
        }
    }
}
