/*
 * Groups the last used pick-up points and shipping addresses with a pick-up availability flag and
 * the last shipping mode; each list and value is only stored and returned.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class LastPickUpAndShipInfo {
	/**自提集合*/
	private List<LastPickUpInfo> lastPickUpInfo;
	/**是否可自提*/
	private String canTake;
	/***送货集合*/
	private List<LastShipInfo> lastShipInfo;
	/**送货方式*/
	private String lastShipMode;
	/**
	 * canTake is a string rather than a boolean, so callers decide how to read its value.
	 */
	public String getCanTake() {
		return canTake;
	}
	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<LastPickUpInfo> getLastPickUpInfo() {
		return lastPickUpInfo;
	}
	public List<LastShipInfo> getLastShipInfo() {
		return lastShipInfo;
	}
	public String getLastShipMode() {
		return lastShipMode;
	}
	public void setCanTake(String canTake) {
		this.canTake = canTake;
	}
	public void setLastPickUpInfo(List<LastPickUpInfo> lastPickUpInfo) {
		this.lastPickUpInfo = lastPickUpInfo;
	}
	public void setLastShipInfo(List<LastShipInfo> lastShipInfo) {
		this.lastShipInfo = lastShipInfo;
	}
	public void setLastShipMode(String lastShipMode) {
		this.lastShipMode = lastShipMode;
	}

	/** 上次的自提点 */
	public static class LastPickUpInfo {
	}

	/** 上次的送货地址 */
	public static class LastShipInfo {
	}
	
}
