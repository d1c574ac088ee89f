/*
 * Keeps the app's settings and login values in one private SharedPreferences file named
 * persistentData, through a lazily created single instance. Each getter reads one key and returns
 * a fixed default when the key is absent; each setter writes through edit().commit(), which writes
 * the file before returning and whose result is ignored. Most values are plain strings or
 * booleans, but the remember-me value and the TGC are joined with the stored device ID, passed
 * through AesUtils together with that ID, and split apart again on read. Both halves read the
 * device ID at call time, so setDeviceId changes what the decrypt step later receives.
 */
package com.mivaro.tv.ebuy.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AesUtils;
import com.mivaro.tv.ebuy.util.LogUtil;

/**
 * 本地数据存储，一般存取一些参数对象；
 * 
 * @ClassName: PersistentData
 * 
 */
public class PersistentData {

	/** 加密前原值与设备ID之间的分隔符 */
	private static final String SEP_STRING = "@@@@5644";
	/**
	 * Set by the first getPersistentData call and reused by every later one.
	 */
	private static PersistentData mPersistentData = null;

	private SuningTVEBuyApplication mApplication = null;
	/**
	 * Fetched once in the constructor; every accessor below reads and writes through this one
	 * handle.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * Needs SuningTVEBuyApplication.instance() to return the running application, so the first
	 * getPersistentData call must come after that instance exists.
	 */
	private PersistentData() {
		mApplication = SuningTVEBuyApplication.instance();
		mSharedPreferences = mApplication.getSharedPreferences("persistentData",
				Activity.MODE_PRIVATE);
	}

	/**
	 * Builds the instance on the first call and returns the same one afterwards.
	 */
	public static PersistentData getPersistentData() {
		if (mPersistentData == null)
			mPersistentData = new PersistentData();
		return mPersistentData;
	}

	 /**
     * 设备ID的key
     */
    public static final String PREF_DEVICE_ID= "deviceID";
    /**
     * UUID的key
     */
    public static final String PREF_UUID= "uuid";
    /**
     * mqtt订阅状态的key
     */
    public static final String PREF_MQTT_SUBSCRIBE= "isMqttSubscribe";
    /**
     * mqtt重连状态的key
     */
    private static final String PREF_MQTT_RECONNECT= "isMqttReconnect";
    /**
     * mqtt启动状态的key
     */
    public static final String PREF_STARTED="isStarted";
    /**
     * mqtt重连间隔的key
     */
    public static final String PREF_RETRY="retryInterval";

	/**
	 * Getter - <code>String</code> Setter - <code>String</code> cityCode
	 */
	public String getCityCode() {
		// Each getter and its setter repeat the same literal key; they must stay identical or the
		// getter keeps returning its default. This default is returned until setCityCode stores a
		// value.
		return mSharedPreferences.getString("cityCode", "9173");
	}

	public void setCityCode(String cityCode) {
		mSharedPreferences.edit().putString("cityCode", cityCode).commit();
	}

	/**
	 * Getter - <code>String</code> Setter - <code>String</code> districtCode
	 */
	public String getDistrictCode() {
		return mSharedPreferences.getString("districtCode", "11365");
	}

	/**
	 * Writes under districtCode, the key getDistrictCode reads, although the parameter is named
	 * cityCode.
	 */
	public void setDistrictCode(String cityCode) {
		mSharedPreferences.edit().putString("districtCode", cityCode).commit();
	}
	
	/**
	 * Getter - <code>String</code> Setter - <code>String</code> 
	 */
	public String getProvinceCode() {
		// Returns this default until setProvinceCode stores a value.
		return mSharedPreferences.getString("provinceCode", "100");
	}

	public void setProvinceCode(String provinceCode) {
		mSharedPreferences.edit().putString("provinceCode", provinceCode).commit();
	}

	/**
	 * Getter - <code>String</code> Setter - <code>String</code> cityName
	 */
	public String getCityName() {
		return mSharedPreferences.getString("cityName", "南京市");
	}

	public void setCityName(String cityName) {
		mSharedPreferences.edit().putString("cityName", cityName).commit();
	}

	/**
	 * Getter - <code>String</code> Setter - <code>String</code>  
	 */
	public String getProvinceName() {
		return mSharedPreferences.getString("provinceName", "江苏");
	}

