/*
 * Shows the SMS verification-code step of registration as a popup: it sizes its views, starts a
 * 60-second resend countdown as soon as it is built, and lets the user either request a new code
 * or submit the typed one. Submitting goes through an IdentifyCodeProcessor and resending through
 * a RegisterProcessor, both created in loadData and both reporting back to mHandler. On a
 * successful registration mHandler posts a statistics request, and three seconds later
 * mLogonHandler logs in with the registerId and password read from the "RegisterInfo" preferences.
 * The login outcome goes to the caller's handler as 1001 or 1002 before the popup dismisses
 * itself; loadData must have run before any button is used.
 */
package com.mivaro.tv.ebuy.ui.logon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.logon.IdentifyCodeProcessor;
import com.mivaro.tv.ebuy.logical.logon.LogonProcessor;
import com.mivaro.tv.ebuy.logical.logon.RegisterProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.json.statistics.RegisterStatisticsRequest;
import com.mivaro.tv.ebuy.ui.myebuy.EbuyPopuWindow;
import com.mivaro.tv.ebuy.utils.LogonUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * @功能：短信验证码PopuWindow
 */
public class IdentifyCodePopuWindow extends EbuyPopuWindow {

	private TextView tvSendCheckCode;
	private Button btnSendCheckCode;
	private TextView tvCheckCode;
	private EditText etCellPhoneOfValidateCode;
	private Button btnRegister;
	private String mCellPhoneOfValidateCode;
	private ImageView imgTel ;
	private  TextView tvTel ;

	/** 用户注册ID */
	private String registerId;
	/** 用户密码 */
	private String password;
	/** 注册信息 */
	private SharedPreferences settings;
	/** 提交短信验证码 */
	private IdentifyCodeProcessor mIdentifyCodeProcessor;
	/** 注册*/
	private RegisterProcessor mRegisterProcessor;
	/** 注册类跳转 */
	private Handler mRegisterHandler;

	/** 倒计时 */
	private int timeMeter = 60;
	/**
	 * When true, the end of a countdown only restores the label and leaves the send button
	 * unclickable and unfocusable.
	 */
	private boolean isOutOfMaxSendCount;
	/**
	 * Drives the countdown ticks; setHandler can swap it, and each tick posts to whichever handler
	 * is current at that moment.
	 */
	private Handler nHandler = new Handler();
	/**
	 * One countdown tick: while timeMeter is above zero it reposts itself one second later, shows
	 * the value and decrements, so starting at 60 the button reads 60, 59, … 1 over about 60
	 * seconds. The run that finds zero, or a null nHandler, resets the count to 60 and restores
	 * the button.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			if (timeMeter > 0 && (nHandler != null)) {
				nHandler.postDelayed(updateThread, 1000);
				btnSendCheckCode.setText("" + timeMeter);
				timeMeter--;
				return;
			}

			timeMeter = 60;

			if (isOutOfMaxSendCount) {
				btnSendCheckCode.setText("获取验证码");
			} else {
				btnSendCheckCode.setClickable(true);
				btnSendCheckCode.setFocusable(true);
				btnSendCheckCode.setText("获取验证码");
				btnSendCheckCode.setBackgroundResource(R.drawable.identifying_code);
			}

			return;
		}
	};

	/**
	 * Replaces the handler used for countdown ticks and for the 2013 message sent by destroy; with
	 * null the next tick ends the countdown instead of reposting.
	 */
	public void setHandler(Handler mHandler) {
        nHandler = mHandler;
    }

	/**
	 * @构造器
	 * @param contentView
	 * @param width
	 * @param height
	 * @param focusable
	 * @param popuWindowTag
	 * @param handler
	 */
	public IdentifyCodePopuWindow(View contentView, int width, int height, boolean focusable, String popuWindowTag,Handler handler) {
		super(contentView, width, height, focusable, popuWindowTag);
        mRegisterHandler=handler;
		// Views must be found before registerListener attaches listeners and before sendIdCheck
		// changes the send button, or both would hit null fields.
		initHolder();
		registerListener();
		setSubPageTitleWithBitmap(getContent().getResources().getString(R.string.identify_check_code_en), getContent()
				.getResources().getString(R.string.identify_check_code), R.drawable.login_title_image);
		// Starts the countdown as soon as the popup is built, so the send button begins disabled.
		sendIdCheck();

	}
	
