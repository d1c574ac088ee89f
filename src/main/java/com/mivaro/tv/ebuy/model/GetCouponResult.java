/*
 * Wraps a single list of CouponReturnBean entries under the field name callback, exposed through a
 * getter and setter.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 领取优惠券出参
 */
public class GetCouponResult {
    private List<CouponReturnBean> callback;
    public List<CouponReturnBean> getCallback() {
        return callback;
    }

    public void setCallback(List<CouponReturnBean> callback) {
        this.callback = callback;
    }

}
