/*
 * Pulls the logged-in user's server shelf and adds only the books the local database lacks. Books
 * already stored locally are left as they are, not overwritten with server data.
 */
package com.galnolix.sugeng.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.AppDatabase
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.data.BookShelfDataRepo
import com.raizlabs.android.dbflow.config.FlowManager

/**
 * 把服务器上登录用户的书架拉到本地，本地没有的书加入本地书架
 */
class PullBookShelfWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // A null body, for example from an error response, ends the job as failed before anything
        // is written.
        val books = APIManager.get().api.getBookShelf().execute().body() ?: return Result.failure()
        val uid = UserManager.getInstance().uid.toString()
        FlowManager.getDatabase(AppDatabase::class.java).executeTransaction {
            for (book in books) {
                // The uid is set first, so the model that exists() checks, and that
                // saveBookShelfRecord receives, carries the current user's uid.
                book.uid = uid
                if (!book.exists()) {
                    BookShelfDataRepo.getInstance().saveBookShelfRecord(book, uid)
                }
            }
        }
        return Result.success()
    }
}
