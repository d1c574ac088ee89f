/*
 * Shows a full-screen login popup that checks the typed account and password, passes valid input
 * to a LogonProcessor and reacts to the result through its own Handler. The processor and the
 * register popup both post back to mHandler. That handler hides the progress dialog and shows
 * errors, or on success saves the credentials in the logonInfo preferences and forwards
 * loadSuccess to the caller's handler before dismissing. The constructor prefills the fields from
 * those preferences. loadData must run before the register button is used, because it creates the
 * inflater that button needs.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.logon.LogonProcessor;
import com.mivaro.tv.ebuy.ui.myebuy.EbuyPopuWindow;
import com.mivaro.tv.ebuy.utils.LogonUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * Both factories pass the tag String.valueOf(1000) to the base popup class.
 */
public class LogonPopuWindow extends EbuyPopuWindow {

    /**
     * These are message codes for mHandler: 3 saves the credentials and notifies the caller, 4
     * shows the generic logon error alert.
     */
    public static final int LOGON_SUCCESS = 3;

    public static final int LOGON_FAILURE = 4;

    private LogonProcessor processor;

    /**
     * 登录页面的账号
     */
    private EditText etAccount;

    /**
     * 登录页面的密码
     */
    private EditText etPassword;

    private Button btnOk;

    private Button btnRegister;

    /**
     * 登录成功后发送给主界面handler的消息
     */
    private int loadSuccess = 0;
    /**
     * Stays null until loadData assigns it, and the register click listener dereferences it.
     */
    private LayoutInflater inflater = null;

    /**
     * 注册页面
     */
    private RegisterPopuWindow registerPopuWindow = null;

    private SharedPreferences settings;

    private TextView accountView;

    private TextView passwordView;

    /**
     * MAXCOUNT and errorCount together throttle password-format failures in the OK listener.
     */
    private static final int MAXCOUNT = 3;

    private int errorCount = 0;

    private static final int NUM10 = 10;

    /**
     * Used as the base-class tag and also handled as a message code in mHandler, where it forwards
     * loadSuccess without saving anything.
     */
    private static final int NUM1000 = 1000;

    /**
     * 输入的用户名
     */
    private String mAccount;

    /**
     * 输入的密码
     */
    private String mPassword;

