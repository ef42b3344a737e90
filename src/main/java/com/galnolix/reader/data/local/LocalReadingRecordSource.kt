/*
 * Stores and fetches per-book reading records in the app's DBFlow database. loadRecord runs an
 * asynchronous single-row query keyed on bookId and reports the row, or its absence, through
 * GetRecordCallback. saveRecord writes a record inside a database transaction. The companion
 * object hands out one shared instance until destroyInstance clears it.
 */
package com.galnolix.reader.data.local

import com.galnolix.reader.data.ReadingRecordSource
import com.galnolix.reader.data.bean.ReadingRecord
import com.galnolix.reader.data.bean.ReadingRecord_Table
import com.galnolix.sugeng.model.AppDatabase
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction

class LocalReadingRecordSource : ReadingRecordSource {

    override fun loadRecord(bookId: String, callback: ReadingRecordSource.GetRecordCallback?) {
        val query = SQLite.select().from(
                ReadingRecord::class.java
        ).where(ReadingRecord_Table.bookId.eq(bookId)).async()


        // The result callback must be registered before execute() below. The query then runs
        // asynchronously and answers with a null record when no row matches the bookId.
        query.querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<ReadingRecord> { transaction, record ->
            if (record != null) {
                callback?.onRecordLoaded(record)
            } else {
                callback?.onDataNotAvailable()
            }
        })

        query.execute()
    }

    override fun saveRecord(record: ReadingRecord) {
        FlowManager.getDatabase(AppDatabase::class.java).executeTransaction {
            record.save()
        }
    }

    override fun deleteRecord(bookId: String) {
    }

    companion object {
        private var instance: LocalReadingRecordSource? = null

        @JvmStatic
        fun getInstance(): LocalReadingRecordSource {
            if (instance == null) {
                instance = LocalReadingRecordSource()
            }
            return instance!!
        }

        @JvmStatic
        fun destroyInstance() {
            instance = null
        }

    }
}
