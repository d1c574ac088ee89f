/*
 * Application subclass holding process-wide state: screen size and density, the API service and
 * its cookie store, login state, token, device id, biz code and page flags. onCreate sets the
 * static instance first, then starts statistics and measures the display. It then creates the API
 * service, runs two init calls on a background thread, and sets up the network client, the
 * controller and two image caches. Finally it registers lifecycle callbacks, which count started
 * activities and call exitApp when the count reaches zero. Many later methods are alternate names
 * that forward to the same fields.
 */
package com.mivaro.tv.ebuy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.api.http.NetworkClient;
import com.mivaro.tv.ebuy.api.http.NetworkConfig;
import com.mivaro.tv.ebuy.api.EbuyApiImpl;
import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.model.DfpToken;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.util.ActivityTracker;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.DeviceFpUtils;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.OdinHelper;
import com.mivaro.tv.ebuy.util.core.Controller;
import com.mivaro.tv.ebuy.util.core.ControllerConfig;
import com.mivaro.tv.ebuy.util.core.DefaultController;
import com.mivaro.tv.ebuy.util.storage.StoragePaths;
import com.mivaro.tv.ebuy.util.ImageCacheManager;
import com.mivaro.tv.ebuy.util.volley.ImageCacheManager2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Process-wide application state, reached through the static instance set in onCreate.
 * It extends the older SuningEBuyApplication, so SuningEBuyApplication.getInstance() reaches
 * this same running Application.
 */
public class SuningTVEBuyApplication extends SuningEBuyApplication {
	/**
	 * Stays null until onCreate runs; getInstance() and instance() both return this field.
	 */
	private static SuningTVEBuyApplication instance = null;
	public String appTag;

	/**
	 * Created in onCreate. hasRememberCookie reads its cookie store, and exitApp may clear it, so
	 * both need onCreate to have run first.
	 */
	private ApiService dataManager;
	private String deviceId;
	private DfpToken dfpToken;
	private float density;
	private Controller controller;
	/**
	 * Cache size in bytes (2 MB); onCreate converts it to MB before comparing it with free space.
	 */
	private final static int cacheSize = 1024 * 1024 * 2;
	/**
	 * Passed, with quality 100, to the disk image cache; Bitmap.compress ignores the quality value
	 * for PNG.
	 */
	private final static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	private final static int cacheQuality = 100;
	/**
	 * The same directory name is given to both image cache inits in onCreate.
	 */
	private final static String cacheDir = "images";

	/**
	 * Created empty by the constructor, and getCache returns this same map.
	 */
	private HashMap<String, HashMap<String, String>> cache;
	private boolean loggedIn;
	private LoginResult loginResult = null;
	private boolean debugMode;

	private int screenWidth;
	private int screenHeight;
	private String token;

	private String userName;
	private WebView webView;

	private boolean enabled = true;
	private String bizCode;

	/**
	 * Starts empty so that getChannelCode fills it on first use.
	 */
	private String channelCode = "";

	private ArrayList<String> history;
	private Date lastUpdate;
	/**
	 * Starts as an empty map that setSettings replaces outright.
	 */
	private Map<String, String> settings = new HashMap<String, String>();
	private boolean pendingFlag = false;

	private boolean flagA = false;
	private boolean flagD = false;

	private boolean flagC = false;

	/**
	 * True only when bizCode equals this fixed code; a null bizCode gives false because equals is
	 * called on the literal.
	 */
	public boolean isBiz50237() {
		return "50237".equals(getBizCode());
	}

	/**
	 * 
	 * <p>
	 * Description:获取应用全局的token
	 * </p>
	 * 
	 * @return
	 * @see
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 
	 * <p>
	 * Description:获取应用全局的deviceId
	 * </p>
	 * 
	 * @return
	 * @see
	 */
	public String getDeviceID() {
		return deviceId;
	}

	/**
	 * 
	 * <p>
	 * Description:获取应用全局的debugMode
	 * </p>
	 * 
	 * @return
	 * @see
	 */
	public boolean isDebugMode() {
		return debugMode;
	}

	public boolean isFlagA() {
		return flagA;
	}

	public boolean isFlagB() {
		return flagB;
	}

