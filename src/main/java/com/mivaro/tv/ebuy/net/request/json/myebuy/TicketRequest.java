/*
 * Lists the user's gift tickets one page at a time over the https_prefix from SuningEBuyConfig.
 * setParams picks the page number, and the body adds it to a fixed storeId, catalogId, a list size
 * of 10 and a state of "0".
 */
package com.mivaro.tv.ebuy.net.request.json.myebuy;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 礼券
 *
 */
public class TicketRequest extends JSONRequest implements
		IStrutsAction {

	/**
	 * The page starts at 0, so a request sent without setParams asks for page 0.
	 */
	private int mIntPageNumber = 0;
	
	public TicketRequest(IHttpListener listener) {
		super(listener);
	}
	
	public void setParams(int pageNumber) {
		mIntPageNumber = pageNumber;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppMyGiftTicket";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogId", "10051"));
		nvps.add(new SuningNameValuePair("listsize", "10"));
		nvps.add(new SuningNameValuePair("state", "0"));
		// String.valueOf turns the int into its decimal text; for example, 3 becomes "3".
		nvps.add(new SuningNameValuePair("pageNumber", String.valueOf(mIntPageNumber)));
		return nvps;
	}
}
