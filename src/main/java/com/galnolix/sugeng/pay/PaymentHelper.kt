/*
 * Sends a chapter either to the reader or to the purchase screen. Callers hand over the Context as
 * a WeakReference, and showPurchaseDialog and buyChapter both go straight to PurchaseActivity with
 * the book's bid and the chapter's cid and title.
 */
package com.galnolix.sugeng.pay

import android.content.Context
import app.reader.core.util.ChapterUtils
import com.galnolix.reader.reading.ReadActivity
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.view.actvitity.PurchaseActivity
import java.lang.ref.WeakReference

/** 章节购买：打开购买页 PurchaseActivity */
object PaymentHelper {
    fun showPurchaseDialog(context: WeakReference<Context>, book: BookInfo, chapter: BookChapter) = buyChapter(context, book, chapter)

    /** 可读的章节在阅读页打开，其余去购买 */
    fun openChapter(context: WeakReference<Context>, book: BookInfo, chapter: BookChapter) {
        // If the Context is already gone, nothing opens.
        val ctx = context.get() ?: return
        // ChapterUtils.isReadable decides; a readable chapter opens at its cid with its url.
        if (ChapterUtils.isReadable(chapter)) ReadActivity.startAtChapter(ctx, book, chapter.cid, chapter.url) else buyChapter(context, book, chapter)
    }

    fun buyChapter(context: WeakReference<Context>, book: BookInfo, chapter: BookChapter) {
        PurchaseActivity.start(context.get(), book.bid, chapter.cid, chapter.title)
    }
}
