/*
 * Shows the cash-on-delivery choice between paying by card terminal and paying in cash, using two
 * focusable image buttons. onCreate reads the order id from the SubmitOrderResult extra. The
 * shared click listener passes the same incoming intent on to PayFinishActivity with a payWay
 * extra and closes this screen. If there is no order id, it shows an error toast instead.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.pay.PayFinishActivity;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

public class CODPayWayActivity extends BaseActivity{
	/**
	 * Set only from the submitOrderResult extra. It stays null when that extra is absent, which
	 * turns both buttons into an error toast.
	 */
	String orderId;
	public static Context activityContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_codpayway);
		// This static reference is what the click listener uses as the source context when it
		// retargets the intent.
		activityContext = this;
		Intent intent = getIntent();
		if(intent!=null){
			SubmitOrderResult submitOrderResult = (SubmitOrderResult) intent.getSerializableExtra("submitOrderResult");
			if(submitOrderResult!=null){
				orderId = submitOrderResult.getOrderId();
			}
		}
		LinearLayout allWayLayout = (LinearLayout) findViewById(R.id.allWay);
		setMargins(200, 0, 0, 0, allWayLayout);
		
		ImageView posWay = (ImageView) findViewById(R.id.posWay);
		posWay.setFocusable(true);
		posWay.setOnClickListener(clickListener);
		ViewUtil.setSize(446, 213, posWay);
		BitmapUtil.bindFocusImages(posWay,R.drawable.bg_pos_pay_normal, R.drawable.bg_pos_pay_focuse);
		
		ImageView cashWay = (ImageView) findViewById(R.id.cashWay);
		cashWay.setFocusable(true);
		cashWay.setOnClickListener(clickListener);
		ViewUtil.setSize(446, 213, cashWay);
		BitmapUtil.bindFocusImages(cashWay, R.drawable.bg_cash_pay_normal, R.drawable.bg_cash_pay_focuse);
		
		TextView otherWay = (TextView) findViewById(R.id.otherWay);
		otherWay.setText("点击\"返回\"，选择其他支付方式");
		scaleTextSize(60, otherWay);
		setMargins(0, 0, 0, 110, otherWay);
	}
	
	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    switch (v.getId()) {
			case R.id.posWay:
				// An empty id is treated the same as a missing one.
				if(orderId != null && !orderId.equals("")){
					// Reusing getIntent() keeps every extra this screen received, including
					// submitOrderResult. PayFinishActivity therefore gets the order data plus
					// payWay, and only the target class changes.
					Intent intent = getIntent();
					intent.setClass(activityContext, PayFinishActivity.class);
					intent.putExtra("payWay", "货到POS刷卡 ");
					startActivity(intent);
	            	// Finishing here removes this screen, so Back from the finish screen skips it.
	            	finish();
				}else{
					ToastUtil.show("订单提交失败,请返回.");
				}
				break;
			case R.id.cashWay:
				if(orderId != null && !orderId.equals("")){
					Intent intent = getIntent();
					intent.setClass(activityContext, PayFinishActivity.class);
					intent.putExtra("payWay", "货到付现");
					startActivity(intent);
	            	finish();
				}else{
					ToastUtil.show("订单提交失败,请返回.");
				}
				break;
			default:
				break;
		    }
		}
		
	};
	
	
}
