/*
 * Receives a loaded bitmap, which may be null, and the URL requested.
 */
package com.mivaro.tv.ebuy.utils;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface ImageLoadCallBack{
    void loaded(Bitmap imageDrawable, String imagePath);
}
