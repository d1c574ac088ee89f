/*
 * Holds two schema strings and the uid parameter name as constants.
 */
package com.mivaro.tv.ebuy.utils;

public class Defs {
    public static final String MENTIONS_SCHEMA = "devdiv://sina_profile";
    public static final String TRENDS_SCHEMA = "devdiv://sina_profile2";
    public static final String PARAM_UID = "uid";
}
