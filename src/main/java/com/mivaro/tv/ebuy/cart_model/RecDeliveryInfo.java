/*
 * Carries a delivery reply in three parts: a RecDeliveryInfo_RespCartHeadInfo with amounts and
 * flags, a list of RecDeliveryInfo_CmmdtyInfo entries and a list of ErrorInfo entries. Both lists
 * are kept by reference and may be null.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

public class RecDeliveryInfo {
	private RecDeliveryInfo_RespCartHeadInfo cartHeadInfo;
	private List<RecDeliveryInfo_CmmdtyInfo> cmmdtyInfos;
	private List<ErrorInfo> errorInfos;

	public RecDeliveryInfo_RespCartHeadInfo getCartHeadInfo() {
		return cartHeadInfo;
	}

	public List<RecDeliveryInfo_CmmdtyInfo> getCmmdtyInfos() {
		return cmmdtyInfos;
	}

	public List<ErrorInfo> getErrorInfos() {
		return errorInfos;
	}

	public void setCartHeadInfo(
			RecDeliveryInfo_RespCartHeadInfo cartHeadInfo) {
		this.cartHeadInfo = cartHeadInfo;
	}

	public void setCmmdtyInfos(
			List<RecDeliveryInfo_CmmdtyInfo> cmmdtyInfos) {
		this.cmmdtyInfos = cmmdtyInfos;
	}

	public void setErrorInfos(List<ErrorInfo> errorInfos) {
		this.errorInfos = errorInfos;
	}

}
