/*
 * Holds a list of nested Recommendation entries; the nested class declares no fields, so each
 * entry carries no data of its own.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 广告列表
 * 
 */
public class RecommendationList {
	private List<Recommendation> adList;

	public List<Recommendation> getAdList() {
		return adList;
	}

	public void setAdList(List<Recommendation> adList) {
		this.adList = adList;
	}

	/** 一条广告 */
	public static class Recommendation {
	}
}
