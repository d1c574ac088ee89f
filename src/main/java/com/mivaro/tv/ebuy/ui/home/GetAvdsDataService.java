package com.mivaro.tv.ebuy.ui.home;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.home.HomeAdvertProcessor;
import com.mivaro.tv.ebuy.model.HomeAdvertInfo;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;

/**
 * 首页广告数据服务：启动时按当前城市请求首页联盟广告列表并保存，加载完成后发送
 * ACTION_ADVERTS_LOADED 广播，首页标签(TabHomeActivity)收到后刷新广告。
 */
public class GetAvdsDataService extends Service {

	public static final String ACTION_ADVERTS_LOADED = "com.mivaro.tv.ebuy.intent.action.HOME_ADVERTS_LOADED";

	private static final int MSG_ADVERTS = 1;

	/** 最近一次成功加载的广告 */
	private static ArrayList<HomeAdvertInfo> adverts = new ArrayList<HomeAdvertInfo>();

	private HomeAdvertProcessor processor;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != MSG_ADVERTS) {
				return;
			}
			// arg1 为 -1 表示请求失败或没有广告，保留上次的数据
			if (msg.arg1 == -1) {
				LogX.d(GetAvdsDataService.this, "home adverts not loaded: " + msg.obj);
				return;
			}
			// Copies the processor's list, so later changes to that list do not reach readers.
			adverts = new ArrayList<HomeAdvertInfo>(processor.getAdList());
			sendBroadcast(new Intent(ACTION_ADVERTS_LOADED));
		}
	};

	/**
	 * 已加载的首页广告（未加载时为空列表）
	 */
	public static ArrayList<HomeAdvertInfo> getAdverts() {
		return adverts;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start makes a new request. START_NOT_STICKY means the service is not restarted
		// after it is killed.
		processor = new HomeAdvertProcessor(handler, MSG_ADVERTS);
		processor.sendRequest(SuningEBuyApplication.getInstance().getCityCode());
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound.
		return null;
	}
}
