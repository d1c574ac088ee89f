/*
 * Runs the launch screen. On creation it passes the stored session id to InitialProcessor, stores
 * an MD5 hash of the current time as the next session id and as the application's conversationId,
 * and registers a receiver that closes this screen on EBUY_TV_FINISH_ACTION. When FINISHED reaches
 * mHandler, the handler starts the ad-data service and then either starts an auto logon, whose
 * result codes come back to the same handler, or routes straight on. Each handled outcome ends in
 * redirectActivity, which opens the guide screen when the stored version record is below the
 * installed version code and otherwise opens the main tab screen.
 */
package com.mivaro.tv.ebuy.ui.initial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.initial.InitialProcessor;
import com.mivaro.tv.ebuy.logical.logon.LogonProcessor;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.GetAvdsDataService;
import com.mivaro.tv.ebuy.ui.home.VersionUpdate;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍:app启动界面
 */
public class InitialActivity extends SuningEBuyActivity {

    /**
     * Holds the version code that last showed the guide. It is opened at the end of onCreate, so
     * getFirstOpenFlag and setFirstOpenFlag need onCreate to have run.
     */
    private SharedPreferences firstOpen;
    public static final String FIRST_OPEN = "firstOpen";
    public static  final  String VERSION_RECORD = "versionRecord";
    Intent intent;
    /**
     * Any broadcast with this action makes mBroadcastReceiver finish this screen while it is
     * registered, from onCreate until onDestroy.
     */
    public static final String EBUY_TV_FINISH_ACTION = "conm.suning.tv.ebuy.finish";

