/*
 * Loads bitmaps for image URLs and passes them to an ImageLoadCallBack. Both loadDrawableCache
 * overloads first check a memory cache owned by the caller and return a hit at once. On a miss
 * they return null and queue work on a five-thread pool; the result goes back through a Handler on
 * the calling thread and from there to the callback. The HashMap variant also keeps a copy on
 * disk, named by getImageName. loadDrawableCacheSaveSdOrDate does its disk-or-network fetch on the
 * calling thread, and recycleBitmap frees a HashMap cache and shuts the pool down, after which
 * cache misses get no callback.
 */
package com.mivaro.tv.ebuy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.image.Paths;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.ebuy.util.FunctionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络异步加载图片Class
 */
public class AsyncImageLoader {
    /**
     * Set only by the constructors that take a Context.
     */
    private Context context;

    /**
     * Format used when writing downloaded bitmaps to disk. Worker tasks read it when they run, so
     * a change made before a queued task starts applies to that task.
     */
    private Bitmap.CompressFormat mBitmapType = Bitmap.CompressFormat.JPEG/** default */;

    public void setBitmapCompressFormat(Bitmap.CompressFormat type) {
        mBitmapType = type;
    }

    /**
     * One pool serves every load on this instance; once recycleBitmap shuts it down, later misses
     * queue nothing.
     */
    ExecutorService executorService;

    public AsyncImageLoader() {
        executorService = Executors.newFixedThreadPool(5);
    }

    public AsyncImageLoader(Context context) {
        this(context, 5);
    }

    public AsyncImageLoader(Context context, int pool) {
        this.context = context;
        executorService = Executors.newFixedThreadPool(5);
    }

