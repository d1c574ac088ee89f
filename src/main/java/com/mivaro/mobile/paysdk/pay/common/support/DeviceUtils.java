/*
 * Collects device identifiers and network facts. getDeviceId prefers the telephony IMEI, falls
 * back to getAndroidId, and that in turn falls back to generateDeviceHash. generateDeviceHash
 * MD5-hashes the telephony ids, ANDROID_ID, the serial and buildDeviceInfoCode into an uppercase
 * hex string. The static TelephonyManager is fetched when the class loads, so PayContext must
 * already hold the application before any member is used. getProxyHost maps the APN name of an
 * active mobile connection to a fixed proxy host.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 设备信息相关方法集合. */
public class DeviceUtils {

    /** 电话服务. */
    private static TelephonyManager telephonyManager = (TelephonyManager) PayContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

    /** 获取IMEI设备号.若无法获取则获取ANDROID_ID. */
    public static String getDeviceId() {
        String deviceId = null;
        try {
            // Without phone-state permission this throws SecurityException, deviceId stays null
            // and the check below switches to ANDROID_ID.
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // 没有读取手机状态的权限时取不到IMEI，下面改用ANDROID_ID
        }
        // An IMEI of null, "", the text "null", or a run of one repeated digit such as
        // "000000000000000" counts as unusable.
        if (isInvalidDeviceId(deviceId)) {
            deviceId = getAndroidId();
        }

        return deviceId;
    }

    /**
     * Returns the proxy host of the current WAP APN.
     *
     * @param context the context
     * @return proxy host. If no WAP proxy applies, return null.
     */
    public static String getProxyHost(Context context) {
        if (context == null) {
            return null;
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return null;
        }
        
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }

        String proxyHost = null;
		// Only mobile connections are checked, so Wi-Fi and other network types return null.
		if ("mobile".equalsIgnoreCase(networkInfo.getTypeName())) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo == null) {
				return null;
			}
			
			Logger.logDebugTagged("apn",extraInfo);
			// APN names are compared without regard to case, and any APN not listed leaves
			// proxyHost null.
			if ("cmwap".equalsIgnoreCase(extraInfo)) {
				proxyHost = "10.0.0.172";
			}else if ("3gwap".equalsIgnoreCase(extraInfo)) {
				proxyHost = "10.0.0.172";
			}
			else if ("ctwap".equalsIgnoreCase(extraInfo)) {
				proxyHost = "10.0.0.200";
			}
			else if ("uniwap".equalsIgnoreCase(extraInfo)) {
				proxyHost = "10.0.0.172";
			}
		}

        return proxyHost;
    }

    /** 验证是否为整型. */
    public static boolean isNumeric(String str) {
        try {
            // Accepts an optional sign and decimal digits within int range, so "12345678901"
            // overflows and returns false, and null also returns false because parseInt throws
            // NumberFormatException for it.
            Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    /** 获取ANDROID_ID. 若无法获取则生成随机HASH作为ANDROID_ID. */
    public static String getAndroidId() {
        String androidId = Secure.getString(PayContext.getApplication().getContentResolver(),
                Secure.ANDROID_ID);
        // ANDROID_ID is replaced by a device hash when it is null, empty, or the literal text
        // "null".
        if (androidId == null || "".equals(androidId)
                || "null".equals(androidId)) {
            androidId = generateDeviceHash(PayContext.getApplication());
        }

        return androidId;
    }

    /** 获取App版本号. */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // The version is read for a fixed package name, not the caller's own package, and if
            // lookup fails the exception is logged and "" is returned.
            versionName = context.getPackageManager().getPackageInfo("com.mivaro.mobile.paysdk",
                    0).versionName;
        } catch (Exception e) {
            Logger.logDebugThrowable(e);
        }
        return versionName;
    }

    /** 判断是否非法设备号. */
    private static boolean isInvalidDeviceId(String deviceId) {
        if (deviceId == null || "".equals(deviceId)
                || "null".equals(deviceId)) {
            return true;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            // The pattern is one digit followed by 1 to 20 copies of that same digit, so with
            // matches() the whole id must be 2 to 21 repeats of one digit.
            String regEx = "([\\d])\\1{1,20}";
            Pattern p = Pattern.compile(regEx);
            Matcher m;
            if (isNumeric(deviceId)) {
                m = p.matcher(deviceId);
                // 全部为同一数字的设备号视为非法
                return m.matches();
            }
        }
        return false;
    }

    /** 获取硬件序列号. Android sdk >= 9 */
    public static String getSerialNumber() {
        // Build.SERIAL is read only on API level 9 or higher, and older devices get "".
        if (Build.VERSION.SDK_INT >= 9) {
            return Build.SERIAL;
        } else {
            return "";
        }
    }

    /**
     * 生成设备HASH.
     * 
     * 以IMEI、SIM序列号、ANDROID_ID、硬件序列号及设备信息代码作为输入计算MD5.
     */
    public static String generateDeviceHash(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Concatenating with "" turns null ids into the text "null", so missing values still add a
        // fixed string to the hash input.
        String imei = "" + tm.getDeviceId(); // requires READ_PHONE_STATE
        String simSerialNum = "" + tm.getSimSerialNumber();
        String androidId = "" + Secure.getString(PayContext.getApplication().getContentResolver(),
                Secure.ANDROID_ID);
        String deviceId = imei
                + simSerialNum
                + androidId
                + ((Build.VERSION.SDK_INT > 8) ? Build.SERIAL : "") + buildDeviceInfoCode();

        // compute md5
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(deviceId.getBytes(), 0, deviceId.length());

        // get md5 bytes
        byte[] p_md5Data = m.digest();
        // create a hex string
        String uniqueId = new String();
        // Each byte is masked to 0..255 and written as two hex digits, with a zero prefixed below
        // 0x10, giving 32 characters, e.g. byte 0x0A becomes "0a" and then "0A".
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0xFF & p_md5Data[i]);
            // if it is a single digit, make
            // sure it have 0 in front
            // (proper
            // padding)
            if (b <= 0xF)
                uniqueId += "0";
            // add number to string
            uniqueId += Integer.toHexString(b);
        }
        // hex string to uppercase
        uniqueId = uniqueId.toUpperCase();
        return uniqueId;
    }

    /** 获取mac地址. */
    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) PayContext.getApplication().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = "";
        if (wifiInfo == null) {
            return macAddress;
        }
        macAddress = wifiInfo.getMacAddress();

        // An empty or null MAC is returned as "", so callers never receive null from this method.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        } else {
            return macAddress = "";
        }
    }

    /** 获取设备名称. */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /** 获取设备SDK版本号. */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /** 构造设备信息代码. */
    public static String buildDeviceInfoCode() {
        // Each Build field's length mod 10 (0..9, thirteen terms, so 0..117) is summed and the
        // decimal sum is appended after "35", e.g. a total of 64 gives "3564".
        String m_szDevIDShort = "35" + ((Build.BOARD.length() % 10) +

        Build.BRAND.length() % 10 +

        Build.CPU_ABI.length() % 10 +

        Build.DEVICE.length() % 10 +

        Build.DISPLAY.length() % 10 +

        Build.HOST.length() % 10 +

        Build.ID.length() % 10 +

        Build.MANUFACTURER.length() % 10 +

        Build.MODEL.length() % 10 +

        Build.PRODUCT.length() % 10 +

        Build.TAGS.length() % 10 +

        Build.TYPE.length() % 10 +

        Build.USER.length() % 10);

        return m_szDevIDShort;
    }


}
