package com.mivaro.tv.ebuy.model;

/**
 * 首页广告里的商品；send 表示图片请求已发出
 */
public class HomeAdProductInfo extends BaseAdvertise.HeadThreeProduct {

    /**
     * Starts false on every new instance, and nothing here resets it once it is set.
     */
    private boolean send;

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