	public void setProvinceName(String provinceName) {
		mSharedPreferences.edit().putString("provinceName", provinceName).commit();
	}

	/**
	 * Getter - <code>String</code>
	 * <p>
	 * Setter - <code>String</code>
	 * @Description note：云登录帐号
	 */
	public String getLogonId() {
		// An empty string, not null, comes back when no logon ID has been stored.
		return mSharedPreferences.getString("logonId", "");
	}

	public void setLogonId(String logonId) {
		mSharedPreferences.edit().putString("logonId", logonId).commit();
	}

	/**
	 * 获取保存的昵称
	 * @Description note：名称
	 */
	public String getNickName() {
		return mSharedPreferences.getString("nickName", "");
	}

	public void setNickName(String nickName) {
		mSharedPreferences.edit().putString("nickName", nickName).commit();
	}

	/**
	 * 用户是否设置了免密
	 */
	public String getEppStatus() {
		return mSharedPreferences.getString("eppStatus", "");
	}

	public void setEppStatus(String eppStatus) {
		mSharedPreferences.edit().putString("eppStatus", eppStatus).commit();
	}

	/**
	 * Reads the key serverTime, the same key setServerTime writes, even though the method names
	 * differ.
	 */
	public String getServiceTime() {
		return mSharedPreferences.getString("serverTime", "");
	}

	public void setServerTime(String serverTime) {
		mSharedPreferences.edit().putString("serverTime", serverTime).commit();
	}

	/**
	 * <p>
	 * Getter - <code>String</code>
	 * <p>
	 * Setter - <code>String</code>
	 */
	public String getAuthKey() {
		return mSharedPreferences.getString("authKey", "");
	}

	public void setAuthKey(String authKey) {
		mSharedPreferences.edit().putString("authKey", authKey).commit();
	}

	/**
	 * 是否第一次进入购物车
	 */
	public boolean isFirstIntoCart() {
		// True until setFirstIntoCartFalse runs; this class has no method that sets it back to
		// true.
		return mSharedPreferences.getBoolean("isFirstIntoCart", true);
	}

	public void setFirstIntoCartFalse() {
		mSharedPreferences.edit().putBoolean("isFirstIntoCart", false).commit();
	}

	/**
	 * 获取设备ID
	 * 
	 * @return
	 */
	public String getDeviceId() {
		// Empty until setDeviceId stores a value; the TGC and remember-me accessors call this at
		// every read and write.
		return mSharedPreferences.getString(PREF_DEVICE_ID, "");
		
	}

	/**
	 * 保存设备ID
	 * 
	 * @param deviceId
	 */
	public void setDeviceId(String deviceId) {
		mSharedPreferences.edit().putString(PREF_DEVICE_ID, deviceId).commit();
	}
	/**
     * 获取唯一GUID
     * 
     * @return
     */
    public String getUUId() {
        return mSharedPreferences.getString(PREF_UUID, "");
    }

    /**
     * 保存唯一GUID
     * 
     * @param uuid
     */
    public void setUUId(String uuid) {
        mSharedPreferences.edit().putString(PREF_UUID, uuid).commit();
    }
    /**
     * mqtt是否订阅了
     * @return
     */
    public boolean isMqttSubscribe(){
        // False until setMqttSubscribe stores true.
        return mSharedPreferences.getBoolean(PREF_MQTT_SUBSCRIBE, false);
    }
    /**
     * 保存mqtt订阅信息
     * @param isMqttSubscribe
     */
    public void setMqttSubscribe(boolean isMqttSubscribe){
        mSharedPreferences.edit().putBoolean(PREF_MQTT_SUBSCRIBE, isMqttSubscribe).commit();
    }
    /**
     * mqtt是否已经启动
     * @return
     */
    public boolean isMqttStarted(){
        // Read under the isStarted key; false until setMqttStarted stores true.
        return mSharedPreferences.getBoolean(PREF_STARTED, false);
    }
    /**
     * 保存mqtt是否启动成功
     * @param started
     */
    public void setMqttStarted(boolean started){
        mSharedPreferences.edit().putBoolean(PREF_STARTED, started).commit();
    }
    /**
     * mqtt是否重新连接
     * @return
     */
    public boolean isMqttReconnect(){
        // The only one of these MQTT keys kept private, so outside code reaches it only through
        // these two methods.
        return mSharedPreferences.getBoolean(PREF_MQTT_RECONNECT, false);
    }
    /**
     * 保存mqtt是否重新连接
     * @param isMqttReconnect
     */
    public void setMqttReconnect(boolean isMqttReconnect){
        mSharedPreferences.edit().putBoolean(PREF_MQTT_RECONNECT, isMqttReconnect).commit();
    }
    /**
     * 取MQTT消息接受重连时间间隔
     */
    public long getMqttIntervel(long defaultIntialRetryInterval) {
        // The caller chooses the default, so what comes back before setMqttIntervel has run
        // depends on the call site.
        return mSharedPreferences.getLong(PREF_RETRY, defaultIntialRetryInterval);
    }
    /**
     * 保存MQTT消息接受重连时间间隔
     */
    public void setMqttIntervel(long inteverl) {
        // Stored with putLong, so it has to be read back with getLong as above; SharedPreferences
        // throws ClassCastException when a key is read as a different type.
        mSharedPreferences.edit().putLong(PREF_RETRY, inteverl).commit();
    }    
	

