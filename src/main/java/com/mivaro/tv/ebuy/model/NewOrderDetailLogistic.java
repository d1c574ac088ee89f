package com.mivaro.tv.ebuy.model;

/**
 * 订单详情的一条物流
 */
public class NewOrderDetailLogistic {

    private String content;
    /**
     * Time is kept as the text received; nothing here parses or sorts by it.
     */
    private String time;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
