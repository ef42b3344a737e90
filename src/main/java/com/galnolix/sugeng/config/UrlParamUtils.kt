package com.galnolix.sugeng.config

import com.google.gson.Gson

object UrlParamUtils {
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = Gson().fromJson(json, type)
}
