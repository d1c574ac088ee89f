package com.mivaro.tv.sdk.persistent;

import android.content.Context;

import com.mivaro.tv.sdk.logger.LogX;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写的辅助方法
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * False for a null path, a missing path or a directory.
     */
    public static boolean checkFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * A missing file throws FileNotFoundException instead of returning null; the caller closes the
     * stream.
     */
    public static InputStream openFileInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    /**
     * fileName is relative to the assets folder; the caller closes the stream.
     */
    public static InputStream openAssets(Context context, String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    /**
     * 把数据写到 path（不存在的目录会被创建），成功返回 true。
     *
     * @param fileName 只用于日志
     */
    public static boolean saveAsFile(byte[] data, String path, String fileName) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A bare file name has no parent and skips this step; if mkdirs() fails, no file is
        // opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogX.e("FileHelper", "saveAsFile() can not create dir for " + fileName);
            return false;
        }
        FileOutputStream out = null;
        try {
            // Truncates any existing file at path before writing.
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            LogX.je("FileHelper", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogX.je("FileHelper", e);
                }
            }
        }
    }
}
