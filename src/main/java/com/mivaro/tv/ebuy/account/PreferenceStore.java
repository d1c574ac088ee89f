/*
 * Keeps app-wide settings in one SharedPreferences file named "persistentData", reached through a
 * single lazily created instance. Each setter writes one key and calls commit(), which writes
 * synchronously. Each getter reads the same key and returns a fixed default when the key is
 * absent. Location values come in two parallel sets, one general and one for the cart, and the
 * matching getters share the same defaults. setTgc and setIdRememberMe encrypt with AesUtils,
 * keyed on the stored device ID, so what they store depends on the device ID at the moment of the
 * call.
 */
package com.mivaro.tv.ebuy.account;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AesUtils;

/**
 * 偏好设置类
 * 
 */
public class PreferenceStore {
	// 单例实例
	private static PreferenceStore instance = null;
	// 共享偏好持有
	private SharedPreferences preferences;
	// 应用持有
	private SuningTVEBuyApplication app;

	/**
	 * 私有构造函数
	 */
	private PreferenceStore() {
		// The constructor calls getSharedPreferences on this object next, so the application
		// instance must already be available when getInstance is first called.
		app = SuningTVEBuyApplication.getInstance();
		// Mode 0 is Context.MODE_PRIVATE. Every key handled by this class lives in this single
		// file.
		preferences = app.getSharedPreferences("persistentData",
				0);
	}

	/**
	 * 
	 * 获得实例
	 * 
	 * @return 实例
	 */
	public static PreferenceStore getInstance() {
		// Only the first call builds the object. Later calls return the same instance, so all
		// callers share one preferences handle.
		if (instance == null) {
			instance = new PreferenceStore();
		}

		return instance;
	}

	/**
	 * 
	 * 设置城市编码
	 * 
	 * @param cityCode
	 *            城市编码
	 */
	public void setCityCode(final String cityCode) {
		// commit() blocks until the write finishes and returns a success flag, which is not read
		// here. Every setter below follows this pattern.
		preferences.edit().putString("cityCode", cityCode).commit();
	}

	/**
	 * 
	 * 获取城市编码
	 * 
	 * @return 城市编码
	 */
	public String getCityCode() {
		// Returns "9173" until setCityCode stores a value. getCartCityCode uses the same default,
		// so both sets agree before any write.
		return preferences.getString("cityCode", "9173");
	}

	/**
	 * 
	 * 设置区县编码
	 * 
	 * @param districtCode
	 *            区县编码
	 */
	public void setDistrictCode(final String districtCode) {
		preferences.edit().putString("districtCode", districtCode).commit();
	}

	/**
	 * 
	 * 获取区县编码
	 * 
	 * @return 区县编码
	 */
	public String getDistrictCode() {
		// The default matches getCartDistrictCode, so both district codes agree before either is
		// set.
		return preferences.getString("districtCode", "11365");
	}

	/**
	 * 设置省份编码
	 * 
	 * @param provinceCode
	 *            省份编码
	 */
	public void setProvinceCode(final String provinceCode) {
		preferences.edit().putString("provinceCode", provinceCode).commit();
	}

	/**
	 * 获取省份编码
	 * 
	 * @return 省份编码
	 */
	public String getProvinceCode() {
		// The default "100" is also used by getCartProvinceCode.
		return preferences.getString("provinceCode", "100");
	}

	/**
	 * 设置城市名称
	 * 
	 * @param cityName
	 *            城市名称
	 */
	public void setCityName(final String cityName) {
		preferences.edit().putString("cityName", cityName).commit();
	}

	/**
	 * 获取城市名称
	 * 
	 * @return 城市名称
	 */
	public String getCityName() {
		// The default is the same string that getCartCityName returns, which keeps an unset
		// general location and an unset cart location identical.
		return preferences.getString("cityName", "南京市");
	}

	/**
	 * 设置省份名称
	 * 
	 * @param provinceName
	 *            省份名称
	 */
	public void setProvinceName(final String provinceName) {
		preferences.edit().putString("provinceName", provinceName).commit();
	}

	/**
	 * 获取省份名称
	 * 
	 * @return 省份名称
	 */
	public String getProvinceName() {
		return preferences.getString("provinceName", "江苏");
	}

	/**
	 * 设置登录ID
	 * 
	 * @param logonId
	 *            登录ID "logonId"
	 */
	public void setLogonId(final String logonId) {
		// The logon ID is stored exactly as passed, unlike the values given to setTgc and
		// setIdRememberMe, which are encrypted first.
		preferences.edit().putString("logonId", logonId).commit();
	}

