/*
 * Resolves strings, formatted strings and colors from the application resources held in
 * PayContext, so callers need no Context. Every call looks the resource up again and throws
 * Resources.NotFoundException for an unknown id.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import com.mivaro.mobile.paysdk.pay.PayContext;

/** 本地资源工具类. */
public class ResourceUtils {

    /** 根据资源id、样式字符串参数获取格式化字符串. */
    public static String getFormattedString(int stringResId, Object... formatArgs) {
        return PayContext.getApplication().getResources().getString(stringResId, formatArgs);
    }

    /** 根据资源id获取color. */
    public static int getColor(int colorResId) {
        return PayContext.getApplication().getResources().getColor(colorResId);
    }

    /** 根据资源id获取字符串. */
    public static String getString(int stringResId) {
        return PayContext.getApplication().getResources().getString(stringResId);
    }
}
