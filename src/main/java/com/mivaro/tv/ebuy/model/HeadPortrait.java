package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 会员头像信息
 */
public class HeadPortrait {

    private String code;
    /**
     * The list is null when absent, so guard it before iterating.
     */
    private List<CustSocietyInfoStructList> custSocietyInfoStructList;

    /**
     * 一个会员的头像：是否系统头像及编号
     */
    public static class CustSocietyInfoStructList {

        private String custNum;
        /**
         * Both are raw strings. Per the class note, the number goes with the system-picture flag.
         */
        private String sysHeadPicFlag;
        private String sysHeadPicNum;

        public String getCustNum() {
            return custNum;
        }

        public String getSysHeadPicFlag() {
            return sysHeadPicFlag;
        }

        public String getSysHeadPicNum() {
            return sysHeadPicNum;
        }
    }

    public String getCode() {
        return code;
    }

    public List<CustSocietyInfoStructList> getCustSocietyInfoStructList() {
        return custSocietyInfoStructList;
    }
}
