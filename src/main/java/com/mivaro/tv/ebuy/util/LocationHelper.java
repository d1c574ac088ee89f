/*
 * Gets the device position through a location client and turns it into stored city and province
 * data. requestLocation configures and starts a request, and the LocationReceiver callback reads
 * latitude and longitude. A LocationCityTask then looks up the city for those coordinates in the
 * background and saves its codes and names to preferences.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.LocationInfo;

/**
 * @Description: 定位帮助类。定位服务由百度定位提供。
 * @Title: LocationHelper.java
 */
public class LocationHelper {
	private com.baidu.location.d locClient = null;// 定位服务
	private LocationReceiver listener = new LocationReceiver();// 定位事件回调

	public LocationHelper(Context context) {
		// The application context is used so the client does not hold on to the caller's context.
		// The listener field is initialised before this constructor body runs, so a non-null
		// receiver is registered exactly once here.
		locClient = new com.baidu.location.d(context.getApplicationContext());
		locClient.b(listener);
	}

	/**
	 * 发起定位请求，定位结果由回调处理。
	 */
	public void requestLocation() {
		// 设置定位服务参数
		com.baidu.location.g option = new com.baidu.location.g();

		// A new option object is built for every request, so each call applies these settings
		// afresh.
		option.a(true);
		option.b("all");
		option.a("bd09ll");
		option.a(5000);
		option.c(true);
		option.b(5);
		option.a(1000.0F);
		option.b(true);
		locClient.a(option);
		locClient.d();
		if (null != locClient && locClient.c()) {
			locClient.b();
		}
	}

	/**
	 * 根据经纬度查询城市信息，并对查到的地理位置进行保存。
	 *
	 */
	private class LocationCityTask extends AsyncTask<Void, Void, LocationInfo> {
		private String latitude;
		private String longitude;

		public LocationCityTask(String latitude, String longitude) {
			super();
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs on the background thread, and any exception from the lookup is printed and becomes
		 * null.
		 */
		protected LocationInfo queryLocation(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager().getLocationInfo(latitude, longitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread. A null result writes nothing, so previously saved city and
		 * province values remain.
		 */
		protected void saveLocation(LocationInfo location) {
			if (null != location) {
				PreferenceStore.getInstance().setCityCode(location.getCITY_CODE());
				PreferenceStore.getInstance().setCityName(location.getCITY_NAME());
				PreferenceStore.getInstance().setProvinceCode(location.getPRV_CODE());
				PreferenceStore.getInstance().setProvinceName(location.getPRV_NAME());
			}
		}

		@Override
		protected LocationInfo doInBackground(Void... params) {
			return queryLocation(params);
		}

		@Override
		protected void onPostExecute(LocationInfo result) {
			saveLocation(result);
		}
	}

	/**
	 * 百度定位回调实现类。收到定位结果后查询并保存城市信息。
	 *
	 */
	public class LocationReceiver implements com.baidu.location.b {
		@Override
		public void a(com.baidu.location.a arg0) {
			if (null != arg0) {
				String latitude = arg0.e();
				String longitude = arg0.f();
				// The city lookup starts only when both coordinate strings are non-empty.
				if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
					new LocationCityTask(latitude, longitude).execute();
				}
			}
			// locClient.e() runs after every callback, including a null result or one without
			// coordinates.
			if (locClient != null) {
				locClient.e();
			}
		}

		@Override
		public void b(com.baidu.location.a arg0) {
		}
	}
}
