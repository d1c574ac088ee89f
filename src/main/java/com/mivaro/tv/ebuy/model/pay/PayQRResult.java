package com.mivaro.tv.ebuy.model.pay;

/**
 * 扫码支付二维码返回：url 和刷新间隔
 */
public class PayQRResult {

    private String code;
    /**
     * The interval arrives as text and must be parsed before scheduling a refresh.
     */
    private String time;
    private String url;

    public String getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
