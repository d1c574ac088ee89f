/*
 * Login form for an account and password, plus a verification code once a login has failed.
 * onCreate looks up the views, scales the layout with the code rows hidden, binds focus and click
 * listeners, then sets up the inputs. A login click first runs validateInput, then starts a
 * LoginTask with the trimmed fields, the requestId and verifyListener. The listener clears the
 * password when the task finishes. On a true status it counts a failure, shows the code rows and
 * fetches a new code image. One requestId, made per activity instance, is shared by every code
 * image load and login task, so an image and the login that follows carry the same id.
 */
package com.mivaro.tv.ebuy.ui.login;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.LoginTask;
import com.mivaro.tv.ebuy.ui.task.LogonImageTask;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.StateCallback;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.UUID;

public class LoginNoAccountActivity extends BaseActivity {

    /**
     * 账户输入框
     */
    private EditText accountInput;

    /**
     * 密码输入框
     */
    private EditText passwordInput;

    /**
     * 验证码输入框
     */
    private EditText codeInput;

    /**
     * 登录按钮布局
     */
    private RelativeLayout loginLayout;

    /**
     * 输入验证码布局
     */
    private RelativeLayout inputCodeLayout;

    /**
     * 显示验证码布局
     */
    private RelativeLayout showCodeLayout;

    /**
     * 验证码图片
     */
    private ImageView codeImage;

    /**
     * 加载等待提示
     */
    private LoadingView verifyHelper;

    private int verifyAttempts = 0;

    /**
     * 登录失败次数
     */
    private int loginFailCount = 0;

    /**
     * 生成新的requestId
     */
    private String requestId = UUID.randomUUID().toString();

    /**
     * 登录结果回调
     */
    private StateCallback verifyListener = new StateCallback() {
        @Override
        public void onFinish() {

            // The password is cleared whenever the task reports that it finished, whatever the
            // result.
            passwordInput.setText("");
        }

        @Override
        public void onStatusChanged(boolean b) {

            // A true status counts as a failed login. For example, the first failure sets
            // loginFailCount to 1, shows the code rows, loads a new image and empties the code
            // field, so the next submit must include a code.
            if (b) {

                loginFailCount++;

                setCodeVisible(true);

                // Uses the same requestId that the next LoginTask will send.
                new LogonImageTask(codeImage, requestId, verifyHelper).execute();
                codeInput.setText("");
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {

        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginLayout = (RelativeLayout) findViewById(R.id.rl_login_layout);
        showCodeLayout = (RelativeLayout) findViewById(R.id.rl_show_verification_code);
        inputCodeLayout = (RelativeLayout) findViewById(R.id.rl_input_verification_code);
        codeImage = (ImageView) findViewById(R.id.btn_show_verification_code);
        codeInput = (EditText) findViewById(R.id.et_verification_code);
        // The loading indicator is attached to the root layout and shared by the image and login
        // tasks.
        verifyHelper = new LoadingView(this, (RelativeLayout) findViewById(R.id.my_root));
    }

    /**
     * 控件布局
     */
    private void initLayout() {

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.my_root);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_all_category)));

        TextView loginHint = (TextView) findViewById(R.id.tv_login_des);
        setScaledTextSize(48, loginHint);
        layoutViewMargins(440, Integer.MIN_VALUE, 180, Integer.MIN_VALUE, findViewById(R.id.tv_login_des));

