package com.galnolix.sugeng.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class BookInfo implements Parcelable {
    public String bid;
    public String uid;
    public String title;
    public String authorNameStr;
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
    public String lastChapterJson;
    public String updated;
    public String lastRead;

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
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), BookInfo.class);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };
}
