/*
 * Runs a two-page TV screen for signing in. One page takes an account name, a password and, when
 * the server asks for it, an image verify code. The other page registers a phone number with an
 * SMS code, and both pages show a QR code that a phone can scan. onCreate builds both pages into a
 * SlidingPageView and starts QrUuidTask, whose reply draws the two QR images and starts a polling
 * chain: QrLoginStateTask queries once, handlePollState reads the state on the UI thread, and
 * DelayedPollThread plus a LoginHandler message schedule the next query. Password login and QR
 * login both end in handleLoginResult, which either shows an error toast or stores the user and
 * finishes with RESULT_OK, and the nested static listeners and tasks reach the activity's
 * package-private fields directly as shared state.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.mivaro.analytics.AnalyticsAgent;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.ApiConfig;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.data.LocationStore;
import com.mivaro.tv.ebuy.data.dao.UserDAO;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.model.MenuItem;
import com.mivaro.tv.ebuy.model.RegisterResultNew;
import com.mivaro.tv.ebuy.model.User;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.HistoryAdapter;
import com.mivaro.tv.ebuy.ui.task.RecordTask;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.EncryptUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.Validator;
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

/**
 * All screen state lives in fields of this activity; the static nested classes below hold a
 * reference to it and read or write those fields, so renaming or retyping a field affects
 * listeners and tasks further down.
 */
public class ActivityLogin extends BaseActivity {

    /**
     * Counts how often the server has demanded an image verify code; handleLoginResult adds one
     * each time it reveals or refreshes the verify code row.
     */
    int verifyCodeCount = 0;
    /**
     * The register page's button for requesting an SMS code; LoginHandler rewrites its label on
     * every countdown tick and enables it again when the count runs out.
     */
    Button getCodeButton = null;

    /**
     * Starting value of the SMS countdown. LoginHandler decrements before it displays, so 61 first
     * shows 60, then 59 down to 1; the 61st tick, about sixty seconds after the first, brings the
     * count to 0, resets it to 61 and re-enables the button.
     */
    int countdownSeconds = 61;
    /**
     * Current countdown value, written by the SMS success callback and by LoginHandler on every
     * tick.
     */
    int countdown = countdownSeconds;
    boolean showHint = true;

    int mode = 0;
    String pendingUrl = null;

    EditText verifyCodeEdit = null;
    LinearLayout verifyCodeLayout = null;
    ImageView verifyCodeLabel = null;
    LinearLayout verifyCodeLayout1 = null;

    /**
     * Phone field of the register page. nameEdit and passwordEdit always refer to the login page;
     * onCreate declares a local of the same name for the register password, so this field is not
     * touched there.
     */
    EditText phoneEdit = null;
    EditText nameEdit = null;
    EditText passwordEdit = null;
    /**
     * One random id per activity instance. The same id is sent with the login call and with every
     * image verify code download, so all of those requests from this screen carry one value.
     */
    String requestId = UUID.randomUUID().toString();

    CheckBox agreementCheck = null;

    /**
     * Holds the login view as its first page and the register view as its second; onBackPressed
     * and PageChangeListener work with the page indexes 0 and 1.
     */
    SlidingPageView slidingPage;

    private String versionName = "1.0";

    SuningTVEBuyApplication app;

    /**
     * Read from the "FROM" intent extra in onCreate, with 1 when the extra is absent.
     */
    private int fromSource = 0;

    /**
     * One-based number of the page on show: onCreate sets 1 and PageChangeListener sets position
     * plus one, so the register page gives 2.
     */
    int loginStep;

    private Button loginButton = null;
    private Button registerButton = null;

    View loginView = null;
    View registerView = null;

    /**
     * The history adapter, its inflated list view and the popup that shows it are built once in
     * buildLoginView; historyItems holds the account names the adapter lists.
     */
    HistoryAdapter historyAdapter = null;
    View historyView = null;
    private PopupWindow popupWindow = null;

    List<MenuItem> historyItems = null;

    /**
     * Must be assigned before buildLoginView runs, because that method reads the login history
     * from it; handleLoginResult writes the signed-in user back through it.
     */
    private UserDAO userDb = null;

    /**
     * QR session id. It starts empty and is replaced only when a uuid reply carries a "uuid" key.
     * QrLoginStateTask copies it when constructed, while QrSyncLoginTask reads the field at the
     * time it runs.
     */
    private String uuid = "";

    private ImageView loginCodeImage;
    private ImageView registerCodeImage;

    /**
     * Only the first uuid request, started by onCreate, is kept here; later requests from
     * retryUuid or from poll state 3 are started without being stored.
     */
    private QrUuidTask uuidTask;

