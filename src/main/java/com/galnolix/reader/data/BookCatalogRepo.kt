/*
 * Loads a book's chapter list by trying the remote source first and falling back to the local
 * source when the remote reports no data. Results are kept in a small in-memory cache keyed by
 * book id. A cached list is returned directly unless forceUpdate is set or the cached list is
 * empty; in either case the whole cache is cleared before going to the sources. Chapters fetched
 * from the remote are also written to the local source, and saving goes straight to the local
 * source. One shared instance comes from the companion.
 */
package com.galnolix.reader.data

import android.util.LruCache

import com.orhanobut.logger.Logger

import com.galnolix.reader.data.local.LocalBookCatalogSource
import com.galnolix.reader.data.remote.RemoteBookCatalogSource
import com.galnolix.sugeng.model.bean.BookChapter

import java.util.ArrayList

/**
 * Repo for catalog that will cache data and option choose data source.
 */
class BookCatalogRepo(
    private val localSource: BookCatalogSource,
    private val remoteSource: BookCatalogSource
) : BookCatalogSource {

    /**
     * With the default entry sizing, each book counts as one unit, so at most five books' chapter
     * lists are held, and the least recently used is dropped first.
     */
    var cache: LruCache<String, List<BookChapter>> = LruCache(5)

    /**
     * Set from forceUpdate at the start of every load and reset once the cache is cleared, so its
     * value only matters within a single loadCatalog call.
     */
    var cacheIsDirty = false

    companion object {
        private var INSTANCE: BookCatalogRepo? = null

        @JvmStatic
        fun getInstance(): BookCatalogRepo {
            return INSTANCE ?: let {
                INSTANCE = BookCatalogRepo(
                    LocalBookCatalogSource.getInstance(),
                    RemoteBookCatalogSource.getInstance()
                )
                // Built lazily on the first call from the local and remote singletons, then
                // reused.
                INSTANCE!!
            }
        }

        /**
         * Destroys the singleton instances of the local and remote sources.
         */
        @JvmStatic
        fun destroyInstance() {
            LocalBookCatalogSource.destroyInstance()
            RemoteBookCatalogSource.destroyInstance()
        }
    }

    override fun loadCatalog(forceUpdate: Boolean, bookId: String, callback: DataLoadCallback?) {
        val catalogList = cache.get(bookId)

        cacheIsDirty = forceUpdate
        if (catalogList != null && !forceUpdate) {
            Logger.i("catalog repo load from memory")
            if (!catalogList.isNullOrEmpty()) {
                Logger.i("memory cache catalog is empty bug!!")
                // The caller gets a copy, so changes it makes to the list do not alter the cached
                // entry.
                callback?.onRecordLoaded(ArrayList(catalogList))
                return
            } else {
                //force load from local or sever
                cacheIsDirty = true
            }
        }

        if (cacheIsDirty) {
            // evictAll drops every book's entry, not only the one for bookId.
            cache.evictAll()
            cacheIsDirty = false
        }

        remoteSource.loadCatalog(forceUpdate, bookId,
            object : DataLoadCallback {
                override fun onDataNotAvailable() {
                    // Reached only when the remote has nothing; forceUpdate is passed on
                    // unchanged.
                    localSource.loadCatalog(forceUpdate, bookId, object :
                        DataLoadCallback {
                        override fun onRecordLoaded(data: Any) {
                            if (data is List<*>) {
                                val chapters = ArrayList<BookChapter>()
                                chapters.addAll(data as List<BookChapter>)
                                // The cache holds a fresh ArrayList copy, and the unchecked cast
                                // assumes every element is a BookChapter.
                                cache.put(bookId, chapters)
                            }
                            Logger.i("catalog repo load from db")
                            callback?.onRecordLoaded(data)
                        }

                        override fun onDataNotAvailable() {
                            callback?.onDataNotAvailable()
                        }
                    })

                }

                override fun onRecordLoaded(data: Any) {
                    if (data is List<*>) {
                        val chapters = ArrayList<BookChapter>()
                        chapters.addAll(data as List<BookChapter>)
                        cache.put(bookId, chapters)
                        // The caller receives the remote list itself, while the cache keeps its
                        // own copy.
                        callback?.onRecordLoaded(data)
                        //save to local
                        localSource.saveCatalog(bookId, data)
                    }

                    Logger.i("catalog repo load from network")
                }
            }
        )
    }

    override fun saveCatalog(bookId: String, catalog: List<BookChapter>?) {
        localSource.saveCatalog(bookId, catalog)
    }
}
