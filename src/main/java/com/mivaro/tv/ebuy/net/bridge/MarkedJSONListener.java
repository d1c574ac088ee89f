/*
 * HTTP listener wired to a MarkedJSONParser, whose callback receives the request's bound objects
 * with each result or error.
 */
package com.mivaro.tv.ebuy.net.bridge;

import com.mivaro.tv.ebuy.net.parser.json.IMarkedJSONParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.MarkedJSONParser;

public class MarkedJSONListener extends HttpListenerAdapter{
	
	public MarkedJSONListener(IMarkedJSONParseOverListener l) {
		super();
		setParser(new MarkedJSONParser(l));
	}

}
