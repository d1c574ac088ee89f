/*
 * Runs the registration screen. It sizes and binds the input views, validates the account,
 * password and confirmation on submit, and hands valid input to a RegisterProcessor whose results
 * come back through mHandler. On the check-code success message it starts IdentifyCodeActivity
 * with the three entered strings, while failures show a toast or an alert. Back and left keys
 * become broadcasts instead of reaching normal key handling. The views, listener and processor are
 * set up in a fixed order in onCreate.
 */
package com.mivaro.tv.ebuy.ui.logon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.logical.logon.RegisterProcessor;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.utils.LogonUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * Extends the app's base activity, which supplies displayToast, displayProgressDialog,
 * displayAlertMessage and setSubPageTitleWithBitmap.
 */
public class RegisterActivity extends SuningEBuyActivity {

    private RegisterProcessor processor;

    /**
     * Holds the last submitted values. mHandler forwards them to IdentifyCodeActivity, so they
     * must still be set when the success message arrives.
     */
    private String registerId;

    private String password;

    private String repassword;

    private EditText etAccount;

    private EditText etPassword;

    private EditText passwordVerify;

    private Button registerSubmit;

    /**
     * Never reassigned in this class, so register always receives this initial value.
     */
    private String checkCode = "";

    private TextView nameView;

    private TextView rePasswordView;

    private TextView passwordView;

    private ImageView imgTel;

