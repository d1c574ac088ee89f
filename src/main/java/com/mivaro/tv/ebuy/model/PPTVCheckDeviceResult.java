package com.mivaro.tv.ebuy.model;

/**
 * PPTV 设备校验返回
 */
public class PPTVCheckDeviceResult {

}
