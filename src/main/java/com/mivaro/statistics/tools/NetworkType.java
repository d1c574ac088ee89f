/*
 * String constants naming network kinds, with EMPTY as the blank value.
 */
package com.mivaro.statistics.tools;

public final class NetworkType {
    static String EMPTY = "";
    static String NET_2G = "2G";
    static String NET_3G = "3G";
    static String NET_4G = "4G";
    static String NET_UNKNOWN = "UNKNOWN";
    static String NET_WIFI = "WIFI";
}
