/*
 * Waits for the payment result of an order that was just submitted. onCreate reads orderId and
 * deliveryFee, shows a loading overlay, registers PaymentResultReceiver for the purchase-result
 * action and starts MqttService. A broadcast whose "result" is "Y" opens a success
 * PurchaseFinishActivity; any other value opens a failure one. Back opens a dialog to keep waiting
 * or go home. onDestroy unregisters the receiver and stops the service unless a preference or
 * AssistantMessageHandler.goingHome says to keep it running.
 */
package com.mivaro.tv.ebuy.ui.simplepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.service.MqttService;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessageHandler;
import com.mivaro.tv.ebuy.util.widget.CustomDialog2;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

public class PurchaseWaitActivity extends BaseActivity{

	private String orderId;//订单号
	
	private String deliveryFee;//运费
	
	private RelativeLayout loadView;//加载view
	
	private LoadingView loadingHelper;
	
	private Context context;
	
	private PaymentResultReceiver resultReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_purchase_wait);
		
		Intent intent = getIntent();
		
		if (intent != null){
			orderId = intent.getStringExtra("orderId");
			deliveryFee = intent.getStringExtra("deliveryFee");
		}
		
		context = this;
		loadView = (RelativeLayout) findViewById(R.id.loadview);
		// The translucent overlay marks the wait. onBackPressed makes it transparent while the
		// dialog is up, and "continue waiting" restores it.
		loadView.setBackgroundColor(context.getResources().getColor(R.color.translucent_background));
		loadingHelper = new LoadingView(PurchaseWaitActivity.this, loadView);
				
		loadingHelper.showLoadingText("正在支付中...");
		
		//广播接收注册
		resultReceiver = new PaymentResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.tv.ebuy.intent.action.simplepay.purchase.result");
        // Registered here and unregistered in onDestroy, so results arrive only while this
        // activity exists.
        registerReceiver(resultReceiver, filter);
        
        MqttService.start(context);
	}
	
	@Override
	public void onBackPressed() {
		loadView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		showPaymentDialog();
	}
	
	@Override
	protected void onDestroy() {
		if (resultReceiver != null){
            unregisterReceiver(resultReceiver);
        }
		
		// The service is stopped only when both the subscribe preference and goingHome are false.
		if (!PreferenceStore.getInstance().isMqttSubscribe() && !AssistantMessageHandler.goingHome){
			MqttService.stop(context);
		}
		
		super.onDestroy();
	}
	
	private class PaymentResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null){
				return;
			}
			
			// Any non-null broadcast ends the wait; a missing "result" extra counts as a failure.
			loadingHelper.hideLoading();
			
			String result = intent.getStringExtra("result");
			if ("Y".equals(result)){//成功
				finish();
				
				Intent resultIntent = new Intent(PurchaseWaitActivity.this,PurchaseFinishActivity.class);
				resultIntent.putExtra("isSuccess", true);
				resultIntent.putExtra("orderId", orderId);
				// The delivery fee is passed on under the key "ship", not "deliveryFee".
				resultIntent.putExtra("ship",deliveryFee);
				startActivity(resultIntent);
			} else {//失败
				finish();
				
				Intent resultIntent = new Intent(PurchaseWaitActivity.this,PurchaseFinishActivity.class);
				resultIntent.putExtra("isSuccess", false);
				resultIntent.putExtra("errorTitle", "支付失败");
				resultIntent.putExtra("errorMsg", "您的购买的商品扣款失败，请检查银行卡余额是否充足。");
				startActivity(resultIntent);
			}
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must pick a button; focus starts on "go home".
	 */
	private void showPaymentDialog(){//为了从支付界面直接跳转到首页
		final CustomDialog2.CustomDialogBuilder dialog = new CustomDialog2.CustomDialogBuilder(this);
		dialog.setNegativeButton("继续等待", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				loadView.setBackgroundColor(context.getResources().getColor(R.color.translucent_background));
				dialog.dismiss();
			}
		});
		
		dialog.setPositiveButton("回首页", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				loadView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				dialog.dismiss();
				loadingHelper.hideLoading();
				Intent intent = new Intent(PurchaseWaitActivity.this,ActivityHome.class);
    			intent.putExtra("isFromPayFinishActivity", true);
    			// CLEAR_TOP finishes the activities above an existing ActivityHome, this one
    			// included, which triggers onDestroy and its cleanup.
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent);
			}
		});
		dialog.setIconResource(R.drawable.icon_dialog_custom1);
		dialog.setTitle("正在支付中，请稍等...");
		dialog.setMessage("稍后会有短信告知结果");
		
		final CustomDialog2 d = dialog.create();
		d.setCancelable(false);
		d.show();
		d.findViewById(R.id.positiveButton).requestFocus();
	}
}
