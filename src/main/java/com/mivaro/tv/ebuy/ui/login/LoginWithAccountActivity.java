/*
 * Shows an account login screen for a user name passed in by the launching intent, taking a
 * password and, once a login has failed, a captcha code. onCreate reads the intent extras, then
 * binds views, scales the layout, attaches listeners, starts the avatar load and sets up the
 * editors, in that order. Clicking the login area runs validateInput and, if it passes, starts a
 * LoginTask with the typed values, the shared requestId and loginCallback. The callback counts
 * failures in failedAttempts, which validateInput then uses to decide whether a captcha code is
 * required. The captcha image fetch and the login request use the same requestId for the whole
 * life of the activity.
 */
package com.mivaro.tv.ebuy.ui.login;

import android.graphics.Bitmap;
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
import com.mivaro.tv.ebuy.ui.task.LogonImageTask;
import com.mivaro.tv.ebuy.ui.task.LoginTask;
import com.mivaro.tv.ebuy.util.AvatarHelper;
import com.mivaro.tv.ebuy.util.StateCallback;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.UUID;

/**
 * <p>
 * Title: LoginWithAccountActivity.java
 * </p>
 * <p>
 * Description: 账户登陆界面
 * </p>
 *
 */
public class LoginWithAccountActivity extends BaseActivity {
    /**
     * Clickable container around the login button; its click listener is the one that starts a
     * login.
     */
    private RelativeLayout loginLayout;
    /** 密码输入框 */
    private EditText passwordInput;
    /** 用户名 */
    private TextView userNameText;
    /** 显示验证码布局 */
    private RelativeLayout captchaShowLayout;
    /** 输入验证码布局 */
    private RelativeLayout captchaInputLayout;
    /** 验证码图片显示 */
    private ImageView captchaImage;
    /** 输入验证码框 */
    private EditText verifyCodeInput;
    /** 图片*/
    private Bitmap bitmap;

    /** 用户名 */
    private String loginName = "";
    /** 用户账号 */
    private String custNum = "";
    /** 密码 */
    private String password = "";
    /** 登陆失败次数 */
    private int failedAttempts = 0;
    /** 用于刷新验证码图片 */
    private String requestId = UUID.randomUUID().toString();

    /**
     * Loading indicator over the root layout, handed to every LoginTask and LogonImageTask so they
     * can show progress on this screen.
     */
    private LoadingView loadingHelper;

    /**
     * 加载头像
     */
    private void loadHeadPic() {
        // Uses custNum, which onCreate reads from the intent, so this must run after the extras
        // are read.
        AvatarHelper.AvatarLoadTask avatarLoadTask = new AvatarHelper.AvatarLoadTask((ImageView) this.findViewById(R.id.iv_head_pic), custNum);
        avatarLoadTask.execute();
    }

    /**
     * Looks up the views into fields; must run before layoutViews and bindListeners, which use
     * these fields.
     */
    private void bindViews() {
        passwordInput = (EditText) this.findViewById(R.id.et_password);
        loginLayout = (RelativeLayout) this.findViewById(R.id.rl_login_layout);
        userNameText = (TextView) this.findViewById(R.id.tv_user_name);
        // The user name is shown here and later read back from this TextView by validateInput and
        // the login click, so the intent extra is its only source.
        userNameText.setText(loginName);
        captchaShowLayout = (RelativeLayout) this.findViewById(R.id.rl_show_verification_code);
        captchaInputLayout = (RelativeLayout) this.findViewById(R.id.rl_input_verification_code);
        captchaImage = (ImageView) this.findViewById(R.id.btn_show_verification_code);
        verifyCodeInput = (EditText) this.findViewById(R.id.et_verification_code);

        loadingHelper = new LoadingView(this, (RelativeLayout) this.findViewById(R.id.my_root));
    }

