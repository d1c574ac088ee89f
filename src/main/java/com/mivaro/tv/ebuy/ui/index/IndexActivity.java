/*
 * Runs the launch screen as a chain of background tasks, each started from the previous one's
 * UI-thread callback. onCreate starts SystemConfigTask, whose result applies the HTTPS flags and
 * the coupon switch, then calls startInitTasks. startInitTasks sets up statistics and crash
 * handling and starts HomeUrlTask. HomeUrlTask stores welcomeUrl and the audio URLs, plays the
 * start-up sound and starts LaunchPicTask. LaunchPicTask shows the launch image and attaches a
 * fade-out whose end opens ActivityHome and finishes this screen. Separately, onStart runs
 * LoginCheckTask whenever a remembered cookie exists.
 */
package com.mivaro.tv.ebuy.ui.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.Audio;
import com.mivaro.tv.ebuy.model.HomeUrlBean;
import com.mivaro.tv.ebuy.model.LaunchPic;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.task.LoginCheckTask;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.CrashHandler;
import com.mivaro.tv.ebuy.util.LocationHelper;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;
import com.mivaro.tv.ebuy.util.volley.ImageUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity {

	/**
	 * Set only by HomeUrlTask on a "0" result code and read when the fade-out ends; if that call
	 * fails it keeps its initial value, and ActivityHome receives that as the "data" extra.
	 */
	private String welcomeUrl = "";// 欢迎页Banner图链接地址

	private class SystemConfigTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Stays null when the request throws, and onPostExecute still runs with that null.
			String result = null;
			try {
				SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
				result = app.getDataManager().getSystemConfig();
			} catch (Exception e) {
				Logger.debugWithTag("GetSystemConfigTask", "doInBackground:e=" + e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Logger.infoWithTag("GetSystemConfigTask", "onPostExecute:result=" + result);
			// A null or malformed result makes the JSONObject constructor throw; that is only
			// logged, and UrlConfig and the coupon flag are left untouched.
			try {
				JSONObject root = new JSONObject(result);
				// optString returns an empty string for a missing key, so absent flags reach
				// configure and the preference store instead of throwing.
				String httpInnerFlat = root.optString("HTTPS_INNER_FLAG");
				String httpOutterFlat = root.optString("HTTPS_OUTTER_FLAG");
				String couponSwitchFlag = root.optString("COUPON_SWITCH");
				PreferenceStore.getInstance().setCouponSwitchFlag(couponSwitchFlag);
				UrlConfig.configure(httpInnerFlat, httpOutterFlat);
			} catch (JSONException e) {
				Logger.debugWithTag("GetSystemConfigTask", "onPostExecute:e=" + e);
			} catch (Exception e) {
				Logger.debugWithTag("GetSystemConfigTask", "onPostExecute:e=" + e);
			}
			// Sits outside the try, so the launch chain continues even when the config request or
			// its parsing fails.
			startInitTasks();
		}
	}

	/**
	 * HomeUrl
	 */
	private class HomeUrlTask extends AsyncTask<Void, Void, HomeUrlBean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HomeUrlBean doInBackground(Void... params) {
			HomeUrlBean homeUrlBean = null;
			try {
				SuningTVEBuyApplication appSelf = SuningTVEBuyApplication.getInstance();
				// Exceptions are printed and yield null, which onPostExecute treats as a failed
				// lookup but still plays the sound and starts LaunchPicTask.
				homeUrlBean = appSelf.getDataManager().getHomeUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return homeUrlBean;
		}

		@Override
		protected void onPostExecute(HomeUrlBean result) {

			if (result != null) {
				// Only code "0" counts as success; any other code only logs the message, leaving
				// welcomeUrl and the audio cache as they were.
				if ("0".equals(result.getCode())) {
					welcomeUrl = result.getWELCOMEURL();
					Logger.debug("linkUrl is in index >>>>" + welcomeUrl);
					cacheAudioList(result.getAudioList());

				} else {
					Logger.debug("result message >>>>" + result.getMessage());

				}
			} else {
				Logger.debug("result is null");

			}
			// 播放开机音乐
			AppUtils2.playMusicByName(IndexActivity.this, "1");
			// 立即开始获取launch背景图
			new LaunchPicTask().execute();

		}
	}

	/**
	 * 获取开机欢迎背景图
	 */
	private class LaunchPicTask extends AsyncTask<Void, Void, LaunchPic> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected LaunchPic doInBackground(Void... params) {
			LaunchPic launchPic = null;
			try {
				SuningTVEBuyApplication appSelf = SuningTVEBuyApplication.getInstance();
				launchPic = appSelf.getDataManager().getLaunchPic(SuningTVEBuyApplication.getInstance().getBizCode());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return launchPic;
		}

		@Override
		protected void onPostExecute(LaunchPic result) {
			// A null result or an empty img falls back to the bundled launch drawable; otherwise
			// the URL loads through the image cache with that drawable as placeholder.
			ImageView image = (ImageView) findViewById(R.id.launchImage);
			String url = result != null ? result.getImg() : null;
			if (TextUtils.isEmpty(url)) {
				image.setImageBitmap(BitmapUtil.getBitmap(R.drawable.launch));
			} else {
				ImageUtils.loadImageCached(image, url, R.drawable.launch, false);
			}
			// Navigation hangs on this animation: its end listener opens the home screen, so this
			// task must reach onPostExecute for the screen to move on.
			image.startAnimation(makeFadeOutAnimation());
		}
	}

	/**
	 * 缓存开机音乐
	 * 
	 * @param audio
	 */
	private void cacheAudioList(List<Audio> audio) {
		// Keys are AUDIOCODE and values AUDIOURL; a repeated code keeps the last URL because
		// HashMap.put overwrites, and a null or empty list skips setParams entirely.
		Map<String, String> audioMap = new HashMap<String, String>();

		if (audio != null && audio.size() > 0) {
			for (int i = 0; i < audio.size(); i++) {
				Audio music = audio.get(i);
				audioMap.put(music.getAUDIOCODE(), music.getAUDIOURL());
			}
			app.setParams(audioMap);
		}

	}

	/**
	 * Called from SystemConfigTask.onPostExecute after UrlConfig.configure has been attempted, so
	 * HomeUrlTask and the location request start only after that.
	 */
	private void startInitTasks() {
		SuAuthAgent.initialize(this);
		initStatistics();
		if (SuningTVEBuyApplication.getInstance().isBiz50004()) {
			initUmengAnalytics();
			initXiaomiStat();
		}
		// 设置奔溃日志单例
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init();
		// 获取首页url
		new HomeUrlTask().execute();
		// 获取定位信息，并获取所在地址所对应的storeCode
		new LocationHelper(this).requestLocation();
		PreferenceStore.getInstance().setStarted(false);
		
	}

	private Animation makeFadeOutAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
		// Fill-after keeps the faded-out last frame on screen until the activity is replaced,
		// instead of snapping back to full opacity.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent();
				intent.setClass(IndexActivity.this, ActivityHome.class);
				if (!TextUtils.isEmpty(welcomeUrl)) {
					intent.putExtra("data", welcomeUrl);
				} else {
					intent.putExtra("data", welcomeUrl);
				}
				startActivity(intent);
				// Finishing here keeps Back from returning to the launch screen.
				finish();
			}
		});
		return anim;
	}

	/**
	 * 初始化统计
	 */
	private void initStatistics() {
		// Concatenates the current time in milliseconds with ANDROID_ID and hashes it with MD5, so
		// each launch gets a fresh id and the device id keeps ids distinct across devices.
		String sessionId = System.currentTimeMillis()
				+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		sessionId = AppUtils2.md5(sessionId);
		StatisticsProcessor.setSessionID(sessionId); // 设置SessionID
		StatisticsProcessor.setCellPhoneType("Android TV");// 设置设备类型
		boolean isRelease = SuningEbuyTvConfig.currentConfig == SuningEbuyTvConfig.Config.PRD;
		// 1 only when the current config is PRD, 0 for any other config.
		StatisticsProcessor.setUrlsitOrprd(isRelease ? 1 : 0);
	}

	/**
	 * 初始化友盟统计
	 */
	private void initUmengAnalytics() {
		MobclickAgent.setDebugMode(false); // 禁用调试模式
		MobclickAgent.setAutoLocation(true); // 自动收集定位信息
		MobclickAgent.setSessionContinueMillis(60000L); // 设置session间隔时间60s
		MobclickAgent.onKillProcess(this);
		MobclickAgent.openActivityDurationTrack(true); // 启用Activity的自动统计功能
		MobclickAgent.updateOnlineConfig(this); // 更新服务器端参数
	}

    /* 初始化小米统计 */
	private void initXiaomiStat() {
        MiStatInterface.initialize(this.getApplicationContext(), 
                "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "50004");
        // 设置上传日志的策略
        MiStatInterface.setUploadPolicy(3, 0L);
        //是否记录应用crash信息，false：不记录，true：记录
        MiStatInterface.enableExceptionCatcher(true);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_index);
		// onCreate starts only this task; every other launch step follows from its callback.
		new SystemConfigTask().execute(); // 获取系统配置

		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, so the login check can repeat while this
		// screen is visible.
		if (SuningTVEBuyApplication.getInstance().hasRememberCookie()) {
			new LoginCheckTask(this).execute();
		}
	}

}
