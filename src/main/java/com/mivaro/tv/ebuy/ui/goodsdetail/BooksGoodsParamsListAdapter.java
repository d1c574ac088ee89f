/*
 * Loads a book's parameters in one BooksProductAttrViewRequest and binds each name and content
 * pair into a row of the params_item layout. The product code and id come from a Bundle. mPageInfo
 * fixes the total at one page, and each built request raises the count by one. Titles get a
 * trailing colon, and both texts are sized with the int overload of TextUtil.formateTextSize.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.BooksProductAttrViewRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class BooksGoodsParamsListAdapter extends CompRequestListAdapter {
	private final int[] mPageInfo = { 0, 1 };
	private String mProductCode;
	private String mProductId;

	public BooksGoodsParamsListAdapter(ListView listView, Bundle bundle) {
		super(listView);
		if (bundle != null) {
			// These literal keys are the same strings as BookParameterFragment.KEY_PRODUCT_CODE
			// and KEY_PRODUCT_ID.
			mProductCode = bundle.getString("productCode");
			mProductId = bundle.getString("productId");

		}
	}

	@Override
	public Request getRequest() {
		Request request = null;
		// A missing bundle or a missing key leaves a field null, and then no request is built.
		if (mProductCode == null || mProductId == null) {
			return request;
		}
		DefaultJSONListener listener = new DefaultJSONListener(this);
		BooksProductAttrViewRequest attrRequest = new BooksProductAttrViewRequest(
				listener);
		attrRequest.setParams(mProductCode, mProductId);
		request = attrRequest;
		mPageInfo[0]++;
		return request;
	}

	@Override
	public String getJSONListKeyName() {
		return "parameters";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			StringBuffer mStringBuffer) {
		ViewHolder mViewHolder;
		if (null == convertView) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_goodsdetail_params_item, null);
			mViewHolder.title = (TextView) convertView
					.findViewById(R.id.goodsDetailParamTitle);
			mViewHolder.content = (TextView) convertView
					.findViewById(R.id.goodsDetailParamInfo);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// If getStringInContentList returns null, the concatenation shows "null:", because Java
		// turns a null reference into the text "null".
		mViewHolder.title
				.setText(getStringInContentList(position, "parameterName")
						+ ":");
		// This uses the int overload, where the other adapters pass a numeric string.
		float fsizf = TextUtil.formateTextSize(36);
		mViewHolder.title.setTextSize(fsizf);
		mViewHolder.content.setText(getStringInContentList(position,
				"parameterContents"));
		mViewHolder.content.setTextSize(fsizf);
		// The holder is stored on every bind, so rows inflated above can be reused through getTag.
		convertView.setTag(mViewHolder);
		return convertView;
	}

	@Override
	public int[] getPageInfo() {
		// Returns {requests sent, 1}. The total stays at one page.
		return mPageInfo;
	}

	private static class ViewHolder {
		TextView title;
		TextView content;
	}
}
