package com.mivaro.tv.ebuy.model;

/**
 * 电话订购请求头
 */
public class PhoneShoppingGeneral {

    private String apptype;
    private String areaid;
    private String deviceid;
    private String devicetype;
    /**
     * time and version are plain strings; any format the server expects must be produced by the
     * caller.
     */
    private String time;
    private String version;

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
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

    public void setVersion(String version) {
        this.version = version;
    }
}
