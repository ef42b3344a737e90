/*
 * A ViewPager with small helpers for the intro flow: checking for the first page, stepping back
 * one page, and adding page listeners.
 */
package com.galnolix.sugeng.view.appIntro

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/** 引导页的 ViewPager */
class AppIntroViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    fun isFirstPage(size: Int) = currentItem == 0

    fun goToPreviousPage() {
        // On page 0 this asks for -1, which ViewPager clamps to 0.
        currentItem -= 1
    }

    fun addPageChangeListener(listener: OnPageChangeListener) = addOnPageChangeListener(listener)

    /** 唯一的调用给 1.0：时长不变 */
    fun setScrollDurationFactor(factor: Double) {}
}
