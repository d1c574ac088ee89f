/*
 * Second step of phone registration: the user types the SMS code sent to the number in registerId,
 * and the code is checked and the account registered. onCreate reads registerId and password from
 * the Intent extras, builds the views, creates the processors and starts a 60-second countdown
 * that locks the resend button. Both processors report to mHandler. On registration success,
 * mHandler posts a statistics request and, 3000 ms later, sends message 100 to mLogonHandler.
 * mLogonHandler saves the credentials, logs in through LogonProcessor, broadcasts the outcome and
 * finishes the activity.
 */
package com.mivaro.tv.ebuy.ui.logon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.logon.IdentifyCodeProcessor;
import com.mivaro.tv.ebuy.logical.logon.LogonProcessor;
import com.mivaro.tv.ebuy.logical.logon.RegisterProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.request.json.statistics.RegisterStatisticsRequest;
import com.mivaro.tv.ebuy.utils.LogonUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.Map;

/**
 *   当前类注释:手机注册---短信验证码校验
 */
public class IdentifyCodeActivity extends SuningEBuyActivity {
    //发送验证码。
    private TextView tvSendCheckCode;
    private Button btnSendCheckCode;
    /**
     * Label beside the code input; only its text size is set here.
     */
    private TextView tvCheckCode;
    private EditText etCellPhoneOfValidateCode;
    //手机验证码
    private String mCellPhoneOfValidateCode;
    //注册
    private Button btnRegister;
    /**
     * Validates the entered code; its results arrive on mHandler.
     */
    private IdentifyCodeProcessor mIdentifyCodeProcessor;
    /**
     * Asks for a new SMS code; its results also arrive on mHandler.
     */
    private RegisterProcessor mRegisterProcessor;
    private Bundle mbundle;
    /**
     * Account name and password from the previous step; reused unchanged for the automatic login
     * after registration.
     */
    private String registerId;
    private String password;
    /**
     * The private "logonInfo" preferences; written only by mLogonHandler's case 100.
     */
    private SharedPreferences settings;
    //默认的发送时间为60s
    private int timeMeter = 60;
    /**
     * Created during field initialisation on the UI thread, so updateThread runs there and may
     * touch the views directly.
     */
    private Handler nhandler = new Handler();
    private TextView tvTel;
    //是否到达短信发送的最大次数
    private boolean isOutOfMaxSendCount;
    private ImageView imgTel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logon_identify_code);
        // Requires the launching Intent to carry extras; mbundle is used without a null check.
        mbundle = getIntent().getExtras();
        registerId = mbundle.getString("registerId");
        password = mbundle.getString("password");
        //初始化界面控件
        initHolder();
        //注册监听
        registerListener();
        //初始化逻辑数据
        initData();
        //标题样式显示
        setSubPageTitleWithBitmap(getResources().getString(R.string.identify_check_code_en),
                getResources().getString(R.string.identify_check_code),
                R.drawable.login_title_image);
        // The countdown starts as soon as the screen opens, so resend is locked for the first 60
        // seconds.
        sendIdCheck();
    }
    
    /**
     * 初始化界面控件
     */
    private void initHolder()
    {
        // Sizes are design values passed through TextUtil.formateTextSize with an axis tag, e.g.
        // 325 x 95 for the register button.
        LayoutParams params = new LayoutParams(TextUtil.formateTextSize(325, "WIDTH"),
                TextUtil.formateTextSize(95, "HEIGHT"));
        LayoutParams params1 = new LayoutParams(TextUtil.formateTextSize(220, "WIDTH"),
                TextUtil.formateTextSize(80, "HEIGHT"));
        LayoutParams params2 = new LayoutParams(TextUtil.formateTextSize(520, "WIDTH"),
                TextUtil.formateTextSize(80, "HEIGHT"));
        LayoutParams params3 = new LayoutParams(TextUtil.formateTextSize(520, "WIDTH"),
                LayoutParams.WRAP_CONTENT);
        LayoutParams params6 = new LayoutParams(TextUtil.formateTextSize(22, "WIDTH"),
                TextUtil.formateTextSize(35, "HEIGHT"));
        
        // Phone icon: left margin 40 and bottom margin 15, both scaled the same way.
        params6.setMargins(TextUtil.formateTextSize(40, "WIDTH"),
                0,
                0,
                TextUtil.formateTextSize(15, "HEIGHT"));
        LayoutParams params7 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params7.setMargins(0,
                0,
                0,
                TextUtil.formateTextSize(15, "HEIGHT"));
        tvSendCheckCode = (TextView) findViewById(R.id.tvSendCheckCode);
        btnSendCheckCode = (Button) findViewById(R.id.btnSendCheckCode);
        tvCheckCode = (TextView) findViewById(R.id.tvCheckCode);
        etCellPhoneOfValidateCode = (EditText) findViewById(R.id.etCheckCode);
        btnRegister = (Button) findViewById(R.id.btn_register_submit);
        tvSendCheckCode.setTextSize(TextUtil.formateTextSize(36));
        tvSendCheckCode.setLayoutParams(params3);
        
        btnSendCheckCode.setTextSize(TextUtil.formateTextSize(36));
        btnSendCheckCode.setLayoutParams(params1);
        
        tvCheckCode.setTextSize(TextUtil.formateTextSize(48));
        etCellPhoneOfValidateCode.setTextSize(TextUtil.formateTextSize(48));
        etCellPhoneOfValidateCode.setLayoutParams(params2);
        btnRegister.setTextSize(TextUtil.formateTextSize(36));
        btnRegister.setLayoutParams(params);
        imgTel = (ImageView) findViewById(R.id.imgTel);
        imgTel.setLayoutParams(params6);
        tvTel = (TextView) findViewById(R.id.tvTel);
        tvTel.setLayoutParams(params7);
        tvTel.setTextSize(TextUtil.formateTextSize(36));
    }
    
    /**
     * 注册监听事件
     */
    private void registerListener()
    {
        // Resend asks RegisterProcessor for a new code, then restarts the countdown, which makes
        // the button unclickable again until it ends.
        btnSendCheckCode.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mRegisterProcessor.register();
                sendIdCheck();
            }
        });
        btnRegister.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order (empty, then the LogonUtils.matcherCheckCode format), and
                // each failure returns after a toast without a request.
                mCellPhoneOfValidateCode = etCellPhoneOfValidateCode.getText().toString();
                
                if (TextUtils.isEmpty(mCellPhoneOfValidateCode))
                {
                    displayToast("请输入短信验证码！");
                    return;
                }
                else if (!LogonUtils.matcherCheckCode(mCellPhoneOfValidateCode))
                {
                    displayToast("短信验证码格式错误，请重新输入！");
                    return;
                }
                else
                {
                    if (null != mIdentifyCodeProcessor)
                    {
                        // The progress dialog shown here is hidden by whichever mHandler case
                        // answers.
                        displayProgressDialog(R.string.show_processoring);
                        mIdentifyCodeProcessor.setValidateCode(mCellPhoneOfValidateCode);
                    }
                }
                
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /** 
     * 初始化逻辑相关数据
     */
    private void initData()
    {
        // Both processors share one handler, so the message codes in mHandler's switch must not
        // collide.
        mIdentifyCodeProcessor = new IdentifyCodeProcessor(mHandler);
        mRegisterProcessor = new RegisterProcessor(mHandler);
        settings = getSharedPreferences("logonInfo", MODE_PRIVATE);
    }
    
    private void sendIdCheck()
    {
        // Reset before posting so every start counts down from a full 60.
        timeMeter = 60;
        nhandler.post(updateThread);
        btnSendCheckCode.setClickable(false);
        btnSendCheckCode.setFocusable(false);
        etCellPhoneOfValidateCode.requestFocus();
        btnSendCheckCode.setBackgroundResource(R.drawable.button_160x80_1);
    }
    
    /**
     * Each run shows timeMeter, decrements it and reposts itself 1000 ms later while it is above
     * zero. Starting at 60 it shows 60 down to 1; the 61st run, about 60 s in, takes the else
     * branch.
     */
    Runnable updateThread = new Runnable()
    {
        @Override
        public void run()
        {
            if (timeMeter > 0 && nhandler != null)
            {
                nhandler.postDelayed(updateThread, 1000);
                btnSendCheckCode.setText(timeMeter + "");
                timeMeter--;
            }
            else
            {
                // Restored so the next sendIdCheck or later run starts from 60.
                timeMeter = 60;
                // When the send limit is flagged, only the label is restored; the button stays
                // unclickable with the disabled background.
                if (isOutOfMaxSendCount)
                {
                    btnSendCheckCode.setText("获取验证码");
                }
                else
                {
                    btnSendCheckCode.setClickable(true);
                    btnSendCheckCode.setFocusable(true);
                    btnSendCheckCode.setText("获取验证码");
                    btnSendCheckCode.setBackgroundResource(R.drawable.identifying_code);
                }
            }
        }
    };
    
    /**
     * Receives both the delayed message 100 from mHandler and the results of the LogonProcessor it
     * creates.
     */
    private final Handler mLogonHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 100:
                {
                    //进行自动登录
                    displayProgressDialog(R.string.show_logon);
                    // Credentials and the remember and auto-logon flags are committed before the
                    // login is attempted, so they stay stored even if the login fails.
                    final Editor editor = settings.edit();
                    editor.putBoolean("isRemember", true);
                    editor.putString("logonAccount", registerId);
                    editor.putString("logonPwd", password);
                    editor.putBoolean("isAutoLogon", true);
                    //将注册信息存储
                    editor.commit();
                    // `this` here is the handler itself, so LogonProcessor's AUTO_LOGON_SUCCESS
                    // and error messages come back to this switch.
                    final LogonProcessor processor = new LogonProcessor(this);
                    processor.logon(registerId, password);
                    break;
                }
                case LogonProcessor.AUTO_LOGON_SUCCESS:
                {
                    hideProgressDialog();
                    displayToast(R.string.autoLoginSuccess);
                    Intent ebuyIntent = new Intent();
                    // Both outcomes broadcast an action string and finish; success asks for
                    // "start_activity_person".
                    ebuyIntent.setAction("start_activity_person");
                    sendBroadcast(ebuyIntent);
                    finish();
                    break;
                }
                // Both login failures close this screen and ask for "start_activity_login"
                // instead.
                case LogonProcessor.AUTO_LOGON_ERROR:
                case LogonProcessor.LOGIN_ERROR_OTHER:
                {
                    hideProgressDialog();
                    displayToast(R.string.auto_failure);
                    Intent ebuyIntent = new Intent();
                    ebuyIntent.setAction("start_activity_login");
                    sendBroadcast(ebuyIntent);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
    
    /**
     * Handles results from IdentifyCodeProcessor and RegisterProcessor, plus code 1000.
     */
    private final Handler mHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg)
        {
            // Unchecked cast; msg.obj is read as parsed JSON keyed by field name, such as
            // "errorMessage".
            Map<String, JSONDataHolder> jsonParcel = (Map<String, JSONDataHolder>) msg.obj;
            switch (msg.what)
            {
            //注册成功
                case IdentifyCodeProcessor.REGISTER_SUCCESS:
                    hideProgressDialog();
                    // Customer type defaults to "G" and becomes "R" when a "userBean" is present
                    // in the bean store.
                    String custType = "G";
                    final UserBean userBean = (UserBean) SuningEBuyConfig.getInstance()
                            .getBeanStore()
                            .getBean("userBean");
                    if (null != userBean)
                    {
                        custType = "R";
                    }
                    // Statistics request with conversationId, custType, an empty field and
                    // registerId; posted without waiting for its result.
                    final RegisterStatisticsRequest rSRequest = new RegisterStatisticsRequest(IdentifyCodeActivity.this,
                            SuningEBuyApplication.getInstance().conversationId,
                            custType,
                            "",
                            registerId);
                    rSRequest.httpPost();
                    displayToast(R.string.show_reg_suc_msg);
                    // Message 100 goes to mLogonHandler, not this handler, and starts the
                    // automatic login 3000 ms after the success toast.
                    mLogonHandler.sendEmptyMessageDelayed(100, 3000);
                    break;
                // Shows the server's errorMessage in an alert dialog.
                case IdentifyCodeProcessor.REGISTER_FAILER:
                    hideProgressDialog();
                    displayAlertMessage(getResources().getString(R.string.dialog_title),
                            jsonParcel.get("errorMessage").getString());
                    break;
                // Code 1000 shows a fixed network-connection error alert.
                case 1000:
                    hideProgressDialog();
                    displayAlertMessage(getResources().getString(R.string.dialog_title),
                            "网络连接错误");
                    break;
                //显示服务端返回的错误信息
                case RegisterProcessor.MSG_CHECK_CODE_FAIL:
                    hideProgressDialog();
                    // The toast is shown only when a parsed reply came with the message.
                    if (jsonParcel != null)
                    {
                        displayToast(jsonParcel.get("errorMessage").getString());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
