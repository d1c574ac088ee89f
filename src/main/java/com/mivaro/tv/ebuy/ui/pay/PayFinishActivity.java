/*
 * Shows a full-screen summary of a just-submitted order, built from intent extras. A serialized
 * SubmitOrderResult supplies the order id, postage, amount due and order-centre flag, while
 * payTitle and payWay are read as plain strings. onCreate reads all of these first, then fills and
 * sizes the views, using only the id, amount, title and pay-way values. Both buttons share one
 * listener and only close the activity.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.ViewUtil;

public class PayFinishActivity extends BaseActivity{
	
	String orderId;
	String portage;
	Context context;
	int orderCenter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the status bar for this window only.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pay_success);
		context = this;
		// These defaults survive only when the intent itself is null; with an intent, a missing
		// payTitle or payWay extra returns null instead.
		String shouldPay = "";
		String payTitle = "";
		String payWay="";
		Intent intent = getIntent();
		if(intent!=null){
			SubmitOrderResult submitOrderResult = (SubmitOrderResult) intent.getSerializableExtra("submitOrderResult");
			if(submitOrderResult!=null){
				orderId = submitOrderResult.getOrderId();
				portage = submitOrderResult.getPortage();
				// Read only when a SubmitOrderResult is present; otherwise it keeps its initial 0.
				orderCenter = intent.getIntExtra("orderCenter", 0);
				shouldPay = submitOrderResult.getShouldPay();
			}
			payTitle = intent.getStringExtra("payTitle");
			payWay = intent.getStringExtra("payWay");
		}
		RelativeLayout loadview= (RelativeLayout)findViewById(R.id.loadview);
		ViewUtil.setSize(880, 575, loadview);
		
		RelativeLayout payPointLayout = (RelativeLayout) findViewById(R.id.payPoint);
		setMargins(0, 0, 50, 85, payPointLayout);
		ImageView payPointLeft = (ImageView) findViewById(R.id.payPointLeft);
		ViewUtil.setSize(48, 48, payPointLeft);
		setMargins(0, 15, 0, 0, payPointLeft);
		TextView payPointRight = (TextView) findViewById(R.id.payPointRight);
		// A null payTitle is concatenated as the literal text "null" before the fixed suffix.
		payPointRight.setText(payTitle+"，请保持通讯畅通");
		scaleTextSize(35, payPointRight);
		TextView orderIdLeft = (TextView) findViewById(R.id.orderIdLeft);
		orderIdLeft.setText("订单编号：");
		scaleTextSize(28, orderIdLeft);
		setMargins(0, 25, 0, 0, orderIdLeft);
		TextView orderIdRight = (TextView) findViewById(R.id.orderIdRight);
		orderIdRight.setText(""+orderId);
		scaleTextSize(30, orderIdRight);
		TextView shouldPayLeft = (TextView) findViewById(R.id.shouldPayLeft);
		shouldPayLeft.setText("订单总额：");
		scaleTextSize(28, shouldPayLeft);
		setMargins(0, 25, 0, 0, shouldPayLeft);
		TextView shouldPayRight = (TextView) findViewById(R.id.shouldPayRight);
		// The currency sign from resources becomes a "%s" template, and the price formatted by
		// CommonUtil.formatPrice is substituted in; with no SubmitOrderResult, shouldPay stays ""
		// and that empty string is what gets formatted.
		String moneySign = getResources().getString(R.string.chinese_sign);
		String showString = moneySign + "%s";
		String price = shouldPay+"";
		String showPrice =  CommonUtil.formatPrice(price);
		String money = String.format(showString, showPrice);
		shouldPayRight.setText(money);
		scaleTextSize(30, shouldPayRight);
		TextView payWayLeft = (TextView) findViewById(R.id.payWayLeft);
		payWayLeft.setText("支付方式：");
		scaleTextSize(28, payWayLeft);
		setMargins(0, 25, 0, 0, payWayLeft);
		TextView payWayRight = (TextView) findViewById(R.id.payWayRight);
		payWayRight.setText(""+payWay);
		scaleTextSize(30, payWayRight);
		Button orderView = (Button) findViewById(R.id.orderView);
		orderView.setOnClickListener(clickListener);
		// Initial D-pad focus goes to the order button rather than the shop button.
		ViewUtil.requestFocus(orderView);
		ViewUtil.setSize(279, 104, orderView);
		setMargins(145, 0, 80, 0, orderView);
		Button shopGo = (Button) findViewById(R.id.shopGo);
		shopGo.setOnClickListener(clickListener);
		ViewUtil.setSize(279, 104, shopGo);
		setMargins(0, 145, 80, 0, shopGo);
		
	}
	
	/**
	 * Both known button ids do the same thing and finish this activity; clicks from any other view
	 * fall to default and are ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    switch (v.getId()) {
			case R.id.orderView:
				finish();
				break;
			case R.id.shopGo:
				finish();
				break;
			default:
				break;
		    }
		}
		
	};

}
