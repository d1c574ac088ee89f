package com.mivaro.tv.ebuy.image;

/**
 * 一张图片：类型（MIME）及其数据。
 */
public abstract class ZLSingleImage {

    private final String mMimeType;

    public ZLSingleImage(String mimeType) {
        mMimeType = mimeType;
    }

    /**
     * Declared final so subclasses cannot change the type fixed at construction.
     */
    public final String mimeType() {
        return mMimeType;
    }

    /** 图片数据，尚未取得时为 null */
    public abstract byte[] byteData();
}
