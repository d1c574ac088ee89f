/*
 * Builds and holds the app's shared configuration object. getInstance first copies one
 * environment's addresses (production, pre-release or test) from the static tables into shared
 * static slots such as finalUrl, rushBuy and the quick-pay prefixes. It then constructs the
 * object, whose instance URL fields are composed from those slots at that moment. The constructor
 * records device details and creates the HTTP connection factory, thread pool, clock, bean and
 * persistent stores, database helper, audio player and city manager. It then registers itself as
 * the instance after clearing any previous one, and callers reach these services through the
 * getters.
 */
package com.mivaro.tv.ebuy.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.logical.city.CityManager;
import com.mivaro.tv.ebuy.model.persistent.BeansStore;
import com.mivaro.tv.ebuy.model.persistent.IBeanStore;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.logon.LogonActivity;
import com.mivaro.tv.sdk.audio.AudioPlayer;
import com.mivaro.tv.sdk.audio.IAudioPlayer;
import com.mivaro.tv.sdk.configuration.AndroidClock;
import com.mivaro.tv.sdk.configuration.Config;
import com.mivaro.tv.sdk.configuration.DeviceInfos;
import com.mivaro.tv.sdk.configuration.IClock;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.network.SuningHttpConnectionFactory;
import com.mivaro.tv.sdk.persistent.DefaultPersistentStore;
import com.mivaro.tv.sdk.persistent.IPersistentStore;
import com.mivaro.tv.sdk.threadpool.IThreadPool;
import com.mivaro.tv.sdk.threadpool.ThreadPool;
import com.mivaro.tv.ebuy.util.FunctionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.HttpHost;

/**
 * 电视版软件配置信息
 */
@SuppressWarnings("deprecation")
public final class SuningEBuyConfig extends Config {
    
	// 商城环境：生产、预发布、sit
	public static final int PRD_AMBIENT = 273;
	/**
	 * In this class these codes serve only as case labels in getInstance's environment switch.
	 */
	public static final int PRE_AMBIENT = 274;
	public static final int SIT_AMBIENT = 275;

	public static String devUrl= "10.21.170.130/webapp/wcs/stores/servlet/";
	public static String preUrl = "b2cpre.shop-test.example/webapp/wcs/stores/servlet/";
    //sit环境
	public static String sitUrl = "b2csit1.shop-test.example/webapp/wcs/stores/servlet/";
	public static String sitUrl2 = "b2csit2.shop-test.example/webapp/wcs/stores/servlet/";
	public static String sitUrl3 = "b2csit3.shop-test.example/webapp/wcs/stores/servlet/";
	public static String sitUrl4 = "b2csit4.shop-test.example/webapp/wcs/stores/servlet/";
	public static String sitUrl5 = "b2csit5.shop-test.example/webapp/wcs/stores/servlet/";

    //生产环境
	  public static String url="www.shop.example/webapp/wcs/stores/servlet/";
	  public static String register_url="member.shop.example/webapp/wcs/stores/servlet/";
	  public static String sitUrl6 = "b2csit.shop-test.example/webapp/wcs/stores/servlet/";
	  public static String sitUrl7 =  "b2c2sit.shop-test.example/webapp/wcs/stores/servlet/";
	  public static final String check_code_imgurl_sit="https://b2csit.shop-test.example/webapp/wcs/stores/jcaptcha";
	  public static final String check_code_imgurl_prd="https://member.shop.example/webapp/wcs/stores/jcaptcha";
	
	  
	  public static  String host="b2cpre.shop-test.example";
	  /**
	   * These static slots are filled by getInstance from the chosen environment and stay null
	   * until it has run.
	   */
	  public static String register_finalUrl;
	  public static String searchFinalUrl;
	  private static String rushBuy;
	  public static String finalUrl;
	  public static String newVersionUrl;
	  public static String check_code_img_url;
	  public String adUrl_test="http://b2csit.shop-test.example/webapp/wcs/stores/servlet/";
	  /**
	   * Each statistics address is passed through ServerHost.url once per instance, when the
	   * object is built.
	   */
	  public String statisticsuseurl=ServerHost.url("http://click.shop-cdn.example/sa/phone.gif?");
	  public String statisticsurl=ServerHost.url("http://click.shop-cdn.example/sa/phoneRegister.gif?");
	  public String orderstatisticsurl=ServerHost.url("http://click.shop-cdn.example/sa/phoneOrder.gif?");
    public String httpImageCatentriesUrl="http://image.shop-cdn.example/b2c/catentries/";
	/**
	 * sit环境新版本下载地址
	 */
    public static  String sitNewVersionUrl="http://192.168.157.124/zhishitang_docs/software/software/tvapp.apk";
    
