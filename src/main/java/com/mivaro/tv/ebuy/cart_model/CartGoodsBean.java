/*
 * Pairs a CmmdtyHeadInfo with a MainCmmdtyHeadInfo. Both start null, and the setters store
 * whatever reference they are given.
 */
package com.mivaro.tv.ebuy.cart_model;

public class CartGoodsBean {

	private CmmdtyHeadInfo cmmdtyHeadInfo;
	private MainCmmdtyHeadInfo mainCmmdtyHeadInfo;
	
	
	public CmmdtyHeadInfo getCmmdtyHeadInfo() {
		return cmmdtyHeadInfo;
	}
	public MainCmmdtyHeadInfo getMainCmmdtyHeadInfo() {
		return mainCmmdtyHeadInfo;
	}
	public void setCmmdtyHeadInfo(CmmdtyHeadInfo cmmdtyHeadInfo) {
		this.cmmdtyHeadInfo = cmmdtyHeadInfo;
	}
	public void setMainCmmdtyHeadInfo(MainCmmdtyHeadInfo mainCmmdtyHeadInfo) {
		this.mainCmmdtyHeadInfo = mainCmmdtyHeadInfo;
	}
	
	
	
}
