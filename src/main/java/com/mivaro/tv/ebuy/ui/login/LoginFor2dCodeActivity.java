/*
 * Shows a QR code for phone-scan login and polls the server until the scan is confirmed. onCreate
 * starts UuidTask; handleUuidResponse reads the uuid (or qrToken) and the image URL, loads the QR
 * bitmap and starts a QrStatusTask at once. Each status reply passes through
 * handleLoginStateResponse to onLoginState, which schedules the next poll, swaps in a fresh code
 * on expiry, or runs LoginTask on confirmation. The fields qrStatusTask, pollIntervalSeconds,
 * retryCount and firstScanToastShown carry polling state between these callbacks. The activity
 * finishes when the login-state broadcast arrives; its two buttons lead to account or registration
 * screens.
 */
package com.mivaro.tv.ebuy.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.database.UserHistoryDao;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.model.LoginResultBean;
import com.mivaro.tv.ebuy.model.User;
import com.mivaro.tv.ebuy.service.MqttService;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.BitmapLoader;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessageHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*二维码扫描登陆页面*/
public class LoginFor2dCodeActivity extends BaseActivity {

	private static final String TAG = LoginFor2dCodeActivity.class.getSimpleName();
    /**
     * component
     */
	private RelativeLayout loginLayout, registerLayout;
	private ImageView qrCodeImage;
	private SuningTVEBuyApplication app2;
	/**
	 * data
	 */
	private UserHistoryDao userRepository = null;
	/**
	 * Set when Login is pressed with no stored users; LoginStateReceiver reads it to open My Ebuy
	 * before finishing, then clears it.
	 */
	private boolean noAccountFlag = false;
	/**
	 * Current status task; cancelPolling nulls it, which also turns any pending delayed poll into
	 * a no-op.
	 */
	private QrStatusTask qrStatusTask;
	private UuidTask uuidTask = null;
	/**
	 * True until the first state-1 reply shows the scan toast; reset to true when the code expires
	 * so a new code toasts again.
	 */
	private boolean firstScanToastShown = true;
    /**
     * Remaining UUID re-fetches after a failed fetch; the expiry path in onLoginState requests a
     * new code without using or resetting it.
     */
    private int retryCount = 5;
    /**
     * Delay before each follow-up poll; it drops from 5 to 2 on the first scanned state, and
     * nothing in this class sets it back.
     */
    private int pollIntervalSeconds = 5;



	private void bindViews() {
		loginLayout       = (RelativeLayout)findViewById(R.id.rl_login);
		registerLayout    = (RelativeLayout)findViewById(R.id.rl_register);
		qrCodeImage       = (ImageView) findViewById(R.id.iv_code);
	}

