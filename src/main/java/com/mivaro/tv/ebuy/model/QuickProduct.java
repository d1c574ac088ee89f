/*
 * Serializable holder for one product offer's text values, all kept as strings, plus a decoded
 * picture.
 */
package com.mivaro.tv.ebuy.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class QuickProduct implements Serializable{

    private static final long serialVersionUID = 1L;
    public String imgQuickUri;
    /**
     * Marked transient because Bitmap is not Serializable; without it, serializing this object
     * would fail, and after deserialization the field is null.
     */
    public transient Bitmap goodsPicture;
    public String productId;
    public String startTime;
    public String endTime;
    public String limitCount;
    public String leftCount;
    public String curTime;
    public String quickName;
    public String productCode;
    public String groupId;
    public String productDes;
    public String price;
    public String ebuyPrice;
    public String rushPurActScope;
}
