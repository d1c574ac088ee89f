package com.mivaro.tv.ebuy.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.api.ApiConfig;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.payment.PayCallback;
import com.mivaro.tv.ebuy.ui.payment.PayController;
import com.mivaro.tv.ebuy.ui.payment.PayQueryTask;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.OrderPayReporter;
import com.mivaro.tv.ebuy.util.widget.ConfirmDialog;
import com.mivaro.tv.ebuy.util.widget.ConfirmDialogBuilder;

/**
 * 支付方式选择
 */
public class PayModeSelectActivity extends BaseActivity implements PayCallback {
	public static Context currentActivity;
	String orderId;
	private String shouldPay;
	String supportPos;
	String supportCash;
	
	ImageView qrCodeView;
	private ConfirmDialog dialog;
	private View.OnClickListener clickListener;
	PayController payController;

	public PayModeSelectActivity() {
		super();
		clickListener = new PayModeClickListener(this);
	}

	@Override
	public final void onPaySuccess() {
		ToastUtil.show("订单支付成功");
		//发送数据统计
		OrderPayReporter.report(orderId, "-2", "", "", "", "");
		// currentActivity is static and is set in onCreate, so this uses the most recently created
		// instance, which need not be this one.
		new PayQueryTask(currentActivity).execute();
		// The incoming intent is reused, so PayFinishActivity receives the original extras,
		// including submitOrderResult, plus the two added here.
		Intent intent = getIntent();
		intent.putExtra("payTitle", "支付成功");
		intent.putExtra("payWay", "二维码");
		intent.setClass(currentActivity, PayFinishActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public final void onPayFailed() {
		ToastUtil.show("订单支付失败");
	}
	
	@Override
	public void finish(){
		super.finish();
		if(payController != null){
			payController.stop();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it only opens the confirm dialog, and nothing
		// happens while it is showing or before onCreate has built it.
		if(dialog != null){
			if(!dialog.isShowing()){
				dialog.show();
				dialog.findViewById(R.id.positiveButton).requestFocus();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_paymode_select);
		currentActivity = this;    
		
		//标题
		TextView title = (TextView) findViewById(R.id.pay_title);
		title.setText("请选择支付方式：");
		setTextSize(48.0F, title);

		String isCOrder = "";
		String supportCOD = "";
		Intent intent = getIntent();
		if(intent != null){
			SubmitOrderResult result = (SubmitOrderResult) intent.getSerializableExtra("submitOrderResult");
			if(result != null){
				orderId = result.getOrderId();
				shouldPay = result.getShouldPay();
				supportCash = result.getSupportCash();
				supportPos = result.getSupportPos();
				isCOrder = result.getIsCOrder();
				supportCOD = result.getSupportCOD();
			}
		}
		
		//货到付款
		ImageView codeView = (ImageView) findViewById(R.id.cod_pay);
		codeView.setFocusable(true);
		BitmapUtil.bindFocusImages(codeView, R.drawable.bg_cod_pay_normal, R.drawable.bg_cod_pay_focuse);
		codeView.setOnClickListener(clickListener);
		LayoutUtil.setViewSize(524, 550, codeView);
		// A C order takes priority: it shows status image 2 even when COD is also unsupported.
		// Only the literal "false" disables COD, so a null or missing flag leaves it enabled.
		if("1".equals(isCOrder)){
			codeView.setFocusable(false);
			codeView.setEnabled(false);
			codeView.setImageBitmap(BitmapUtil.loadBitmap(R.drawable.bg_cod_status2));
		} else if ("false".equals(supportCOD)) {
			codeView.setFocusable(false);
			codeView.setEnabled(false);
			codeView.setImageBitmap(BitmapUtil.loadBitmap(R.drawable.bg_cod_status1));
		}
		
		//网页支付 
		ImageView webView = (ImageView) findViewById(R.id.web_pay);
		// Hiding uses GONE, so the view takes no space, but it stays focusable and clickable in
		// code.
		if(SuningTVEBuyApplication.getInstance().isWebPayHidden()){
			webView.setVisibility(View.GONE);
		}
		webView.setFocusable(true);
		BitmapUtil.bindFocusImages(webView, R.drawable.bg_webpay_normal, R.drawable.bg_webpay_focuse);
		webView.setOnClickListener(clickListener);
		LayoutUtil.setViewSize(524, 550, webView);
		
		//二维码 
		ImageView codeBgView = (ImageView) findViewById(R.id.code_pay_bg);
		codeBgView.setImageBitmap(BitmapUtil.loadBitmap(R.drawable.bg_code_pay));
		codeBgView.setFocusable(false);
		LayoutUtil.setViewSize(524, 550, codeBgView);

		qrCodeView = (ImageView) findViewById(R.id.code_pay);
		qrCodeView.setFocusable(false);
		LayoutUtil.setViewSize(300, 300, qrCodeView);
		setMargins(0, 0, 0, 75, qrCodeView);
		
		//Dialog
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(currentActivity);
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.setPositiveButton("确定", new ConfirmClickListener(this));
		builder.setMessage("你的订单已提交成功，你可在订单中心找到并继续支付");
		dialog = builder.create();
		// Not cancelable, so the user has to pick one of the two buttons.
		dialog.setCancelable(false);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, which starts a new LoadOrdersTask each time the screen returns to
		// the foreground.
		if(payController != null){
			payController.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; orderId and shouldPay are added unencoded and appear as "null"
		// when the intent had no result. getUser() is assumed non-null.
		new LoadOrdersTask(this, ApiConfig.ORDER_URL+ "?storeId=10052&catalogId=10051&URL=SNMWMyOrdersView" 
				+"&orderId="+orderId+ "&loginId=" + SuningTVEBuyApplication.getInstance().getUser().getLogonId() 
				+ "&shouldPay="+shouldPay+ "&adTypeCode=2000", orderId).execute();
	}
}
