package com.mivaro.tv.ebuy.model;

/**
 * 退出登录返回
 */
public class LogoffResult {

    /**
     * If the response leaves this out, it stays false, reading as failure.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
