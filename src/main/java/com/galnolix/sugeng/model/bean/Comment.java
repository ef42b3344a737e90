/*
 * Comment data object that Gson fills from JSON, with snake_case keys mapped through
 * SerializedName, and that Android passes between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order and with the same types, so
 * adding a field means adding it at matching positions in both. Nested replies in subComments are
 * Comment objects too, so they are written and read through this same code.
 */
package com.galnolix.sugeng.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnolix.sugeng.app.account.User;

import java.util.ArrayList;
import java.util.List;

public class Comment implements Parcelable {
    public String content;
    public int id;
    public String created;
    public String createdFormated;
    public User user;
    @com.google.gson.annotations.SerializedName("reply_id")
    public int replyId;
    @com.google.gson.annotations.SerializedName("reply_user")
    public User replyUser;
    @com.google.gson.annotations.SerializedName("like_count")
    public int likeCount;
    @com.google.gson.annotations.SerializedName("sub_comment_count")
    public int subCommentCount;
    @com.google.gson.annotations.SerializedName("sub_comments")
    public List<Comment> subComments;
    @com.google.gson.annotations.SerializedName("is_host")
    public boolean isHost;
    @com.google.gson.annotations.SerializedName("is_liked")
    public boolean isLiked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeString(this.created);
        dest.writeString(this.createdFormated);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.replyId);
        dest.writeParcelable(this.replyUser, flags);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.subCommentCount);
        // writeList writes each element with its class, and the read side rebuilds the elements
        // using Comment's class loader.
        dest.writeList(this.subComments);
        // Each boolean is stored as a single byte, 1 for true and 0 for false; the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.isHost ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
    }

    public Comment() {
    }

    protected Comment(Parcel in) {
        this.content = in.readString();
        this.id = in.readInt();
        this.created = in.readString();
        this.createdFormated = in.readString();
        // User's class loader is passed so the Parcel can find the class of the nested Parcelable
        // user and replyUser.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.replyId = in.readInt();
        this.replyUser = in.readParcelable(User.class.getClassLoader());
        this.likeCount = in.readInt();
        this.subCommentCount = in.readInt();
        // A fresh list is always created before reading, because readList fills an existing list
        // rather than returning one.
        this.subComments = new ArrayList<>();
        in.readList(this.subComments, Comment.class.getClassLoader());
        this.isHost = in.readByte() != 0;
        this.isLiked = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to unparcel Comments; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
