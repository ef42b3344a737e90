/*
 * One DBFlow row per reading session in AppDatabase; BaseModel supplies its save and load calls.
 */
package com.galnolix.reader.data.bean

import com.galnolix.sugeng.model.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * 一次阅读时长记录
 */
@Table(database = AppDatabase::class)
class ReadTimeRecord : BaseModel() {
    /**
     * Auto-incremented key, kept in the column named _id; it stays 0 until the row is inserted.
     */
    @PrimaryKey(autoincrement = true)
    @Column(name = "_id")
    var id: Long = 0

    @Column
    var uid: Int = 0

    @Column
    var bid: String? = null

    @Column
    var startTime: String? = null

    @Column
    var duration: Int = 0

    @Column
    var content: String = ""
}
