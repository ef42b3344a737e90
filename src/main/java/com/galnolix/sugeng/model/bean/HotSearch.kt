/*
 * Gson maps the JSON key default to defaultX; both fields may be null.
 */
package com.galnolix.sugeng.model.bean

import com.google.gson.annotations.SerializedName

class HotSearch(@SerializedName("default") val defaultX: String?, val hot: List<String>?)
