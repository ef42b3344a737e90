/*
 * Builds a custom title row for the support ActionBar. The Builder collects the title, an optional
 * right-hand label and a click handler. build() puts them into a horizontal row, replaces the
 * bar's default title with that row, and returns a wrapper that exposes the title view for later
 * text changes.
 */
package com.galnolix.sugeng.ui.dialog

import android.app.Activity
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** 页面标题栏：标题与可选的右侧按钮，显示在 ActionBar 上 */
class MessageDialog private constructor(val titleView: TextView?) {

    /**
     * Setters only store values; nothing touches the bar until build(), so they can be called in
     * any order.
     */
    class Builder(private val activity: Activity) {
        private var title: CharSequence? = null
        private var rightTitle: CharSequence? = null
        private var rightClick: ((View) -> Unit)? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun rightTitle(rightTitle: CharSequence?) = apply { this.rightTitle = rightTitle }

        /**
         * Has an effect only when rightTitle is also set, because the right-hand view is created
         * only then.
         */
        fun rightClick(click: (View) -> Unit) = apply { rightClick = click }

        /** 没有 ActionBar 的页面不显示，titleView 为 null */
        fun build(): MessageDialog {
            // When the activity is not an AppCompatActivity or has no support ActionBar, nothing
            // is built and titleView is null.
            val bar = (activity as? AppCompatActivity)?.supportActionBar ?: return MessageDialog(null)
            val row = LinearLayout(activity)
            val titleView = TextView(activity).apply { text = title; textSize = 18f }
            // Zero width with weight 1 makes the title take all free space, which pushes the
            // optional right label to the far end.
            row.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (rightTitle != null) {
                row.addView(TextView(activity).apply {
                    text = rightTitle
                    // Padding is in pixels, so the label's spacing varies with screen density.
                    setPadding(24, 0, 24, 0)
                    rightClick?.let { click -> setOnClickListener { click(it) } }
                })
            }
            // The built-in title is hidden so the text is not shown twice next to the custom row.
            bar.setDisplayShowTitleEnabled(false)
            bar.setDisplayShowCustomEnabled(true)
            bar.setCustomView(row, ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return MessageDialog(titleView)
        }
    }
}