    /**
     * Applies background, margins, sizes and text sizes to each widget, with the base class doing
     * the scaling.
     */
    private void layoutViews() {
        ((RelativeLayout)this.findViewById(R.id.my_root)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_all_category)));

        //提示
        setScaledTextSize(48.0F, (TextView) this.findViewById(R.id.tv_login_des));
        // Integer.MIN_VALUE is passed for sides that layoutViewMargins should leave unchanged; the
        // other numbers are layout sizes that the base class scales.
        layoutViewMargins(240, Integer.MIN_VALUE, 180, Integer.MIN_VALUE, this.findViewById(R.id.tv_login_des));

        layoutViewMargins(260, Integer.MIN_VALUE, 310, Integer.MIN_VALUE, findViewById(R.id.ll_user));
        layoutView(250, Integer.MIN_VALUE, findViewById(R.id.ll_user));
        layoutView(180, 180, findViewById(R.id.iv_head_pic));
        layoutView(200, 200, findViewById(R.id.iv_default_head_pic));

        //用户名
        setScaledTextSize(36.0F, (TextView) this.findViewById(R.id.tv_user_name));
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 18, Integer.MIN_VALUE, this.findViewById(R.id.tv_user_name));

        //密码
        layoutViewMargins(540, Integer.MIN_VALUE, 355, Integer.MIN_VALUE, this.findViewById(R.id.rl_password));
        layoutView(800, 100, this.passwordInput);
        layoutViewWithPadding(100, 0, 0, 0, this.passwordInput);

        setScaledTextSize(40.0F, this.passwordInput);

        layoutView(55, 60, this.findViewById(R.id.iv_password_icon));
        layoutViewMargins(25, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, this.findViewById(R.id.iv_password_icon));

        //登陆按钮
        layoutViewMargins(1360, Integer.MIN_VALUE, 355, Integer.MIN_VALUE, this.loginLayout);
        layoutView(220, 100, this.findViewById(R.id.btn_login));
        setScaledTextSize(48.0F, (TextView) this.findViewById(R.id.btn_login));

        //显示验证码
        layoutViewMargins(540, Integer.MIN_VALUE, 475, Integer.MIN_VALUE, this.captchaShowLayout);
        layoutView(290, 100, this.findViewById(R.id.btn_show_verification_code));

        //输入验证码
        layoutViewMargins(850, Integer.MIN_VALUE, 475, Integer.MIN_VALUE, this.findViewById(R.id.rl_input_verification_code));
        layoutView(490, 100, verifyCodeInput);
        setScaledTextSize(40.0F, this.verifyCodeInput);
        layoutViewWithPadding(30, 0, 0, 0, this.verifyCodeInput);

        // The captcha rows start hidden and are shown only after a failure is counted.
        setCaptchaVisible(false);
    }

    private void bindListeners() {
        // Swaps the password box background to the highlighted one while it has focus, and back
        // when focus leaves.
        this.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((RelativeLayout) findViewById(R.id.rl_password)).setBackgroundResource(R.drawable.bg_light_login);
                } else {
                    ((RelativeLayout) findViewById(R.id.rl_password)).setBackgroundResource(R.drawable.input_top_normal);
                }
            }
        });

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local checks come first; if they fail, only a debug line is logged and no
                // request is sent.
                if (validateInput()) {
                    String name = userNameText.getText().toString().trim();
                    String pwd = passwordInput.getText().toString().trim();

                    // The captcha text is passed even while the captcha rows are hidden; on a
                    // first attempt it is whatever the field holds.
                    LoginTask loginTask = new LoginTask(name, pwd, verifyCodeInput.getText().toString().trim(), LoginWithAccountActivity.this,
                            requestId, loginCallback, loadingHelper);
                    loginTask.execute();
                } else {
                    com.mivaro.tv.ebuy.util.Logger.debug("本地验证失败");
                }
            }
        });

        // Same focus highlight as the password box, and on gaining focus the row's margins are
        // applied again.
        this.verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutViewMargins(850, Integer.MIN_VALUE, 475, Integer.MIN_VALUE, findViewById(R.id.rl_input_verification_code));
                    ((RelativeLayout) findViewById(R.id.rl_input_verification_code)).setBackgroundResource(R.drawable.bg_light_login);
                } else {
                    ((RelativeLayout) findViewById(R.id.rl_input_verification_code)).setBackgroundResource(R.drawable.input_top_normal);
                }
            }
        });

        this.captchaShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual captcha refresh, using the same requestId as LoginTask so the shown image
                // belongs to the id sent with the login.
                LogonImageTask logonImageTask = new LogonImageTask(captchaImage, requestId, loadingHelper);
                logonImageTask.execute();
            }
        });
    }

    private void setupEditors() {
        setupView(this.passwordInput);
        setupView(this.verifyCodeInput);

        this.setupView(this.passwordInput);

    }

    /**
     * Recycles only when a bitmap is held and has not been recycled already.
     */
    private void recycleBitmap() {
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Shows or hides both captcha rows together; GONE rather than INVISIBLE, so hidden rows take
     * no layout space.
     */
    public void setCaptchaVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        captchaShowLayout.setVisibility(visibility);
        captchaInputLayout.setVisibility(visibility);
    }

    /** 登陆回调 */
    StateCallback loginCallback = new StateCallback() {
        @Override
        public void onFinish() {
            // Clears the password after each login attempt, so every retry needs it typed again.
            passwordInput.setText("");
        }

        @Override
        public void onStatusChanged(boolean status) {
            // A true status is counted as one failure: it raises failedAttempts, shows the captcha
            // rows, fetches a new image with the same requestId and clears the old code, so the
            // next validateInput demands a fresh code.
            if (status) {
                failedAttempts += 1;

                setCaptchaVisible(true);

                LogonImageTask logonImageTask = new LogonImageTask(captchaImage, requestId, loadingHelper);
                logonImageTask.execute();

                verifyCodeInput.setText("");
            }
        }
    };

    /**
     * 检测输入
     * @return 若验证码需要，则验证码不为空，并且用户名与密码不为空 返回真，否则为假
     */
    public boolean validateInput() {
        // The name comes from the TextView filled from the intent, not from an editable field.
        String name = userNameText.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();

        // The name cannot be edited on this screen, so on an empty name focus still goes to the
        // password box.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortRes(R.string.error_name);
            this.passwordInput.setFocusable(true);
            this.passwordInput.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortRes(R.string.error_pwd);
            this.passwordInput.setFocusable(true);
            this.passwordInput.requestFocus();
            return false;
        }

        // Example: on the first click failedAttempts is 0, so the captcha rows are hidden and a
        // filled name and password return true; after one true status it is 1, so an empty code
        // shows error_verify_code and moves focus to the captcha image row.
        if (failedAttempts > 0) {
            setCaptchaVisible(true);

            String verifyCode = verifyCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showShortRes(R.string.error_verify_code);
                this.captchaShowLayout.setFocusable(true);
                this.captchaShowLayout.requestFocus();
                return false;
            }

        } else {
            setCaptchaVisible(false);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, replacing the empty-string defaults.
        loginName = this.getIntent().getStringExtra("LoginName");
        custNum = this.getIntent().getStringExtra("custNum");
        password = this.getIntent().getStringExtra("password");

        // Must come before bindViews, because findViewById needs the inflated layout.
        this.setContentView(R.layout.activity_with_account);

        this.bindViews();
        this.layoutViews();
        this.bindListeners();
        this.loadHeadPic();
        this.setupEditors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the held bitmap after the base class teardown.
        recycleBitmap();
    }
}
