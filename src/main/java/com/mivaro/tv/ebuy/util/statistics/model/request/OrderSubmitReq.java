/*
 * Request body for a submitted order. It carries general request parameters, order id, city code
 * and ship mode, plus the money figures as strings: product price, sunpackprice, portage, discount
 * and amount payable. A list of DetailReq items describes the goods in the order.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

import java.util.List;

/**
 * @ 功能描述：下单提交request
 */
public class OrderSubmitReq {
	private GeneralReq general;
	private String orderid;
	/** 订单总优惠额度 */
	private String orderdiscount;
	private String citycode;
	/**
	 * Amounts are strings, so no arithmetic, rounding or cross-check between them happens here;
	 * whatever relation they have comes from the caller.
	 */
	private String productprice;
	private String sunpackprice;
	private String portage;
	/** 应付金额 */
	private String shouldpay;
	/** 配送方式 */
	private String shipmode;
	private List<DetailReq> detaillist;

	public String getCitycode() {
		return citycode;
	}

	public List<DetailReq> getDetaillist() {
		return detaillist;
	}

	public GeneralReq getGeneral() {
		return general;
	}

	public String getOrderdiscount() {
		return orderdiscount;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPortage() {
		return portage;
	}

	public String getProductprice() {
		return productprice;
	}

	public String getShipmode() {
		return shipmode;
	}

	public String getShouldpay() {
		return shouldpay;
	}

	public String getSunpackprice() {
		return sunpackprice;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	/**
	 * Stores the caller's list by reference, so items added to it afterwards also appear in the
	 * request.
	 */
	public void setDetaillist(List<DetailReq> detaillist) {
		this.detaillist = detaillist;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setOrderdiscount(String orderdiscount) {
		this.orderdiscount = orderdiscount;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPortage(String portage) {
		this.portage = portage;
	}

	public void setProductprice(String productprice) {
		this.productprice = productprice;
	}

	public void setShipmode(String shipmode) {
		this.shipmode = shipmode;
	}

	public void setShouldpay(String shouldpay) {
		this.shouldpay = shouldpay;
	}

	public void setSunpackprice(String sunpackprice) {
		this.sunpackprice = sunpackprice;
	}
}
