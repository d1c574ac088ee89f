/*
 * Shows a screen where the user asks for an SMS code for the phone number passed in the launching
 * Intent, then types the code and submits it. onCreate binds the views, sizes them and attaches
 * listeners. Each click starts an AsyncTask that gets the application in onPreExecute, calls the
 * data manager off the UI thread, and then hides the shared loading view and parses the JSON reply
 * on the UI thread. The memberFlag extra chooses between member registration with auto login and
 * code verification that opens RegisterWithStep2Activity. A handler countdown keeps the resend
 * button disabled after a successful send, and a login-state broadcast closes the screen.
 */
package com.mivaro.tv.ebuy.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.AutoLoginTask;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@ClassName: RegisterForStoreActivity.java
 *@Description: 输入验证码页面
 * 
 */

public class RegisterForStoreActivity extends BaseActivity {

	private TextView accountView;
	private EditText verifyCodeInput;
	private RelativeLayout showCodeLayout;
	private RelativeLayout registerLayout;
	private LoadingView loadingDialog;
	private TextView loginDescView;
	private Button sendCodeButton; // 重新发送按钮
	/**
	 * Card number taken from the launching Intent; it is only forwarded to
	 * RegisterWithStep2Activity after verification succeeds.
	 */
	private String cardNo;

	/**
	 * Starting value of the countdown. Each tick takes one off, so the button shows 60 down to 0
	 * and is enabled again on the tick after, about 62 seconds after a successful send.
	 */
	private int countdownTotal = 61;
	private int countdownRemaining = countdownTotal;
	/**
	 * Chooses the submit path. It stays false unless the Intent carries a "memberFlag" extra,
	 * because the current value is passed as the default.
	 */
	private boolean memberFlag = false;

	/**
	 * Runs last in onCreate, after adjustLayout has already set up showCodeLayout, so that layout
	 * gets setupView a second time.
	 */
	private void scaleInputViews() {
		setupView(verifyCodeInput);
		setupView(showCodeLayout);
	}

	private void bindViews() {
		accountView = (TextView) findViewById(R.id.et_account);
		loginDescView = (TextView) findViewById(R.id.tv_login_des);
		showCodeLayout = (RelativeLayout) findViewById(R.id.rl_show_verification_code);
		verifyCodeInput = (EditText) findViewById(R.id.et_verification_code);
		registerLayout = (RelativeLayout) findViewById(R.id.rl_register_layout);
		sendCodeButton = (Button) findViewById(R.id.btn_show_verification_code);
		// The loading overlay is attached to the root layout, and all three tasks share it to show
		// and hide progress.
		loadingDialog = new LoadingView(this, (RelativeLayout) findViewById(R.id.my_root));
		// The phone shown in accountView is what every task later sends, read back from the view
		// and not kept in a field.
		String phone = this.getIntent().getStringExtra("phoneNumber"); // 手机号
		cardNo = this.getIntent().getStringExtra("cardNo");
		memberFlag = this.getIntent().getBooleanExtra("memberFlag", memberFlag);
		accountView.setText(phone);
		// Only member registration changes the description text. Otherwise the layout's default
		// text stays.
		if (memberFlag) {
			loginDescView.setText(R.string.account_register_des);
		}
	}

