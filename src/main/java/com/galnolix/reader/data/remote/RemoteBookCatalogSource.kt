/*
 * Fetches a book's chapter catalog from the network through the shared API client and reports it
 * to a DataLoadCallback. loadCatalog enqueues an asynchronous Retrofit call, so it returns at once
 * and the result arrives later on the callback. saveCatalog stores nothing. The companion object
 * hands out one shared instance until destroyInstance clears it.
 */
package com.galnolix.reader.data.remote

import com.galnolix.reader.data.BookCatalogSource
import com.galnolix.reader.data.DataLoadCallback
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.bean.BookChapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RemoteBookCatalogSource : BookCatalogSource {

    /**
     * forceUpdate is not read; every call issues a network request, and the callback fires once,
     * on a response or on a failure.
     */
    override fun loadCatalog(forceUpdate: Boolean, bookId: String, callback: DataLoadCallback?) {
        APIManager.get().api.getBookCatalog(bookId)
                .enqueue(object : Callback<List<BookChapter>> {
                    override fun onResponse(call: Call<List<BookChapter>>, response: Response<List<BookChapter>>) {
                        // body() is null for a non-2xx HTTP status as well as for an empty body.
                        // So a response such as a 404 ends in onDataNotAvailable, just like a
                        // network failure.
                        val chapters = response.body()
                        if (chapters != null) {
                            callback?.onRecordLoaded(chapters)
                        } else {
                            callback?.onDataNotAvailable()
                        }
                    }

                    override fun onFailure(call: Call<List<BookChapter>>, t: Throwable) {
                        callback?.onDataNotAvailable()
                    }
                })
    }

    override fun saveCatalog(bookId: String, catalog: List<BookChapter>?) {
    }

    companion object {
        private var instance: RemoteBookCatalogSource? = null

        @JvmStatic
        fun getInstance(): RemoteBookCatalogSource {
            if (instance == null) {
                instance = RemoteBookCatalogSource()
            }
            return instance!!
        }

        @JvmStatic
        fun destroyInstance() {
            instance = null
        }
    }
}
