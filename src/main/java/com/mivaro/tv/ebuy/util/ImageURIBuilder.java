/*
 * Builds image URLs from NetworkConfig prefixes: user head pictures in two styles, and product
 * pictures keyed by supplier, product code, index and square size. Each builder returns "" instead
 * of a URL when its inputs fit no known shape.
 */
package com.mivaro.tv.ebuy.util;

import android.text.TextUtils;

import com.mivaro.tv.ebuy.network.NetworkConfig;

/**
 * 构造图片Url工具类
 */

public class ImageURIBuilder {
    /**
     * For userId "42" this yields the prefix followed by "42_00_60x60.jpg".
     */
    public static String buildHeadPicURI(String userId) {
        return NetworkConfig.http_image_head_pic_prefix + userId + "_00_60x60.jpg";
    }

    /**
     * Only the two flag values shown produce a URL: the first uses a shared zero-padded name with
     * the picture number, the second uses the customer number with the picture number as a query
     * string. Any other flag returns "".
     */
    public static String buildHeadPicURI(String sysHeadPicFlag, String sysHeadPicNum, String custNum) {
        String surfix = "";
        if ("100000000010".equals(sysHeadPicFlag)) {
            surfix = "0000000000_" + sysHeadPicNum + "_120x120.jpg";
        } else if ("100000000020".equals(sysHeadPicFlag)) {
            surfix = custNum + "_00_120x120.jpg" + "?" + sysHeadPicNum;
        }
        if (surfix == null || "".equals(surfix)) {
            return "";
        }
        return NetworkConfig.http_image_head_pic_prefix + surfix;
    }

    /**
     * 产品图片Url构造
     * @param salesCode
     * @param prductCode
     * @param index
     * @param type
     * @return
     */
    public static String buildImgURI(String salesCode,
                                     String prductCode, int index, String type) {

        if (prductCode == null)
            return "";
        StringBuffer sb = new StringBuffer();
        sb.append(NetworkConfig.httpImageCatentriesUrl);
        String supplier = "0000000000";
        // An empty or "0" sales code falls back to the ten-zero supplier.
        if (TextUtils.isEmpty(salesCode) || "0".equals(salesCode)) {
            supplier = "0000000000";

        } else {
            supplier = salesCode;
        }
        sb.append(supplier);
        // Codes shorter than 18 characters go through CommonUtils.leftPad with "0" toward 18
        // characters. For example buildImgURI("0", "123", 1, "400") ends in "0000000000-" plus the
        // padded code, then "_1_400x400.jpg".
        if (prductCode.length() < 18) {
            String tempPrductCode = CommonUtils.leftPad(prductCode, 18, "0");
            sb.append("-" + tempPrductCode);
            sb.append("_" + index + "_" + type + "x" + type + ".jpg");
        } else {
            sb.append("-" + prductCode);
            sb.append("_" + index + "_" + type + "x" + type + ".jpg");
        }
        return sb.toString();
    }
}