        // account
        layoutViewMargins(420, Integer.MIN_VALUE, 260, Integer.MIN_VALUE, findViewById(R.id.rl_account));
        layoutView(800, 100, accountInput);
        // The left padding of 100 leaves room for the 55-wide icon placed at left margin 25 (25 +
        // 55 = 80).
        layoutViewWithPadding(100, 0, 0, 0, accountInput);
        setScaledTextSize(40, accountInput);
        layoutView(55, 60, findViewById(R.id.iv_account_icon));
        layoutViewMargins(25, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.iv_account_icon));

        // password
        layoutViewMargins(440, Integer.MIN_VALUE, 400, Integer.MIN_VALUE, findViewById(R.id.rl_password));
        layoutView(800, 100, passwordInput);
        layoutViewWithPadding(100, 0, 0, 0, passwordInput);
        setScaledTextSize(40, passwordInput);
        layoutView(55, 60, findViewById(R.id.iv_password_icon));
        layoutViewMargins(25, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, findViewById(R.id.iv_password_icon));

        // login button
        layoutViewMargins(1240, Integer.MIN_VALUE, 260, Integer.MIN_VALUE, loginLayout);
        layoutView(220, 220, findViewById(R.id.btn_login));
        setScaledTextSize(48, (TextView) findViewById(R.id.btn_login));

        // show verification code button
        layoutViewMargins(420, Integer.MIN_VALUE, 500, Integer.MIN_VALUE, showCodeLayout);
        layoutView(290, 100, findViewById(R.id.btn_show_verification_code));

        // input verification code
        layoutViewMargins(750, Integer.MIN_VALUE, 520, Integer.MIN_VALUE, findViewById(R.id.rl_input_verification_code));
        layoutView(490, 100, codeInput);
        setScaledTextSize(40, codeInput);
        // The code field has no icon, so its left padding is only 30.
        layoutViewWithPadding(30, 0, 0, 0, codeInput);

        // hide verification code by default
        setCodeVisible(false);
    }

    /**
     * 添加控件监听
     */
    private void bindListeners() {

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus swaps the account row background between highlighted and normal.
                if (b) {
                    ((RelativeLayout) findViewById(R.id.rl_account)).setBackgroundResource(R.drawable.bg_light_login);
                } else {
                    ((RelativeLayout) findViewById(R.id.rl_account)).setBackgroundResource(R.drawable.input_top_normal);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Focus moves the password row to 420/380 from its initial 440/400 and
                    // highlights it.
                    layoutViewMargins(420, Integer.MIN_VALUE, 380, Integer.MIN_VALUE, findViewById(R.id.rl_password));
                    ((RelativeLayout) findViewById(R.id.rl_password)).setBackgroundResource(R.drawable.bg_light_login);
                } else {
                    ((RelativeLayout) findViewById(R.id.rl_password)).setBackgroundResource(R.drawable.input_top_normal);
                }
            }
        });

        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Focus moves the code row to 730/500 from its initial 750/520 and highlights
                    // it.
                    layoutViewMargins(730, Integer.MIN_VALUE, 500, Integer.MIN_VALUE, findViewById(R.id.rl_input_verification_code));
                    ((RelativeLayout) findViewById(R.id.rl_input_verification_code)).setBackgroundResource(R.drawable.bg_light_login);
                } else {
                    ((RelativeLayout) findViewById(R.id.rl_input_verification_code)).setBackgroundResource(R.drawable.input_top_normal);
                }
            }
        });

        showCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // load verification code image
                new LogonImageTask(codeImage, requestId, verifyHelper).execute();
            }
        });

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateInput may also show or hide the code rows and move focus. When it fails,
                // only a debug line is logged and no task starts.
                if (validateInput()) {

                    String username = accountInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();

                    // Before any failure the code is sent as typed, even if empty, because
                    // validateInput checks it only when loginFailCount is above zero.
                    LoginTask loginTask = new LoginTask(username, password, codeInput.getText().toString().trim(),
                            LoginNoAccountActivity.this, requestId, verifyListener, verifyHelper);
                    loginTask.execute();
                } else {
                    Logger.debug("本地验证失败");
                }
            }
        });
    }

    /**
     * 配置输入框
     */
    private void setupInputs() {

        setupView(accountInput);
        setupView(passwordInput);
        setupView(codeInput);

        setupView(accountInput);
    }

    public void setCodeVisible(boolean b) {
        // GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
        int visibility = b ? View.VISIBLE : View.GONE;
        showCodeLayout.setVisibility(visibility);
        inputCodeLayout.setVisibility(visibility);
    }

    /**
     * Checks the fields in order: account, then password, then the code only after a failure. The
     * first empty field gets a toast and focus, and the method returns false. Text is trimmed
     * first, so whitespace alone counts as empty. As a side effect it shows the code rows when
     * loginFailCount is above zero and hides them otherwise.
     */
    public boolean validateInput() {

        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShortRes(R.string.error_name);
            accountInput.setFocusable(true);
            accountInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortRes(R.string.error_pwd);
            passwordInput.setFocusable(true);
            passwordInput.requestFocus();
            return false;
        } else if (loginFailCount > 0) {

            setCodeVisible(true);

            if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                ToastUtil.showShortRes(R.string.error_verify_code);
                // Focus goes to the code image area, not to the code input field.
                showCodeLayout.setFocusable(true);
                showCodeLayout.requestFocus();
                return false;
            }
        } else {
            setCodeVisible(false);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, and initViews must run before initLayout and
        // bindListeners, because both use the looked-up fields; initLayout also calls
        // setCodeVisible on them.
        setContentView(R.layout.activity_no_account);
        initViews();
        initLayout();
        bindListeners();
        setupInputs();
    }
}
