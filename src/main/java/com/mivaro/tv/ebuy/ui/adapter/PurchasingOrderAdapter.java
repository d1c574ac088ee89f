/*
 * Shows PurchasingOrderModel orders as rows of the same lottery_chase_item layout that the chase
 * adapter uses, with its own list of models. Callers add models through appendOrders or addItems,
 * and getCount, getItem and getView read that list in insertion order. A row is inflated and
 * measured once, and its views are cached in a PurchasingViewHolder kept as the tag. Each bind
 * fills name, period, date, amount, award and status from the model at that position. Unlike the
 * chase adapter, the award text falls back to the model's own winStatus, and the status text is
 * taken directly from getOrderStatus.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.PurchasingOrderModel;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class PurchasingOrderAdapter extends ImageAdapter {

	/**
	 * getCount and getItem are overridden to read this list, so it is the only source of rows. It
	 * only grows, through addItems.
	 */
	private List<Object> items = new ArrayList<Object>();
	private Context context;

	public PurchasingOrderAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public PurchasingOrderModel getModel(int location) {
		// The cast throws ClassCastException if addItems received anything other than
		// PurchasingOrderModel.
		return (PurchasingOrderModel) items.get(location);
	}

	@SuppressWarnings("unchecked")
	public boolean addItems(List items) {
		// Takes a raw List, so element types are only checked when getModel or getView casts.
		// Returns false for an empty argument.
		return this.items.addAll(items);
	}

	public void appendOrders(List<Object> orders) {
		addItems(orders);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int location) {
		return getModel(location);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurchasingViewHolder viewHolder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.lottery_chase_item, null);

			viewHolder = new PurchasingViewHolder();
			viewHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_parent);
			// Compared with the chase adapter, the root's first margin argument is
			// Integer.MIN_VALUE rather than 90, and the divider below gets 120, 120 instead of 90,
			// 60.
			ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE,
					60, 60, viewHolder.rootLayout);
			// 彩种
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_lottery_name);
			viewHolder.nameText.setTextSize(ScreenUtil
					.scaleWidth("40"));
			// The first margin argument rises from 120 to 1555 across the six columns, spacing
			// them left to right.
			ViewLayoutUtil.setMarginsDp(120, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.nameText);
			// 期数
			viewHolder.pidText = (TextView) convertView
					.findViewById(R.id.tv_lottery_pid);
			viewHolder.pidText.setTextSize(ScreenUtil
					.scaleWidth("40"));
			ViewLayoutUtil.setMarginsDp(285, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.pidText);
			// 时间
			viewHolder.dateLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_date);
			ViewLayoutUtil.setMarginsDp(655, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE,
					viewHolder.dateLayout);
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.tv_lottery_date);
			viewHolder.dateText.setTextSize(ScreenUtil
					.scaleWidth("32"));
			viewHolder.dateText1 = (TextView) convertView
					.findViewById(R.id.tv_lottery_date1);
			viewHolder.dateText1.setTextSize(ScreenUtil
					.scaleWidth("32"));
			// 金额
			viewHolder.moneyText = (TextView) convertView
					.findViewById(R.id.tv_lottery_money);
			viewHolder.moneyText.setTextSize(ScreenUtil
					.scaleWidth("40"));
			ViewLayoutUtil.setMarginsDp(955, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.moneyText);
			// 奖金
			viewHolder.awardText = (TextView) convertView
					.findViewById(R.id.tv_lottery_award);
			viewHolder.awardText.setTextSize(ScreenUtil
					.scaleWidth("40"));
			ViewLayoutUtil.setMarginsDp(1240, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.awardText);
			// 状态
			viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.tv_lottery_status);
			viewHolder.statusText.setTextSize(ScreenUtil
					.scaleWidth("40"));
			ViewLayoutUtil.setMarginsDp(1555, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE,
					viewHolder.statusText);
			// 分割线
			viewHolder.lineView = (ImageView) convertView
					.findViewById(R.id.iv_line);
			ViewLayoutUtil.setMarginsDp(120, 120, 0, 0, viewHolder.lineView);

			// The holder stored as the tag lets recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PurchasingViewHolder) convertView.getTag();
		}

		// gid "01", "50" and "72" map to names. There is no else branch, so for any other gid the
		// name text is not set during this bind.
		PurchasingOrderModel model = (PurchasingOrderModel) items.get(position);

		// 彩种
		if (model.getGid().equals("01")) {
			viewHolder.nameText.setText("双色球");
		}else if (model.getGid().equals("50")) {
			viewHolder.nameText.setText("大乐透");
		}else if (model.getGid().equals("72")) {
			viewHolder.nameText.setText("世界杯");
		}

		// 期数
		viewHolder.pidText.setText("第" + model.getPid() + "期");

		// 日期
		if (model.getBuydate() != null) {
			// Splits buydate at index 10: a 19-character value gives 10 characters to dateText and
			// 9 to dateText1. Fewer than 10 characters throws StringIndexOutOfBoundsException. A
			// null buydate leaves both texts unchanged.
			viewHolder.dateText.setText(model.getBuydate()
					.substring(0, 10));
			viewHolder.dateText1.setText(model.getBuydate()
					.substring(10));
		}
		// 金额
		viewHolder.moneyText.setText("投注" + model.getMoney() + "元");
		// 中奖
		String winStatus = "";

		// The amount is shown only when icast is "3", isReturn is "2" and amoney parses above
		// zero. For example, amoney "12.5" gives "中奖\n12.5元" in lottery_selected. Every other
		// combination shows the model's winStatus in lottery_normal.
		if (model.getIcast().equals("3")
				&& model.getIsReturn().equals("2")) {
			if (AppUtils2.parseDoubleSafe(model.getAmoney()) > 0) {
				winStatus = "中奖\n" + model.getAmoney() + "元";
				viewHolder.awardText.setTextColor(context.getResources()
						.getColor(R.color.lottery_selected));
			} else {
				winStatus = model.getWinStatus();
				viewHolder.awardText.setTextColor(context.getResources()
						.getColor(R.color.lottery_normal));
			}
		} else {
			winStatus = model.getWinStatus();
			viewHolder.awardText.setTextColor(context.getResources()
					.getColor(R.color.lottery_normal));
		}
		// The text is set once after all branches. Each branch has already set the color, so a
		// recycled row never keeps an old one.
		viewHolder.awardText.setText(winStatus);

		// 状态
		viewHolder.statusText.setText(model.getOrderStatus());

		return convertView;
	}

	/**
	 * rootLayout, dateLayout and lineView are touched only at inflation for margins.
	 */
	private class PurchasingViewHolder {
		RelativeLayout rootLayout;	// 根布局
		TextView nameText; // 彩种
		TextView pidText; // 期数
		LinearLayout dateLayout;
		TextView dateText; // 日期
		TextView dateText1; // 日期1
		TextView moneyText; // 金额
		TextView awardText; // 奖金
		TextView statusText; // 订单状态
		ImageView lineView;	// 分割线
	}

}
