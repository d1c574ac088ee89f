package com.mivaro.tv.ebuy.net.parser.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 把返回的 JSON 对象解析成 key → JSONDataHolder 的 Map 交给监听者；嵌套的对象和数组逐层解析，
 * 通过 JSONDataHolder 的 getJsonObjectMap/getList 取得。文本不是 JSON 对象时以 JSON_PARSE_ERROR 通知监听者。
 */
public class DefaultJSONParser extends JSONParser {

	private IJSONParseOverListener mListener;

	public DefaultJSONParser(IJSONParseOverListener l) {
		mListener = l;
	}

	@Override
	public void parser(HttpEntity entity, Object... bindObj) throws JSONException, ParseException, IOException {
		Map<String, JSONDataHolder> parcel;
		try {
			// UTF-8 is used only when the response names no charset of its own.
			parcel = parse(EntityUtils.toString(entity, HTTP.UTF_8));
		} catch (JSONException e) {
			// Bad JSON goes to parserError and returns, so the listener never gets onParseOver for
			// it.
			parserError(JSON_PARSE_ERROR, e.getMessage(), bindObj);
			return;
		}
		if (mListener != null) {
			// bindObj is not passed on, neither here nor in parserError.
			mListener.onParseOver(parcel);
		}
	}

	@Override
	public void parserError(int code, String why, Object... bindObj) {
		if (mListener != null) {
			mListener.parserJSONError(code, why);
		}
	}

	/**
	 * 解析一段 JSON 对象文本，键的顺序与文本一致。
	 */
	public static Map<String, JSONDataHolder> parse(String text) throws JSONException {
		JsonElement root;
		try {
			// Null is treated like empty text; since that is not an object, it ends in a
			// JSONException.
			root = JsonParser.parseString(text == null ? "" : text.trim());
		} catch (JsonParseException e) {
			// String.valueOf turns a null message from Gson into the text "null".
			throw new JSONException(String.valueOf(e.getMessage()));
		}
		// A top-level array or scalar is rejected, e.g. [1,2] fails here.
		if (!root.isJsonObject()) {
			throw new JSONException("Not a JSON object: " + root);
		}
		return toMap(root.getAsJsonObject());
	}

	private static Map<String, JSONDataHolder> toMap(JsonObject object) {
		// LinkedHashMap keeps the keys in text order.
		Map<String, JSONDataHolder> map = new LinkedHashMap<String, JSONDataHolder>();
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			// Nested values are wrapped as they are; conversion only happens when a getter asks.
			map.put(entry.getKey(), new JSONDataHolder(entry.getValue()));
		}
		return map;
	}

	/**
	 * JSON 中的一个值：字符串、数字、布尔、null、对象或数组。
	 */
	public static class JSONDataHolder {

		private final JsonElement mValue;

		JSONDataHolder(JsonElement value) {
			mValue = value;
		}

		/**
		 * 字符串、数字（按原文）和布尔值的文本；null 得到 null；对象和数组得到它们的 JSON 文本。
		 */
		public String getString() {
			if (mValue == null || mValue.isJsonNull()) {
				return null;
			}
			return mValue.isJsonPrimitive() ? mValue.getAsString() : mValue.toString();
		}

		/**
		 * 数字或数字字符串的整数值。
		 */
		public int getInt() {
			// Throws for null, objects, arrays and non-numeric text. A fractional number is
			// truncated, e.g. 3.9 gives 3.
			return mValue.getAsInt();
		}

		public double getDouble() {
			// Throws like getInt for values that are not numbers.
			return mValue.getAsDouble();
		}

		/**
		 * 数组中每个对象的 Map（不是对象的元素为 null）；值不是数组时返回 null。
		 */
		public List<Map<String, JSONDataHolder>> getList() {
			if (mValue == null || !mValue.isJsonArray()) {
				return null;
			}
			JsonArray array = mValue.getAsJsonArray();
			// Size matches the array, so list indexes line up with array indexes even where
			// entries are null.
			List<Map<String, JSONDataHolder>> list = new ArrayList<Map<String, JSONDataHolder>>(array.size());
			for (JsonElement element : array) {
				list.add(element.isJsonObject() ? toMap(element.getAsJsonObject()) : null);
			}
			return list;
		}

		/**
		 * 对象的 key → 值；值不是对象时返回空 Map。
		 */
		public Map<String, JSONDataHolder> getJsonObjectMap() {
			if (mValue == null || !mValue.isJsonObject()) {
				// The empty map is immutable; adding to it throws UnsupportedOperationException.
				return Collections.emptyMap();
			}
			// A new map is built on each call, so repeated calls share no state.
			return toMap(mValue.getAsJsonObject());
		}
	}
}
