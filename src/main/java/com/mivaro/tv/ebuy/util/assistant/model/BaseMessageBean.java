package com.mivaro.tv.ebuy.util.assistant.model;

/**
 * 手机助手消息信封的公共部分：消息头 h
 */
public class BaseMessageBean {

    /**
     * There is no setter, so this stays null unless it is filled by reflection.
     */
    private Header h;

    /**
     * 消息头，d 为发送方的设备号
     */
    public static class Header {

        private String d;

        public String getD() {
            return d;
        }
    }

    public Header getH() {
        return h;
    }
}
