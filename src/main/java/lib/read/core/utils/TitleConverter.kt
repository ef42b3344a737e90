/*
 * Returns an empty string for a null title and the trimmed title otherwise.
 */
package lib.read.core.utils

import android.content.Context

object TitleConverter {
    /** 目录标题去掉首尾空白 */
    fun convert(title: String?, context: Context) = title?.trim() ?: ""
}
