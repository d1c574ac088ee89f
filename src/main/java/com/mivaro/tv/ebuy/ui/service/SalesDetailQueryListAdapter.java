/*
 * Supplies the rows of a delivery tracking list and the views around it. The constructor inflates
 * an empty view with a progress bar and a hint, and adds a header showing the order number and the
 * predicted date. It then reads the host's intent and starts a LogisticsDetailProcessor request.
 * Data passed to setItems is applied on the handler's thread, which updates the header or the
 * empty hint and refreshes the list. getView draws each entry as one segment of a connected strip.
 */
package com.mivaro.tv.ebuy.ui.service;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.myebuy.LogisticsDetailProcessor;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SalesDetailQueryListAdapter extends BaseAdapter {

    private final LogisticsDetailActivity mLogisticsDetailActivity;

    private final LayoutInflater mInflater;

    private List<Map<String, DefaultJSONParser.JSONDataHolder>> mDeliveryList;

    private final ProgressBar progressBarLayout;

    private final TextView hintText;

    private final TextView mOrderNo;

    private final TextView mPredictDat;

    /**
     * This is read once, from the intent extra queryType. When it is true, the request is scoped
     * to one order item and the header shows that item's order id.
     */
    private final boolean queryType;

    private String mPredictDate;

    private final int num25 = 25;

    private final int num30 = 30;

    private final int num40 = 40;

    private final int num10 = 10;

    private LogisticsDetailProcessor processor;

    private String mOrderId;

    private String mOrderItemId;

    private final String width = "WEIGHT";

    public SalesDetailQueryListAdapter(LogisticsDetailActivity logisticsDetailActivity, ListView listView) {
        mLogisticsDetailActivity = logisticsDetailActivity;
        mInflater = LayoutInflater.from(mLogisticsDetailActivity);
        mDeliveryList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();

        View emptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
        progressBarLayout = (ProgressBar) emptyView.findViewById(R.id.compListEmptyViewProgressBar);
        hintText = (TextView) emptyView.findViewById(R.id.compListEmptyViewLoadingText);
        hintText.setTextSize(TextUtil.formateTextSize(num40));
        // Only the first adapter for a list adds an empty view, and it must fill a parent
        // ViewGroup. Until rows arrive the count is 0, so this view and its progress bar are what
        // the user sees.
        if (listView.getEmptyView() == null) {
            final View ev = emptyView;
            ((ViewGroup) listView.getParent()).addView(ev, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setEmptyView(ev);
        }
        View view = mInflater.inflate(R.layout.delivery_list_headview, null);
		TextView mOrderPrefix = (TextView) view.findViewById(R.id.order_prefix);
		mOrderPrefix.setTextSize(TextUtil.formateTextSize(num30));
		TextView mOrderNoLabel = (TextView) view.findViewById(R.id.predictTimeLabel);
		mOrderNoLabel.setTextSize(TextUtil.formateTextSize(num30));
        mOrderNo = (TextView) view.findViewById(R.id.orderNo);
        mOrderNo.setTextSize(TextUtil.formateTextSize(num30));
        mPredictDat = (TextView) view.findViewById(R.id.predictTime);
        mPredictDat.setTextSize(TextUtil.formateTextSize(num30));
        // The header is added here, before the activity calls setAdapter, which older ListView
        // versions require.
        listView.addHeaderView(view);
        queryType = logisticsDetailActivity.getIntent().getBooleanExtra("queryType", false);

        // When true, the request carries the orderId and orderItemId extras; otherwise post is
        // called with no arguments.
        if (queryType) {
            mOrderId = logisticsDetailActivity.getIntent().getStringExtra("orderId");
            mOrderItemId = logisticsDetailActivity.getIntent().getStringExtra("orderItemId");
            processor = new LogisticsDetailProcessor(mLogisticsDetailActivity, queryType);
            processor.post(mOrderId, mOrderItemId);
        } else {
            processor = new LogisticsDetailProcessor(mLogisticsDetailActivity, queryType);
            processor.post();
        }
    }

    @Override
    public int getCount() {
        return mDeliveryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeliveryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and styles it, without reusing convertView.
        View view = mInflater.inflate(R.layout.list_item_logistics_detail, null);
        ImageView icon = (ImageView) view.findViewById(R.id.delivery_icon);
        TextView deliveryDate = (TextView) view.findViewById(R.id.delivery_date);
        deliveryDate.setTextSize(TextUtil.formateTextSize(num25));
        deliveryDate.setPadding(TextUtil.formateTextSize(num10, width), 0, 0, 0);
        TextView itemInfo = (TextView) view.findViewById(R.id.delivery_info);
        itemInfo.setTextSize(TextUtil.formateTextSize(num25));
        // Each entry map must hold itemDate, itemTime and itemText. If a key is missing, get
        // returns null and getString throws a NullPointerException.
        String dat = mDeliveryList.get(position).get("itemDate").getString();
        String time = mDeliveryList.get(position).get("itemTime").getString();

        deliveryDate.setText(dat + "  " + time);
        itemInfo.setText(mDeliveryList.get(position).get("itemText").getString());

        // The background and icon follow the entry's place in the strip. With three entries,
        // position 0 gets the top strip, 1 the centre strip, and 2 the bottom strip with the
        // delivery2 icon. A lone entry gets the plain strip.
        if (mDeliveryList.size() == 1) {
            view.findViewById(R.id.test).setBackgroundResource(R.drawable.stripbg_normal);
            icon.setImageResource(R.drawable.delivery1);
        } else {
            if (position == 0) {
                view.findViewById(R.id.test).setBackgroundResource(R.drawable.strip_topbg_normal);
                icon.setImageResource(R.drawable.delivery1);
            } else if (position == mDeliveryList.size() - 1) {
                view.findViewById(R.id.test).setBackgroundResource(R.drawable.strip_bottombg_normal);
                icon.setImageResource(R.drawable.delivery2);
            } else {
                view.findViewById(R.id.test).setBackgroundResource(R.drawable.strip_centerbg_normal);
                icon.setImageResource(R.drawable.delivery1);
            }
        }
        return view;
    }

    /**
     * Field initialisers run before the constructor body, so this Handler exists before
     * processor.post and is bound to the Looper of the thread that builds the adapter.
     */
    private final Handler mHandler = new Handler();

    public void setItems(final List<Map<String, DefaultJSONParser.JSONDataHolder>> deliveryList, final String predictDate) {
        // Posting moves the update onto the handler's thread, so setItems can be called from a
        // worker thread while the views and mDeliveryList change only there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDeliveryList = deliveryList;
                mPredictDate = predictDate;

                // A null list is replaced by an empty one so getCount keeps working, and the hint
                // shows a network error with a retry prompt. An empty list hides the progress bar
                // and says there is no data yet.
                if (mDeliveryList == null) {
                    mDeliveryList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
                    progressBarLayout.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("网络异常，请重试！");
                } else if (mDeliveryList.size() == 0) {
                    progressBarLayout.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("暂无数据");
                } else {
                    // The order number is written only in query mode, because mOrderId is only
                    // read in that branch.
                    if (queryType) {
                        mOrderNo.setText(mOrderId);
                    }
                    mPredictDat.setText(mPredictDate);
                }
                notifyDataSetChanged();
            }
        });
    }
}
