/*
 * Wraps a single ConfirmGoodsListMainCmmdtyDetailInfo, sitting between ConfirmGoodsListCmmdtyInfos
 * and the detail record; the detail is null until set.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class ConfirmGoodsListMainCmmdtyInfo implements Serializable{

	private static final long serialVersionUID = -3827004483759097516L;
	
	private ConfirmGoodsListMainCmmdtyDetailInfo mainCmmdtyDetailInfo;

	public ConfirmGoodsListMainCmmdtyDetailInfo getMainCmmdtyDetailInfo() {
		return mainCmmdtyDetailInfo;
	}

	public void setMainCmmdtyDetailInfo(
			ConfirmGoodsListMainCmmdtyDetailInfo mainCmmdtyDetailInfo) {
		this.mainCmmdtyDetailInfo = mainCmmdtyDetailInfo;
	} 
	
	

	
	
}
