/*
 * Gets the device's province and city once from the Baidu location client and stores the matching
 * city and province codes. Construct first, which registers the listener, then call startLocation.
 * The first callback with both names launches LocationGetTask, which queries the application API
 * off the main thread and writes the result into PersistentData. The client is stopped after every
 * callback.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.model.LocationInfo;

/**
 * 位置服务类
 */

public class LocationManager {

	// 定位请求
	private LocationClient mLocationClient = null;

	// 定位监听器
	private LocationListener mLocationListener = new LocationListener();

	public LocationManager(Context context) {
		// The application context is used so the client does not hold on to an Activity.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(mLocationListener);
	}

	public void startLocation() {
		LocationClientOption option = new LocationClientOption();
		// 打开 GPS
		option.setOpenGps(true);
		// 定位所需地址信息
		option.setAddrType("all");
		// 设置返回的定位结果坐标系
		option.setCoorType("bd09ll");
		// 定位请求间隔 5000ms
		option.setScanSpan(5000);
		// 禁用缓存定位
		option.disableCache(true);
		// 指定最多的POI 个数
		option.setPoiNumber(5);
		// POI 距离
		option.setPoiDistance(1000);
		// 设置获取POI 信息
		option.setPoiExtraInfo(true);

		mLocationClient.setLocOption(option);
		// start() must come after setLocOption so the options apply; requestLocation is only sent
		// once the client reports started.
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			// 请求定位
			mLocationClient.requestLocation();
		}
	}

	/**
	 * 获取定位请求结果
	 *
	 */
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String province = location.getProvince();
				String city = location.getCity();
				if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
					// 根据省市查询城市信息
					LocationManager.LocationGetTask task = new LocationManager.LocationGetTask(province, city);
					task.execute();
				}
			}
			// Stopping after the first callback means the 5000 ms scan span yields a single fix
			// for each startLocation call.
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {

		}
	}

	/**
	 * doInBackground runs on a worker thread; onPostExecute runs on the main thread, where the
	 * persisted values are written.
	 */
	private class LocationGetTask extends AsyncTask<Void, Void, LocationInfo>{
		private String province;
		private String city;

		public LocationGetTask(String province, String city) {
			this.province = province;
			this.city = city;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected LocationInfo doInBackground(Void... params) {

			LocationInfo locationInfo = null;
			try {
				// Any exception is printed and leaves null, so nothing is persisted.
				locationInfo = SuningTVEBuyApplication.instance().getApi().getLocationInfo(province, city);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return locationInfo;
		}

		@Override
		protected void onPostExecute(LocationInfo result) {
			if(result != null){
				PersistentData.getPersistentData().setCityCode(result.getCITY_CODE());
				PersistentData.getPersistentData().setCityName(result.getCITY_NAME());
				PersistentData.getPersistentData().setProvinceCode(result.getPRV_CODE());
				PersistentData.getPersistentData().setProvinceName(result.getPRV_NAME());
			}
		}
	}
}
