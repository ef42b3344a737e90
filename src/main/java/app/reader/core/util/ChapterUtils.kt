/*
 * Tells whether a chapter can be opened: only when its url is neither null nor empty.
 */
package app.reader.core.util

import android.text.TextUtils
import com.galnolix.sugeng.model.bean.BookChapter

object ChapterUtils {
    /** 有下载地址的章节（免费或已购）可读 */
    @JvmStatic
    fun isReadable(chapter: BookChapter) = !TextUtils.isEmpty(chapter.url)
}
