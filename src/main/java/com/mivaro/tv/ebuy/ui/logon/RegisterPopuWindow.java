/*
 * A registration popup: it lays out and sizes the form's labels, fields, submit button and phone
 * row, checks what the user typed, and hands the account and password to a RegisterProcessor. That
 * processor answers on this popup's mHandler. On success the credentials are saved to the
 * "RegisterInfo" preferences and an identify-code popup opens with the same handler. Messages 1001
 * and 1002 arriving there are relayed to the handler the caller supplied, and this popup then
 * closes. loadData must run before the success message arrives, because it creates the inflater
 * used to build the code popup.
 */
package com.mivaro.tv.ebuy.ui.logon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.logon.RegisterProcessor;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.myebuy.EbuyPopuWindow;
import com.mivaro.tv.ebuy.utils.LogonUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * Builds its views on the content view given to the constructor, so that view must already hold
 * the register_* ids, imgTel and tvTel, or the findViewById casts in init return null.
 */
public class RegisterPopuWindow extends EbuyPopuWindow{
	
	private TextView nameView;
	private TextView passwordView;
	private TextView rePasswordView;
	private EditText etAccount;
	private EditText etPassword;
	private EditText passwordVerify;
	private ImageView imgTel;
	private TextView tvTel;
	private Button registerSubmit;
	/**
	 * These three hold the values read at the last submit click; the success branch of mHandler
	 * saves registerId and password from here, not from the fields.
	 */
	private String repassword;
	private String password;
	private String registerId;
	private RegisterProcessor processor;
	/**
	 * Opened in initData with MODE_PRIVATE; written only when the code check succeeds.
	 */
	private SharedPreferences settings;
	private LayoutInflater inflater = null;
	/**
	 * The caller's handler; it receives 1000 or 1001 when mHandler handles 1001 or 1002.
	 */
	private Handler mLogonHandler;
	private IdentifyCodePopuWindow mIdentifyCodePopuWindow = null;
	private String checkCode;
	public static final int MSG_GET_CHECK_CODE_IMG_SUCCESS = 2012;
	public static final int MSG_UPDATE_CHECK_CODE_IMG_SUCCESS = 2013;
	/**
	 * Order matters: init must bind the views before registerListener attaches to registerSubmit,
	 * and initData creates the processor that the click handler needs. mHandler is a field
	 * initializer, so it already exists when initData passes it to RegisterProcessor.
	 */
	public RegisterPopuWindow(View contentView, int width, int height, 
			boolean focusable,String className,Handler handler) {
		super(contentView, width, height, focusable,className);
		mLogonHandler = handler;
		init();
		registerListener();
		initData();
		this.setSubPageTitleWithBitmap(getContent().getResources().getString(R.string.register_en), 
				getContent().getResources().getString(R.string.register), 
					R.drawable.login_title_image);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// Every size goes through TextUtil.formateTextSize with a "WIDTH" or "HEIGHT" axis, so the
		// numbers here are design units and not pixels; params3, params4 and params5 are built but
		// never applied.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize(370, "WIDTH"), TextUtil
						.formateTextSize(95, "HEIGHT"));

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize(240, "WIDTH"),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize(520, "WIDTH"), TextUtil
						.formateTextSize(80, "HEIGHT"));
		params2.setMargins(TextUtil.formateTextSize(10, "WIDTH"), 0, 0,
				0);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize(340, "WIDTH"), TextUtil
						.formateTextSize(80, "HEIGHT"));
		params3.setMargins(TextUtil.formateTextSize(10, "WIDTH"), 0, 0,
				0);

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params4.setMargins(TextUtil.formateTextSize(240, "WIDTH"), 0, 0,
				0);

		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize(170, "WIDTH"), TextUtil
						.formateTextSize(80, "HEIGHT"));
		params5.setMargins(TextUtil.formateTextSize(10, "WIDTH"), 0, 0,
				0);

		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize(22, "WIDTH"), TextUtil.formateTextSize(
						35, "HEIGHT"));

		params6.setMargins(TextUtil.formateTextSize(40, "WIDTH"), 0, 0, TextUtil
				.formateTextSize(15, "HEIGHT"));

		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params7.setMargins(0, 0, 0, TextUtil.formateTextSize(15, "HEIGHT"));

		// Labels share params1 so they all have one width and the fields line up in a column.
		nameView = (TextView) getContentView().findViewById(R.id.register_username_laber);
		passwordView = (TextView) getContentView().findViewById(R.id.register_password_laber);
		rePasswordView = (TextView) getContentView().findViewById(R.id.register_check_laber);

		nameView.setTextSize(TextUtil.formateTextSize(48));
		nameView.setLayoutParams(params1);
		passwordView.setTextSize(TextUtil.formateTextSize(48));
		passwordView.setLayoutParams(params1);
		rePasswordView.setTextSize(TextUtil.formateTextSize(48));
		rePasswordView.setLayoutParams(params1);

		etAccount = (EditText) getContentView().findViewById(R.id.register_account);
		etPassword = (EditText) getContentView().findViewById(R.id.register_password);
		passwordVerify = (EditText) getContentView().findViewById(R.id.register_check_code_text);

		etAccount.setTextSize(TextUtil.formateTextSize(48));
		etAccount.setLayoutParams(params2);
		etPassword.setTextSize(TextUtil.formateTextSize(48));
		etPassword.setLayoutParams(params2);
		passwordVerify.setTextSize(TextUtil.formateTextSize(48));
		passwordVerify.setLayoutParams(params2);
		
		registerSubmit = (Button) getContentView().findViewById(R.id.register_submit);
		registerSubmit.setTextSize(TextUtil.formateTextSize(36));
		registerSubmit.setLayoutParams(params);
		
		imgTel = (ImageView)getContentView().findViewById(R.id.imgTel);
		imgTel.setLayoutParams(params6);
		
		tvTel = (TextView)getContentView().findViewById(R.id.tvTel);
		tvTel.setLayoutParams(params7);
		tvTel.setTextSize(TextUtil.formateTextSize(36));
	}

	/**
	 * 点击监听
	 */
	private void registerListener() {

		registerSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read fresh on every click, so editing after a failed check is
				// picked up on the next press.
				registerId = etAccount.getText().toString();
				password = etPassword.getText().toString();
				repassword = passwordVerify.getText().toString();

				// Checks run in a fixed order and stop at the first failure with one toast: an
				// empty account, for example, shows phone_number_null and never reaches the format
				// or password checks.
				if (registerId == null || "".equals(registerId)) {
					displayToast(getContent().getResources().getString(
							R.string.phone_number_null));
					return;
				}

				if (!LogonUtils.matcherLogonId(registerId)) {
					displayToast(getContent().getResources().getString(
							R.string.register_account_error));
					return;
				}

				if (password == null || "".equals(password)) {
					displayToast(getContent().getResources().getString(
							R.string.password_null));
					return;
				}

				if (!LogonUtils.matcherPassword(password)) {
					displayToast(getContent().getResources().getString(
							R.string.password_error));
					return;
				}

				if (repassword == null || "".equals(repassword)) {
					displayToast(getContent().getResources().getString(
							R.string.repassword_null));
					return;
				}

				// Runs only after both fields are non-empty and the password matches its pattern;
				// if confirmation differs by even one character, password_no_repassrod is shown
				// and no request is sent.
				if (!repassword.equals(password)) {
					displayToast(getContent().getResources().getString(
							R.string.password_no_repassrod));
					return;
				}
				
				// The progress dialog is shown only when a request really goes out; every result
				// branch in mHandler except 1001 and 1002 hides it again.
				if (processor != null) {
					displayProgressDialog(R.string.show_processoring);
					processor.register(registerId, password,repassword,checkCode);
				}
			}
		});
	}

	/**
	 * 初始変数
	 */
	private void initData() {
		processor = new RegisterProcessor(mHandler);
		settings = getContent().getSharedPreferences("RegisterInfo", Context.MODE_PRIVATE);
	}

	/**
	 * 注册异步处理
	 */
	@SuppressWarnings("unchecked")
	private final Handler mHandler = new Handler() {
		// Runs on the thread whose looper this Handler was created with; msg.obj is logged only
		// when non-null, since it is dereferenced.
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null)
			LogX.e("errorRestion", "PersonActivity.msg.what=" + msg.what+"-"+msg.obj.toString());
			switch (msg.what) {
			case RegisterProcessor.MSG_CHECK_CODE_SUCCESS:
				// commit writes synchronously before the progress dialog is hidden and the code
				// popup opens.
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("registerId", registerId);
				edit.putString("password", password);
				edit.commit();
				hideProgressDialog();
				View view = inflater.inflate(R.layout.activity_logon_identify_code, null);
				// The code popup is given mHandler, the same handler, so its messages come back
				// into this switch.
				mIdentifyCodePopuWindow = new IdentifyCodePopuWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true, null,mHandler);
				mIdentifyCodePopuWindow.initPopuWindow();
				mIdentifyCodePopuWindow.show(view, Gravity.TOP, 0, 0);
				break;
			case RegisterProcessor.MSG_CHECK_CODE_FAIL:
				hideProgressDialog();
				// For a failure the processor's msg.obj is expected to be a map of parsed JSON
				// holders; a null obj shows no toast.
				Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
				if (jsonParcel != null) {
					displayToast(jsonParcel.get("errorMessage").getString());
				}
				break;
			case RegisterProcessor.REGISTER_NETWORK_ERROR:
				hideProgressDialog();
				displayAlertMessage(R.string.dialog_title, "网络连接错误");
				break;
			// Forwards a different code, 1000, to the caller and then dismisses this popup.
			case 1001:
				mLogonHandler.sendEmptyMessage(1000);
				dismiss();
				break;
			case 1002:
				mLogonHandler.sendEmptyMessage(1001);
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed, so default focus and back handling
		// apply.
		return false;
	}

	@Override
	public void loadData() {
		// The only place inflater is set; until this runs the success branch cannot build the code
		// popup.
		inflater = LayoutInflater.from(getContent());
	}

	@Override
	public void destroy() {
		
		// Closes the code popup if one was ever opened; this popup's own dismissal is left to the
		// caller.
		if (mIdentifyCodePopuWindow != null) {
			mIdentifyCodePopuWindow.dismiss();
		}
	}
}
