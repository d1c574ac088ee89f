/*
 * Carries a single total point value, stored and returned as a String.
 */
package com.mivaro.tv.ebuy.model;

public class AchievementOuput {
	private String totalPoint;

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}
}
