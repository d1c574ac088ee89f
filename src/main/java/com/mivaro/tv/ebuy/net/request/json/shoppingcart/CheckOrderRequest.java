/*
 * Submits an order through the HTTP prefix from fourteen caller values set in one setParams call.
 * getPostParams always sends storeId and catalogId. Each other field is added only when TextUtils
 * reports it non-empty, so null and "" are treated alike and omitted. The free-text fields site,
 * receiveName and taxTitle are URL-encoded before being added, while ids, phone and coupon values
 * go as given.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import android.text.TextUtils;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CheckOrderRequest extends JSONRequest implements
		IStrutsAction {
	/**
	 * These fields are package-private and stay null until setParams runs.
	 */
	String catalogId;
	String shipmode;
	String addressId;
	String siteId;
	String site;
	String telephone;
	String districtId;
	String district;
	String receiveName;
	String taxTitle;
	String useCoupon;
	String ecoupon;
	String gcoupon;
	String gcouponAmount;
	public void setParams(String catalogId, String shipmode, String addressId,
			 String siteId, String site, String telephone,
			String districtId, String district, String receiveName,
			String taxTitle, String useCoupon, 
			String ecoupon, String gcoupon, String gcouponAmount) {
		this.catalogId = catalogId;
		this.shipmode = shipmode;
		this.addressId = addressId;
		this.siteId = siteId;
		this.site = site;
		this.telephone = telephone;
		this.districtId = districtId;
		this.district = district;
		this.receiveName = receiveName;
		this.taxTitle = taxTitle;
		this.useCoupon = useCoupon;
		this.ecoupon = ecoupon;
		this.gcoupon = gcoupon;
		this.gcouponAmount = gcouponAmount;
	}

	public CheckOrderRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileSubmitOrder";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		// catalogId is added even when it is null or empty, unlike every field below it.
		nvps.add(new SuningNameValuePair("catalogId", catalogId));
		if(!TextUtils.isEmpty(shipmode)){
			nvps.add(new SuningNameValuePair("shipmode", shipmode));
		}
		if(!TextUtils.isEmpty(addressId)){
			nvps.add(new SuningNameValuePair("addressId", addressId));
		}
		if(!TextUtils.isEmpty(siteId)){
			nvps.add(new SuningNameValuePair("siteId", siteId));
		}
		if(!TextUtils.isEmpty(site)){
			// The one-argument URLEncoder.encode uses the platform default charset; for example, a
			// space becomes "+".
			nvps.add(new SuningNameValuePair("site",  URLEncoder.encode(site)));
		}
		if(!TextUtils.isEmpty(telephone)){
			nvps.add(new SuningNameValuePair("telephone",telephone));
		}
		if(!TextUtils.isEmpty(districtId)){
			nvps.add(new SuningNameValuePair("districtId",districtId));
		}
		if(!TextUtils.isEmpty(district)){
			nvps.add(new SuningNameValuePair("district",district));
		}
		// The same telephone value is sent a second time under the name cellphone, so both names
		// appear or neither does.
		if(!TextUtils.isEmpty(telephone)){
			nvps.add(new SuningNameValuePair("cellphone",telephone));
		}
		if(!TextUtils.isEmpty(receiveName)){
			nvps.add(new SuningNameValuePair("receiveName",URLEncoder.encode(receiveName)));
		}
		if(!TextUtils.isEmpty(taxTitle)){
			nvps.add(new SuningNameValuePair("taxTitle", URLEncoder.encode(taxTitle)));
		}
		// Each coupon field is checked on its own, so gcouponAmount can be sent without gcoupon
		// when only the amount is set.
		if(!TextUtils.isEmpty(useCoupon)){
			nvps.add(new SuningNameValuePair("useCoupon", useCoupon));
		}
		if(!TextUtils.isEmpty(ecoupon)){
			nvps.add(new SuningNameValuePair("ecoupon", ecoupon));
		}
		if(!TextUtils.isEmpty(gcoupon)){
			nvps.add(new SuningNameValuePair("gcoupon", gcoupon));
		}
		if(!TextUtils.isEmpty(gcouponAmount)){
			nvps.add(new SuningNameValuePair("gcouponAmount", gcouponAmount));
		}
		return nvps;
	}

}
