/*
 * Compile-time constants shared through one interface: direction codes for word animations, map
 * keys, durations, date patterns, thumbnail loop counts and hot-word length limits. Interface
 * fields are implicitly public, static and final, so callers read them as ConstantUtils.NAME
 * without an instance.
 */
package com.mivaro.tv.ebuy.util;

/**
 * 常量配置类
 */

public interface ConstantUtils {

    /**
     * Right-side codes are even (0, 2, 4, 6) and left-side codes odd (1, 3, 5, 7), so parity
     * separates the two sides; the vertical directions take 8 and 9, past both ranges.
     */
    int DIRECTION_RIGHT_ENTER_WORD_RIGHT = 0;
    int DIRECTION_RIGHT_ENTER_WORD_LEFT = 2;
    int DIRECTION_RIGHT_EXIT_WORD_RIGHT = 4;
    int DIRECTION_RIGHT_EXIT_WORD_LEFT = 6;

    int DIRECTION_LEFT_ENTER_WORD_RIGHT = 1;
    int DIRECTION_LEFT_ENTER_WORD_LEFT = 3;
    int DIRECTION_LEFT_EXIT_WORD_RIGHT = 5;
    int DIRECTION_LEFT_EXIT_WORD_LEFT = 7;

   int DIRECTION_BOTTOM_TOP=8;
   int DIRECTION_TOP_BOTTOM=9;

    String WORDSBEHAVIOR_RIGHT="1";
    String WORDSBEHAVIOR_LEFT="2";


    String SLASH ="/";
    String DEFAULT_PRICE = "0.00";
    String KEY_POSITION="position";
    String KEY_CONTENT="content";
    String KEY_GOODSID="goodsId";


    int TWO_SECONDS=2000;
    int ONE_SECONDS=1000;
    int THREE_SECONDS=3000;
    int SIX_SECONDS=6000;

    int  FIVE=5;

    int FIVE_HUNDRED_SECONDS=500;
    int THREE_HUNDRED_SECONDS=300;
    int EIGHT_HUNDRED_SECONDS=800;
    int SIX_HUNDRED_SECONDS=600;
    int ONE_HUNDRED_SECONDS=100;



    /**日期格式**/
    String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
    /**
     * These patterns use SimpleDateFormat letters; this one renders 14 digits, year through
     * second, with no separators.
     */
    String DATE_FORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
    String DATE_FORMAT_YYYYMMDD_CHINA = "yyyy年MM月dd日";

    /**缩略图 最小循环次数**/
    int THUMBNAIL_CYCLE_START_NUM = 5;
    /**缩略图 循环叠加次数**/
    int THUMBNAIL_CYCLE_TIMES = 10000;

    /**热点单词最大字符数**/
    int WORD_MAX_NUMS=20;

    /**热点单词出现在第一行的最大字符数**/
    int WORD1_FIRST_LINE_NUMS=12;
}
