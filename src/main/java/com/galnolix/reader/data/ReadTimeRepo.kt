/*
 * Tracks each user's total reading seconds for today in preferences, stored under a key built from
 * the user id. It also schedules background uploads of reading data through WorkManager. Totals
 * come from the server's read-time endpoint, either through a callback or as a suspend call. When
 * the request fails, the locally stored value is used instead. Adding reading time first fetches
 * the current total and then stores that total plus the new seconds. Individual reading sessions
 * are saved as ReadTimeRecord rows for UploadReadTimeWorker to send, either every six hours or on
 * demand.
 */
package com.galnolix.reader.data

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.galnolix.common.util.PreferencesUtil
import com.galnolix.reader.data.bean.ReadTimeRecord
import com.galnolix.reader.sync.UploadReadTimeWorker
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.ReadTimeSyncResult

import java.util.concurrent.TimeUnit

import retrofit2.Call

/**
 * Read time repo.
 */
object ReadTimeRepo {
    /**
     * Add read time
     * @param second read duration to add.
     */
    fun addReadTime(second: Int) {
        fetchReadTotalTime(object : DataLoadCallback {
            override fun onRecordLoaded(data: Any) {
                // The server's or the locally stored total, e.g. 120 + 30 = 150.
                if (data is Int) {
                    // fetchReadTotalTime has already stored the server value under the same key,
                    // so this put overwrites it with the sum.
                    val totalTime = data + second
                    //update it with total time read today
                    PreferencesUtil.put(getSpKeyByCurUser(), totalTime)
                }
            }

            override fun onDataNotAvailable() {
                // With no known total, the new seconds alone become the stored total.
                PreferencesUtil.put(getSpKeyByCurUser(), second)
            }
        })
    }

    /**
     * Resets the total for the given uid, which need not be the current user.
     */
    fun clearTotoalTime(uid: Int) {
        PreferencesUtil.put(getSpKeyByUid(uid), 0)
    }

    /**
     * Fetch total read time from server.
     * Call [saveTotoalReadTime] if success.
     */
    fun fetchReadTotalTime(callback: DataLoadCallback?) {
        APIManager.get().api.getReadTime()
            .enqueue(object : ResponseResultCallback<ReadTimeSyncResult>() {
                override fun onSuccess(
                    call: Call<ReadTimeSyncResult>?,
                    result: ReadTimeSyncResult?
                ) {
                    if (null != result) {
                        // The server total is stored before the callback runs, so later local
                        // fallbacks return this value.
                        saveTotoalReadTime(result.today)
                        callback?.onRecordLoaded(result.today)
                    } else {
                        // A null body is treated like a failure and reports the stored local
                        // total.
                        callback?.onRecordLoaded(getLocalTotalTime())
                    }
                }

                override fun onFail(call: Call<ReadTimeSyncResult>?, e: APIError?) {
                    super.onFail(call, e)
                    // Even on failure the callback receives a value, so callers always get a
                    // number.
                    callback?.onRecordLoaded(getLocalTotalTime())
                }
            })
    }

    suspend fun fetchReadTotalTimeSuspend(): Int {
        var today: Int

        try {
            // Any exception from the request or from await falls back to the local total; unlike
            // the callback version, the server value is not saved here.
            today = APIManager.get().api.getReadTimeAsync().await().today
        } catch (e: Exception) {
            today = getLocalTotalTime()
        }

        return today
    }

    private fun getLocalTotalTime() = PreferencesUtil.get(getSpKeyByCurUser(), 0)

    /**
     * Save read time for the current login user.
     */
    fun saveTotoalReadTime(totalSecond: Int) {
        PreferencesUtil.put(getSpKeyByCurUser(), totalSecond)
    }

    fun getLocalTotoalReadTime() = PreferencesUtil.get(getSpKeyByCurUser(), 0)

    /**
     * Save a read time record for a book to the local DB.
     */
    fun saveReadTimeToDb(second: Int, bid: String, startTime: String) {
        ReadTimeRecord().apply {
            // The record is tagged with whichever user is logged in when it is saved.
            uid = UserManager.getInstance().uid
            this.bid = bid
            this.startTime = startTime
            duration = second
        }.save()
    }

    /**
     * Start upload read time periodic at an interval of 6 hours.
     */
    fun startUploadReadTimePeroidic() {
        // Runs the worker every six hours, and only while the battery is not low.
        val requstBuilder = PeriodicWorkRequest
            .Builder(UploadReadTimeWorker::class.java, 6, TimeUnit.HOURS).apply {
                setConstraints(Constraints.Builder().apply {
                    setRequiresBatteryNotLow(true)
                }.build())
            }

        // REPLACE cancels any existing schedule under this name and starts a new one, so each call
        // restarts the six-hour period.
        WorkManager.getInstance().enqueueUniquePeriodicWork(
            "upload_read_time",
            ExistingPeriodicWorkPolicy.REPLACE, requstBuilder.build()
        )
    }

    /**
     * Add an upload task to the work queue immediately.
     */
    fun uploadReadTimeData() {
        val modelWork = OneTimeWorkRequest.Builder(UploadReadTimeWorker::class.java).addTag("upload_read_time")
            .build()

        // REPLACE cancels any pending or running one-time upload with this name before queuing the
        // new one.
        WorkManager.getInstance().beginUniqueWork("upload_read_time", ExistingWorkPolicy.REPLACE, modelWork).enqueue()
    }

    private fun getSpKeyByCurUser(): String {
        return getSpKeyByUid(UserManager.getInstance().uid)
    }

    private fun getSpKeyByUid(uid:Int): String {
        // For example, uid 42 gives the key "read_time_total_42".
        return "read_time_total_${uid}"
    }
}
