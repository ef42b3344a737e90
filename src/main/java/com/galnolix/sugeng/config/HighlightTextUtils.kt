/*
 * Sets a TextView's text to prefix, highlighted and suffix joined, coloring only the highlighted
 * part from a color resource.
 */
package com.galnolix.sugeng.config

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

object HighlightTextUtils {
    /** prefix + 高亮的 highlighted + suffix */
    fun setHighlightText(context: Context?, textView: TextView, prefix: String, highlighted: String, suffix: String?, @ColorRes color: Int) {
        val text = SpannableStringBuilder(prefix).append(highlighted)
        if (context != null) {
            // The span ends at the current length, before suffix is appended: prefix "ab" with
            // highlighted "12" colors 2..4. A null context leaves everything uncolored.
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), prefix.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text.append(suffix ?: "")
    }
}
