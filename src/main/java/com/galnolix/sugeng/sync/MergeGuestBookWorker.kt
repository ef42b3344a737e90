/*
 * Moves guest shelf books, which are stored under uid "0", to the logged-in user. Nothing is
 * written locally unless the server has accepted the whole batch, so a server failure leaves the
 * guest rows intact.
 */
package com.galnolix.sugeng.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.AppDatabase
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.bean.BookInfo_Table
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite

/**
 * 登录后把游客（uid 0）书架上的书并入登录用户的书架：先加到服务器，再改到本地该用户名下
 */
class MergeGuestBookWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val books = SQLite.select().from(BookInfo::class.java).where(BookInfo_Table.uid.eq("0")).queryList()
        if (books.isEmpty()) {
            // An empty guest shelf is success, and no request is sent.
            return Result.success()
        }
        // All bids go in one comma-joined request, so books with bids "12" and "34" are sent as
        // "12,34". An unsuccessful response ends the job as failed, and WorkManager does not retry
        // a failure.
        if (!APIManager.get().api.addBookShelf(books.joinToString(",") { it.bid }).execute().isSuccessful) {
            return Result.failure()
        }
        val uid = UserManager.getInstance().uid.toString()
        // Runs inside a single database transaction, so the rows move together.
        FlowManager.getDatabase(AppDatabase::class.java).executeTransaction {
            for (book in books) {
                // delete() runs while uid is still "0", so it removes the guest row. save() then
                // writes the same object under the logged-in uid.
                book.delete()
                book.uid = uid
                book.save()
            }
        }
        return Result.success()
    }
}
