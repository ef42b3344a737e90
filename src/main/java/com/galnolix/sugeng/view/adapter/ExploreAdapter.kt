/*
 * Binds explore cards with cover, title and buttons. Each bind asks the local database whether
 * this book is on the current user's shelf and labels the add button to match. Clicks on both
 * buttons go to the adapter's child-click listener.
 */
package com.galnolix.sugeng.view.adapter

import android.widget.ImageView
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.bean.BookInfo_Table
import com.galnolix.sugeng.model.bean.ExploreData
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils
import com.raizlabs.android.dbflow.sql.language.SQLite

/** 发现卡片：封面、书名、“阅读”、“加入书架”（书已在当前用户书架上时为“已收藏”） */
class ExploreAdapter(layoutResId: Int) : BaseRecyclerAdapter<ExploreData, RecyclerViewHolder>(layoutResId) {
    override fun convert(helper: RecyclerViewHolder, item: ExploreData) {
        // Cards without a book are not bound.
        val book = item.book ?: return
        val cover = helper.getView<ImageView>(R.id.book_cover)
        GlideUtils.loadImage(GlideApp.with(cover), book.poster, cover)
        // Queried on every bind, so the label reflects the shelf at bind time.
        val added = SQLite.select().from(BookInfo::class.java)
                .where(BookInfo_Table.bid.eq(book.bid), BookInfo_Table.uid.eq(UserManager.get().userId.toString())).querySingle() != null
        helper.setText(R.id.book_title, book.title).addOnClickListener(R.id.btn_read, R.id.btn_add_shelf)
        helper.setText(R.id.btn_add_shelf, if (added) "已收藏" else mContext.getString(R.string.addBookShelfTxt))
    }
}
