/*
 * Shows the home screen of the TV shopping app. If the launch intent carries a non-empty "data"
 * extra, the screen first forwards to SalesPromotionActivity and builds its own layout three
 * seconds later; otherwise it builds the layout and HomeMiddleFragment at once. onCreate also
 * uploads cached statistics, starts authorization, starts an optional single sign-on flow and
 * checks for updates. updateHandler receives results from both the sign-on and the update
 * libraries: a sign-on ticket starts CmLoginTask, whose parsed phone number goes to
 * MemberLookupTask. The key handlers move focus from the top tabs back to the position stored by
 * selectTab, and a second back press within two seconds exits the app.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.ihome.android.market2.aidl.AppOperateMod;
import com.jsmcc.sso.CallSSO;
import com.jsmcc.sso.SSOManager;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.CmLoginInfoResponse;
import com.mivaro.tv.ebuy.model.HomePictureList;
import com.mivaro.tv.ebuy.net.http.HttpConnector;
import com.mivaro.tv.ebuy.service.MqttService;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.fragment.HomeMiddleFragment;
import com.mivaro.tv.ebuy.ui.myebuy.MyEbuyActivity;
import com.mivaro.tv.ebuy.ui.myebuy.NewOrderListActivity;
import com.mivaro.tv.ebuy.ui.task.AppUpdater;
import com.mivaro.tv.ebuy.ui.task.MemberLookupTask;
import com.mivaro.tv.ebuy.ui.task.StatisticsUploader;
import com.mivaro.tv.ebuy.ui.task.StoreCodeTask;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AuthFailDialog;
import com.mivaro.tv.ebuy.util.CmLoginInfoParser;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.OdinHelper;
import com.mivaro.tv.ebuy.util.StatisticsUtils;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessageHandler;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.LoginModeReporter;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;
import com.mivaro.tv.ebuy.util.statistics.SystemInfoCollector;
import com.mivaro.tv.ebuy.util.widget.CustomDialog2;

import java.io.InputStream;

/**
 * @描述 首页
 *
 */
public class ActivityHome extends BaseActivity implements OnKeyListener, HomeMiddleFragment.HomeCallback {

	/**
	 * Set to this activity in onCreate. Handlers, tasks and dialogs use it, and checkAppUpdate
	 * casts it to Activity, so it must be assigned before initCmSso and checkAppUpdate run.
	 */
	private Context context;

