/*
 * Describes one bank for quick payment: a resource id, short and full Chinese names, card type, an
 * initial letter and an icon address, all held as strings. The constructor passes its JSONObject
 * to ModelBean, and json2Bean copies each matching key into its field. The getters and setters
 * then read and replace the values one at a time.
 */
package com.mivaro.mobile.paysdk.model.quickpay;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

/**
 * 快捷支付-银行相关信息.<br>
 * 
 */
public class BankInfo extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
	 * 银行资源id.<br>
	 */
	private String bankRescId;
	/**
	 * 银行中文简称.<br>
	 */
	private String eBankNameAbbr;
	/**
	 * 银行中文名称.<br>
	 */
	private String eBankName;
	
	/**
	 * 卡类型.
	 */
	private String cardType;
	
	/**
	 * 首字母.<br>
	 */
	private String initial;
	
	/**
	 * 银行图标地址.<br>
	 */
	private String bankIconUrl;
	
	
	
	/**
	 * 构造BankInfo.<br>
	 * 
	 * @param json
	 *            json
	 */
	public BankInfo(JSONObject json) {
	    // Passes json straight to the ModelBean constructor; this class body sets no field here.
	    super(json);
	}

	
	
	/**
	 * 获取银行图标地址.<br>
	 * @return 银行图标地址 
	 */
	public String getBankIconUrl() {
		return bankIconUrl;
	}

	/**
	 * 获取银行资源id信息.<br>
	 * @return bankRescId
	 */
	public String getBankRescId() {
		return bankRescId;
	}

	/**
	 * 获取卡类型.<br>
	 * @return cardType
	 */
	public String getCardType() {
		return cardType;
	}

	/**
	 * 获取首字母.<br>
	 * @return initial
	 */
	public String getInitial() {
		return initial;
	}

	/**
	 * 获取银行中文名称.<br>
	 * @return eBankName
	 */
	public String geteBankName() {
		return eBankName;
	}

	/**
	 * 获取银行中文简称.<br>
	 * @return eBankNameAbbr
	 */
	public String geteBankNameAbbr() {
		return eBankNameAbbr;
	}

	 /** 
     *   json转bean
     * @param json json
     * @see com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean#json2Bean(org.json.JSONObject)
     */
    @Override
    protected void json2Bean(JSONObject json) {
        // Every field is optional in the input: a key that json lacks leaves its field as it was,
        // which is null on a new object. JsonUtils.getJsonString does the reading, so its result
        // for a null or non-string value becomes the field value. Keys must match the field names
        // exactly, including the lowercase e in eBankName and eBankNameAbbr.
        if (json.has("bankRescId")) {
            bankRescId = JsonUtils.getJsonString(json, "bankRescId");
        }
        if (json.has("eBankNameAbbr")) {
            eBankNameAbbr = JsonUtils.getJsonString(json, "eBankNameAbbr");
        }
        if (json.has("eBankName")) {
            eBankName = JsonUtils.getJsonString(json, "eBankName");
        }
        if (json.has("cardType")) {
            cardType = JsonUtils.getJsonString(json, "cardType");
        }
        if (json.has("initial")) {
            initial = JsonUtils.getJsonString(json, "initial");
        }
        if (json.has("bankIconUrl")) {
            bankIconUrl = JsonUtils.getJsonString(json, "bankIconUrl");
        }
    }
    
	
	/**
	 * 设置银行图标地址.<br>
	 */
	public void setBankIconUrl(String bankIconUrl) {
		// None of the setters checks its argument; null is stored as given and replaces any parsed
		// value.
		this.bankIconUrl = bankIconUrl;
	}

	/**
	 * 设置银行资源id信息.<br>
	 */
	public void setBankRescId(String bankRescId) {
		this.bankRescId = bankRescId;
	}

	/**
	 * 设置卡类型.<br>
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * 设置首字母.<br>
	 */
	public void setInitial(String initial) {
		this.initial = initial;
	}

	/**
	 * 设置银行中文名称.<br>
	 */
	public void seteBankName(String eBankName) {
		this.eBankName = eBankName;
	}

	/**
	 * 设置银行中文简称.<br>
	 */
	public void seteBankNameAbbr(String eBankNameAbbr) {
		this.eBankNameAbbr = eBankNameAbbr;
	}

	
}
