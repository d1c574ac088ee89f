/*
 * JSON parser base that limits declared parse failures to JSONException, the HTTP ParseException
 * and IOException, and defines the JSON error code -1001, distinct from the image code -1002.
 */
package com.mivaro.tv.ebuy.net.parser.json;

import com.mivaro.tv.ebuy.net.parser.Parser;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.json.JSONException;

public abstract class JSONParser extends Parser {

	public static final int JSON_PARSE_ERROR = -1001;

	@Override
	public abstract void parser(final HttpEntity entity, Object... bindObj)
			throws JSONException, ParseException, IOException;

}
