/*
 * Image parser base that narrows the declared parse exceptions to IllegalStateException and
 * IOException and defines the image parse error code -1002.
 */
package com.mivaro.tv.ebuy.net.parser.img;

import com.mivaro.tv.ebuy.net.parser.Parser;

import java.io.IOException;

import org.apache.http.HttpEntity;

public abstract class ImageParser extends Parser {

	public static final int IMAGE_PARSE_ERROR = -1002;

	@Override
	public abstract void parser(final HttpEntity entity, Object... bindObj)
			throws IllegalStateException, IOException;
}
