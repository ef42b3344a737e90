package com.galnolix.reader.reading

import app.reader.ReaderBase
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo

/**
 * Presenter contract for the reader: downloading chapters (a batch, or one to open), loading the
 * catalog and cancelling the downloads.
 */
abstract class ReadPresenter : ReaderBase() {

    abstract fun loadChapter(book: BookInfo?, bookChapters: List<BookChapter>?)

    abstract fun downloadAndOpenChapter(book: BookInfo?, chapter: BookChapter?)

    abstract fun loadCatalog(bookId: String?)

    abstract fun cancelJobs()
}
