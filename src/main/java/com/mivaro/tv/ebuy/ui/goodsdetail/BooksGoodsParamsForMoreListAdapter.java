/*
 * Loads all of a book's parameters in one request and shows each name and content pair as a list
 * row. The product code and id come from a Bundle under BookParameterFragment's keys. mPageInfo
 * reports a fixed total of one page, and getRequest counts the requests it builds. Rows are taken
 * from the "parameters" list of the response.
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

public class BooksGoodsParamsForMoreListAdapter extends  CompRequestListAdapter{
	/**
	 * Element 0 counts the requests sent. Element 1 fixes the total at one page, since the
	 * attribute request carries no page number.
	 */
	private final int[] mPageInfo = {0,1};
	private String	mProductCode;
	private String	mProductId;
	public BooksGoodsParamsForMoreListAdapter(ListView listView,Bundle bundle) {
		super(listView);
		// A null bundle leaves both fields null, so getRequest returns null and nothing loads.
		if(bundle!=null){
			mProductCode =bundle.getString(BookParameterFragment.KEY_PRODUCT_CODE);
			mProductId=bundle.getString(BookParameterFragment.KEY_PRODUCT_ID);
			
		}
		
	}

	@Override
	public Request getRequest() {
		Request request = null;
		if(mProductCode == null || mProductId == null ){
			return request;
		}
		DefaultJSONListener listener = new DefaultJSONListener(this);
		BooksProductAttrViewRequest attrRequest = new BooksProductAttrViewRequest(listener);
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
		ViewHolder mViewHolder  ;
		// Unlike the evaluation adapters, nothing is sized at inflate time. The text size is
		// applied on every bind instead.
		if(null==convertView){
			mViewHolder= new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_goodsdetail_params_itemformore, null);
			mViewHolder.title=(TextView)convertView.findViewById(R.id.goodsDetailParamTitle);
			mViewHolder.content=(TextView)convertView.findViewById(R.id.goodsDetailParamInfo);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// When a field is null the text is left unchanged, so a recycled row keeps whatever text
		// it already showed.
		if (getStringInContentList(position, "parameterName") != null) {
			mViewHolder.title.setText(getStringInContentList(position,
					"parameterName"));
		}
		// The same scaled size from "36" is reapplied to both the title and the content on every
		// bind.
		float fsizf = TextUtil.formateTextSize("36");
		mViewHolder.title.setTextSize(fsizf);
		if (getStringInContentList(position, "parameterContents") != null) {
			mViewHolder.content.setText(getStringInContentList(position,
					"parameterContents"));
		}
		mViewHolder.content.setTextSize(fsizf);
		// The tag is set on every bind, which includes newly inflated rows that the else branch
		// later reads back.
		convertView.setTag(mViewHolder);
		return convertView;
	}

	@Override
	public int[] getPageInfo() {
		return mPageInfo;
	}
	private static class ViewHolder{
		TextView title;
		TextView content;
	}
}
