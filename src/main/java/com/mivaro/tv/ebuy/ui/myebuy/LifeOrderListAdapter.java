/*
 * Feeds a paged ListView with payment records: getRequest builds an EbuyRequest whose
 * DefaultJSONListener reports back to this adapter, and getView turns each entry under the
 * accountInfo key into a row. setParam must run before the first request, because getRequest reads
 * the three query fields at that moment. mPageInfo is shared state: getRequest bumps index 0 once
 * per request built, and getPageInfo refreshes index 1 through getTotalPage with the key
 * numberOfPages before returning the same array.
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
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LifeOrderListAdapter extends EbuyAdapter {

	private String mTypeCode;

	private String mAccountNo;

	private String mTimeRange;

	/**
	 * Index 0 counts the requests built so far and starts at 0. Index 1 holds the total page count
	 * and starts at 1. The array itself is returned, so callers see later changes.
	 */
	private final int[] mPageInfo = new int[] { 0, 1 };

	public LifeOrderListAdapter(ListView listView) {
		super(listView);
	}

	public void setParam(String typeCode, String accountNo, String timeRange) {
		mTypeCode = typeCode;
		mAccountNo = accountNo;
		mTimeRange = timeRange;
	}

	@Override
	public int[] getPageInfo() {
		mPageInfo[1] = getTotalPage(this, mPageInfo, "numberOfPages");
		return mPageInfo;
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		super.onParseOver(jsonParcel);
	}

	@Override
	public String getJSONListKeyName() {
		return "accountInfo";
	}

	@Override
	public Request getRequest() {

		DefaultJSONListener listener = new DefaultJSONListener(this);
		EbuyRequest request = new EbuyRequest(listener);
		request.setAction("SNiPhoneAppFeePaymentQueryView");

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("storeId", "10052"));
		list.add(new BasicNameValuePair("typeCode", mTypeCode));
		list.add(new BasicNameValuePair("accountNo", mAccountNo));
		list.add(new BasicNameValuePair("timeRange", mTimeRange));
		request.setParamsList(list);

		// The count is raised after the request is assembled, so the first call moves index 0 from
		// 0 to 1.
		mPageInfo[0]++;

		return request;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup,
			StringBuffer imageUrl) {
		ViewHolder viewHolder;
		String orderId = getStringInContentList(i, "orderNo");
		String lastUpdate = getStringInContentList(i, "payTime");
		String orderType = getStringInContentList(i, "orderName");
		String prepayAmount = getStringInContentList(i, "payAmount");
		String oiStatus = getStringInContentList(i, "statusName");
		String company = getStringInContentList(i, "companyName");

		// A row is inflated and styled only when there is no view to recycle. A recycled row keeps
		// its sizes and visibility and only gets new text below.
		if (view == null) {
			view = mInflater.inflate(R.layout.list_item_person_order, null);

			viewHolder = new ViewHolder();
			viewHolder.mLayoutView = view
					.findViewById(R.id.list_item_person_order_layout);
			viewHolder.mLayoutView.setPadding(
					TextUtil.formateTextSize(10, "WEIGHT"),
					0,
					TextUtil.formateTextSize(10, "WEIGHT"),
					0);
			viewHolder.mOrderNumTextView = (TextView) view
					.findViewById(R.id.person_order_id);
			viewHolder.mOrderNumTextView.setTextSize(TextUtil
					.formateTextSize(30));
			viewHolder.mOrderTypeLayout = (LinearLayout) view
					.findViewById(R.id.list_item_person_order_layout_1);
			viewHolder.mOrderTypeLayout.setVisibility(View.VISIBLE);

			viewHolder.mOrderTypeView = (TextView) view
					.findViewById(R.id.person_order_type);
			viewHolder.mOrderTypeView.setTextSize(TextUtil
					.formateTextSize(30));
			viewHolder.mOrderTypeView.setVisibility(View.VISIBLE);

			viewHolder.mConpanyView = (TextView) view
					.findViewById(R.id.person_order_company);
			viewHolder.mConpanyView.setTextSize(TextUtil
					.formateTextSize(30));
			viewHolder.mConpanyView.setVisibility(View.VISIBLE);
			
			viewHolder.mOrderTimeTextView = (TextView) view
					.findViewById(R.id.person_order_time);
			viewHolder.mOrderTimeTextView.setTextSize(TextUtil
					.formateTextSize(30));
			
			viewHolder.mOrderSecondsView = (TextView) view
					.findViewById(R.id.person_order_seconds);
			viewHolder.mOrderSecondsView.setTextSize(TextUtil
					.formateTextSize(30));

			viewHolder.mPriceTextView = (TextView) view
					.findViewById(R.id.person_order_cash);
			viewHolder.mPriceTextView.setTextSize(TextUtil
					.formateTextSize(30));

			viewHolder.mOrderStateView = (TextView) view
					.findViewById(R.id.person_order_state);
			viewHolder.mOrderStateView
					.setTextSize(TextUtil.formateTextSize(30));

			// The else branch reads this holder back, so later rows skip the lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Order number, type, state and company are set before the time split, so they still show
		// when a later step throws.
		try {
			viewHolder.mOrderNumTextView.setText(orderId);

			viewHolder.mOrderTypeView.setText(orderType);
			
			viewHolder.mOrderStateView.setText(oiStatus);
			viewHolder.mConpanyView.setText(company);
			// payTime is split at its first space: for "A B", "A" goes to the time view and "B" to
			// the seconds view. With no space, indexOf gives -1 and substring(0, -1) throws an
			// IndexOutOfBoundsException subclass. The catch below takes it, and the seconds and
			// price views are left untouched.
			viewHolder.mOrderTimeTextView.setText(lastUpdate.substring(0, lastUpdate.indexOf(" ")));
			viewHolder.mOrderSecondsView.setText(lastUpdate.substring(lastUpdate.indexOf(" ")+1));
			viewHolder.mPriceTextView.setText("\uffe5"
					+ SuningFunctionUtils.formatePrice(String.valueOf(Integer
							.parseInt(prepayAmount) * 1.0 / 100.0)));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Caches a row's child views in its tag, so a recycled row is filled without new findViewById
	 * calls.
	 */
	private static class ViewHolder {
		private View mLayoutView;

		private TextView mOrderNumTextView;

		private LinearLayout mOrderTypeLayout;
		private TextView mOrderTypeView;
		
		private TextView mConpanyView;

		private TextView mOrderTimeTextView;
		private TextView mOrderSecondsView;

		private TextView mPriceTextView;

		private TextView mOrderStateView;
	}
}
