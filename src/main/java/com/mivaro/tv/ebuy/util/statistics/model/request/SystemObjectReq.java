package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * 系统信息：CPU、网络类型、运营商、系统版本、屏幕
 */
public class SystemObjectReq {

    /**
     * Setters only. Every value, screen included, is a string the caller formats.
     */
    private String cpu;
    private String nettype;
    private String operators;
    private String os;
    private String screen;

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
