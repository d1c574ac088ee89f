/*
 * Shows the confirmation screen after an order is submitted. onCreate sizes and places every view
 * in code, then reads the order number, payment type and amount from the launching intent's
 * extras. It writes them into the views and puts focus on the view-order button. Back is swallowed
 * with a toast, so the user leaves through the two buttons: one sends a broadcast, the other
 * stores the target page in SuningTabActivity's static fields and starts that activity. Each
 * onResume hands SuningTabActivity this screen's list of focusable views.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.TabHomeActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @Description: 提交订单成功页面
 */
public class SubmitOrderSuccessActivity extends SuningEBuyActivity {
	/**
	 * Payment type from the intent; setData shows a payment-way text only for 0 and 1.
	 */
	private int type;
	/**
	 * Amount due, shown by setData with two decimals after a currency sign.
	 */
	private float shouldPay;
	private String mOrderId;//订单号
	
	private ImageView mPayTitle;
	private TextView mPayTip;
	private LinearLayout mLinearLayout;
	
	//订单编号
	private TextView mOrderTitle;
	private TextView mOrderNo;
	private View mLine1;
	
	//订单金额
	private TextView mMoneyTitle;
	private TextView mOrderMoney;
	private View mLine2;
	
	//订单支付方式
	private TextView mWayTitle;
	private TextView mOrderWay;
	private View mLine3;
	
	//查看订单按钮,继续购物按钮,按钮父容器
	private Button mQueryOrderButton;
	private Button mGoOnButton;
	private RelativeLayout mRelativeLayout;
	
