package com.mivaro.fpinterface;

import android.content.Context;

/**
 * 设备指纹SDK对外接口：初始化、采集设备信息、获取指纹token
 */
public interface DeviceFpInter {

    void init(Context context, FpInitCallback callback, String appCode, DeviceFp.ENV env, String ext);

    /**
     * method为1时返回编码后的设备信息，否则在后台上报并返回"success"
     */
    String collect(String strKey, int method);

    /**
     * The token arrives through the callback, not as a return value.
     */
    void getToken(FpTokenCallback callback);
}
