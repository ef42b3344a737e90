/*
 * Splits a URL's query string into a map, and parses JSON with Gson, returning null on malformed
 * input.
 */
package com.galnolix.sugeng.config

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object UrlParamUtils {
    /** 查询串的参数；值在第一个 "=" 后，可含 "=" */
    @JvmStatic
    fun getParams(url: String): Map<String, String> {
        val params = HashMap<String, String>()
        for (pair in url.substringAfter('?', "").split('&')) {
            val i = pair.indexOf('=')
            // Pairs without "=" or with an empty name are skipped, and only values are
            // percent-decoded. For example, "x?a=1&b=k%3Dv" gives a=1 and b=k=v; a repeated name
            // keeps its last value.
            if (i > 0) params[pair.substring(0, i)] = Uri.decode(pair.substring(i + 1))
        }
        return params
    }

    /** 无法解析时返回 null */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = try {
        Gson().fromJson(json, clazz)
    } catch (e: JsonSyntaxException) {
        null
    }
}