    public static final String GONE_LOGIN_ACTION = "com.mivaro.mobile.ebuy.goneLogin";
    private InitialProcessor mInitialProcessor;
    private TextView autoLogonText;
    private LinearLayout mLoadingLayout;
    public List<Map<String, DefaultJSONParser.JSONDataHolder>> avdsList;
    protected Cursor mCursor = null;
    /**
     * Static, so it is shared across the process. The shown code only ever sets it to true, once
     * per onCreate.
     */
    public static boolean isUpdateVersion = false;
    /**
     * The value of msg.what that mHandler treats as the signal to continue startup.
     */
    public static  final int FINISHED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        intent = getIntent();
        isUpdateVersion = true;
        this.autoLogonText = (TextView) this.findViewById(R.id.text_auto_logon);
        mLoadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);

        // The processor is given mHandler, so whatever it posts arrives in handleMessage below.
        mInitialProcessor= new InitialProcessor(mHandler);
        SharedPreferences sharedPreferences = this.getSharedPreferences("SessionPreferences",
                Context.MODE_PRIVATE);
        // The previous session id must be read here, before the put below overwrites it. A fixed
        // timestamp string is the fallback when nothing is stored.
        String sessionidString = sharedPreferences.getString("sessionid", "1987-05-08 12:12:12:22");
        mInitialProcessor.initialApplication(this, sessionidString);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // SS prints the milliseconds padded to at least two digits: 7 ms gives 07 and 123 ms gives
        // 123.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
        String date = sDateFormat.format(new Date());
        // The same formatted string is hashed here and again for conversationId, so the stored
        // session id and conversationId are equal. commit writes synchronously.
        editor.putString("sessionid", SuningFunctionUtils.getMD5Str(date));
        editor.commit();
        SuningEBuyApplication.getInstance().conversationId = SuningFunctionUtils.getMD5Str(date);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(EBUY_TV_FINISH_ACTION);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
        firstOpen = this.getSharedPreferences(FIRST_OPEN, Context.MODE_PRIVATE);
    }

    /**
     * Storing the current version code makes getFirstOpenFlag return false until a build with a
     * higher version code is installed.
     */
    public void setFirstOpenFlag() {
        int versionCode = VersionUpdate.getVerCode(this) ;
        SharedPreferences.Editor editor = firstOpen.edit();
        editor.putInt(VERSION_RECORD, versionCode);
        editor.commit();
    }

    /**
     * 自动登录结束后（成功或失败）从这里进入主页面或引导页面
     */
    public void startHomeActivity() {

        try {
            // A fixed 80 ms pause on the calling thread before switching screens.
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (getFirstOpenFlag()) {
            redirectActivity(InitialActivity.this, SlidingAroundGuideActivity.class); // 进入引导页面
            // The version is recorded after the redirect, so the guide is shown only once for each
            // version code.
            setFirstOpenFlag();
        } else {
            redirectActivity(this, SuningTabActivity.class); // 进入主页面
        }
    }

    /**
     * 取得sharedPreferences值 如果当前版本号大于其中记录的版本号则显示引导页
     */
    public boolean getFirstOpenFlag() {
        int currentVersionCode = VersionUpdate.getVerCode(this) ;
        // The default of -1 covers a first install. With version code 5 and nothing stored, -1 < 5
        // gives true. After 5 is stored the result is false, and it stays false after a downgrade
        // to 4.
        int databaseRecordCode = firstOpen.getInt(VERSION_RECORD, -1) ;
        boolean firstLogin = databaseRecordCode < currentVersionCode ;
        LogX.d(this, "firstLogin.getBoolean = " + firstLogin);
        LogX.d(this, "currentVersionCode = " + currentVersionCode);
        return firstLogin;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISHED:
                    LogX.d(this, "FINISHED");
                    // The ad-data service is started on every FINISHED message, whichever route
                    // follows.
                    Intent intent = new Intent(InitialActivity.this, GetAvdsDataService.class);
                    startService(intent);

                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "logonInfo", Context.MODE_PRIVATE);

                    boolean isAutoLogon = sharedPreferences.getBoolean(
                            "isAutoLogon", false);

                    if (isAutoLogon) {
                        // LogonProcessor posts to this same mHandler, so its result codes land in
                        // the cases below. Each of those cases calls startHomeActivity.
                        LogonProcessor logonProcessor = new LogonProcessor(mHandler);
                        logonProcessor.logon(sharedPreferences.getString("logonAccount", ""),
                                sharedPreferences.getString("logonPwd", ""));
                        InitialActivity.this.autoLogonText.setText("自动登录...");
                        LogX.d(this, "FINISHED3");
                    } else {

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // With no active network the guide check is skipped and the tab screen
                        // opens directly. break leaves the switch at once.
                        if(SuningFunctionUtils.getActiveNetwork(InitialActivity.this)==null){
                            LogX.d(this, "FINISHED2");


                            InitialActivity.this.displayToast("您的网络不可用，请检查下您的网络状况吧！");
                            redirectActivity(InitialActivity.this, SuningTabActivity.class);
                            finish();
                            break;
                        }
                        LogX.d(this, "getFirstOpenFlag() =" + getFirstOpenFlag());


                        if(getFirstOpenFlag())//判断当前运行的版本是否和sharedPreferences中的版本相同来决定是否继续启动引导页面
                        {
                            redirectActivity(InitialActivity.this, SlidingAroundGuideActivity.class);
                              setFirstOpenFlag();
                            finish();
                        }
                        else
                        {
                            // Only this branch sets mIsBoot before opening the tab screen. The
                            // offline branch and startHomeActivity leave it unchanged.
                            SuningEBuyDBHelper.mIsBoot=true;
                            redirectActivity(InitialActivity.this, SuningTabActivity.class);

                        }
                    }

                    break;


                case LogonProcessor.AUTO_LOGON_SUCCESS:

                    LogX.d(this, "what12 SuningEBuyDBHelper.bIsFirst =" + getFirstOpenFlag());

                    // Navigation comes first and the toast follows, shown through the base
                    // activity's displayToast.
                    startHomeActivity();
                    displayToast("自动登录成功!");



                    break;
                case LogonProcessor.AUTO_LOGON_ERROR:
                    LogX.d(this, "LOGON_ERROR");
                    startHomeActivity();

                    // Exactly these four arg1 codes get the wrong username-or-password message.
                    // Any other code gets the general failure message.
                    if (msg.arg1 == 2000 || msg.arg1 == 2010 || msg.arg1 == 2020 || msg.arg1 == 2030) {
                        displayToast("自动登录失败，用户名或密码错误!");
                    } else {
                        displayToast("自动登录失败!");
                    }

                    break;

                case LogonProcessor.ACCOUNT_LOCK:

                    startHomeActivity();
                    displayToast("您的帐户已经被锁,请与在线客服联系以解锁");
                    break;
                case LogonProcessor.SYSTEM_BUSY:

                    startHomeActivity();
                    displayToast("系统繁忙!");
                    break;
                case LogonProcessor.LOGIN_ERROR_OTHER:

                    LogX.d(this, "LOGIN_ERROR_OTHER");
                    startHomeActivity();
                    displayToast("自动登录失败，请检查您的网络情况!");

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        LogX.d(this, "is destory");
        // The loading layout's background is cleared before the activity is torn down.
        this.mLoadingLayout.setBackgroundDrawable(null);

        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        // Only the first back event is swallowed. Repeated back events and all other keys reach
        // the base handler.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts activityClass from the given context.
     */
    public void redirectActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        context.startActivity(intent);
        // Always finishes this activity, even when the given context is another one.
        this.finish();
    }


    // 创建广播对象
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with no action are ignored. Only the finish action closes the screen.
            if (action != null) {
                if (action.equals(EBUY_TV_FINISH_ACTION)) {
                    LogX.d(this, "haha");
                    finish();
                }
            }
        }
    };
}
