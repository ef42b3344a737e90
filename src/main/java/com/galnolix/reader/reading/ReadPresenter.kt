package com.galnolix.reader.reading

import app.reader.a
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo

/**
 * Presenter contract for the reader: subclasses supply init and the content, chapter and
 * chapter-list loading.
 */
abstract class ReadPresenter : a() {

    abstract fun init()

    abstract fun loadContent(content: String)

    abstract fun loadChapter(book: BookInfo, chapter: BookChapter)

    abstract fun updateChapterList(book: BookInfo, chapters: List<BookChapter>)
}
