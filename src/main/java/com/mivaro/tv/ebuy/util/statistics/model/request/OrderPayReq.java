/*
 * Request body for an order's payment choice. It holds general request parameters, the order id,
 * the prepayment flag and amount, and three policy ids named subcodpolicyid, policyid and
 * subpolicyid, each as a string.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 类 名: [OrderPayReq]
 * @ 功能描述: 订单支付方式
 */
public class OrderPayReq {
	/**
	 * No accessor validates or converts; each getter returns exactly what was set, or null if it
	 * was never set.
	 */
	private GeneralReq general; // 通用请求参数
	private String orderid; // 订单号
	private String isprepay; // 是否是预付款
	private String subcodpolicyid;
	private String policyid;
	private String subpolicyid;
	private String prepay;

	public GeneralReq getGeneral() {
		return general;
	}

	public String getIsprepay() {
		return isprepay;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPolicyid() {
		return policyid;
	}

	public String getPrepay() {
		return prepay;
	}

	public String getSubcodpolicyid() {
		return subcodpolicyid;
	}

	public String getSubpolicyid() {
		return subpolicyid;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setIsprepay(String isprepay) {
		this.isprepay = isprepay;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPolicyid(String policyid) {
		this.policyid = policyid;
	}

	public void setPrepay(String prepay) {
		this.prepay = prepay;
	}

	public void setSubcodpolicyid(String subcodpolicyid) {
		this.subcodpolicyid = subcodpolicyid;
	}

	public void setSubpolicyid(String subpolicyid) {
		this.subpolicyid = subpolicyid;
	}
}
