/*
 * A contract for loading a book's chapter list through a callback and for saving a list under a
 * book id.
 */
package com.galnolix.reader.data

import com.galnolix.sugeng.model.bean.BookChapter

/**
 * 书籍目录的来源
 */
interface BookCatalogSource {
    fun loadCatalog(forceUpdate: Boolean, bookId: String, callback: DataLoadCallback?)

    fun saveCatalog(bookId: String, catalog: List<BookChapter>?)
}
