/*
 * Binds catalog rows. Each row shows the chapter title, accent-colored for the current chapter,
 * and a trailing lock icon when locking is on and ChapterUtils reports the chapter unreadable.
 */
package com.galnolix.sugeng.view.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import app.reader.core.util.ChapterUtils
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookChapter

/** 目录：当前章高亮；showLock 时未购买的章节带锁 */
class BookCatalogAdapter(layoutResId: Int, private var showLock: Boolean) :
        BaseRecyclerAdapter<BookChapter, RecyclerViewHolder>(layoutResId) {
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private var currentPosition = -1

    /**
     * Neither setter refreshes the list, so a change shows only when rows rebind.
     */
    fun setShowLock(showLock: Boolean) {
        this.showLock = showLock
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    override fun convert(holder: RecyclerViewHolder, item: BookChapter) {
        val title = holder.getView<TextView>(R.id.tv_chapter_title)
        title.text = item.title
        // Header rows are subtracted to get the data index: with one header, layoutPosition 5 is
        // chapter 4.
        val current = holder.layoutPosition - headerLayoutCount == currentPosition
        title.setTextColor(ContextCompat.getColor(title.context, if (current) R.color.colorAccent else R.color.text_primary))
        // 0 clears the drawable, so a recycled row never keeps a previous row's lock.
        val lock = if (showLock && !ChapterUtils.isReadable(item)) R.drawable.ic_chapter_lock else 0
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, lock, 0)
    }
}
