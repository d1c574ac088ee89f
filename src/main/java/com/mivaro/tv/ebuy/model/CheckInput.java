/*
 * Request parameters for a check-in call, kept as seven strings with plain getters and setters and
 * no validation or conversion. The location travels as one combined latitude-and-longitude string
 * plus a separate distance string, so splitting or formatting them is up to the code that fills
 * and sends this object.
 */
package com.mivaro.tv.ebuy.model;

/**
 *签到入参
 *
 */
public class CheckInput {
    
    private String checkCodeId;//活动ID
    private String checkType;//业务代码
    /**
     * Kept as a string, so a numeric radius must be formatted before it is set.
     */
    private String distance;//半径
    private String latitudeAndLongitude;//经纬度
    private String custNum;//会员编号
    private String storeId;//门店编号
    private String userId;//用户ID
    
    public String getCheckCodeId() {
        return checkCodeId;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCustNum() {
        return custNum;
    }
    
    public String getDistance() {
        return distance;
    }
    
    public String getLatitudeAndLongitude() {
        return latitudeAndLongitude;
    }
    
    public String getStoreId() {
        return storeId;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setCheckCodeId(String checkCodeId) {
        this.checkCodeId = checkCodeId;
    }
    
    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }
    
    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }
    
    public void setDistance(String distance) {
        this.distance =  distance;
    }
    
    public void setLatitudeAndLongitude(String latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }
    
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
