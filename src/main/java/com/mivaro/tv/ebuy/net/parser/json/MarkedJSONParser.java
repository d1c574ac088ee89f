package com.mivaro.tv.ebuy.net.parser.json;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 与 DefaultJSONParser 相同的解析，但把请求绑定的对象一起交给监听者。
 */
public class MarkedJSONParser extends JSONParser {

	private IMarkedJSONParseOverListener mListener;

	public MarkedJSONParser(IMarkedJSONParseOverListener l) {
		mListener = l;
	}

	@Override
	public void parser(HttpEntity entity, Object... bindObj) throws JSONException, ParseException, IOException {
		Map<String, DefaultJSONParser.JSONDataHolder> parcel;
		// Only a JSON syntax error goes to parserError. Read or charset failures from EntityUtils
		// reach the caller as IOException or ParseException.
		try {
			parcel = DefaultJSONParser.parse(EntityUtils.toString(entity, HTTP.UTF_8));
		} catch (JSONException e) {
			parserError(JSON_PARSE_ERROR, e.getMessage(), bindObj);
			return;
		}
		// Without a listener the parsed result is dropped.
		if (mListener != null) {
			mListener.onParseOver(parcel, bindObj);
		}
	}

	@Override
	public void parserError(int code, String why, Object... bindObj) {
		if (mListener != null) {
			mListener.parserJSONError(code, why, bindObj);
		}
	}
}
