/*
 * Maps a book id and a chapter title to the file that holds the chapter text.
 */
package base.data.cache.file

import com.galnolix.sugeng.config.PrefKeys
import java.io.File

/** 章节正文文件：BOOK_DIR/<书 id>/<章节标题>.ry */
object BookCataLogUtil {
    private fun file(bid: String, title: String?) = File(PrefKeys.BOOK_DIR + bid + File.separator + title + ".ry")

    /**
     * Creates the parent folders first so the file can be written. isChapterCached creates
     * nothing.
     */
    fun chapterFile(folderName: String, fileName: String?) = file(folderName, fileName).also { it.parentFile.mkdirs() }

    fun isChapterCached(bid: String, title: String?) = file(bid, title).exists()
}
