/*
 * Builds the add-to-cart check form from a JudgeAddShoppingCartCompont. It always sends the
 * product ID as catEntryId_1 and the quantity, and adds four rush-purchase fields only when the
 * rush flag is set. Posted to https_prefix.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.JudgeAddShoppingCartCompont;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 概述：添加购物车，先进行数据性验证
 */
public class JudgeAddShoppingCartRequest extends JSONRequest implements
		IStrutsAction {
	/**
	 * Source of the product and rush values. setParams must set it before getPostParams, which
	 * uses it without a null check.
	 */
	private JudgeAddShoppingCartCompont mCompont;
	private boolean mRush;

	public JudgeAddShoppingCartRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileAddShoppingCart";
	}

	public void setParams(JudgeAddShoppingCartCompont compongt, boolean rush) {
		mCompont = compongt;
		mRush = rush;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		mNameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		mNameValuePairs.add(new BasicNameValuePair("catEntryId_1", mCompont
				.getProductId()));
		mNameValuePairs.add(new BasicNameValuePair("quantity", mCompont
				.getProductCount()));

		// With rush false, three pairs are sent and the rush getters are never read. With rush
		// true, seven pairs are sent, the last being the literal promotionType "rush".
		if (mRush) {
			mNameValuePairs.add(new BasicNameValuePair("rushCityId", mCompont
					.getRushCityId()));
			mNameValuePairs.add(new BasicNameValuePair("rushActId", mCompont
					.getRushActId()));
			mNameValuePairs.add(new BasicNameValuePair("rushMemberId",
					mCompont.getRushMemberId()));
			mNameValuePairs.add(new BasicNameValuePair("promotionType", "rush"));
		}
		return mNameValuePairs;
	}
}
