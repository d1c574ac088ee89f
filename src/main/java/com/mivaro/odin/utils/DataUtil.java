/*
 * Keeps one identifier string in the app's default SharedPreferences under a single key.
 * saveNewOdin parses a JSON reply and rebuilds the second half of its key. It then DES-encrypts
 * that half with the device info as the key and stores the cloud part and the result joined by an
 * underscore. getLocalOdin returns "" both when nothing was saved and after clearLocalOdin.
 */
package com.mivaro.odin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    private static final String TAG = "DataUtil";
    private static final String SUNING_ODIN = "com.mivaro.odin";
    private static final String TEMP_KEY = "opc7w";

    /**
     * 清除ODIN ,恢复初始值""
     */
    public static void clearLocalOdin(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // commit writes synchronously, so a getLocalOdin call made right after this returns "".
        sp.edit().putString(SUNING_ODIN, "").commit();
    }

    public static String getLocalOdin(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getString(SUNING_ODIN, "");
    }

    private static void save(Context context, String lastOdin) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        sp.edit().putString(SUNING_ODIN, lastOdin).commit();
    }

    public static void saveNewOdin(Context context, String result) throws JSONException {
        // {"key":"<cloudOdin>_<encryptOdin>","success":"true"}
        JSONObject jsonObject = new JSONObject(result);
        // The value is compared as a string, so both a JSON boolean true and the string "true"
        // pass.
        String success = jsonObject.get("success").toString();
        if ("true".equals(success)) {
            String key = jsonObject.get("key").toString();

            // A key with no underscore makes s[1] throw ArrayIndexOutOfBoundsException, and any
            // parts after the second are dropped.
            String[] s = key.split("_");
            String cloudOdin = s[0];
            String encryptOdin = s[1];
            // Replaces the last TEMP_KEY.length() (five) characters with TEMP_KEY, so an
            // eight-character value keeps only its first three. Input shorter than five characters
            // throws.
            String convert2Client = encryptOdin.substring(0, encryptOdin.length() - TEMP_KEY.length());
            convert2Client += TEMP_KEY;
            // encrypt returns "" on any failure, so the stored value can end with a bare "_".
            String clientOdin = DesUtil.encrypt(convert2Client, DeviceUtil.getDeviceInfo(context));

            String realOdin = cloudOdin + "_" + clientOdin;
            save(context, realOdin);
        }
    }

    /**
     * DES加密（ECB/PKCS5Padding），密钥取key的UTF-8字节前8位（不足补0），结果为Base64
     */
    static class DesUtil {
        static String encrypt(String data, String key) {
            try {
                byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE,
                        SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
                // NO_WRAP keeps the Base64 output on one line, so the saved string holds no
                // newline.
                return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
