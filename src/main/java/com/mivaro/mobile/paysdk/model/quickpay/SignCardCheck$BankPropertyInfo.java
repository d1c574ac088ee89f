/*
 * Holds one bank property entry of a SignCardCheck: the kind, key, validation rule and default
 * value of a field, read from JSON. It also keeps a fixed reference back to the SignCardCheck that
 * owns it.
 */
package com.mivaro.mobile.paysdk.model.quickpay;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

public class SignCardCheck$BankPropertyInfo extends ModelBean  implements Serializable {
	 
	private static final long serialVersionUID = 1L;
	/**
    * elementKind 字段类型.
    */
	String elementKind;
   /**
    * elementKey 字段key.
    */
	String elementKey;
	/**
    * validateRule 校验规则.
    */
	String validateRule;
	/**
    * defultVale 默认值.
    */
	String defultVale;
	/**
	 * 所属的SignCardCheck.
	 */
	final SignCardCheck signCardCheck;

	
	/**
	 * signCardCheck is final and is assigned only here, after super(json) returns; json2Bean never
	 * reads it.
	 */
	public SignCardCheck$BankPropertyInfo(SignCardCheck signCardCheck, JSONObject json) {
        super(json);
        this.signCardCheck = signCardCheck;
    }


	public String getDefultVale() {
		return defultVale;
	}

	public String getElementKey() {
		return elementKey;
	}

	public String getElementKind() {
		return elementKind;
	}

	public String getValidateRule() {
		return validateRule;
	}


	/** 
	 *  json转bean
	 * @param json json
	 * @see com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean#json2Bean(org.json.JSONObject)
	 */
	
	@Override
	protected void json2Bean(JSONObject json) {
		// Each of the four keys is read only when present. "defultVale" is the exact key spelling,
		// so a key spelled any other way leaves defultVale null.
		if (json.has("elementKind")) {
		    elementKind = JsonUtils.getJsonString(json, "elementKind");
        }
	    if (json.has("elementKey")) {
            elementKey = JsonUtils.getJsonString(json, "elementKey");
        }
	    if (json.has("validateRule")) {
            validateRule = JsonUtils.getJsonString(json, "validateRule");
        }
	    if (json.has("defultVale")) {
            defultVale = JsonUtils.getJsonString(json, "defultVale");
        }
	}
	
}