	/**
	 * 获取会员编号 Getter - <code>String</code>
	 */
	public String getCustNum() {
		// Empty string until setCustNum stores a member number.
		return mSharedPreferences.getString("custNum", "");
	}

	public void setCustNum(String custNum) {
		mSharedPreferences.edit().putString("custNum", custNum).commit();
	}
	
	/**
	 *保存临时购物车ID 
	 * @param tempCartId
	 */
	public void setTempCartId(String tempCartId) {
		// Stored as a plain string; getTempCartId returns an empty string until this is called.
		mSharedPreferences.edit().putString("tempCartId", tempCartId).commit();
	}
	
	/**
	 * 获取临时购物车ID
	 */
	public String getTempCartId() {
		return mSharedPreferences.getString("tempCartId", "");
	}
	

	/**
	 * 设置Odin key
	 * 
	 * @param key
	 */
	public void setOdin(String key) {
		// Written under the plain key named key, which getOdin reads.
		mSharedPreferences.edit().putString("key", key).commit();
	}

	/**
	 * 获取Odin key
	 * 
	 * @return key
	 */
	public String getOdin() {
		return mSharedPreferences.getString("key", "");
	}

	/**
	 * 设置登录账号弹窗跳过标志
	 * 
	 * @param skipFlag
	 */
	public void setAccountSkipFlag(boolean skipFlag) {
		mSharedPreferences.edit().putBoolean("skipFlag", skipFlag).commit();
	}

	/**
	 * 获取登录账号弹窗跳过标志
	 * 
	 * @return skipFlag true为跳过过，false为没跳过
	 */
	public boolean getAccountSkipFlag() {
		// False until setAccountSkipFlag stores true.
		return mSharedPreferences.getBoolean("skipFlag", false);
	}

	/**
	 * Getter - <code>String</code> 临时存储购物车选中的省份code Setter -
	 * <code>String</code>
	 */
	public String getCartProvinceCode() {
		// Kept under its own key, apart from provinceCode but with the same default, so setting
		// one leaves the other unchanged.
		return mSharedPreferences.getString("cartProvinceCode", "100");
	}

	public void setCartProvinceCode(String cartProvinceCode) {
		mSharedPreferences.edit().putString("cartProvinceCode", cartProvinceCode).commit();
	}
	
	
	/**
	 * Getter - <code>String</code> 临时存储购物车选中的城市code Setter -
	 * <code>String</code>
	 */
	public String getCartCityCode() {
		// Separate from cityCode and with the same default; setCartCityCode writes only this key.
		return mSharedPreferences.getString("cartCityCode", "9173");
	}

	public void setCartCityCode(String cartCityCode) {
		mSharedPreferences.edit().putString("cartCityCode", cartCityCode).commit();
	}
	

	/**
	 * Getter - <code>String</code> 临时存储购物车选中的地址县级区code Setter -
	 * <code>String</code>
	 */
	public String getCartDistrictCode() {
		// Separate from districtCode; returns the same default until setCartDistrictCode runs.
		return mSharedPreferences.getString("cartDistrictCode", "11365");
	}

