/*
 * Second step of account registration: shows the phone number handed over from the previous
 * screen, collects a password and consent to the agreements, and submits the registration.
 * onCreate finds the views, sizes them through BaseActivity layout helpers, reads the intent
 * extras and wires the listeners. Clicking the register layout calls submit, which validates the
 * input and then starts either StoreRegisterTask for store-card sign-ups or the inner
 * RegisterTask. RegisterTask calls the data manager off the main thread; on success it opens the
 * account login screen with the new credentials, otherwise it turns the returned code into a
 * toast.
 */
package com.mivaro.tv.ebuy.ui.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.RegisterResultNew;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityAgreement;
import com.mivaro.tv.ebuy.ui.task.StoreRegisterTask;
import com.mivaro.tv.ebuy.util.Validator;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.RegisterReporter;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.UUID;

public class RegisterWithStep2Activity extends BaseActivity {

	private LoadingView loadingDialog;
	private EditText passwordEdit;
	private TextView accountText;
	private RelativeLayout registerLayout;
	private TextView balanceDealText;
	private TextView brokenDealText;
	private TextView advertDealText;
	private CheckBox agreementCheckBox;
	/**
	 * Overwritten in initLayout by the "smscheckCode" extra, so it becomes null if that extra is
	 * absent. The "" default only holds before initLayout runs.
	 */
	private String smsCheckCode = "";
	/**
	 * Only assigned when isStore is true; in the ordinary flow it stays null and is never read.
	 */
	private String cardNo;
	private boolean isStore;
	private String requestId = UUID.randomUUID().toString();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order matters: initViews must fill the fields before initLayout and
		// bindListeners dereference them, and resetFocus runs last so it acts on fully laid-out
		// views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_register);
		initViews();
		initLayout();
		bindListeners();
		resetFocus();
	}

	private void initViews() {
		accountText = (TextView) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		registerLayout = (RelativeLayout) findViewById(R.id.rl_register_layout);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
		balanceDealText = (TextView) findViewById(R.id.tv_balance_deal);
		brokenDealText = (TextView) findViewById(R.id.tv_broken_deal);
		advertDealText = (TextView) findViewById(R.id.tv_advert_deal);
		// Overlay bound to the root layout; RegisterTask hides it when a result arrives.
		loadingDialog = new LoadingView(this,(RelativeLayout) findViewById(R.id.my_root));
	}

	private void initLayout() {
		((RelativeLayout) findViewById(R.id.my_root)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.bg_all_category)));
		setScaledTextSize(48.0F, (TextView) findViewById(R.id.tv_login_des));
		layoutViewMargins(440, Integer.MIN_VALUE, 180, Integer.MIN_VALUE, findViewById(R.id.tv_login_des));
		layoutViewMargins(420, Integer.MIN_VALUE, 240, Integer.MIN_VALUE, findViewById(R.id.rl_account));
		layoutView(800, 100, accountText);
		layoutViewWithPadding(100, 0, 0, 0, accountText);
		setScaledTextSize(40.0F, accountText);
		layoutView(55, 60, findViewById(R.id.iv_account_icon));
		layoutViewMargins(25, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.iv_account_icon));
		
		layoutViewMargins(420, Integer.MIN_VALUE, 360, Integer.MIN_VALUE, findViewById(R.id.rl_password));
		layoutView(800, 100, passwordEdit);
		layoutViewWithPadding(100, 0, 0, 0, passwordEdit);
		setScaledTextSize(40.0F, passwordEdit);
		setupView(passwordEdit);
		layoutView(55, 60, findViewById(R.id.iv_password_icon));
		layoutViewMargins(25, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.iv_password_icon));
		
		layoutViewMargins(1240, Integer.MIN_VALUE, 360, Integer.MIN_VALUE, registerLayout);
		layoutView(220, 100, findViewById(R.id.btn_register));
		setScaledTextSize(48.0F, (TextView) findViewById(R.id.btn_register));
		layoutViewMargins(430, Integer.MIN_VALUE, 515, Integer.MIN_VALUE, findViewById(R.id.ll_agreement_layout));
		layoutViewMargins(100, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.tv_agreement_lable));
		setScaledTextSize(30.0F, (TextView) findViewById(R.id.tv_agreement_lable));
		setScaledTextSize(30.0F, (TextView) findViewById(R.id.tv_balance_deal));
		setScaledTextSize(30.0F, (TextView) findViewById(R.id.tv_broken_deal));
		setScaledTextSize(30.0F, (TextView) findViewById(R.id.tv_and));
		setScaledTextSize(30.0F, (TextView) findViewById(R.id.tv_advert_deal));
		// Gives D-pad "right" presses a fixed path from the checkbox through the three agreement
		// links in on-screen order.
		agreementCheckBox.setNextFocusRightId(R.id.tv_balance_deal);
		balanceDealText.setNextFocusRightId(R.id.tv_broken_deal);
		brokenDealText.setNextFocusRightId(R.id.tv_advert_deal);
		
		// The account is shown in a plain TextView, not an editor, and submit reads it back from
		// here.
		String account = getIntent().getStringExtra("telephone");
		accountText.setText(account);
		
		// The fallback is the field's current value, false, so the store flow is used only when
		// the caller sets the extra explicitly.
		isStore = getIntent().getBooleanExtra("isStore", isStore);
		if(isStore) {
			cardNo = getIntent().getStringExtra("cardNo");
		}
		smsCheckCode = getIntent().getStringExtra("smscheckCode");

	}
	
	private void bindListeners() {
		
		// Only the password row swaps its background on focus; the account row keeps the normal
		// background set in resetFocus.
		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					((RelativeLayout)findViewById(R.id.rl_password)).setBackgroundResource(R.drawable.bg_light_login);
				}else {
					((RelativeLayout)findViewById(R.id.rl_password)).setBackgroundResource(R.drawable.input_top_normal);
				}
			}
		});
		
		balanceDealText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					balanceDealText.setTextColor(getResources().getColor(R.color.category_item));
				}else {
					balanceDealText.setTextColor(getResources().getColor(R.color.deal_color));
				}
			}
		});
		
		// The three agreement links share ActivityAgreement and differ only in the "agreement"
		// extra: "1" here, "2" for the broken-deal link, "3" for the advert link.
		balanceDealText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(RegisterWithStep2Activity.this, ActivityAgreement.class);
				mIntent.putExtra("agreement", "1");
				startActivity(mIntent);
			}
		});
		
		brokenDealText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					brokenDealText.setTextColor(getResources().getColor(R.color.category_item));
				}else {
					brokenDealText.setTextColor(getResources().getColor(R.color.deal_color));
				}
			}
		});
		
		brokenDealText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(RegisterWithStep2Activity.this, ActivityAgreement.class);
				mIntent.putExtra("agreement", "2");
				startActivity(mIntent);
			}
		});
		
		advertDealText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					advertDealText.setTextColor(getResources().getColor(R.color.category_item));
				}else {
					advertDealText.setTextColor(getResources().getColor(R.color.deal_color));
				}
			}
		});
		
		advertDealText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(RegisterWithStep2Activity.this, ActivityAgreement.class);
				mIntent.putExtra("agreement", "3");
				startActivity(mIntent);
			}
		});

		
		// The click handler sits on the whole register layout rather than on btn_register, so
		// focusing and clicking the container is enough to submit.
		registerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
		
	}
	
	private void resetFocus() {
		setupView(findViewById(R.id.rl_account));
		findViewById(R.id.rl_account).setBackgroundResource(R.drawable.input_top_normal);
		setupView(passwordEdit);
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure. For example, a password of "   "
	 * trims to empty and fails the first check, so Validator is never consulted. An unchecked
	 * agreement only shows a toast and leaves focus where it is.
	 */
	public void submit() {

		String account = accountText.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();

		if(TextUtils.isEmpty(password)) {
			ToastUtil.showShortRes(R.string.error_pwd);
			passwordEdit.setFocusable(true);
			passwordEdit.requestFocus();
			return;
		}
		
		if(!Validator.isValidPassword(password)) {
			ToastUtil.showShortRes(R.string.password_error);
			passwordEdit.setFocusable(true);
			passwordEdit.requestFocus();
			// Clearing the rejected password makes the user retype it instead of editing an
			// invalid value.
			passwordEdit.setText("");
			return;
		}
		
		if (!agreementCheckBox.isChecked()) {
			ToastUtil.showShortRes(R.string.error_agreement);
			return;
		}

		// store-card registrations are handled by a separate task that also needs the card number
		if (isStore) {
			new StoreRegisterTask(account, cardNo, smsCheckCode, password, this).execute(new Void[0]);
		} else {
			// RegisterTask is created fresh on each call because an AsyncTask instance can be
			// executed only once.
			new RegisterTask(account, password).execute();
		}

	}
	
	/**
	 * Non-static inner task, so it can read the activity's smsCheckCode and loadingDialog, start
	 * the login screen and finish the activity.
	 */
	public class RegisterTask extends AsyncTask<Void, Void, RegisterResultNew> {
		
		private SuningTVEBuyApplication application;
		private String account;
		private String password;
		
		public RegisterTask(String account, String password) {
			this.account = account;
			this.password = password;
		}
		
		@Override
		protected void onPreExecute() {
			// The application is fetched on the main thread before doInBackground runs, so
			// requestRegister can use it safely.
			application = SuningTVEBuyApplication.getInstance();
		}
		
		@Override
		protected RegisterResultNew doInBackground(Void... params) {
			return requestRegister(params);
		}
		
		@Override
		protected void onPostExecute(RegisterResultNew result) {
			showResult(result);
		}

		protected RegisterResultNew requestRegister(Void... params) {
			try {
				// Any exception is printed and swallowed, and the method returns null. showResult
				// treats null the same as a network failure.
				return application.getDataManager().register(account,password,smsCheckCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		protected void showResult(RegisterResultNew result) {
			loadingDialog.hideLoading();
			if (result != null) {
				// A missing code counts as success, exactly like "0".
				if (result.getCode() == null || "0".equals(result.getCode())) {
					RegisterReporter.report(account, "");
					StatisticsProcessor.setRegistr(account);
					Intent mIntent = new Intent(RegisterWithStep2Activity.this, LoginWithAccountActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing login screen in
					// the task. Passing LoginName and password lets that screen log in with the
					// just-registered credentials, and finish removes this step from the back
					// stack.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.putExtra("LoginName", account);
					mIntent.putExtra("password", password);
					startActivity(mIntent);
					RegisterWithStep2Activity.this.finish();
				} else {
					// network_error serves only as the fallback for unrecognised codes whose
					// description is empty; every known code below replaces it.
					int msgId = R.string.network_error;
					if("E4700B07".equals(result.getCode())) {
						msgId = R.string.error_E4700B07;
					} else if("E4700A12".equals(result.getCode())) {
						msgId = R.string.error_E4700A12;
					} else if("E4700A09".equals(result.getCode())) {
						msgId = R.string.error1_E4700A09;
					} else if("E4700B02".equals(result.getCode()) || "badPassword.msg1".equals(result.getCode())) {
						msgId = R.string.error_E4700B02;
					} else if("ERR_LOGONID_ALREDY_EXIST.9050".equals(result.getCode())) {
						msgId = R.string.error_ERR_LOGONID_ALREDY_EXIST_9050;
					} else if("ERR_REGISTER_MISSING_PARAM.1001".equals(result.getCode())) {
						msgId = R.string.error_ERR_REGISTER_MISSING_PARAM_1001;
					} else if("ERR_REGISTER_MISSING_PARAM.1002".equals(result.getCode())) {
						msgId = R.string.error_ERR_REGISTER_MISSING_PARAM_1002;
					} else if("ERR_REGISTER_MISSING_PARAM.1003".equals(result.getCode())) {
						msgId = R.string.error_ERR_REGISTER_MISSING_PARAM_1003;
					} else if("ERR_REGISTER_OF_PWD_UNEQUAL.1001".equals(result.getCode())) {
						msgId = R.string.error_ERR_REGISTER_OF_PWD_UNEQUAL_1001;
					} else if("ERR_REGISTER_OF_LONGONID_EXIST.1001.1001".equals(result.getCode())) {
						msgId = R.string.error_ERR_REGISTER_OF_LONGONID_EXIST_1001;
					} else if ("ERR_EPP.1029".equals(result.getCode())) {
						msgId = R.string.error_ERR_EPP_1029;
					} else if ("ERR_REGISTER_FAILD.1001".equals(result.getCode())) {
						msgId = R.string.error_ERR_REGISTER_FAILD_1001;
					} else if ("NOT_VALIDATE".equals(result.getCode())) {
						msgId = R.string.error_NOT_VALIDATE;
					} else {
						String msg = result.getDesc();
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.showShortRes(msgId);
						} else {
							ToastUtil.showShort(msg);
						}
						return;
					}
					// Reached only when one of the known codes matched, so exactly one toast is
					// shown per failed attempt.
					ToastUtil.showShortRes(msgId);
				}
			}else {
				// A null result comes from the exception path in requestRegister or from a null
				// reply by the data manager.
				ToastUtil.showShortRes(R.string.network_error);
			}
		}

	}

}
