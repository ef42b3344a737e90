/*
 * Refreshes local shelf rows in a background job. It reads the current user's books from the
 * database, fetches each one's detail synchronously, and writes four fields back onto the same
 * row. A book whose detail comes back empty is skipped, not removed.
 */
package com.galnolix.sugeng.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.bean.BookInfo_Table
import com.google.gson.Gson
import com.raizlabs.android.dbflow.sql.language.SQLite

/**
 * 为当前用户书架上的每本书取服务器上的书名、作者、更新时间和最新章节
 */
class FetchBookUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // The uid is compared as a string, so the user id is converted before the query.
        val books = SQLite.select().from(BookInfo::class.java)
                .where(BookInfo_Table.uid.eq(UserManager.getInstance().uid.toString())).queryList()
        for (book in books) {
            // execute() blocks, which is acceptable on the worker's background thread. A missing
            // body or a missing book moves on to the next book and leaves the stored row
            // unchanged.
            val latest = APIManager.get().api.getBookDetail(book.bid).execute().body()?.book ?: continue
            book.title = latest.title
            book.authorNameStr = latest.authorNameStr
            book.updated = latest.updated
            // The latest chapter is kept as JSON text in one column instead of as a separate row.
            book.lastChapterJson = Gson().toJson(latest.latestChapter)
            book.update()
        }
        // Reports success even when every book was skipped.
        return Result.success()
    }
}
