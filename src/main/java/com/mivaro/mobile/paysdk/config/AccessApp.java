/*
 * Fixed list of apps that use the SDK, each pairing a numeric id with a display name.
 */
package com.mivaro.mobile.paysdk.config;

/**
 * 接入APP列表
 *
 */
public enum AccessApp {
	EPA(1,"Demo Pay"),
	SNEG(2,"Demo Mall"),
	SNTV(3,"Demo Video"),
    SNHL(4,"Demo Connect"),
	;
	/**
	 * appId
	 */
	private int appId;

	/**
	 * appName
	 */
	private String appName;

	private AccessApp(int appId,String appName){
		this.appId = appId;
		this.appName = appName;
	}

	public final int getAppId() {
		return appId;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppId(int appId) {
		this.appId = appId;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}


	/**
	 * Scans values() in declaration order and returns the first match's appName, or null when no
	 * id matches. For example, 4 gives SNHL's name and 9 gives null.
	 */
	public static String getAppName(int appId){
		String appName = null;
		for(AccessApp item : AccessApp.values()){
			if( item.getAppId() == appId ){
				appName = item.appName;
				break;
			}
		}
		
		return appName;
	}
}
