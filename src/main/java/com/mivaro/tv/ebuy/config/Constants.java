package com.mivaro.tv.ebuy.config;

/**
 * 通用的静态变量，常量等
 * 
 */
public interface Constants {

	/**
	 * 登录凭证 TGC 的key
	 */
	public static final String KEY_TGC = "TGC";
	
	/**
	* 登录凭证key
	*/
	public static final String KEY_ID_REMMEMMBER = "ids_r_me";

	/** 针对TV开发的标准宽度，所有坐标根据此标准都要转换了 */
	public static final float STANDARD_TV_WIDTH = 1920.0f;

	/** 针对TV开发的标准高度，所有坐标根据此标准都要转换了 */
	public static final float STANDARD_TV_HEIGHT = 1080.0f;

	/** 设备会话ID的key */
	public static final String DEVICE_SESSION_ID = "_device_session_id";

	/**
	 * 获取地址的account广播接收器
	 */
	public static final String INTENT_ACTION_ADDRESS = "com.mivaro.tv.ebuy.intent.action.ADDRES";
	/**
	 * 购物车的结算对话框的广播接收器
	 */
	public static final String INTENT_ACTION_SHOPCART = "com.mivaro.tv.ebuy.intent.action.SHOPCART";
	/** 通用关闭所有的activity的广播接收器 */
	public static final String INTENT_ACTION_FINISH = "com.mivaro.tv.ebuy.intent.action.FINISH";
	/**
	 * 关闭代理activity的广播接收器
	 */
	public static final String INTENT_ACTION_CLOSE_PROXY = "com.mivaro.tv.ebuy.intent.action.TO_COLOSE_PROXY_ACTIVITY";
	/** (获取登录状态后）跳到搜索商品界面的广播action */
	public static final String INTENT_ACTION_LOGIN_STATE = "com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE";
	/**
     * 简约支付支付结果页高度个性化设置回调
     */
    public static final String INTENT_ACTION_SIMPLEPAY_SET_RESULT = "com.mivaro.tv.ebuy.intent.action.simplepay.set.result";
	/**
	 * 关闭广播
	 */
	public static final String INTENT_ACTION_CLOSE = "com.mivaro.tv.ebuy.intent.action.CLOSE";
	
	/**
	 * 下单结果广播
	 */
	public static final String INTENT_ACTION_BUY_RESULT = "com.mivaro.tv.ebuy.intent.action.BUY_RESULT";
	/** (获取后台返回Toast)消息 */
	public static final String INTENT_ACTION_SHOW_TOAST = "com.mivaro.tv.ebuy.intent.action.TOAST";

	/**
	 * 进入搜索商品留在intent筛选栏信息
	 */
	public static final String INTENT_EXTRA_GFC_ACT = "com.zhey.xample.abc.GoodsFilterConditionsActivity";
	 /**
     * 简约支付展示购物车二次确认弹层显示的广播接收器
     */
    public static final String INTENT_ACTION_PURCHASEORDER_SHOW = "com.mivaro.tv.ebuy.intent.action.purchaseorder.show";
    /**
     * 简约支付支付结果页点击按钮结果回调
     */
    public static final String INTENT_ACTION_SIMPLEPAY_PURCHASE_RESULT = "com.mivaro.tv.ebuy.intent.action.simplepay.purchase.result";
	/** 预发布appkey 用于云接口 */
	public static final String YUN_PRE_APP_KEY = "YOUR_YUN_PRE_APP_KEY";

	/** 生产appkey 用于云接口 */
	public static final String YUN_PRD_APP_KEY = "YOUR_YUN_PRD_APP_KEY";

	/** 应用ID */
	public static final String APP_ID = "YOUR_APP_ID";

	/** 应用Key */
	public static final String APP_KEY = "YOUR_APP_KEY";

	/** 标准返回值 0 正确返回 */
	public static final String FLAG_RESPONSE_OK = "0";
	/**
	 * 创维应用商城包名
	 */
	public static final String COOCAA_PACKAGE_NAME = "com.tianci.appstore";
	/**
	 * 创维应用商城包名版本值
	 */
	public static final int COOCAA_PACKAGE_CODE = 301008000;
}