	private HomeMiddleFragment homeFragment;
	/**
	 * Time of the last back press that showed the exit toast. Because it starts at 0, the first
	 * press always gives a gap above 2000 ms and shows the toast.
	 */
	private long mExitTime = 0;
	private ImageView backgroundView;
	private int currentTabId = R.id.top_fragment_all_type_layout;
	private CallSSO ssoCall;	//sso对象
	private SSOManager ssoManager;
	/**
	 * Holds the value last passed to selectTab. onKey later uses it as the view id to focus.
	 */
	private int focusPosition;
	/**
	 * Holds the "data" extra. A non-empty value selects the promotion path in onCreate, and case
	 * 1637 of updateHandler reads it again.
	 */
	private String dataExtra;
	/**
	 * Read from the "isFromPayFinishActivity" extra, which defaults to false. When it is true, the
	 * authorization callback skips collecting system info and reporting the login mode.
	 */
	boolean isFromPayFinish; // 是否来自支付完成界面

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes open the next screen only when the application reports a logged-in
		// user. Request 135 also needs RESULT_OK, while request 103 ignores the result code.
		switch (requestCode) {
		case 135:
			if (resultCode == RESULT_OK) {
				// 登录成功，跳转到"我的Ebuy"
				if (!app.isLoggedIn()) {
					return;
				}
				Intent intent = new Intent(context, MyEbuyActivity.class);
				context.startActivity(intent);
			}
			break;
		case 103:
			if (!app.isLoggedIn()) {
				return;
			}
			Intent intent = new Intent(context, NewOrderListActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		dataExtra = intent.getStringExtra("data");
		// On the promotion path, the same launch intent is retargeted to SalesPromotionActivity
		// with "type" set to "isFromMain", and this screen's layout is built later by the delayed
		// runnable.
		if (!TextUtils.isEmpty(dataExtra)) {
			intent.setClass(ActivityHome.this, ActivityHome.class);
			intent.putExtra("data", dataExtra);
			intent.putExtra("type", "isFromMain");
			intent.setClass(this, SalesPromotionActivity.class);
			startActivity(intent);
		}else {
			setContentView(R.layout.activity_home);
			homeFragment = new HomeMiddleFragment();
			backgroundView = (ImageView) this.findViewById(R.id.bg_image_view);
			backgroundView.setImageDrawable(new BitmapDrawable(BitmapUtil
					.decodeResource(R.drawable.bg_all_category)));

		}
		context=this;
		homeFragment = new HomeMiddleFragment();
		// The fragment is added here only on the normal path. On the promotion path it is added
		// inside the delayed runnable below.
		if (TextUtils.isEmpty(dataExtra)) {
			getSupportFragmentManager().beginTransaction().add(R.id.home_middle_container, homeFragment).commit();
		}
		if(intent != null){
			isFromPayFinish = intent.getBooleanExtra("isFromPayFinishActivity", false);
		}
		
		new StatisticsUploader().uploadCachedReports();
		// 苏宁统计 - 授权
		SuAuthAgent.authorize(this, new SuAuthAgent.AuthCallback() {
			boolean keyReady = false;
			boolean authorized = false;

			@Override
			public void onKeyReady(boolean ready) {
				keyReady = ready;
				handleAuthState(keyReady && authorized);
			}

			@Override
			public void onAuthorized(boolean result) {
				authorized = result;
				handleAuthState(keyReady && authorized);
			}

			void handleAuthState(boolean complete) {
				if (complete) {
					Logger.debug("在首页授权成功>>>");
					// 首页授权完成，切换用户背景
					homeFragment.updateLoginBackground();
					// 上传用户信息
					if(!isFromPayFinish){
						SystemInfoCollector.collectSystemInfo(context);
					}
					// 首页启动,上传数据
					StatisticsUtils.sendStatistics("展示-首页", true);
					
					// 授权成功，上传登录情况
					SuningTVEBuyApplication application = SuningTVEBuyApplication.getInstance();
					// The login mode is reported only when the application instance exists, a user
					// is logged in, and the screen was not opened from the pay-finish screen.
					if (application != null && application.isLoggedIn()){
						if(!isFromPayFinish){
							LoginModeReporter.report("0");
						}
					}
					
				}
			}
		});

		//中国移动单点登录
		if (app.isBiz50169()) {
			initCmSso();
		}

		if (!TextUtils.isEmpty(dataExtra)) {
			// The runnable is posted to a Handler created on the main thread, so the layout and
			// fragment are set up on that thread 3000 ms after onCreate.
			int delay = 3000;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setContentView(R.layout.activity_home);
					// the welcome page stands above, so the home page may be stopped by now
					getSupportFragmentManager().beginTransaction().add(R.id.home_middle_container, homeFragment)
							.commitAllowingStateLoss();
					backgroundView = (ImageView) ActivityHome.this.findViewById(R.id.bg_image_view);
					backgroundView.setImageDrawable(new BitmapDrawable(BitmapUtil
							.decodeResource(R.drawable.bg_all_category)));
				}
			}, delay);
			
		}


		// Cleared at start-up so that onDestroy stops MqttService, unless the flag is set to true
		// again before the activity is destroyed.
		AssistantMessageHandler.goingHome = false;
		//检测app升级
		checkAppUpdate();
		
		// The store code task runs only for the biz80000 variant.
		if(SuningTVEBuyApplication.getInstance().isBiz80000()){
			new StoreCodeTask().execute();
		}
		
		OdinHelper.getOdin();
		
	}

	/**
	 * Called when updateHandler receives 202. Cancel only closes the dialog. Confirm passes
	 * updateHandler to AppOperateMod.appUpdate, so the update results come back through the same
	 * handler. Because the dialog cannot be cancelled, the user has to choose one of the two
	 * buttons.
	 */
	private void showUpdateDialog() {
		CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppOperateMod.appUpdate(getApplicationContext(),
								updateHandler);
					}
				});
		builder.setMessage("有新版本，是否立即更新！");
		builder.create();
		CustomDialog2 dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