    /**
     * 生产环境新版本下载地址
     */
    public static String prdNewVersionUrl="https://zhishi.shop.example/zhishitang_docs/software/software/tvapp.apk";
	
	public static String http_sit_search="http://searchsit.shop-test.example/";
	public static String http_pre_search="http://searchpre.shop-test.example/";
	public static String http_prd_search="http://search.shop.example/";//生产
	
	//价格图片路径
	public static String sitPriceImagUrl="http://sitprice1.shop-cdn.example/webapp/wcs/stores/prdprice/";
	public static String prdPriceImagUrl="http://price1.shop-cdn.example/webapp/wcs/stores/prdprice/";
	/**
	 * Price images come from the production host in the production case and from the test host
	 * otherwise.
	 */
	public static String priceImagUrl;
	
	//快捷支付地址
	public static String http_quickpay_virtual_sdm;
	/**
	 * Each quick-pay prefix ends with an order-number query parameter, so callers append the id
	 * directly to the string.
	 */
	public static String http_quickpay_virtual;
	public static String http_quickpay_real;
	
	public static  String local_hotelUrl="10.21.145.120:8080/hotel-pay-web/hotelTerminal/fnd/";
	public static  String sit_hotelUrl="10.19.250.122/hotelpay-web/hotelTerminal/fnd/";
	public static  String pre_hotelUrl="10.19.250.143/hotelpay-web/hotelTerminal/fnd/";
	public static  String prd_hotelUrl="jiudian.shop.example/hotelpay-web/hotelTerminal/fnd/";
	
	public static String http_sit5_fix_quickpay_virtual_sdm="http://192.168.157.100/epp-portal/pay/phone-gate-way.action?payOrderId=";
	public static String http_pre_fix_quickpay_virtual_sdm="http://192.168.121.82/epp-portal/pay/phone-gate-way.action?payOrderId=";
	public static String http_prd_fix_quickpay_virtual_sdm="https://pay.shop.example/epp-portal/pay/phone-gate-way.action?payOrderId="; 
	
	public static String http_sit5_fix_quickpay_virtual="http://192.168.157.100/epp-portal/td/trade/pay-trade.action?out_order_no=";	
	public static String http_pre_fix_quickpay_virtual="http://192.168.121.82/epp-portal/td/trade/pay-trade.action?out_order_no=";
	public static String http_prd_fix_quickpay_virtual="https://pay.shop.example/epp-portal/td/trade/pay-trade.action?out_order_no=";
	
	
	public static String http_sit5_fix_quickpay_real="http://192.168.157.100/epp-portal/td/trade/pay-trade.action?out_order_no=";
	public static String http_pre_fix_quickpay_real="http://192.168.121.82/epp-portal/td/trade/pay-trade.action?out_order_no=";
	public static String http_prd_fix_quickpay_real="https://pay.shop.example/epp-portal/td/trade/pay-trade.action?out_order_no=";
	
	public  String http_relativeWord="http://www.shop.example/emall/"; // 搜索相似词
	
    public String http_showmonadurl = "http://zhishi.shop.example/zhishitang/terminal/";
  
    /**
     * Evaluated as each instance is constructed, so http_prefix, https_prefix, http_test and
     * https_test take finalUrl as it stands then and do not follow later changes to the static.
     */
    public String http_prefix = ServerHost.url("http://" + finalUrl);//实际使用url
	
    public String https_prefix = ServerHost.url("https://" + finalUrl);
    public String https_register_prdfix=ServerHost.url("https://"+register_finalUrl);
    
    public String http_test = ServerHost.url("http://" + finalUrl);
    
    //https测试
    
    public String https_test = ServerHost.url("https://" + finalUrl);
    
    public String http_image_catentries_prefix =
             ServerHost.url("http://image3.shop-cdn.example/content/catentries/");
    public String http_books_catentries_prefix =
    		"http://image1.shop-cdn.example/content/catentries/";
    
     public String http_prefix_flight="http://prejipiao.shop-test.example/vgs-web/mobile/";//机票：预发布
     public String http_prd_fix_flight="http://jipiao.shop.example/vgs-web/mobile/";//机票：生产发布
     