	/**
	 * 
	 * 设置二维码登录标志
	 * 
	 * @param status
	 *            状态
	 */
	public void set2CodeLogin(final boolean status) {

		preferences.edit().putBoolean("2CodeLogin", status).commit();
	}

	/**
	 * 
	 * 得到二维码登录标志
	 * 
	 * @return 二维码状态
	 */
	public boolean get2CodeLogin() {
		// Returns false until set2CodeLogin(true) has been committed.
		return preferences.getBoolean("2CodeLogin", false);
	}

	/**
	 * 获取登录ID
	 * 
	 * @return 登录ID
	 */
	public String getLogonId() {
		// The empty-string default lets callers use TextUtils.isEmpty to tell a missing logon ID
		// from a stored one. The other string getters below with "" defaults behave the same way.
		return preferences.getString("logonId", "");
	}

	/**
	 * 设置昵称
	 * 
	 * @param nick
	 *            昵称
	 */
	public void setNickName(final String nick) {
		preferences.edit().putString("nickName", nick).commit();
	}

	/**
	 * 获取昵称
	 * 
	 * @return 昵称
	 */
	public String getNickName() {
		return preferences.getString("nickName", "");
	}

	/**
	 * 
	 * 设置epp状态
	 * 
	 * @param epStatus
	 *            epp状态
	 */
	public void setEppStatus(final String epStatus) {
		preferences.edit().putString("eppStatus", epStatus).commit();
	}

	/**
	 * 
	 * 得到epp状态
	 * 
	 * @return epp状态
	 */
	public String getEppStatus() {
		return preferences.getString("eppStatus", "");
	}

	/**
	 * 
	 * 设置服务器时间
	 * 
	 * @param serverTime
	 *            服务器时间
	 */
	public void setServerTime(final String serverTime) {
		preferences.edit().putString("serverTime", serverTime).commit();
	}

	/**
	 * 
	 * 得到服务器时间
	 * 
	 * @return 服务器时间
	 */
	public String getServerTime() {
		return preferences.getString("serverTime", "");
	}

	/**
	 * 设置认证key
	 * 
	 * @param authKey
	 *            认证key
	 */
	public void setAuthKey(final String authKey) {
		preferences.edit().putString("authKey", authKey).commit();
	}

	/**
	 * 获取认证key
	 * 
	 * @return 认证key
	 */
	public String getAuthKey() {
		// Returns the key exactly as setAuthKey stored it, with no transformation.
		return preferences.getString("authKey", "");
	}

	/**
	 * 设置设备ID
	 * 
	 * @param deviceId
	 *            设备ID
	 */
	public void setDeviceID(final String deviceId) {
		// This value is read again by setTgc and setIdRememberMe as both suffix and key. Changing
		// it affects only later encrypted writes; values already stored keep the device ID in
		// place when they were written.
		preferences.edit().putString("deviceID", deviceId).commit();
	}

	/**
	 * 获取设备ID
	 * 
	 * @return 设备ID
	 */
	public String getDeviceID() {
		return preferences.getString("deviceID", "");
	}

	/**
	 * 设置 uuid
	 * 
	 * @param uuId
	 *            uuid
	 */
	public void setUuid(final String uuId) {
		preferences.edit().putString("uuid", uuId).commit();
	}

	/**
	 * 获取uuid
	 * 
	 * @return uuid
	 */
	public String getUuid() {
		return preferences.getString("uuid", "");
	}

	/**
	 * 设置 CustNum
	 * 
	 * @param custNumid
	 *            custNumid
	 */
	public void setCustNum(final String custNumid) {
		preferences.edit().putString("custNum", custNumid).commit();
	}

	/**
	 * 设置临时cartId
	 * 
	 * @param tempCartId
	 *            临时cartId
	 */
	public void setTempCartId(final String tempCartId) {
		preferences.edit().putString("tempCartId", tempCartId).commit();
	}

	/**
	 * 
	 * 获取临时cartId
	 * 
	 * @return 临时cartId
	 */
	public String getTempCartId() {
		return preferences.getString("tempCartId", "");
	}

	/**
	 * 获取 CustNum
	 * 
	 * @return CustNum
	 */
	public String getCustNum() {
		// Paired with setCustNum above under the "custNum" key. The two methods are separated by
		// the temp cart ID accessors.
		return preferences.getString("custNum", "");
	}

	/**
	 * 是否mqtt订阅
	 * 
	 * @param isMqttSubscribe
	 *            "isMqttSubscribe"
	 */
	public void setMqttSubscribe(final boolean isMqttSubscribe) {
		preferences.edit().putBoolean("isMqttSubscribe", isMqttSubscribe)
				.commit();
	}

