/*
 * Removes one item from the mini shopping cart through the HTTP prefix. It posts to the same
 * action name as AddShoppingCartRequest, but with fixed delete flags and the item id under
 * orderItemId_1.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class DeleteShoppingCartGoodsRequest extends JSONRequest implements IStrutsAction{
	
	private String orderItemId_1;

	public DeleteShoppingCartGoodsRequest(IHttpListener listener) {
		super(listener);
	}

	/**
	 * Note the lower-case name setparams. The argument is stored as the order item id sent under
	 * orderItemId_1, and it must be set before getPostParams or the pair carries null.
	 */
	public void setparams(String orderId){
		this.orderItemId_1=orderId;
	}
	
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileAddMiniShoppingCart";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogId", "10051"));
		// deleteType, isKitWare_1 and deleteSubmitFlag are constants. Together with the
		// orderItemId_1 entry, they set this request apart from an add call to the same action.
		nvps.add(new SuningNameValuePair("deleteType", "N"));
		nvps.add(new SuningNameValuePair("isKitWare_1", "0"));
		// orderId is ".", the same value the add request sends.
		nvps.add(new SuningNameValuePair("orderId", "."));
		nvps.add(new SuningNameValuePair("deleteSubmitFlag", "2"));
		nvps.add(new SuningNameValuePair("orderItemId_1", orderItemId_1));
		return nvps;
	}

}
