/*
 * Pairs a commodity head info with its ConfirmGoodsListMainCmmdtyInfo, and is the element type of
 * ConfirmGoodsListData's commodity list. Serialization succeeds only if both referenced objects
 * are null or themselves Serializable.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class ConfirmGoodsListCmmdtyInfos implements Serializable{

	private static final long serialVersionUID = -6114144245738150753L;
	
	private ConfirmGoodsListCmmdtyHeadInfo cmmdtyHeadInfo;
	private ConfirmGoodsListMainCmmdtyInfo mainCmmdtyInfo;
	public ConfirmGoodsListCmmdtyHeadInfo getCmmdtyHeadInfo() {
		return cmmdtyHeadInfo;
	}
	public ConfirmGoodsListMainCmmdtyInfo getMainCmmdtyInfo() {
		return mainCmmdtyInfo;
	}
	public void setCmmdtyHeadInfo(
			ConfirmGoodsListCmmdtyHeadInfo cmmdtyHeadInfo) {
		this.cmmdtyHeadInfo = cmmdtyHeadInfo;
	}
	public void setMainCmmdtyInfo(
			ConfirmGoodsListMainCmmdtyInfo mainCmmdtyInfo) {
		this.mainCmmdtyInfo = mainCmmdtyInfo;
	}
	
	
}