/**
 * 二级界面的焦点定位到一级界面上次的焦点
 */
	@Override
	public void selectTab(int position) {
		focusPosition=position;
	}


	@Override
	public void showPictures(HomePictureList list) {
		 // For the biz50004 and biz50229 variants, the default background set in onCreate stays.
		 // Other variants load the list's background URL into backgroundView and use that default
		 // drawable as the placeholder.
		 if (app.isBiz50004() || app.isBiz50229()){
		 	Logger.debug("is not need load bg>>>>");
		 } else {
			 Logger.debug("is must load correct");
			 String urlBg = list.getBackground();
			 SuningTVEBuyApplication.getInstance().getController().loadImage(urlBg,backgroundView, R.drawable.bg_all_category);
		 }
	}

	/**
	 * 高亮显示一级主界面button 上次设定好的焦点
	 */
	public void highlightView(int viewId) {
		View v = findViewById(viewId);
		AppUtils.requestFocusView(v);
	}

	public int getCurrentTabId() {
		return currentTabId;
	}

	public void setCurrentTabId(int currentTabId) {
		this.currentTabId = currentTabId;
	}

	/**
	 * 初始化中国移动信息
	 */
	public void initCmSso() {
		Logger.info("开始进入江苏移动盒子的方法");
		// CallSSO receives updateHandler, so its results arrive as messages, with message 1
		// carrying the SSOManager. prepare is run on a separate thread rather than the main
		// thread.
		ssoCall = new CallSSO(context,updateHandler);

		new Thread() {
			@Override
			public void run() {
				Logger.info("准备取中间件的值 ");
				ssoCall.prepare();
			};
		}.start();
	}
	
	/**
	 * 检测app升级
	 */
	public void checkAppUpdate(){
		// Each build uses one update mechanism: AppUpdater for builds outside group U, or
		// AppOperateMod for biz50177, whose answer comes back to updateHandler as 202 or 203. Any
		// other build skips the check.
		if(SuningTVEBuyApplication.getInstance().isNotBizGroupU()){
			// 检测程序更新
			new AppUpdater((Activity) context, false);
		}else if (SuningTVEBuyApplication.getInstance().isBiz50177()){
			Logger.info("开始进入悦me的版本检测>>>");
			AppOperateMod.appCheckUpdate(getApplicationContext(),updateHandler);
		}
	}
		
	/**
	 * 集团移动盒子版本检测 - 接口回调
	 */
		private Handler updateHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				// Case 1 requests a ticket for the app package. A non-empty ticket starts
				// CmLoginTask. An empty ticket shows the auth-fail dialog, but only for biz50169.
				// A RemoteException is only printed.
				switch(msg.what){
				case 1:
					ssoManager = (SSOManager)msg.obj;
					try {
						String sToken = ssoManager.accessTicket("com.mivaro.tv.ebuy");	//CMTOKENID
						if(!TextUtils.isEmpty(sToken)){	//获取到sToken
							new CmLoginTask(sToken).execute();
						}else if(SuningTVEBuyApplication.getInstance().isBiz50169()){
							//登录失败弹出提示框
							AuthFailDialog authFailDialog = new AuthFailDialog(context);
							authFailDialog.showAuthFailDialog();
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
				// Reads the "data" extra from the current intent again and forwards to
				// SalesPromotionActivity, as onCreate does, but without the "type" extra.
				case (1637):
					Intent intent = getIntent();
					dataExtra = intent.getStringExtra("data");
					if (!TextUtils.isEmpty(dataExtra)) {
						intent.setClass(ActivityHome.this, ActivityHome.class);
						intent.putExtra("data", dataExtra);
						intent.setClass(ActivityHome.this, SalesPromotionActivity.class);
						startActivity(intent);
					}
					break;
				case 202:  
					Log.v("ActivityHome", "AppOperateMod.FLAG_APPOPRATE_NEEDUPDATE ");
					showUpdateDialog();
					break;  
				case 203:  
					Log.v("ActivityHome", "AppOperateMod.FLAG_APPOPRATE_NEEDNOTUPDATE ");     
					break; 
				// Any other message code is logged as a failure to get the middleware values.
				default:
					Logger.debug("获取中间件的值失败>>>>>");
					break;
				}
			}
		};

		
	/**
	 * 获取中国移动盒子帐号信息的任务
	 */
		public class CmLoginTask extends AsyncTask<Void, Integer, InputStream> {

			String ticket;

			public CmLoginTask(String ticket){
				this.ticket=ticket;
			}

			@Override
			protected InputStream doInBackground(Void... params) {
				// Appends the ticket to the login-info path of the service. Any exception returns
				// null, and onPostExecute only logs that case.
				try {
					Logger.warnWithTag("JSMCC-EBUY-TASK","开始获取到中国移动盒子的帐号");
					InputStream inputStream=new HttpConnector().openStream("http://203.0.113.12:8060/hdc-service",
							"/1.0/hdc/svc/sso/loginUserInfo/cmtokenid/" + ticket);
					return inputStream;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(InputStream result) {
				Logger.warnWithTag("JSMCC-EBUY-TASK","中国移动服务的返回");
				// If the parser returns null, nothing more happens. Otherwise the parsed phone
				// number is handed to MemberLookupTask together with this activity.
				if (result != null) {
					CmLoginInfoResponse cmLoginInfoResponse = CmLoginInfoParser
							.parse(result);
					if (cmLoginInfoResponse != null) {
						String phoneNumber = cmLoginInfoResponse.getPhoneNum();
						Logger.warnWithTag("从xml中解析的手机号码",phoneNumber+"<<<<<<<<<<<<<<<");
						new MemberLookupTask(ActivityHome.this,phoneNumber)
								.execute();
					}
				}else{
					Logger.warnWithTag("JSMCC-EBUY-TASK","result is null");
				}
			}

		}


	@Override
		protected void onDestroy() {
			StatisticsProcessor.sendInfo(2);
			// ssoCall is non-null only when initCmSso ran, which happens for the biz50169 variant.
			if(ssoCall != null){
				ssoCall.disconnect();
			}

			Logger.infoWithTag("ActivityHome", "------onDestroy()----ReceiverMessgeUtils.isHomePressed = " + AssistantMessageHandler.goingHome);

			
			// MqttService is stopped only when the stored preference says MQTT is not subscribed
			// and goingHome is still false.
			if(!PreferenceStore.getInstance().isMqttSubscribe()){
				Logger.infoWithTag("ActivityHome", "-------------onDestroy()-------");
				if (!AssistantMessageHandler.goingHome) {
					Logger.infoWithTag("ActivityHome", "------onDestroy()----ReceiverMessgeUtils.isHomePressed = " + AssistantMessageHandler.goingHome);
					MqttService.stop(context);
				}
			}
			
			super.onDestroy();
		}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// On the four top tab views, only DPAD_DOWN on key-down is handled: it focuses the stored
		// position and returns true to consume the key. Every other key or action returns false,
		// so normal handling continues.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.top_fragment_all_type_layout:
			case R.id.top_fragment_my_ebuy_layout:
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					highlightView(focusPosition);
					currentTabId = v.getId();
					setCurrentTabId(focusPosition);
					return true;
				}
				break;
			case R.id.top_fragment_shop_layout:
			case R.id.top_fragment_search_layout:
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					highlightView(focusPosition);
					currentTabId = v.getId();
					return true;
				}
				break;
			}
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("event.getKeyCode()>>>"+event.getKeyCode());
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 监听按键操作，判断按的是否是返回键，如果是则直接提示要退出应用，， 双击则退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis(); // 获取系统当前的时间
			// For example, with mExitTime at 0, a press at 10000 ms shows the toast and stores
			// 10000. A press at 11500 ms gives a gap of 1500, so exitApp runs and the event still
			// goes to super.onKeyUp. A press at 13000 ms instead would show the toast again.
			if (curTime - mExitTime > 2000) {// 判断时间间隔是不是大于两秒
				Toast.makeText(this, 
						"再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = curTime;// 把二次按键的时间赋值给mExitTime
				return true;
		} else {
			app.exitApp();
		}
		}
		return super.onKeyUp(keyCode, event);
	}
}
