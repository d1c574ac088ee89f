package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * 崩溃信息上报请求
 */
public class CrashInfoReq {

    /**
     * Setters only, and every value, time included, is a string the caller formats.
     */
    private String appChannel;
    private String deviceType;
    private String errorStack;
    private String packageName;
    private String time;
    private String versionName;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setErrorStack(String errorStack) {
        this.errorStack = errorStack;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
