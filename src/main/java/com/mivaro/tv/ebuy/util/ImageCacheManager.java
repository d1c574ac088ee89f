package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.tv.ebuy.util.cache.disk.DiskCacheFactory;
import com.mivaro.tv.ebuy.util.request.RequestQueueProvider;
import com.mivaro.tv.ebuy.util.volley.BitmapLruCache;

/**  
 *   
 * 图片缓存管理器  
 * 通过单例模式实现  
 *   
 */
public final class ImageCacheManager {
    /** 请求队列 **/
    private ImageLoader requestQueue;
    
    /** 缓存 **/
    private ImageLoader.ImageCache cache;
    
    private static ImageCacheManager instance;
    
    /**   
    * 图片缓存方式   
    */
    public enum CacheType {
        DISK, MEMORY
    }
    
    /**
     * Lazily creates the single instance on first call; there is no synchronization, so the first
     * call should happen on one thread.
     */
    public static ImageCacheManager getInstance(){
        if(instance == null){
            instance = new ImageCacheManager();
        }
        
        return instance;
    }

    /**
     * Use the cache key to get the bitmap. 
     * 
     * @param cacheKey
     * @return bitmap  
     */
    public final Bitmap getBitmap(String cacheKey) {
        try {
            // Entries are keyed by the decimal string of the key's hashCode, so two keys with
            // equal hash codes share one entry.
            return cache.getBitmap(String.valueOf(cacheKey.hashCode()));
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }


    /**
     * 初始化图片缓存
     * 
     * @param context 上下文环境
     * @param uniqueName 初始化缓存空间名
     * @param diskCacheSize 最大缓存空间
     * @param type 缓存类型
     */
    public final void init(Context context,
            String uniqueName, int diskCacheSize, CacheType type) {

        // MEMORY falls through into default, so any type other than DISK gets a BitmapLruCache
        // sized by diskCacheSize.
        switch (type) {
        case DISK:
            cache = DiskCacheFactory.create(context, uniqueName,
                    diskCacheSize);
            break;
        case MEMORY:
            cache = new BitmapLruCache(diskCacheSize);
            // 继续执行 default 分支
        default:
            cache = new BitmapLruCache(diskCacheSize);
            break;
        }

        // The request queue is rebuilt around the new cache on every init call.
        requestQueue = new ImageLoader(RequestQueueProvider.getRequestQueue(),
                cache);
    }


    /**
     * 初始化图片缓存；磁盘缓存按 format 和 quality 压缩保存图片。
     *
     * @param context 上下文环境
     * @param uniqueName 初始化缓存空间名
     * @param diskCacheSize 最大缓存空间
     * @param format 磁盘缓存的图片格式
     * @param quality 磁盘缓存的压缩质量
     * @param type 缓存类型
     */
    public final void init(Context context, String uniqueName, int diskCacheSize,
            Bitmap.CompressFormat format, int quality, CacheType type) {
        if (type == CacheType.DISK) {
            cache = DiskCacheFactory.create(context, uniqueName, diskCacheSize, format, quality);
            requestQueue = new ImageLoader(RequestQueueProvider.getRequestQueue(), cache);
        } else {
            init(context, uniqueName, diskCacheSize, type);
        }
    }

    /**
     * 缓存图片
     * 
     * @param cacheKey 缓存唯一key
     * @param data 图片数据
     */
    public final void putBitmap(String cacheKey, Bitmap data) {
        try {
            // Stores only when no bitmap is present, so an existing entry for the same hashed key
            // is never replaced.
            if (cache.getBitmap(String.valueOf(cacheKey.hashCode())) == null) {

                // 不存在当前key，则缓存
                cache.putBitmap(String.valueOf(cacheKey.hashCode()), data);
            }
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }
}
