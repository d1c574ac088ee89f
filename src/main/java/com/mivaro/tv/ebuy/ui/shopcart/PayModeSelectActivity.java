/*
 * Lets the user pick cash on delivery, see a web-pay hint, or scan a QR code to pay. onCreate
 * reads the order result and orderCenter, and disables the COD button when the order does not
 * support it. Every onResume runs QrCodePayTask, which builds the QR bitmap in the background,
 * shows it, and starts a PayStatusPoller that calls back onPaySuccess or onPayFailed. onPause and
 * finish cancel that poller, so polling runs only while the screen is in front. On success the
 * received intent is passed on to PayFinishActivity.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.AppUrls;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.ClearCacheTask;
import com.mivaro.tv.ebuy.ui.pay.PayFinishActivity;
import com.mivaro.tv.ebuy.ui.task.PayStatusPoller;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.OrderPayReporter;

public class PayModeSelectActivity extends BaseActivity implements PayStatusPoller.PayStatusListener{
	/**
	 * Read from the intent extra. onResume and onPaySuccess take the order id and amount from it.
	 */
	SubmitOrderResult submitOrderResult;
	ImageView codePayView;
	private ImageView webPayView;

	/**
	 * The poller for the QR code currently shown. It is replaced whenever a new code is displayed
	 * and cancelled on pause and finish.
	 */
	PayStatusPoller payDialog;
	
	/**
	 * Passed through unchanged to PayFinishActivity on success. It defaults to 0 when the extra is
	 * absent.
	 */
	private int orderCenter = 0;

	public static Context activityContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymode_select);
		activityContext = this;
		TextView PayTitle = (TextView) findViewById(R.id.pay_title);
		PayTitle.setText("请选择支付方式：");
		scaleTextSize(48, PayTitle);

		//提交订单结果
		Intent intent = getIntent();
		if(intent!=null){
			submitOrderResult = (SubmitOrderResult) intent.getSerializableExtra("submitOrderResult");
			orderCenter = intent.getIntExtra("orderCenter", 0);
		}
		//货到付款
		ImageView codPayView = (ImageView)findViewById(R.id.cod_pay);
		codPayView.setFocusable(true);
		BitmapUtil.bindFocusImages(codPayView, R.drawable.bg_cod_pay_normal, R.drawable.bg_cod_pay_focuse);
		codPayView.setOnClickListener(clickListener);
		ViewUtil.setSize(524, 550, codPayView);
		
		//如果商品不支持货到付款,货到付款按钮不可点击
		if(submitOrderResult!=null){
			// This is a string comparison, so only exactly "false" disables COD. Null or any other
			// value leaves the button clickable.
			if("false".equals(submitOrderResult.getSupportCOD())){
				codPayView.setFocusable(false);
				codPayView.setEnabled(false);
				// Replaces the focus images with a fixed status drawable.
				codPayView.setImageBitmap(BitmapUtil.decodeResource(R.drawable.bg_cod_status1));
			}
		}
		webPayView = (ImageView) findViewById(R.id.web_pay);
		webPayView.setFocusable(true);
		BitmapUtil.bindFocusImages(webPayView, R.drawable.bg_webpay_normal, R.drawable.bg_webpay_focuse);
		webPayView.setOnClickListener(clickListener);
		ViewUtil.setSize(524, 550, webPayView);
		
		RelativeLayout codePayBgLayout = (RelativeLayout) findViewById(R.id.code_pay_bg);
		// The QR area is not focusable, so remote navigation moves only between the two buttons.
		codePayBgLayout.setFocusable(false);
		ViewUtil.setSize(524, 550, codePayBgLayout);
		codePayView = (ImageView) findViewById(R.id.code_pay);
		codePayView.setFocusable(false);
		ViewUtil.setSize(300, 300, codePayView);
		setMargins(0, 0, 0, 75, codePayView);
	}
	
	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    switch (v.getId()) {
			case R.id.cod_pay:

				// Forwarding getIntent() carries submitOrderResult to CODPayWayActivity, which
				// reads the order id from it. This screen is not finished, so Back returns here.
				Intent intent = getIntent();
				intent.setClass(activityContext, CODPayWayActivity.class);
				intent.putExtra("payTitle", "货到付款");
				startActivity(intent);
				break;
				
			case R.id.web_pay:
				// Web pay only shows a hint and never navigates.
				ToastUtil.show("电脑上使用多比币,购买指定商品,可激活三星4.3上网卡!");
				break;
			default:
				break;
		    }

		}
		
	};

	@Override
	protected void onPause() {
		super.onPause();
		if(payDialog!=null){
			// Polling stops when the screen leaves the foreground. The next onResume builds a new
			// code and a new poller.
			payDialog.cancelPolling();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 请求二维码支付信息
		new QrCodePayTask(this,AppUrls.orderQrUrl+"?storeId=10052&catalogId=10051"
			+ "&URL=SNMWMyOrdersView"
			+"&orderId="+submitOrderResult.getOrderId()
			+"&loginId="+SuningTVEBuyApplication.getInstance().getUserInfo().getLogonId()
			+"&shouldPay="+submitOrderResult.getShouldPay()
			+"&adTypeCode=2000",submitOrderResult.getOrderId()).execute();
	}

	@Override
	public final void onPaySuccess() {

	    // 支付成功
		OrderPayReporter.report(submitOrderResult.getOrderId() ,"-2", "", "", "", "");
		ToastUtil.show("订单支付成功");
		new ClearCacheTask(activityContext).execute();
		// Extras are added to the received intent, so PayFinishActivity also gets
		// submitOrderResult. It then sees payTitle "支付成功", payWay "二维码" and the incoming
		// orderCenter.
		Intent intent = getIntent();
		intent.putExtra("payTitle", "支付成功");
		intent.putExtra("payWay", "二维码");
		intent.putExtra("orderCenter", orderCenter);
		
		intent.setClass(activityContext, PayFinishActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Only shows a toast; the screen stays open with its QR code.
	 */
	public final void onPayFailed() {
		ToastUtil.show("订单支付失败");
	}

	@Override
	public void finish() {
		super.finish();
		// Cancelling here as well as in onPause stops polling as soon as the screen is closing,
		// for example right after onPaySuccess.
		if(payDialog != null){
			payDialog.cancelPolling();
		}
	}

	/**
	 * 生成手机上查看并支付订单的二维码，显示后开始轮询订单的支付状态
	 */
	static class QrCodePayTask extends AsyncTask<Void, Void, Bitmap> {
		private final PayModeSelectActivity activity;
		private final String url;
		private final String orderId;

		QrCodePayTask(PayModeSelectActivity activity, String url, String orderId) {
			this.activity = activity;
			this.url = url;
			this.orderId = orderId;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Builds the bitmap off the UI thread at 300 by 300 converted through ScreenUtil,
			// matching the size given to codePayView.
			return AppUtils2.createQrCode(url, ScreenUtil.toWidthPx(300), ScreenUtil.toHeightPx(300));
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Returns early when the screen is closing, so no poller starts for a dead screen.
			if (activity.isFinishing()) {
				return;
			}
			if (bitmap == null) {
				ToastUtil.show("生成二维码失败，请退出重试！");
				return;
			}
			activity.codePayView.setImageBitmap(bitmap);
			// The old poller is cancelled before being replaced, so repeated resumes leave at most
			// one poller running.
			if (activity.payDialog != null) {
				activity.payDialog.cancelPolling();
			}
			activity.payDialog = new PayStatusPoller(activity, orderId);
			activity.payDialog.schedulePoll();
		}
	}
}
