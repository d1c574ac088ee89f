/*
 * Builds the order-submission form from the extras of an Intent given to setParams. It sends fixed
 * catalog and store values and the shipping mode, then either just an address ID or the full
 * receiver details, then the tax title and four coupon values. The free-text fields site,
 * receiveName and taxTitle are trimmed and URL-encoded, while the other values are copied as they
 * are. Posted to https_prefix with a 1000 × 60 time-out.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewShoppingCartRequest extends JSONRequest implements IStrutsAction {

	/**
	 * Holds the Intent. getPostParams reads its extras on each call, so changes made to the Intent
	 * after setParams are seen when the form is built.
	 */
	private Intent mIntent;

	public NewShoppingCartRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	protected int getTimeOutDuration() {
		return 1000 * 60;
	}

	public void setParams(Intent data) {
		mIntent = data;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileSubmitOrder";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();

		mNameValuePairs
				.add(new BasicNameValuePair("catalogId", "10051"));
		mNameValuePairs.add(new BasicNameValuePair("storeId", "10052"));

		// getExtras returns null when the Intent has no extras, which makes the next line throw.
		// Callers must also supply taxTitle, and, unless shipmode is "-1", site and receiveName,
		// because those values are trimmed.
		Bundle bunlde = mIntent.getExtras();
		// 配送方式
		mNameValuePairs.add(new BasicNameValuePair("shipmode", bunlde
				.getString("shipmode")));
		// 收货信息：shipmode为-1时只传地址ID
		if ("-1".equals(bunlde.getString("shipmode"))) {
			// With shipmode "-1", only addressId is added, for nine pairs in all. Any other value,
			// including a missing shipmode, adds the six receiver pairs instead, for fourteen.
			mNameValuePairs.add(new BasicNameValuePair("addressId", bunlde
					.getString("addressId")));
		} else {
			mNameValuePairs.add(new BasicNameValuePair("site", URLEncoder
					.encode(bunlde.getString("site").trim())));
			mNameValuePairs.add(new BasicNameValuePair("siteId", bunlde
					.getString("siteId")));
			mNameValuePairs.add(new BasicNameValuePair("cellphone", bunlde
					.getString("cellphone")));
			mNameValuePairs.add(new BasicNameValuePair("districtId", bunlde
					.getString("districtId")));
			mNameValuePairs.add(new BasicNameValuePair("district", bunlde
					.getString("district")));
			mNameValuePairs.add(new BasicNameValuePair("receiveName",URLEncoder.encode(bunlde
					.getString("receiveName").trim())));
		}
		// 发票抬头
		mNameValuePairs.add(new BasicNameValuePair("taxTitle", URLEncoder
				.encode(bunlde.getString("taxTitle").trim())));

		// 优惠卷
		mNameValuePairs.add(new BasicNameValuePair("useCoupon", bunlde
				.getString("useCoupon")));
		mNameValuePairs.add(new BasicNameValuePair("ecoupon", bunlde
				.getString("ecoupon")));
		mNameValuePairs.add(new BasicNameValuePair("gcoupon", bunlde
				.getString("gcoupon")));
		mNameValuePairs.add(new BasicNameValuePair("gcouponAmount", bunlde
				.getString("gcouponAmount")));

		return mNameValuePairs;
	}
}
