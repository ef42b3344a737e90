/*
 * Spaces the items of a RecyclerView grid and paints a divider image under some of the attached
 * rows. getItemOffsets gives each cell a share of the horizontal spacing based on its column, adds
 * top spacing to the first row and bottom spacing to every item, and widens full-row items. onDraw
 * then paints a bitmap, decoded once at construction and scaled into a rect, below every third
 * attached child.
 */
package com.galnolix.sugeng.view.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.galnolix.common.util.Abase
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R

/**
 * @param spanCount 列数
 * @param spacing 水平间距
 * @param bottomSpacing 底部间距
 * @param topSpacing 顶部间距
 */
class GridSpacingDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val bottomSpacing: Int,
        private val topSpacing: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Decoded once per decoration, then scaled to each divider rect when drawn.
     */
    private val dividerBitmap = BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.history_item_divider)
    private val dividerTopOffset = ConvertUtils.dp2px(15f)
    private val dividerHeight = ConvertUtils.dp2px(20f)
    //分割线左右两侧超出的宽度
    private val dividerOverhang = 25

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        //如果是gridLayoutManager
        val layoutManager = parent.layoutManager
        //跨度
        var spanSize = 0
        if (layoutManager is GridLayoutManager) {
            // Only a span size equal to spanCount takes the full-row branch below.
            spanSize = layoutManager.spanSizeLookup.getSpanSize(position)
        }
        // Integer split so that neighbouring cells share the spacing evenly: with spanCount 3 and
        // spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        if (position < spanCount) {
            //第一行
            outRect.top = topSpacing
        }
        outRect.bottom = bottomSpacing
        // spanSize stays 0 without a GridLayoutManager, so for a positive spanCount this branch is
        // then never taken.
        if (spanSize == spanCount) {
            //满跨
            outRect.left = spacing
            outRect.right = outRect.left
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        val rect = Rect()
        rect.left = parent.paddingLeft
        rect.right = parent.width - parent.paddingRight
        val childCounts = parent.childCount
        if (childCounts > 0) {
            var index = 0
            while (true) {
                val child = parent.getChildAt(index)
                val lp = child.layoutParams as RecyclerView.LayoutParams
                //paint当前分割线背景图片
                rect.top = child.bottom + lp.bottomMargin - dividerTopOffset
                rect.bottom = child.bottom + dividerHeight
                rect.left = child.left - dividerOverhang
                rect.right = parent.right - parent.paddingLeft - spacing + dividerOverhang
                // index counts attached children from the first one on screen, not adapter
                // positions, so children 0, 3, 6 and so on get a divider.
                if (index % 3 == 0) {
                    canvas.drawBitmap(dividerBitmap, null, rect, paint)
                }
                if (++index >= childCounts)
                    break
            }
        }
    }
}