	/**
	 * setBackgroundDrawable is deprecated, so the warning is suppressed. The root background is a
	 * bitmap loaded through BitmapUtil.
	 */
	@SuppressWarnings("deprecation")
	private void adjustLayout() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.my_root);
		BitmapDrawable bd = new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.bg_all_category));
		layout.setBackgroundDrawable(bd);

		setScaledTextSize(48.0F, loginDescView);
		layoutViewMargins(420, Integer.MIN_VALUE, 180, Integer.MIN_VALUE,
				findViewById(R.id.tv_login_des));

		layoutViewMargins(420, Integer.MIN_VALUE, 260, Integer.MIN_VALUE,
				findViewById(R.id.rl_account));
		layoutView(800, 100, accountView);
		layoutViewWithPadding(100, 0, 0, 0, accountView);
		setScaledTextSize(40.0F, accountView);

		layoutView(55, 60, findViewById(R.id.iv_account_icon));
		layoutViewMargins(25, 20, Integer.MIN_VALUE, Integer.MIN_VALUE,
				findViewById(R.id.iv_account_icon));

		layoutViewMargins(400, Integer.MIN_VALUE, 380, Integer.MIN_VALUE, showCodeLayout);
		setupView(showCodeLayout);
		layoutView(290, 100, findViewById(R.id.btn_show_verification_code));
		setScaledTextSize(40.0F, (TextView) findViewById(R.id.btn_show_verification_code));

		layoutViewMargins(730, Integer.MIN_VALUE, 400, Integer.MIN_VALUE,
				findViewById(R.id.rl_input_verification_code));
		layoutView(490, 100, verifyCodeInput);
		setScaledTextSize(40.0F, verifyCodeInput);
		layoutViewWithPadding(30, 0, 0, 0, verifyCodeInput);

		layoutViewMargins(1220, Integer.MIN_VALUE, 380, Integer.MIN_VALUE, registerLayout);
		layoutView(220, 100, findViewById(R.id.btn_register));
		setScaledTextSize(48.0F, (TextView) findViewById(R.id.btn_register));

	}

	/**
	 * Sets up three listeners: the focus style of the code input, the send-code click and the
	 * submit click.
	 */
	private void setListeners() {

		verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the input container moves from margins 730/400 to 710/380 and gets a
				// highlight background. Losing focus only swaps the background back and leaves the
				// new margins in place.
				if (hasFocus) {
					layoutViewMargins(710, Integer.MIN_VALUE, 380, Integer.MIN_VALUE,
							findViewById(R.id.rl_input_verification_code));
					((RelativeLayout) findViewById(R.id.rl_input_verification_code))
							.setBackgroundResource(R.drawable.bg_light_login);
				} else {
					((RelativeLayout) findViewById(R.id.rl_input_verification_code))
							.setBackgroundResource(R.drawable.input_top_normal);
				}
			}
		});

		showCodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled while a countdown runs, so this check blocks resends
				// until the countdown ends. Before the reply arrives the button is still enabled.
				if (!sendCodeButton.isEnabled()) {
					return;
				}
				new SendCodeTask(accountView.getText().toString()).execute();
			}
		});

		registerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String code = verifyCodeInput.getText().toString();
				// The member path submits with no empty-code check. The verify path rejects an
				// empty code with a toast before any request.
				if (memberFlag) {
					new RegisterMemberTask(accountView.getText().toString(), code).execute();
				} else {
					if (AppUtils2.isEmpty(code)) {
						ToastUtil.showShort("验证码不为能空!");
					} else {
						new VerifyCodeTask(accountView.getText().toString(), code).execute();
					}
				}

			}
		});

	}

	/**
	 * Sets the enabled state and the text together, so the resend button's label always matches
	 * whether it can be pressed.
	 */
	public void setSendButtonState(Button btn, boolean enable, int resId) {
		btn.setEnabled(enable);
		btn.setText(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_store);
		// Order matters: adjustLayout and setListeners use the fields that bindViews assigns.
		bindViews();
		adjustLayout();
		setListeners();
		scaleInputViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onStart. The receiver is unregistered once, when the
		// activity is destroyed.
		unregisterReceiver(loginStateReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The screen closes only when a broadcast with exactly this action string arrives.
		registerReceiver(loginStateReceiver, new IntentFilter("com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE"));
	}

	/**
	 * Runs the resend countdown one message per second. Each message with what 0 lowers
	 * countdownRemaining and schedules the next one, until the count reaches 0 and the button is
	 * enabled again.
	 */
	private Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Checking for zero before decrementing means the tick that shows 0 is followed by
				// one more tick, which enables the button.
				if (countdownRemaining == 0) {
					setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
				} else {
					countdownRemaining--;
					sendCodeButton.setText(getResources().getString(R.string.message_sms_5) + " "
							+ String.valueOf(countdownRemaining));
					// postDelayed here is the handler's own method, so the next tick runs on the
					// same handler thread after 1000 ms.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							countdownHandler.sendEmptyMessage(0);
						}
					}, 1000);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Asks the server to send an SMS code to the phone number. Only errorcode 1001 starts the
	 * countdown. Each other listed code re-enables the button and shows a message.
	 */
	public class SendCodeTask extends AsyncTask<Void, Void, String> {

		private SuningTVEBuyApplication app;
		private String phone;

		public SendCodeTask(String phone) {
			this.phone = phone;
		}

		/**
		 * Any exception is printed and turned into null, which the result handler treats as a
		 * network error.
		 */
		protected String requestSmsCode(Void... params) {
			try {
				// app is set in onPreExecute on the UI thread, which runs before doInBackground,
				// so it is not null here.
				String result = app.getDataManager().sendSmsCode(phone);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void handleSendCodeResult(String result) {
			loadingDialog.hideLoading();
			// An empty or null reply shows the network error and leaves the button enabled.
			if (!AppUtils2.isEmpty(result)) {

				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorcode = jsonObject.getString("errorcode");
					// An errorcode not listed here, or a reply without the key (which throws
					// JSONException), changes neither the button nor the toasts.
					if ("1001".equals(errorcode)) {
						ToastUtil.showShortRes(R.string.error_1001);
						setSendButtonState(sendCodeButton, false, R.string.message_sms_5);
						// restart the countdown for every newly sent code
						countdownRemaining = countdownTotal;
						// The first tick is posted one second later through the button's own post
						// queue. Later ticks go through countdownHandler.
						sendCodeButton.postDelayed(new Runnable() {
							@Override
							public void run() {
								countdownHandler.sendEmptyMessage(0);
							}
						}, 1000);
						// Focus moves to the code input so the user can type the code right away.
						verifyCodeInput.requestFocus();
					} else if ("1101".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("短信或者邮件验证码校验失败");
					} else if ("1103".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("验证短信验证码或者邮件验证码时达到最大容错次数限制");
					} else if ("1104".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("发送短信验证码失败");
					} else if ("1105".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("根据模板号获取模板信息为空");
					} else if ("1106".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("客户端生成短信或者邮件验证码请求失败");
					} else if ("1107".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("客户端校验短信或者邮件验证码请求失败");
					} else if ("1108".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("客户端验证图片验证码请求失败");
					} else if ("1109".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("客户端生成短信或者邮件验证码 key 验证失败");
					} else if ("1110".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("客户端校验短信或者邮件验证码 key 验证失败");
					} else if ("1111".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("客户端校验图片验证码 key 验证失败");
					} else if ("1112".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("手机号或者邮箱为空");
					} else if ("1113".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("IP 地址为空");
					} else if ("1114".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("会员账号信息为空");
					} else if ("1115".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("发送邮件验证码失败");
					} else if ("1116".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("查询短信或者邮件内容中的序号值失败");
					} else if ("1117".equals(errorcode)) {
						setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
						ToastUtil.showShort("查询短信或者邮件内容中的序号值成功");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				setSendButtonState(sendCodeButton, true, R.string.message_sms_4);
				ToastUtil.showShortRes(R.string.network_error);
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			return requestSmsCode(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleSendCodeResult(result);
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.showLoading();
			app = SuningTVEBuyApplication.getInstance();
		}

	}

	/**
	 * Checks the typed SMS code against the phone number. On success it opens the second
	 * registration step with the phone, card number and code as extras.
	 */
	public class VerifyCodeTask extends AsyncTask<Void, Void, String> {

		private SuningTVEBuyApplication app;
		private String phone;
		private String verifyCode;

		public VerifyCodeTask(String phone, String verifyCode) {
			this.phone = phone;
			this.verifyCode = verifyCode;
		}

		protected String verifyCode(Void... params) {
			try {
				String result = app.getDataManager().checkSmsCode(phone, verifyCode);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void handleVerifyResult(String result) {
			loadingDialog.hideLoading();
			if (!AppUtils2.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// This reply is read with the key "errorCode", which differs in case from the
					// "errorcode" key used by SendCodeTask.
					String code = jsonObject.getString("errorCode");

					// Codes other than 5000 and E1001 do nothing visible, because the loading view
					// is already hidden.
					if ("5000".equals(code)) {
						// 去RegisterWithStep2Activity
						Intent intent = new Intent(RegisterForStoreActivity.this, RegisterWithStep2Activity.class);
						intent.putExtra("telephone", accountView.getText().toString());
						intent.putExtra("cardNo", cardNo);
						intent.putExtra("smscheckCode", verifyCodeInput.getText().toString());
						// isStore is always true from this screen, which tells the next activity
						// where the flow started.
						intent.putExtra("isStore", true);
						RegisterForStoreActivity.this.startActivity(intent);

					} else if ("E1001".equals(code)) {
						ToastUtil.showShort("检验失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.showShortRes(R.string.network_error);
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			return verifyCode(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleVerifyResult(result);
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.showLoading();
			app = SuningTVEBuyApplication.getInstance();
		}

	}

	// 注册并加入会员
	public class RegisterMemberTask extends AsyncTask<Void, Void, String> {

		private SuningTVEBuyApplication app;
		private String phone;
		private String verifyCode;

		public RegisterMemberTask(String phone, String verifyCode) {
			this.phone = phone;
			this.verifyCode = verifyCode;
		}

		protected String registerMember(Void... params) {
			try {
				String result = app.getDataManager().registerStoreMember(phone, verifyCode);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void handleRegisterResult(String result) {
			loadingDialog.hideLoading();
			if (!AppUtils2.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					// desc is read before code is checked, so a reply without desc goes to the
					// catch even when code is "0", and no auto login starts.
					String desc = jsonObject.getString("desc");
					if ("0".equals(code)) {

						String custNum = jsonObject.getString("custNum");

						// This screen closes only when the login-state broadcast is received.
						// Starting AutoLoginTask does not finish it directly.
						new AutoLoginTask(custNum).execute();

					} else {

						// Any code other than "0" shows the server's own desc text as the toast.
						ToastUtil.showShort(desc);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.showShortRes(R.string.network_error);
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			return registerMember(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleRegisterResult(result);
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.showLoading();
			app = SuningTVEBuyApplication.getInstance();
		}

	}

	/**
	 * Created with the activity, so the same instance is registered in onStart and unregistered in
	 * onDestroy.
	 */
	private LoginStateReceiver loginStateReceiver = new LoginStateReceiver();

	class LoginStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast this receiver gets finishes the screen, whatever the Intent contains.
			RegisterForStoreActivity.this.finish();
		}

	}

}
