/*
 * Lists delivery tracking steps for one order item. getRequest posts orderId and orderItemId along
 * with fixed store and catalog ids, and each entry under distributionServiceDetailInfoList becomes
 * a row with its date and text. setParam must be called before a request is built. mPageInfo
 * counts requests in index 0, while getPageInfo refreshes the total in index 1 using the
 * numberOfPages key.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.myebuy.EbuyRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class LogisticsAdapter extends EbuyAdapter {
	
	private String mOrderId;
	
	private String mOrderItemId;
	
	/**
	 * Shared with callers of getPageInfo: index 0 starts at 0 and rises by one on each getRequest
	 * call, and index 1 starts at 1.
	 */
	private final int[] mPageInfo = new int[] { 0, 1 };

	public LogisticsAdapter(ListView listView) {
		super(listView);
	}
	
	public void setParam(String orderId, String orderItemId) {
		mOrderId = orderId;
		mOrderItemId = orderItemId;
	}
	@Override
	public int[] getPageInfo() {
		// getTotalPage receives this adapter, the array and the numberOfPages key, and its result
		// overwrites only index 1.
		mPageInfo[1] = getTotalPage(this, mPageInfo, "numberOfPages");
		return mPageInfo;
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		super.onParseOver(jsonParcel);
	}

	@Override
	public String getJSONListKeyName() {
		return "distributionServiceDetailInfoList";
	}
	
	@Override
	public Request getRequest() {
		
		DefaultJSONListener listener = new DefaultJSONListener(this);
		EbuyRequest request = new EbuyRequest(listener);
		request.setAction("SNIPhoneDistributionServiceDetailInfoView");
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogId", "10051"));
		nvps.add(new SuningNameValuePair("orderId", mOrderId));
		nvps.add(new SuningNameValuePair("orderItemId", mOrderItemId));
		request.setParamsList(nvps);
		
		mPageInfo[0]++;
		return request;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup, StringBuffer imageUrl) {

		ViewHolder viewHolder;
		String itemDate = getStringInContentList(i, "itemDate");
		String itemText = getStringInContentList(i, "itemText");

		// Only a new row is inflated and padded. Recycled rows reuse the holder from their tag and
		// just get fresh text.
		if (view == null) {
			view = mInflater.inflate(R.layout.list_item_logistics_details, null);

			viewHolder = new ViewHolder();
			viewHolder.mLayoutView = (LinearLayout)view.findViewById(R.id.person_logistics_details_layout);
			viewHolder.mLayoutView.setPadding(0, TextUtil.formateTextSize(20, "HEIGHT"), 0, TextUtil.formateTextSize(20, "HEIGHT"));
			viewHolder.mLogisticsTimeView = (TextView) view
					.findViewById(R.id.person_logistics_details_time);
			viewHolder.mLogisticsTimeView.setTextSize(TextUtil
					.formateTextSize(30));
			viewHolder.mLogisticsTextView = (TextView) view
					.findViewById(R.id.person_logistics_details_text);
			viewHolder.mLogisticsTextView.setTextSize(TextUtil
					.formateTextSize(30));
			// The tag holds the holder, so the else branch can skip the lookups and text sizing.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.mLogisticsTimeView.setText(itemDate);
		viewHolder.mLogisticsTextView.setText(itemText);

		return view;
	}

	private static class ViewHolder {
		
		private LinearLayout mLayoutView;

		private TextView mLogisticsTimeView;
		private TextView mLogisticsTextView;
	}

	/**
	 * Every position reports itself enabled, so each tracking row can take selection.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
