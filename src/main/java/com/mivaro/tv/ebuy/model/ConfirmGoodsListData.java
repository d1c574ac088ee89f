/*
 * Top-level result of a confirmed goods list: one cart head info, a list of
 * ConfirmGoodsListCmmdtyInfos entries and a list of error entries. The lists are stored and
 * returned as given, without copying, so callers share them, and each is null until set.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

public class ConfirmGoodsListData implements Serializable{

	private static final long serialVersionUID = -529451241585365269L;
	
	private ConfirmGoodsListCartHeadInfo cartHeadInfo;
	private List<ConfirmGoodsListCmmdtyInfos>	cmmdtyInfos;
	private List<ConfirmGoodsListErrorInfos> errorInfos;
	public ConfirmGoodsListCartHeadInfo getCartHeadInfo() {
		return cartHeadInfo;
	}
	public List<ConfirmGoodsListCmmdtyInfos> getCmmdtyInfos() {
		return cmmdtyInfos;
	}
	public List<ConfirmGoodsListErrorInfos> getErrorInfos() {
		return errorInfos;
	}
	public void setCartHeadInfo(ConfirmGoodsListCartHeadInfo cartHeadInfo) {
		this.cartHeadInfo = cartHeadInfo;
	}
	public void setCmmdtyInfos(
			List<ConfirmGoodsListCmmdtyInfos> cmmdtyInfos) {
		this.cmmdtyInfos = cmmdtyInfos;
	}
	public void setErrorInfos(List<ConfirmGoodsListErrorInfos> errorInfos) {
		this.errorInfos = errorInfos;
	}
	

	
	
	
		
}