	/**
	 * 是否mqtt订阅
	 * 
	 * @return 是否mqtt订阅
	 */
	public boolean isMqttSubscribe() {
		// Like the other MQTT flags here, this defaults to false when never written.
		return preferences.getBoolean("isMqttSubscribe", false);
	}

	/**
	 * 
	 * 设置订阅所用关键字
	 * 
	 * @param key
	 *            关键字
	 */
	public void setKey(final String key) {
		preferences.edit().putString("key", key).commit();
	}

	/**
	 * 
	 * 得到订阅所用关键字
	 * 
	 * @return 关键字
	 */
	public String getKey() {
		// Returns whatever setKey last committed, or "" if it was never called.
		return preferences.getString("key", "");
	}

	/**
	 * 是否mqtt重连
	 * 
	 * @param isMqttReconnect
	 *            "isMqttReconnect"
	 */
	public void setMqttReconnect(final boolean isMqttReconnect) {
		preferences.edit().putBoolean("isMqttReconnect", isMqttReconnect)
				.commit();
	}

	/**
	 * 是否mqtt重连
	 * 
	 * @return 是否mqtt重连
	 */
	public boolean isMqttReconnect() {
		// Reads the stored flag only; nothing in this class changes it except setMqttReconnect.
		return preferences.getBoolean("isMqttReconnect", false);
	}

	/**
	 * 设置"是否mqtt启动服务"
	 * 
	 * @param isStarted
	 *            "是否mqtt启动服务"
	 */
	public void setStarted(final boolean isStarted) {
		preferences.edit().putBoolean("isStarted", isStarted).commit();
	}

	/**
	 * 获取"是否mqtt启动服务"
	 * 
	 * @return 是否mqtt启动服务
	 */
	public boolean isStarted() {
		return preferences.getBoolean("isStarted", false);
	}

	/**
	 * 设置跳过登录
	 * 
	 * @param skipFlag
	 *            "skipFlag"
	 */
	public void setSkipFlag(final boolean skipFlag) {
		preferences.edit().putBoolean("skipFlag", skipFlag).commit();
	}

	/**
	 * 是否跳过登录
	 * 
	 * @return 是否跳过登录
	 */
	public boolean isSkipFlag() {
		// Defaults to false, so login is not skipped until setSkipFlag(true) runs.
		return preferences.getBoolean("skipFlag", false);
	}

	/**
	 * 设置购物车省份编码
	 * 
	 * @param provinceCode
	 *            购物车省份编码
	 */
	public void setCartProvinceCode(final String provinceCode) {
		preferences.edit().putString("cartProvinceCode", provinceCode).commit();
	}

	/**
	 * 获取购物车省份编码
	 * 
	 * @return 购物车省份编码
	 */
	public String getCartProvinceCode() {
		// Read independently of getProvinceCode; the two share a default but are stored under
		// different keys.
		return preferences.getString("cartProvinceCode", "100");
	}

	/**
	 * 设置eBuyApp Token
	 * 
	 * @param Token
	 *            eBuyApp Token
	 */
	public void setEbuyAppToken(final String Token) {
		preferences.edit().putString("ebuyapptoken", Token).commit();
	}

	/**
	 * 
	 * 获取eBuyAppToken
	 * 
	 * @return eBuyAppToken
	 */
	public String getEbuyAppToken() {
		return preferences.getString("ebuyapptoken", "");

	}

	/**
	 * 设置购物车城市编码
	 * 
	 * @param cartcityCode
	 *            购物车城市编码
	 */
	public void setCartCityCode(final String cartcityCode) {
		preferences.edit().putString("cartCityCode", cartcityCode).commit();
	}

	/**
	 * 获取购物车城市编码
	 * 
	 * @return 购物车城市编码
	 */
	public String getCartCityCode() {

		// Cart location values are kept apart from the general ones, so setting one set never
		// changes the other.
		return preferences.getString("cartCityCode", "9173");
	}

	/**
	 * 
	 * 设置购物车区县编码
	 * 
	 * @param cartdistrictCode
	 *            购物车区县编码
	 */
	public void setCartDistrictCode(final String cartdistrictCode) {
		preferences.edit().putString("cartDistrictCode", cartdistrictCode)
				.commit();
	}

	/**
	 * 获取购物车区县编码
	 * 
	 * @return 购物车区县编码
	 */
	public String getCartDistrictCode() {

		return preferences.getString("cartDistrictCode", "11365");
	}

	/**
	 * 
	 * 设置购物车城市名称
	 * 
	 * @param cartcityName
	 *            购物车城市名称
	 */
	public void setCartCityName(final String cartcityName) {
		preferences.edit().putString("cartCityName", cartcityName).commit();
	}

