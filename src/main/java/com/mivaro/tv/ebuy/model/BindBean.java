package com.mivaro.tv.ebuy.model;

/**
 * 设备绑定请求
 */
public class BindBean {

    private String odin;
    private String type;

    public String getOdin() {
        return odin;
    }

    public String getType() {
        return type;
    }

    /**
     * Callers build the request through these setters, and both fields stay null until they are
     * set.
     */
    public void setOdin(String odin) {
        this.odin = odin;
    }

    public void setType(String type) {
        this.type = type;
    }
}
