/*
 * Holds the fixed server addresses and reports which one is selected. The selection is the string
 * stored under the preference key "server_env", and it defaults to the release host when nothing
 * is stored. Each isUsing check compares that stored string with one of the addresses.
 */
package com.galnolix.sugeng.config

import android.text.TextUtils
import com.galnolix.common.util.PreferencesUtil

object ServerConfig {
    private val enabled = true

    private val releaseHost = "api.bookapp.example"
    private val releaseIp = "203.0.113.10"
    private val backupIp = "203.0.113.20"

    private val legacyHttpPrefix = "http://"
    private val httpPrefix = "http://"
    private val httpsPrefix = "https://"

    init {
        // Base URLs for each endpoint; built but not used
        val legacyBaseUrl = httpsPrefix + releaseHost + "/"
        val httpBaseUrl = httpPrefix + releaseIp + "/api/"
        val ipBaseUrl = legacyHttpPrefix + backupIp + "/api/"
    }

    fun getReleaseHost(): String {
        return releaseHost
    }

    fun getBackupIp(): String {
        return backupIp
    }

    fun getReleaseIp(): String {
        return releaseIp
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun isUsingReleaseIp(): Boolean {
        // This is true only when the stored string exactly matches releaseIp.
        return TextUtils.equals(serverEnv, releaseIp)
    }

    fun isUsingReleaseHost(): Boolean {
        return TextUtils.equals(serverEnv, releaseHost)
    }

    fun isUsingBackupIp(): Boolean {
        return TextUtils.equals(serverEnv, backupIp)
    }

    /**
     * The preference is read again on every access, so a new stored value shows up in the next
     * check.
     */
    val serverEnv: String
        get() = PreferencesUtil.get("server_env", releaseHost)

}
