package com.mivaro.tv.ebuy.model;

/**
 * 首页分类位：广告、广告商品或秒杀商品；send 表示图片请求已发出
 */
public class HomeCategoryInfo {

    /**
     * Public fields are read and written directly, and only send goes through accessors. All
     * values, counts and prices included, are Strings.
     */
    public String id;
    public String name;
    public String adSort;
    public String adStatus;
    public String actRule;
    public String adUrl;
    public String starttime;
    public String endtime;
    public String price;
    public String partNumber;
    public String describe;
    public String xgrppuId;
    public String currenttime;
    public String limitCount;
    public String subCount;
    public String netPrice;
    public String rushPurActScope;
    public String boughtQty;
    public String cartQty;
    public String startFlag;
    private boolean send;

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
