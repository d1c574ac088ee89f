/*
 * Keeps two strings, an app channel and a home-page cache, in static fields and mirrors each to
 * its own text file in the "file" directory from StoragePaths. Setters store the field first and
 * then overwrite the file. Getters return the field when it is non-empty; otherwise they make sure
 * the file exists and read it back. I/O errors inside the getters and setters are caught and
 * printed, so callers get an empty string instead of an exception.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.util.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CacheFileStore {

    private static String appChannel;
    private static String homeCache;

    /**
     * 获取AppChannel
     */
    public static String getAppChannel(Context context) {
        // The value read from disk is returned but not kept in the field, so each call reads the
        // file again until the setter runs in this process; a missing file is created empty,
        // giving an empty result.
        if (TextUtils.isEmpty(appChannel)) {
            try {
                File file = new File(StoragePaths.getDirectory(
                        context, "file"), "appChannel.txt");
                ensureFileExists(file);
                return readFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return appChannel;
        }
    }

    /**
     * 设置AppChannel
     */
    public static void setAppChannel(Context context, String value) {
        // The field is set before writing, so later reads see the new value even if the file write
        // fails.
        appChannel = value;
        File file = new File(StoragePaths.getDirectory(
                context, "file"), "appChannel.txt");
        try {
            ensureFileExists(file);
            writeFile(value, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对目标文件的路径进行检查，判断该路径的文件是否存在，如果不存在就创建新文件。
     */
    private static boolean ensureFileExists(File file) {
        boolean isCreateSuccess = false;
        try {
            if (!file.exists()) {
                isCreateSuccess = file.createNewFile();
                Logger.warn("文件不存在，创建文件成功：");
            } else {
                Logger.warn("文件存在：");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCreateSuccess;
    }

    /**
     * Opening the stream truncates the file before the text is encoded as GBK, so a null content
     * throws, is caught, and leaves the file empty.
     */
    private static boolean writeFile(String content, File file) {
        Boolean isSuccess = Boolean.valueOf(false);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes("GBK"));
            fileOutputStream.close();
            isSuccess = Boolean.valueOf(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess.booleanValue();
    }

    public static String getHomeCache(Context context) {
        if (TextUtils.isEmpty(homeCache)) {
            try {
                File file = new File(StoragePaths.getDirectory(
                        context, "file"), "homeCache.txt");
                ensureFileExists(file);
                return readFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return homeCache;
        }
    }

    /**
     * Lines are joined without separators, so "a\nb" reads back as "ab". Read errors are caught
     * and whatever was read so far is returned, while failures in close still propagate as
     * IOException.
     */
    private static String readFile(File file) throws IOException {
        String str = "";
        FileInputStream fileInputStream = null;
        BufferedReader br = null;
        String strRead = "";

        try {

            fileInputStream = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fileInputStream,
                    "GB2312"));

            while ((strRead = br.readLine()) != null) {
                str += strRead;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (br != null) {
                br.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }

        }
        Logger.warn("读取出来的文件内容是：" + str);
        return str;
    }

    public static void setHomeCache(Context context, String value) {
        homeCache = value;
        File file = new File(StoragePaths.getDirectory(
                context, "file"), "homeCache.txt");
        try {
            ensureFileExists(file);
            writeFile(value, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
