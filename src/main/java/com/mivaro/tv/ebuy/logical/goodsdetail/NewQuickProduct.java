package com.mivaro.tv.ebuy.logical.goodsdetail;

import java.io.Serializable;

/** 
 * 秒杀商品信息
 */

public class NewQuickProduct implements Serializable {

	/**
	 * Instances travel inside a Bundle via putSerializable, so the fields must stay Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 商品ID
	 */
	public String catentryId;
	/**
	 * 秒杀ID
	 */
	public  String rushpurId;
	/**
	 * 0未开始，1开始秒杀，2秒杀结束
	 */
	public  String startFlag;
	/**
	 * 秒杀价
	 */
	public  String price;
	/**
	 * 易购价
	 */
	public  String netPrice;
	/**
	 * 限购
	 */
	public  String limitCount;
	/**
	 * 已减数量
	 */
	public  String subCount;
	/**
	 * 秒杀开始时间
	 */
	public  String startTime;
	/**
	 * 秒杀结束时间
	 */
	public  String endTime;
	/**
	 * 当前时间
	 */
	public  String currentTime;
	/**
	 * 商品编号
	 */
	public  String partNumber;
	/**
	 * 商品名
	 */
	public  String catenName;
	/**
	 * 商品描述
	 */
	public  String catentryDesc;
	/**Y:商品仍能继续购买
	 	N:已经不能继续购买*/
	public  String isSale ;
	/**
	 * 错误码
	 */
	public  String errorCode;
	/**
	 * 错误信息
	 */
	public  String errorMsg;
	/**
	 * 提示信息
	 */
	public  String message;
}
