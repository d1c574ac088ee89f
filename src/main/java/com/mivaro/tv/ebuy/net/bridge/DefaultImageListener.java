/*
 * HTTP listener wired to a DefaultImageParser reporting to the given callback; the one-argument
 * constructor decodes at sample size 1, the other passes its sample size through.
 */
package com.mivaro.tv.ebuy.net.bridge;

import com.mivaro.tv.ebuy.net.parser.img.DefaultImageParser;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;

public class DefaultImageListener extends HttpListenerAdapter {

	public DefaultImageListener(IImageParseOverListener l, int inSampleSize) {
		super();
		setParser(new DefaultImageParser(l, inSampleSize));
	}
	
	public DefaultImageListener(IImageParseOverListener l) {
		super();
		setParser(new DefaultImageParser(l, 1));
	}


}
