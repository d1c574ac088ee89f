/*
 * Lists the host apps that can embed the SDK, each with a numeric id and a display name, and
 * offers a reverse lookup from id to name.
 */
package com.mivaro.mobile.paysdk.pay.config;

public enum AccessApp {

    EPA(1, "示例钱包"),
    SNEG(2, "示例购物"),
    SNTV(3, "示例电视"),
    SNHL(4, "示例通信"),
    SNSL(5, "示例出行");

    // 编码
    private int appId = 0;
    // 名称
    private String appName = null;

    private AccessApp(int appId, String name) {
        this.appId = appId;
        this.appName = name;
    }

    /**
     * 根据appId 获取App的名称
     *
     * @param appId appID
     * @return appName
     */
    public static String getAppName(int appId) {
        // Scans values() in order and returns null when no constant has the id; for example
        // getAppName(2) gives the second constant's name, while getAppName(9) gives null.
        String name = null;
        for (AccessApp app : values()) {
            if (app.getAppId() == appId) {
                name = app.appName;
                break;
            }
        }
        return name;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

}
