/*
 * Posts a keyword and type to fetch associated search words and hands the resulting list to the
 * caller's Handler. The reply reaches onParseOver through the DefaultJSONListener created in the
 * constructor. A message with what 0 is sent only when errorCode is empty and associateWords
 * yields a non-null list. In every other case, including parse errors, the Handler receives
 * nothing.
 */
package com.mivaro.tv.ebuy.logical.search;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.search.SearchByRelativeWordsRequest;

import java.util.List;
import java.util.Map;

public final class SearchByRelativeWodsProcessor implements IJSONParseOverListener
{
	private Handler mhandler;
	
	private HttpListenerAdapter mListener; 
	
	private static final int MESSAGE_UPDATE_ADAPTER = 0;
	
	public SearchByRelativeWodsProcessor(Handler nHandler)
	{
		this.mListener=new DefaultJSONListener(this);
		this.mhandler=nHandler;		
	}
	
	/**
	 * A new request is built on each call, and keyword and type are passed to it unchanged.
	 */
	public void requestRelativeWords(String keyword,String type)
	{
		SearchByRelativeWordsRequest request=new SearchByRelativeWordsRequest(this.mListener);
		request.setParams(keyword,type); 
		request.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel)
	{
		
		String str_error = jsonParcel.get("errorCode").getString();
		if (
				//如果错误码为空	
				TextUtils.isEmpty(str_error))
		{
		     List<Map<String,DefaultJSONParser.JSONDataHolder>> keylist;
				
			 keylist =  jsonParcel.get("associateWords").getList();
			
			if (keylist!=null) {
				
	 			 Message mymMessage = new Message();
				 mymMessage.what= MESSAGE_UPDATE_ADAPTER;
				 // The Handler receives the parsed list of maps as is and must read the entries
				 // itself.
				 mymMessage.obj=keylist;
				 mhandler.sendMessage(mymMessage);
			}
		}
		
	}

	@Override
	public void parserJSONError(int errorCode, String why)
	{
		
	}
}