	public boolean isFlagC() {
		return flagC;
	}

	/**
	 * 支付方式页是否隐藏网页支付。源码里没有设置它的地方，网页支付一直显示。
	 */
	public boolean isWebPayHidden() {
		return webPayHidden;
	}

	private boolean webPayHidden = false;

	private boolean flagB = false;

	/**
	 * 
	 * <p>
	 * Description:获取应用全局的webView
	 * </p>
	 * 
	 * @return
	 * @see
	 */
	public WebView getWebView() {
		return this.webView;
	}

	/**
	 * 
	 * <p>
	 * Description:获取应用全局的DfpToken
	 * </p>
	 * 
	 * @return
	 * @see
	 */
	public DfpToken getDfpToken() {
		return dfpToken;
	}

	/**
	 * 
	 * <p>
	 * Description:app退出方法
	 * </p>
	 * 
	 * @see
	 */

	public void exitApp() {

		// Saves OdinHelper's current value as the app token before clearing the helper, so the
		// value persists past this exit.
		PreferenceStore.getInstance().setEbuyAppToken(OdinHelper.getOdin());
		OdinHelper.clear();
		// When logged in, a code login clears every cookie and resets the code-login flag. Any
		// other login syncs cookies to the session instead.
		if (getInstance().isLoggedIn()) {
			if (PreferenceStore.getInstance().get2CodeLogin()) {
				getInstance().getDataManager().getCookieStore().clear();
				PreferenceStore.getInstance().set2CodeLogin(false);
			} else {
				AppUtils2.syncCookiesToSession();
			}
		}
		// Broadcasts finish, closes tracked activities, then kills this process; a caller's code
		// after exitApp does not run.
		sendFinishBroadcast();
		ActivityTracker.getInstance().finishAll();
		int pid = android.os.Process.myPid();
		Logger.warn("begin kill process <<<<======>>>> " + pid);
		android.os.Process.killProcess(pid);

	}

	/**
	 * 
	 * <p>
	 * Description:设置WebView
	 * </p>
	 * 
	 * @param mWv
	 * @see
	 */
	public void setWebView(final WebView mWv) {

		this.webView = mWv;

	}

	public void setDfpToken(final DfpToken token) {
		this.dfpToken = token;
	}

	public void setLoginResult(final LoginResult loginResult) {
		this.loginResult = loginResult;
	}

	/**
	 * 
	 * <p>
	 * Description:设置用户名
	 * </p>
	 * 
	 * @param userName
	 * @see
	 */
	public void setUserName(final String userName) {
		this.userName = userName;
	}

	/**
	 * 
	 * <p>
	 * Description:设置历史记录中的列表
	 * </p>
	 * 
	 * @param items
	 * @see
	 */
	public void setHistory(final ArrayList<String> items) {
		this.history = items;
	}

