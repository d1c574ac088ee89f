/*
 * Abstract base for goods. Subclasses supply six String accessors, including price and collect
 * time, and must also implement Parcelable's writeToParcel and describeContents.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcelable;

public abstract class BaseGood implements Parcelable {
    public abstract String getGoodId();

    public abstract String getGoodName();

    public abstract String getGoodNumber();

    public abstract String getGoodPrice();

    public abstract String getGoodCollectTime();

    public abstract String getGoodPicture();
}
