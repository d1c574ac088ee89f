/*
 * Holds the app id in one shared, reassignable static field.
 */
package com.mivaro.tv.ebuy.config;

public class EbuyAppConfig {
	public static String appId = "YOUR_APP_ID";
}
