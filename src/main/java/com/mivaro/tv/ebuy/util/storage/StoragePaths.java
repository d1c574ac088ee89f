package com.mivaro.tv.ebuy.util.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 应用的存储目录与可用空间。
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    /**
     * 应用缓存目录下的子目录（不存在时建立）：外部存储可用时在外部缓存目录下，否则在内部缓存目录下。
     */
    public static File getDirectory(Context context, String name) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null even when storage is mounted, hence the fallback
            // below.
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir;
    }

    /** path 所在分区的可用字节数，取不到时为 0 */
    public static long getAvailableSize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
