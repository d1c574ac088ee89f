package com.mivaro.tv.ebuy.data;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

/**
 * 当前收货城市与上次登录账号的存储。城市信息与PersistentData共用同一份"persistentData"偏好文件，
 * 城市编号(cityNo)即PersistentData中的cityCode。
 */
public class LocationStore {

	private static LocationStore instance = null;

	private final PersistentData data;
	private final SharedPreferences preferences;

	private LocationStore() {
		data = PersistentData.getPersistentData();
		preferences = SuningTVEBuyApplication.instance().getSharedPreferences("persistentData",
				Activity.MODE_PRIVATE);
	}

	public static LocationStore getInstance() {
		if (instance == null) {
			instance = new LocationStore();
		}
		return instance;
	}

	public String getCityNo() {
		return data.getCityCode();
	}

	public void setCityNo(String cityNo) {
		data.setCityCode(cityNo);
	}

	public String getCityCode() {
		return data.getCityCode();
	}

	public String getCityName() {
		return data.getCityName();
	}

	public void setCityName(String cityName) {
		data.setCityName(cityName);
	}

	public String getProvinceCode() {
		return data.getProvinceCode();
	}

	public void setProvinceCode(String provinceCode) {
		data.setProvinceCode(provinceCode);
	}

	public String getProvinceName() {
		return data.getProvinceName();
	}

	public void setProvinceName(String provinceName) {
		data.setProvinceName(provinceName);
	}

	/**
	 * 上次登录成功的账号
	 */
	public String getLoginName() {
		return preferences.getString("loginName", "");
	}

	public void setLoginName(String loginName) {
		preferences.edit().putString("loginName", loginName).commit();
	}

	/**
	 * 上次登录成功的密码不保存（没有地方读回），并清除以前保存的密码
	 */
	public void setLoginPassword(String password) {
		preferences.edit().remove("loginPassword").commit();
	}
}
