/*
 * Wraps one PromotionListBen alongside the fields inherited from BaseResponseBean, exposed through
 * a plain getter and setter.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class PromotionInfoBean extends BaseResponseBean implements Serializable {
	private PromotionListBen promotion;

	public PromotionListBen getPromotion() {
		return promotion;
	}

	public void setPromotion(PromotionListBen promotion) {
		this.promotion = promotion;
	}

}
