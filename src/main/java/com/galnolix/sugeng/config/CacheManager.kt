/*
 * Reports, as a human-readable size, the total bytes of all files under the app's internal and
 * external cache directories. An absent external directory is skipped by listOfNotNull.
 */
package com.galnolix.sugeng.config

import android.content.Context
import android.text.format.Formatter
import java.io.File

object CacheManager {
    @JvmStatic
    fun getInstance() = this

    /** 内部与外部缓存目录的大小 */
    fun getCacheSize(context: Context): String {
        val size = listOfNotNull(context.cacheDir, context.externalCacheDir).sumOf { dir -> dir.walk().filter(File::isFile).sumOf { it.length() } }
        return Formatter.formatFileSize(context, size)
    }
}
