package com.mivaro.tv.ebuy.net.request.json;

/**
 * 请求Cmd常量表，PHP接口Command标识
 * 
 */
public interface IStrutsAction {
	/**
	 * Command names shared by the request classes. Each class appends one of them to a URL prefix
	 * to form the endpoint. The ParamsCode notes list the fields each command expects. Several
	 * constants share one string value, so the server sees the same command under different names.
	 */
	String ACQUIRE_CONFIRM_CODE = "SNmobileSendActMsgCmd";// 获取确认码;ParamsCode{String logonName;String cellPhone;String storeId,catalog}
	/** 激活苏宁储值卡;ParamsCode{String sntvPwd;String isActivate;// "0"表示“还不是”（⑨代激活）；"1"表示“已经是”;storeId,catalog} **/
	String ACTIVATE_STORED_CARD = "SNiPhoneActivateMyStoredValueCard";
	String ACTIVATE_YFB_ACCOUNT = "SNmobileActiveEppCmd";//激活易付宝账户;ParamsCode{String userName;storeId;catalog;}
	/**
	 * Unlike most entries here, this one has no ParamsCode note.
	 */
	String ACTIVATIONINTERGRAL_ACTION = "SNMobileCardInfoModify";
	String ADDRESS_ADD = "SNiPhoneAppAddressAdd";// 地址添加;ParamsCode{String userName;String postCode;String addrStatus;String contId;String homeTele;String addrId;String fmlyName;storeId,catalog;}
	String ADDRESS_UPDATE = "SNiPhoneAppAddressUpdate";// 地址更新;ParamsCode{String userName;String postCode;String addrStatus;String contId;String homeTele;String addrId;String fmlyName;storeId;catalog;}
	String ADDRESS_VIEW = "SNiPhoneAppAddressView";// 地址查询;ParamsCode{}
	/**
	 * ADDTOSHOPPINGCART, ADD_CART_ACTION, DELETESHOPPINGCARTGOODS and DELETE_CART_GOODS_ACTION all
	 * hold this same value. Add and delete differ only by the parameters sent.
	 */
	String ADDTOSHOPPINGCART = "SNMobileAddMiniShoppingCart";// 加入购物车;ParamsCode{String catentryId;String quantity;String catEntryTreeId;String parentProdId;String percentNum;String xPromotionId;String catalogId;storeId;} new
	String ADD_CART_ACTION = "SNMobileAddMiniShoppingCart";//添加商品
	String ALL_LEVEL3_CATEGORY_VIEW = "SNMobileAllThirdCategoryListView"; //新的一级分类
	String BALANCE_VIEW = "SNiPhoneAppBalanceView";// 余额查询;ParamsCode{}
	String BIND_MOBILE = "SNiPhoneBindMobileCmd";//绑定手机号
	String BOOK_PRODUCT_EVAL_VIEW = "SNiPhoneBookAppraiseConsultView";// 用户评价和购买咨询
	/** 是否可用货到付款;ParamsCode{String appOrderId;storeId,catalog} **/
	String CHECKORDER = "SNMobileSubmitOrder";
	String CITY_VIEW = "SNiPhoneCityView";// 城市选择
	String COD_ORDER_CANCEL = "SNMobileRetCashOnDelivery";// 订单取消
	String CONFIRM_MOBILE_REGISTER = "SNiPhoneConfirmMobileAccount";// 确认手机号码有效性
	String DELETECONSIGNEE = "SNiPhoneAppAddressDelete";// 删除地址;ParamsCode{String addrId;storeId,catalog;}
	/** 删除购物车一个商品;ParamsCode{final String catalogId;final String cartId;final String delOrdritId;final String catentryId;storeId,catalog} **/
	String DELETESHOPPINGCARTGOODS = "SNMobileAddMiniShoppingCart";
	/**
	 * Same value as DELETESHOPPINGCARTGOODS; the two can be used interchangeably.
	 */
	String DELETE_CART_GOODS_ACTION = "SNMobileAddMiniShoppingCart";
	/**
	 * Same value as DELETECONSIGNEE.
	 */
	String DELETE_DELIVER_ADDRESS = "SNiPhoneAppAddressDelete";// 删除收货地址
	/** 查询配送服务;ParamsCode{String orderitemId;String prodCode;String ordId;storeId,catalog} **/
	String DISTRIBUTION_SERVICE_DETAIL_INFOVIEW = "SNIPhoneDistributionServiceDetailInfoView";//物流配送查询
	