    /**
     * Seconds DelayedPollThread sleeps before the next scan-state query. It is 5 until the server
     * first reports state 1, then 2 for the rest of the activity's life, so a query follows every
     * 2 * 1000 = 2000 ms.
     */
    int pollInterval = 5;
    /**
     * How many more uuid requests retryUuid may start. With 5, a failing server sees the first
     * request plus five retries before the failure toast appears.
     */
    private int retryCount = 5;

    /**
     * Becomes true once a scan-state query has been executed. onStart reads it to restart polling
     * after onPause has cancelled the running query.
     */
    boolean pendingPoll = false;

    /**
     * The query for the next or current poll round. An AsyncTask runs only once, so every round
     * builds a new one; when cancelLoginTask sets this to null, a pending MSG_POLL finds nothing
     * to run and the chain stops.
     */
    QrLoginStateTask loginTask;

    EditText registerCodeEdit = null;

    /**
     * Row picked in the history popup, or -1 when none. showHistoryPopup resets it and
     * PopupDismissListener reads it.
     */
    int selectedIndex = -1;

    LinearLayout nameLayout = null;

    /**
     * Makes the first-scan toast appear only once per QR code; poll state 3 sets it back to true
     * together with a new uuid request.
     */
    private boolean firstScan = true;

    /**
     * Built during activity construction, so its messages run on the main thread; both
     * DelayedPollThread and the SMS callback post to it, which keeps AsyncTask starts and button
     * updates on the UI thread.
     */
    Handler handler = new LoginHandler(this);

    /**
     * Opens a plain URLConnection, decodes the body as an image and always closes the stream in
     * the finally block. Any failure along the way yields null. It does network I/O, so
     * VerifyCodeTask calls it from its background method.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bmp = null;
        InputStream in = null;
        try {
            final URLConnection conn = new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            // decodeStream returns null when the bytes are not an image, so callers get null both
            // for network failures and for undecodable replies.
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

    /**
     * Always builds a fresh QrLoginStateTask for the current uuid. Immediate mode executes it at
     * once and sets pendingPoll. Delayed mode lets DelayedPollThread sleep and then post MSG_POLL,
     * and the handler executes whatever loginTask holds at that moment, so a cancel during the
     * sleep ends the chain.
     */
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

