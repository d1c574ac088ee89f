/*
 * Loads bitmaps from a file path or from raw resources, and keeps resource bitmaps in a shared
 * in-memory LRU cache keyed by the resource id as a string. setImageSelector gets a normal and a
 * focused image through getCacheBitmap and swaps them on the view as focus changes. getCacheBitmap
 * decodes through decodeSampledBitmapFromResource only on a cache miss. Decode failures, including
 * out-of-memory errors, are logged and turned into a null bitmap.
 */
package com.mivaro.tv.ebuy.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.volley.BitmapLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Set once when the class loads, so the application instance must already exist before any
     * method here is first used.
     */
    private static  Context mContext = SuningTVEBuyApplication.instance();

    public static Bitmap getBitmapFromSd(String filePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        // 12 * 1024 = 12288 bytes of scratch buffer for the decoder, allocated again on every
        // call.
        options.inTempStorage = new byte[12 * 1024];
        //根据文件地址构建一个文件路径，对应的是SD卡路径。
        File file = new File(filePath);
        FileInputStream fs = null;

        options.inInputShareable = true;

        //这个对图像进行解码
        Bitmap bmap = null;
        try {
            fs = new FileInputStream(file);
            // The stream is closed in finally whether decoding succeeds, returns null or throws.
            bmap = BitmapFactory.decodeFileDescriptor(
                    fs.getFD(), null, options);
        } catch (OutOfMemoryError e) {
            LogUtil.logException(e);
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    LogUtil.logException(e);
                }
            }
        }
        return bmap;
    }

    public static Bitmap getCacheBitmap(int drawable){
        ImageCache imageCache = ImageCache.getInstance(mContext);
        // The key is the resource id in decimal, e.g. id 2130837504 becomes "2130837504"; the same
        // string is used when storing.
        Bitmap imageNormal = imageCache.getBitmapFromMemCache(""+drawable);
        if (imageNormal == null) {
            imageNormal = decodeSampledBitmapFromResource(drawable);
            // A failed decode gives null, which addBitmapToCache ignores, so the next call for
            // that id decodes again.
            imageCache.addBitmapToCache(drawable+"", imageNormal);
        }
        return  imageNormal;
    }

    public static void setImageSelector(final  ImageView imageView,final int drawableNormal, final int drawableFocused){
        // Both bitmaps are fetched up front and held by the listener, so they stay referenced
        // while the view keeps it, even after the cache evicts them.
        final Bitmap bitmapNormal =  getCacheBitmap(drawableNormal);
        final Bitmap bitmapFocused = getCacheBitmap(drawableFocused);
        imageView.setImageBitmap(bitmapNormal);
        // Replaces any focus listener already set on this view.
        imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imageView.setImageBitmap(bitmapFocused);
                } else {
                    imageView.setImageBitmap(bitmapNormal);
                }
            }
        });
    }


    private static Bitmap decodeSampledBitmapFromResource(int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[12 * 1024];
        try {
            InputStream inputStream = mContext.getResources().openRawResource(resId);;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            LogUtil.logException(e);
        }catch (OutOfMemoryError e) {
            LogUtil.logException(e);
        }
        return null;
    }

    /**
     * 以资源 id 字符串为键的图片内存缓存（按字节计大小），进程内一个实例。
     */
    static final class ImageCache extends BitmapLruCache {

        private static ImageCache sInstance;

        private ImageCache(int maxBytes) {
            super(maxBytes);
        }

        /** 取共用的实例，大小为可用内存的八分之一 */
        static synchronized ImageCache getInstance(Context context) {
            if (sInstance == null) {
                // For example, a 256 MB maximum heap gives a 32 MB cache limit.
                sInstance = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 8));
            }
            return sInstance;
        }

        Bitmap getBitmapFromMemCache(String key) {
            // A null key returns null instead of being passed to get.
            return key == null ? null : get(key);
        }

        /** 键或图片为 null 时不缓存 */
        void addBitmapToCache(String key, Bitmap bitmap) {
            if (key != null && bitmap != null) {
                put(key, bitmap);
            }
        }
    }
}
