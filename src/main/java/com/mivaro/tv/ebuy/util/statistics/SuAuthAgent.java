/*
 * Keeps the request header shared by every reporter in this package and runs the steps that obtain
 * an auth key and a token. initialize builds the header from device and manifest data, and
 * prepareGeneralReq refreshes its time, key, user id and hashes on every use. authorize starts two
 * chains with no fixed order between them. One chain fetches the key and reports through
 * onKeyReady. The other fetches an encrypt code, then the server time, then the token, and reports
 * through onAuthorized.
 */
package com.mivaro.tv.ebuy.util.statistics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.CheckTimeResult;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.CacheFileStore;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.statistics.model.request.GeneralReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.AuthBean;
import com.mivaro.tv.ebuy.util.statistics.model.response.AuthResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SuAuthAgent {
	private static String clientType = "androidtvNew";
	/**
	 * Set by initialize and read only where CheckTimeTask calls getMd5.
	 */
	private static Context appContext;
	private static String channel;
	/**
	 * prepareGeneralReq returns this single instance, not a copy, so values set on it, such as the
	 * token key from CheckTimeTask, stay on it for later reports.
	 */
	public static GeneralReq generalReq;
	
	public static GeneralReq prepareGeneralReq() {
		if(generalReq==null){
			initialize(SuningTVEBuyApplication.getInstance());
		}
		// A server time stored by the auth steps takes priority over the device clock, so the
		// hashes use server time once it is known.
		String serverTime = PreferenceStore.getInstance().getServerTime();
		if(TextUtils.isEmpty(serverTime)){
			generalReq.setTime(AppUtils2.getCurrentTimeString());
		}else{
			generalReq.setTime(serverTime);
		}
		// An existing key is kept. The stored auth key is loaded only while the header has none,
		// for example right after initialize.
		if(TextUtils.isEmpty(generalReq.getKey())){
			generalReq.setKey(PreferenceStore.getInstance().getAuthKey());
		}
		generalReq.setUserid(PreferenceStore.getInstance().getLogonId());
		// The session id and the encrypt string are the same MD5 of device id, time and key joined
		// with no separator. For example, device "abc", time "t1" and key "k" hash "abct1k"; a
		// null part joins as "null".
		generalReq.setSessionid(AppUtils2.md5(generalReq.getDeviceid()+generalReq.getTime()+generalReq.getKey()));
		generalReq.setEncryptStr(AppUtils2.md5(generalReq.getDeviceid()+generalReq.getTime()+generalReq.getKey()));
		return generalReq;
	}

	public interface AuthCallback{
		void onKeyReady(boolean ready);
		void onAuthorized(boolean ready);
	}
	
	/**
	 * Reads the Android ID, model, version and manifest metadata, settles the channel and stores
	 * it as the biz code. It then replaces any earlier header with a new one that has no key or
	 * time yet.
	 */
	public static void initialize(Context context){
		appContext = context;
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String deviceType = Build.MODEL;
		String versionName = AppUtils2.getAppVersionName();
		int versionCode = AppUtils2.getAppVersionCode();
		String appType = String.valueOf(AppUtils2.getMetaDataInt("APP_TYPE"));
		// Both metadata values are ints turned into text, so a channel of 12 becomes "12".
		String metaChannel = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));
		channel = CacheFileStore.getAppChannel(context);
		// Some channels keep a previously cached value; otherwise the manifest channel is used and cached
		if(SuningTVEBuyApplication.getInstance().isVipBiz(metaChannel)){
			if(TextUtils.isEmpty(channel)){
				channel = metaChannel;
			}
		}else{
			channel = metaChannel;
			CacheFileStore.setAppChannel(context, channel);
		}
		SuningTVEBuyApplication.getInstance().setBizCode(channel);
		Logger.info("最终上传的渠道号为：>>>>"+channel);
		generalReq = new GeneralReq();
	    generalReq.setDeviceid(deviceId);
	    generalReq.setDevicetype(deviceType);
	    generalReq.setVersion(versionName);
	    generalReq.setApptype(appType);
	    generalReq.setChannel(channel);
	    generalReq.setVersioncode(""+versionCode);
	    PreferenceStore.getInstance().setDeviceID(deviceId);
	}
	
	
	// Requests the auth key, and separately the encrypt code, which leads on to the server time and token steps
	public static void authorize(Context context,AuthCallback listener){
		
		new AuthBeanTask(listener).execute();
		new EncryptCodeTask(listener).execute();
		
	}

    // Native token helpers: inputs are set first, then getMd5 yields the token key
    public native static void setDeviceid(String deviceId);
    public native static void setmServerTime(String serverTime);
    public native static void setKey(String key);
    public native static String getMd5(Context c);

	/**
	 * Fetches the key using the header as it stands, without calling prepareGeneralReq, so
	 * initialize must have run before authorize for the header to exist.
	 */
	private static class AuthBeanTask extends BIAsyncTask<Void, Void, AuthBean>{

		private AuthCallback listener;
		
		public AuthBeanTask(AuthCallback listener) {
			this.listener = listener;
		}

		@Override
		protected AuthBean doInBackground(Void... p) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().getAuthBean(generalReq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(AuthBean result) {
			if(result==null){
				listener.onKeyReady(false);
				return;
			}
			// Here the code is numeric and only 1 counts as failure. Any other value, 0 included,
			// stores the key and the server time.
			if(result.getCode()==1){
				listener.onKeyReady(false);
				return;
			}
			// The key goes into the live header, and both key and server time go into the
			// preferences, so the next prepareGeneralReq uses them.
			generalReq.setKey(result.getKey());
			PreferenceStore.getInstance().setAuthKey(result.getKey());
			PreferenceStore.getInstance().setServerTime(result.getServertime());
			listener.onKeyReady(true);
		}
		
		
		
	}
	
	
	private static class EncryptCodeTask extends BIAsyncTask<Void, Void, String>{

		private AuthCallback listener;
		
		public EncryptCodeTask(AuthCallback listener) {
			this.listener = listener;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().buildDeviceQuery(clientType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String js) {
			super.onPostExecute(js);
			Logger.info("getEncryptCode is return >>>>>>>>>>>>>>>>>>>>>>>");
			if (!AppUtils2.isEmpty(js)) {
				try {
					JSONObject jsonObject = new JSONObject(js);
					if (jsonObject.has("encryptCode")) {
						String encryptCode = jsonObject.getString("encryptCode");
						if(!AppUtils2.isEmpty(encryptCode)){
							setKey(encryptCode);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// The time check starts whether or not the JSON parsed or held a code, so the token
			// chain always continues past this step.
			new CheckTimeTask(listener).execute();
		}
	}
	
	/**
	 * Fetches the server time. On code "0" it stores that time, prepares the header with it,
	 * passes device id and time to the native helpers, reads back the token key, and then starts
	 * AuthTask.
	 */
	private static class CheckTimeTask extends BIAsyncTask<Void, Void, CheckTimeResult>{

		AuthCallback listener;
		public CheckTimeTask(AuthCallback listener) {
			this.listener = listener;
		}

		@Override
		protected CheckTimeResult doInBackground(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().getCheckTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		

		@Override
		protected void onPostExecute(CheckTimeResult result) {
			// A null result reports authorization as failed to the listener.
			if(result==null){
				Logger.debug("服务器返回 时间为空");
				listener.onAuthorized(false);
				return;
			}
			if("0".equals(result.getCode())){
				GeneralReq generalReq = null;
				try {
					String serverTime = result.getServerTime();
					PreferenceStore.getInstance().setServerTime(serverTime);
					generalReq = prepareGeneralReq();
					generalReq.setClientTime(serverTime);
					generalReq.setType(clientType);
					setDeviceid(generalReq.getDeviceid());
			        setmServerTime(serverTime);
					
					String htokenKey = getMd5(appContext);
					Logger.info("htokenKey>>>>" + (TextUtils.isEmpty(htokenKey) ? "empty" : "received"));
					generalReq.setTokenKey(htokenKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
				new AuthTask(listener,generalReq).execute();
			}else{
				Logger.info(result.getDesc());
				listener.onAuthorized(false);
			}
		}
		
	}
	
	/**
	 * Sends the prepared header to get a token. On code "0" the returned token key becomes the
	 * app-wide token; a null result or any other code reports onAuthorized(false).
	 */
	private static class AuthTask extends BIAsyncTask<Void, Void, AuthResult>{

		private AuthCallback listener;
		private GeneralReq request;
		public AuthTask(AuthCallback listener,GeneralReq request) {
			this.listener = listener;
			this.request = request;
		}

		@Override
		protected AuthResult doInBackground(Void... p) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().getAuthResult(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(AuthResult result) {
			if(result==null){
				Logger.debug("服务器返回 空,授权失败");
				listener.onAuthorized(false);
				return;
			}
			if("0".equals(result.getCode())){
				SuningTVEBuyApplication.getInstance().setToken(result.getTokenKey());
				listener.onAuthorized(true);
			}else{
				listener.onAuthorized(false);
				Logger.info(result.getDesc());
			}
		}

		
		
	}
}