     /**
      * Copies http_prefix_flight at construction; reassigning http_prefix_flight afterwards leaves
      * this field unchanged, and the same holds for http_lottery_fix below.
      */
     public String http_flight=http_prefix_flight;//机票：环境
     public  String http_hotel_prefix = "http://"+prd_hotelUrl;//生产外网
    
      //彩票地址
      public String http_prefix_lottery="http://192.168.157.171:9080/";//SIT
      public String http_lottery_fix=http_prefix_lottery;
      
    //抢购地址
    public static String rushBuySit="http://qiangsit.shop-test.example/rps-web/rp/";
    
    public static String rushBuyPre="http://qiangpre.shop-test.example/rps-web/rp/";
    
    private static String rushBuyPrd="http://qiang.shop.example/rps-web/rp/";
    
    /**
     * Mirrors the proxy handed to connectionFactory; null means direct connections, which is what
     * isViaProxy reports.
     */
    private HttpHost mProxyHost;
	private static Timer mTimer = null;

	static {
		// Created once when the class loads and shared by every instance; clear does not cancel
		// it.
		mTimer = new Timer("config_timer");
	}

	/**
	 * These services are created anew by each constructor call and released through clear when a
	 * later instance replaces this one.
	 */
	private Context mContext;
	private SuningHttpConnectionFactory connectionFactory;
	private CityManager cityManager;
	private SuningEBuyDBHelper mDBHelper;
	private IBeanStore beanStore;
	private IThreadPool mThreadPool;
	private IClock clock;
	private IAudioPlayer mAudioPlayer;
	private IPersistentStore persistentStore;
	public String password;

	/**
	 * Holds the rush-buy base URL chosen in getInstance. It is null until that method has run.
	 */
	public String getQiangGou() {
		return rushBuy;
	}

	protected void initPortabilityFields(String value) {
	}

	/**
	 * Closes the database helper, stops the pool's threads and closes the HTTP client, skipping
	 * any that were never created, so an old instance can be retired before a new one opens its
	 * own.
	 */
	public void clear() {
		if (mDBHelper != null) {
			mDBHelper.close();
		}
		if (mThreadPool != null) {
			mThreadPool.terminateAllThread();
		}
		if ((connectionFactory != null) && (connectionFactory.getClient() != null)) {
			connectionFactory.getClient().close();
		}
	}

	/**
	 * Replaces the shared instance without calling clear on the old one; the constructor does that
	 * cleanup itself before it gets here.
	 */
	public static void setConfig(SuningEBuyConfig config) {
		instance = config;
	}
	public static Timer getTimer() {
		return mTimer;
	}

	/**
	 * Size of the worker pool created in the constructor.
	 */
	private static final int THREADS_IN_THREADPOOL = 20;

	/**
	 * The previous instance is cleared first so its database, threads and HTTP client are released
	 * before replacements are made.
	 */
	public SuningEBuyConfig() {
		if (instance != null) {
			SuningEBuyConfig config = (SuningEBuyConfig) instance;
			config.clear();
		}
		// When the application context is null, device details and pixelsPerInch are skipped, yet
		// the database helper and audio player still receive that null context.
		mContext = SuningEBuyApplication.getInstance();

		if (mContext != null) {
			TelephonyManager telMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			DeviceInfos.carrier = telMgr.getSimOperator();
			DeviceInfos.phoneNumber = telMgr.getLine1Number();
			DeviceInfos.sdkVersion = Build.VERSION.SDK;
			DeviceInfos.model = Build.MODEL;
			DeviceInfos.cpuABI = Build.CPU_ABI;
			DeviceInfos.device = Build.DEVICE;
			DeviceInfos.brand = Build.BRAND;
			DeviceInfos.hardwareInfo = getCpuFrequency();
		}
		// DeviceInfos is static, so without a context this logs whatever values an earlier run
		// stored there.
		showDeviceInfo();
		connectionFactory = new SuningHttpConnectionFactory();
		mThreadPool = new ThreadPool(THREADS_IN_THREADPOOL);
		clock = new AndroidClock();
		beanStore = new BeansStore();
		persistentStore = new DefaultPersistentStore();
		/** 初始化数据库 */
		mDBHelper = new SuningEBuyDBHelper(mContext);
		mAudioPlayer = new AudioPlayer(mContext);
		// Opens the database up front, before CityManager is given the helper.
		mDBHelper.getWritableDatabase();
		cityManager = new CityManager(mDBHelper);
		if (mContext != null){
			pixelsPerInch = mContext.getResources().getDisplayMetrics().densityDpi;
		
		}
		// Registration comes last, so getInstance returns this object only once every service
		// above exists.
		setConfig(this);
	}
	
