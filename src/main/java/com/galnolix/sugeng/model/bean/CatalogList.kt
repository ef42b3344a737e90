/*
 * A book's table of contents cached in DBFlow, one row per bid. Only the chapters JSON is stored;
 * setting chapterList serialises it into chapters in the same step. A row read back fills chapters
 * alone and leaves chapterList null until it is assigned.
 */
package com.galnolix.sugeng.model.bean

import com.galnolix.sugeng.model.AppDatabase
import com.google.gson.Gson
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction

/**
 * 一本书的目录，章节列表以 JSON 存在 chapters 中
 */
@Table(database = AppDatabase::class)
class CatalogList : BaseModel() {
    @PrimaryKey
    @Column
    var bid: String = ""

    @Column
    var chapters: String? = null

    var chapterList: List<BookChapter>? = null
        set(value) {
            field = value
            // Assigning null stores the JSON text null, not SQL NULL.
            chapters = Gson().toJson(value)
        }

    companion object {
        @JvmStatic
        fun hasRecord(bid: String, callback: QueryTransaction.QueryResultSingleCallback<CatalogList>) {
            SQLite.select().from(CatalogList::class.java).where(CatalogList_Table.bid.eq(bid))
                    .async().querySingleResultCallback(callback).execute()
        }

        @JvmStatic
        fun saveAsync(catalog: CatalogList) {
            // Saves in an asynchronous transaction, so the call returns before the row is written.
            FlowManager.getDatabase(AppDatabase::class.java).beginTransactionAsync { catalog.save() }.build().execute()
        }
    }
}
