/*
 * Reads typed values from org.json objects and returns fallbacks instead of throwing. It also
 * builds single "name":value JSON fragments as StringBuilders, using fastjson to serialize objects
 * and maps. Every getter follows one pattern: a null object or an empty name gives the fallback; a
 * missing or JSON-null field gives the fallback; a failed read is logged and also gives the
 * fallback.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责json相关转换.
 */
public class JsonUtils {

	/**
	 * 从json中读取string.
	 * 
	 * @param fieldName
	 *            json字段名称
	 * @return 若读取异常则返回为空串""
	 */
	public static final String getJsonString(JSONObject json, String fieldName) {
		String result = "";

		if (json != null && !TextUtils.isEmpty(fieldName)) {
			try {
				// isNull is true both for a missing key and for an explicit null, so neither case
				// reaches getString.
				if (!json.isNull(fieldName)) {
					// getString converts values that are not strings, so the number 5 comes back
					// as "5".
					result = json.getString(fieldName);
				}
			} catch (JSONException e) {
				Logger.logErrorMessage(e.getMessage());
			}
		}

		return result;
	}

	/**
	 * 转换为 "fieldName":fieldValue .
	 */
	public static StringBuilder toJsonFieldWithObject(Object fieldValue,
			String fieldName) {
		StringBuilder sb = new StringBuilder();
		// e.g. "cardNo":"12345678"
		String value = JSON.toJSONString(fieldValue);

		// The name is written as it is, without escaping, so it must not contain quotes or
		// backslashes. The value is already JSON text from fastjson, e.g. the string abc arrives
		// quoted as "abc".
		sb.append("\"" + fieldName + "\":" + value);

		return sb;
	}

	/**
	 * 转换为 "fieldName":fieldValue.
	 */
	public static StringBuilder toJsonFieldRaw(String fieldValue, String fieldName) {
		// The value is appended without quotes, so the caller must pass valid JSON text, e.g.
		// fieldValue 42 with name notifyID gives "notifyID":42.
		StringBuilder sb = new StringBuilder();
		// e.g. "notifyID":notifyID

		sb.append("\"" + fieldName + "\":" + fieldValue);

		return sb;
	}

	/**
	 * 转换Map为 "fieldName-key":fieldName-value.
	 */
	public static StringBuilder toJsonFieldMap(Map<String, Object> fieldValue, String fieldName) {
		StringBuilder sb = new StringBuilder();
		// e.g. "cardNo":"12345678"
		String value = JSON.toJSONString(fieldValue);

		// fastjson writes the whole map as one object, e.g. a map holding a=1 under name extra
		// gives "extra":{"a":1}.
		sb.append("\"" + fieldName + "\":" + value);

		return sb;
	}


	/**
	 * 从json中读取boolean.
	 * 
	 * @param fieldName
	 *            json字段名称
	 * @return 若读取异常则返回为false
	 */
	public static final boolean getJsonBoolean(JSONObject json, String fieldName) {
		boolean result = false;

		if (json != null && !TextUtils.isEmpty(fieldName)) {
			try {
				if (!json.isNull(fieldName)) {
					// org.json getBoolean also accepts the strings "true" and "false" in any case.
					// This getter catches any Exception, not only JSONException.
					result = json.getBoolean(fieldName);
				}
			} catch (Exception e) {
				Logger.logErrorMessage(e.getMessage());
			}
		}

		return result;
	}

	/**
	 * 从json中读取JSONObject.
	 * 
	 * @param fieldName
	 *            json字段名称
	 * @return 若读取异常则返回为null
	 */
	public static final JSONObject getJsonObject(JSONObject json, String fieldName) {
		JSONObject result = null;

		if (json != null && !TextUtils.isEmpty(fieldName)) {
			try {
				if (!json.isNull(fieldName)) {
					// A field that holds something other than an object, such as a string, throws;
					// the error is logged and null is returned.
					result = json.getJSONObject(fieldName);
				}
			} catch (JSONException e) {
				Logger.logErrorMessage(e.getMessage());
			}
		}

		return result;
	}

	/**
	 * 从json中读取JSONArray.
	 * 
	 * @param fieldName
	 *            json字段名称
	 * @return 若读取异常则返回为null
	 */
	public static final JSONArray getJsonArray(JSONObject json, String fieldName) {
		JSONArray result = null;

		if (json != null && !TextUtils.isEmpty(fieldName)) {
			try {
				if (!json.isNull(fieldName)) {
					// An array is returned only when the field holds a JSONArray; any other value
					// is logged and gives null.
					result = json.getJSONArray(fieldName);
				}
			} catch (JSONException e) {
				Logger.logErrorMessage(e.getMessage());
			}
		}

		return result;
	}

}
