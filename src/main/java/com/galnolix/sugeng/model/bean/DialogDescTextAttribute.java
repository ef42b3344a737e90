/*
 * Styling for one span of dialog text, passed between components as a Parcelable. Every field is a
 * nullable Integer written with writeValue, which records null as well, and read back with
 * readValue. The constructor and writeToParcel must list the fields in identical order, or values
 * land in the wrong fields.
 */
package com.galnolix.sugeng.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 弹框描述中 [changeTxtStart, changeTxtEnd) 一段的字号(dp)与颜色资源 */
public class DialogDescTextAttribute implements Parcelable {
    public Integer size;
    public Integer changeTxtColos;
    public Integer changeTxtStart;
    public Integer changeTxtEnd;

    public DialogDescTextAttribute() {
    }

    protected DialogDescTextAttribute(Parcel in) {
        // A null class loader is enough for boxed Integers; the order size, colour, start, end
        // mirrors writeToParcel.
        size = (Integer) in.readValue(null);
        changeTxtColos = (Integer) in.readValue(null);
        changeTxtStart = (Integer) in.readValue(null);
        changeTxtEnd = (Integer) in.readValue(null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(size);
        dest.writeValue(changeTxtColos);
        dest.writeValue(changeTxtStart);
        dest.writeValue(changeTxtEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogDescTextAttribute> CREATOR = new Creator<DialogDescTextAttribute>() {
        @Override
        public DialogDescTextAttribute createFromParcel(Parcel in) {
            return new DialogDescTextAttribute(in);
        }

        @Override
        public DialogDescTextAttribute[] newArray(int size) {
            return new DialogDescTextAttribute[size];
        }
    };
}
