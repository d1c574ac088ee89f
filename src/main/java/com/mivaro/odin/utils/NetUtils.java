package com.mivaro.odin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型及wap接入点的代理地址
 */
public class NetUtils {

    public static final String NET_WIFI = "wifi";

    /**
     * 当前网络：wifi返回"wifi"，移动网络返回接入点名称（小写，如cmwap、cmnet），无网络返回null
     */
    public static String getNetType(Context context) {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        String apn = info.getExtraInfo();
        // For mobile networks the extra info is the access point name, and it may be null.
        // Lowercasing lets getProxyStr match its lowercase prefixes.
        return apn == null ? null : apn.toLowerCase();
    }

    /**
     * wap接入点需要走运营商代理：移动/联通wap为10.0.0.172，电信wap为10.0.0.200，其他不用代理
     */
    public static String getProxyStr(String netType) {
        if (netType == null) {
            return null;
        }
        // Prefix matching also accepts names that extend these, such as "cmwap" followed by a
        // suffix.
        if (netType.startsWith("cmwap") || netType.startsWith("uniwap") || netType.startsWith("3gwap")) {
            return "10.0.0.172";
        }
        if (netType.startsWith("ctwap")) {
            return "10.0.0.200";
        }
        return null;
    }
}