	/**
	 * Used by LogistiscsRequest for the paged list. DISTRIBUTION_SERVICE_DETAIL_INFOVIEW is the
	 * per-order query.
	 */
	String DISTRIBUTION_SERVICE_LISTVIEW = "SNIPhoneDistributionServiceListView";//物流配送查询
	
	String DISTRICT_VIEW = "SNiPhoneDistrictView";// 街道选择;ParamsCode{String provinceId,cityId,townId;storeId,catalog}
	// 易买会
	String EASILYBUY_ADD = "SNiPhoneEasilyBuy";// 易买会;ParamsCode{String opRef;String epaCatentryId;String salesNo;String cartId;storeId,catalog} op=add
	/**
	 * EASILYBUY_ADD, EASILYBUY_DEL and EASILYBUY_UPDATE share one command. The op value noted
	 * after each one tells the server which operation to perform.
	 */
	String EASILYBUY_DEL = "SNiPhoneEasilyBuy";// 易买会;ParamsCode{String opRef;String cartId;String delOrdritId;String deleteAll;storeId,catalog} op=delete
	String EASILYBUY_QUERY = "SNiPhoneEasilyBuyList";// 易买会;ParamsCode{storeId,catalog}
	String EASILYBUY_UPDATE = "SNiPhoneEasilyBuy";// 易买会;ParamsCode{String opRef;String orderItemId;String quantity;String cartId;storeId,catalog} op=update
	String EBUY_MESSAGE_ACTION = "SNMobilePromotionInfoView";
	String FORGET_USER_CARD = "SNiPhoneAppForgetUserCard";// 苏宁会员卡忘记密码
	/** 地址查询;ParamsCode{storeId;catalog} **/
	String GETCONFIGNEE = "SNiPhoneAppAddressView"; // 收货地址
	/**
	 * Same value as BOOK_PRODUCT_EVAL_VIEW.
	 */
	String GET_BOOK_MESSAGE = "SNiPhoneBookAppraiseConsultView";// 图书评价和购买咨询
	String GET_GOOD_EVALUATE = "SNMobileGetEvaluateProductView"; // 商品评价
	String GET_PAYMENT_AREA = "SNiPhoneAppGetAreaByFeeTypeView";// 获取城市列表ParamsCode{String feeType;String cellPhone;storeId,catalog}
	String GET_PAYMENT_COMPANY = "SNiPhoneAppGetCompanyByAreaView";// 获取公司列表ParamsCode{String areaId;String feeType;storeId,catalog}
	String GET_PAYMENT_MODE = "SNiPhoneAppGetFeeModeView";// 获取费用缴纳类型ParamsCode{storeId,catalog}
	String GET_PAYMENT_PAYMENTAPPLY = "SNiPhoneAppFeePaymentApplyView";// 支付宝支付:ParamsCode{String provinceCode;String paymentAccount;String amount;String exchangeRate;String cityCode;String feeType;String feeUnit;storeId,catalog} //{"url":"","paymentAmount":"",“billName”:"012110442015050607444089260","payType":"12"}
	/** 获取缴费单号;ParamsCode{String areaId;String amount;String feeUnit;String payMode;String feeType;changZiPhone;storeId;catalog} **/
	String GET_PAYMENT_PHONEODERID = "SNMCreatelPhonePayOrder";
	/** 获取缴费单号;ParamsCode{String cityCode,amount;storeId;catalog} **/
	String GET_PAYMENT_SDMODERID = "SNMChargeCreateOreder";
	String GET_PAYMENT_USERINFORMATION = "SNiPhoneAppGetAccountInfoView";// 获取缴费信息;ParamsCode{String areaId;String feeUnit;String feeType;storeId,catalog}
	String GET_SHOPS_VIEW = "SNiPhoneAppGetShopsView";// 门店列表查询;ParamsCode{storeId,catalog}
	/** 购物车提交订单;ParamsCode{storeId,catalog} **/
	String GO_TO_BALANCE = "SNMobileOrderCheckOut";
	String GROUPBUY_REGISTER_CMD = "SNiPhoneGroupBuyRegisterCmd";//团购报名
	String GROUP_PURCHASE_VIEW = "SNiPhoneGroupPurchaseView";
	/**
	 * Same value as RECOMMEN_CATEGORIES.
	 */
	String HOME_AD_LIST_ACTION = "SNATV5LeagueEditionAdView";
	/**
	 * Same value as RECOMMEN_CATEGORIES_COMMODITY.
	 */
	String HOME_AD_PRODUCT_LIST_ACTION = "SNMobilePromPrdListView";
	/**
	 * HOT_ZONE_VIEW_ONE equals RECOMMEND_VIEW, and HOT_ZONE_VIEW_TWO equals
	 * RECOMMEND_INNER_CONTENT.
	 */
	String HOT_ZONE_VIEW_ONE = "SNiPhoneAdvertiseEightView";
	String HOT_ZONE_VIEW_TWO = "SNiPhoneAdInnerContentView";
	String IDENTIFYING_CODE = "SNMobileEppPayValidatecode";//获取手机验证码
	String INTEREST_CLEAR = "SNiPhoneAppInterestClear";// 清空收藏;ParamsCode{storeId,catalog}
	String INTEREST_ITEM_ADD = "SNiPhoneAppInterestItemAdd";// 增加收藏;ParamsCode{String catentryId;storeId,catalog}
	String INTEREST_LISTVIEW = "SNiPhoneAppInterestListView";// 收藏列表查询;ParamsCode{String startIndex;String pageSize;storeId,catalog}
	String INTERGRALDETAILLIST_ACTION = "SNMobileAchievementListView";
	String INTERGRALEXCHANGE_ACTION = "SNMobileMyAchievement";
	String INTERGRALUSERINFO_ACTION = "SNMobilePreCardInfoModify";
	String ISSUECOUPON = "SNMobileIssueCouponForActivity";
	String JUDGEADDSHOPPINGCART = "SNMobileAddShoppingCart";
	String LEVEL1_CATEGORY_VIEW = "SNmobileSecMenuView";	
	String LEVEL2_CATEGORY_VIEW = "SNmobileThirdMenuView";// 子级分类查询;
	String LOGOFF = "SNiPhoneAppLogoff";// 注销;ParamsCode{storeId,catalog}
	String LOGON = "SNiPhoneAppLogonCoupon";// 登录;ParamsCode{String logonId;String logonPassword;storeId,catalog}
	/**
	 * This value is spelled differently from ADD_CART_ACTION, so it names a separate command.
	 */
	String LOGON__QUERY_CART_ACTION = "SNMobileAddMiniSoppingCart";
	String MIX_SEARCH = "SNiPhoneMixSearch";	//搜索
	String MYINTERGRAL_ACTION = "SNMobileAchievementInquireView";
	/**
	 * Same value as ADDRESS_ADD.
	 */
	String NEWCONSIGNEE = "SNiPhoneAppAddressAdd";// 增加地址;{String postCode;String emailAddr;storeId,catalog}
	String NEW_SEARCH_LIST = "SNMobileSearch";	//搜索2.0
	String ORDERDISPLAYVIEW = "SNMobileLastShipInfoView";
	String ORDER_BEFORE = "SNiPhoneOrderBefore";// 获取订单标识;ParamsCode(String orderId;String userBalance;String pointsNum;storeId;catalog)
	String ORDER_CANCEL = "SNiPhoneAppOrderCancel";// 取消订单;ParamsCode{String orderId;String cancelReason;storeId,catalog}
	String ORDER_DISPLAY_VIEW = "SNiPhoneAppOrderDisplayView";
	String ORDER_ITEM_ADD = "SNiPhoneAppOrderItemAdd";// 订单记录;ParamsCode{String productId;storeId,catalog}
	String ORDER_LIST_VIEW = "SNiPhoneAppOrderListView";
	String ORDER_PAYMENT_NEW = "SNMobilePaySubmit";
	String ORDER_PROCESS = "SNiPhoneAppOrderProcess";// 订单处理;ParamsCode{String orderId;String isAuthNotSend;String isAllSend;String codMoneyMode;String orderItemId;String codAmount;storeId,catalog}
	String ORDER_SERVICE = "SNIPhoneOrderService";
	String ORDER_STATUS_VIEW = "SNiPhoneAppOrderStatusView";// 订单状态查询
	String ORDER_SUBMIT_NEW = "SNMobileSubmitOrder";
	/**
	 * Same value as ORDERDISPLAYVIEW.
	 */
	String PAY_AGAIN_GO = "SNMobileLastShipInfoView";
	String PAY_AGAIN_READY = "SNMobilePaymentCheck";
	String PRODUCT_ATTR_VIEW = "SNiPhoneAppProductAttrView";// 产品属性查询;ParamsCode{String productId,String catentryId;;storeId,catalog}
	String PRODUCT_BOOKS_ATTR_VIEW = "SNiPhoneBookPublishView";
	String PRODUCT_BOOKS_DISPALY = "SNiPhoneBookProductInfoView";
	String PRODUCT_CONS_VIEW = "SNiPhoneAppProductConsView";// 产品咨询信息;ParamsCode{String productId;storeId,catalog}
	String PRODUCT_DESC_VIEW = "SNiPhoneAppProductDescView";// 产品简单描述查询;ParamsCode{String productId;storeId,catalog}
	String PRODUCT_DISPALY = "SNiPhoneAppProductDispaly";// 产品显示查询;ParamsCode{String productId,cityId;storeId,catalog}
	String PRODUCT_EVAL_VIEW = "SNiPhoneAppProductEvalView";// 产品评价动态查询;ParamsCode{String productId,startIndex ,pageSize;storeId,catalog}
	String PRODUCT_SERVICE_VIEW = "SNiPhoneAppProductServiceView";// 产品服务套餐查询;ParamsCode{String productId,cityId;storeId,catalog}
	String PROVINCE_VIEW = "SNiPhoneProvinceView";// 省份选择;ParamsCode{String logProvinceId}logonId{provinceId{key,value}}
	String PUBLISH_MESSAGE = "SNiPhonePublishArticle";//购买咨询和评价
	String PURCHASE_PRICE_VIEW = "SNiPhonePurchasePriceView";
	String QUERY_CART_ACTION = "SNMobileSCOrderItemsListView";
	/**
	 * 易付通订单查询
	 */
	String QUERY_PHONE_VIEW = "SNiPhoneFillQueryAllOrderView";
	String QUERY_SDM_VIEW = "SNiPhoneAppFeePaymentQueryView";// 易付通订单查询;ParamsCode{String orderShortNo;storeId;catalog}
	String QUIK_BUY_VIEW = "SNiPhoneQuickBuyViewNew";// 快速购买；ParamsCode{String productId;storeId,catalog}}
	String RECOMMEND_INNER_CONTENT = "SNiPhoneAdInnerContentView";
	String RECOMMEND_VIEW = "SNiPhoneAdvertiseEightView";// 首页推荐商品查询；ParamsCode{String adId;storeId,catalog}
	String RECOMMEND_VIEW_SMALL = "SNiPhoneAppRecommendView";// 经典推荐;ParamsCode{String productId;String adId;storeId,catalog}
	String RECOMMEN_CATEGORIES = "SNATV5LeagueEditionAdView";	//推荐分类 ，一级分类下的各分类
	String RECOMMEN_CATEGORIES_COMMODITY = "SNMobilePromPrdListView"; //商品列表
	String REPAIR_SERVICE_LISTVIEW = "SNIPhoneSNRepairServiceListView";//苏宁维修服务查询
	String RESET_PASSWORD = "SNmobileResetPassword"; //重置密码 {String logonId;String safeCode;String newPassword;storeId,catalog};
	String RESET_USERCARD_PASSWORD_CMD = "SNiPhoneAppResetUserCardPasswordCmd";//会员卡修改密码
	/**
	 * Same value as RUSH_BUY_ACTIVITY.
	 */
	String RUSH_ACTION = "showRushPurActForMobile";//抢购活动
	String RUSH_BUY_ACTIVITY = "showRushPurActForMobile";
	String RUSH_BUY_VALIDATE = "doRushPurForMobile";
	String SEARCH_BOOKS_VIEW = "SNmobileBookSearch";
	String SEARCH_FIRST_CATEGORY_LIST = "SNmobileTopMenu";//一级分类列表查询
	String SEARCH_SUB_CATEGORY_LIST = "SNiphoneAppLevel2CategoryView";	//二级、三级分类查询
	String SEARCH_VIEW = "SNmobieElectricalSearch";	//主搜索
	String SECOND_KILL_VIEW = "SNiPhoneSecondKillView";// 秒杀查询;ParamsCode{String datetimeLine;storeId,catalogs}
	/**
	 * These entries end in .action rather than following the SN command naming, so they depend on
	 * a prefix that suits that form.
	 */
	String SENDSHOWMONAD_ACTION = "postURPhoto.action";
	String SHOPPINGCART_LISTVIEW = "SNMobileShoppingCartQuery";	//购物车
	String SHOWMONAD_CHECK = "checkURPhotoExists.action";
	String SHOWMONAD_DETAIL = "findURPhotoById.action";
	String SHOWMONAD_LIST_VIEW = "queryURPhotosByCatentryId.action";
	String SWITCH = "SNMobileSwitchListView";//开关
	/** 购物车提交订单;ParamsCode{final String backUrl;final String isBalanced;final String postage;final String totalAmount; final String coupons;final String couponPrice;storeId,catalog} **/
	String TOPAY = "SNMobileOrderCheckOut";
	String TOWN_VIEW = "SNiPhoneTownView";// 街道选择;ParamsCode{String provinceId,cityId;storeId,catalog}
	/**
	 * Same value as ORDER_CANCEL; the two differ only by the order type they are used for.
	 */
	String UN_COD_ORDER_CANCEL = "SNiPhoneAppOrderCancel";// 订单取消;ParamsCode{String orderId;String cancelReason;storeId,catalog}
	/**
	 * Same value as ADDRESS_UPDATE.
	 */
	String UPDATECONSIGNEE = "SNiPhoneAppAddressUpdate";// 更新地址;ParamsCode{String userName;String postCode;String addrStatus;String contId;String homeTele;String addrId;String fmlyName;storeId,catalog;}
	/**
	 * Used by IdentifyCodeRequest both as the action and as the encryption password, so changing
	 * it affects both.
	 */
	String USER_NEW_REGISTER = "SNMTUserRegister"; //注册
	/**
	 * BackPasswordRequest sends logonId and mobileFlag to this command, along with storeId.
	 */
	String USER_PASSWORD = "SNmobileForgetPassword"; //忘记密码{String logonId;String mobileFlag;storeId,catalog};
	String USER_REGISTER = "SNiPhoneAppUserRegister";// 注册;ParamsCode{String logonPassword;String mobileID;String logonId;String confirmPassword;storeId;catalog}
	String USER_UPDATE_CMD = "SNiPhoneAppUserUpdateCmd";// 用户修改;ParamsCode{String email;storeId,catalog}
	String VALID_COUPONS = "SNMobileCardAndCouponsListView";  //可使用优惠券
	String YIGOU_TICKET_ACTION = "SNiPhoneAppMyGiftTicket";
	String YOUHUIQUAN_ACTION = "SNiPhoneMySuningIndexAjaxView";

}
