/*
 * Serves as the bridge object that pages in a WebView call into through the methods marked
 * JavascriptInterface. Page scripts use it to read device, session, location and version values,
 * to set static flags on the promotion and H5 login screens, and to start other screens or music
 * playback. Login runs through saveLoginResult: it parses the page's JSON result and cookies,
 * installs them in the application's data manager, records the user, then finishes the hosting
 * activity with RESULT_OK. logoff clears the session and reloads the shared WebView. The WebView
 * calls these methods on its own background thread, so WebView work is posted back through
 * runOnUiThread.
 */
package com.mivaro.tv.ebuy.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.database.UserHistoryDao;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.SalesPromotionActivity;
import com.mivaro.tv.ebuy.ui.home.LogingH5Activity;
import com.mivaro.tv.ebuy.ui.search.CouponListActivity;
import com.mivaro.tv.ebuy.ui.task.CacheCountTask;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.statistics.LoginModeReporter;
import com.mivaro.tv.ebuy.util.statistics.RegisterReporter;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Date;
import java.util.List;

public class JavaScriptToAndroid {
	
	/**
	 * Host context. clearCache, login, logoff and saveLoginResult cast it to Activity, so with a
	 * non-Activity context those calls throw ClassCastException.
	 */
	private Context mContext ;
	
	public JavaScriptToAndroid(Context context) {
		mContext = context;
		// Called once per bridge instance, at construction.
		AppUtils2.reauthIfNeeded(mContext);
	}
	
	@JavascriptInterface
	public void startRegistrStatistics(String result){
		// The same result string goes to both the statistics processor and the register reporter,
		// with an empty string as the reporter's second argument.
		StatisticsProcessor.setRegistr(result);
		RegisterReporter.report(result, "");
	}
	
	@JavascriptInterface
	public void startViewStatistics(String result){
		AppUtils2.sendStatistics(result, true);
	}
	
	//entry: "1" sets the flag, "0" clears it, anything else is ignored
		@JavascriptInterface
		public void setBackState(String entry){
			if ("1".equals(entry)) {
				// This is a static field, so the value is shared by every promotion screen
				// instance and every bridge until it is set again.
				SalesPromotionActivity.isPanelHidden = true;
			}else if ("0".equals(entry)) {
				SalesPromotionActivity.isPanelHidden = false;
			}
		}
		
		//entry: "1" sets the flag, "0" clears it, anything else is ignored
		@JavascriptInterface
		public void setTurntableActivity(String entry){
			if ("1".equals(entry)) {
				SalesPromotionActivity.musicPlaying = true;
			}else if ("0".equals(entry)) {
				SalesPromotionActivity.musicPlaying = false;
			}
		}
	
		//entry: "1" sets the flag, "0" clears it, anything else is ignored
		@JavascriptInterface
		public void setFinishState(String entry){
			if ("1".equals(entry)) {
				LogingH5Activity.allowBack = true;
			}else if ("0".equals(entry)) {
				LogingH5Activity.allowBack = false;
			}
		}
	@JavascriptInterface
	public String getStatisticsBiPath(){
		return UrlConfig.biShoppingBehaviorUrl;
	}
	
