/*
 * Serializable envelope for a group-buy goods detail response: a code and description, the goods
 * id, a long time value and the detail object in result.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class GroupBuyGoodDetailResult implements Serializable{
	private static final long serialVersionUID = 1L;
	private String code;
	private String desc;
	private String goodsId;
	private long time;
	/**
	 * Serializing this envelope also serializes result, so a non-null result must be of a
	 * Serializable type or writeObject throws.
	 */
	private GroupBuyGoodDetail result;
	public String getCode() {
		return code;
	}
	public String getDesc() {
		return desc;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public GroupBuyGoodDetail getResult() {
		return result;
	}
	public long getTime() {
		return time;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setResult(GroupBuyGoodDetail result) {
		this.result = result;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	
}
