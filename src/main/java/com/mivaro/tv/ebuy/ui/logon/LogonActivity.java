/*
 * Shows the sign-in form: it prefills account and password from the "logonInfo" preferences,
 * validates the input locally and starts a LogonProcessor whose result arrives in mHandler.
 * Success saves the trimmed credentials, stores the password in SuningEBuyConfig and broadcasts
 * "start_activity_person"; each failure code maps to its own alert. Moving to other screens is
 * done by broadcasts ("start_activity_register", "change_focus"), and the left key is steered so
 * focus goes from the register button to the login button. errorCount ties the click handler to
 * mHandler: repeated bad passwords bring up a 10-second progress dialog whose HIDE_DIALOG message
 * resets the count.
 */
package com.mivaro.tv.ebuy.ui.logon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.logon.LogonProcessor;
import com.mivaro.tv.ebuy.utils.LogonUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

/**
 * 登陆界面
 */
public class LogonActivity extends SuningEBuyActivity {

    private TextView accountView;
    private TextView passwordView;
    private EditText etAccount;
    private EditText etPassword;
    private Button btnOk;
    private Button btnRregister;

    private String mAccount;
    private String mPassword;

    /**
     * Counts locally rejected passwords; capped at 3 by the click handler and reset by a valid
     * password or by HIDE_DIALOG.
     */
    private int errorCount = 0;

