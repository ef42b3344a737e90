package com.galnolix.sugeng.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils

import b.i.a.a.d.d

import com.galnolix.reader.data.bean.BookMark
import com.galnolix.reader.data.bean.BookMark_Table
import com.raizlabs.android.dbflow.sql.language.m
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * 书签
 */
class BookMarkViewModel(context: Application) : AndroidViewModel(context) {

    val bookMarks = MutableLiveData<List<BookMark>>()
    val bookId = MutableLiveData<String>()

    private val bookMarkListener = object : d.c<BookMark> {

        override fun a(model: BookMark, action: BaseModel.Action) {
            // This reloads for whatever bookId holds at call time. The model passed in is not used
            // to filter.
            queryBookMarks(bookId.value)
        }

        override fun b(table: Class<*>?, action: BaseModel.Action) {

        }
    }

    init {
        queryBookMarks(bookId.value)
        d.c().d(BookMark::class.java, bookMarkListener)
    }

    private fun queryBookMarks(bookId: String?) {

        // A null or empty id skips the query and leaves bookMarks unchanged.
        if (!TextUtils.isEmpty(bookId)) {
            val query = m.a()
                    .b(BookMark::class.java)
                    .s(BookMark_Table
                            .bookId.b(bookId))
                    .l()

            query.i { _, list ->
                bookMarks.value = list
            }

            query.h()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This passes the same listener instance as init, so both calls must refer to this one
        // object.
        d.c().g(BookMark::class.java,bookMarkListener)
    }
}
