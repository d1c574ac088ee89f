package com.mivaro.fpinterface;

/**
 * 设备指纹SDK初始化结果回调
 */
public interface FpInitCallback {

    /**
     * Receives the initialized instance on which collect and getToken are called.
     */
    void onSuccess(DeviceFpInter deviceFpInter);

    void onFail(String msg);
}
