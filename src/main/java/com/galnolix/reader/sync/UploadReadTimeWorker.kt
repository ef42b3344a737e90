/*
 * Uploads the logged-in user's locally stored reading-time records and deletes them once the
 * server answers with a body. WorkManager calls doWork, which maps upload's result to success or
 * failure. upload runs the request synchronously with execute, so it must be called off the main
 * thread. Records of other uids are never touched.
 */
package com.galnolix.reader.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galnolix.reader.data.bean.ReadTimeRecord
import com.galnolix.reader.data.bean.ReadTimeRecord_Table
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.AppDatabase
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.bean.ReadTimeSyncResult
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite

/**
 * 上传登录用户本地的阅读时长记录
 */
class UploadReadTimeWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork() = if (upload() != null) Result.success() else Result.failure()

    companion object {
        /** 上传成功的记录从本地删除；返回服务器算出的阅读时长，未登录或服务器未接受时为 null */
        @JvmStatic
        fun upload(): ReadTimeSyncResult? {
            val user = UserManager.getInstance()
            if (!user.isLogin) {
                return null
            }
            val records = SQLite.select().from(ReadTimeRecord::class.java)
                    .where(ReadTimeRecord_Table.uid.eq(user.uid)).queryList()
            // A non-2xx reply leaves body() null, so the method returns before deleting anything
            // and the same records are sent again on the next run.
            val result = APIManager.get().api.uploadReadTime(records).execute().body() ?: return null
            FlowManager.getDatabase(AppDatabase::class.java).executeTransaction {
                records.forEach { it.delete() }
            }
            return result
        }
    }
}
