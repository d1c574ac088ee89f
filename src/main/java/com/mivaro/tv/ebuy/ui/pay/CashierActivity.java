/*
 * Hosts the cashier screen. onCreate reads the submitted order from the intent, shows
 * CashierConsumptionFragment with the intent's extras, and builds the exit-confirmation dialog.
 * Each onResume loads the pay code image and, once it arrives, starts a PayStatusPoller for the
 * order. On success the poller calls onPaySuccess, which reports the payment, clears caches and
 * forwards the launching intent to PayFinishActivity. Polling is cancelled in onPause and finish,
 * so it runs only while the screen is in front.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.fragment.CashierConsumptionFragment;
import com.mivaro.tv.ebuy.ui.task.BitmapLoader;
import com.mivaro.tv.ebuy.ui.task.ClearCacheTask;
import com.mivaro.tv.ebuy.ui.task.PayStatusPoller;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.statistics.OrderPayReporter;
import com.mivaro.tv.ebuy.util.widget.CustomDialog2;

public class CashierActivity extends BaseActivity implements PayStatusPoller.PayStatusListener {
	private SubmitOrderResult submitResult;
	private CashierConsumptionFragment consumptionFragment;
	private String orderId;
	public static Context context;
	private CustomDialog2 exitDialog;
	private PayStatusPoller payTask;

	private Bundle extras = null;

	/**
	 * orderId stays null when the intent has no submitOrderResult.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			this.submitResult = (SubmitOrderResult) intent.getSerializableExtra("submitOrderResult");
			if (this.submitResult != null) {
				this.orderId = this.submitResult.getOrderId();
			}

		}
		extras = getIntent().getExtras();

	}

	private void showConsumptionFragment() {
	
		
		// The fragment is created only when the extras carry "cashierBean", and it receives the
		// whole extras bundle as its arguments.
		if(extras!=null &&extras.containsKey("cashierBean")){
			consumptionFragment = new CashierConsumptionFragment();

			consumptionFragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, consumptionFragment).commit();
		}
	}

	/**
	 * Uses the static context, so onCreate must set it first. The dialog is not cancelable, so
	 * only its two buttons close it.
	 */
	private void buildExitDialog() {
		CustomDialog2.Builder builder = new CustomDialog2.Builder(context);

		// 取消
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// 确定
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AppUtils2.sendStatistics("SDK-退出收银台", false);
				// The pay SDK is told the payment was aborted before the activity closes.
				PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
				dialog.dismiss();
				CashierActivity.this.finish();
			}
		});
		builder.setIcon(R.drawable.icon_dialog_custom2);
		builder.setMessage("是否确定退出支付？");

		exitDialog = builder.create();
		exitDialog.setCancelable(false);
	}

	@Override
	public void onPaySuccess() {
		ToastUtil.showShort("订单支付成功");
		OrderPayReporter.report(this.orderId, "-2", "", "", "", "");
		new ClearCacheTask(context).execute();
		// Reuses the launching intent, so PayFinishActivity gets all the original extras plus
		// isCodePayWay.
		Intent intent = getIntent();
		intent.setClass(context, PayFinishActivity.class);
		intent.putExtra("isCodePayWay", true);
		startActivity(intent);
		finish();
	}

	@Override
	public void finish() {
		// Every way of leaving, whether success or the exit dialog, also stops the poller through
		// this override.
		super.finish();
		if(payTask != null){
			payTask.cancelPolling();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the pay chooser. Otherwise it opens the exit dialog with focus on the
		// confirm button, and does nothing while the dialog is already showing. Super is never
		// called, so back alone does not close the screen.
		if (this.consumptionFragment.isPayChooserShown()) {
			this.consumptionFragment.hidePayChooser();
		} else if ((this.exitDialog != null) && (!this.exitDialog.isShowing())) {
			this.exitDialog.show();
			this.exitDialog.findViewById(R.id.positiveButton).requestFocus();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_prepare);

		
		context = this;
		readIntent();
		showConsumptionFragment();
		buildExitDialog();

	
		AppUtils2.sendStatistics("SDK-成功启动收银台", false);
	}

	protected void onPause() {
		super.onPause();
		// A new poller is created on the next onResume, so polling starts over each time the
		// screen returns.
		if(payTask != null){
			payTask.cancelPolling();
		}
	}

	protected void onResume() {
		super.onResume();
		// Made here, so a pause or finish before the code arrives cancels the poller it starts.
		final PayStatusPoller poller = new PayStatusPoller(context,orderId);
		payTask = poller;
		String url = UrlConfig.orderListUrl;
		BitmapLoader bitmapLoader = new BitmapLoader();
		bitmapLoader.loadBitmap(url, ScreenUtil.toWidthPx(420), ScreenUtil.toHeightPx(420), new BitmapLoader.BitmapCallback() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// Polling starts only after the code image is shown in the fragment.
				consumptionFragment.payCodeImage.setImageBitmap(bitmap);
				poller.schedulePoll();
			}
		});
	}

	/**
	 * Maps each payment mode to the type string returned by getType.
	 */
	public enum PayTypeMode {
		BALANCE("EPP_BALANCE"),

		CHANGE("BOF_BALANCE"),

		BANK("QUICKPAYMENT");

		private String type;

		PayTypeMode(String type) {
			this.type = type;
		}

		public String getType() {
			return this.type;
		}
	}
}