    /**
     * 获取LogonPopuWindow实例的方法,登录成功后向handler发送默认消息
     * 
     * @param context
     * @param handler 主界面的handler，登录结果通过它通知
     */
    public static LogonPopuWindow getLogonPopuWindow(Context context, Handler handler) {
        // loadSuccess keeps its default 0, so on success the caller's handler receives an empty
        // message whose what is 0.
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_logon, null);
        LogonPopuWindow mLogonPopuWindow = new LogonPopuWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true, handler, NUM1000);

        return mLogonPopuWindow;
    }

    /**
     * 获取LogonPopuWindow实例的方法,登录成功后向handler发送指定消息
     * 
     * @param context
     * @param handler 主界面的handler，登录结果通过它通知
     * @param loginSuccess 登录成功后发送的消息
     */
    public static LogonPopuWindow getLogonPopuWindow(Context context, Handler handler, int loginSuccess,
            int loginFail) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_logon, null);
        LogonPopuWindow mLogonPopuWindow = new LogonPopuWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true, handler, NUM1000);
        // Sets the code sent to the caller both on LOGON_SUCCESS and on the 1000 message.
        mLogonPopuWindow.loadSuccess = loginSuccess;
        return mLogonPopuWindow;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the window, so every
     * case below runs there and can touch the views directly.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGON_SUCCESS:
                    hideProgressDialog();

                    // Saves the trimmed text of the fields, not the untrimmed mAccount and
                    // mPassword that were submitted, and sets isRemember and isAutoLogon to true.
                    // commit writes before the caller is notified, and the constructor reads these
                    // keys back next time.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("isRemember", true);
                    editor.putString("logonAccount", etAccount.getText().toString().trim());
                    editor.putString("logonPwd", etPassword.getText().toString().trim());
                    editor.putBoolean("isAutoLogon", true);
                    editor.commit();
                    // 通知主界面登录成功
                    userHandler.sendEmptyMessage(loadSuccess);
                    dismiss();
                    break;
                case LOGON_FAILURE:
                    hideProgressDialog();
                    displayAlertMessage(R.string.dialog_title, R.string.show_logon_error_msg);
                    break;
                case LogonProcessor.SYSTEM_BUSY:
                    hideProgressDialog();
                    displayAlertMessage(R.string.dialog_title, R.string.sytem_busy);
                    break;
                case LogonProcessor.ACCOUNT_LOCK:
                    hideProgressDialog();
                    displayAlertMessage(R.string.dialog_title, R.string.account_lock);
                    break;
                case LogonProcessor.LOGIN_ERROR_OTHER:
                    hideProgressDialog();
                    displayAlertMessage(R.string.dialog_title, R.string.show_logon_error_other_msg);
                    break;
                // Unlike LOGON_SUCCESS, this path neither hides the progress dialog nor saves
                // credentials.
                case NUM1000:
                    // 直接通知主界面并关闭
                    userHandler.sendEmptyMessage(loadSuccess);
                    dismiss();
                    break;
                // Only empties the two inputs and leaves any dialog as it is.
                case LogonProcessor.BACK_LOGON_CLEAR:
                    etAccount.setText("");
                    etPassword.setText("");
                    break;
                // The click listener posts this code with a delay after repeated format failures.
                // It ends the lockout by resetting errorCount and removing the dialog.
                case LogonProcessor.HIDE_DIALOG:
                    errorCount = 0;
                    hideProgressDialog();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 主界面传过来的hander
     */
    private Handler userHandler;

    /**
     * Wires the inflated layout, prefills the inputs from preferences and installs the listeners,
     * while inflater remains null until loadData is called.
     */
    public LogonPopuWindow(View contentView, int width, int height, boolean focusable, Handler handler, int tag) {
        super(contentView, width, height, focusable, String.valueOf(tag));

        userHandler = handler;
        setSubPageTitleWithBitmap(getContent().getResources().getString(R.string.logon_en), getContent()
                .getResources().getString(R.string.logon), R.drawable.login_title_image);

        // 获取sharedpreferences
        settings = getContent().getSharedPreferences("logonInfo", Context.MODE_PRIVATE);

        LinearLayout.LayoutParams SubmitParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize(350,
                "WIDTH"), TextUtil.formateTextSize(95, "HEIGHT"));

        LinearLayout.LayoutParams EditParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize(520,
                "WIDTH"), TextUtil.formateTextSize(80, "HEIGHT"));

        btnOk = (Button) getContentView().findViewById(R.id.btn_logon);
        btnOk.setTextSize(TextUtil.formateTextSize(30));
        btnOk.setLayoutParams(SubmitParams);

        btnRegister = (Button) getContentView().findViewById(R.id.btn_register);
        btnRegister.setTextSize(TextUtil.formateTextSize(30));
        btnRegister.setLayoutParams(SubmitParams);

        accountView = (TextView) getContentView().findViewById(R.id.login_username_laber);
        passwordView = (TextView) getContentView().findViewById(R.id.login_password_laber);

        accountView.setTextSize(TextUtil.formateTextSize(48));
        passwordView.setTextSize(TextUtil.formateTextSize(48));

        etAccount = (EditText) getContentView().findViewById(R.id.account);
        etAccount.setTextSize(TextUtil.formateTextSize(48));
        etAccount.setLayoutParams(EditParams);

        etPassword = (EditText) getContentView().findViewById(R.id.password);
        etPassword.setTextSize(TextUtil.formateTextSize(48));
        etPassword.setLayoutParams(EditParams);

        // 根据存储的状态来设置密码保存状态
        boolean isRemember = settings.getBoolean("isRemember", true);
        if (isRemember) {
            // 设置默认是记录密码状态
            etAccount.setText(settings.getString("logonAccount", ""));
            etPassword.setText(settings.getString("logonPwd", ""));

        } else {
            etAccount.setText(settings.getString("logonAccount", ""));
            etPassword.setText("");
        }

        // 登陆监听
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is kept for submission, and only the emptiness checks trim it.
                mAccount = etAccount.getText().toString();
                mPassword = etPassword.getText().toString();
                boolean matcherLogonId = true;
                boolean matcherMail = true;

                if (mAccount.trim().equals("")) {
                    Toast.makeText(getContent(), R.string.show_account, Toast.LENGTH_SHORT).show();
                } else if (mPassword.trim().equals("")) {
                    Toast.makeText(getContent(), R.string.show_password, Toast.LENGTH_SHORT).show();
                } else {
                    // An '@' selects e-mail validation, and otherwise the logon-id rule applies. A
                    // mismatch either way shows account_error and returns before the password is
                    // checked.
                    if (mAccount.contains("@")) {
                        matcherMail = LogonUtils.matcherMail(mAccount);
                        if (!matcherMail) {
                            displayToast(getContent().getResources().getString(R.string.account_error));
                            return;
                        }

                    } else {
                        matcherLogonId = LogonUtils.matcherLogonId(mAccount);
                        if (!matcherLogonId) {

                            displayToast(getContent().getResources().getString(R.string.account_error));
                            return;
                        }
                    }
                    boolean matcherPassword = LogonUtils.matcherPassword(mPassword);
                    if (!matcherPassword) {
                        displayToast(getContent().getResources().getString(R.string.password_error));

                        // For example, with errorCount at 0, three bad passwords in a row raise it
                        // to 1, 2, 3. The fourth finds it at MAXCOUNT, shows the logon_error
                        // progress dialog and posts HIDE_DIALOG 10 seconds later to reset the
                        // count and hide the dialog.
                        if (errorCount < MAXCOUNT) {
                            errorCount++;
                        } else {

                            displayProgressDialog(R.string.logon_error);
                            Message msg = mHandler.obtainMessage(LogonProcessor.HIDE_DIALOG);
                            mHandler.sendMessageDelayed(msg, 10000L);
                        }
                        return;
                    } else {

                        if (!mAccount.trim().equals("") && !mPassword.trim().equals("")) {
                            // A new LogonProcessor is created for each attempt and given mHandler,
                            // so its result codes land in the switch above.
                            processor = new LogonProcessor(mHandler);
                            processor.logon(mAccount, mPassword);
                            displayProgressDialog(R.string.show_logon);

                        }
                    }
                }
            }
        });

        // 注册监听
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载注册界面
                View view = inflater.inflate(R.layout.activity_register, null);
                // "注册"window
                registerPopuWindow = new RegisterPopuWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT, true, null, mHandler);
                registerPopuWindow.initPopuWindow();
                registerPopuWindow.show(view, Gravity.TOP, 0, 0);
            }
        });
        btnRegister.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key code is tested, not the action, so both the down and up events of
                // LEFT are consumed while focus moves from register to OK. Every other key gets
                // default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    btnRegister.clearFocus();
                    btnOk.setFocusable(true);
                    btnOk.requestFocus();
                    return true;
                }
                // 其他按键不处理
                return false;
            }
        });

    }

    /**
     * 在指定的根视图左上角显示
     * 
     * @param rootViewGroup
     */
    public void show(ViewGroup rootViewGroup) {
        // Anchors the window to the top-left corner of the given root with no offset.
        show(rootViewGroup, Gravity.TOP | Gravity.LEFT, 0, 0);
    }

    /**
     * Returns false, so the window itself consumes no key events.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void loadData() {
        inflater = LayoutInflater.from(getContent());

    }

    /**
     * Only the most recently opened register popup is dismissed, because each register click
     * overwrites the reference.
     */
    @Override
    public void destroy() {
        if (registerPopuWindow != null) {
            registerPopuWindow.dismiss();
        }
    }

}