	/**
	 * 
	 * 获取购物车城市名称
	 * 
	 * @return 购物车城市名称
	 */
	public String getCartCityName() {
		return preferences.getString("cartCityName", "南京市");
	}

	/**
	 * 设置购物车省份名称
	 * 
	 * @param cartproviceName
	 *            购物车省份名称
	 */
	public void setCartProvinceName(final String cartproviceName) {
		preferences.edit().putString("cartProvinceName", cartproviceName)
				.commit();
	}

	/**
	 * 设置是否显示一键支付功能首页引导界面标志
	 * 
	 * @param isshowSimplePayGuideHome
	 *            设置是否显示一键支付功能首页引导界面标志
	 */
	public void setShowSimplepayGuideHome(
			final boolean isshowSimplePayGuideHome) {
		preferences.edit()
				.putBoolean("isShowSimplepayGuideHome",
						isshowSimplePayGuideHome).commit();
	}

	/**
	 * 
	 * 获取是否显示一键支付功能首页引导界面标志
	 * 
	 * @return 是否显示一键支付功能首页引导界面标志
	 */
	public boolean isShowSimplepayGuideHome() {
		// Unlike the other boolean getters, this defaults to true, so the guide flag reads as
		// shown until false is explicitly stored.
		return preferences.getBoolean("isShowSimplepayGuideHome", true);
	}

	/**
	 * 获取优惠券开关标志
	 * 
	 * @return 优惠券开关标志
	 */
	public String getCouponSwitchFlag() {
		// The flag is stored as a string, not a boolean, and defaults to "0".
		return preferences.getString("couponSwitchFlag", "0");
	}

	/**
	 * 设置优惠券开关标志
	 * 
	 * @param couponSwitchFlag
	 *            优惠券开关标志
	 */
	public void setCouponSwitchFlag(final String couponSwitchFlag) {
		preferences.edit().putString("couponSwitchFlag", couponSwitchFlag)
				.commit();
	}

	/**
	 * 重连时间
	 * 
	 * @param retryInterval
	 *            retryInterval
	 */
	public void setRetryInterval(final long retryInterval) {
		// The value is stored as a long under "retryInterval".
		preferences.edit().putLong("retryInterval", retryInterval).commit();
	}

	/**
	 * 重连时间
	 * 
	 * @param retryintervals
	 *            默认值
	 * @return 重连时间
	 */
	public long getRetryInterval(final long retryintervals) {
		// The caller supplies the fallback. For example, getRetryInterval(5000) returns 5000 until
		// setRetryInterval commits a value, and the stored value after that.
		return preferences.getLong("retryInterval", retryintervals);
	}

	/**
	 * 以设备ID为密钥加密后保存id remember me
	 * 
	 * @param idrememberme
	 *            id remember me
	 */
	public void setIdRememberMe(String idrememberme) {
		// Null or empty input skips encryption and is passed to putString unchanged.
		if (!TextUtils.isEmpty(idrememberme)) {
			// For input "abc", the plaintext becomes "abc" followed by the fixed "@@@@5644" marker
			// and then the current device ID, before it is encrypted.
			String orignString = idrememberme + "@@@@5644" + getDeviceID();

			// getDeviceID is read twice, once for the suffix and once as the key. Both reads
			// return the same value unless another write lands in between.
			String idrememberme128 = AesUtils.encrypt(orignString,
					getDeviceID());
			idrememberme = idrememberme128;

		}
		// The key "id_rember_me" differs from the method name. Any reader must use this exact
		// string.
		preferences.edit().putString("id_rember_me", idrememberme).commit();
	}

	/**
	 * 以设备ID为密钥加密后保存tgc
	 * 
	 * @param tgc
	 *            tgc的值
	 */
	public void setTgc(String tgc) {
		if (!TextUtils.isEmpty(tgc)) {
			// Builds the same suffix layout as setIdRememberMe: the value, the fixed marker, then
			// the device ID.
			String orignString = tgc + "@@@@5644" + getDeviceID();

			// The encrypted result replaces the parameter, so only the ciphertext reaches the
			// editor below.
			tgc = AesUtils.encrypt(orignString, getDeviceID());

		}
		// The key is the uppercase "TGC". Empty input reaches this line unencrypted.
		preferences.edit().putString("TGC", tgc).commit();
	}

	/**
	 * 设置用户ID
	 * 
	 * @param userId
	 *            用户ID
	 */
	public void setUserId(final String userId) {
		preferences.edit().putString("userId", userId).commit();
	}

	/**
	 * 获取用户ID
	 * 
	 * @return 用户ID
	 */
	public String getUserId() {
		// Returns the user ID as stored by setUserId, or "" if it was never set.
		return preferences.getString("userId", "");
	}
}
