/*
 * Runs the first registration screen. The user types an 11-digit phone number, asks for an SMS
 * verification code, then submits the number and code to move on to RegisterWithStep2Activity.
 * Clicking the code row checks the number and starts SendCodeAsyncTask. A successful send disables
 * the button and starts a one-second countdown, driven by countdownHandler, that enables the
 * button again at zero. Clicking the login row starts RegisterAsyncTask, which checks the code
 * through the application's data manager. Both tasks show the shared loading view before their
 * call and hide it when the result arrives, and a login-state broadcast closes this screen.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.RegisterResultNew;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.Validator;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

public class RegisterWithStep1Activity extends BaseActivity {

	private EditText accountInput;
	private RelativeLayout loginLayout;
	private RelativeLayout verificationCodeLayout;
	private Button sendCodeButton;
	private EditText verificationCodeInput;
	private LoadingView loadingDialog;
	/**
	 * Starting count for the countdown. After a successful send, the button shows 60, 59, … 0 once
	 * per second and is enabled again on the tick after 0, about 62 seconds after the send.
	 */
	private int countdownSeconds = 61;
	/**
	 * Ticks left. The send-code click resets it to countdownSeconds before each request, and
	 * countdownHandler decrements it. Both run on the UI thread.
	 */
	private int countdownRemaining = this.countdownSeconds;
	/**
	 * Each message with what == 0 is one tick. While ticks remain, the handler decrements the
	 * count, shows it after the message_sms_5 text, and posts the next tick one second later, so
	 * the loop keeps itself going.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// At zero no further tick is posted, which ends the loop and brings back the
				// button's message_sms_4 text and enabled state.
				if (countdownRemaining == 0) {
					setSendButtonState(sendCodeButton, true,
							R.string.message_sms_4);
				} else {
					countdownRemaining--;
					sendCodeButton.setText(getResources().getString(
							R.string.message_sms_5)
							+ " " + String.valueOf(countdownRemaining));
					postDelayed(new Runnable() {
						public void run() {
							countdownHandler.sendEmptyMessage(0);
						}
					}, 1000L);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Registered in onStart and unregistered in onDestroy, so it only hears broadcasts while the
	 * activity is started.
	 */
	private LoginStateReceiver loginStateReceiver = new LoginStateReceiver();

	/**
	 * Caches the views used by the listeners and tasks. It must run after setContentView and
	 * before bindListeners, which dereferences these fields.
	 */
	private void initViews() {
		this.accountInput = (EditText) findViewById(R.id.et_account);
		this.loginLayout = (RelativeLayout) findViewById(R.id.rl_login_layout);
		this.verificationCodeLayout = (RelativeLayout) findViewById(R.id.rl_show_verification_code);
		this.sendCodeButton = (Button) findViewById(R.id.btn_show_verification_code);
		this.verificationCodeInput = (EditText) findViewById(R.id.et_verification_code);
		// The loading overlay is attached to the root layout and shared by both async tasks.
		this.loadingDialog = new LoadingView(this,
				(RelativeLayout) findViewById(R.id.my_root));
	}

	private void initLayout() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.my_root);
		
		layout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeBitmap(R.drawable.bg_all_category)));

		setScaledTextSize(48.0F, (TextView) findViewById(R.id.tv_login_des));
		layoutViewMargins(440, Integer.MIN_VALUE, 180, Integer.MIN_VALUE,findViewById(R.id.tv_login_des));

		layoutViewMargins(420, Integer.MIN_VALUE, 260, Integer.MIN_VALUE,findViewById(R.id.rl_account));

		layoutView(800, 100, this.accountInput);
		layoutViewWithPadding(100, 0, 0, 0, this.accountInput);
		setScaledTextSize(40.0F, this.accountInput);
		// Pressing down from the account field moves focus to the clickable send-code row instead
		// of straight to the code input.
		this.accountInput.setNextFocusDownId(R.id.rl_show_verification_code);

		layoutView(55, 60, findViewById(R.id.iv_account_icon));
		layoutViewMargins(25, 20, Integer.MIN_VALUE, Integer.MIN_VALUE,findViewById(R.id.iv_account_icon));

		layoutViewMargins(1240, Integer.MIN_VALUE, 260, Integer.MIN_VALUE,this.loginLayout);

		layoutView(220, 220, findViewById(R.id.btn_login));
		setScaledTextSize(48.0F, (TextView) findViewById(R.id.btn_login));

		layoutViewMargins(420, Integer.MIN_VALUE, 380, Integer.MIN_VALUE,this.verificationCodeLayout);

		layoutView(290, 100, findViewById(R.id.btn_show_verification_code));
		setScaledTextSize(40.0F, (TextView) findViewById(R.id.btn_show_verification_code));

		layoutViewMargins(750, Integer.MIN_VALUE, 400, Integer.MIN_VALUE,findViewById(R.id.rl_input_verification_code));
		layoutView(490, 100, this.verificationCodeInput);
		setScaledTextSize(40.0F, this.verificationCodeInput);
		layoutViewWithPadding(30, 0, 0, 0, this.verificationCodeInput);
	}

	private void bindListeners() {
		// Swaps the account row's background between the highlighted and normal drawables as focus
		// enters and leaves the field.
		this.accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View view, boolean hasFocus) {
						RelativeLayout rlAccount;
						if (hasFocus) {
							rlAccount = (RelativeLayout) RegisterWithStep1Activity.this.findViewById(R.id.rl_account);
							rlAccount.setBackgroundResource(R.drawable.bg_light_login);
						} else {
							rlAccount = (RelativeLayout) RegisterWithStep1Activity.this.findViewById(R.id.rl_account);
							rlAccount.setBackgroundResource(R.drawable.input_top_normal);
						}

					}

				});
		this.verificationCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View view, boolean hasFocus) {
						if (hasFocus) {
							// On focus, the code input's container moves to margins 730/380, away
							// from the 750/400 set in initLayout. The blur branch only changes the
							// background, so the moved margins stay.
							layoutViewMargins(730, Integer.MIN_VALUE, 380, Integer.MIN_VALUE,findViewById(R.id.rl_input_verification_code));
							RelativeLayout rlAccount = (RelativeLayout) RegisterWithStep1Activity.this.findViewById(R.id.rl_input_verification_code);
							rlAccount.setBackgroundResource(R.drawable.bg_light_login);
						} else {
							RelativeLayout rlAccount = (RelativeLayout) RegisterWithStep1Activity.this.findViewById(R.id.rl_input_verification_code);
							rlAccount.setBackgroundResource(R.drawable.input_top_normal);
						}
					}
				});

		// Checks the phone number and requests an SMS code. Each failed check shows a toast and
		// moves focus back to the account field.
		this.verificationCodeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clicks are ignored while the countdown keeps the button disabled.
				if (!sendCodeButton.isEnabled()) {
					return;
				}
				// The countdown is reset before validation, so a rejected number still leaves the
				// count at its start value for the next successful send.
				countdownRemaining = countdownSeconds;
				// Clears any previously typed code so it cannot be sent alongside a freshly
				// requested one.
				verificationCodeInput.setText("");
				String accountString = accountInput.getText().toString().trim();
				if (TextUtils.isEmpty(accountString)) {
					ToastUtil.showShortRes(R.string.error_phone);
					accountInput.setFocusable(true);
					accountInput.requestFocus();
				} else {
					// Only exactly 11 characters pass. A 10-character entry shows the length
					// error, while an 11-character one goes on to the pattern check in
					// Validator.isValidPhone.
					if (accountString.length() >= 11&& accountString.length() <= 11) {
						if (!Validator.isValidPhone(accountString)) {
							ToastUtil.showShortRes(R.string.error_phone_expr);
							accountInput.setFocusable(true);
							accountInput.requestFocus();
						} else {
							// The trimmed number goes to the task, so surrounding spaces never
							// reach the server.
							new SendCodeAsyncTask(accountString).execute(new Void[0]);
						}
					} else {
						ToastUtil.showShortRes(R.string.error_phone_length);
						accountInput.setFocusable(true);
						accountInput.requestFocus();
					}
				}
			}
		});
		this.loginLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Sends the raw, untrimmed text of both fields with no local checks. The
						// server's result code decides whether the flow moves to step two.
						new RegisterAsyncTask(RegisterWithStep1Activity.this.accountInput.getText().toString(), RegisterWithStep1Activity.this.verificationCodeInput.getText().toString()).execute(new Void[0]);
					}

				});
	}

	/**
	 * Applies setupView to each input field.
	 */
	private void styleInputs() {
		setupView(this.accountInput);
		setupView(this.verificationCodeInput);
		setupView(this.accountInput);
	}

	/**
	 * Enables or disables the send-code button and sets its label from a string resource in one
	 * step.
	 */
	public void setSendButtonState(Button sendButton, boolean sendEnabled,int textResId) {
		sendButton.setEnabled(sendEnabled);
		sendButton.setText(textResId);
	}

	/**
	 * The order matters: views must exist before initViews looks them up, and the fields must be
	 * set before initLayout and bindListeners use them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_register);
		initViews();
		initLayout();
		bindListeners();
		styleInputs();
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.loginStateReceiver);
	}

	protected void onStart() {
		super.onStart();
		registerReceiver(this.loginStateReceiver, new IntentFilter("com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE"));
	}

	/**
	 * Any broadcast with the login-state action opens the account area and closes this screen.
	 */
	class LoginStateReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			ActivityLauncher.openMyEbuy(context);
			RegisterWithStep1Activity.this.finish();
		}
	}

	/**
	 * Checks the typed SMS code against the phone number in the background, then opens step two on
	 * success.
	 */
	public class RegisterAsyncTask extends AsyncTask {
		private SuningTVEBuyApplication app;
		private String account;
		private String verificationCode;

		public RegisterAsyncTask(String account, String verificationCode) {
			this.account = account;
			this.verificationCode = verificationCode;
		}

		/**
		 * Any exception becomes a null result, which onRegisterResult reports as a network error.
		 */
		protected RegisterResultNew register(Void... voids) {
			try {
				// app is set in onPreExecute, which runs on the UI thread before doInBackground,
				// so it is already set here.
				RegisterResultNew registerResultNew = app.getDataManager().checkRegisterSmsCode(account, this.verificationCode);
				return registerResultNew;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onRegisterResult(RegisterResultNew registerResultNew) {
			RegisterWithStep1Activity.this.loadingDialog.hideLoading();
			if (registerResultNew != null) {
				// Result code "0" means the code was accepted. The phone and code are re-read from
				// the fields and passed to step two as the "telephone" and "smscheckCode" extras.
				if ("0".equals(registerResultNew.getCode())) {
					Intent intent = new Intent(RegisterWithStep1Activity.this,RegisterWithStep2Activity.class);
					intent.putExtra("telephone",RegisterWithStep1Activity.this.accountInput.getText().toString());
					intent.putExtra("smscheckCode",RegisterWithStep1Activity.this.verificationCodeInput.getText().toString());
					RegisterWithStep1Activity.this.startActivity(intent);
				} else if ("1101".equals(registerResultNew.getCode())|| "1101".equals(registerResultNew.getCode())) {
					ToastUtil.showShortRes(R.string.error_1101);
				} else if ("1103".equals(registerResultNew.getCode())) {
					ToastUtil.showShortRes(R.string.error_1103);
				} else if ("1107".equals(registerResultNew.getCode())) {
					ToastUtil.showShortRes(R.string.error_1107);
				} else {
					// For unlisted codes, the server's description is shown if present, otherwise
					// the generic failure text.
					String desc = registerResultNew.getDesc();
					if (!TextUtils.isEmpty(desc)) {
						ToastUtil.showShort(desc);
					} else {
						ToastUtil.showShortRes(R.string.error_FAIL);
					}
				}
			} else {
				ToastUtil.showShortRes(R.string.network_error);
			}
		}

		/**
		 * The task uses the raw AsyncTask type, so parameters and results are cast here and in
		 * onPostExecute.
		 */
		protected Object doInBackground(Object[] params) {
			return register((Void[]) params);
		}

		protected void onPostExecute(Object obj) {
			onRegisterResult((RegisterResultNew) obj);
		}

		protected void onPreExecute() {
			RegisterWithStep1Activity.this.loadingDialog.showLoading();
			this.app = SuningTVEBuyApplication.getInstance();
		}
	}

	/**
	 * Asks the server to send a registration SMS code to the given phone number, then either
	 * starts the countdown or restores the button.
	 */
	public class SendCodeAsyncTask extends AsyncTask {
		private SuningTVEBuyApplication app;
		private String phone;

		public SendCodeAsyncTask(String phone) {
			this.phone = phone;
		}

		protected RegisterResultNew requestSmsCode(Void... voids) {
			try {
				RegisterResultNew registerResultNew = app.getDataManager().sendRegisterSmsCode(phone);
				return registerResultNew;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread with the server result, or with null after any exception in
		 * requestSmsCode.
		 */
		protected void onSmsCodeResult(RegisterResultNew registerResultNew) {
			RegisterWithStep1Activity.this.loadingDialog.hideLoading();
			if (registerResultNew != null) {
				// Result code "0" means the SMS was sent. The button is disabled and relabeled,
				// and focus moves to the code input.
				if ("0".equals(registerResultNew.getCode())) {
					ToastUtil.showShortRes(R.string.error_1001);
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, false,R.string.message_sms_5);
					// The first tick fires one second later and, from countdownRemaining = 61,
					// shows 60.
					RegisterWithStep1Activity.this.sendCodeButton.postDelayed(new Runnable() {
						public void run() {
							countdownHandler.sendEmptyMessage(0);
						}
					}, 1000L);
					RegisterWithStep1Activity.this.verificationCodeInput.requestFocus();
				} else if ("1104".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_1104);
				} else if ("1106".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_1106);
				} else if ("00001".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_00001);
				} else if ("00002".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_00002);
				} else if ("00003".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_00003);
				} else if ("E4700A09".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_E4700A09);
				} else if ("E4700A44".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_E4700A44);
				} else if ("E4700B09".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_E4700B09);
				} else if ("E4700A08".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_E4700A08);
				} else if ("E4700012".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_E4700012);
				} else if ("E4700000".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_E4700000);
				} else if ("ISEXIT".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_ISEXIT);
				} else if ("FAIL".equals(registerResultNew.getCode())) {
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					ToastUtil.showShortRes(R.string.error_FAIL);
				} else {
					// Unlisted codes show the server's description when it has one, otherwise the
					// generic failure text.
					setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
					String desc = registerResultNew.getDesc();
					if (!TextUtils.isEmpty(desc)) {
						ToastUtil.showShort(desc);
					} else {
						ToastUtil.showShortRes(R.string.error_FAIL);
					}
				}
			} else {
				// A null result comes from an exception during the request and is shown as a
				// network error.
				setSendButtonState(RegisterWithStep1Activity.this.sendCodeButton, true,R.string.message_sms_4);
				ToastUtil.showShortRes(R.string.network_error);
			}
		}

		protected Object doInBackground(Object[] params) {
			return requestSmsCode((Void[]) params);
		}

		protected void onPostExecute(Object obj) {
			onSmsCodeResult((RegisterResultNew) obj);
		}

		/**
		 * Shows the loading overlay and gets the application instance on the UI thread before the
		 * background call uses it.
		 */
		protected void onPreExecute() {
			RegisterWithStep1Activity.this.loadingDialog.showLoading();
			this.app = SuningTVEBuyApplication.getInstance();
		}
	}
}
