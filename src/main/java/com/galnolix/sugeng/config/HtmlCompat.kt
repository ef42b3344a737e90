/*
 * Turns an HTML string into styled text for display, and returns null for an empty string.
 */
package com.galnolix.sugeng.config

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.fromHtmlText(): CharSequence? {
    if (length <= 0) {
        return null
    }
    val html: Spanned? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM)
    } else {
        // Newlines are swapped for br tags before parsing.
        Html.fromHtml(replace("\n", "<br>"), null, null)
    }
    return html
}
