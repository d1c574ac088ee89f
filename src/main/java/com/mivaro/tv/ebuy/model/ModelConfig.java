/*
 * Lottery kinds, their string IDs and an ID-to-name map.
 */
package com.mivaro.tv.ebuy.model;

import java.util.HashMap;
import java.util.Map;

public class ModelConfig {

	public enum LotteryType {
		DoubleColor, Lotto, SportFootball
	}

	public static final String LOTTO_ID = "50";
	public static final String JCZQ_SPF_ID = "72";
	public static final String DOUBLE_COLOR_BALL_ID = "01";

	/**
	 * Only "01" and "50" get names, so "72" looks up null; the getter returns this shared,
	 * changeable map itself.
	 */
	private static Map<String, String> mData = new HashMap<String, String>() {
		{
			put("01", "双色球");
			put("50", "大乐透");
		}
	};

	public static Map<String, String> getAvailableLottery() {
		return mData;
	}

}
