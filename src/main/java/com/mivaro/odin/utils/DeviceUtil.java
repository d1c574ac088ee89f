/*
 * Builds device identifiers from the Android ID, the telephony device ID and the Wi-Fi MAC
 * address. When one of these is missing, it falls back to a random UUID that is created once and
 * kept in SharedPreferences under its own key, so later calls return the same string.
 * getDeviceInfo joins the three results into a zero-padded string whose length is cut to a
 * multiple of 8. getLocalEthernetMacAddress separately reads the eth0 interface and formats its
 * bytes through convertToMac.
 */
package com.mivaro.odin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Name of the SharedPreferences file that holds all fallback UUIDs; each of the three keys
     * below keeps its own separate value inside it.
     */
    private static final String DEVICE_UUID = "device_uuid";
    private static final String ANDROIDID_UUID = "androidid_uuid";

    private static final String MAC_UUID = "mac_uuid";
    private static final String IMEI_UUID = "imei_uuid";


    /**
     * Reads the android_id setting; a thrown exception or an empty result returns the stored
     * ANDROIDID_UUID fallback instead, so the result is never empty.
     */
    public static String getAndroidID(Context context) {
        String androidid = null;
        try {
            androidid = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            try {
                androidid = Settings.System.getString(context.getContentResolver(), "android_id");
            } catch (Exception e1) {
                return getUUID(context, ANDROIDID_UUID);
            }
        }
        if (TextUtils.isEmpty(androidid)) {
            return getUUID(context, ANDROIDID_UUID);
        }
        return androidid;
    }

    /**
     * Falls back to the MAC_UUID value when there is no connection info or its MAC address is
     * empty.
     */
    public static String getWLANMACAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            String macAddress = info.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
        }
        return getUUID(context, MAC_UUID);
    }

    /**
     * True only when the telephony service exists and reports a phone type other than
     * PHONE_TYPE_NONE.
     */
    public static boolean isPhoneDevice(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE ? false : true;
    }

    /**
     * Only queries the device ID on phone devices. A SecurityException, such as one raised without
     * the phone-state permission, is treated like an empty ID, and both cases return the IMEI_UUID
     * fallback.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        if (isPhoneDevice(context)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = manager.getDeviceId();
            } catch (SecurityException e) {
                imei = null;
            }
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        }
        return getUUID(context, IMEI_UUID);
    }

    /**
     * Concatenates Android ID, IMEI and MAC in that order, so a change in any one of them changes
     * the result.
     */
    public static String getDeviceInfo(Context context) {
        StringBuffer deviceInfo = new StringBuffer();
        deviceInfo.append(DeviceUtil.getAndroidID(context));
        deviceInfo.append(DeviceUtil.getIMEI(context));
        deviceInfo.append(DeviceUtil.getWLANMACAddress(context));
        int length = deviceInfo.length();
        // Shortfall against 48 characters; for example, parts totalling 30 characters give 18, and
        // 18 zeros are appended to reach 48.
        length = 48 - length;
        if (length > 0) { // 很可能小于48 位
            String fill = "000000000000000000000000000000000000000000000000";
            deviceInfo.append(fill.substring(0, length));
        }

        if (length < 0) { // 很可能大于48 位
            length = -length;
            String fill = "000000000000000000000000000000000000000000000000";
            deviceInfo.append(fill.substring(0, length));
        }
        String clearText = deviceInfo.toString();
        int textLength = clearText.length();
        // DES 算法要求秘钥要为8的倍数，否则末尾部分被截取掉了
        int troughLength = textLength % 8;
        if (troughLength > 0) {
            return clearText.substring(0, textLength - troughLength);
        } else {
            return clearText;
        }

    }

    /**
     * 生成固定的uuid, 保存在SharedPreferences中
     */
    private static String getUUID(Context context, String key) {
        // Creates the UUID for this key the first time it is requested and stores it with a
        // synchronous commit, so later calls and the other getters read the same value.
        SharedPreferences sp = context.getSharedPreferences(DEVICE_UUID,
                Context.MODE_PRIVATE);
        if (sp != null) {
            String uuid = sp.getString(key, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                sp.edit().putString(key, uuid).commit();
            }
            return uuid;
        } else {
            // Without preferences, a new UUID is returned on every call, so the value is not
            // stable in this branch.
            return UUID.randomUUID().toString();
        }
    }


    /**
     * Formats the bytes as lowercase hex pairs joined by colons; negative bytes are shifted by
     * 256, so -1 becomes "ff", 5 becomes "05" and 20 becomes "14".
     */
    private static String convertToMac(byte[] bytes) {
        StringBuilder builder = new StringBuilder();

        int i = 0;
        while (i < bytes.length) {
            String hex = ((bytes[i]) >= 0 && (bytes[i]) < 16)
                    ? "0" + Integer.toHexString(bytes[i])
                    : Integer.toHexString(((bytes[i]) >= 16 ? (bytes[i]) : (bytes[i]) + 256));
            builder.append(hex);
            if (i != bytes.length - 1) {
                builder.append(":");
            }

            ++i;
        }
        return builder.toString();
    }

    /**
     * Returns the MAC of the interface whose display name is eth0. It returns null when no such
     * interface exists or when listing the interfaces throws a SocketException.
     */
    public static String getLocalEthernetMacAddress() {
        String mac = null;
        try {
            Enumeration<NetworkInterface> list = NetworkInterface
                    .getNetworkInterfaces();
            while (list.hasMoreElements()) {
                NetworkInterface iFace = list.nextElement();
                String name = iFace.getDisplayName();
                // Only the first eth0 match is used, because the loop stops there.
                if (name != null && name.equals("eth0")) {
                    mac = convertToMac(iFace.getHardwareAddress());
                    break;
                }
            }
            // 补全开头缺失的0
            if (mac != null && mac.startsWith("0:")) {
                mac = "0"+mac;
            }

        } catch (SocketException ex) {
        }
        return mac;
    }


}