    /**
     * The 360 by 360 size matches the ImageViews sized in buildLoginView and onCreate; a
     * WriterException gives null, which setImageBitmap shows as an empty image.
     */
    private static Bitmap createQrBitmap(String content) {
        Bitmap qrBitmap = null;
        try {
            qrBitmap = CommonUtil.createQrCode(content, 360, 360);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrBitmap;
    }

    /**
     * Inflates the login page, sizes its views through LayoutUtil and DimenUtil, fills the history
     * list and picks the first focused field. userDb must already be set. The listeners created at
     * the end read fields assigned earlier in this method; for example,
     * VerifyCodeLayoutFocusListener reads verifyCodeLayout1 in its constructor, so that field must
     * be assigned first.
     */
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

        // While the verify code row is hidden, moving down from the password goes straight to the
        // login button; handleLoginResult redirects it to the verify code field once that row is
        // shown.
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

        // The history list is built only here, so its entries reflect the stored history at the
        // moment this screen was created.
        historyView = LayoutInflater.from(this).inflate(R.layout.user_histroy_list, null);
        ListView listView = (ListView) historyView.findViewById(R.id.pop_list);
        List<User> userList = userDb.getUserHistory();
        historyItems = new ArrayList<MenuItem>();
        if (userList != null) {
            // Only the first three users that getUserHistory returns become popup rows, in the
            // order the DAO gives them; a null list leaves the popup empty.
            for (int i = 0; i < userList.size(); i++) {
                if (i < 3) {
                    User user = userList.get(i);
                    MenuItem item = new MenuItem(user.getLoginName());
                    historyItems.add(item);
                }
            }
        }

        // The login name saved by a previous successful sign-in, written to LocationStore by
        // handleLoginResult.
        String userNameStr = LocationStore.getInstance().getLoginName();
        historyAdapter = new HistoryAdapter(this, historyItems);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));

        listView.setOnKeyListener(new HistoryKeyListener(this, listView));

        // With a saved name the field is prefilled and focus starts on the password box. Otherwise
        // focus starts on the name field, whose focus listener may then open the history popup.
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

        // The verify code image row is made focusable so the D-pad can land on it and the focus
        // listener can light its frame.
        verifyCodeLayout1.setFocusable(true);
        verifyCodeLayout1.setOnFocusChangeListener(new VerifyCodeLayoutFocusListener(this));

        verifyCodeEdit.setOnFocusChangeListener(new VerifyCodeFocusListener(this, verifyCodeLayout2));

        loginBtn.setOnClickListener(new LoginClickListener(this));

        titleImg.setOnClickListener(new LoginTitleClickListener(this));

        return loginView;
    }

    /**
     * Each call starts one more QrUuidTask and lowers the budget by one; at zero it only shows a
     * toast, and the QR images stay as they were.
     */
    private void retryUuid() {
        if (retryCount > 0) {
            LogUtil.debug("reGetUuidTimes>>>" + retryCount);
            new QrUuidTask(this).execute();
            retryCount--;
        } else {
            ToastUtil.show("生成二维码失败，请退出重试！");
        }
    }

    /**
     * cancel(true) may interrupt a running query. QrLoginStateTask checks isCancelled before
     * posting its reply, so a cancelled query does not continue the chain, and the null stops a
     * pending MSG_POLL from executing it.
     */
    private void cancelLoginTask() {
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    /**
     * The popup height is the row count times the row height of 111 before scaling, so three
     * entries give scaleSize(333); it drops below the parent, shifted left by the scaled 120.
     * Being focusable, it receives the D-pad keys that HistoryKeyListener handles.
     */
    public final void showHistoryPopup(View parent, View contentView) {

        // Cleared on every show so that closing the popup without a pick does not move focus to
        // the password box.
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

    /**
     * Shared end point of password login and QR login. Success means an empty error code together
     * with a non-empty userId; any other result is mapped to a toast, and a null result means the
     * background call produced nothing. The QR path passes an empty password, which the success
     * branch passes on to LocationStore, the DAO and the login mode report.
     */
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

            // badVerifyCode is checked first. The E4700000 and E4700013 pair both fall through to
            // the busy toast at the end. The other specific codes each pick a message, badPassword
            // and needVerifyCode match as substrings, and anything unmatched shows the generic
            // exception toast plus the server's own message.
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
                    } else if (result.getErrorCode() != null
                            && result.getErrorCode().contains("badPassword")) {
                        // Joins two resource strings around getRemainTimes, so a remainder of 3
                        // gives the first text, then 3, then the unit text.
                        ToastUtil.show(
                                getResources().getString(R.string.input_error_password)
                                        + result.getRemainTimes()
                                        + getResources().getString(
                                        R.string.input_error_password_unit));
                    } else if (result.getErrorCode() != null
                            && result.getErrorCode().contains("needVerifyCode")) {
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
                // Success stores the name and password for the next visit, marks the application
                // as logged in with this result, writes a user row with isLogin 1 and the current
                // time in milliseconds, records the account for analytics, starts RecordTask and
                // returns RESULT_OK with the original intent.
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
                userDb.update(user);

                AnalyticsAgent.setUserAccount(ActivityLogin.this, userName);
                // Reports mode "2" for an empty password, which in this class only the QR path
                // supplies, and "1" for a password login.
                LoginModeReporter.report(TextUtils.isEmpty(password) ? "2" : "1");
                CommonUtil.onLoginSuccess(ActivityLogin.this);
                RecordTask task = new RecordTask(ActivityLogin.this);
                task.execute();
                setResult(RESULT_OK, getIntent());
                finish();
            }

            // Evaluated after both branches. When the server asks for a code, the row is shown,
            // focus moves to it, the old entry is cleared unless the fallback branch set flag, and
            // a new image is fetched with the same requestId.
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
            // Reached when the background call threw, returned null, or toLoginResult received
            // null.
            ToastUtil.show(R.string.network_error);
        }
    }

    /**
     * Called from QrLoginStateTask's background method; runOnUiThread moves the work to the UI
     * thread, because handlePollState touches views and starts AsyncTasks.
     */
    public final void postScanState(String progressResult, String userName) {
        runOnUiThread(new ScanStateRunnable(this, progressResult, userName));
    }

    /**
     * Does nothing when no popup exists; PopupDismissListener clears the field once the popup
     * closes.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Expects JSON whose res_code is "0". It then builds two QR URLs that differ only in
     * actionTag, 1 for the login image and 2 for the register image, and both carry the device's
     * ANDROID_ID and the application's channel number. After drawing both images it starts the
     * first poll at once; an empty reply or any other res_code goes to retryUuid.
     */
    public final void handleQrResult(String progressResult) {
        if (!TextUtils.isEmpty(progressResult)) {
            try {
                JSONObject loginJson = new JSONObject(progressResult);
                if ("0".equals(loginJson.getString("res_code"))) {
                    String channelNo = app.getChannelNo();
                    // Without a "uuid" key the previous value stays, which is the empty string on
                    // the first reply.
                    if (loginJson.has("uuid")) {
                        uuid = loginJson.getString("uuid");
                        LogUtil.debug("progressResult", "mUuid>>>>" + uuid);
                    }
                    String deviceid = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    LogUtil.debug("progressResult", "deviceid>>>>" + deviceid);
                    // For a uuid of abc the login URL reads QR_CODE_URL, then abc, then
                    // &actionTag=1&deviceid= with the device id, then &channelno= with the channel
                    // number.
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
                    // Only this first query runs without delay; every later round waits
                    // pollInterval seconds.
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

    /**
     * Reads "state" from the reply. States 0 and 4 keep polling at the current interval. State 1
     * switches to 2-second polling and toasts once per code. State 2 stops polling and signs in
     * with userName. State 3 fetches a new QR code. Any other value schedules no further query,
     * and an empty reply keeps polling.
     */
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
                        // Polling is cancelled before the sign-in starts so no further query runs;
                        // the query that delivered this state has already finished its work.
                        cancelLoginTask();
                        ToastUtil.show("同步登录中，请稍候...");
                        new QrSyncLoginTask(this, userName).execute();
                        break;
                    case 3:
                        // A new uuid is requested directly rather than through retryUuid, so this
                        // path does not use up retryCount; the reply redraws both codes and
                        // restarts polling.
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
            startLoginPoll(true);
        }

    }

    /**
     * On page index 1 back closes the activity; on index 0 it calls switchPage instead of closing,
     * and any other index is ignored.
     */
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

        userDb = UserDAO.getInstance();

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

        // This local shadows the passwordEdit field, so the field keeps pointing at the login
        // page; the register listeners below receive this local explicitly.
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

        // Both register listeners take the register password box as an argument because the field
        // of the same name belongs to the login page.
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

        // The login page becomes page 0 and the register page page 1, the indexes used by
        // onBackPressed and PageChangeListener.
        View view2 = registerView;
        slidingPage.setFirstView(view1);
        slidingPage.setSecondView(view2);
        setContentView(slidingPage);

        try {
            // If the lookup throws, versionName keeps its initial "1.0".
            PackageInfo pi = getPackageManager().getPackageInfo("com.mivaro.tv.ebuy", 16384);
            versionName = pi.versionName;
        } catch (Exception ex) {
        }

        loginStep = 1;
        fromSource = getIntent().getIntExtra("FROM", 1);

        slidingPage.setOnPageChangedListener(new PageChangeListener(this));

        CommonUtil.recordPageView("我的易购-三级分类-登录页", true);

        // Started last, after both QR ImageViews are assigned, because its reply draws into them.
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

    /**
     * 账号登录或扫码登录的返回转成登录结果：成功时带会员信息，失败时带错误码、剩余次数和是否需要验证码
     */
    private static LoginResult toLoginResult(LoginNewBaseResult result, String userName) {
        // A null reply stays null, which handleLoginResult turns into the network error toast.
        if (result == null) {
            return null;
        }
        // The success mapping needs both status and code equal to "success", ignoring case, plus
        // member base info; every other reply takes the generic conversion below.
        if ("success".equalsIgnoreCase(result.getStatus()) && "success".equalsIgnoreCase(result.getCode())
                && result.getResult() != null && result.getResult().getMemberBaseInfo() != null) {
            return AppUtils2.toLoginResult(result, userName);
        }
        // 错误字段与 LoginResult 同名
        Gson gson = new Gson();
        // Serialising to JSON and parsing back carries over only the fields whose JSON names
        // match; fields that do not match keep LoginResult's defaults.
        return gson.fromJson(gson.toJson(result), LoginResult.class);
    }

    /** 轮询二维码状态、注册验证码倒计时 */
    private static class LoginHandler extends Handler {
        /**
         * Message asking the handler to execute the prepared scan-state query.
         */
        static final int MSG_POLL = 1;
        /**
         * Message for one tick of the SMS countdown, handled every 1000 ms until the count runs
         * out.
         */
        static final int MSG_COUNTDOWN = 2;
        private final ActivityLogin activity;

        LoginHandler(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POLL:
                    // The query runs only if it still exists, the activity is not finishing and
                    // the task has not started yet; the PENDING check matters because an AsyncTask
                    // throws when executed twice.
                    QrLoginStateTask task = activity.loginTask;
                    if (task != null && !activity.isFinishing()
                            && task.getStatus() == AsyncTask.Status.PENDING) {
                        task.execute();
                        activity.pendingPoll = true;
                    }
                    break;
                case MSG_COUNTDOWN:
                    // Decrements first, then shows the new value and schedules the next tick, or
                    // resets the count and restores the button once it reaches 0.
                    activity.countdown--;
                    if (activity.countdown > 0) {
                        activity.getCodeButton.setText(activity.getString(R.string.message_sms_5) + " "
                                + activity.countdown);
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        activity.countdown = activity.countdownSeconds;
                        activity.getCodeButton.setEnabled(true);
                        activity.getCodeButton.setText(R.string.message_sms_4);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /** 等待 pollInterval 秒后再查一次扫码状态 */
    private static class DelayedPollThread extends Thread {
        private final ActivityLogin activity;

        DelayedPollThread(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                // Converts seconds to milliseconds in long arithmetic, so 5 becomes 5000. The
                // start itself goes through the handler because AsyncTask.execute has to be called
                // on the main thread.
                sleep(activity.pollInterval * 1000L);
                activity.handler.sendEmptyMessage(LoginHandler.MSG_POLL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** 获取扫码登录的 uuid，生成登录和注册二维码 */
    private static class QrUuidTask extends AsyncTask<Void, Void, String> {
        private final ActivityLogin activity;

        QrUuidTask(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Any exception becomes null, which handleQrResult treats as empty and answers
                // with a retry.
                return activity.app.getDataManager().getQrUuid(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply that arrives after the activity has started finishing is dropped, so no QR
            // images are drawn and no poll starts.
            if (!activity.isFinishing()) {
                activity.handleQrResult(result);
            }
        }
    }

    /** 查询二维码的扫描状态，结果交回界面线程处理 */
    private static class QrLoginStateTask extends AsyncTask<Void, Void, String> {
        private final ActivityLogin activity;
        private final String uuid;

        QrLoginStateTask(ActivityLogin activity, String uuid) {
            this.activity = activity;
            this.uuid = uuid;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // A failed query leaves result null, which handlePollState treats as empty and
                // answers with another delayed poll.
                result = activity.app.getDataManager().queryLoginState(uuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply is handed over here in the background method rather than in onPostExecute,
            // so the isCancelled check is what keeps a query cancelled by onPause from continuing
            // the chain.
            if (!isCancelled()) {
                String userName = "";
                try {
                    if (!TextUtils.isEmpty(result)) {
                        // optString gives "" when the key is missing; the name travels with the
                        // state so that state 2 can pass it to QrSyncLoginTask.
                        userName = new JSONObject(result).optString("userName");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.postScanState(result, userName);
            }
            return result;
        }
    }

    /** 在界面线程处理扫码状态 */
    private static class ScanStateRunnable implements Runnable {
        private final ActivityLogin activity;
        private final String progressResult;
        private final String userName;

        ScanStateRunnable(ActivityLogin activity, String progressResult, String userName) {
            this.activity = activity;
            this.progressResult = progressResult;
            this.userName = userName;
        }

        @Override
        public void run() {
            // States that arrive after the activity has started finishing are ignored, which ends
            // the polling chain.
            if (!activity.isFinishing()) {
                activity.handlePollState(progressResult, userName);
            }
        }
    }

    /** 手机端确认后用二维码 uuid 登录 */
    private static class QrSyncLoginTask extends AsyncTask<Void, Void, LoginNewBaseResult> {
        private final ActivityLogin activity;
        private final String userName;

        QrSyncLoginTask(ActivityLogin activity, String userName) {
            this.activity = activity;
            this.userName = userName;
        }

        @Override
        protected LoginNewBaseResult doInBackground(Void... params) {
            try {
                // Reads the activity's uuid at run time, the same value the confirming poll used
                // unless a new uuid arrived in between.
                return activity.app.getDataManager().qrCodeLogin(activity.uuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(LoginNewBaseResult result) {
            // The name comes from the poll reply first, then from the member's userName, then from
            // custNum; a reply without userName and a member with an empty userName thus gives the
            // custNum.
            String name = userName;
            if (TextUtils.isEmpty(name) && result != null && result.getResult() != null
                    && result.getResult().getMemberBaseInfo() != null) {
                name = result.getResult().getMemberBaseInfo().getUserName();
                if (TextUtils.isEmpty(name)) {
                    name = result.getResult().getMemberBaseInfo().getCustNum();
                }
            }
            // 扫码登录没有密码
            activity.handleLoginResult(toLoginResult(result, name), name, "");
        }
    }

    /** 下载登录图片验证码 */
    private static class VerifyCodeTask extends AsyncTask<Void, Void, Bitmap> {
        private final ActivityLogin activity;

        VerifyCodeTask(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The URL is imageCodeUrl followed by requestId and "&sceneId=logonImg", so every
            // refresh uses this screen's one request id.
            return downloadBitmap(UrlConfig.imageCodeUrl + activity.requestId + "&sceneId=logonImg");
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download keeps whatever image the label showed before.
            if (result != null) {
                activity.verifyCodeLabel.setImageBitmap(result);
            }
        }
    }

    /** 输入框获得焦点时外框点亮、输入框换成选中底图 */
    private static void highlight(View outer, View input, boolean hasFocus) {
        // The outer frame is lit only while focused and cleared otherwise; a null input leaves the
        // inner field's background untouched, which is how LayoutFocusListener uses it.
        if (hasFocus) {
            outer.setBackgroundResource(R.drawable.account_bg_light);
        } else {
            outer.setBackgroundDrawable(null);
        }
        if (input != null) {
            input.setBackgroundResource(hasFocus ? R.drawable.account_bg_f : R.drawable.account_bg_n);
        }
    }

    /** 账号框：点亮，有登录历史时在下方弹出历史账号 */
    private static class NameFocusListener implements View.OnFocusChangeListener {
        private final ActivityLogin activity;
        private final LinearLayout userInput;

        NameFocusListener(ActivityLogin activity, LinearLayout userInput) {
            this.activity = activity;
            this.userInput = userInput;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The popup opens only on gaining focus, with at least one history entry, when the
            // input is attached to a window, since showAsDropDown needs a window token, and when
            // no popup is already showing.
            highlight(activity.nameLayout, userInput, hasFocus);
            if (hasFocus && activity.historyItems != null && !activity.historyItems.isEmpty()
                    && userInput.getWindowToken() != null
                    && (activity.popupWindow == null || !activity.popupWindow.isShowing())) {
                activity.showHistoryPopup(userInput, activity.historyView);
            }
        }
    }

    private static class PasswordFocusListener implements View.OnFocusChangeListener {
        private final LinearLayout passwordLayout;
        private final LinearLayout userInput;

        PasswordFocusListener(ActivityLogin activity, LinearLayout passwordLayout, LinearLayout userInput) {
            this.passwordLayout = passwordLayout;
            this.userInput = userInput;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Lights the password frame and swaps the inner field's background between the focused
            // and normal images.
            highlight(passwordLayout, userInput, hasFocus);
        }
    }

    /** 只点亮外框的输入框、按钮 */
    private static class LayoutFocusListener implements View.OnFocusChangeListener {
        private final View layout;

        LayoutFocusListener(View layout) {
            this.layout = layout;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Passes null as the inner view, so only the outer frame changes.
            highlight(layout, null, hasFocus);
        }
    }

    private static class LoginButtonFocusListener extends LayoutFocusListener {
        LoginButtonFocusListener(ActivityLogin activity, LinearLayout loginLayout) {
            super(loginLayout);
        }
    }

    private static class VerifyCodeLayoutFocusListener extends LayoutFocusListener {
        VerifyCodeLayoutFocusListener(ActivityLogin activity) {
            // Reads verifyCodeLayout1 at construction, so buildLoginView must assign that field
            // before building this listener.
            super(activity.verifyCodeLayout1);
        }
    }

    private static class VerifyCodeFocusListener extends LayoutFocusListener {
        VerifyCodeFocusListener(ActivityLogin activity, LinearLayout verifyCodeLayout) {
            super(verifyCodeLayout);
        }
    }

    private static class RegisterPasswordFocusListener extends LayoutFocusListener {
        RegisterPasswordFocusListener(ActivityLogin activity, LinearLayout passwordLayout) {
            super(passwordLayout);
        }
    }

    private static class PhoneFocusListener extends LayoutFocusListener {
        PhoneFocusListener(ActivityLogin activity, LinearLayout phoneLayout) {
            super(phoneLayout);
        }
    }

    private static class RegisterCodeFocusListener extends LayoutFocusListener {
        RegisterCodeFocusListener(ActivityLogin activity, LinearLayout codeEditLayout) {
            super(codeEditLayout);
        }
    }

    private static class GetCodeFocusListener extends LayoutFocusListener {
        GetCodeFocusListener(ActivityLogin activity, RelativeLayout codeBtnLayout) {
            super(codeBtnLayout);
        }
    }

    private static class RegisterButtonFocusListener extends LayoutFocusListener {
        RegisterButtonFocusListener(ActivityLogin activity, LinearLayout registerLayout) {
            super(registerLayout);
        }
    }

    /** 选中历史账号：填入账号框，收起弹框，焦点到密码框 */
    private static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        private final ActivityLogin activity;

        HistoryItemClickListener(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The pick is stored before dismissing so PopupDismissListener sees it and moves focus
            // to the password; the password is cleared because it belonged to whatever name was
            // typed before.
            activity.selectedIndex = position;
            activity.nameEdit.setText(activity.historyItems.get(position).getTitle());
            activity.passwordEdit.setText("");
            activity.dismissPopup();
        }
    }

    /** 历史账号列表：返回键或在第一项上按上键收起弹框 */
    private static class HistoryKeyListener implements View.OnKeyListener {
        private final ActivityLogin activity;
        private final ListView listView;

        HistoryKeyListener(ActivityLogin activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; key-up events return false and pass through.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK
                    || (keyCode == KeyEvent.KEYCODE_DPAD_UP && listView.getSelectedItemPosition() <= 0)) {
                activity.dismissPopup();
                return true;
            }
            return false;
        }
    }

    /** 弹框收起后：选了历史账号则焦点到密码框 */
    private static class PopupDismissListener implements PopupWindow.OnDismissListener {
        private final ActivityLogin activity;

        PopupDismissListener(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss() {
            // Clearing the field lets the next focus on the name box open a fresh popup.
            activity.popupWindow = null;
            if (activity.selectedIndex >= 0) {
                activity.passwordEdit.requestFocus();
            }
        }
    }

    /** 登录：检查账号、密码（需要时验证码），加密密码后登录 */
    private static class LoginClickListener implements View.OnClickListener {
        private final ActivityLogin activity;

        LoginClickListener(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Name and verify code are trimmed but the password is not, so spaces inside a
            // password reach the encryption unchanged.
            final String userName = activity.nameEdit.getText().toString().trim();
            final String password = activity.passwordEdit.getText().toString();
            final String verifyCode = activity.verifyCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.show(R.string.error_name);
                activity.nameEdit.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(R.string.password_null);
                activity.passwordEdit.requestFocus();
                return;
            }
            // The verify code is required only while its row is visible, that is after the server
            // has asked for it.
            if (activity.verifyCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(R.string.verify_code_input);
                activity.verifyCodeEdit.requestFocus();
                return;
            }
            new AsyncTask<Void, Void, LoginNewBaseResult>() {
                @Override
                protected LoginNewBaseResult doInBackground(Void... params) {
                    try {
                        // Encryption with the configured public key runs off the UI thread; any
                        // exception here or in the call yields null and thus the network error
                        // toast.
                        String encrypted = EncryptUtil.encrypt(password, UrlConfig.publicKey);
                        return activity.app.getDataManager().login(userName, encrypted, verifyCode,
                                activity.requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(LoginNewBaseResult result) {
                    // The plain password goes on to handleLoginResult, which stores it on success.
                    activity.handleLoginResult(toLoginResult(result, userName), userName, password);
                }
            }.execute();
        }
    }

    /** 登录页标题上的“注册”：滑到注册页 */
    private static class LoginTitleClickListener implements View.OnClickListener {
        private final ActivityLogin activity;

        LoginTitleClickListener(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Slides to the register page; PageChangeListener then moves focus to the phone field.
            activity.slidingPage.showSecondPage();
        }
    }

    /** 注册页标题上的“登录”：滑回登录页 */
    private static class RegisterTitleClickListener implements View.OnClickListener {
        private final ActivityLogin activity;

        RegisterTitleClickListener(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Slides back to the login page; PageChangeListener then picks the name or the
            // password field.
            activity.slidingPage.showFirstPage();
        }
    }

    /** 切换页后焦点落到该页第一个输入框 */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {
        private final ActivityLogin activity;

        PageChangeListener(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 becomes step 1 and page 1 becomes step 2.
            activity.loginStep = position + 1;
            if (position == 0) {
                // An empty name field takes focus; otherwise the password field does, so a
                // prefilled account leads straight to its password.
                if (TextUtils.isEmpty(activity.nameEdit.getText())) {
                    activity.nameEdit.requestFocus();
                } else {
                    activity.passwordEdit.requestFocus();
                }
            } else {
                activity.phoneEdit.requestFocus();
                CommonUtil.recordPageView("我的易购-三级分类-注册页", true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** 获取注册短信验证码：检查手机号和密码，发送后倒计时 */
    private static class GetCodeClickListener implements View.OnClickListener {
        private final ActivityLogin activity;
        private final EditText passwordEdit;

        GetCodeClickListener(ActivityLogin activity, EditText passwordEdit) {
            this.activity = activity;
            this.passwordEdit = passwordEdit;
        }

        @Override
        public void onClick(View v) {
            final String phone = activity.phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(R.string.error_phone);
                activity.phoneEdit.requestFocus();
                return;
            }
            if (!Validator.isValidPhone(phone)) {
                ToastUtil.show(R.string.error_phone_expr);
                activity.phoneEdit.requestFocus();
                return;
            }
            // The password must pass validation before any SMS is sent, even though it is only
            // used later by the register call.
            if (!Validator.isValidPassword(passwordEdit.getText().toString())) {
                ToastUtil.show(R.string.error_pwd);
                passwordEdit.requestFocus();
                return;
            }
            // Disabled before the request so repeated presses cannot send again; it is enabled
            // again below on failure, or by LoginHandler when the countdown ends.
            activity.getCodeButton.setEnabled(false);
            new AsyncTask<Void, Void, RegisterResultNew>() {
                @Override
                protected RegisterResultNew doInBackground(Void... params) {
                    try {
                        return activity.app.getDataManager().sendRegisterSmsCode(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(RegisterResultNew result) {
                    // A code of "0" restarts the countdown at countdownSeconds and sends the first
                    // tick at once, so the button shows 60 immediately, and focus moves to the SMS
                    // code field.
                    if (result != null && "0".equals(result.getCode())) {
                        activity.countdown = activity.countdownSeconds;
                        activity.handler.sendEmptyMessage(LoginHandler.MSG_COUNTDOWN);
                        activity.registerCodeEdit.requestFocus();
                    } else {
                        activity.getCodeButton.setEnabled(true);
                        // Errors are reported in order of preference: no reply at all, then the
                        // server's description, then a generic failure text.
                        if (result == null) {
                            ToastUtil.show(R.string.network_error);
                        } else if (!TextUtils.isEmpty(result.getDesc())) {
                            ToastUtil.show(result.getDesc());
                        } else {
                            ToastUtil.show(R.string.error_FAIL);
                        }
                    }
                }
            }.execute();
        }
    }

    /** 注册：手机号、密码、短信验证码和协议勾选都齐后注册，成功后回到登录页并填好账号密码 */
    private static class RegisterClickListener implements View.OnClickListener {
        private final ActivityLogin activity;
        private final EditText passwordEdit;

        RegisterClickListener(ActivityLogin activity, EditText passwordEdit) {
            this.activity = activity;
            this.passwordEdit = passwordEdit;
        }

        @Override
        public void onClick(View v) {
            final String phone = activity.phoneEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString();
            final String code = activity.registerCodeEdit.getText().toString().trim();
            // One validation covers both the empty and the malformed phone; the toast differs
            // depending on whether the field is empty.
            if (!Validator.isValidPhone(phone)) {
                ToastUtil.show(TextUtils.isEmpty(phone) ? R.string.error_phone : R.string.error_phone_expr);
                activity.phoneEdit.requestFocus();
                return;
            }
            if (!Validator.isValidPassword(password)) {
                ToastUtil.show(R.string.error_pwd);
                passwordEdit.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(R.string.verify_code_input);
                activity.registerCodeEdit.requestFocus();
                return;
            }
            // The agreement box is checked last, and focus stays where it is when it is unticked.
            if (!activity.agreementCheck.isChecked()) {
                ToastUtil.show(R.string.error_agreement);
                return;
            }
            new AsyncTask<Void, Void, RegisterResultNew>() {
                @Override
                protected RegisterResultNew doInBackground(Void... params) {
                    try {
                        return activity.app.getDataManager().register(phone, password, code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(RegisterResultNew result) {
                    if (result == null) {
                        ToastUtil.show(R.string.network_error);
                    } else if (result.getCode() == null || "0".equals(result.getCode())) {
                        ToastUtil.show("注册成功");
                        // Copies the new phone and password into the login fields and slides back,
                        // so the user can sign in with one more press.
                        activity.nameEdit.setText(phone);
                        activity.passwordEdit.setText(password);
                        activity.slidingPage.showFirstPage();
                    } else if (!TextUtils.isEmpty(result.getDesc())) {
                        ToastUtil.show(result.getDesc());
                    } else {
                        ToastUtil.show(R.string.error_E4700B07);
                    }
                }
            }.execute();
        }
    }

    /** 协议文字获得焦点时变色 */
    private static class AgreementLabelFocusListener implements View.OnFocusChangeListener {
        private final ActivityLogin activity;
        private final TextView label;

        AgreementLabelFocusListener(ActivityLogin activity, TextView label) {
            this.activity = activity;
            this.label = label;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Uses the money colour while focused and white otherwise, so the focused agreement
            // link stands out on the TV screen.
            label.setTextColor(activity.getResources().getColor(
                    hasFocus ? R.color.sdk_color_money : R.color.white));
        }
    }

    private static class AgreementLabel1FocusListener extends AgreementLabelFocusListener {
        AgreementLabel1FocusListener(ActivityLogin activity, TextView label) {
            super(activity, label);
        }
    }

    private static class AgreementLabel2FocusListener extends AgreementLabelFocusListener {
        AgreementLabel2FocusListener(ActivityLogin activity, TextView label) {
            super(activity, label);
        }
    }

    private static class AgreementLabel3FocusListener extends AgreementLabelFocusListener {
        AgreementLabel3FocusListener(ActivityLogin activity, TextView label) {
            super(activity, label);
        }
    }

    /** 打开第 agreement 份协议 */
    private static class AgreementLabelClickListener implements View.OnClickListener {
        private final ActivityLogin activity;
        private final String agreement;

        AgreementLabelClickListener(ActivityLogin activity, String agreement) {
            this.activity = activity;
            this.agreement = agreement;
        }

        @Override
        public void onClick(View v) {
            // Opens ActivityAgreement with the label's number, "1", "2" or "3", in the "agreement"
            // extra.
            Intent intent = new Intent(activity, ActivityAgreement.class);
            intent.putExtra("agreement", agreement);
            activity.startActivity(intent);
        }
    }

    private static class AgreementLabel1ClickListener extends AgreementLabelClickListener {
        AgreementLabel1ClickListener(ActivityLogin activity) {
            super(activity, "1");
        }
    }

    private static class AgreementLabel2ClickListener extends AgreementLabelClickListener {
        AgreementLabel2ClickListener(ActivityLogin activity) {
            super(activity, "2");
        }
    }

    private static class AgreementLabel3ClickListener extends AgreementLabelClickListener {
        AgreementLabel3ClickListener(ActivityLogin activity) {
            super(activity, "3");
        }
    }

}