	@SuppressWarnings("deprecation")
	private void setupViews() {
		RelativeLayout doorLayout = (RelativeLayout) findViewById(R.id.my_root);
		doorLayout.setBackgroundDrawable(
				new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_all_category)));//背景
		
		setScaledTextSize(48.0F,(TextView)findViewById(R.id.tv_2dcode_des));
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 65, 10, findViewById(R.id.tv_2dcode_des));
		setScaledTextSize(30.0F,(TextView)findViewById(R.id.tv_suggest_des));
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 200, Integer.MIN_VALUE, findViewById(R.id.rl_code_layout));
		// The 600 by 600 size matches the size passed to ScreenUtil when the QR bitmap is
		// requested in handleUuidResponse.
		layoutView(600, 600, (RelativeLayout) findViewById(R.id.rl_code_layout));
		
		((RelativeLayout) findViewById(R.id.rl_shadow)).setBackgroundDrawable(
				new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.shadow)));
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 800, Integer.MIN_VALUE, (RelativeLayout) findViewById(R.id.rl_shadow));
		layoutView(800, 120, (RelativeLayout) findViewById(R.id.rl_shadow));
		
		
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 900, Integer.MIN_VALUE, findViewById(R.id.ll_bottom));
		
		layoutView(376, 86, (Button) findViewById(R.id.btn_login));
		setScaledTextSize(36.0F, (Button) findViewById(R.id.btn_login));
		layoutView(376, 86, (Button) findViewById(R.id.btn_register));
		setScaledTextSize(36.0F, (Button) findViewById(R.id.btn_register));
	}
	
	/**
	 * set listener callback functions
	 */
	private void setupListeners() {

		loginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				List<User> allUsers = userRepository.getAllUsers();
				// Stored users lead to the account chooser; with none the no-account login opens
				// and noAccountFlag records that path.
				if (allUsers != null && allUsers.size() > 0) {// 选择切换账号
					intent = new Intent(LoginFor2dCodeActivity.this,LoginForChooseActivity.class);
				} else { // 无帐号时，跳转到无账号登录页
					noAccountFlag = true;
					intent = new Intent(LoginFor2dCodeActivity.this, LoginNoAccountActivity.class);
				}
				startActivity(intent);

				AppUtils2.sendStatistics("我的易购-登录页-易购账号登录", true);

			}
		});
		registerLayout.setOnClickListener(new View.OnClickListener() // 注册登陆页面
				{
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginFor2dCodeActivity.this, RegisterWithStep1Activity.class);
				startActivity(intent);

				AppUtils2.sendStatistics("我的易购-登录页-注册易购新账号", true);
			}
		});
	}

	/**
	 * Dispatches on the server state: 0 and 4 re-poll after the current delay, 1 (scanned)
	 * re-polls every 2 seconds, 2 (confirmed) stops polling and logs in with the uuid, 3 (expired)
	 * requests a new code. Any other value matches no case, so no further poll is scheduled.
	 */
	public void onLoginState(int state, String uuid) {
		switch (state) {
		case 0:
		case 4:
			startQrPolling(true, uuid);
			break;
		case 1: // 已扫码
			pollIntervalSeconds = 2; // 缩短轮询时间为2秒
			startQrPolling(true, uuid);
			if (firstScanToastShown) {
				ToastUtil.showShort("成功扫描，请在手机端点击确认登录");
				firstScanToastShown = false;
			}
			break;
		case 2: // 已确认
			// Cancelled before LoginTask starts so no further status query runs for a code that is
			// already confirmed.
			cancelPolling();
			ToastUtil.showShort("同步登录中，请稍候...");
			new LoginTask(uuid).execute();
			break;
		case 3: // 二维码失效
			// The new code is requested before the old poll is cancelled; handleUuidResponse then
			// restarts polling with the new uuid.
			uuidTask = new UuidTask();
			uuidTask.execute();
			cancelPolling();
			firstScanToastShown = true;
			break;
		}
	}

	/**
	 * Success needs res_code "0" plus a non-empty uuid (or qrToken when uuid is missing or empty)
	 * and url. An empty body or another res_code goes to retryGetUuid. A "0" reply lacking uuid or
	 * url only shows a toast, and a JSON error or missing res_code is only printed; neither
	 * retries or starts polling.
	 */
	public void handleUuidResponse(String result) {
		String uuid = null;
		String qrUrl = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				String resCode = jsonObj.getString("res_code");
				if ("0".equals(resCode)) {
					uuid = jsonObj.has("uuid") ? jsonObj.getString("uuid") : null;
					if (TextUtils.isEmpty(uuid) && jsonObj.has("qrToken"))
						uuid = jsonObj.getString("qrToken");
					qrUrl = jsonObj.has("url") ? jsonObj.getString("url") : null;
					
					if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(qrUrl)) {
						ToastUtil.showShort("服务器返回为空，无法生成二维码！");
						return;
					}
					Logger.info("newUuid>>>" + uuid);
					Logger.info("newLoginUrl>>>" + qrUrl);
					new BitmapLoader().loadBitmap(qrUrl, 
							ScreenUtil.toWidthPx(600), ScreenUtil.toHeightPx(600), 
							new BitmapLoader.BitmapCallback() {
								@Override
								public void onBitmapLoaded(Bitmap bitmap) {
									qrCodeImage.setImageBitmap(bitmap); // 生成二维码
								}
							});
					
					// The first poll for a new code runs immediately; later polls go through the
					// delayed path.
					startQrPolling(false, uuid);
				} else { // 重新获取uuid
					retryGetUuid();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			retryGetUuid();
		}
	}

	public void handleLoginStateResponse(String result, String uuid) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// getInt throws when "state" is missing or not numeric; the exception is only
				// printed, so polling stops there.
				int state = jsonObj.getInt("state");
				onLoginState(state, uuid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// An empty or null reply shows a toast and re-polls after the current delay, so
			// polling continues through such replies.
			ToastUtil.showShort("服务器返回为空，无法生成二维码！");
			startQrPolling(true, uuid);
		}
	}

	/**
	 * A new task is built on every call because an AsyncTask can execute only once. With isDelay a
	 * plain thread sleeps pollIntervalSeconds × 1000 ms (5000, or 2000 after a scan), then posts
	 * what=1 so pollHandler executes the task on the UI thread.
	 */
	public void startQrPolling(boolean isDelay, final String uuid) {
		qrStatusTask = new QrStatusTask(uuid);
		if (isDelay) {
			try {
				new Thread(){
					public void run() {
						try {
							sleep(pollIntervalSeconds * 1000);
							Message msg = pollHandler.obtainMessage();
							msg.what = 1;
							pollHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			qrStatusTask.execute();
		}
	}

	/**
	 * Created during activity construction, so it is tied to the main thread's Looper and the task
	 * executes there.
	 */
	private Handler pollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				// Null when cancelPolling ran during the sleep, so a cancelled chain is not
				// revived.
				if (qrStatusTask != null)
					qrStatusTask.execute();
				break;
			}
			super.handleMessage(msg);
		}
	};

    public void retryGetUuid() {
        // With retryCount 5, the first five failures each start a UuidTask (5 down to 0); a sixth
        // failure only shows the toast, so at most six fetches run counting the one from onCreate.
        if (retryCount > 0) {
            Logger.info("reGetUuidTimes>>>" + retryCount);
            uuidTask = new UuidTask();
            uuidTask.execute();
            retryCount--;
        } else {
            ToastUtil.showShort("生成二维码失败，请退出重试！");
        }
    }

    public void cancelPolling() {
        if (qrStatusTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an in-flight
            // query schedules no follow-up poll.
            qrStatusTask.cancel(true);
            qrStatusTask = null;
        }
    }


	class LoginStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// isLogin is only logged; any broadcast with this action finishes the activity.
			boolean siLogin = intent
					.getBooleanExtra("isLogin", false);
			Logger.info("----LoginFor2dCodeActivity----siLogin is from broadcast >>>>>>>>"
					+ siLogin);
				// 表明是未注册账号账号，点击登陆帐号 扫码跳转过来的。
				if (noAccountFlag) {
					ActivityLauncher.openMyEbuy(context);
					noAccountFlag = false;
				}
				finish();
		}

	}
	private LoginStateReceiver loginStateReceiver = new LoginStateReceiver();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app2 = SuningTVEBuyApplication.getInstance();
		userRepository = new UserHistoryDao();

		setContentView(R.layout.activity_two_code);//    二维码登陆 扫描页面

		// 初始化界面控件
		bindViews();
		setupViews();
		setupListeners();
        uuidTask = new UuidTask();
        uuidTask.execute();
        

        
        AppUtils2.sendStatistics("我的易购-三级分类-登录页", true);
		IntentFilter intentFilter = new IntentFilter("com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE");
        // Registered here and unregistered in onDestroy; the two calls must stay paired or
        // unregisterReceiver throws.
        registerReceiver(loginStateReceiver, intentFilter);
        
        //开启后台服务
        MqttService.start(this);
        //加载cookie
        AppUtils2.setOdinCookie(SuningTVEBuyApplication.getInstance().getDataManager().getCookieStore());
        AppUtils2.setDfpTokenCookie(SuningTVEBuyApplication.getInstance().getDataManager().getCookieStore());
	}
	
	@Override
	protected void onDestroy() {
		// 停止轮询
		cancelPolling();
		// Both tasks are cancelled so their callbacks cannot touch views or start another poll
		// after destruction.
		if (uuidTask != null) {
			uuidTask.cancel(true);
		}
		
		super.onDestroy();
		
		// 关闭调试模式
		if (SuningTVEBuyApplication.getInstance().isDebugMode()) {
			SuningTVEBuyApplication.getInstance().setDebugMode(false);
		}
		
		unregisterReceiver(loginStateReceiver);
		
		if (!PreferenceStore.getInstance().isMqttSubscribe()) {
			//关闭后台服务
			Logger.infoWithTag(TAG, "-------------onDestroy()-------");
			// MqttService is stopped only when there is no MQTT subscription and goingHome is
			// false; otherwise the service started in onCreate keeps running.
			if(!AssistantMessageHandler.goingHome){
				Logger.infoWithTag(TAG, "---222222---onDestroy()----ReceiverMessgeUtils.isHomePressed = "+ AssistantMessageHandler.goingHome);
				MqttService.stop(this);
			}
		}
	}

	public class QrStatusTask extends AsyncTask<Void, Void, String> {

		private String uuid;

		public QrStatusTask(String uuid){
			this.uuid = uuid;
		}
		@Override
		protected String doInBackground(Void... params) {

			String result = null;
			try {
				// An exception yields null, which handleLoginStateResponse treats as an empty
				// reply and re-polls.
				result = app2.getDataManager().queryLoginState(uuid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			handleLoginStateResponse(result, uuid);
		}
	}

	
	public class LoginTask extends AsyncTask<Void, Void, LoginNewBaseResult> {

		private String token;
		public LoginTask(String token){
			this.token = token;
		}
		@Override
		protected LoginNewBaseResult doInBackground(Void... params) {
			LoginNewBaseResult result = null;
			try {
				// The confirmed uuid is passed as the login token.
				result = app2.getDataManager().qrCodeLogin(token);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(LoginNewBaseResult result) {
			Logger.debug("二维码登录成功返回");
			if (result != null && result.getResult() != null) {
				// 有用户信息、调用成功、返回了custnum
				LoginResultBean memberBaseInfo = result.getResult().getMemberBaseInfo();
				// Success requires no error code, member info present and a non-empty custNum;
				// anything else, including a null result, falls through to the error toast.
				if (TextUtils.isEmpty(result.getErrorCode()) && memberBaseInfo != null 
						&& !TextUtils.isEmpty(memberBaseInfo.getCustNum())) { 
					AppUtils2.autoLoginSuccess(SuningTVEBuyApplication.getInstance(), result, 
							result.getResult().getMemberBaseInfo().getCustNum(), "", false);
					
					// Recorded only after autoLoginSuccess, so the QR-login flag is set just for
					// successful logins.
					PreferenceStore.getInstance().set2CodeLogin(true);
					return;
				}
			}
			ToastUtil.showLong("服务器异常，请稍候再试！");
		}
	}
	
	public class UuidTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			
			String result = null;
			try {
				// A thrown exception yields null, which handleUuidResponse passes to retryGetUuid.
				result = app2.getDataManager().getQrUuid(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			handleUuidResponse(result);
		}
	}
}
