package com.mivaro.mobile.paysdk.pay.common.utils;

import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 将字符串追加写入文件(一行), 目录不存在时先创建; 写入失败只记日志.
     *
     * @param content 内容
     * @param path    文件路径
     */
    public static void writeStringToFile(String content, String path) {
        Writer writer = null;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            // Only missing parent directories are created. A path with no parent is opened as
            // given.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // true means append rather than truncate, so each call adds the content plus one
            // newline.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(content);
            writer.write("\n");
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            // The writer is null when opening failed. Closing flushes the buffered text, and a
            // close failure is only logged.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
    }
}
