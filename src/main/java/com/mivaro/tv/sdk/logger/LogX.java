package com.mivaro.tv.sdk.logger;

import android.util.Log;

/**
 * 日志输出工具，写到 android.util.Log。
 * 第一个参数为标签：字符串原样使用，其他对象取其类名。
 */
public final class LogX {

    /** 是否输出日志 */
    public static boolean DEBUG = true;

    private static final String PREFIX = "EBuy.";

    private LogX() {
    }

    /**
     * 由调用者得到日志标签：字符串原样，Class 取简单类名，其他对象取其类的简单类名。
     */
    static String tag(Object owner) {
        // A null owner gives the tag "EBuy.null".
        if (owner == null) {
            return PREFIX + "null";
        }
        if (owner instanceof String) {
            // String tags are used without the EBuy. prefix, unlike class-derived tags.
            return (String) owner;
        }
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        String name = c.getSimpleName();
        // Anonymous classes have an empty simple name; for com.x.Foo$1 the tag becomes EBuy.Foo$1.
        if (name.length() == 0) {
            // 匿名类取外部类名
            name = c.getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                name = name.substring(dot + 1);
            }
        }
        return PREFIX + name;
    }

    public static void d(Object owner, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into "null".
            Log.d(tag(owner), String.valueOf(msg));
        }
    }

    public static void i(Object owner, String msg) {
        if (DEBUG) {
            Log.i(tag(owner), String.valueOf(msg));
        }
    }

    public static void w(Object owner, String msg) {
        if (DEBUG) {
            Log.w(tag(owner), String.valueOf(msg));
        }
    }

    /**
     * Error logs, like je and jw, ignore DEBUG and are always written.
     */
    public static void e(Object owner, String msg) {
        Log.e(tag(owner), String.valueOf(msg));
    }

    /** 界面绘制相关的日志 */
    public static void paint(Object owner, String msg) {
        if (DEBUG) {
            Log.v(tag(owner), String.valueOf(msg));
        }
    }

    /** 异常日志（错误级别），带堆栈 */
    public static void je(Object owner, Throwable t) {
        Log.e(tag(owner), t == null ? "null" : String.valueOf(t.getMessage()), t);
    }

    /** 异常日志（警告级别），带堆栈 */
    public static void jw(Object owner, Throwable t) {
        Log.w(tag(owner), t == null ? "null" : String.valueOf(t.getMessage()), t);
    }
}
