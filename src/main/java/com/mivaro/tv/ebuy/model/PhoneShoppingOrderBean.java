/*
 * Wraps a PhoneShoppingOrder together with a PhoneShoppingGeneral, a token key and a client time
 * string into one request object.
 */
package com.mivaro.tv.ebuy.model;

public class PhoneShoppingOrderBean {

    private PhoneShoppingOrder order;
    private PhoneShoppingGeneral general;
    /**
     * Both strings are stored as given, with no format, presence or expiry check in this class.
     */
    private String tokenKey;
    private String clientTime;

    public String getClientTime() {
        return clientTime;
    }

    public PhoneShoppingGeneral getGeneral() {
        return general;
    }

    public PhoneShoppingOrder getOrder() {
        return order;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setClientTime(String clientTime) {
        this.clientTime = clientTime;
    }

    public void setGeneral(PhoneShoppingGeneral general) {
        this.general = general;
    }

    public void setOrder(PhoneShoppingOrder order) {
        this.order = order;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }
}
