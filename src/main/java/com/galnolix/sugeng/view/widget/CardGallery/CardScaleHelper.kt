/*
 * Attaches a LinearSnapHelper and a scroll listener to a horizontal RecyclerView, and the listener
 * rescales every visible child on each scroll. setCurrentItemPos must be called before
 * attachToRecyclerView, because the stored position is read only for the initial scroll.
 */
package com.galnolix.sugeng.view.widget.CardGallery

import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView

/** 横排卡片：停下时居中一张，离中间越远的卡片越小（最小 0.8 倍） */
class CardScaleHelper {
    private var currentItemPos = 0

    fun setCurrentItemPos(pos: Int) {
        currentItemPos = pos
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        LinearSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                for (i in 0 until rv.childCount) {
                    val card = rv.getChildAt(i)
                    // The offset is the distance from the card's center to the list's center, as a
                    // fraction of the list width. For example, with width 1000 and a card centered
                    // at 750, the offset is 0.25 and the scale is 1 - 0.2 * 0.25 = 0.95. Math.max
                    // avoids dividing by a zero width.
                    val off = Math.abs(card.left + card.width / 2f - rv.width / 2f) / Math.max(1, rv.width)
                    card.scaleX = 1 - 0.2f * Math.min(1f, off)
                    card.scaleY = card.scaleX
                }
            }
        })
        recyclerView.scrollToPosition(currentItemPos)
    }
}
