package com.mivaro.fpinterface;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 设备指纹SDK的公共方法：权限检查、MD5、数据变换
 */
class Common {

    static boolean checkPermission(Context context, String permission) {
        // Also counts a grant to the calling process, not only to this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 所有权限都已授予时返回true
     */
    static boolean checkPermissions(Context context, String[] permissions) {
        // An empty array gives true; a null array throws NullPointerException.
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 文件内容的MD5（小写十六进制）；读取失败返回""
     */
    static String md5sum(String fileName) {
        InputStream in = null;
        try {
            in = new FileInputStream(fileName);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The file is read in 1024-byte chunks, so its size does not limit memory use.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return toHex(md5.digest());
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    static String encryptionMd5(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            // Returns null on failure, unlike md5sum which returns "", so callers must handle both
            // forms.
            return null;
        }
    }

    /**
     * 以key循环异或data的每个字符；key为空时原样返回
     */
    static String transform(String data, String key) {
        if (data == null || key == null || key.length() == 0) {
            return data;
        }
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR is its own inverse, so applying transform twice with the same key restores the
            // input. With key "ab", index 2 uses key char 0 ('a').
            chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
        }
        return new String(chars);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = b & 0xff;
            // Single-digit values are padded: 0x0a becomes "0a". Every byte therefore gives two
            // characters, and an MD5 digest gives 32.
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