	//清空Cache缓存
	@JavascriptInterface
	public void clearCache() {
		// The WebView is taken from the application, not from mContext. If none is registered, the
		// call does nothing.
		final WebView webView = SuningTVEBuyApplication.getInstance().getWebView();
		if (webView != null) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.clearCache(true);
				}
			});
		}
	}
	
	@JavascriptInterface
	public String getAppType(){
		// This getter and the similar ones below each call prepareGeneralReq again and return one
		// field of its result. Values such as the time can therefore differ between two calls.
		return SuAuthAgent.prepareGeneralReq().getApptype();
	}
	@JavascriptInterface
	public String getChannel(){
		return SuAuthAgent.prepareGeneralReq().getChannel();
	}
	@JavascriptInterface
	public String getCityCode(){
		
		
		return  PreferenceStore.getInstance().getCityCode();
	}

	@JavascriptInterface
	public String getCouponKey(){
		return PreferenceStore.getInstance().getKey();
	}
	@JavascriptInterface
	public String getDeviceId(){
		return SuAuthAgent.prepareGeneralReq().getDeviceid();
	}
	@JavascriptInterface
	public String getDeviceType(){
		return SuAuthAgent.prepareGeneralReq().getDevicetype();
	}
	@JavascriptInterface
	public String getDistrictCode(){
		return PreferenceStore.getInstance().getDistrictCode();
	}
	
	@JavascriptInterface
	public String getIpAddress() {
		return AppUtils2.getLocalIpAddress();
	}
	@JavascriptInterface
	public String getProvinceCode(){
		return PreferenceStore.getInstance().getProvinceCode();
	}
	@JavascriptInterface
	public String getSessionId(){
		return SuAuthAgent.prepareGeneralReq().getSessionid();
	}
	@JavascriptInterface
	public String getUserId(){
		return SuAuthAgent.prepareGeneralReq().getUserid();
	}
	@JavascriptInterface
	public String getUserInfo(){
		// Serializes the stored login result with a default Gson. If nothing is stored, Gson
		// returns the text null.
		return new Gson().toJson(SuningTVEBuyApplication.getInstance().getLoginResult());
	}
	@JavascriptInterface
	public String getVersion(){
		return SuAuthAgent.prepareGeneralReq().getVersion();
	}
	@JavascriptInterface
	public String getVersionCode(){
		return SuAuthAgent.prepareGeneralReq().getVersioncode();
	}
	@JavascriptInterface
	public String getTokenKey(){
		return SuningTVEBuyApplication.getInstance().getToken();
	}
	
	@JavascriptInterface
	public String getTime(){
		return SuAuthAgent.prepareGeneralReq().getTime();
	}
	
	@JavascriptInterface
	public String getSoundUrl(String title){
		SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
		// Stays an empty string when the params map is missing or lacks the title. When the map
		// holds title→x, the result is ottFileUrl followed directly by x, with no separator added.
		String le ="";
		if(app.getParamsMap() != null &&app.getParamsMap().containsKey(title)){
			String tle = SuningTVEBuyApplication.getInstance().getParamsMap().get(title);
			le = UrlConfig.ottFileUrl + tle;
		}
		
		return le;
	}
	//隐藏键盘
	@JavascriptInterface
	public void hideSoftInput(){
		AppUtils2.hideKeyboard(mContext);
	}
	//显示键盘
	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	public void showSoftInput(){
		AppUtils2.toggleKeyboard(mContext);
	}

	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	public String isLogin(){
		
		// Returned as the text true or false, because the bridge passes it to the page as a
		// string.
		return SuningTVEBuyApplication.getInstance().isLoggedIn()+"";
	}
	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	public void login(String url) {
		// Starts login for a result with request code 101 and the page's url in the url extra. The
		// outcome returns to the hosting activity's onActivityResult.
		ActivityLauncher.startLoginWithExtraForResult((Activity) mContext, 101,"url", url);
	}
	@JavascriptInterface
	public void logoff(final String url){
		try {

			// The logoff call runs on the bridge thread. Any exception here, including a failed
			// cast of mContext, is logged and swallowed.
			LogoffResult result = SuningTVEBuyApplication.getInstance().getDataManager().logoff();
			// Local state is cleared only for a non-null, successful result. On failure the page
			// gets no toast and no reload.
			if (result != null && result.isSuccess()) {
				
				ToastUtil.showShort(mContext.getResources().getString(R.string.my_logout_success));

				AppUtils2.logout();
				//刷新用户相关WEB页面
				final WebView webView = SuningTVEBuyApplication.getInstance().getWebView();
				if (webView != null) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Loads the url supplied by the page, then calls reload on the same
							// WebView right after.
							SNInstrumentation.loadUrl(webView, url);
							webView.reload();
						}
					});
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
	@SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void saveLoginResult(final String loginResultJson, String cookies, final String loginName, final String password) {
		
        final Activity activity = (Activity) mContext;
        // Both stay null if the first parse throws. If only the cookie parse throws, loginReturn
        // is already set and cookie stays null.
        LoginResult loginReturn = null;
        MyBasicCookieStore cookie = null;
		try {
			loginReturn = new Gson().fromJson(loginResultJson, LoginResult.class);
			GsonBuilder builder = new GsonBuilder();  
			// Cookie dates in the JSON must follow this pattern. Otherwise the cookie parse throws
			// and the existing cookie store is kept.
			builder.setDateFormat("yyyy-MM-dd HH:mm:ss");  
			
			Gson gson = builder.create();  
			// Gson fills the private cookies list and skips the transient store, which is then
			// built lazily on first use.
			cookie = gson.fromJson(cookies, MyBasicCookieStore.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (loginReturn != null) {
            // Success needs an empty error code and a non-empty user id. Any other result falls
            // through to the error-code messages.
            if (TextUtils.isEmpty(loginReturn.getErrorCode())
                    && !TextUtils.isEmpty(loginReturn.getUserId())) {
            	ToastUtil.showShort("登录成功");
            	SuningTVEBuyApplication application2 = SuningTVEBuyApplication.getInstance();
            	// A missing or unparsable cookie payload leaves the data manager's current cookie
            	// store in place.
            	if(null!= cookie){
            		application2.getDataManager().setCookieStore(cookie);
            	}
  	          
                PreferenceStore.getInstance().setLogonId(loginName);
                application2.setLoginResult(loginReturn);
                application2.setEnabled(true);
                application2.setLoggedIn(true);
				User user = new User();
				user.setId( loginReturn.getUserId() );
				user.setLoginName( loginReturn.getLogonId() );
				user.setLoginPassword( password );
				user.setIsLogin(1);
				user.setLoginTime(new Date().getTime());
				user.setSex(loginReturn.getSex());
				user.setCustNum(loginReturn.getCustNum());
				UserHistoryDao.getInstance().saveUser( user );
				StatisticsProcessor.setLoginName(loginReturn.getLogonId());
				StatisticsProcessor.setMembershipNumber(loginReturn.getCustNum());
								
				// Reports mode 2 when the password is null or empty, otherwise 1.
				LoginModeReporter.report(TextUtils.isEmpty(password)? "2" :"1");
				
				CacheCountTask task = new CacheCountTask(mContext);
				task.execute();
				// Hands back the activity's own intent with RESULT_OK, so the activity that
				// started it for a result is notified. The return then skips the error handling
				// below.
				activity.setResult(Activity.RESULT_OK, ((Activity) mContext).getIntent());
            	activity.finish();
                return;
            }  else {
                // Codes are tested top to bottom. Exact-match codes are checked before the
                // contains tests for badPassword and needVerifyCode, so a code matching both uses
                // the earlier message.
                if("badVerifyCode".equals(loginReturn.getErrorCode())) {
                	ToastUtil.showShortRes(R.string.bad_verify_code);
                }else if("E4700000".equals(loginReturn.getErrorCode()) ||
                        "E4700013".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShortRes(R.string.busy_sys);
                }else if("E4700A37".equals(loginReturn.getErrorCode())||
                        "E4700440".equals(loginReturn.getErrorCode())||
                        "E4700456".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShortRes(R.string.not_exist_account);
                }else if("E4700450".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShortRes(R.string.not_fully_info);
                }else if("E4700480".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShortRes(R.string.not_person_card);
                }else if("E4700451".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShortRes(R.string.error_card);
                }else if("E4700A40".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShortRes(R.string.account_dangerous);
                }else if("E4700464".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShort("您的会员账号出现异常，请联系4000-000-000！");
                }else if("E4700443".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShort("您的会员卡已被锁定，请联系4000-000-001!！");
                }else if(!TextUtils.isEmpty(loginReturn.getErrorCode()) && loginReturn.getErrorCode().contains("badPassword")){
                	// Builds the message from two string resources with the remaining-attempts
                	// count between them.
                	ToastUtil.showShort(mContext.getResources().getString(R.string.input_error_password) 
                			+ loginReturn.getRemainTimes() + mContext.getResources().getString(R.string.input_error_password_unit));
                }else if(!TextUtils.isEmpty(loginReturn.getErrorCode()) && loginReturn.getErrorCode().contains("needVerifyCode")){
                	ToastUtil.showShortRes(R.string.verify_code_input);
                }else if("lockedBySystem".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShortRes(R.string.account_locked);
                }else if("serviceNotAvailable".equals(loginReturn.getErrorCode())
                        || "unsupportedCredentials".equals(loginReturn.getErrorCode())
                        || "serviceNotAvailable".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShort("当前服务不可用,请稍后再试");
                }else if("lockedByManual".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShort("您的账号已经被锁定，请联系客服4000-000-001进行解锁");
                	
                }else if("uncategorized".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShort("验证失败，请稍后再试");
                }else if("badPwdOfNotBindingMemberCard.msg1".equals(loginReturn.getErrorCode())){
                	ToastUtil.showShort("会员卡号和密码不匹配，请重新输入");
                }else {
                	// An unrecognised code shows a generic message first. If the server also sent
                	// an error message, a second toast shows it.
                	ToastUtil.showShortRes(R.string.login_exception);
                	if(TextUtils.isEmpty(loginReturn.getErrorMessage())){
	                	return;
                	}else{
                		ToastUtil.showShort(String.valueOf(loginReturn.getErrorMessage()));
                	}
                }
            }
        } else {
        	// A null result means the JSON was null, empty or failed to parse, and it is shown as
        	// a network error.
        	ToastUtil.showShortRes(R.string.network_error);
        }
    }
	
	@JavascriptInterface
	public void startBigfavorGoodsList(String parentCateCode, String parentCateName, String columnId){
		Intent intent2 = new Intent(mContext,CouponListActivity.class);
		intent2.putExtra("parentCategCode", parentCateCode);
		intent2.putExtra("parentCategName", parentCateName);
		intent2.putExtra("columnId", columnId);
		mContext.startActivity(intent2);
	}
	
	@JavascriptInterface
	public void startNewWebView(String params){
		// Passes the page's params string on unchanged as the data extra.
		Intent intent = new Intent(mContext,SalesPromotionActivity.class);
		intent.putExtra("data", params);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void jumpActivityHome(){
		Intent intent = new Intent(mContext, ActivityHome.class);
		intent.putExtra("isFromPayFinishActivity", true);
		// CLEAR_TOP makes an existing home activity in the task the top again and closes the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	/**
	 * 播放音乐
	 * @param title 音乐名称
	 * @param path 播放地址
	 */
	@JavascriptInterface
	public void playMusic(final String title,final String path){
		
		// Each call starts a new thread, so the bridge thread returns at once. Several quick calls
		// can run at the same time against Player.getInstance().
		Thread thread = new Thread(){
			@Override
			public void run() {
				super.run();
				
				Player.getInstance().playMusic(title, path);
			}
		};
		
		thread.start();
	}

	/**
	 * 停止播放音乐
	 */
	@JavascriptInterface
	public void stopMusic() {

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();

				Player.getInstance().stopMusic();
			}
		};

		thread.start();
	}
	
	private GoodDetail getGoodDetail(String productId, String productCode, String productName, 
			int count, String suningPrice, String cityCode, String shopCode, String promotionActiveId) {
		// Copies the arguments into a new GoodDetail, with count stored as the item number.
		GoodDetail productItem = new GoodDetail();
		productItem.setProductId(productId);
		productItem.setProductCode(productCode);
		productItem.setProductName(productName);
		productItem.setNumber(count);
		productItem.setSuningPrice(suningPrice);
		productItem.setCityCode(cityCode);
		productItem.setShopCode(shopCode);
		productItem.setPromotionActiveId(promotionActiveId);
		return productItem;
	}

	/**
	 * 网页登录后传来的 Cookie（JSON 里的 cookies 列表），交给数据层继续使用
	 */
	static class MyBasicCookieStore implements CookieStore {
		/**
		 * Filled by Gson from the JSON cookies array, and read only once, when the store is first
		 * built.
		 */
		private List<BasicClientCookie> cookies;
		/**
		 * Because it is transient, Gson neither reads nor writes it, so it is null right after
		 * parsing.
		 */
		private transient BasicCookieStore store;

		/**
		 * Builds the store on first access from the parsed list; a null list gives an empty store.
		 * It is synchronized so two threads cannot both create it. Later changes go only to the
		 * store, never back into cookies.
		 */
		private synchronized BasicCookieStore store() {
			if (store == null) {
				store = new BasicCookieStore();
				if (cookies != null) {
					for (BasicClientCookie cookie : cookies) {
						store.addCookie(cookie);
					}
				}
			}
			return store;
		}

		@Override
		public void addCookie(Cookie cookie) {
			// This method and the three below all delegate to the lazily built store, so the first
			// call of any of them triggers the build.
			store().addCookie(cookie);
		}

		@Override
		public List<Cookie> getCookies() {
			return store().getCookies();
		}

		@Override
		public boolean clearExpired(Date date) {
			return store().clearExpired(date);
		}

		@Override
		public void clear() {
			store().clear();
		}
	}
}
