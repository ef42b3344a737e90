/*
 * Reads and writes a book's chapter catalog through the CatalogList record store. loadCatalog
 * looks up the stored record for a book, decodes its chapters text from JSON with Gson into a list
 * of BookChapter, and reports the outcome to a DataLoadCallback. saveCatalog builds a new
 * CatalogList holding the chapters and book id and hands it to saveAsync. The companion object
 * hands out one shared instance until destroyInstance clears it.
 */
package com.galnolix.reader.data.local

import com.galnolix.reader.data.BookCatalogSource
import com.galnolix.reader.data.DataLoadCallback
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.CatalogList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LocalBookCatalogSource : BookCatalogSource {

    /**
     * The forceUpdate flag is not read; the answer always comes from the stored record for bookId,
     * delivered through the hasRecord callback.
     */
    override fun loadCatalog(forceUpdate: Boolean, bookId: String, callback: DataLoadCallback?) {
        CatalogList.hasRecord(bookId) { catalogContentsModel, catalogListModel ->
            if (catalogListModel != null) {
                try {
                    // Gson can return null here, for example when the stored text is null. That
                    // case goes to onDataNotAvailable below instead of being delivered as a list.
                    val chapters = Gson().fromJson<List<BookChapter>>(
                            catalogListModel.chapters,
                            object : TypeToken<List<BookChapter>>() {}.type
                    )
                    if (chapters != null) {
                        callback?.onRecordLoaded(chapters)
                    } else {
                        callback?.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    // A catalog that fails to parse counts as no stored record.
                    callback?.onDataNotAvailable()
                }
            } else {
                // No stored record exists for this bookId. Each branch of this lambda reports to
                // the callback once.
                callback?.onDataNotAvailable()
            }
        }
    }

    override fun saveCatalog(bookId: String, catalog: List<BookChapter>?) {
        val catalogListModel = CatalogList()
        try {
            catalogListModel.chapterList = catalog
            catalogListModel.bid = bookId
            CatalogList.saveAsync(catalogListModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        private var instance: LocalBookCatalogSource? = null

        @JvmStatic
        fun getInstance(): LocalBookCatalogSource {
            // The shared instance is created lazily on first use. After destroyInstance, the next
            // call builds a fresh one.
            if (instance == null) {
                instance = LocalBookCatalogSource()
            }
            return instance!!
        }

        @JvmStatic
        fun destroyInstance() {
            instance = null
        }
    }
}
