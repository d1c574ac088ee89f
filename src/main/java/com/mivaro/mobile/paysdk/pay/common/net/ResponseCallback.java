package com.mivaro.mobile.paysdk.pay.common.net;

/**
 * 网络请求结果回调. 请求失败或结果无法解析时传入null.
 */
public interface ResponseCallback<T> {

    /**
     * A null response cannot tell a network failure from an unparseable result.
     */
    void onResponse(T response);
}
