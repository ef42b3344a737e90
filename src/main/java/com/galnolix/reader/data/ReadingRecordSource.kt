/*
 * Loads, saves and deletes a book's reading record by book id. Loading answers through
 * GetRecordCallback, either with the record or with onDataNotAvailable.
 */
package com.galnolix.reader.data

import com.galnolix.reader.data.bean.ReadingRecord

/**
 * 阅读进度的来源
 */
interface ReadingRecordSource {
    fun loadRecord(bookId: String, callback: GetRecordCallback?)

    fun saveRecord(record: ReadingRecord)

    fun deleteRecord(bookId: String)

    interface GetRecordCallback {
        fun onRecordLoaded(record: ReadingRecord)

        fun onDataNotAvailable()
    }
}
