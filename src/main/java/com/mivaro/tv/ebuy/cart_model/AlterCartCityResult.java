/*
 * Carries the result of switching the cart's city: a status code and a temporary cart id. Both are
 * plain strings that stay null until set.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: AlterCartCityResult
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 切换城市的返回结果
 * 
 */
public class AlterCartCityResult {
    private String code;
    private String tempCartId;
    public String getCode() {
        return code;
    }
    public String getTempCartId() {
        return tempCartId;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setTempCartId(String tempCartId) {
        this.tempCartId = tempCartId;
    }

}
