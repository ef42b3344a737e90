/*
 * A book both as shown on screen and as a bookshelf row in the DBFlow database. Only the @Column
 * fields are stored, keyed by bid together with uid, so the same book can sit once on each user's
 * shelf. Description, tags, latestChapter and the other plain fields live only in memory.
 * BookShelfDataRepo copies latestChapter into lastChapterJson before saving. Parcelling writes the
 * whole object as one Gson JSON string rather than field by field.
 */
package com.galnolix.sugeng.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnolix.sugeng.model.AppDatabase;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;

/** 书籍；书架上每个用户一行（bid + uid） */
@Table(database = AppDatabase.class)
public class BookInfo extends BaseModel implements Parcelable {
    @PrimaryKey
    @Column
    public String bid;
    @PrimaryKey
    @Column
    public String uid;
    @Column
    public String title;
    @Column
    public String authorNameStr;
    @Column
    public String poster;
    public String description;
    public String recDesc;
    public String bookStatusStr;
    public List<String> categories;
    public List<String> tags;
    public boolean free;
    public int pv;
    public Integer tipTotal;
    public Integer monthVoteCount;
    public BookChapter latestChapter;
    public String latestChapterTip;
    @Column
    public String lastChapterJson;
    @Column
    public String updated;
    @Column
    public String lastRead;

    /** 该用户书架上有这本书时回调其记录，否则回调 null */
    public static void hasRecord(String bid, String uid, QueryTransaction.QueryResultSingleCallback<BookInfo> callback) {
        // The query runs through DBFlow's async transaction, so the answer arrives later in the
        // callback and never as a return value.
        SQLite.select().from(BookInfo.class).where(BookInfo_Table.bid.eq(bid), BookInfo_Table.uid.eq(uid))
                .async().querySingleResultCallback(callback).execute();
    }

    public String getBid() {
        return bid;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes out as a single JSON string, so createFromParcel must read exactly
        // one string back; flags are ignored.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel source) {
            // Builds a fresh instance from that JSON, not the object that was written.
            return new Gson().fromJson(source.readString(), BookInfo.class);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };
}
