/*
 * Describes one payment option: a title, content, type, usable flag and the CardInfoBean from the
 * pay SDK. The fields are only stored and returned. isUsable reads false and card reads null until
 * they are set, so callers should expect an option without a card.
 */
package com.mivaro.tv.ebuy.model;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CardInfoBean;

public class SDKPayWay {
    private String paywayTitle;
    private String paywayContent;
    private String paywayType;
    private boolean isUsable;
    
	private CardInfoBean card;
	
	public CardInfoBean getCard() {
		return card;
	}
	public void setCard(CardInfoBean card) {
		this.card = card;
	}
	public String getPaywayContent() {
		return paywayContent;
	}
	public void setPaywayContent(String paywayContent) {
		this.paywayContent = paywayContent;
	}
	public String getPaywayTitle() {
		return paywayTitle;
	}
	public void setPaywayTitle(String paywayTitle) {
		this.paywayTitle = paywayTitle;
	}
	public String getPaywayType() {
		return paywayType;
	}
	public void setPaywayType(String paywayType) {
		this.paywayType = paywayType;
	}
	/**
	 * The getter isUsable and the setter setUsable follow the JavaBean form for a boolean field
	 * whose own name already starts with "is".
	 */
	public boolean isUsable() {
		return isUsable;
	}
	public void setUsable(boolean isUsable) {
		this.isUsable = isUsable;
	}
}
