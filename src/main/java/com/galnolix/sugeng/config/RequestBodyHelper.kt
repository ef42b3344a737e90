/*
 * Wraps a JSON string as an OkHttp request body with a JSON content type in UTF-8.
 */
package com.galnolix.sugeng.config

import okhttp3.MediaType
import okhttp3.RequestBody

object RequestBodyHelper {
    fun create(json: String): RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
}
