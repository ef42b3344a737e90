package com.galnolix.sugeng.config

object PrefKeys {
    /** 频道：2 综合，3 男生，4 女生 */
    const val CHANNEL = "channel"
    const val attendanceKey = "attendance"

    object PreferenceKeyNames {
        const val privacyAgreed = "privacy_agreed"
        const val adEnabledKey = "ad_enabled"
    }
}
