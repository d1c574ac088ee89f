package com.mivaro.tv.ebuy.cart_model;

/**
 * 购物车接口请求头：设备、版本、渠道、时间和用户
 */
public class Head {

    /**
     * Every field is a string, including version and time.
     */
    private String apptype;
    private String channel;
    private String deviceid;
    private String devicetype;
    private String time;
    private String version;
    /**
     * userid and versioncode have setters only, so they cannot be read back from this object.
     */
    private String userid;
    private String versioncode;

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

    public String getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setTime(String time) {
        this.time = time;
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
