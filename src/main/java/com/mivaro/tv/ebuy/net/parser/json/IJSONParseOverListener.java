/*
 * Receives the parsed JSON map on success, or an error code and message; unlike the marked variant
 * it gets no bound objects.
 */
package com.mivaro.tv.ebuy.net.parser.json;

import java.util.Map;

public interface IJSONParseOverListener extends IJSONListener{
	void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> paresDataMap);

	void parserJSONError(int errorCode, String errorMsg);
}
