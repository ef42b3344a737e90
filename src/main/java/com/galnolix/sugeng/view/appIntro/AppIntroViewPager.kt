package com.galnolix.sugeng.view.appIntro

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.Scroller

/** 引导页的 ViewPager */
class AppIntroViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    fun isFirstPage(size: Int) = currentItem == 0

    fun goToPreviousPage() {
        currentItem -= 1
    }

    fun addPageChangeListener(listener: OnPageChangeListener) = addOnPageChangeListener(listener)

    /** 翻页动画时长乘以 factor */
    fun setScrollDurationFactor(factor: Double) {
        val interpolator = ViewPager::class.java.getDeclaredField("sInterpolator").apply { isAccessible = true }.get(null)
        ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
            .set(this, object : Scroller(context, interpolator as Interpolator) {
                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) =
                    super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
            })
    }
}
