/*
 * Base response parser: subclasses implement parsing of an HTTP entity, and the error hook does
 * nothing unless overridden.
 */
package com.mivaro.tv.ebuy.net.parser;

import org.apache.http.HttpEntity;

public abstract class Parser {

	public void parserError(int code, String why, Object... bindObj) {

	}

	public abstract void parser(final HttpEntity entity, Object... bindObj)
			throws Exception;

}
