package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 搜索结果的一个筛选条件：字段名、显示名和可选值
 */
public class Filter implements Parcelable {

    private String fieldName;
    private String fieldNameDesc;
    /**
     * Value must be Parcelable with its own CREATOR, because the list is written and read as typed
     * Parcelables.
     */
    private ArrayList<Value> values;

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldNameDesc() {
        return fieldNameDesc;
    }

    public ArrayList<Value> getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
        dest.writeString(fieldNameDesc);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a null values list survives the round trip.
        dest.writeTypedList(values);
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            Filter f = new Filter();
            f.fieldName = in.readString();
            f.fieldNameDesc = in.readString();
            f.values = in.createTypedArrayList(Value.CREATOR);
            return f;
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
