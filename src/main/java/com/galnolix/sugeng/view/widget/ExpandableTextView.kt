/*
 * Keeps the collapsed flag and maxLines in step: the view starts capped at three lines, and
 * toggle() switches between that cap and no cap at all.
 */
package com.galnolix.sugeng.view.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/** 收起时最多显示 COLLAPSED_LINES 行；toggle() 切换展开/收起，isCollapsed() 为是否收起 */
class ExpandableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var collapsed = true

    init {
        maxLines = COLLAPSED_LINES
    }

    /** 排版后告知文字是否超过收起行数 */
    fun setOnNeedCollapseExpandable(listener: (Boolean) -> Unit) {
        // post runs the check after the pending layout pass, so lineCount reflects the text that
        // is currently set.
        post { listener(lineCount > COLLAPSED_LINES) }
    }

    fun toggle() {
        collapsed = !collapsed
        maxLines = if (collapsed) COLLAPSED_LINES else Int.MAX_VALUE
    }

    fun isCollapsed() = collapsed

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
