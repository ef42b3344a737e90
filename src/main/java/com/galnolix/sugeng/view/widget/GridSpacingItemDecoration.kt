/*
 * Sets each grid item's offsets so that every column shrinks by the same amount and the gap
 * between neighbours is spacing wide. The column is the adapter position modulo spanCount. The
 * left and right insets are split so that one item's right inset plus the next item's left inset
 * equals spacing.
 */
package com.galnolix.sugeng.view.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格等间距：列间距 spacing，行间距 verticalSpacing；includeEdge 时四周边缘也留间距
 */
class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val verticalSpacing: Int,
        private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // With edges, spanCount 3 and spacing 30, column 0 gets 30 left and 10 right, column 1
            // gets 20 and 20, and column 2 gets 10 and 30. Every column loses 40, and the outer
            // gaps equal the inner ones.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        } else {
            // Without edges and with the same numbers, column 0 gets 0 and 20, column 1 gets 10
            // and 10, and column 2 gets 20 and 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = verticalSpacing
        }
    }
}
