/*
 * Saved reading position of one book, stored as a DBFlow row in AppDatabase.
 */
package com.galnolix.reader.data.bean

import com.galnolix.sugeng.model.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * 一本书的阅读进度
 */
@Table(database = AppDatabase::class)
class ReadingRecord : BaseModel() {
    /**
     * bookId is the only key, so each book has at most one row.
     */
    @PrimaryKey
    @Column
    var bookId: String = ""

    @Column
    var chapterPos: Int = 0

    @Column
    var chapterId: String = ""

    /**
     * Chapter character range of the saved page.
     */
    @Column
    var startElement: Int = 0

    @Column
    var endElement: Int = 0
}
