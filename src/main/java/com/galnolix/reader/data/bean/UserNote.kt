/*
 * Note over a chapter character range; the transient areas list is skipped by serializers that
 * honour the flag.
 */
package com.galnolix.reader.data.bean

import android.graphics.Rect

class UserNote {
    var noteId: String? = null
    var note: String? = null
    var startElement = 0
    var endElement = 0

    /** 当前页上的高亮区域，只在本地计算 */
    @Transient
    val areas: MutableList<Rect> = mutableListOf()
}
