package com.mivaro.tv.ebuy.model;

/**
 * 各状态订单数
 */
public class OrderAccountBean {

    /**
     * Counts are strings; callers must parse them before any arithmetic.
     */
    private String waitPayCount;
    private String waitReceiveCount;

    public String getWaitPayCount() {
        return waitPayCount;
    }

    public String getWaitReceiveCount() {
        return waitReceiveCount;
    }
}
