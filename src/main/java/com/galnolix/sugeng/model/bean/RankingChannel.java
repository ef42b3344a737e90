/*
 * Ranking channel, pairing a display title with a type id, filled by Gson from the JSON keys
 * type_name and type and passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor both handle title first and typeId second, and must keep that order.
 */
package com.galnolix.sugeng.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RankingChannel implements Parcelable {
    @SerializedName("type_name")
    public String title;
    @SerializedName("type")
    public String typeId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.typeId);
    }

    public RankingChannel() {
    }

    /**
     * Builds a channel in code without JSON; either argument may be null, since the Parcel round
     * trip handles null strings.
     */
    public RankingChannel(String title, String typeId) {
        this.title = title;
        this.typeId = typeId;
    }

    protected RankingChannel(Parcel in) {
        this.title = in.readString();
        this.typeId = in.readString();
    }

    /**
     * Android looks up this static field to rebuild channels through the Parcel constructor.
     */
    public static final Parcelable.Creator<RankingChannel> CREATOR = new Parcelable.Creator<RankingChannel>() {
        @Override
        public RankingChannel createFromParcel(Parcel source) {
            return new RankingChannel(source);
        }

        @Override
        public RankingChannel[] newArray(int size) {
            return new RankingChannel[size];
        }
    };
}
