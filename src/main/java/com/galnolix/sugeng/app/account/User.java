/*
 * Author record that travels in Intents and Bundles as a Parcelable. The parcel constructor must
 * read the fields in exactly the order writeToParcel writes them: id, then name, then avatar.
 */
package com.galnolix.sugeng.app.account;

import android.os.Parcel;
import android.os.Parcelable;

/** 用户（评论、消息的作者；登录用户见 UserInfo） */
public class User implements Parcelable {
    public int id;
    public String name;
    public String avatar;

    public User() {
    }

    /**
     * A new field has to go at the same position here and in writeToParcel, or later values are
     * read from the wrong slots.
     */
    protected User(Parcel in) {
        id = in.readInt();
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
