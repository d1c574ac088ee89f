package com.mivaro.tv.ebuy.utils;

import com.mivaro.tv.ebuy.util.AppUtils2;

import java.util.regex.Pattern;

/**
 * 字符串处理
 */
public final class StringUtil {

    /**
     * The first alternative already removes every whitespace run, including spaces.
     */
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    private static final Pattern SPECIAL = Pattern.compile("[『』]");

    private StringUtil() {
    }

    /** 转为整数，不是整数时为 0 */
    public static int toInt(String value) {
        return AppUtils2.parseIntOrZero(value == null ? null : value.trim());
    }

    /** 去掉空白、制表、回车和换行 */
    public static String replaceBlank(String str) {
        return str == null ? "" : BLANK.matcher(str).replaceAll("");
    }

    /** 全角字符转为半角 */
    public static String toDBC(String str) {
        return str == null ? "" : AppUtils2.toHalfWidth(str);
    }

    /** 中文括号、叹号、冒号换成英文的，去掉『』 */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        // The characters are literal, so replaceAll needs no escaping. Trimming comes after the 『』
        // are removed.
        String s = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
        return SPECIAL.matcher(s).replaceAll("").trim();
    }
}
