/*
 * Pairs the handler that receives IP lookup results with the lookup URL, which the constructor
 * sets.
 */
package com.mivaro.statistics.tools;

import android.os.Handler;

public final class IpLookupConfig {
	Handler handler;

	String url;
	
	public IpLookupConfig(Handler handler) {
		this.url = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
		
		this.handler = handler;
	}
}
