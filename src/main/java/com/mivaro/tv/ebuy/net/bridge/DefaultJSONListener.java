/*
 * HTTP listener wired to a DefaultJSONParser that reports to the given parse callback.
 */
package com.mivaro.tv.ebuy.net.bridge;

import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;

public class DefaultJSONListener extends HttpListenerAdapter {

	public DefaultJSONListener(IJSONParseOverListener l) {
		super();
		setParser(new DefaultJSONParser(l));
	}

}
