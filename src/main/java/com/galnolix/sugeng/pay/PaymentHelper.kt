package com.galnolix.sugeng.pay

import android.content.Context
import android.content.Intent
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo
import java.lang.ref.WeakReference

/** 章节购买：打开购买页 PurchaseActivity（附带它的 start(context, chapter) 读取的参数） */
object PaymentHelper {
    fun showPurchaseDialog(context: WeakReference<Context>, book: BookInfo, chapter: BookChapter) = buyChapter(context, book, chapter)

    fun buyChapter(context: WeakReference<Context>, book: BookInfo, chapter: BookChapter) {
        val ctx = context.get() ?: return
        ctx.startActivity(Intent().setClassName(ctx, "com.galnolix.sugeng.view.actvitity.PurchaseActivity")
            .putExtra("book_id", book.bid)
            .putExtra("book_cid", chapter.cid)
            .putExtra("chapter_title", chapter.title)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
