/*
 * Shows the payment choices for a just-submitted order: cash on delivery, a web-pay hint, and a QR
 * code that opens the order on a phone. On each onResume an AsyncTask rebuilds the QR code from an
 * order-center URL. Once the code is displayed, a PayStatusPoller starts checking the order and
 * reports back through onPaySuccess or onPayFailed. onPause and finish cancel polling, so it runs
 * only while the page is in front. Back does not leave directly but opens a confirm dialog, and
 * its confirm button finishes the activity.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.api.ApiConfig;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.ClearCacheTask;
import com.mivaro.tv.ebuy.ui.task.PayStatusPoller;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.OrderPayReporter;
import com.mivaro.tv.ebuy.util.widget.ConfirmDialog;
import com.mivaro.tv.ebuy.util.widget.ConfirmDialogBuilder;

/**
 * 支付方式选择
 */
public class PayModeSelectActivity extends BaseActivity implements PayStatusPoller.PayStatusListener {
	/**
	 * Set in onCreate and used as the context for the dialog builder, the cache task and the
	 * forwarding intent.
	 */
	public static Context currentActivity;
	String orderId;
	private String shouldPay;
	String supportPos;
	String supportCash;
	
	ImageView qrCodeView;
	private ConfirmDialog dialog;
	private View.OnClickListener clickListener;
	/**
	 * The current poller. It is replaced each time a QR code is shown, the old one being cancelled
	 * first, and it is cancelled on pause and on finish.
	 */
	PayStatusPoller payController;

	public PayModeSelectActivity() {
		super();
		clickListener = new PayModeClickListener(this);
	}

	@Override
	public final void onPaySuccess() {
		ToastUtil.show("订单支付成功");
		//发送数据统计
		OrderPayReporter.report(orderId, "-2", "", "", "", "");
		new ClearCacheTask(currentActivity).execute();
		Intent intent = getIntent();
		intent.putExtra("payTitle", "支付成功");
		intent.putExtra("payWay", "二维码");
		intent.setClass(currentActivity, PayFinishActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Only shows a toast, and the page stays open.
	 */
	public final void onPayFailed() {
		ToastUtil.show("订单支付失败");
	}
	
	@Override
	public void finish(){
		super.finish();
		if(payController != null){
			payController.cancelPolling();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes the page by itself. It shows the dialog once, not again while it is
		// showing, and puts focus on the confirm button.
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

		// Empty defaults make the equals checks below false when the extra is missing, which
		// leaves cash on delivery enabled.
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
		// A "1" isCOrder wins over supportCOD: the tile is disabled, cannot take focus and shows
		// bg_cod_status2. Only otherwise does a "false" supportCOD disable it and show
		// bg_cod_status1.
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
		// When web pay is hidden it is removed from the layout with GONE, but it still gets the
		// listener and the size set below.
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
		// Not cancelable, so Back cannot dismiss it; only its two buttons close it.
		dialog.setCancelable(false);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops polling whenever the page leaves the foreground. The next onResume runs a fresh QR
		// task, which starts a new poller.
		if(payController != null){
			payController.cancelPolling();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the page builds the QR code again from the order
		// id, the logged-in user's logon id and shouldPay.
		new LoadOrdersTask(this, ApiConfig.ORDER_URL+ "?storeId=10052&catalogId=10051&URL=SNMWMyOrdersView" 
				+"&orderId="+orderId+ "&loginId=" + SuningTVEBuyApplication.getInstance().getUserInfo().getLogonId() 
				+ "&shouldPay="+shouldPay+ "&adTypeCode=2000", orderId).execute();
	}

	/**
	 * 货到付款进入货到付款方式选择页，网页支付给出提示
	 */
	static class PayModeClickListener implements View.OnClickListener {
		private final PayModeSelectActivity activity;

		PayModeClickListener(PayModeSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Reuses this activity's intent so submitOrderResult reaches CODPayWayActivity. This
			// page is not finished and stays underneath it.
			case R.id.cod_pay:
				Intent intent = activity.getIntent();
				intent.setClass(activity, CODPayWayActivity.class);
				intent.putExtra("payTitle", "货到付款");
				activity.startActivity(intent);
				break;
			case R.id.web_pay:
				// Web pay starts no payment; it only shows a hint.
				ToastUtil.show("电脑上使用多比币,购买指定商品,可激活三星4.3上网卡!");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 退出确认框的“取消”：留在本页继续支付
	 */
	static class CancelClickListener implements DialogInterface.OnClickListener {
		private final PayModeSelectActivity activity;

		CancelClickListener(PayModeSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only dismisses, and the page stays open.
			activity.dialog.dismiss();
		}
	}

	/**
	 * 退出确认框的“确定”：离开支付页，订单留在订单中心
	 */
	static class ConfirmClickListener implements DialogInterface.OnClickListener {
		private final PayModeSelectActivity activity;

		ConfirmClickListener(PayModeSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.dialog.dismiss();
			// The overridden finish() also cancels the poller.
			activity.finish();
		}
	}

	/**
	 * 生成手机上查看并支付订单的二维码，显示后开始轮询订单的支付状态
	 */
	static class LoadOrdersTask extends AsyncTask<Void, Void, Bitmap> {
		private final PayModeSelectActivity activity;
		private final String url;
		private final String orderId;

		LoadOrdersTask(PayModeSelectActivity activity, String url, String orderId) {
			this.activity = activity;
			this.url = url;
			this.orderId = orderId;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs off the main thread. It uses the same 300 units given to qrCodeView in
			// onCreate, turned into pixels by ScreenUtil.
			return AppUtils2.createQrCode(url, ScreenUtil.toWidthPx(300), ScreenUtil.toHeightPx(300));
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A task that completes after the activity has started finishing does nothing, so no
			// poller is started for a closing page.
			if (activity.isFinishing()) {
				return;
			}
			// On failure no poller is started, so payment status is not checked until the next
			// resume.
			if (bitmap == null) {
				ToastUtil.showShort("生成二维码失败，请退出重试！");
				return;
			}
			activity.qrCodeView.setImageBitmap(bitmap);
			// Cancels any older poller before creating a new one, since a later resume runs this
			// task again.
			if (activity.payController != null) {
				activity.payController.cancelPolling();
			}
			activity.payController = new PayStatusPoller(activity, orderId);
			activity.payController.schedulePoll();
		}
	}
}
