/*
 * Holds the values for adding a coupon: the coupon number, its password and a Head object. Each is
 * set and read through plain accessors with no checks. Fields start null until set, and nothing is
 * validated or copied here.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: AddNewCouponBean
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 优惠券封装Bean
 */

public class AddNewCouponBean {
    private String couponNum;
    private Head head;
    private String password;

    public AddNewCouponBean() {
    }

    public String getCouponNum() {
        return couponNum;
    }

    public Head getHead() {
        return head;
    }
    public String getPassword() {
        return password;
    }
    

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setPassword(String password) {
        this.password = password;
    }


}