	/**
	 * Looks up the views and scales fixed base sizes through TextUtil.formateTextSize, e.g. the
	 * submit button is 325 by 95 base units and the code field 520 by 80.
	 */
	private void initHolder(){
		LinearLayout.LayoutParams layoutBtnParms = new LinearLayout.LayoutParams(TextUtil.formateTextSize(325, "WIDTH"),
				TextUtil.formateTextSize(95, "HEIGHT"));

		LinearLayout.LayoutParams layoutBtnSendCodeParms = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize(220, "WIDTH"), TextUtil.formateTextSize(80, "HEIGHT"));

		LinearLayout.LayoutParams layoutEtCodeParms = new LinearLayout.LayoutParams(TextUtil.formateTextSize(520,
				"WIDTH"), TextUtil.formateTextSize(80, "HEIGHT"));

		LinearLayout.LayoutParams layoutTvCodeParms = new LinearLayout.LayoutParams(TextUtil.formateTextSize(520,
				"WIDTH"), LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams layoutTvTelParms = new LinearLayout.LayoutParams(TextUtil.formateTextSize(22,
				"WIDTH"), TextUtil.formateTextSize(35, "HEIGHT"));

		layoutTvTelParms.setMargins(TextUtil.formateTextSize(40, "WIDTH"),0,0, TextUtil.formateTextSize(15,"HEIGHT"));
		
		LinearLayout.LayoutParams layoutTvTelPhoneParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutTvTelPhoneParms.setMargins(0,0,0, TextUtil.formateTextSize(15,"HEIGHT"));

		tvSendCheckCode = (TextView) getCurrentView().findViewById(R.id.tvSendCheckCode);
		btnSendCheckCode = (Button) getCurrentView().findViewById(R.id.btnSendCheckCode);
		tvCheckCode = (TextView) getCurrentView().findViewById(R.id.tvCheckCode);
		etCellPhoneOfValidateCode = (EditText) getCurrentView().findViewById(R.id.etCheckCode);
		btnRegister = (Button) getCurrentView().findViewById(R.id.btn_register_submit);
		
		imgTel = (ImageView) getCurrentView().findViewById(R.id.imgTel);
		imgTel.setLayoutParams(layoutTvTelParms);
		tvTel = (TextView) getCurrentView().findViewById(R.id.tvTel);
		tvTel.setLayoutParams(layoutTvTelPhoneParms);
		tvTel.setTextSize(TextUtil.formateTextSize(36));

		tvSendCheckCode.setTextSize(TextUtil.formateTextSize(36));
		tvSendCheckCode.setLayoutParams(layoutTvCodeParms);
		btnSendCheckCode.setTextSize(TextUtil.formateTextSize(36));
		btnSendCheckCode.setLayoutParams(layoutBtnSendCodeParms);

		tvCheckCode.setTextSize(TextUtil.formateTextSize(48));
		etCellPhoneOfValidateCode.setTextSize(TextUtil.formateTextSize(48));
		etCellPhoneOfValidateCode.setLayoutParams(layoutEtCodeParms);

		btnRegister.setTextSize(TextUtil.formateTextSize(36));
		btnRegister.setLayoutParams(layoutBtnParms);
	}
	
	
	private void registerListener() {
		
		// Requesting a new code calls register() again and restarts the countdown;
		// mRegisterProcessor exists only after loadData.
		btnSendCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRegisterProcessor.register();
				sendIdCheck();
			}
		});
		
		// Checks the typed code in order: empty, then format via LogonUtils.matcherCheckCode, and
		// only then shows a progress dialog and hands it to the IdentifyCodeProcessor, whose
		// result arrives in mHandler. If the processor has not been created yet the click does
		// nothing.
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCellPhoneOfValidateCode = etCellPhoneOfValidateCode.getText().toString();
				if (TextUtils.isEmpty(mCellPhoneOfValidateCode)) {
					displayToast("请输入短信验证码！");
				} else if (!LogonUtils.matcherCheckCode(mCellPhoneOfValidateCode)) {
					displayToast("短信验证码格式错误，请重新输入！");
				} else if (mIdentifyCodeProcessor != null) {
					displayProgressDialog(R.string.show_processoring);
					mIdentifyCodeProcessor.setValidateCode(mCellPhoneOfValidateCode);
				}
			}
		});
	}
	
	/**
	 * Returns false so key events are never consumed here.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Reads registerId and password from the "RegisterInfo" preferences, defaulting to empty
	 * strings, and binds both processors to mHandler; mLogonHandler later writes to these same
	 * settings.
	 */
	@Override
	public void loadData() {
		settings = getContent().getSharedPreferences("RegisterInfo", Context.MODE_PRIVATE);
		registerId = settings.getString("registerId", "");
		password = settings.getString("password", "");
		LogX.d("IdentifyCodePopuWindow", "**registerId = " + registerId);
		mIdentifyCodeProcessor = new IdentifyCodeProcessor(mHandler);
		mRegisterProcessor=new RegisterProcessor(mHandler);
	}

	/**
	 * Only sends code 2013 to the current nHandler; what it triggers depends on the handler given
	 * to setHandler.
	 */
	@Override
	public void destroy() {
		nHandler.sendEmptyMessage(2013);
	}
	
	/**
	 * @开始重新获取验证码的倒计时
	 */
	private void sendIdCheck() {
		// Resets the count to 60 and posts the first tick at once, then disables the send button
		// and moves focus to the code field while the countdown runs.
		timeMeter = 60;
		nHandler.post(updateThread);
		btnSendCheckCode.setClickable(false);
		btnSendCheckCode.setFocusable(false);
		etCellPhoneOfValidateCode.requestFocus();
		btnSendCheckCode.setBackgroundResource(R.drawable.button_160x80_1);
	}

	/**
	 * Receives results from both processors; msg.obj is treated as a map of parsed JSON fields
	 * keyed by name, and each handled case hides the progress dialog first.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (null != msg.obj)
				LogX.e("errorRestion", "PersonActivity.msg.what=" + msg.what + "-" + msg.obj.toString());
			@SuppressWarnings("unchecked")
			Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
			switch (msg.what) {
			// The statistics flag is "G" when the bean store holds no "userBean" and "R" when it
			// does, and is posted with the conversation id and registerId. Login is deferred 3000
			// ms through mLogonHandler message 100, so the success toast shows before it starts.
			case IdentifyCodeProcessor.REGISTER_SUCCESS: {
				hideProgressDialog();
				//统计注册
				String flag="";
				UserBean mUserBean = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
				if(mUserBean==null){
					flag="G";
				}else{
					flag="R";
				}
				RegisterStatisticsRequest mRSRequest=new RegisterStatisticsRequest(getContent(), SuningEBuyApplication
	                    .getInstance().conversationId,flag,"",registerId);
				mRSRequest.httpPost();
				displayToast(getContent().getResources().getString(R.string.show_reg_suc_msg));
				mLogonHandler.sendEmptyMessageDelayed(100, 3000);
			}
				break;
			case IdentifyCodeProcessor.REGISTER_FAILER:
				hideProgressDialog();
				// Shows the server's "errorMessage" text from the parsed map in an alert.
				displayAlertMessage(R.string.dialog_title, jsonParcel.get("errorMessage")
						.getString());
				break;
			// Code 1000 is handled as a network connection error.
			case 1000:
				hideProgressDialog();
				displayAlertMessage(R.string.dialog_title, "网络连接错误");
				break;
			case RegisterProcessor.MSG_CHECK_CODE_FAIL:
				hideProgressDialog();
				// The check-code failure toast is shown only when a parsed map came with the
				// message.
				if(jsonParcel!=null){
					displayToast(jsonParcel.get("errorMessage").getString());
				}
				break;
			}
		}
	};
	/**
	 * Handles the automatic login after registration; it is also the handler given to
	 * LogonProcessor, so the login result comes back here.
	 */
	private final Handler mLogonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 注册成功之后自动登录
			case 100:
				displayProgressDialog(R.string.show_logon);
				// Marks the account as remembered and auto-login under the same keys LogonActivity
				// reads, but in the "RegisterInfo" preferences rather than "logonInfo".
				final SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("isRemember", true);
				editor.putString("logonAccount", registerId);
				editor.putString("logonPwd", password);
				editor.putBoolean("isAutoLogon", true);
				editor.commit();
				LogX.d("IdentifyCodePopuWindow", "registerId = " + registerId);
				LogonProcessor mLogonProcessor = new LogonProcessor(this);
				mLogonProcessor.logon(registerId, password);
				break;
			// 自动登录成功
			case LogonProcessor.AUTO_LOGON_SUCCESS:
				hideProgressDialog();
					displayToast(getContent().getResources().getString(R.string.autoLoginSuccess));
					// Reports 1001 to the handler passed to the constructor, then closes the
					// popup.
					mRegisterHandler.sendEmptyMessage(1001);
					dismiss();
				break;
			// 自动登录失败
			case LogonProcessor.AUTO_LOGON_ERROR:
			case LogonProcessor.LOGIN_ERROR_OTHER:
				hideProgressDialog();
					displayToast(getContent().getResources().getString(R.string.auto_failure));
					// Both failure types report 1002 to the caller's handler and close the popup.
					mRegisterHandler.sendEmptyMessage(1002);
					dismiss();
				break;

			}
		}
	};
}
