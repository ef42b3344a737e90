/*
 * Preference key names and the chapter cache path shared across the app.
 */
package com.galnolix.sugeng.config

import com.galnolix.common.util.Abase
import java.io.File

object PrefKeys {
    /** 章节缓存目录，以分隔符结尾 */
    val BOOK_DIR: String
        get() = Abase.getContext().filesDir.path + File.separator + "book" + File.separator

    /** 频道：2 综合，3 男生，4 女生 */
    const val CHANNEL = "channel"
    const val attendanceKey = "attendance"

    object PreferenceKeyNames {
        const val privacyAgreed = "privacy_agreed"
        const val adEnabledKey = "ad_enabled"
    }
}
