/*
 * Suspends to await an upload response while a progress indicator is shown. When a response
 * arrives, it empties the clip_free_book preference.
 */
package com.galnolix.reader.reading

import android.util.Log
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.config.ProgressHelper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import okhttp3.ResponseBody

internal suspend fun uploadPrivilegeBook(job: Deferred<ResponseBody>) {
    ProgressHelper.show()
    delay(200)
    // Once the delay has passed, the finally hides the indicator whether the await succeeds or
    // throws. The inner catch logs any exception from the await instead of rethrowing it.
    try {
        try {
            val info = job.await()
            Log.d("clip", "upload result is ${info.string()}")
            if (info != null) {
                PreferencesUtil.put("clip_free_book", "")
            }
        } catch (e: Exception) {
            Log.d("clip", "error after login req $e")
        }
    } finally {
        ProgressHelper.hide()
    }
}
