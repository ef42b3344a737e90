/*
 * Screen callbacks for loading and error states, the chapter list and appended chapters, a single
 * chapter, and the current index.
 */
package com.galnolix.reader.reading

import com.galnolix.sugeng.model.bean.BookChapter

interface ReadView {

    fun showLoading()

    fun showChapterList(chapters: List<BookChapter>)

    fun appendChapters(chapters: List<BookChapter>)

    fun showError()

    fun showChapter(chapter: BookChapter)

    fun setCurrentIndex(index: Int)
}
