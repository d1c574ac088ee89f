/*
 * Lists the string codes carried in the "o" field of messages exchanged with the phone: SendOpera
 * holds codes for messages the TV sends, and ReceiverOpera holds the codes operaAction matches on
 * incoming messages.
 */
package com.mivaro.tv.ebuy.util.assistant;

public class OperaCode {
    public static final  class SendOpera{
    	//TV发送给服务器的数据
    	/**TV发送绑定唯一标示UUID数据*/
    	public static final String CODE_TV_SEND_UUID_TO_MOBILE = "PL3";// 发送标示给手机 发送UUID
    	/**
    	 * Sent back through sendBindMessage after CODE_BIND_SUCCEED arrives.
    	 */
    	public static final String CODE_SEND_BIND_DATA="PN2";//发送绑定信息用的
    	public static final String CODE_TV_SEND_GOOD_DETAIL_DATA_TO_MOBILE = "PN4";
		public static final String CODE_TV_SEND_LOGING_FLAG_TO_MOBILE = "PN6";// 发送标示给手机 发送登录标示给手机
		
		
		
    }
    /**
     * Values must stay distinct, because operaAction tests them in one if-else chain and a
     * duplicate would make the later branch unreachable.
     */
    public static final class ReceiverOpera{
		/**
		 * Matched on incoming messages despite its name; operaAction answers it with
		 * CODE_TV_SEND_GOOD_DETAIL_DATA_TO_MOBILE.
		 */
		public static final String CODE_TV_SEND_GOOD_DETAILS_PARAMS_TO_SERVER = "PN3";

		/**
		 * 手机与遥控器绑定成功后返回绑定成功的标示
		 */
		public static final String CODE_BIND_SUCCEED = "PN1";
		/** 手机操作遥控器的标示 */
		public static final String CODE_MOBILE_CONTROL_TO_TV = "PC1";

		public static final String CODE_MOBILE_SEND_UUID_TO_TV = "PL1";// 手机发送UUID给TV
		public static final String CODE_REQUEST_TV_SEND_UUID_TO_MOBILE = "PL2";// 手机向TV请求UUID

		// 从全部分类跳转到商品列表
		public static final String CODE_FROM_ALL_CATEGORY_TO_GOODSLIST = "PS1";
		// 从搜索规则跳转到商品列表
		public static final String CODE_FROM_SEARCH_TO_GOODSLIST = "PS2";

		// 跳转到H5页面
		public static final String CODE_JUMP_TO_H5_PAGE = "PJ1";

		// 手机端退出登录的指令
		public static final String CODE_MOBILE_SEND_LOGOUT_MESSAGE_TO_TV = "PL4";
		// 手机端刷新地址页面
		public static final String CODE_MOBILE_SEND_ADDRESS_TO_TV = "RN7";
		// 提供快速支付功能，购物结果返回
		public static final String CODE_MOBILE_SIMPLEPAY_PURCHASE_RESULT_TO_TV = "RN8";
		// 提供快速支付功能，设置结果返回
		public static final String CODE_MOBILE_SIMPLEPAY_SET_RESULT_TO_TV = "RN9";
    }
}
