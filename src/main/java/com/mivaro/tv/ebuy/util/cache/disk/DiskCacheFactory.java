package com.mivaro.tv.ebuy.util.cache.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 建立以文件保存图片的缓存。
 */
public final class DiskCacheFactory {

    private DiskCacheFactory() {
    }

    /** PNG 格式、质量 100 的磁盘缓存 */
    public static ImageLoader.ImageCache create(Context context, String uniqueName, int maxBytes) {
        // PNG is lossless, so the encoder ignores the quality value of 100.
        return create(context, uniqueName, maxBytes, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * @param uniqueName 缓存目录名（在应用的缓存目录下）
     * @param maxBytes 缓存目录的最大字节数，超出时先删最早写入的文件
     */
    public static ImageLoader.ImageCache create(Context context, String uniqueName, int maxBytes,
            Bitmap.CompressFormat format, int quality) {
        // The directory is created if it is missing. maxBytes is widened to long for the running
        // total.
        return new DiskImageCache(StoragePaths.getDirectory(context, uniqueName), maxBytes, format, quality);
    }

    /**
     * 一张图片一个文件，文件名为缓存键。
     */
    static final class DiskImageCache implements ImageLoader.ImageCache {
        private final File dir;
        private final long maxBytes;
        private final Bitmap.CompressFormat format;
        private final int quality;

        DiskImageCache(File dir, long maxBytes, Bitmap.CompressFormat format, int quality) {
            this.dir = dir;
            this.maxBytes = maxBytes;
            this.format = format;
            this.quality = quality;
        }

        private File fileOf(String key) {
            // 键里可能有 URL 中的字符，换成文件名能用的
            return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
        }

        /**
         * Synchronized with putBitmap, so a read never overlaps a write made through this cache.
         */
        @Override
        public synchronized Bitmap getBitmap(String key) {
            File file = fileOf(key);
            // A missing file is a miss. A file that fails to decode also yields null.
            if (!file.isFile()) {
                return null;
            }
            return BitmapFactory.decodeFile(file.getPath());
        }

        @Override
        public synchronized void putBitmap(String key, Bitmap bitmap) {
            // A null bitmap writes nothing and does not trigger a trim.
            if (bitmap == null) {
                return;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(fileOf(key));
                bitmap.compress(format, quality, out);
            } catch (IOException e) {
                // A failed write is only logged. trim still runs afterwards.
                Logger.error(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger.error(e);
                    }
                }
            }
            // Trimming after every write brings the directory back to maxBytes or below.
            trim();
        }

        /** 超出大小时从最早修改的文件删起 */
        private void trim() {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            // The total covers every file in the directory, including the one just written.
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            if (total <= maxBytes) {
                return;
            }
            // Oldest modification time comes first. Comparing instead of subtracting avoids
            // overflow on long values.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.lastModified() < b.lastModified() ? -1 : (a.lastModified() == b.lastModified() ? 0 : 1);
                }
            });
            // Example: maxBytes 100 and files of 40, 50 and 30 bytes, oldest first, give a total
            // of 120. Deleting the 40-byte file leaves 80, and the loop stops.
            for (File f : files) {
                if (total <= maxBytes) {
                    break;
                }
                total -= f.length();
                f.delete();
            }
        }
    }
}
