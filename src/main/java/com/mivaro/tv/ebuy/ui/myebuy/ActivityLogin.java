package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mivaro.analytics.AnalyticsAgent;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.ApiConfig;
import com.mivaro.tv.ebuy.data.LocationStore;
import com.mivaro.tv.ebuy.data.db.UserDao;
import com.mivaro.tv.ebuy.data.model.User;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.model.MenuItem;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.HistoryAdapter;
import com.mivaro.tv.ebuy.ui.task.RecordTask;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.statistics.LoginModeReporter;
import com.mivaro.tv.ebuy.util.widget.SlidingPageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends BaseActivity {

    int verifyCodeCount = 0;
    Button getCodeButton = null;

    int countdownSeconds = 61;
    int countdown = countdownSeconds;
    boolean showHint = true;

    int mode = 0;
    String pendingUrl = null;

    EditText verifyCodeEdit = null;
    LinearLayout verifyCodeLayout = null;
    ImageView verifyCodeLabel = null;
    LinearLayout verifyCodeLayout1 = null;

    EditText phoneEdit = null;
    EditText nameEdit = null;
    EditText passwordEdit = null;
    String requestId = UUID.randomUUID().toString();

    CheckBox agreementCheck = null;

    SlidingPageView slidingPage;

    private String versionName = "1.0";

    SuningTVEBuyApplication app;

    private int fromSource = 0;

    int loginStep;

    private Button loginButton = null;
    private Button registerButton = null;

    View loginView = null;
    View registerView = null;

    HistoryAdapter historyAdapter = null;
    View historyView = null;
    private PopupWindow popupWindow = null;

    List<MenuItem> historyItems = null;

    private UserDao userDb = null;

    private String uuid = "";

    private ImageView loginCodeImage;
    private ImageView registerCodeImage;

    private QrUuidTask uuidTask;

    int pollInterval = 5;
    private int retryCount = 5;

    boolean pendingPoll = false;

    QrLoginStateTask loginTask;

    EditText registerCodeEdit = null;

    int selectedIndex = -1;

    LinearLayout nameLayout = null;

    private boolean firstScan = true;

    Handler handler = new LoginHandler(this);

    public static Bitmap downloadBitmap(String url) {
        Bitmap bmp = null;
        InputStream in = null;
        try {
            final URLConnection conn = new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(in, null, null);

        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    private void startLoginPoll(boolean isDelayed) {

        loginTask = new QrLoginStateTask(this, uuid);
        if (isDelayed) {
            // delayed polls are started from a separate thread
            try {
                new DelayedPollThread(this).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loginTask.execute();
            pendingPoll = true;
        }
    }

    private static Bitmap createQrBitmap(String content) {
        Bitmap qrBitmap = null;
        try {
            qrBitmap = CommonUtil.createQrCode(content, 360, 360);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrBitmap;
    }

    private View buildLoginView() {

        loginView = LayoutInflater.from(this).inflate(R.layout.activity_login, null);

        Bitmap background = BitmapUtil.getBitmap(R.drawable.bg_all_category);
        loginView.setBackgroundDrawable(new BitmapDrawable(background));

        LinearLayout titleLayout = (LinearLayout) loginView.findViewById(R.id.titleLayout);
        setMargin(380, 0, 240, 0, titleLayout);

        LinearLayout leftLayout = (LinearLayout) loginView.findViewById(R.id.linearLayout1);
        LayoutUtil.setSize(600, Integer.MIN_VALUE, leftLayout);

        setMargin(360, 0, 340, 0, leftLayout);

        TextView loginTitle = (TextView) loginView.findViewById(R.id.login_title);
        loginTitle.setTextSize(DimenUtil.scaleTextSize(48));

        ImageView titleImg = (ImageView) loginView.findViewById(R.id.title_main);
        LayoutUtil.setSize(157, 49, titleImg);
        setMargin(0, 18, 30, 10, titleImg);

        nameLayout = (LinearLayout) loginView.findViewById(R.id.linearLayout2);
        setPadding(14, 20, 14, 15, nameLayout);
        LayoutUtil.setSize(600, 150, nameLayout);

        LinearLayout passwordLayout = (LinearLayout) loginView.findViewById(R.id.linearLayout3);
        setPadding(14, 20, 14, 15, passwordLayout);
        LayoutUtil.setSize(600, 150, passwordLayout);
        setMargin(0, 0, -15, 0, passwordLayout);

        LinearLayout userInput1 = (LinearLayout) loginView.findViewById(R.id.userInput1);
        LayoutUtil.setSize(573, 111, userInput1);

        LinearLayout userInput2 = (LinearLayout) loginView.findViewById(R.id.userInput2);
        LayoutUtil.setSize(573, 111, userInput2);

        ImageView userPhoto = (ImageView) loginView.findViewById(R.id.user_photo);
        LayoutUtil.setSize(55, 60, userPhoto);
        setMargin(32, 0, 0, 0, userPhoto);

        ImageView userSecure = (ImageView) loginView.findViewById(R.id.user_secure);
        LayoutUtil.setSize(55, 60, userSecure);
        setMargin(32, 0, 0, 0, userSecure);

        nameEdit = (EditText) loginView.findViewById(R.id.user_name);
        setMargin(30, 10, 0, 0, nameEdit);
        LayoutUtil.setSize(410, 111, nameEdit);
        nameEdit.setTextSize(DimenUtil.scaleTextSize(40));
        setPadding(0, 0, 0, 9, nameEdit);

        passwordEdit = (EditText) loginView.findViewById(R.id.user_password);
        setMargin(30, 10, 0, 0, passwordEdit);
        LayoutUtil.setSize(410, 111, passwordEdit);
        passwordEdit.setTextSize(DimenUtil.scaleTextSize(40));
        setPadding(0, 0, 0, 9, passwordEdit);

        verifyCodeLayout = (LinearLayout) loginView.findViewById(R.id.linearLayout4);
        setMargin(0, 0, -15, 0, verifyCodeLayout);

        verifyCodeLayout1 = (LinearLayout) loginView.findViewById(R.id.verify_code_layout1);
        setPadding(14, 20, 14, 20, verifyCodeLayout1);
        LayoutUtil.setSize(300, 150, verifyCodeLayout1);

        LinearLayout verifyCodeLayout2 = (LinearLayout) loginView.findViewById(R.id.verify_code_layout2);
        setPadding(14, 20, 14, 20, verifyCodeLayout2);
        LayoutUtil.setSize(300, 150, verifyCodeLayout2);

        loginView.findViewById(R.id.verify_code_img_layout);

        loginView.findViewById(R.id.verify_code_edit_layout);

        verifyCodeLabel = (ImageView) loginView.findViewById(R.id.user_verify_code_lable);
        LayoutUtil.setSize(164, 70, verifyCodeLabel);
        setPadding(0, 0, 0, 12, verifyCodeLabel);

        verifyCodeEdit = (EditText) loginView.findViewById(R.id.user_verify_code);
        setMargin(0, 0, 0, 0, verifyCodeEdit);
        setPadding(30, 0, 0, 9, verifyCodeEdit);
        verifyCodeEdit.setTextSize(DimenUtil.scaleTextSize(40));

        LinearLayout loginLayout = (LinearLayout) loginView.findViewById(R.id.linearLayout5);
        setPadding(14, 20, 14, 15, loginLayout);
        LayoutUtil.setSize(600, 150, loginLayout);


        Button loginBtn = (Button) loginView.findViewById(R.id.login_button);
        loginBtn.setTextSize(DimenUtil.scaleTextSize(48));
        LayoutUtil.setSize(573, 111, loginBtn);
        setPadding(0, 0, 0, 9, loginBtn);

        passwordEdit.setNextFocusDownId(R.id.login_button);

        LinearLayout linearLayout2 = (LinearLayout) loginView.findViewById(R.id.linearLayout6);
        setMargin(130, 0, 340, 0, linearLayout2);

        ImageView image = (ImageView) loginView.findViewById(R.id.line);
        LayoutUtil.setSize(3, 512, image);

        LinearLayout linearLayout3 = (LinearLayout) loginView.findViewById(R.id.linearLayout7);
        setMargin(130, 0, 13, 0, linearLayout3);

        LinearLayout framelayout = (LinearLayout) loginView.findViewById(R.id.code_layout);
        LayoutUtil.setSize(380, 380, framelayout);

        loginCodeImage = (ImageView) loginView.findViewById(R.id.login_code);
        LayoutUtil.setSize(360, 360, loginCodeImage);

        TextView codeLabel = (TextView) loginView.findViewById(R.id.code_lable);
        codeLabel.setTextSize(DimenUtil.scaleTextSize(36));
        setMargin(0, 0, 23, 0, codeLabel);

        userInput2.setBackgroundResource(R.drawable.account_bg_f);

        historyView = LayoutInflater.from(this).inflate(R.layout.user_histroy_list, null);
        ListView listView = (ListView) historyView.findViewById(R.id.pop_list);
        List<User> userList = userDb.getUsers();
        historyItems = new ArrayList<MenuItem>();
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                if (i < 3) {
                    User user = userList.get(i);
                    MenuItem item = new MenuItem(user.getLoginName());
                    historyItems.add(item);
                }
            }
        }

        String userNameStr = LocationStore.getInstance().getLoginName();
        historyAdapter = new HistoryAdapter(this, historyItems);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));

        listView.setOnKeyListener(new HistoryKeyListener(this, listView));

        if (!TextUtils.isEmpty(userNameStr)) {
            nameEdit.setText(userNameStr);
            userInput1.setBackgroundResource(R.drawable.account_bg_n);
            nameLayout.setBackgroundDrawable(null);
            passwordEdit.requestFocus();
            passwordLayout.setBackgroundResource(R.drawable.account_bg_light);
            userInput2.setBackgroundResource(R.drawable.account_bg_f);
        } else {
            userInput1.setBackgroundResource(R.drawable.account_bg_f);
            nameLayout.setBackgroundResource(R.drawable.account_bg_light);
            nameEdit.requestFocus();
        }
        nameEdit.setOnFocusChangeListener(new NameFocusListener(this, userInput1));

        userInput2.setBackgroundResource(R.drawable.account_bg_f);
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this, passwordLayout, userInput2));

        loginBtn.setOnFocusChangeListener(new LoginButtonFocusListener(this, loginLayout));

        verifyCodeLayout1.setFocusable(true);
        verifyCodeLayout1.setOnFocusChangeListener(new VerifyCodeLayoutFocusListener(this));

        verifyCodeEdit.setOnFocusChangeListener(new VerifyCodeFocusListener(this, verifyCodeLayout2));

        loginBtn.setOnClickListener(new LoginClickListener(this));

        titleImg.setOnClickListener(new LoginTitleClickListener(this));

        return loginView;
    }

    private void retryUuid() {
        if (retryCount > 0) {
            LogUtil.debug("reGetUuidTimes>>>" + retryCount);
            new QrUuidTask(this).execute();
            retryCount--;
        } else {
            ToastUtil.show("生成二维码失败，请退出重试！");
        }
    }

    private void cancelLoginTask() {
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    public final void showHistoryPopup(View parent, View contentView) {

        selectedIndex = -1;
        int width = DimenUtil.scaleSize(573);
        int height = DimenUtil.scaleSize(historyAdapter.getCount() * 111);
        int xoff = DimenUtil.scaleSize(120);
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

        popupWindow.showAsDropDown(parent, -xoff, 0);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    public final void handleLoginResult(LoginResult loginResult, String userName,
            String password) {
        LoginResult result = loginResult;
        String errorMsg = null;
        // set when the typed verify code is kept for the next attempt
        boolean flag = false;
        boolean isSuccess = false;
        if (result != null) {
            if (TextUtils.isEmpty(result.getErrorCode()) && !TextUtils
                    .isEmpty(result.getUserId())) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }

            if (!isSuccess) {
                if ("badVerifyCode".equals(result.getErrorCode())) {
                    ToastUtil.show(R.string.bad_verify_code);
                } else if (!"E4700000".equals(result.getErrorCode())
                        && !"E4700013".equals(result.getErrorCode())) {
                    if ("E4700A37".equals(result.getErrorCode())
                            || "E4700440".equals(result.getErrorCode())
                            || "E4700456".equals(result.getErrorCode())) {
                        ToastUtil.show(R.string.not_exist_account);
                    } else if ("E4700450".equals(result.getErrorCode())) {
                        ToastUtil.show(R.string.not_fully_info);
                    } else if ("E4700480".equals(result.getErrorCode())) {
                        ToastUtil.show(R.string.not_person_card);
                    } else if ("E4700451".equals(result.getErrorCode())) {
                        ToastUtil.show(R.string.error_card);
                    } else if ("E4700A40".equals(result.getErrorCode())) {
                        ToastUtil.show(R.string.account_dangerous);
                    } else if ("E4700464".equals(result.getErrorCode())) {
                        ToastUtil.show("您的会员账号出现异常，请联系4000-000-001！");
                    } else if ("E4700443".equals(result.getErrorCode())) {
                        ToastUtil.show("您的会员卡已被锁定，请联系4000-000-002!！");
                    } else if (result.getErrorCode().contains("badPassword")) {
                        ToastUtil.show(
                                getResources().getString(R.string.input_error_password)
                                        + result.getRemainTimes()
                                        + getResources().getString(
                                        R.string.input_error_password_unit));
                    } else if (result.getErrorCode().contains("needVerifyCode")) {
                        ToastUtil.show(R.string.verify_code_input);
                    } else if ("lockedBySystem".equals(result.getErrorCode())) {
                        ToastUtil.show(R.string.account_locked);
                    } else if ("serviceNotAvailable".equals(result.getErrorCode())
                            || "unsupportedCredentials".equals(result.getErrorCode())) {
                        ToastUtil.show("当前服务不可用,请稍后再试");
                    } else if ("serviceNotAvailable".equals(result.getErrorCode())) {
                        ToastUtil.show("当前服务不可用,请稍后再试");
                    } else if ("lockedByManual".equals(result.getErrorCode())) {
                        ToastUtil.show("您的账号已经被锁定，请联系客服4000-000-002进行解锁");
                    } else if ("uncategorized".equals(result.getErrorCode())) {
                        ToastUtil.show("验证失败，请稍后再试");
                    } else if ("badPwdOfNotBindingMemberCard.msg1".equals(result.getErrorCode())) {
                        ToastUtil.show("会员卡号和密码不匹配，请重新输入");
                    } else {
                        ToastUtil.show(R.string.login_exception);
                        if (!TextUtils.isEmpty(result.getErrorMessage())) {
                            errorMsg = result.getErrorMessage();
                            ToastUtil.show(String.valueOf(errorMsg));
                        }
                        flag = true;
                    }
                } else {
                    ToastUtil.show(R.string.busy_sys);
                }
            } else {
                ToastUtil.show("登录成功");
                LocationStore.getInstance().setLoginName(userName);
                LocationStore.getInstance().setLoginPassword(password);
                app.setLoggedIn(true);
                app.setLoginResult(result);
                app.setLoginChanged(true);

                User user = new User();
                user.setId(result.getUserId());
                user.setLoginName(userName);
                user.setLoginPassword(password);
                user.setIsLogin(1);
                user.setLoginTime(new Date().getTime());
                userDb.saveUser(user);

                AnalyticsAgent.setUserAccount(ActivityLogin.this, userName);
                LoginModeReporter.report(TextUtils.isEmpty(password) ? "2" : "1");
                CommonUtil.onLoginSuccess(ActivityLogin.this);
                RecordTask task = new RecordTask(ActivityLogin.this);
                task.execute();
                setResult(RESULT_OK, getIntent());
                finish();
            }

            if (result.isNeedVerifyCode()) {
                verifyCodeLayout.setVisibility(View.VISIBLE);
                passwordEdit.setNextFocusDownId(R.id.user_verify_code);
                verifyCodeEdit.setFocusable(true);
                verifyCodeEdit.requestFocus();
                verifyCodeCount++;
                if (!flag) {
                    verifyCodeEdit.setText("");
                }
                new VerifyCodeTask(this).execute();
            }
        } else {
            ToastUtil.show(R.string.network_error);
        }
    }

    public final void postScanState(String progressResult, String userName) {
        runOnUiThread(new ScanStateRunnable(this, progressResult, userName));
    }

    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public final void handleQrResult(String progressResult) {
        if (!TextUtils.isEmpty(progressResult)) {
            try {
                JSONObject loginJson = new JSONObject(progressResult);
                if ("0".equals(loginJson.getString("res_code"))) {
                    String channelNo = app.getChannelNo();
                    if (loginJson.has("uuid")) {
                        uuid = loginJson.getString("uuid");
                        LogUtil.debug("progressResult", "mUuid>>>>" + uuid);
                    }
                    String deviceid = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    LogUtil.debug("progressResult", "deviceid>>>>" + deviceid);
                    String qrLoginUrl = ApiConfig.QR_CODE_URL + uuid
                            + "&actionTag=" + 1 + "&deviceid="
                            + deviceid + "&channelno="
                            + channelNo;
                    String qrRegisterUrl = ApiConfig.QR_CODE_URL + uuid
                            + "&actionTag=" + 2 + "&deviceid="
                            + deviceid + "&channelno="
                            + channelNo;
                    LogUtil.debug("qrLoginUrl>>>" + qrLoginUrl);
                    LogUtil.debug("qrRegisterUrl>>>" + qrRegisterUrl);
                    loginCodeImage.setImageBitmap(createQrBitmap(qrLoginUrl));
                    registerCodeImage.setImageBitmap(createQrBitmap(qrRegisterUrl));
                    startLoginPoll(false);
                } else {
                    retryUuid();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            retryUuid();
        }
    }

    public final void handlePollState(String progressResult, String userName) {
        if (!TextUtils.isEmpty(progressResult)) {
            try {
                JSONObject loginJson = new JSONObject(progressResult);
                // state of the QR login session reported by the server
                int state = loginJson.getInt("state");
                switch (state) {
                    case 0:
                        startLoginPoll(true);
                        break;
                    case 1:
                        pollInterval = 2;
                        startLoginPoll(true);
                        if (firstScan) {
                            firstScan = false;
                            ToastUtil.show("成功扫描，请在手机端点击确认登录");
                        }
                        break;
                    case 2:
                        cancelLoginTask();
                        ToastUtil.show("同步登录中，请稍候...");
                        new QrSyncLoginTask(this, userName).execute();
                        break;
                    case 3:
                        new QrUuidTask(this).execute();
                        cancelLoginTask();
                        firstScan = true;
                        break;
                    case 4:
                        startLoginPoll(true);
                        break;
                    default:

                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("服务器返回为空，无法生成二维码！");
        }

    }

    @Override
    public void onBackPressed() {
        if (slidingPage.getCurrentPage() == 1) {
            finish();
        } else if (slidingPage.getCurrentPage() == 0) {
            slidingPage.switchPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = SuningTVEBuyApplication.getInstance();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        slidingPage = new SlidingPageView(this);
        slidingPage.setLayoutParams(params);

        userDb = UserDao.getInstance();

        View view1 = buildLoginView();

        registerView = LayoutInflater.from(this).inflate(R.layout.activity_register, null);
        Bitmap background = BitmapUtil.getBitmap(R.drawable.bg_all_category);
        registerView.setBackgroundDrawable(new BitmapDrawable(background));

        LinearLayout titleLayout = (LinearLayout) registerView.findViewById(R.id.titleLayout);
        setMargin(380, 0, 240, 0, titleLayout);

        LinearLayout leftLayout = (LinearLayout) registerView.findViewById(R.id.linearLayout1);
        LayoutUtil.setSize(600, Integer.MIN_VALUE, leftLayout);
        setMargin(360, 0, 340, 0, leftLayout);

        TextView registerTitle = (TextView) registerView.findViewById(R.id.register_title);
        registerTitle.setTextSize(DimenUtil.scaleTextSize(48));

        ImageView titleImg = (ImageView) registerView.findViewById(R.id.title_main);
        LayoutUtil.setSize(157, 49, titleImg);
        setMargin(18, 0, 30, 10, titleImg);

        LinearLayout phoneLayout = (LinearLayout) registerView.findViewById(R.id.linearLayout2);
        setPadding(14, 20, 14, 15, phoneLayout);
        LayoutUtil.setSize(600, 150, phoneLayout);

        LinearLayout passwordLayout = (LinearLayout) registerView.findViewById(R.id.linearLayout3);
        setPadding(14, 20, 14, 15, passwordLayout);
        LayoutUtil.setSize(600, 150, passwordLayout);
        setMargin(0, 0, -15, 0, passwordLayout);

        LinearLayout userInput3 = (LinearLayout) registerView.findViewById(R.id.userInput1);
        LayoutUtil.setSize(573, 111, userInput3);

        LinearLayout userInput4 = (LinearLayout) registerView.findViewById(R.id.userInput2);
        LayoutUtil.setSize(573, 111, userInput4);

        ImageView userPhoto = (ImageView) registerView.findViewById(R.id.user_photo);
        LayoutUtil.setSize(55, 60, userPhoto);
        setMargin(32, 0, 0, 0, userPhoto);

        ImageView userSecure = (ImageView) registerView.findViewById(R.id.user_secure);
        LayoutUtil.setSize(55, 60, userSecure);
        setMargin(32, 0, 25, 25, userSecure);

        phoneEdit = (EditText) registerView.findViewById(R.id.user_phone);
        setMargin(40, 10, 0, 0, phoneEdit);
        LayoutUtil.setSize(410, 111, phoneEdit);
        phoneEdit.setTextSize(DimenUtil.scaleTextSize(40));
        setPadding(0, 0, 0, 9, phoneEdit);

        EditText passwordEdit = (EditText) registerView.findViewById(R.id.user_password);
        setMargin(40, 10, 0, 0, passwordEdit);
        LayoutUtil.setSize(410, 111, passwordEdit);
        passwordEdit.setTextSize(DimenUtil.scaleTextSize(40));
        setPadding(0, 0, 0, 9, passwordEdit);

        LinearLayout codeLayout = (LinearLayout) registerView.findViewById(R.id.linearLayout4);
        setMargin(0, 0, -15, 0, codeLayout);

        RelativeLayout codeBtnLayout = (RelativeLayout) registerView
                .findViewById(R.id.code_btn_layout);
        LayoutUtil.setSize(300, 150, codeBtnLayout);
        setPadding(14, 20, 14, 20, codeBtnLayout);

        LinearLayout codeEditLayout = (LinearLayout) registerView
                .findViewById(R.id.code_edit_layout);
        LayoutUtil.setSize(300, 150, codeEditLayout);
        setPadding(14, 20, 14, 20, codeEditLayout);

        getCodeButton = (Button) registerView.findViewById(R.id.get_code_button);
        getCodeButton.setTextSize(DimenUtil.scaleTextSize(40));
        setPadding(0, 0, 0, 9, getCodeButton);

        registerView.findViewById(R.id.user_code_Layout);

        LinearLayout framelayout = (LinearLayout) registerView.findViewById(R.id.register_code_layout);
        LayoutUtil.setSize(380, 380, framelayout);

        registerCodeEdit = (EditText) registerView.findViewById(R.id.user_code);
        registerCodeEdit.setTextSize(DimenUtil.scaleTextSize(40));
        setPadding(30, 0, 0, 9, registerCodeEdit);

        LinearLayout registerLayout = (LinearLayout) registerView
                .findViewById(R.id.register_btn_layout);
        setMargin(0, 0, -10, 0, registerLayout);
        setPadding(14, 20, 14, 15, registerLayout);
        LayoutUtil.setSize(600, 150, registerLayout);

        registerButton = (Button) registerView.findViewById(R.id.register_button);
        registerButton.setTextSize(DimenUtil.scaleTextSize(48));
        LayoutUtil.setSize(573, 111, registerButton);
        setPadding(0, 0, 0, 9, registerButton);

        LinearLayout righLayout2 = (LinearLayout) registerView.findViewById(R.id.linearLayout7);
        setMargin(130, 0, 340, 0, righLayout2);

        ImageView image = (ImageView) registerView.findViewById(R.id.line);
        LayoutUtil.setSize(3, 512, image);

        LinearLayout righLayout1 = (LinearLayout) registerView.findViewById(R.id.linearLayout8);
        setMargin(130, 0, 13, 0, righLayout1);

        registerCodeImage = (ImageView) registerView.findViewById(R.id.code);
        LayoutUtil.setSize(360, 360, registerCodeImage);

        TextView codeLabel = (TextView) registerView.findViewById(R.id.code_lable);
        codeLabel.setTextSize(DimenUtil.scaleTextSize(36));
        setMargin(0, 0, 23, 0, codeLabel);

        passwordEdit.setOnFocusChangeListener(new RegisterPasswordFocusListener(this, passwordLayout));

        phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this, phoneLayout));

        registerCodeEdit.setOnFocusChangeListener(new RegisterCodeFocusListener(this, codeEditLayout));

        getCodeButton.setOnFocusChangeListener(new GetCodeFocusListener(this, codeBtnLayout));

        registerButton.setOnFocusChangeListener(new RegisterButtonFocusListener(this, registerLayout));

        getCodeButton.setOnClickListener(new GetCodeClickListener(this, passwordEdit));

        registerButton.setOnClickListener(new RegisterClickListener(this, passwordEdit));

        LinearLayout leftLayout1 = (LinearLayout) registerView.findViewById(R.id.linearLayout9);
        setMargin(400, 0, 900, 0, leftLayout1);

        agreementCheck = (CheckBox) registerView.findViewById(R.id.agreement);

        TextView lable1 = (TextView) registerView.findViewById(R.id.agreement_lable);
        TextView lable2 = (TextView) registerView.findViewById(R.id.agreement_lable1);
        TextView lable3 = (TextView) registerView.findViewById(R.id.agreement_lable2);
        TextView lable4 = (TextView) registerView.findViewById(R.id.agreement_lable3);

        lable1.setTextSize(DimenUtil.scaleTextSize(30));
        lable2.setTextSize(DimenUtil.scaleTextSize(30));
        lable3.setTextSize(DimenUtil.scaleTextSize(30));
        lable4.setTextSize(DimenUtil.scaleTextSize(30));

        lable2.setText(getResources().getString(R.string.agreement_lable1));
        lable3.setText(getResources().getString(R.string.agreement_lable2));
        lable4.setText(getResources().getString(R.string.agreement_lable3));

        setMargin(5, 0, 0, 0, lable1);
        setMargin(10, 0, 0, 0, lable2);
        setMargin(10, 0, 0, 0, lable3);
        setMargin(10, 0, 0, 0, lable4);

        lable2.setOnFocusChangeListener(new AgreementLabel1FocusListener(this, lable2));
        lable3.setOnFocusChangeListener(new AgreementLabel2FocusListener(this, lable3));
        lable4.setOnFocusChangeListener(new AgreementLabel3FocusListener(this, lable4));

        lable2.setOnClickListener(new AgreementLabel1ClickListener(this));
        lable3.setOnClickListener(new AgreementLabel2ClickListener(this));
        lable4.setOnClickListener(new AgreementLabel3ClickListener(this));

        titleImg.setOnClickListener(new RegisterTitleClickListener(this));

        View view2 = registerView;
        slidingPage.setFirstView(view1);
        slidingPage.setSecondView(view2);
        setContentView(slidingPage);

        try {
            PackageInfo pi = getPackageManager().getPackageInfo("com.mivaro.tv.ebuy", 16384);
            versionName = pi.versionName;
        } catch (Exception ex) {
        }

        loginStep = 1;
        fromSource = getIntent().getIntExtra("FROM", 1);

        slidingPage.setOnPageChangedListener(new PageChangeListener(this));

        CommonUtil.recordPageView("我的易购-三级分类-登录页", true);

        uuidTask = new QrUuidTask(this);
        uuidTask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelLoginTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pendingPoll) {
            startLoginPoll(true);
        }
    }

}
