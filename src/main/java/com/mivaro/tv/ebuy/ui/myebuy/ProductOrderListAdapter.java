/*
 * Fetches a user's orders page by page and renders each order as a list row. setParam stores the
 * user, status and time filters. getRequest turns those filters into a request for the next page
 * and advances the page counter. The inherited EbuyAdapter machinery reads rows from the response
 * list named by getJSONListKeyName and builds each row through getView. setParam has to be called
 * before the first getRequest, because getRequest trims each stored field.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.view.View;
import android.view.ViewGroup;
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

/**
 * <p>
 *      商品列表adapter
 */
public class ProductOrderListAdapter extends EbuyAdapter{
	
	private String mState; //存储查询的订单状态值
	private String mSelectTime;//存储查询的时间戳
	private String mUserId;//存储用户Id的值
	/**
	 * Index 0 counts the pages already requested and index 1 holds the total page count; the total
	 * starts at Integer.MAX_VALUE until getPageInfo overwrites it.
	 */
	private final int[] mPageInfo = new int[2];

	public ProductOrderListAdapter(ListView listView){
		super(listView);
		//总页数初始为最大值
		mPageInfo[1] = Integer.MAX_VALUE;
	}
	
	/**
	 * 设置商品列表查询的参数
	 * @param userId
	 * @param state
	 * @param selectTime
	 */
	public void setParam(String userId,String state,String selectTime){
		this.mUserId=userId;
		this.mState = state;
		this.mSelectTime = selectTime;
	}
	
	 public int[] getPageInfo() {
		 // Refreshes the total from the response's "numberOfPages" field through the inherited
		 // getTotalPage, passing the same array.
		 mPageInfo[1] = this.getTotalPage(this, mPageInfo, "numberOfPages");
	     return mPageInfo;
	 }
	 
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		super.onParseOver(jsonParcel);
	}

	@Override
	public String getJSONListKeyName() {
		 return "ordersData";
	}

	@Override
	public Request getRequest() {
		DefaultJSONListener listener = new DefaultJSONListener(this);
		EbuyRequest request = new EbuyRequest(listener);
		request.setAction("SNiPhoneAppOrderListView");
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("storeId","10052"));
        paramsList.add(new BasicNameValuePair("catalogId","10051"));
        // Each trim throws NullPointerException if setParam was skipped or was given null.
        paramsList.add(new BasicNameValuePair("userId", mUserId.trim()));
        paramsList.add(new BasicNameValuePair("selectTime", mSelectTime.trim()));
        paramsList.add(new BasicNameValuePair("status", mState.trim()));
        // Pages are requested 1-based: with mPageInfo[0] at 0 the first request asks for page 1,
        // and the increment below makes the next call ask for page 2.
        paramsList.add(new BasicNameValuePair("page", String.valueOf(mPageInfo[0]+1)));
        request.setParamsList(paramsList);
        // The counter moves when the request is built, not when its response arrives.
        mPageInfo[0]++;
		return request;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,StringBuffer baseURL) {
		ViewHolder holder = null;
		String orderId = this.getStringInContentList(position,"orderId");//存储订单号
		String lastUpdate = this.getStringInContentList(position,"lastUpdate");//存储订单时间
		String prepayAmount = this.getStringInContentList(position,"prepayAmount");//存储订单价格
		String oiStatus = this.getStringInContentList(position,"oiStatus");//存储订单状态
		// Replaces the raw status code with its display label before any view is filled.
		oiStatus = cheakType(oiStatus);
		
		// Views are inflated, sized and cached only for a new row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_person_order, null);
			holder = new ViewHolder();
			
			holder.mLayoutView = convertView.findViewById(R.id.list_item_person_order_layout);
			holder.mLayoutView.setPadding(TextUtil.formateTextSize(10, "WEIGHT"), 0, TextUtil.formateTextSize(10, "WEIGHT"), 0);
			holder.mOrderNumTextView = (TextView) convertView
					.findViewById(R.id.person_order_id);
			holder.mOrderNumTextView.setTextSize(TextUtil.formateTextSize(30));
			holder.mOrderTimeTextView = (TextView) convertView
					.findViewById(R.id.person_order_time);
			holder.mOrderTimeTextView.setTextSize(TextUtil.formateTextSize(30));
			holder.mOrderSecondsView = (TextView) convertView
					.findViewById(R.id.person_order_seconds);
			holder.mOrderSecondsView.setTextSize(TextUtil.formateTextSize(30));
			holder.mPriceTextView = (TextView) convertView
					.findViewById(R.id.person_order_cash);
			holder.mPriceTextView.setTextSize(TextUtil.formateTextSize(30));
			holder.mOrderStateView = (TextView) convertView
					.findViewById(R.id.person_order_state);
			holder.mOrderStateView.setTextSize(TextUtil.formateTextSize(30));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			holder.mOrderNumTextView.setText(orderId);
			holder.mOrderStateView.setText(oiStatus);
			// lastUpdate is split at its first space and first dot: the text before the space goes
			// to the time view and the text between them goes to the seconds view.
			holder.mOrderTimeTextView.setText(lastUpdate.substring(0,lastUpdate.indexOf(" ")));
			holder.mOrderSecondsView.setText(lastUpdate.substring(lastUpdate.indexOf(" ")+1,lastUpdate.indexOf(".")));
			holder.mPriceTextView.setText("￥"+SuningFunctionUtils.formatePrice(prepayAmount));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * 核对订单状态，
	 * C：已支付  M：待支付 X：已取消 R：退货成功 
	 * @param type
	 */
	private String cheakType(String type){
		//初始化为待支付
		String result = "待支付";
		// Matching ignores case, and any other value, null included, keeps the pending-payment
		// label.
		if("C".equals(type) || "c".equals(type)){
			result = "已支付";
		}else if("M".equals(type) || "m".equals(type)){
			result = "待支付";
		}else if("X".equals(type) || "x".equals(type)){
			result = "已取消";
		}else if("R".equals(type) || "r".equals(type)){
			result = "退货成功";
		}
		return result;
	}

	  /**
	   * Caches the child views of one row so that rebinding a recycled row avoids repeated
	   * findViewById calls.
	   */
	  private static class ViewHolder {
	     private TextView mOrderNumTextView;
	     private TextView mOrderTimeTextView;
	     private TextView mOrderSecondsView;
	     private TextView mPriceTextView;
	     private TextView mOrderStateView;
	     private View mLayoutView;
	  }

	/**
	 * Every row reports itself as clickable.
	 */
	public boolean isEnabled(int position) {
			return true;
	}

}
