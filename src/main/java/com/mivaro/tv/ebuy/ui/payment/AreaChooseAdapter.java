/*
 * Backs a grid of area names for a payment screen. The constructor adds a loading/empty view to
 * the grid's parent if the grid has none, then starts an AreaChooseProcessor for the given pid.
 * The list stays empty, so the grid shows that empty view, until setItems hands in results.
 * setItems then refreshes the grid on the handler thread and signals the caller's handler with
 * UPDATA_POPWINDOW.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.category.AreaChooseProcessor;
import com.mivaro.tv.ebuy.model.AreaModel;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaChooseAdapter extends BaseAdapter {
	// 程序中的数据集合
	public List<AreaModel> mItems;
	private LayoutInflater mInflater;
	private PaymentHomeFragment mPaymentHome;
	private Activity mAreaChooseActivity;
	private TextView text;
	private View emptyView;
	/**
	 * Caller-supplied handler that gets UPDATA_POPWINDOW after each refresh.
	 */
	private Handler mhandler;
	/**
	 * Message code sent to mhandler; the receiver must check for this exact value.
	 */
	private final int UPDATA_POPWINDOW = 0X0028;
	/**
	 * Built in the constructor, so it posts to the looper of the thread that creates the adapter.
	 */
	private Handler mHandler;
	private AreaChooseProcessor processor;
	public AreaChooseAdapter(Activity areaChooseActivity, GridView province, String pid, PaymentHomeFragment paymentHome, Handler handler) {
		mAreaChooseActivity = areaChooseActivity;
		mPaymentHome = paymentHome;
		mHandler = new Handler();
		mhandler = handler;

		mInflater = LayoutInflater.from(mAreaChooseActivity);
		mItems = new ArrayList<AreaModel>();
		// 为数据列表填充默认的空显示对象
		emptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
		// Only the first adapter bound to a grid adds the overlay, so rebuilding the adapter does
		// not stack empty views in the parent.
		if (province.getEmptyView() == null) {
			View ev = this.emptyView;
			((ViewGroup) province.getParent()).addView(ev, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// 绑定空列表的文字显示
			text = (TextView) ev.findViewById(R.id.compListEmptyViewLoadingText);
			text.setTextSize(TextUtil.formateTextSize("40"));
			province.setEmptyView(ev);
		}
		
		// The request starts as soon as the adapter exists; nothing is shown until setItems runs.
		processor = new AreaChooseProcessor(mPaymentHome);
		processor.setParams(pid);
		processor.post(); 		 
	}

	@Override
	public final int getCount() {
		return mItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so ids change whenever setItems swaps the list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored; each row is sized from
		// TextUtil-scaled 386 by 82 values.
		View view = mInflater.inflate(R.layout.productdetail_item, null);
		TextView areaName = (TextView) view.findViewById(R.id.item_text);
		AreaModel item = (AreaModel) getItem(position);
	 
		areaName.setText(item.getAreaName());
		areaName.setTextSize(TextUtil.formateTextSize("30"));
		view.setLayoutParams(new AbsListView.LayoutParams(TextUtil.formateTextSize("386","WIDTH"),
				TextUtil.formateTextSize("82","HEIGHT")));
		return view;
	}
	public final void setItems(List<AreaModel> items) {
		// The list is kept by reference, not copied, so later edits by the caller show up here; a
		// null list makes getCount throw.
		mItems = items;
		// 调用handler更新数据展示
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
				// Sent after notifyDataSetChanged so the receiver sees the grid already holding
				// the new data.
				mhandler.sendEmptyMessage(UPDATA_POPWINDOW);
			}
		});
	}
	public final void release() {
		// Clears in place, which also empties the list the caller passed to setItems; the grid is
		// not notified.
		mItems.clear();
	}
}