    /**
     * loadDrawableCache[网络异步加载图片(小图)]
     * 
     * @param isNoCompression
     * @param imageCache
     * @param imgUrl
     * @param imageloadCallBack
     * @return Bitmap
     */
    public synchronized Bitmap loadDrawableCache(final boolean isNoCompression,
            final HashMap<String, SoftReference<Bitmap>> imageCache,
            final String imgUrl, final ImageLoadCallBack imageloadCallBack) {
        // A null or empty URL returns null and never calls back. The instance lock makes calls on
        // one loader run one at a time. The class lock guards the shared map against the puts made
        // by worker threads below.
        if (!"".equals(imgUrl) && imgUrl != null) {
            // 如果缓存过就从缓存中取出数据
            synchronized (AsyncImageLoader.class) {
                if (imageCache != null) {
                    SoftReference<Bitmap> softReference = imageCache
                            .get(imgUrl);
                    // A cleared soft reference or a recycled bitmap counts as a miss, so the image
                    // is loaded again.
                    if (softReference != null && softReference.get() != null) {
                        Bitmap d = softReference.get();
                        if (!d.isRecycled()) {
                            return d;
                        }
                    }
                }
            }

            // Created on the calling thread, so that thread needs a Looper (the main thread has
            // one). Worker messages are handled there: what 0 calls the callback, and any other
            // value only logs.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == 0) {
                        imageloadCallBack.loaded((Bitmap) message.obj, imgUrl);
                    } else {
                        Log.i("AsynImageLoader", "download image error");
                    }
                }
            };
            // A shut-down pool skips the load, so the method returns null and no callback follows.
            if (!executorService.isShutdown()) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try {
                            // The file name comes from the URL's last two path segments, so two
                            // URLs that differ only earlier in the path share one disk file.
                            String imageName = getImageName(imgUrl);
                            String imagePath = Paths.networkCacheDirectory()
                                    + File.separator + imageName;
                            // A disk hit is decoded by one of two helpers, chosen by
                            // isNoCompression. A miss downloads the image and writes the file in
                            // mBitmapType's format.
                            if (SuningFunctionUtils.isExists(imagePath)) {
                                if (isNoCompression) {
                                    bitmap = SuningFunctionUtils
                                            .getBitmapFromSd(imagePath);
                                } else {
                                    bitmap = FunctionUtils
                                            .getBitmapFromSd(imagePath);
                                }
                            } else {
                                bitmap = SuningFunctionUtils
                                        .returnBitmap(imgUrl);
                                SuningFunctionUtils.saveMyBitmap(imagePath,
                                        bitmap, true, mBitmapType);
                            }
                            // Only a non-null bitmap is cached, but the message below is sent
                            // either way, so the callback can receive null.
                            if (bitmap != null) {
                                if (imageCache != null) {
                                    synchronized (AsyncImageLoader.class) {
                                        imageCache.put(imgUrl,
                                                new SoftReference<Bitmap>(bitmap));
                                    }
                                }
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = bitmap;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            // If the bitmap was obtained before the failure, for example when
                            // writing the file throws, it is still cached and delivered. Otherwise
                            // what 1 is sent and the callback is not called.
                            if (bitmap != null) {
                                if (bitmap != null) {
                                    if (imageCache != null) {
                                        synchronized (AsyncImageLoader.class) {
                                            imageCache
                                                    .put(imgUrl,
                                                            new SoftReference<Bitmap>(
                                                                    bitmap));
                                        }
                                    }
                                    Message msg = handler.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = bitmap;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                handler.sendMessage(msg);
                                LogX.e("Exception", e.getMessage());
                            }
                        }
                    }
                });
            }

        }
        return null;
    }

    /**
     * loadDrawableCache[网络异步加载图片(小图)]
     * 
     * @param isNoCompression
     * @param imageCache
     * @param imgUrl
     * @param imageloadCallBack
     * @return Bitmap
     */
    public synchronized Bitmap loadDrawableCache(final boolean isNoCompression,
            final LruCache imageCache, final String imgUrl,
            final ImageLoadCallBack imageloadCallBack) {
        // Same flow as the HashMap overload, with an LruCache and no disk step: a miss always goes
        // to the network, and a null or empty URL returns null with no callback.
        if (!"".equals(imgUrl) && imgUrl != null) {
            // 如果缓存过就从缓存中取出数据
            synchronized (AsyncImageLoader.class) {
                if (imageCache != null) {
                    // The raw LruCache value is cast to Bitmap, so the caller's cache must hold
                    // Bitmap values under URL keys.
                    Bitmap d = (Bitmap) imageCache.get(imgUrl);
                    if (d != null && !d.isRecycled()) {
                        return d;
                    }
                }
            }

            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == 0) {
                        imageloadCallBack.loaded((Bitmap) message.obj, imgUrl);
                    } else {
                        Log.i("AsynImageLoader", "download image error");
                    }
                }
            };
            if (!executorService.isShutdown()) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try {
                            bitmap = SuningFunctionUtils.returnBitmap(imgUrl);
                            if (bitmap != null) {
                                if (imageCache != null) {
                                    imageCache.put(imgUrl, bitmap);
                                }
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = bitmap;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            // A bitmap is non-null here only when a step after the download threw,
                            // and it is then still delivered. Otherwise what 1 is sent and the
                            // callback is not called.
                            if (bitmap != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = 0;
                                msg.obj = bitmap;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                handler.sendMessage(msg);
                                LogX.e("Exception", e.getMessage());
                            }
                        }
                    }
                });
            }

        }
        return null;
    }

    /**
     * loadDrawableCacheSaveSdOrDate[直接保存Sd卡或者内存的图片到缓存]
     * 
     * @param imgUrl
     * @param imageloadCallBack
     * @return Bitmap
     */
    public synchronized Bitmap loadDrawableCacheSaveSdOrDate(
            final String imgUrl, final ImageLoadCallBack imageloadCallBack) {
        // Runs entirely on the calling thread: the disk read or network fetch blocks, and the
        // callback is called directly before the method returns null. A null or empty URL does
        // nothing.
        if (!"".equals(imgUrl) && imgUrl != null) {
            // 如果缓存过就从缓存中取出数据
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == 0) {
                        imageloadCallBack.loaded((Bitmap) message.obj, imgUrl);
                    } else {
                        Log.i("AsynImageLoader", "download image error");
                    }
                }
            };
            // The file is looked up under getCacheDirectory of the application instance, named the
            // same way as in the HashMap overload.
            String imageName = getImageName(imgUrl);
            String imagePath = getCacheDirectory(
                    SuningEBuyApplication.getInstance())
                    + File.separator + imageName;
            Bitmap bitmap;
            if (SuningFunctionUtils.isExists(imagePath)) {
                LogX.e(this, "has cache bitmap......");
                bitmap = SuningFunctionUtils
                        .decodeBitmapFromSDCard(imagePath);
            } else {
                LogX.e(this, " no cache bitmap......");
                bitmap = SuningFunctionUtils.returnBitmap(imgUrl);
                // A failed write is only printed; the fetched bitmap is still passed to the
                // callback.
                try {
                    SuningFunctionUtils.saveMyBitmap(imagePath, bitmap, false,
                            mBitmapType);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            imageloadCallBack.loaded(bitmap, imgUrl);

        }
        return null;
    }

    /**
     * Prefers the app folder on external storage when storage is mounted and the folder can be
     * created. Otherwise it falls back to the context's internal cache directory.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        // Builds <external storage>/Android/data/<package>/cache.
        File dataDir = new File(new File(
                Environment.getExternalStorageDirectory(), "Android"), "data");

        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // 如果缓存目录不存在  
        // .nomedia文件:作用是使媒体文件扫描程序忽略该该目录的内容  
        if (!appCacheDir.exists()) {  
            // A failed mkdirs returns null so the caller falls back. The .nomedia marker is made
            // only when this call creates the folder, and a failure to write it is only logged; a
            // folder that already exists is returned as it is.
            if (!appCacheDir.mkdirs()) {  
                appCacheDir = null;  
            }else {
				try {
					new File(appCacheDir, ".nomedia").createNewFile();
				} catch (IOException e) {
					 LogX.e("IOException", e.getMessage());
				}
			}
        }  
        return appCacheDir;
    }

    /**
     * getImageName[将网络路径的最后两段拼接成图片名称，并去掉.jpg和.png]
     * 
     * @param url
     * @return String
     */
    public String getImageName(String url) {
        // Example: "x/y/a/b.jpg" splits into ["x", "y", "a", "b.jpg"]; with four parts it joins
        // "a" and "b.jpg" and strips to "ab". A URL with two or fewer parts yields an empty name,
        // and a null URL throws.
        String imageName = "";
        String[] urlSubStr = url.split("/");
        if (urlSubStr.length > 2) {
            imageName = urlSubStr[urlSubStr.length - 2]
                    + urlSubStr[urlSubStr.length - 1];
            // replace removes every occurrence, not only a suffix, so "a.png.jpg" becomes "a".
            imageName = imageName.replace(".jpg", "");
            imageName = imageName.replace(".png", "");
        }
        return imageName;
    }

    /**
     * recycleBitmap[回收SoftReference的bitmap]
     * 
     * @param imageCache
     */
    public synchronized void recycleBitmap(
            HashMap<String, SoftReference<Bitmap>> imageCache) {
        // Bitmaps still held elsewhere are recycled too, so views must not draw them after this.
        // The pool is shut down even when the map is null or empty, so this loader starts no new
        // loads afterwards.
        if (imageCache != null && imageCache.size() > 0) {
            Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = imageCache
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, SoftReference<Bitmap>> entry = iter.next();
                SoftReference<Bitmap> softReference = entry.getValue();
                if (softReference != null && softReference.get() != null) {
                    Bitmap d = softReference.get();
                    if (d != null) {
                        if (!d.isRecycled()) {
                            LogX.i(this,
                                    "recycleBitmap bitmap is recycled--------->");
                            d.recycle();
                        }
                    }
                }
            }
        }
        if (imageCache != null) {
            imageCache.clear();
        }
        executorService.shutdown();
    }

}