	private TextView mBottomTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order_success);
		// initLayout must run first: it looks up the views that setData writes into, and they stay
		// null until then.
		initLayout();
		getData();		
		setData();
		// Initial focus goes to the view-order button, the same single view that getViewList
		// reports.
		mQueryOrderButton.requestFocus();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Key code 4 is KEYCODE_BACK. Only the first event of a press is consumed, with a toast
		// through ShoppingCartGroupActivity.group. Auto-repeat events (repeat count above 0) and
		// all other keys go to the default handling.
		if (4 == keyCode && event.getRepeatCount() == 0) {
			ShoppingCartGroupActivity.group.toastShow("已支付成功，无法返回！");
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * @Description: 从Intent中接收订单数据
	 */
	private void getData() {
		// The intent must carry extras. A missing key yields the Bundle default, so an absent type
		// reads as 0 (cash on delivery) and an absent amount as 0.0.
		Bundle bundle = this.getIntent().getExtras();
		mOrderId = bundle.getString("orderId");
		type = bundle.getInt("type");
		shouldPay = bundle.getFloat("shouldPay");
	}

	/**
	 * @Description: 设置订单信息
	 */
	private void setData() {
		mOrderNo.setText(mOrderId);
		// Groups every three digits and keeps two fixed decimals: 1234.5 becomes "1,234.50" and
		// 0.5 becomes "0.50".
		String style = "###,###,##0.00";
		DecimalFormat df = new DecimalFormat(style); 
		String money = df.format(shouldPay);
		mOrderMoney.setText("￥" + money);
		// Any other type leaves the payment-way view with whatever text the layout gives it.
		if (type == 0) {
			mOrderWay.setText("货到付款");
		}else if (type == 1) {
			mOrderWay.setText("易付宝支付");
		}
		
	}

	@Override
	protected void onDestroy() {		
		LogX.d(this, "###############");
		super.onDestroy();
	}

	/**
	 * @Description:动态绘制布局
	 */
	private void initLayout() {
		// 支付顶部提示信息
		mPayTip = (TextView) findViewById(R.id.repayment_tip);
		// Design sizes are passed as strings to TextUtil.formateTextSize. The WIDTH or HEIGHT
		// argument picks the axis for margins and view sizes, and the one-argument form's result
		// is used as a text size.
		float mPayTipSize = TextUtil.formateTextSize("36");
		int mPayTipLeft = TextUtil.formateTextSize("47", "WIDTH");
		int mPayTipTop = TextUtil.formateTextSize("50", "HEIGHT");
		mPayTip.setTextSize(mPayTipSize);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rp.setMargins(mPayTipLeft, mPayTipTop, 0, 0);
		mPayTip.setLayoutParams(rp);

		//支付图片
		mPayTitle = (ImageView) findViewById(R.id.repayment_pay_title);
		int mPayTitleWidth = TextUtil.formateTextSize("539", "WIDTH");
		int mPayTitleHeight = TextUtil.formateTextSize("46", "HEIGHT");
		int mPayTitleTop = TextUtil.formateTextSize("38", "HEIGHT");
		int mPayTitleRight = TextUtil.formateTextSize("51", "WIDTH");
		RelativeLayout.LayoutParams tRp = new RelativeLayout.LayoutParams(mPayTitleWidth, mPayTitleHeight);
		tRp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tRp.setMargins(0, mPayTitleTop, mPayTitleRight, 0);
		mPayTitle.setLayoutParams(tRp);
		
		//订单编号
		mOrderTitle = (TextView) findViewById(R.id.pay_sucess_order_title);
		int mOrderTitleLeft = TextUtil.formateTextSize("75", "WIDTH");
		mOrderTitle.setTextSize(mPayTipSize);
		LinearLayout.LayoutParams mOrderTitlelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mOrderTitlelp.setMargins(mOrderTitleLeft, mPayTipTop, 0, 0);
		mOrderTitle.setLayoutParams(mOrderTitlelp);
		
		mOrderNo = (TextView) findViewById(R.id.pay_sucess_order_no);
		
		float mOrderNoSize = TextUtil.formateTextSize("60");
		int mOrderNoTop = TextUtil.formateTextSize("10", "HEIGHT");
		mOrderNo.setTextSize(mOrderNoSize);
		LinearLayout.LayoutParams mOrderNolp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mOrderNolp.setMargins(mOrderTitleLeft, mOrderNoTop, 0, 0);
		mOrderNo.setLayoutParams(mOrderNolp);
		
		//线1
		mLine1 = (View) findViewById(R.id.pay_sucess_line1);
		// A fixed 3-pixel height that, unlike the other sizes, is not passed through
		// formateTextSize.
		int mLineHeight = 3;
		// This one params object is reused for all three divider lines, so changing it moves all
		// of them.
		LinearLayout.LayoutParams mLine1lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mLineHeight);
		mLine1lp.setMargins(mPayTipLeft, mOrderNoTop, 0, 0);
		mLine1.setLayoutParams(mLine1lp);
		
		//金额
		mMoneyTitle = (TextView) findViewById(R.id.pay_sucess_money_title);
		mMoneyTitle.setTextSize(mPayTipSize);
		int mMoneyTitleTop = TextUtil.formateTextSize("40", "HEIGHT");
		LinearLayout.LayoutParams mMoneyTitlelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mMoneyTitlelp.setMargins(mOrderTitleLeft, mMoneyTitleTop, 0, 0);
		mMoneyTitle.setLayoutParams(mMoneyTitlelp);
		
		mOrderMoney = (TextView) findViewById(R.id.pay_sucess_order_money);
		mOrderMoney.setTextSize(mOrderNoSize);
		LinearLayout.LayoutParams mOrderMoneylp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mOrderMoneylp.setMargins(mOrderTitleLeft, mOrderNoTop, 0, 0);
		mOrderMoney.setLayoutParams(mOrderMoneylp);

		mLine2 = (View) findViewById(R.id.pay_sucess_line2);
		mLine2.setLayoutParams(mLine1lp);
		
		//支付方式
		mWayTitle = (TextView) findViewById(R.id.pay_sucess_way_title);
		mWayTitle.setTextSize(mPayTipSize);
		// Reuses the money title's params object, so both titles share one margin setting. The
		// payment-way value likewise shares mOrderMoneylp with the money value.
		mWayTitle.setLayoutParams(mMoneyTitlelp);
		
		mOrderWay = (TextView) findViewById(R.id.pay_sucess_order_way);
		mOrderWay.setTextSize(mOrderNoSize);
		mOrderWay.setLayoutParams(mOrderMoneylp);

		mLine3 = (View) findViewById(R.id.pay_sucess_line3);
		mLine3.setLayoutParams(mLine1lp);
		
		//查看订单按钮
		mQueryOrderButton = (Button) findViewById(R.id.pay_sucess_see);
		mQueryOrderButton.setTextSize(mPayTipSize);		
		int mQueryOrderLeft = TextUtil.formateTextSize("59", "WIDTH");
		int mQueryOrderTop = TextUtil.formateTextSize("100", "HEIGHT");
		int mQueryOrderWidth = TextUtil.formateTextSize("295", "WIDTH");
		int mQueryOrderHeight = TextUtil.formateTextSize("125", "HEIGHT");
		// Both buttons get this width and height. Only this one has a left margin; the continue
		// button gets none.
		LinearLayout.LayoutParams mQueryOrderLp = new LinearLayout.LayoutParams(mQueryOrderWidth, mQueryOrderHeight);
		mQueryOrderLp.setMargins(mQueryOrderLeft, mQueryOrderTop, 0, 0);
		mQueryOrderButton.setLayoutParams(mQueryOrderLp);
		// Both buttons use one listener, which tells them apart by view id.
		mQueryOrderButton.setOnClickListener(mButtonListener);
		
		//继续购物按钮
		mGoOnButton = (Button) findViewById(R.id.pay_sucess_goon);
		mGoOnButton.setTextSize(mPayTipSize);	
		LinearLayout.LayoutParams mGoOnLp = new LinearLayout.LayoutParams(mQueryOrderWidth, mQueryOrderHeight);
		mGoOnLp.setMargins(0, mQueryOrderTop, 0, 0);
		mGoOnButton.setLayoutParams(mGoOnLp);
		mGoOnButton.setOnClickListener(mButtonListener);
		
		//底部提示
		mBottomTip = (TextView) findViewById(R.id.pay_sucess_bottom_tip);
		float mBottomTipSize = TextUtil.formateTextSize("30");
		mBottomTip.setTextSize(mBottomTipSize);
		int mBottomTipLeft = TextUtil.formateTextSize("59", "WIDTH");
		int mBottomTipTop = TextUtil.formateTextSize("40", "HEIGHT");
		LinearLayout.LayoutParams mBottomTipLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mBottomTipLp.setMargins(mBottomTipLeft, mBottomTipTop, 0, 0);
		mBottomTip.setLayoutParams(mBottomTipLp);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list SuningTabActivity holds is this screen's each time it
		// comes back to the front.
		SuningTabActivity.setViewList(getViewList());
	}

	/**
	 * Returns a new list holding only the view-order button.
	 */
	public ArrayList<View> getViewList() {
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(mQueryOrderButton);
		return viewlist; 
	}
	/**
	 * @Description: 按钮的监听器
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_sucess_see:
				// This screen does not open the order page itself; it only sends a broadcast with
				// action start_activity_person and no extras.
				Intent intent = new Intent();
				intent.setAction("start_activity_person");
				SubmitOrderSuccessActivity.this.sendBroadcast(intent);
				break;
			case R.id.pay_sucess_goon:
				// activityName is set before jumpActivity, so all the static fields are in place
				// before SuningTabActivity is started with tab index 0 and TabHomeActivity.
				SuningTabActivity.activityName = "home";
				jumpActivity(0, TabHomeActivity.class);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 跳转至SuningTabActivity的界面
	 */
	private void jumpActivity(int i, Class<?> cla) {
		// These static fields are read by SuningTabActivity when it starts, so they must be
		// assigned before startActivity; tabIndex is the tab index and cla the page to open.
		SuningTabActivity.isout = true;
		SuningTabActivity.cla = cla;
		SuningTabActivity.tabIndex = i;
		Intent intent = new Intent(this, SuningTabActivity.class);
		this.startActivity(intent);
	}

}