    private TextView tvTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views by id, and init must run before
        // registerListener attaches to registerSubmit.
        setContentView(R.layout.activity_register);
        init();
        registerListener();
        // The processor is created after the listener is attached, which is enough because a click
        // can only be handled after onCreate returns.
        initData();
        // 设置头title
        setSubPageTitleWithBitmap(getResources().getString(R.string.register_en), getResources().getString(R.string.register),
                R.drawable.login_title_image);
    }

    private void init() {
        // Design sizes go through TextUtil.formateTextSize with WIDTH or HEIGHT before becoming
        // layout params. The three labels share NameViewParams and the three inputs share
        // EditParams, so they line up in columns.
        LinearLayout.LayoutParams SubmitParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize(370,
                "WIDTH"), TextUtil.formateTextSize(95, "HEIGHT"));

        LinearLayout.LayoutParams NameViewParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize(240,
                "WIDTH"), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams EditParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize(520, "WIDTH"),
                TextUtil.formateTextSize(80, "HEIGHT"));
        EditParams.setMargins(TextUtil.formateTextSize(10, "WIDTH"), 0, 0, 0);
        LinearLayout.LayoutParams VerifyParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize(340, "WIDTH"),
                TextUtil.formateTextSize(80, "HEIGHT"));

        VerifyParams.setMargins(TextUtil.formateTextSize(10, "WIDTH"), 0, 0, 0);
        LinearLayout.LayoutParams GetCodeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        GetCodeParams.setMargins(TextUtil.formateTextSize(240, "WIDTH"), 0, 0, 0);
        LinearLayout.LayoutParams CodeParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize(170, "WIDTH"),
                TextUtil.formateTextSize(80, "HEIGHT"));
        CodeParams.setMargins(TextUtil.formateTextSize(10, "WIDTH"), 0, 0, 0);

        LinearLayout.LayoutParams TelParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TelParams2.setMargins(0, 0, 0, TextUtil.formateTextSize(15, "HEIGHT"));

        LinearLayout.LayoutParams TelParams = new LinearLayout.LayoutParams(TextUtil.formateTextSize(22,
                "WIDTH"), TextUtil.formateTextSize(35, "HEIGHT"));
        TelParams.setMargins(TextUtil.formateTextSize(40, "WIDTH"), 0, 0, TextUtil.formateTextSize(15,
                "HEIGHT"));

        nameView = (TextView) findViewById(R.id.register_username_laber);
        passwordView = (TextView) findViewById(R.id.register_password_laber);
        rePasswordView = (TextView) findViewById(R.id.register_check_laber);

        nameView.setTextSize(TextUtil.formateTextSize(48));
        nameView.setLayoutParams(NameViewParams);

        passwordView.setTextSize(TextUtil.formateTextSize(48));
        passwordView.setLayoutParams(NameViewParams);

        rePasswordView.setTextSize(TextUtil.formateTextSize(48));
        rePasswordView.setLayoutParams(NameViewParams);

        etAccount = (EditText) findViewById(R.id.register_account);
        etPassword = (EditText) findViewById(R.id.register_password);
        // passwordVerify is the confirmation field, read as repassword on submit.
        passwordVerify = (EditText) findViewById(R.id.register_check_code_text);

        etAccount.setTextSize(TextUtil.formateTextSize(48));
        etAccount.setLayoutParams(EditParams);

        etPassword.setTextSize(TextUtil.formateTextSize(48));
        etPassword.setLayoutParams(EditParams);

        passwordVerify.setTextSize(TextUtil.formateTextSize(48));
        passwordVerify.setLayoutParams(EditParams);

        registerSubmit = (Button) findViewById(R.id.register_submit);
        registerSubmit.setTextSize(TextUtil.formateTextSize(36));
        registerSubmit.setLayoutParams(SubmitParams);

        imgTel = (ImageView) findViewById(R.id.imgTel);
        imgTel.setLayoutParams(TelParams);
        tvTel = (TextView) findViewById(R.id.tvTel);
        tvTel.setLayoutParams(TelParams2);
        tvTel.setTextSize(TextUtil.formateTextSize(36));

    };

    private void registerListener() {
        registerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerId = etAccount.getText().toString();
                password = etPassword.getText().toString();
                repassword = passwordVerify.getText().toString();

                // Checks run in a fixed order and stop at the first failure: empty account,
                // logon-id format, empty password, password format, empty confirmation, then
                // equality with the password. For example, a valid account whose password and
                // confirmation differ shows password_no_repassrod and sends nothing.
                if (registerId == null || "".equals(registerId)) {
                    displayToast(R.string.phone_number_null);
                } else {
                    boolean matcher = LogonUtils.matcherLogonId(registerId);
                    if (!matcher) {
                        displayToast(R.string.register_account_error);
                        return;
                    }
                    if (password == null || "".equals(password)) {
                        displayToast(R.string.password_null);
                    } else if (!LogonUtils.matcherPassword(password)) {
                        displayToast(R.string.password_error);
                    } else if (repassword == null || "".equals(repassword)) {
                        displayToast(R.string.repassword_null);
                    } else if (!repassword.equals(password)) {
                        displayToast(R.string.password_no_repassrod);
                    } else if (processor != null) {
                        // The progress dialog stays up until mHandler hides it on one of its three
                        // handled result codes.
                        processor.register(registerId, password, repassword, checkCode);
                        displayProgressDialog(R.string.show_processoring);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        processor = new RegisterProcessor(mHandler);
    }

    /**
     * Created when the activity is constructed, so it runs on that thread's Looper. Any message
     * carrying an object is logged before the switch.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                LogX.e("errorRestion", "PersonActivity.msg.what=" + msg.what + "-" + msg.obj.toString());
            }
            switch (msg.what) {
                case RegisterProcessor.MSG_CHECK_CODE_SUCCESS:
                    hideProgressDialog();
                    // Passes the account, password and confirmation under the keys registerId,
                    // password and repassword. This activity is not finished here.
                    Intent intent = new Intent(RegisterActivity.this, IdentifyCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("registerId", registerId);
                    bundle.putString("password", password);
                    bundle.putString("repassword", repassword);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case RegisterProcessor.MSG_CHECK_CODE_FAIL:
                    hideProgressDialog();
                    // The failure object is a map of parsed JSON holders, and the text of its
                    // errorMessage entry is shown as a toast.
                    Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    if (jsonParcel != null) {
                        String errorInfo = jsonParcel.get("errorMessage").getString();
                        displayToast(errorInfo);
                    }
                    break;
                case RegisterProcessor.REGISTER_NETWORK_ERROR:
                    hideProgressDialog();
                    // Unlike the other messages, this alert uses a literal string rather than a
                    // resource.
                    displayAlertMessage(getResources().getString(R.string.dialog_title), "网络连接错误");
                    break;
                default:
                    break;
            }
        };
    };

    // 返回键和左键通过广播通知其他界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches super, so default back handling does not finish the
        // activity. A start_activity_login broadcast is sent instead for a receiver elsewhere.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction("start_activity_login");
            sendBroadcast(intent);
            return true;

            // 按左键发送广播改变焦点
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

            // Left is consumed the same way and announced with a change_focus broadcast.
            Intent intent = new Intent();
            intent.setAction("change_focus");
            sendBroadcast(intent);
            return true;
        }
        // Any key other than back and left goes to the base class.
        return super.onKeyDown(keyCode, event);

    }

}
