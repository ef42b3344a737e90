/*
 * Runs UploadReadTimeWorker.upload off the main thread and reports back on the main thread: a
 * result goes to onSuccess, while an IOException or a null result goes to onFailed.
 */
package com.galnolix.reader.sync

import android.os.AsyncTask
import com.galnolix.sugeng.model.bean.ReadTimeSyncResult
import java.io.IOException

/**
 * 在后台上传阅读时长，回调服务器上的结果
 */
class ReadTimeSyncTask(private val callback: Callback) : AsyncTask<Void, Void, ReadTimeSyncResult?>() {

    override fun doInBackground(vararg params: Void?): ReadTimeSyncResult? = try {
        UploadReadTimeWorker.upload()
    } catch (e: IOException) {
        null
    }

    override fun onPostExecute(result: ReadTimeSyncResult?) {
        if (result != null) callback.onSuccess(result) else callback.onFailed()
    }

    abstract class Callback {
        abstract fun onSuccess(result: ReadTimeSyncResult)

        abstract fun onFailed()
    }
}