	/**
	 * Joins manufacturer, device and model with no separator after turning hyphens into
	 * underscores; for example "AB-C", "box-1" and "M-2" give "AB_Cbox_1M_2".
	 */
	public static String getPlatformID() {
		
		String manufacturer = Build.MANUFACTURER;
		String device = Build.DEVICE;
		String model = Build.MODEL;

		manufacturer = manufacturer.replace('-', '_');
		device = device.replace('-', '_');
		model = model.replace('-', '_');
		
		return manufacturer+device+model;
		
	}
	/**
	 * Field initializers run before the constructor body, so this 0 is set first and stays 0 when
	 * no context is available.
	 */
	private int pixelsPerInch = 0 ;
	@Override
	public int getPixelsPerInch() {
		return pixelsPerInch;
	}
 
	@Override
	public double getScreenDensityScale() {
		// Reads the display density on each call rather than caching it as pixelsPerInch is.
		return mContext.getResources().getDisplayMetrics().density;
		} 
	 
	
	@Override
	public String getVersion() {
		return "1.0.3";
		}

	@Override
	public String getNetworkType() {
		// Maps the active connection to a label: WiFi gives "WiFi", and mobile gives "EDGE",
		// "GPRS" or "UMTS". Any other mobile subtype keeps "Unknown", as do other connection types
		// and no active network.
		ConnectivityManager connectivityMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
		String networkType = "Unknown";
		if (networkInfo != null)
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				networkType = "WiFi";
				break;
			case ConnectivityManager.TYPE_MOBILE:
				TelephonyManager telephonyManager = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkType = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = "UMTS";
					break;
				}
				break;
			default:
				networkType = "Unknown";
			}
		return networkType;
	}

	@Override
	public IPersistentStore getPersistentStore() {
		return persistentStore;
	}

	@Override
	public String getAppProperty(String key) {
		return null;
	}

	@Override
	public SuningHttpConnectionFactory getConnectionFactory() {
		return connectionFactory;
	}

	public HttpHost getProxyHost() {
		return mProxyHost;
	}

	/**
	 * Sets the proxy both here and on the connection factory so isViaProxy and actual requests
	 * stay in step.
	 */
	public void enableProxy(String hostname, int port) {
		HttpHost proxy = new HttpHost(hostname, port);
		mProxyHost = proxy;
		connectionFactory.setProxy(proxy);
	}

	/**
	 * Clears both copies together for the same reason.
	 */
	public void disableProxy() {
		mProxyHost = null;
		connectionFactory.setProxy(null);
	}

	/**
	 * Returns true exactly when a proxy host is set.
	 */
	public boolean isViaProxy() {
		return mProxyHost != null;
	}

	public SuningEBuyDBHelper getDBHelper() {
		return mDBHelper;
	}

	public IClock getClock() {
		return clock;
	}

	public Context getContext() {
		return mContext;
	}

	public IBeanStore getBeanStore() {
		return beanStore;
	}

	public CityManager getCityManager() {
		return cityManager;
	}

	public IThreadPool getThreadPool() {
		return mThreadPool;
	}

	public IAudioPlayer getAudioPlayer() {
		return mAudioPlayer;
	}

	/**
	 * Environment selection happens only on the first call; later calls return the existing
	 * instance even if the statics have since changed.
	 */
	public static SuningEBuyConfig getInstance() {
		if (instance == null) {
			/** 当前商城环境 */
			int currentAmbient = PRD_AMBIENT;
			// currentAmbient is set to PRD_AMBIENT, so the production case runs; choosing another
			// environment means changing that initial value.
			switch (currentAmbient) {
			case PRD_AMBIENT:// 生产环境
				finalUrl=url;
				 register_finalUrl=url; 
				 searchFinalUrl=http_prd_search;
				 rushBuy=rushBuyPrd;
				 newVersionUrl=prdNewVersionUrl;
				 http_quickpay_virtual_sdm=http_prd_fix_quickpay_virtual_sdm;
				 http_quickpay_virtual=http_prd_fix_quickpay_virtual;
				 http_quickpay_real=http_prd_fix_quickpay_real;
				 check_code_img_url=check_code_imgurl_prd;
				 priceImagUrl = prdPriceImagUrl;
				break;
				
			case PRE_AMBIENT:// 预发布环境
				finalUrl=preUrl;
				 searchFinalUrl=http_pre_search;
				 rushBuy=rushBuyPre;
				 newVersionUrl=sitNewVersionUrl;
				 http_quickpay_virtual_sdm=http_pre_fix_quickpay_virtual_sdm;
				 http_quickpay_virtual=http_pre_fix_quickpay_virtual;
				 http_quickpay_real=http_pre_fix_quickpay_real;
				 register_finalUrl=preUrl;
				 priceImagUrl = sitPriceImagUrl ; 
				break;
				
			// Any code other than the production and pre-release ones falls through to the test
			// settings.
			default:
				//sit环境
				finalUrl=sitUrl6;
				 register_finalUrl=sitUrl6;
				 searchFinalUrl=http_sit_search;
				 rushBuy=rushBuySit;
				 newVersionUrl=sitNewVersionUrl;
				 http_quickpay_virtual_sdm=http_sit5_fix_quickpay_virtual_sdm;
				 http_quickpay_virtual=http_sit5_fix_quickpay_virtual;
				 http_quickpay_real=http_sit5_fix_quickpay_real;
				 check_code_img_url=check_code_imgurl_sit;
				 priceImagUrl = sitPriceImagUrl;
			}
			// Of the slots set above, only the search address is passed through ServerHost.url
			// here; the others are used as assigned.
			searchFinalUrl = ServerHost.url(searchFinalUrl);
			// 环境地址确定后再创建实例，使实例中的地址前缀生效
			new SuningEBuyConfig();
		}
		// The constructor stored itself through setConfig, so this cast returns the object just
		// built.
		return (SuningEBuyConfig) instance;
	}
	

	private void showDeviceInfo() {
		LogX.w(this, "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***");
		LogX.d(this, "CARRIER      : " + DeviceInfos.carrier);
		LogX.d(this, "PHONE_NUMBER : " + DeviceInfos.phoneNumber);
		LogX.d(this, "SDK_VERSION  : " + DeviceInfos.sdkVersion);
		LogX.d(this, "MODEL        : " + DeviceInfos.model);
		LogX.d(this, "CPU_ABI      : " + DeviceInfos.cpuABI);
		LogX.d(this, "DEVICE       : " + DeviceInfos.device);
		LogX.d(this, "BRAND        : " + DeviceInfos.brand);
		LogX.d(this, DeviceInfos.hardwareInfo);
		LogX.w(this, "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***");
	}

	/**
	 * Runs cat on /proc/cpuinfo and returns the whole output as text, not a single frequency; if
	 * starting the process or reading fails, the stack trace is printed and "" is returned.
	 */
	public String getCpuFrequency() {
		String result = "";
		InputStream is = null;
		try {
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			is = process.getInputStream();
			result = FunctionUtils.inputStream2String(is);
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return result.toString();
	}
	
	public void setpassword(String str){
		this.password = str;
	}
	
	public String getpassword(){
		return this.password;
	}
	
	/**
	 * Treats the user as logged in exactly when the bean store holds a "userBean" entry. Otherwise
	 * it returns false and opens the logon screen, unless automatic login is in progress.
	 */
	public static boolean checkLogon(Context context) {
		//get login information Object
		SuningEBuyConfig config = SuningEBuyConfig.getInstance();
		IBeanStore beansStore = config.getBeanStore();
		UserBean userBean = (UserBean)beansStore.getBean("userBean");
		
		if (userBean == null){
			// Need not to redirect LogonActivity when AutoLogin
			if ( !LogonActivity.isAutoLogin ) {
				FunctionUtils.redirectActivity(context, LogonActivity.class);
			}
			
			return false;
		}
		return true;
	}
		
	/**
	 * get PlayerVoiceConfiguration
	 * @return true means silent
	 */
	public boolean isSilent() {
		// Reads the "isSilent" flag from the private "EbuyPreferences" file and returns false when
		// it was never written.
		return mContext.getSharedPreferences("EbuyPreferences", Context.MODE_PRIVATE)
				.getBoolean("isSilent",false);
	}

}
