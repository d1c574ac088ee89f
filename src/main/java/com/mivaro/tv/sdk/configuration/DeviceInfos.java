/*
 * Global, mutable static holder for device description strings; each one stays null until some
 * code assigns it.
 */
package com.mivaro.tv.sdk.configuration;

public class DeviceInfos {	
	public static String phoneIMEI;
	public static String phoneNumber;
	public static String cpuABI;
	public static String model;
	public static String carrier;
	public static String device;
	public static String brand;
	public static String sdkVersion;
	public static String hardwareInfo;
}
