/*
 * Shows ChaseNoOrderModel orders as rows of the lottery_chase_item layout, reading only from the
 * adapter's own list. Callers add models through appendOrders or addItems. getCount, getItem and
 * getView all read that same list, so rows appear in the order they were added. getView inflates a
 * row and sets its margins and text sizes once, then caches its views in a ChaseViewHolder kept as
 * the row's tag. On every call, including reuse, it rewrites the name, period count, date, amount,
 * award and status from the model at that position.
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
import com.mivaro.tv.ebuy.model.ChaseNoOrderModel;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class ChaseNoOrderAdapter extends ImageAdapter {

	/**
	 * Rows come only from this list, because getCount and getItem are overridden to read it.
	 * Within this class it only grows, through addItems.
	 */
	private List<Object> items = new ArrayList<Object>();
	private Context context;

	public ChaseNoOrderAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public ChaseNoOrderModel getModel(int location) {
		// The cast throws ClassCastException if the raw addItems was given anything other than
		// ChaseNoOrderModel.
		return (ChaseNoOrderModel) items.get(location);
	}

	@SuppressWarnings("unchecked")
	public boolean addItems(List items) {
		// Takes a raw List, so element types are not checked until getModel or getView casts them.
		// Returns addAll's result: false when the argument is empty.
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
		ChaseViewHolder viewHolder;
		// Inflation, view lookups, margins and text sizes happen only for a new row. A recycled
		// row keeps them through its holder.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.lottery_chase_item, null);

			viewHolder = new ChaseViewHolder();
			viewHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_parent);
			ViewLayoutUtil.setMarginsDp(90, Integer.MIN_VALUE, 60, 60,
					viewHolder.rootLayout);

			// 彩种
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_lottery_name);
			// Text sizes come from ScreenUtil.scaleWidth: "40" for most columns and "32" for the
			// two date lines.
			viewHolder.nameText.setTextSize(ScreenUtil
					.scaleWidth("40"));
			// The first margin argument rises from 120 to 1555 across name, period, date, money,
			// award and status, which places the columns left to right.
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
			ViewLayoutUtil
					.setMarginsDp(90, 60, 0, 0, viewHolder.lineView);

			// Storing the holder as the tag lets reuse skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChaseViewHolder) convertView.getTag();
		}

		ChaseNoOrderModel chaseModel = (ChaseNoOrderModel) items.get(position);

		// Only gId "01" and "50" have a lottery name; any other value shows the row with no name.
		if (chaseModel.getgId().equals("01")) {
			// 彩种：双色球
			viewHolder.nameText.setText("双色球");
		} else if (chaseModel.getgId().equals("50")) {
			// 彩种：大乐透
			viewHolder.nameText.setText("大乐透");
		}else {
			// Clearing is needed because a recycled row would otherwise keep the previous order's
			// name.
			viewHolder.nameText.setText("");
		}

		// 期数
		viewHolder.pidText.setText("总共"+chaseModel.getpNums()+"期");

		// 日期
		if (chaseModel.getOrderTime() != null) {
			// Splits orderTime at index 10: a 19-character value gives its first 10 characters to
			// dateText and the last 9 to dateText1. A value shorter than 10 characters throws
			// StringIndexOutOfBoundsException. When orderTime is null, both texts keep what they
			// held before.
			viewHolder.dateText.setText(chaseModel.getOrderTime()
					.substring(0,  10));
			viewHolder.dateText1.setText(chaseModel.getOrderTime()
					.substring(10));
		
		}
		// 总额
		viewHolder.moneyText.setText("投注"+chaseModel.getTmoney() + "元");
		
		// 中奖
		if (chaseModel.getPay().equals("1")
				&& AppUtils2.parseDoubleSafe(chaseModel.getBonusMoney()) > 0) {
			// A win needs pay equal to "1" and bonusMoney parsing above zero. For example, "1"
			// with "200" shows 中奖 and 200元 on two lines. Each branch sets a color, so a recycled
			// row never keeps the previous row's color.
			viewHolder.awardText.setText("中奖\n"
					+ chaseModel.getBonusMoney() + "元");
			viewHolder.awardText.setTextColor(context.getResources()
					.getColor(R.color.lottery_selected));
		} else {
			
			// finish is parsed as an int here but compared as a string below. A non-numeric finish
			// throws NumberFormatException at this point.
			if (Integer.parseInt(chaseModel.getFinish()) == 1) {
				viewHolder.awardText.setText("未中奖");
			}else{
				viewHolder.awardText.setText("中奖--");
			}
			viewHolder.awardText.setTextColor(context.getResources()
					.getColor(R.color.lottery_normal));
		}
		
		
		// finish is checked before zhflag, so zhflag decides the status only when finish is
		// neither "1" nor "0".
		if(chaseModel.getFinish()
				.equals("1")){
			viewHolder.statusText.setText("追号完成");
		}else if (chaseModel.getFinish()
				.equals("0")) {
			viewHolder.statusText.setText("追号中");
		} else if (chaseModel.getZhflag()
				.equals("1")
				|| chaseModel.getZhflag()
						.equals("2")) {
			viewHolder.statusText.setText("中奖停止");
		} else {
			return convertView;
		}

		return convertView;
	}

	/**
	 * rootLayout, dateLayout and lineView are only given margins at inflation. The text views are
	 * rewritten on every bind.
	 */
	private class ChaseViewHolder {
		RelativeLayout rootLayout;	// 根布局
		TextView nameText;      // 彩种
		TextView pidText;       // 期数
		LinearLayout dateLayout;
		TextView dateText;      // 日期
		TextView dateText1;      // 日期1
		TextView moneyText;	// 金额
		TextView awardText;	// 奖金
		TextView statusText;	// 订单状态
		ImageView lineView;		// 分割线
	}

}
