/*
 * Models the result of a signed-card check: bank id, names, card type and its Chinese name, icon
 * address, a read-only flag and a list of bank property entries. json2Bean fills the scalar fields
 * from matching keys and turns the bankPropertyInfoList array into SignCardCheck$BankPropertyInfo
 * objects, each holding a reference back to this instance. Only getters are exposed, so the values
 * change only through json2Bean.
 */
package com.mivaro.mobile.paysdk.model.quickpay;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

/**
 * 签约卡校验实体类
 */
public class SignCardCheck extends ModelBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * bankRescId id.
	 */
	private String bankRescId;
	/**
	 * bankName 银行名.
	 */
	private String bankName;
	/**
	 * bankNameAbbr 银行简称.
	 */
	private String bankNameAbbr;
	/**
	 * cardType 卡类型.
	 */
	private String cardType;
	/**
	 * cardTypeCn 卡类型中文名.
	 */
	private String cardTypeCn;
	/**
	 * readOnly 是否只读。.
	 */
	private boolean readOnly;
	/**
	 * bankIconUrl 银行图标地址。.
	 */
	private String bankIconUrl;
	/**
	 * 银行相关属性
	 */
	private List<SignCardCheck$BankPropertyInfo> bankPropertyInfoList;
	
	
	public SignCardCheck(JSONObject json) {
	    super(json);
	}

	

	public String getBankIconUrl() {
		return bankIconUrl;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankNameAbbr() {
		return bankNameAbbr;
	}

	/**
	 * Returns null when the input had no bankPropertyInfoList key and an empty list when the array
	 * was empty; the caller gets the internal list itself, not a copy.
	 */
	public List<SignCardCheck$BankPropertyInfo> getBankPropertyInfoList() {
		return bankPropertyInfoList;
	}

	public String getBankRescId() {
		return bankRescId;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardTypeCn() {
		return cardTypeCn;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	

	/** 
	 *   json转bean
	 * @param json json
	 * @throws JSONException
	 * @see com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean#json2Bean(org.json.JSONObject)
	 */
	
	@Override
	protected void json2Bean(JSONObject json) throws JSONException {
		if (json.has("bankRescId")) {
            bankRescId = JsonUtils.getJsonString(json, "bankRescId");
        }
		if (json.has("bankName")) {
		    bankName = JsonUtils.getJsonString(json, "bankName");
        }
		if (json.has("bankNameAbbr")) {
		    bankNameAbbr = JsonUtils.getJsonString(json, "bankNameAbbr");
        }
		if (json.has("cardType")) {
		    cardType = JsonUtils.getJsonString(json, "cardType");
        }
		if (json.has("cardTypeCn")) {	
		    cardTypeCn = JsonUtils.getJsonString(json, "cardTypeCn");
        }
		if (json.has("bankIconUrl")) {
		    bankIconUrl = JsonUtils.getJsonString(json, "bankIconUrl");
        }
		if (json.has("readOnly")) {
		    readOnly = JsonUtils.getJsonBoolean(json, "readOnly");
        }
		// getJSONArray and getJSONObject throw JSONException when the value is not an array or an
		// element is not an object. The exception propagates out of json2Bean, and any list
		// already assigned stays partly filled.
		if (json.has("bankPropertyInfoList")) {
            JSONArray bankPropertyArr = json.getJSONArray("bankPropertyInfoList");
            // A new list replaces any earlier one whenever the key is present, so entries never
            // pile up across calls.
            bankPropertyInfoList = new ArrayList<SignCardCheck$BankPropertyInfo>();
            for(int i = 0; i < bankPropertyArr.length(); i++) {
                // Entries are added in array order: for an array of three objects, indices 0, 1
                // and 2 become list positions 0, 1 and 2, each with this as its owner.
                SignCardCheck$BankPropertyInfo bankPropertyInfo = new SignCardCheck$BankPropertyInfo(this,
                        bankPropertyArr.getJSONObject(i));
                bankPropertyInfoList.add(bankPropertyInfo);
            }
        }
	}
	
}
