/*
 * A bookmark row stored through DBFlow, which can also be passed between components as a
 * Parcelable.
 */
package com.galnolix.reader.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.galnolix.sugeng.model.AppDatabase
import com.google.gson.Gson
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.BaseModel
import io.reactivex.Single

/**
 * 书签
 */
@Table(database = AppDatabase::class)
class BookMark : BaseModel(), Parcelable {
    /**
     * Stays 0 until the row is inserted; the table adapter then writes the database-assigned id
     * back.
     */
    @PrimaryKey(autoincrement = true)
    @Column
    @JvmField
    var id: Long = 0

    @Column
    @JvmField
    var bookId: String? = null

    @Column
    @JvmField
    var chapterName: String? = null

    @Column
    @JvmField
    var chapterId: String? = null

    @Column
    @JvmField
    var parapghId: Int = 0

    @Column
    @JvmField
    var startElement: Int = 0

    @Column
    @JvmField
    var endElement: Int = 0

    /** 在数据库事务线程上保存 */
    fun saveAsync() {
        // Returns at once; save runs later inside an asynchronous transaction.
        FlowManager.getDatabase(AppDatabase::class.java).beginTransactionAsync { save() }.build().execute()
    }

    override fun describeContents() = 0

    /**
     * The whole object travels as one Gson JSON string, which createFromParcel parses back, so
     * every field, id included, survives the trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        // Lazy: the delete runs only on subscription, on whatever scheduler the subscriber uses,
        // and emits the result of delete.
        @JvmStatic
        fun deleteAsync(mark: BookMark): Single<Boolean> = Single.fromCallable { mark.delete() }

        @JvmField
        val CREATOR = object : Parcelable.Creator<BookMark> {
            override fun createFromParcel(source: Parcel): BookMark = Gson().fromJson(source.readString(), BookMark::class.java)

            override fun newArray(size: Int) = arrayOfNulls<BookMark>(size)
        }
    }
}
