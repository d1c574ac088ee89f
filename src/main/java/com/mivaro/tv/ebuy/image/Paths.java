/*
 * Builds storage paths by appending fixed folder names to the external storage root.
 * networkDirectory contains cacheDirectory, which in turn contains networkCacheDirectory.
 */
package com.mivaro.tv.ebuy.image;

import android.os.Environment;

public class Paths {


    //将缓存加载到SDCARD卡上的路径    外部存储器的绝对路径
    public static String networkCacheDirectory() {
        return cacheDirectory() + "/cache";
    }

    public static String networkDirectory() {
        return Environment.getExternalStorageDirectory()+ "/suning.ebuy";
    }

    /***
     * 存储在SDCARD上
     */
    //获取sdcard上的图片目录
    public static String cacheDirectory() {
        return Environment.getExternalStorageDirectory()  + "/suning.ebuy/image";
    }

    /**
     * Uses a separate folder spelled suninge.buy, so it lies outside the tree of the other three
     * methods.
     */
    public static String cacheDirectorye() {
        return Environment.getExternalStorageDirectory() + "/suninge.buy/ebuy_image";
    }

}
