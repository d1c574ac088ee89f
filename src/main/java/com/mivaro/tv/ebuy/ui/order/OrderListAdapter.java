/*
 * Lists the user's orders page by page. Each request asks for the next page for the stored user
 * id, time filter and order state. The parent adapter takes the rows from the "ordersData" array,
 * and getView renders each one as order number, time and amount due. Index 0 of mPageInfo counts
 * the pages requested and index 1 holds the page total.
 */
package com.mivaro.tv.ebuy.ui.order;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.order.OrderListRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 我的订单Adapter类
 */
public class OrderListAdapter extends CompRequestListAdapter {
    /** 当前页码信息 */
    private final int[] mPageInfo = new int[]{0,Integer.MAX_VALUE};
    
    static class ViewHolder{
        private TextView mOrderNumTextView;
        private TextView mOrderTimeTextView;
        private TextView mPriceTextView;
    }
    private String mUserId;
    private String mState;
    private String mSelectTime;
    private SimpleDateFormat mSimpleDateFormat1;
    private SimpleDateFormat mSimpleDateFormat2;
    /**
     * Static flag that is true only while the parent's onParseOver runs for this adapter, and is
     * reset to false right after.
     */
    public static boolean isOrderListAdapter=false;
    public OrderListAdapter (final ListView listView,String userid,String state,String selectTime){
        super(listView);
        mUserId = userid;
        mState = state;
        mSelectTime = selectTime;
        // The first format parses server timestamps that carry milliseconds; the second prints
        // them back without the millisecond part.
        mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int[] getPageInfo() {
        // The total is read from the response field "numberOfPages"; until then it stays at
        // Integer.MAX_VALUE, so paging is not cut off before the first reply.
        mPageInfo[1] = getTotalPage(this, mPageInfo, "numberOfPages");
        return mPageInfo;
    }
    
    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        isOrderListAdapter=true;
        super.onParseOver(jsonParcel);
        isOrderListAdapter=false;
    }
    
    @Override
    public String getJSONListKeyName() {
        return "ordersData";
    }

    @Override
    public Request getRequest() {
        DefaultJSONListener listener = new DefaultJSONListener(this);
        OrderListRequest request = new OrderListRequest(listener);
        // The page number is one past the count of pages requested: the first call sends "1" and
        // leaves the counter at 1, and the next call sends "2".
        String pageNo = (mPageInfo[0]+1)+"";
        request.setParams(mUserId, mSelectTime, mState, pageNo);
        mPageInfo[0]++;
        return request;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent,StringBuffer sb) {
        String orderId = getStringInContentList(position, "orderId");
        String lastUpdate = getStringInContentList(position, "lastUpdate");
        String prepayAmount=getStringInContentList(position, "prepayAmount");
        ViewHolder holder;
        // A new row view is inflated only when none is recycled, and its holder is stored as the
        // tag so later reuse skips findViewById.
        if (convertView==null) {
            convertView=mInflater.inflate(R.layout.order_list_item, null);
            holder=new ViewHolder();
            holder.mOrderNumTextView = (TextView)convertView.findViewById(R.id.orderNo);
            holder.mOrderTimeTextView = (TextView)convertView.findViewById(R.id.orderTime);
            holder.mPriceTextView = (TextView)convertView.findViewById(R.id.orderPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
             
        }
        holder.mOrderNumTextView.setText("订单号："+orderId);
        // If parsing fails, the raw lastUpdate is shown unchanged; otherwise a value ending in
        // ".123" loses that part.
        try {
            Date date = mSimpleDateFormat1.parse(lastUpdate);
            lastUpdate = mSimpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.mOrderTimeTextView.setText("下单时间："+lastUpdate);
        holder.mPriceTextView.setText("应付金额："+"￥"+SuningFunctionUtils.formatePrice(prepayAmount));
        return convertView;
    }

}
