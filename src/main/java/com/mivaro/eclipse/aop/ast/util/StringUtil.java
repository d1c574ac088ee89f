package com.mivaro.eclipse.aop.ast.util;

/**
 * 字符串工具
 */
public class StringUtil
{
    /**
     * 比较两个字符串，两者都为null时相等
     */
    public static boolean equals(String a, String b)
    {
        // Null equals only null; null and "" are not equal.
        return a == null ? b == null : a.equals(b);
    }
}