	public void setCartDistrictCode(String districtCode) {
		mSharedPreferences.edit().putString("cartDistrictCode", districtCode).commit();
	}

	/**
	 * Getter - <code>String</code> 临时存储购物车选中的城市名称 Setter -
	 * <code>String</code>
	 */
	public String getCartCityName() {
		// Separate from cityName; setting the cart city name does not touch the non-cart one.
		return mSharedPreferences.getString("cartCityName", "南京市");
	}

	public void setCartCityName(String cityName) {
		mSharedPreferences.edit().putString("cartCityName", cityName).commit();
	}
	
	/**
	 * Getter - <code>String</code> 临时存储选中的的省份名称 Setter -
	 * <code>String</code>
	 */
	public String getCartProvinceName() {
		// Separate from provinceName, with the same default.
		return mSharedPreferences.getString("cartProvinceName", "江苏");
	}

	public void setCartProvinceName(String provinceName) {
		mSharedPreferences.edit().putString("cartProvinceName", provinceName).commit();
	}
	
	/**
     * 获取保存的EbuyAppOdin
     * @return the String
     */
    public String getEbuyAppOdin() {
        // Reads ebuyapptoken, the key setEbuyAppToken writes, despite the differing method names.
        return mSharedPreferences.getString("ebuyapptoken", "");
    }

    /**
     * @param appToken
     *            the String to set
     */
    public void setEbuyAppToken(String appToken) {
        mSharedPreferences.edit().putString("ebuyapptoken", appToken).commit();
    }

	/**
	 * @Description note：解密ids_r_me
	 */
	public String getIdsRememberMe() {
		// Stays empty unless decryption yields at least two parts, so every failing path returns
		// an empty string, never null.
		String idsMe = "";
		String idd = mSharedPreferences.getString("id_rember_me", "");
		if(!TextUtils.isEmpty(idd)){
			// Decrypts with the device ID read now; setIdsRememberMe encrypted with the ID read
			// when it wrote the value.
			String orignString = AesUtils.decrypt(idd, getDeviceId());
			if(!TextUtils.isEmpty(orignString)){
				// split takes a regular expression, but the separator has no metacharacters, so it
				// matches literally. For a saved value abc and device ID d1 the plaintext is abc,
				// the separator, then d1, which splits into two parts and returns abc.
				String[] encrytArray = orignString.split(SEP_STRING);
				if(encrytArray != null && encrytArray.length>1){
					// Only the part before the first separator is returned; text after a separator
					// inside the saved value itself is dropped.
					idsMe = encrytArray[0];
					LogUtil.d("从本地文件中，得到解密后的id rememeber 的值");
					LogUtil.d("从本地文件中，得到解密后的 deviceId");
				}
			}else{
				LogUtil.d("get ids remmber me in persistentData is null ===>>>" + orignString);
			}
			
		}else{
			LogUtil.d("get ids remmber me in persistentData is null ===>>>" + idd);
		}
		return idsMe;
	}

	/**
	 * @Description note：加密ids_r_me
	 */
	public void setIdsRememberMe(String value) {
		LogUtil.d("id remember 的原始值是 >>>");
		// The device ID is appended after the separator so the getter can split it off again after
		// decryption.
		String orignString = value + SEP_STRING + getDeviceId();
		LogUtil.d("加密id remember 前的原字符串 >>>");
		String vv = AesUtils.encrypt(orignString, getDeviceId());
		LogUtil.d("加密id remember 后的 字符串>>>");
		// Written under id_rember_me, the key getIdsRememberMe reads.
		mSharedPreferences.edit().putString("id_rember_me", vv).commit();
	}

	/**
	 * @Description note：加密tgc值
	 */
	public void setTGC(String value) {
		LogUtil.d("从cookie中得到 的的tgc的原始值 >>>");
		// Same layout as the remember-me value: the value, the separator, then the device ID read
		// now.
		String orignString = value + SEP_STRING + getDeviceId();
		LogUtil.d("加密tgc 前的字符串 orignString >>>");
		String vv = AesUtils.encrypt(orignString, getDeviceId());
		LogUtil.d("加密tgc 后>>>");
		// Written under the key TGC, which getTgc reads.
		mSharedPreferences.edit().putString("TGC", vv).commit();
	}

