/*
 * Keeps the bookmark list of one book in LiveData. loadBookMarks stores the book id and runs an
 * async DBFlow query, and a model-change listener reruns that query for the stored id whenever a
 * BookMark change is reported. The listener is registered at construction and removed in
 * onCleared.
 */
package com.galnolix.sugeng.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier

import com.galnolix.reader.data.bean.BookMark
import com.galnolix.reader.data.bean.BookMark_Table
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * 书签
 */
class BookMarkViewModel(context: Application) : AndroidViewModel(context) {

    val bookMarks = MutableLiveData<List<BookMark>>()
    val bookId = MutableLiveData<String>()

    private val bookMarkListener = object : DirectModelNotifier.ModelChangedListener<BookMark>() {

        override fun onModelChanged(model: BookMark, action: BaseModel.Action) {
            queryBookMarks(bookId.value)
        }

        override fun onTableChanged(table: Class<*>?, action: BaseModel.Action) {

        }
    }

    init {
        // bookId is still null at construction, so this query is skipped.
        queryBookMarks(bookId.value)
        DirectModelNotifier.get().registerForModelChanges(BookMark::class.java, bookMarkListener)
    }

    fun loadBookMarks(id: String) {
        // Set before querying so that later change callbacks reload the same book; as a LiveData
        // setValue, this must run on the main thread.
        bookId.value = id
        queryBookMarks(id)
    }

    private fun queryBookMarks(bookId: String?) {

        if (!TextUtils.isEmpty(bookId)) {
            val query = SQLite.select()
                    .from(BookMark::class.java)
                    .where(BookMark_Table
                            .bookId.eq(bookId))
                    .async()

            query.queryListResultCallback { _, list ->
                bookMarks.value = list
            }

            query.execute()
        }
    }

    override fun onCleared() {
        super.onCleared()
        DirectModelNotifier.get().unregisterForModelChanges(BookMark::class.java,bookMarkListener)
    }
}
