package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * 统计请求公共头，各上报请求的 general 字段
 */
public class GeneralReq {

    /**
     * Every value is a string, including time and versioncode.
     */
    private String apptype;
    private String channel;
    private String deviceid;
    private String devicetype;
    private String key;
    private String sessionid;
    private String time;
    private String userid;
    private String version;
    private String versioncode;
    /**
     * clientTime, encryptStr, tokenKey and type have setters but no getters, so code reading
     * through getters never sees them.
     */
    private String clientTime;
    private String encryptStr;
    private String tokenKey;
    private String type;

    public String getApptype() {
        return apptype;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getKey() {
        return key;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getTime() {
        return time;
    }

    public String getUserid() {
        return userid;
    }

    public String getVersion() {
        return version;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientTime(String clientTime) {
        this.clientTime = clientTime;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setEncryptStr(String encryptStr) {
        this.encryptStr = encryptStr;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
