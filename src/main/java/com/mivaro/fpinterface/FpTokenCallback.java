package com.mivaro.fpinterface;

/**
 * 设备指纹token获取结果回调
 */
public interface FpTokenCallback {

    void onSuccess(String token);

    /**
     * A failure carries only message text; no error code is passed.
     */
    void onFail(String msg);
}