	/**
	 * TGC
	 * @return
	 * @Description note：解密tgc值
	 */
	public String getTgc() {
		// Same decrypt and split steps as getIdsRememberMe, applied to the TGC key, and likewise
		// empty on any failure.
		String tgc = "";
		String idd = mSharedPreferences.getString("TGC", "");
		if(!TextUtils.isEmpty(idd)){
			String orignString = AesUtils.decrypt(idd, getDeviceId());
			if(!TextUtils.isEmpty(orignString)){
				String[] encrytArray = orignString.split(SEP_STRING);
				if(encrytArray != null && encrytArray.length>1){
					tgc = encrytArray[0];
					LogUtil.d("从本地文件中，得到解密后的 tgc");
					LogUtil.d("从本地文件中，得到解密后的 deviceId");
				}
			}else{
				LogUtil.d("get ids tgc in persistentData is null ===>>>" + orignString);
			}
			
		}else{
			LogUtil.d("get ids tgc in persistentData is null ===>>>" + idd);
		}
		return tgc;
	}
	
	/**
     * 保存 用户是否展示购物车简约支付入口引导过
     * @param isShowSimplepayGuideCart
     */
    public void setShowSimplepayGuideCart(boolean isShowSimplepayGuideCart){
        // Pass false to record that the cart guide has been shown; the getter's default is true.
        mSharedPreferences.edit().putBoolean("isShowSimplepayGuideCart", isShowSimplepayGuideCart).commit();
    }

    /**
     * 获取 用户是否展示购物车简约支付入口引导过
     * @return true说明没有展示过，false说明已经展示过
     */
    public boolean isShowSimplepayGuideCart() {
        // True until a setter stores false.
        return mSharedPreferences.getBoolean("isShowSimplepayGuideCart", true);
    }

    /**
     * 保存 用户是否展示详情界面简约支付入口引导过
     * @param isShowSimplepayGuideDetail
     */
    public void setShowSimplepayGuideDetail(boolean isShowSimplepayGuideDetail){
        mSharedPreferences.edit().putBoolean("isShowSimplepayGuideDetail", isShowSimplepayGuideDetail).commit();
    }

    /**
     * 获取 用户是否展示详情界面简约支付入口引导过
     * @return true说明没有展示过，false说明已经展示过
     */
    public boolean isShowSimplepayGuideDetail() {
        // True until setShowSimplepayGuideDetail stores false.
        return mSharedPreferences.getBoolean("isShowSimplepayGuideDetail", true);
    }

    /**
     * 保存 用户是否展示首页列表界面简约支付入口引导过
     * @param isShowSimplepayGuideHome
     */
    public void setShowSimplepayGuideHome(boolean isShowSimplepayGuideHome){
        mSharedPreferences.edit().putBoolean("isShowSimplepayGuideHome", isShowSimplepayGuideHome).commit();
    }

    /**
     * 获取 用户是否展示首页列表界面简约支付入口引导过
     * @return true说明没有展示过，false说明已经展示过
     */
    public boolean isShowSimplepayGuideHome() {
        // True until setShowSimplepayGuideHome stores false.
        return mSharedPreferences.getBoolean("isShowSimplepayGuideHome", true);
    }


    /**
     * @Description note：获取卡券开关标志
     */
    public String getCouponSwitchFlag() {
        // Returns the string 0 until setCouponSwitchFlag stores a value; the flag is a string, not
        // a boolean.
        return mSharedPreferences.getString("couponSwitchFlag", "0");
    }

    /**
     * @param couponSwitchFlag 保存卡券开关标志
     */
    public void setCouponSwitchFlag(String couponSwitchFlag) {
        mSharedPreferences.edit().putString("couponSwitchFlag", couponSwitchFlag).commit();
    }

    
    /**
     * Stores a boolean under the 2CodeLogin key read by is2CodeLogin.
     */
    public void set2CodeLogin(boolean isLogin) {
        mSharedPreferences.edit().putBoolean("2CodeLogin", isLogin).commit();
    }
    
    public boolean is2CodeLogin() {
        // False until set2CodeLogin stores true.
        return mSharedPreferences.getBoolean("2CodeLogin", false);
    }
    

}
