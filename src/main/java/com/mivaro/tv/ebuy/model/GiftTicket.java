/*
 * Holds one gift ticket as plain strings, filled partly from a JSON object and partly through
 * setters. The constructor copies up to seven keys when they are present and leaves every other
 * field null. Nothing is parsed, so dates and amounts stay exactly as the JSON gave them.
 * Instances are Serializable with a fixed version id.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftTicket implements Serializable{

	/**
	 * Changing this id makes tickets serialized under the current id fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2341402820871267493L;
	
	private String name;
    /**
     * This field, shopName, remainingamount, vendorCode and couponTemplateDesc are never read by
     * the constructor; only their setters assign them.
     */
    private String ticketCategory;
    private String shopName;
    private String startDate;
    private String endDate;
    /**
     * Filled from the JSON key parValue, not from a key named strParValue.
     */
    private String strParValue;
    private String remainingamount;
    private String serialNumber;
    /**
     * Filled from the JSON key status.
     */
    private String statusName;
    private String vendorCode;
    /**
     * Filled from the JSON key couponUseRule.
     */
    private String useRule;
    private String couponTemplateDesc;
    
    /**
     * Each key is copied only if the object is non-null and contains that key. A null object
     * therefore gives a ticket with every field null, and an absent key leaves its field null.
     * getString throws JSONException when a present value can't be returned as a string, and the
     * exception goes to the caller. Example: {"name":"A","parValue":"50"} sets name to "A" and
     * strParValue to "50", and the other ten fields stay null.
     */
    public GiftTicket(JSONObject object) throws JSONException {
        super();
        if(object != null && object.has("serialNumber")){
            this.serialNumber = object.getString("serialNumber");
        }
        if(object != null && object.has("parValue")){
            this.strParValue = object.getString("parValue");
        }
        if(object != null && object.has("name")){
            this.name = object.getString("name");
        }
        if(object != null && object.has("startDate")){
            this.startDate = object.getString("startDate");
        }
        if(object != null && object.has("endDate")){
            this.endDate = object.getString("endDate");
        }
        if(object != null && object.has("status")){
            this.statusName = object.getString("status");
        }
        if(object != null && object.has("couponUseRule")){
            this.useRule = object.getString("couponUseRule");
        }
    }
    
    public String getCouponTemplateDesc() {
        return couponTemplateDesc;
    }
    public String getEndDate() {
        return endDate;
    }
    public String getName() {
        return name;
    }
    public String getRemainingamount() {
        return remainingamount;
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public String getShopName() {
        return shopName;
    }
    public String getStartDate() {
        return startDate;
    }
    public String getStatusName() {
        return statusName;
    }
    public String getStrParValue() {
        return strParValue;
    }
    public String getTicketCategory() {
        return ticketCategory;
    }
    public String getUseRule() {
        return useRule;
    }
    public String getVendorCode() {
        return vendorCode;
    }
    public void setCouponTemplateDesc(String couponTemplateDesc) {
        this.couponTemplateDesc = couponTemplateDesc;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setRemainingamount(String remainingamount) {
        this.remainingamount = remainingamount;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
    public void setStrParValue(String strParValue) {
        this.strParValue = strParValue;
    }
    public void setTicketCategory(String ticketCategory) {
        this.ticketCategory = ticketCategory;
    }
    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }
    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }
    
    
    
}
