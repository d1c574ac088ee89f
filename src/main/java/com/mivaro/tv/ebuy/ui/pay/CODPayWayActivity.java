/*
 * Lets the user choose how to pay on delivery, by card terminal or in cash, for the order in the
 * "submitOrderResult" extra, then moves on to the payment-finished screen. The constructor builds
 * one listener before onCreate runs, and both image buttons share it. The chosen method is added
 * to the incoming intent itself, so every extra from the earlier screen also reaches the next
 * page.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

public class CODPayWayActivity extends BaseActivity {
	public static Context currentActivity;
	private View.OnClickListener clickListener;
	/**
	 * Stays null when the extra or its result is missing, and the click listener then refuses to
	 * continue.
	 */
	String orderId;

	public CODPayWayActivity() {
		super();
		clickListener = new CodWayClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(0x00000400, 0x00000400);
		setContentView(R.layout.activity_codpayway);
		currentActivity = this;
		Intent intent = getIntent();
		if(intent != null){
			SubmitOrderResult result = (SubmitOrderResult) intent.getSerializableExtra("submitOrderResult");
			if(result != null){
				orderId = result.getOrderId();
			}
		}
		
		//整体
		LinearLayout allWay = (LinearLayout) findViewById(R.id.allWay);
		setMargins(200, 0, 0, 0, allWay);
		
		//POS 
		ImageView posView = (ImageView) findViewById(R.id.posWay);
		posView.setFocusable(true);
		posView.setOnClickListener(clickListener);
		LayoutUtil.setViewSize(446, 213, posView);
		BitmapUtil.bindFocusImages(posView, R.drawable.bg_pos_pay_normal, R.drawable.bg_pos_pay_focuse);
		
		//现金 
		ImageView cashView = (ImageView) findViewById(R.id.cashWay);
		cashView.setFocusable(true);
		cashView.setOnClickListener(clickListener);
		LayoutUtil.setViewSize(446, 213, cashView);
		BitmapUtil.bindFocusImages(cashView, R.drawable.bg_cash_pay_normal, R.drawable.bg_cash_pay_focuse);
		
		//其他
		TextView other = (TextView) findViewById(R.id.otherWay);
		other.setText("点击\"返回\"，选择其他支付方式");
		setTextSize(60.0F, other);
		setMargins(0, 0, 0, 110, other);
	}

	/**
	 * 货到付款方式的点击：POS 刷卡或现金，带上所选方式进入支付完成页
	 */
	static class CodWayClickListener implements View.OnClickListener {
		private final CODPayWayActivity activity;

		CodWayClickListener(CODPayWayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String payWay;
			// A click on any view other than the two payment images returns without doing
			// anything.
			switch (v.getId()) {
			case R.id.posWay:
				payWay = "货到POS刷卡 ";
				break;
			case R.id.cashWay:
				payWay = "货到付现";
				break;
			default:
				return;
			}
			// Checked only after a method is chosen, so the toast appears only for real payment
			// clicks.
			if (TextUtils.isEmpty(activity.orderId)) {
				ToastUtil.showShort("订单提交失败,请返回.");
				return;
			}
			// Reusing getIntent() instead of a new Intent passes submitOrderResult, and the
			// payTitle set by PayModeSelectActivity, on to PayFinishActivity.
			Intent intent = activity.getIntent();
			intent.setClass(activity, PayFinishActivity.class);
			intent.putExtra("payWay", payWay);
			activity.startActivity(intent);
			// Finishing takes this chooser off the back stack, so Back from the finish page does
			// not return here.
			activity.finish();
		}
	}
}