	/**
	 * 
	 * <p>
	 * Description:设置最后更新时间
	 * </p>
	 * 
	 * @param lastUpdate
	 * @see
	 */
	public void setLastUpdate(final Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * 
	 * <p>
	 * Description:设置应用的属性
	 * </p>
	 * 
	 * @param settings
	 * @see
	 */
	public void setSettings(final Map<String, String> settings) {
		this.settings = settings;
	}

	/**
	 * 
	 * <p>
	 * Description:设置是否已登陆
	 * </p>
	 * 
	 * @param loggedIn
	 *            是否已登录
	 * @see
	 */
	public void setLoggedIn(final boolean loggedIn) {
		// Broadcasts the new state on every call, even when the value is unchanged.
		this.loggedIn = loggedIn;
		sendLoginState(loggedIn);
	}

	/**
	 * 
	 * <p>
	 * Description:获取屏幕密度
	 * </p>
	 * 
	 * @return
	 * @see
	 */
	public float getDensity() {
		return this.density;
	}

	/**
	 * 
	 * <p>
	 * Description:设置渠道编码
	 * </p>
	 * 
	 * @param code
	 * @see
	 */
	public void setChannelCode(final String code) {
		this.channelCode = code;
	}

	private Map<String, String> params;

	/**
	 * 
	 * <p>
	 * Description:设置参数列表
	 * </p>
	 * 
	 * @param params
	 * @see
	 */
	public void setParams(final Map<String, String> params) {
		this.params = params;
	}

	public void setFlagD(final boolean flag) {
		this.flagD = flag;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return 屏幕宽度
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 广播一条Toast消息
	 * 
	 * @param toastMessge
	 */
	public void sendToast(final String toastMessge) {
		// Receivers read the message from the "data" extra.
		Intent intent2 = new Intent();
		intent2.putExtra("data", toastMessge);
		intent2.setAction("com.mivaro.tv.ebuy.intent.action.TOAST");
		sendBroadcast(intent2);
	}

	public void setEnabled(final boolean isEnable) {
		enabled = isEnable;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setBizCode(final String bizCode) {
		this.bizCode = bizCode;
	}

	public void sendLoginState(final boolean isLogin) {
		Intent intent2 = new Intent();
		intent2.putExtra("isLogin", isLogin);
		intent2.setAction("com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE");
		sendBroadcast(intent2);
	}

	public ApiService getDataManager() {
		return dataManager;
	}

	/**
	 * True only for either of two fixed codes; null or any other value gives false.
	 */
	public boolean isVipBiz(final String str) {
		boolean isTrue = false;
		if ("50026".equals(str) || "50030".equals(str)) {
			isTrue = true;
		}
		return isTrue;
	}

	public void setDebugMode(final boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * 统计SDK的key及渠道设置
	 */
	private void initStatistics() {
		String APP_KEY = "";
		String CHANNEL_ID = "";
		boolean DEBUG = false;

		// The channel is the integer meta-data value turned into a string.
		CHANNEL_ID = String.valueOf(AppUtils2.getMetaDataInt("Suning_MobAd_CHANNEL"));
		// The production config selects its key with debug off; every other config uses the
		// development key with debug on.
		if (SuningEbuyTvConfig.currentConfig == SuningEbuyTvConfig.Config.PRD) { // prod
			APP_KEY = "YOUR_PRD_APP_KEY";
			DEBUG = false;
		} else { // dev
			APP_KEY = "YOUR_DEV_APP_KEY";
			DEBUG = true;
		}
		// Builder calls are chained and end with start(this), so this runs only after instance is
		// set in onCreate.
		StatisticsProcessor.setAppKey(APP_KEY).enableDebug(DEBUG).setChannel(CHANNEL_ID).start(this);
	}

	public Controller getController() {
		return controller;
	}

	public void setToken(final String token) {
		this.token = token;
	}

	public void setFlagA(final boolean flag) {
		this.flagA = flag;
	}

	public void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public void setFlagB(final boolean flag) {
		this.flagB = flag;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setFlagC(final boolean flag) {
		this.flagC = flag;
	}

	/**
	 * Looks for the first cookie named ids_r_me and returns true only when its value is non-empty.
	 * No cookies, or a null list, gives false.
	 */
	public boolean hasRememberCookie() {
		String ids_r_me = "";
		final List<Cookie> cookies = SuningTVEBuyApplication.getInstance().getDataManager().getCookieStore().getCookies();
		if (cookies != null && cookies.size() > 0) {
			for (final Cookie cookie : cookies) {
				if ("ids_r_me".equals(cookie.getName())) {
					ids_r_me = cookie.getValue();
					break;
				}
			}
		}
		boolean isHasRe = !TextUtils.isEmpty(ids_r_me);
		Logger.debugWithTag("isHasRemember", "isHasRe ==>> " + isHasRe);
		return isHasRe;
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * When empty, the channel code is filled once with the current date-time string and kept.
	 * Later calls return that same value until setChannelCode replaces it.
	 */
	public String getChannelCode() {
		if (channelCode.length() == 0) {
			channelCode = AppUtils2.getCurrentDateTimeString();
		}
		return channelCode;
	}

	/**
	 * 获取全局缓存
	 * 
	 * @return map
	 */
	public HashMap<String, HashMap<String, String>> getCache() {
		return cache;
	}

	/**
	 * 退出App的时候触发，主要用来结束App目录下所有的Activity。
	 */
	public void sendFinishBroadcast() {
		Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.FINISH");
		sendBroadcast(intent);
	}

	/**
	 * 获取所有的参数
	 * 
	 * @return map
	 */
	public Map<String, String> getParamsMap() {
		return params;
	}

	public static SuningTVEBuyApplication getInstance() {
		return instance;
	}

	public static SuningTVEBuyApplication instance() {
		return instance;
	}

	public String getBizCode() {
		return bizCode;
	}

	public SuningTVEBuyApplication() {
		cache = new HashMap<String, HashMap<String, String>>();
	}

	@Override
	public void onCreate() {
		// The instance is set right after the superclass onCreate, because initStatistics and the
		// DefaultController built below run in this method and may rely on it.
		super.onCreate();
		instance = this;
		// 初始化统计
		initStatistics();
		final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();
		// The pixel size of the default display is read once here and never updated afterwards.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		density = getResources().getDisplayMetrics().density;// 屏幕密度

		dataManager = new EbuyApiImpl();
		// The two init calls run off the main thread, and nothing in this class waits for them to
		// finish.
		new Thread() {
			@Override
			public void run() {
				OdinHelper.init();
				DeviceFpUtils.init();
			}

		}.start();

		NetworkClient.setConfig(new NetworkConfig());
		controller = new DefaultController(instance);
		controller.init(ControllerConfig.create(instance));
		ImageCacheManager2.init(this, cacheDir);
		// 外部存储不可用或空间不足时使用内存缓存
		ImageCacheManager.CacheType type = ImageCacheManager.CacheType.DISK;
		// The memory cache is chosen when external storage is not "mounted" or has too little
		// space. Both sides are whole MB after integer division: 1.9 MB free gives 1 < 2, so
		// memory; 2.5 MB gives 2 < 2, false, so disk.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			type = ImageCacheManager.CacheType.MEMORY;
		} else {
			final long availableSpace = StoragePaths.getAvailableSize(Environment.getExternalStorageDirectory());
			if (availableSpace / 1024 / 1024 < cacheSize / 1024 / 1024) {
				type = ImageCacheManager.CacheType.MEMORY;
			}
		}
		ImageCacheManager.getInstance().init(this, cacheDir, cacheSize, compressFormat, cacheQuality, type);
		// Registered last, so activity counting starts only once setup is complete.
		registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	public boolean isBiz50169() {
		return "50169".equals(getBizCode());
	}

	public boolean isBiz50004() {
		return "50004".equals(getBizCode());
	}

	public boolean isBiz50177() {
		return "50177".equals(getBizCode());
	}

	public boolean isBiz50229() {
		return "50229".equals(getBizCode());
	}

	public boolean isBiz50178() {
		return "50178".equals(getBizCode());
	}

	/**
	 * Returns false when bizCode matches any of the nine listed codes, and true otherwise,
	 * including for null.
	 */
	public boolean isNotBizGroupU() {
		if ("50004".equals(getBizCode()) || "50114".equals(getBizCode()) || "50133".equals(getBizCode()) || "50134".equals(getBizCode()) || "50165".equals(getBizCode()) || "50166".equals(getBizCode())
				|| "50228".equals(getBizCode()) || "50172".equals(getBizCode()) || "50177".equals(getBizCode())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns false for any of the eleven listed codes; every other value, including null, gives
	 * true.
	 */
	public boolean isNotBizGroupV() {
		if ("50004".equals(getBizCode()) || "50151".equals(getBizCode()) || "50156".equals(getBizCode()) || "50179".equals(getBizCode()) || "50176".equals(getBizCode()) || "50187".equals(getBizCode())
				|| "50188".equals(getBizCode()) || "50190".equals(getBizCode()) || "50191".equals(getBizCode()) || "50155".equals(getBizCode()) || "50023".equals(getBizCode())) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isBiz80000() {
		return "80000".equals(getBizCode());
	}

	public boolean isBiz50200() {
		if ("50200".equals(getBizCode())) {
			return true;
		}
		return false;
	}

	/**
	 * True for any of three fixed codes; 50176 also appears in the list checked by isNotBizGroupV.
	 */
	public boolean isBizGroupY() {
		return "50222".equals(getBizCode()) || "50194".equals(getBizCode()) || "50176".equals(getBizCode());
	}

	/**
	 * 判断是否为米盒
	 */
	public boolean isMiBox() {
		// Upper-cases Build.MODEL with the default locale and tests for a fixed substring.
		if (Build.MODEL.toUpperCase(Locale.getDefault()).contains("MIBOX")) {
			return true;
		}
		return false;
	}

	// The names below are the ones the older callers use for the same state.

	public ApiService getApi() {
		return getDataManager();
	}

	public ApiService getHttpService() {
		return getDataManager();
	}

	public boolean isLogin() {
		return isLoggedIn();
	}

	public boolean isLoginState() {
		return isLoggedIn();
	}

	public void setLoginState(final boolean loggedIn) {
		setLoggedIn(loggedIn);
	}

	public void setLoginChanged(final boolean isEnable) {
		setEnabled(isEnable);
	}

	public void setAutoLoggedIn(final boolean flag) {
		this.pendingFlag = flag;
	}

	public String getTokenKey() {
		return getToken();
	}

	public Controller getImageLoader() {
		return getController();
	}

	public ApiService getDataService() {
		return getDataManager();
	}

	public ApiService getHttpManager() {
		return getDataManager();
	}

	public ApiService getHttpClient() {
		return getDataManager();
	}

	public LoginResult getUserInfo() {
		return getLoginResult();
	}

	/**
	 * Both source-page setters overwrite deviceId, the same field that getDeviceID returns.
	 */
	public void setSourcepage(final String page) {
		setDeviceId(page);
	}

	public void setDetailSource(final String page) {
		setDeviceId(page);
	}

	/**
	 * Writes channelCode, which getSearchId reads back through getChannelCode.
	 */
	public void setPipNum(final String pipNum) {
		setChannelCode(pipNum);
	}

	public String getSearchId() {
		return getChannelCode();
	}

	public String getAppChannel() {
		return getBizCode();
	}

	public String getChannelNo() {
		return getBizCode();
	}

	public void setSupplierCodes(final ArrayList<String> codes) {
		setHistory(codes);
	}

	public void setSupplierCodeList(final ArrayList<String> codes) {
		setHistory(codes);
	}

	public void sendToastBraodcast(final String toastMessge) {
		sendToast(toastMessge);
	}

	/**
	 * This pair reads and writes debugMode.
	 */
	public boolean ismIsToMyEbuy() {
		return isDebugMode();
	}

	public void setmIsToMyEbuy(final boolean flag) {
		setDebugMode(flag);
	}

	public boolean isXiaoMiDevice() {
		return isMiBox();
	}

	public boolean isCoocaa() {
		return isBiz50237();
	}

	public boolean isJiangSuMobile() {
		return isBiz50169();
	}

	/** The goods detail page (and its parameter page) is in the foreground. */
	public void setForeground(final boolean flag) {
		setFlagA(flag);
	}

	/**
	 * Flags A to D are read here as the goods detail, parameter, submit order and shopping cart
	 * page states.
	 */
	public boolean isGoodDetailPage() {
		return isFlagA();
	}

	public boolean isParamDetailPage() {
		return isFlagB();
	}

	public boolean isSubmitOrderPage() {
		return isFlagC();
	}

	public boolean isShoppingCartPage() {
		return flagD;
	}

	/** The saved ids_r_me cookie value, decrypted. */
	public String getIdRemberMe() {
		return PersistentData.getPersistentData().getIdsRememberMe();
	}

	/** The saved TGC cookie value, decrypted. */
	public String getTgc() {
		return PersistentData.getPersistentData().getTgc();
	}

	/**
	 * Holds started activities minus stopped ones; only the callbacks below change it.
	 */
	private int activityCount = 0;

	Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityStopped(Activity activity) {
			// Example: starting A gives 1 and starting B gives 2; stopping A gives 1 and stopping
			// B gives 0, which calls exitApp and kills the process.
			activityCount--;
			Logger.warn("activityAount is " + activityCount);
			if (activityCount == 0) {
				Logger.warn("begin exitApp ====>>>>>>>>>>>>>>>");
				exitApp();
				Logger.warn("end exitApp ====>>>>>>>>>>>>>>>");
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			activityCount++;
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}
	};
}
