/*
 * Adds one catalog entry to the mini shopping cart through the plain HTTP prefix. setParams
 * records the quantity and the catalog entry id in public fields. getPostParams sends both,
 * together with a fixed storeId, the voucher and inventory check flags, and an orderId of ".".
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

public class AddShoppingCartRequest extends JSONRequest implements IStrutsAction {
	/**
	 * Both fields are public, so they can also be written directly. The quantity stays 0 if
	 * nothing sets it.
	 */
	public int mQuantity;
	public String mCatEntryId;

	public void setParams(int quantity, String catEntryId){
		this.mQuantity=quantity;
		this.mCatEntryId=catEntryId;
	}
	public AddShoppingCartRequest(IHttpListener listener) {
		super(listener);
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
		nvps.add(new SuningNameValuePair("voucherCheckType", "0"));
		nvps.add(new SuningNameValuePair("voucherRemoteCheck", "1"));
		nvps.add(new SuningNameValuePair("inventoryRemoteCheck", "1"));
		nvps.add(new SuningNameValuePair("inventoryCheckType", "0"));
		nvps.add(new SuningNameValuePair("fullVoucherCheck", "0"));
		nvps.add(new SuningNameValuePair("fullInventoryCheck", "0"));
		nvps.add(new SuningNameValuePair("orderId", "."));
		// The entry id goes out under the indexed name catEntryId_1 while quantity has no index. A
		// null id is sent as a pair with a null value.
		nvps.add(new SuningNameValuePair("catEntryId_1", mCatEntryId));
		// The int is sent as text, so a quantity of 3 becomes "3".
		nvps.add(new SuningNameValuePair("quantity",String.valueOf( mQuantity)));
		return nvps;
	}

}