    /**
     * Preferences that prefill the form and receive the credentials after a successful login.
     */
    private SharedPreferences settings;
    private LogonProcessor processor;
    //是否再次自动登录
    public static boolean isAutoLogin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logon);
        setSubPageTitleWithBitmap(getResources().getString(R.string.logon_en), getResources().getString(R.string.logon),
                R.drawable.person_title_image);
        settings = getSharedPreferences("logonInfo", MODE_PRIVATE);
        // Both buttons share one scaled 350 by 95 size and both text fields one 520 by 80 size.
        LinearLayout.LayoutParams layoutBtnParms = new LinearLayout.LayoutParams(TextUtil.formateTextSize(350, "WIDTH"),
                TextUtil.formateTextSize(95, "HEIGHT"));
        LinearLayout.LayoutParams layoutViewParms = new LinearLayout.LayoutParams(TextUtil.formateTextSize(520,
                "WIDTH"), TextUtil.formateTextSize(80, "HEIGHT"));

        btnOk = (Button) findViewById(R.id.btn_logon);
        btnOk.setTextSize(TextUtil.formateTextSize(30));
        btnOk.setLayoutParams(layoutBtnParms);
        btnRregister = (Button) findViewById(R.id.btn_register);
        btnRregister.setTextSize(TextUtil.formateTextSize(30));
        btnRregister.setLayoutParams(layoutBtnParms);
        accountView = (TextView) findViewById(R.id.login_username_laber);
        passwordView = (TextView) findViewById(R.id.login_password_laber);
        accountView.setTextSize(TextUtil.formateTextSize(48));
        passwordView.setTextSize(TextUtil.formateTextSize(48));
        etAccount = (EditText) findViewById(R.id.account);
        etAccount.setTextSize(TextUtil.formateTextSize(48));
        etAccount.setLayoutParams(layoutViewParms);
        etPassword = (EditText) findViewById(R.id.password);
        etPassword.setTextSize(TextUtil.formateTextSize(48));
        etPassword.setLayoutParams(layoutViewParms);
        // isRemember defaults to true, so preferences never written fill both fields with empty
        // strings; when false only the account is restored.
        boolean isRemember = settings.getBoolean("isRemember", true);
        if (isRemember) {
            etAccount.setText(settings.getString("logonAccount", ""));
            etPassword.setText(settings.getString("logonPwd", ""));
        } else {
            etAccount.setText(settings.getString("logonAccount", ""));
            etPassword.setText("");
        }

        // 登陆监听事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	LogX.d(this, "jjs");
                mAccount = etAccount.getText().toString();
                mPassword = etPassword.getText().toString();
                // Hides the soft keyboard through the focused view's window token before
                // validation, so it closes even when a toast follows.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Blank checks use trim, so spaces alone count as empty; the validators below get
                // the untrimmed text.
                if (mAccount.trim().equals("")) {
                    Toast.makeText(LogonActivity.this, R.string.show_account, Toast.LENGTH_SHORT).show();
                } else if (mPassword.trim().equals("")) {
                    Toast.makeText(LogonActivity.this, R.string.show_password, Toast.LENGTH_SHORT).show();
                } else {
                    // 验证账户
                    if (mAccount.contains("@")) {
                        // An account containing "@" must pass the mail pattern and any other the
                        // logon id pattern; either failure returns before the password is checked.
                        if (!LogonUtils.matcherMail(mAccount)) {
                            displayToast(R.string.account_error);
                            return;
                        }
                    } else {
                        if (!LogonUtils.matcherLogonId(mAccount)) {
                            displayToast(R.string.account_error);
                            return;
                        }
                    }
                    // 验证密码
                    if (!LogonUtils.matcherPassword(mPassword)) {
                        // Trace: with errorCount at 0, the first three invalid passwords raise it
                        // to 3; from the fourth on, each shows the logon_error progress dialog and
                        // schedules HIDE_DIALOG ten seconds later, which clears both the dialog
                        // and the count.
                        displayToast(R.string.password_error);
                        if (errorCount < 3) {
                            errorCount++;
                        } else {
                            displayProgressDialog(R.string.logon_error);
                            Message msg = mHandler.obtainMessage(LogonProcessor.HIDE_DIALOG);
                            mHandler.sendMessageDelayed(msg, 10000);
                        }
                    } else {
                        // A valid password clears the count; the blank test here is always true
                        // after the checks above.
                        errorCount = 0;
                        if (!mAccount.trim().equals("") && !mPassword.trim().equals("")) {
                            // Each attempt gets a fresh LogonProcessor bound to mHandler, and the
                            // progress dialog stays up until mHandler receives a result.
                            processor=new LogonProcessor(mHandler);
                            displayProgressDialog(R.string.show_logon);
                            processor.logon(mAccount, mPassword);
                        }
                    }
                }
            }
        });

        // 注册监听事件
        btnRregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is requested by broadcast; the receiver of
                // "start_activity_register" decides what opens.
                Intent intent = new Intent();
                intent.setAction("start_activity_register");
                sendBroadcast(intent);
            }
        });

        // 设置注册键的监听事件
        btnRregister.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes DPAD_LEFT, on both press and release, while the register button has
                // focus; because the view's listener sees the key first, onKeyDown then does not
                // broadcast "change_focus".
                boolean result = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                	btnRregister.clearFocus();
                	// The login button is made focusable before requestFocus, which would not take
                	// focus otherwise.
                	btnOk.setFocusable(true);
                	btnOk.requestFocus();
                    result = true;
                }
                return result;
            }
        });

    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// 自动登录时显示登录中提示框
    	if(isAutoLogin){
    	    displayAlertMessage(this.getResources().getString(R.string.dialog_title), this.getResources().getString(R.string.show_logon));
    	}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back returns false without calling super, so this method neither consumes back nor runs
        // the base class's back handling; left is broadcast as "change_focus" and consumed, and
        // other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return result;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            Intent intent = new Intent();
            intent.setAction("change_focus");
            sendBroadcast(intent);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Receives LogonProcessor results; every handled case hides the progress dialog first.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case LogonProcessor.LOGON_SUCCESS: {
                hideProgressDialog();
                // 保存登录信息
                final SharedPreferences.Editor editor = settings.edit();
                // 是否记住密码
                editor.putBoolean("isRemember", true);
                // Saves the trimmed field values rather than mAccount and mPassword, with remember
                // and auto-login forced on.
                editor.putString("logonAccount", etAccount.getText().toString().trim());
                editor.putString("logonPwd", etPassword.getText().toString().trim());
                // 是否自动登录
                editor.putBoolean("isAutoLogon", true);
                SuningEBuyConfig.getInstance().setpassword(etPassword.getText().toString().trim());
                editor.commit();
                Intent intent = new Intent();
                intent.setAction("start_activity_person");
                sendBroadcast(intent);
            }
                break;
            case LogonProcessor.LOGON_ERROR:
                hideProgressDialog();
                // msg.arg1 carries the server's code: 2000, 2001, 2010, 2020 and 2030 share one
                // message, 9000 has its own and any other code gets the generic error; e.g. arg1
                // 2010 shows show_logon_error_msg.
                if (msg.arg1 == 2000 || msg.arg1 == 2001
                        || msg.arg1 == 2010
                        || msg.arg1 == 2020
                        || msg.arg1 == 2030) {
                    displayAlertMessage(R.string.dialog_title, R.string.show_logon_error_msg);
                } else if (msg.arg1 == 9000) {
                    displayAlertMessage(R.string.dialog_title, R.string.show_logon_error_low_safty);
                } else {
                    displayAlertMessage(R.string.dialog_title, R.string.show_logon_error);
                }
                break;
            case LogonProcessor.ACCOUNT_LOCK:
                hideProgressDialog();
                displayAlertMessage(R.string.dialog_title, R.string.account_lock);
                break;
            case LogonProcessor.SYSTEM_BUSY:
                hideProgressDialog();
                displayAlertMessage(R.string.dialog_title, R.string.sytem_busy);
                break;
            case LogonProcessor.LOGIN_ERROR_OTHER:
                hideProgressDialog();
                displayAlertMessage(R.string.dialog_title, R.string.show_logon_error_other_msg);
                break;
            case LogonProcessor.HIDE_DIALOG:
                // Sent by the click handler after repeated bad passwords; clearing the count means
                // three more invalid entries are counted before the dialog can return.
                errorCount = 0;
                hideProgressDialog();
                break;
            default:
                break;
            }
        }
    };
}
