package com.mivaro.tv.ebuy.model;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 本次安装的唯一标识：第一次调用时生成一个 UUID 写入应用目录下的 INSTALLATION 文件，
 * 之后都读回同一个值（卸载重装后才会变）
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Cached after the first read, so the file is read at most once per process.
     */
    private static String sID = null;

    /**
     * Synchronized so two first calls can't both create and write the file. Any I/O failure is
     * rethrown unchecked, and the next call tries again.
     */
    public static synchronized String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            // Reads the whole file in one go; a UUID string is 36 bytes, well within the int cast.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, "UTF-8");
        } finally {
            f.close();
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
