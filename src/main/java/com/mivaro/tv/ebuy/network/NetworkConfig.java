package com.mivaro.tv.ebuy.network;

import android.text.TextUtils;

import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;
import com.mivaro.tv.ebuy.config2.ServerHost;

/**
 * Holds no instance state. The private constructor is called only from the static block, and only
 * so that it runs setUrl during class initialization.
 */
public class NetworkConfig {
	/**
	 * Flag read by replaceHttpPre for URLs passed with isInnerUrl true. Only the exact string "1"
	 * turns the upgrade on, so "0", null or any other text such as "true" leaves inner URLs on
	 * http.
	 */
	public static String mHttpsInnerFlag = "0";// 内网默认关
	/**
	 * Outer counterpart of mHttpsInnerFlag, read for URLs passed with isInnerUrl false. As with
	 * the inner flag, only "1" counts as on.
	 */
	public static String mHttpsOutterFlag = "0";// 外网默认关
	/**
	 * Every branch assigns a value that starts with a dot, and the rewrite pass skips this field,
	 * so it never goes through ServerHost.url here.
	 */
	public static String domain_url = null;
	/**
	 * A bare host name taken from the PASSPORT_* constants, with no scheme. It is not in the
	 * rewrite list.
	 */
	public static String passport_domain = null;
	/**
	 * login_url, logout_url, trust_login_url and two_code_url are copied from https literals and
	 * are absent from the rewrite pass, so neither flag nor ServerHost.url affects them.
	 */
	public static String login_url = null;
	public static String logout_url = null;
	/**
	 * Built rather than copied: the environment's OTT base plus checkPassportParam. Under PRD that
	 * is the OTT_PRD base followed by authStatus?callback=1, which is then upgraded by the inner
	 * flag.
	 */
	public static String checkPassportStatus = null;
	public static String verifyphoneunique_url = null;
	public static String validateauthcode_url = null;
	public static String register_url = null;
	public static String two_code_url = null;
	public static String trust_login_url = null;
	/**
	 * Only the PRE and PRD branches assign this. Under SIT it keeps its previous value, which is
	 * null on the first run, and replaceHttpPre then skips the prefix check because
	 * TextUtils.isEmpty is true for null.
	 */
	public static String login_imageCode_url = null;
	public static String index_pic_url = null;
	public static String location_url = null;
	/**
	 * Only the PRD branch assigns this, although SIT and PRE source fields exist. In those
	 * environments it keeps whatever it held before.
	 */
	public static String send_auth_id_url = null;
	/**
	 * quickSubmitOrderUrl, setSimplePayCodeUrl and confirmGoodsListUrl are inline literals in each
	 * branch rather than source fields, and all three are upgraded with the inner flag.
	 */
	public static String quickSubmitOrderUrl = null;
	public static String setSimplePayCodeUrl = null;
	public static String evaluateUrl = null;
	public static String code2PayUrl = null;
	/**
	 * Every branch assigns this, but it is not in the rewrite list, so it stays http whatever the
	 * flags say. Its counterpart statisticsUrl_web is rewritten with the inner flag.
	 */
	public static String statisticsUrl_bi = null;
	public static String statisticsUrl_web = null;
	public static String collectNumUrl = null;
	public static String head_portrait_url = null;
	public static String rankUrl = null;
	public static String group_buy_product_param_url = null;
	public static String login_h5_url = null;
	public static String pptv_auto_login = null;
	public static String cmcc_auto_login = null;
	public static String orderListUrl = null;
	public static String mySearchUrl = null;
	public static String securityUrl = null;
	public static String recommend_url = null;
	public static String welcome_page_url = null;
	/**
	 * Rewritten with the outer flag, unlike most OTT endpoints, which use the inner flag.
	 */
	public static String ebuyStaticUrl = null;
	public static String authorization_url = null;
	public static String category_prefix_url = null;
	public static String jsmcc_verify_url = null;
	public static String jsmcc_validateauthcode_url = null;
	public static String enter_c_shop_url = null;
	public static String StoreCode_URL = null;
	public static String app_bind_url = null;
	public static String storesUrl = null;
	public static String delStoresUrl = null;
	public static String mqtt_server_url = null;
	public static String address_add_url = null;
	/**
	 * All three branches copy the same prdRegisterKey, so this value does not depend on the
	 * environment.
	 */
	public static String registerKey = null;
	public static String login_code_url = null;
	public static String bigfavor_ad_url = null;
	/**
	 * Only PRE and PRD assign this, since there is no SIT source. Under SIT it keeps its earlier
	 * value, and the rewrite pass uses the outer flag.
	 */
	public static String bigfavor_ad_img_url = null;
	public static String lottery_url = null;
	/**
	 * Set to the plain OTT base (OTT_SIT, OTT_PRE or OTT_PRD) rather than to a dedicated source
	 * field, and upgraded with the inner flag.
	 */
	public static String shop_cart_url = null;
	public static String phone_shopping_url = null;
	public static String phone_sale_is_show_url = null;
	public static String get_promotion_url = null;
	public static String cpa_get_redpack_url = null;
	public static String cpa_statistic_redpack_url = null;
	public static String check_pptv_deviceid_url = null;
	public static String pptv_get_coupons_url = null;
	public static String bind_key_url = null;
	public static String pds_good_detail_url = null;
	public static String shop_reviews_url = null;
	public static String coupon_detail_url = null;
	/**
	 * Coupon detail, list, free-list and get URLs are each the environment's coupon base plus a
	 * fixed suffix. For PRD the list URL is the PRD coupon base followed by getCouponList_json_,
	 * and it becomes https only when the outer flag is "1".
	 */
	public static String coupon_list_url = null;
	public static String freeCoupon_list_url = null;
	public static String coupon_get_url = null;
	/**
	 * Both code endpoints are literals inside each branch, and the SIT and PRD branches assign
	 * identical text. Neither goes through replaceHttpPre, so under PRE the get URL stays http
	 * while the validate URL is https.
	 */
	public static String coupon_code_get_url = null;
	public static String coupon_code_validate_url = null;
	public static String coupon_url = null;
	public static String confirmGoodsListUrl = null;
	/**
	 * The private sit_/pre_/prd_ fields are read only inside setUrl in the shown code. Editing one
	 * changes the active value only when setUrl next runs.
	 */
	private static String sit_ebuy_static_url = "http://b2csit.shop-test.example/emall/";
	private static String pre_ebuy_static_url = "http://b2cpre.shop-test.example/emall/";
	private static String prd_ebuy_static_url = "http://www.shop.example/emall/";

	private static String sit_ds_search = "http://dssit.shop-test.example/ds/";
	private static String pre_ds_search = "http://dspre.shop-test.example/ds/";
	private static String prd_ds_search = "http://ds.shop-cdn.example/ds/";
	/**
	 * Taken from sit_ds_search, pre_ds_search or prd_ds_search, then upgraded with the outer flag.
	 */
	public static String dsSearchUrl = null;

	/**
	 * These sources are public and not final, so they can be reassigned from elsewhere. Such a
	 * change reaches evaluateUrl only on the next setUrl call, which rewrites it with the outer
	 * flag.
	 */
	public static String evaluateSitUrl = "http://reviewsit.shop-test.example/";
	public static String evaluatePreUrl = "http://reviewpre.shop-test.example/";
	public static String evaluatePrdUrl = "http://review.shop.example/";

	public static String code2PaySitUrl = "http://res.msit.shop-test.example/project/cart/orderList.html?tabType=b2c&status=M";
	public static String code2PayPreUrl = "http://res.mpre.shop-test.example/project/cart/orderList.html?tabType=b2c&status=M";
	public static String code2PayPrdUrl = "https://res.m.shop.example/project/cart/orderList.html?tabType=b2c&status=M";

	/**
	 * There is no SIT source for the login image code URL, which matches the SIT branch leaving
	 * login_imageCode_url unassigned.
	 */
	public static String pre_login_imageCode_url = "http://vcspre.shop-test.example/vcs/imageCode.htm?uuid=";
	public static String prd_login_imageCode_url = "http://vcs.shop.example/vcs/imageCode.htm?uuid=";

	private static String sit_mySearchUrl = "http://ottsit.shop-test.example/ott-web/";
	private static String pre_mySearchUrl = "http://ottpre.shop-test.example/ott-web/";
	private static String prd_mySearchUrl = "http://ott.shop.example/ott-web/";

	// ppTv 登陆
	public static String pptv_auto_login_pre = "http://ottpre.shop-test.example/ott-web/login/autoLog.do";
	/**
	 * Copied into pptv_auto_login per environment and upgraded with the inner flag.
	 */
	public static String pptv_auto_login_prd = "http://ott.shop.example/ott-web/login/autoLog.do";
	public static String pptv_auto_login_sit = "http://ottsit.shop-test.example/ott-web/login/autoLog.do";

	// cmcc登陆
	public static String cmcc_auto_login_pre = "http://ottpre.shop-test.example/ott-web/login/";
	/**
	 * Copied into cmcc_auto_login per environment and upgraded with the inner flag. These are base
	 * paths ending in a slash, unlike the full autoLog.do addresses above.
	 */
	public static String cmcc_auto_login_prd = "http://ott.shop.example/ott-web/login/";
	public static String cmcc_auto_login_sit = "http://ottsit.shop-test.example/ott-web/login/";

	/**
	 * Source for collectNumUrl, rewritten with the inner flag.
	 */
	private static String sit_collectNumUrl = "http://ottsit.shop-test.example/ott-web/tv/shopping/favorites/";
	private static String pre_collectNumUrl = "http://ottpre.shop-test.example/ott-web/tv/shopping/favorites/";
	private static String prd_collectNumUrl = "http://ott.shop.example/ott-web/tv/shopping/favorites/";

	/**
	 * The storesUrl sources hold the same text as the delStoresUrl sources below for each
	 * environment. Both fields are rewritten with the inner flag, so they reach ServerHost.url
	 * with the same input.
	 */
	private static String sit_storesUrl = "http://ottsit.shop-test.example/ott-web/cShop/";
	private static String pre_storesUrl = "http://ottpre.shop-test.example/ott-web/cShop/";
	private static String prd_storesUrl = "http://ott.shop.example/ott-web/cShop/";

	private static String sit_delStoresUrl = "http://ottsit.shop-test.example/ott-web/cShop/";
	private static String pre_delStoresUrl = "http://ottpre.shop-test.example/ott-web/cShop/";
	private static String prd_delStoresUrl = "http://ott.shop.example/ott-web/cShop/";

	/**
	 * The PRD bi value uses a different host from the other PRD OTT endpoints. The field it feeds,
	 * statisticsUrl_bi, is never rewritten.
	 */
	private static String sit_statistics_bi = "http://ottsit.shop-test.example/ott-bi/shopping3/behavior.do?msgtype=";
	private static String pre_statistics_bi = "http://ottpre.shop-test.example/ott-bi/shopping3/behavior.do?msgtype=";
	private static String prd_statistics_bi = "http://ott-collect.shop.example/ott-bi/shopping3/behavior.do?msgtype=";

	/**
	 * Source for recommend_url, which ends in an open msgtype= parameter and is upgraded with the
	 * inner flag.
	 */
	private static String sit_recommend_url = "http://ottsit.shop-test.example/ott-web/adviceApp/behavior.do?msgtype=";
	private static String pre_recommend_url = "http://ottpre.shop-test.example/ott-web/adviceApp/behavior.do?msgtype=";
	private static String prd_recommend_url = "http://ott.shop.example/ott-web/adviceApp/behavior.do?msgtype=";

	private static String sit_statistics_web = "http://ottsit.shop-test.example/ott-web/shopping3/behavior.do?msgtype=";
	private static String pre_statistics_web = "http://ottpre.shop-test.example/ott-web/shopping3/behavior.do?msgtype=";
	private static String prd_statistics_web = "http://ott.shop.example/ott-web/shopping3/behavior.do?msgtype=";

	public static String prd_head_portrait_url = "http://ott.shop.example/ott-web/member/";
	public static String pre_head_portrait_url = "http://ottpre.shop-test.example/ott-web/member/";
	public static String sit_head_portrait_url = "http://ottsit.shop-test.example/ott-web/member/";

	public static String sit_rankUrl = "http://ottsit.shop-test.example/ott-web/tv/shopping/user/";
	public static String pre_rankUrl = "http://ottpre.shop-test.example/ott-web/tv/shopping/user/";
	public static String prd_rankUrl = "http://ott.shop.example/ott-web/tv/shopping/user/";

	public static String sit_buy_product_param_url = "http://ottsit.shop-test.example/ott-web/goodsInfo/goodsParameter.do";
	public static String pre_buy_product_param_url = "http://ottpre.shop-test.example/ott-web/goodsInfo/goodsParameter.do";
	public static String prd_buy_product_param_url = "http://ott.shop.example/ott-web/goodsInfo/goodsParameter.do";

	public static String sit_h5_url = "http://ottsit.shop-test.example/ott-web/shopping3/preLogin.htm";
	public static String pre_h5_url = "http://ottpre.shop-test.example/ott-web/shopping3/preLogin.htm";
	public static String prd_h5_url = "http://ott.shop.example/ott-web/shopping3/preLogin.htm";

	public static String sit_index_pic_url = "http://ottsit.shop-test.example/ott-web/shopping3/";
	public static String pre_index_pic_url = "http://ottpre.shop-test.example/ott-web/shopping3/";
	public static String prd_index_pic_url = "http://ott.shop.example/ott-web/shopping3/";

	/**
	 * Each value ends in an open shopCode= parameter. The rewrite changes only the scheme, so that
	 * tail is kept as written.
	 */
	public static String sit_enter_c_shop_url = "http://ottsit.shop-test.example/ott-web/cstore/forwardToCStoreIndex.htm?shopCode=";
	public static String pre_enter_c_shop_url = "http://ottpre.shop-test.example/ott-web/cstore/forwardToCStoreIndex.htm?shopCode=";
	public static String prd_enter_c_shop_url = "http://ott.shop.example/ott-web/cstore/forwardToCStoreIndex.htm?shopCode=";

	public static String sit_welcome_page_url = "http://ottsit.shop-test.example/ott-web/tvShopping/behavior.do?msgtype=findWelcomePage";
	public static String pre_welcome_page_url = "http://ottpre.shop-test.example/ott-web/tvShopping/behavior.do?msgtype=findWelcomePage";
	public static String prd_welcome_page_url = "http://ott.shop.example/ott-web/tvShopping/behavior.do?msgtype=findWelcomePage";

	public static String sit_location_url = "http://ottsit.shop-test.example/ott-web/tvShopping/";
	public static String pre_location_url = "http://ottpre.shop-test.example/ott-web/tvShopping/";
	public static String prd_location_url = "http://ott.shop.example/ott-web/tvShopping/";

	public static String sit_send_auth_id_url = "http://ottsit.shop-test.example/ott-web/authorization/setAuthId.do";
	public static String pre_send_auth_id_url = "http://ottpre.shop-test.example/ott-web/authorization/setAuthId.do";
	public static String prd_send_auth_id_url = "http://ott.shop.example/ott-web/authorization/setAuthId.do";

	private static String sit_orderListUrl = "http://ottsit.shop-test.example/ott-web/order/";
	private static String pre_orderListUrl = "http://ottpre.shop-test.example/ott-web/order/";
	private static String prd_orderListUrl = "http://ott.shop.example/ott-web/order/";

	public static String prd_register_url = "http://ott.shop.example/ott-web/register/phoneRegister.do";
	public static String pre_register_url = "http://ottpre.shop-test.example/ott-web/register/phoneRegister.do";
	public static String sit_register_url = "http://ottsit.shop-test.example/ott-web/register/phoneRegister.do";

	public static String prd_verifyphoneunique_url = "http://ott.shop.example/ott-web/register/getVerify.do";
	public static String pre_verifyphoneunique_url = "http://ottpre.shop-test.example/ott-web/register/getVerify.do";
	public static String sit_verifyphoneunique_url = "http://ottsit.shop-test.example/ott-web/register/getVerify.do";

	public static String prd_validateauthcode_url = "http://ott.shop.example/ott-web/register/checkVerify.do";
	public static String pre_validateauthcode_url = "http://ottpre.shop-test.example/ott-web/register/checkVerify.do";
	public static String sit_validateauthcode_url = "http://ottsit.shop-test.example/ott-web/register/checkVerify.do";

	public static String prd_jsmcc_verify_url = "http://ott.shop.example/ott-web/account/getVerify.htm?";
	public static String pre_jsmcc_verify_url = "http://ottpre.shop-test.example/ott-web/account/getVerify.htm?";
	public static String sit_jsmcc_verify_url = "http://ottsit.shop-test.example/ott-web/account/getVerify.htm?";

	public static String prd_jsmcc_validateauthcode_url = "http://ott.shop.example/ott-web/account/checkVerifyNotVoid.htm?";
	public static String pre_jsmcc_validateauthcode_url = "http://ottpre.shop-test.example/ott-web/account/checkVerifyNotVoid.htm?";
	public static String sit_jsmcc_validateauthcode_url = "http://ottsit.shop-test.example/ott-web/account/checkVerifyNotVoid.htm?";

	/**
	 * Base path on the passport host, already https and not rewritten.
	 */
	public static String prd_two_code_url = "https://passport.shop.example/ids/";
	public static String pre_two_code_url = "https://passportpre.shop-test.example/ids/";
	public static String sit_two_code_url = "https://passportsit.shop-test.example/ids/";

	public static String prd_login_url = "https://passport.shop.example/ids/login";
	public static String pre_login_url = "https://passportpre.shop-test.example/ids/login";
	public static String sit_login_url = "https://passportsit.shop-test.example/ids/login";

	public static String prd_logout_url = "https://passport.shop.example/ids/logout";
	public static String pre_logout_url = "https://passportpre.shop-test.example/ids/logout";
	public static String sit_logout_url = "https://passportsit.shop-test.example/ids/logout";

	public static String prd_authorization_url = "http://ott.shop.example/ott-web/authorizationAdv/";
	public static String pre_authorization_url = "http://ottpre.shop-test.example/ott-web/authorizationAdv/";
	public static String sit_authorization_url = "http://ottsit.shop-test.example/ott-web/authorizationAdv/";

	public static String prd_trust_login_url = "https://passport.shop.example/ids/trustLogin?sysCode=epp&targetUrl=https://pay.shop-test.example/epp-portal/useraccount/user-account!initUserAccount.action&mode=restrict";
	public static String sit_trust_login_url = "https://passportsit.shop-test.example/ids/trustLogin?sysCode=epp&targetUrl=https://sitpay.shop-test.example/epp-portal/useraccount/user-account!initUserAccount.action&mode=restrict";
	public static String pre_trust_login_url = "https://passportpre.shop-test.example/ids/trustLogin?sysCode=epp&targetUrl=https://prepay.shop-test.example/epp-portal/useraccount/user-account!initUserAccount.action&mode=restrict";

	/**
	 * Feeds category_prefix_url, which is upgraded with the outer flag. The PRE and SIT sources
	 * hold the same text.
	 */
	public static String prd_category_prefix_url = "http://image.shop-cdn.example/uimg/ott/file/";
	public static String pre_category_prefix_url = "http://10.19.95.100/uimg/ott/file/";
	public static String sit_category_prefix_url = "http://10.19.95.100/uimg/ott/file/";

	/**
	 * Bare hosts without a scheme; see mqtt_server_url.
	 */
	public static String prd_mqtt_server_url = "ottps.shop.example";
	public static String pre_mqtt_server_url = "ottpspre.shop-test.example";
	public static String sit_mqtt_server_url = "ottpssit.shop-test.example";

	public static String prd_address_add_url = "http://ott.shop.example/ott-web/s.htm?r=address&type=";
	public static String pre_address_add_url = "http://ottpre.shop-test.example/ott-web/s.htm?r=address&type=";
	public static String sit_address_add_url = "http://ottsit.shop-test.example/ott-web/s.htm?r=address&type=";

	public static String prd_login_code_url = "http://ott.shop.example/ott-web/s.htm?r=scanLogin&d=";
	public static String pre_login_code_url = "http://ottpre.shop-test.example/ott-web/s.htm?r=scanLogin&d=";
	public static String sit_login_code_url = "http://ottsit.shop-test.example/ott-web/s.htm?r=scanLogin&d=";

	public static String prd_bigfavor_ad_url = "http://ott.shop.example/ott-web/bigfavor/";
	public static String pre_bigfavor_ad_url = "http://ottpre.shop-test.example/ott-web/bigfavor/";
	public static String sit_bigfavor_ad_url = "http://ottsit.shop-test.example/ott-web/bigfavor/";

	/**
	 * No SIT counterpart exists for this source pair.
	 */
	public static String prd_bigfavor_ad_img_url = "http://image1.shop-cdn.example/uimg/nmps/ZJYDP/";
	public static String pre_bigfavor_ad_img_url = "http://10.19.95.100/uimg/nmps/ZJYDP/";

	/**
	 * Not touched by setUrl, so it is the same in every environment and never goes through
	 * ServerHost.url.
	 */
	public static String http_image_head_pic_prefix = "http://image.shop-cdn.example/uimg/cmf/cust_headpic/";
	/** 终端首页广告类别目录 **/
	public static String httpImageCatentriesUrl = "http://image.shop-cdn.example/uimg/b2c/newcatentries/";

	/**
	 * Same text as the OTT base for each environment. The copy in StoreCode_URL is upgraded with
	 * the inner flag.
	 */
	public static String sit_StoreCode_URL = "http://ottsit.shop-test.example/ott-web/";
	public static String pre_StoreCode_URL = "http://ottpre.shop-test.example/ott-web/";
	public static String prd_StoreCode_URL = "http://ott.shop.example/ott-web/";

	/**
	 * A format string with three %s slots: the first sits in the product path, the second is the
	 * adId value and the third comes before _01 in store. It does not vary by environment and is
	 * not rewritten.
	 */
	public static String QrCodeContent_URL = "http://m.shop.example/product/%s.html?adTypeCode=1013&adId=%s&store=%s_01";

	private static String prdRegisterKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZnlkciI+qxNATzQOOcU8rxtfJxlbjRKEhoz1WhuAFuCe6ZHEh85UjGiG0FN0oBCKoC4aprTlzNDEr/cU2bzTJELhs9xoU80Um364GY0zbMr1qnnSouyv0Wb/sgrB/cTDmw8HNiX77mCmX+R4Un/6Xj3BBpm52CHn3RXI9HeE/xwIDAQAB";

	/**
	 * Feeds app_bind_url. The value ends in an open d= parameter, and the field is upgraded with
	 * the inner flag.
	 */
	public static String prd_app_bind_url = "http://ott.shop.example/ott-web/s.htm?d=";
	public static String pre_app_bind_url = "http://ottpre.shop-test.example/ott-web/s.htm?d=";
	public static String sit_app_bind_url = "http://ottsit.shop-test.example/ott-web/s.htm?d=";

	/**
	 * Feeds lottery_url, which is on the OTT host but is rewritten with the outer flag rather than
	 * the inner one.
	 */
	public static String prd_lottery_url = "http://ott.shop.example/ott-web/lottery/full/";
	public static String pre_lottery_url = "http://ottpre.shop-test.example/ott-web/lottery/full/";
	public static String sit_lottery_url = "http://ottsit.shop-test.example/ott-web/lottery/full/";

	public static String prd_phone_sale_is_show_url = "http://ott.shop.example/ott-web/shoptelemrkt/";
	public static String pre_phone_sale_is_show_url = "http://ottpre.shop-test.example/ott-web/shoptelemrkt/";
	public static String sit_phone_sale_is_show_url = "http://ottsit.shop-test.example/ott-web/shoptelemrkt/";

	public static String prd_get_promotion_url = "http://ott.shop.example/ott-web/detailinfo/";
	public static String pre_get_promotion_url = "http://ottpre.shop-test.example/ott-web/detailinfo/";
	public static String sit_get_promotion_url = "http://ottsit.shop-test.example/ott-web/detailinfo/";

	public static String prd_phone_shopping_url = "http://ott.shop.example/ott-web/mxShopping/behavior.do?msgtype=";
	public static String pre_phone_shopping_url = "http://ottpre.shop-test.example/ott-web/mxShopping/behavior.do?msgtype=";
	public static String sit_phone_shopping_url = "http://ottsit.shop-test.example/ott-web/mxShopping/behavior.do?msgtype=";

	/**
	 * Redpack get URLs use a separate host from the OTT ones. The active field is still upgraded
	 * with the inner flag.
	 */
	public static String pre_cpa_get_redpack_url = "http://mpre.shop-test.example/newRed/private/";
	public static String sit_cpa_get_redpack_url = "http://msit.shop-test.example/newRed/private/";
	public static String prd_cpa_get_redpack_url = "http://m.shop.example/newRed/private/";

	public static String prd_cpa_statistic_redpack_url = "http://ott.shop.example/ott-web/supportCPA/";
	public static String pre_cpa_statistic_redpack_url = "http://ottpre.shop-test.example/ott-web/supportCPA/";
	public static String sit_cpa_statistic_redpack_url = "http://ottsit.shop-test.example/ott-web/supportCPA/";

	/**
	 * The deviceid check sources have the same text as the coupon sources below, so
	 * check_pptv_deviceid_url and pptv_get_coupons_url receive identical input.
	 */
	public static String prd_check_pptv_deviceid_url = "http://ott.shop.example/ott-web/supportPPTV/";
	public static String pre_check_pptv_deviceid_url = "http://ottpre.shop-test.example/ott-web/supportPPTV/";
	public static String sit_check_pptv_deviceid_url = "http://ottsit.shop-test.example/ott-web/supportPPTV/";

	public static String prd_pptv_get_coupons_url = "http://ott.shop.example/ott-web/supportPPTV/";
	public static String pre_pptv_get_coupons_url = "http://ottpre.shop-test.example/ott-web/supportPPTV/";
	public static String sit_pptv_get_coupons_url = "http://ottsit.shop-test.example/ott-web/supportPPTV/";

	/**
	 * The PRE and SIT values are the same. None of them is rewritten.
	 */
	public static String prd_bind_key_url = "https://sset.shop.example/sslserver/device/";
	public static String pre_bind_key_url = "https://10.27.84.227/sslserver/device/";
	public static String sit_bind_key_url = "https://10.27.84.227/sslserver/device/";

	public static String prd_pds_good_detail_url = "http://ott.shop.example/ott-web/ott/pds/";
	public static String pre_pds_good_detail_url = "http://ottpre.shop-test.example/ott-web/ott/pds/";
	public static String sit_pds_good_detail_url = "http://ottsit.shop-test.example/ott-web/ott/pds/";

	public static String prd_shop_reviews_url = "http://ott.shop.example/ott-web/shopReview/";
	public static String pre_shop_reviews_url = "http://ottpre.shop-test.example/ott-web/shopReview/";
	public static String sit_shop_reviews_url = "http://ottsit.shop-test.example/ott-web/shopReview/";

	/**
	 * Copied as is into domain_url.
	 */
	public static String prd_domain_url = ".shop.example";
	public static String pre_domain_url = ".shop-test.example";
	public static String sit_domain_url = ".shop-test.example";

	public static String prd_coupon_url = "http://quan.shop.example/";
	public static String pre_coupon_url = "http://quanpre.shop-test.example/";
	public static String sit_coupon_url = "http://quansit.shop-test.example/";

	/**
	 * Feeds myApiHome, which is upgraded with the inner flag. The SIT value has no trailing slash,
	 * while the PRE and PRD values end with one.
	 */
	public static String prd_myApiHome = "http://myapi.shop.example/";
	public static String pre_myApiHome = "http://mypre.shop-test.example/";
	public static String sit_myApiHome = "http://mysit.shop.example";
	/**
	 * Active API home, set by every branch and rewritten with the inner flag.
	 */
	public static String myApiHome = null;

	/**
	 * Suffix appended to the OTT base to form checkPassportStatus.
	 */
	private static String checkPassportParam = "authStatus?callback=1";
	private static String sit_ebuy_confirm_payment_url = "http://ordersit.shop-test.example/mobile/v1/pay/paySubmit.do";
	private static String pre_ebuy_confirm_payment_url = "http://orderpre.shop-test.example/mobile/v1/pay/paySubmit.do";
	private static String prd_ebuy_confirm_payment_url = "http://order.shop.example/mobile/v1/pay/paySubmit.do";
	/**
	 * Rewritten with the outer flag.
	 */
	public static String ebuyConfirmPaymentUrl = null;
	/**
	 * Each branch assigns a literal whose query names keys HTTPS_INNER_FLAG, HTTPS_OUTTER_FLAG and
	 * COUPON_SWITCH. It is upgraded with the inner flag.
	 */
	public static String systemConfigUrl = null;
	private static String sit_ebuy_collection_url = "http://favoritesit.shop-test.example/";
	private static String pre_ebuy_collection_url = "http://favoritepre.shop-test.example/";
	private static String prd_ebuy_collection_url = "http://favorite.shop.example/";
	/**
	 * ebuyCollectionUrl, orderUrl and vipUrl are assigned per environment but are not in the
	 * rewrite list, so they keep their http scheme.
	 */
	public static String ebuyCollectionUrl = null;

	private static String sit_order_url = "http://ordersit.shop-test.example/wap/onlineOrder/";
	private static String pre_order_url = "http://orderpre.shop-test.example/wap/onlineOrder/";
	private static String prd_order_url = "http://order.shop.example/wap/onlineOrder/";
	public static String orderUrl = null;

	private static String sit_vip_url = "http://vipsit.shop-test.example/";
	private static String pre_vip_url = "http://vippre.shop-test.example/";
	private static String prd_vip_url = "http://vip.shop.example/";
	public static String vipUrl = null;
	/**
	 * These final constants do not depend on the environment, and setUrl does not touch them.
	 */
	public static final String IP                    = "203.0.113.12:8060/hdc-service";
	public static final String CHANNEL               = "?channel=androidtvNew";
	public static final String JSMCC_ACCESS_SERVER   = "http://" + IP;
	public static final String JSMCC_ACCESS_SERVER_ACTION = "/1.0/hdc/svc/sso/loginUserInfo/cmtokenid/";


	private static final String prdHttpsUrl = "http://caipiao.shop.example/";
	private static final String preUrl = "http://caipiao.shop-test.example/";
	private static final String sitUrl = "http://caipiaosit.shop-test.example/";

	/**
	 * Host names with no scheme, copied into passport_domain.
	 */
	private static final String PASSPORT_PRE = "passportpre.shop-test.example";
	private static final String PASSPORT_PRD = "passport.shop.example";
	private static final String PASSPORT_SIT = "passportsit.shop-test.example";

	/**
	 * OTT bases, used for shop_cart_url and, with checkPassportParam appended, for
	 * checkPassportStatus.
	 */
	private static final String OTT_SIT = "http://ottsit.shop-test.example/ott-web/";
	private static final String OTT_PRE = "http://ottpre.shop-test.example/ott-web/";
	private static final String OTT_PRD = "http://ott.shop.example/ott-web/";

	// 所有字段初始化后按当前环境设置地址
	static {
		// Because this block follows every field declaration, the source fields already hold their
		// values when setUrl runs. If it ran earlier, setUrl would copy nulls, and the later "=
		// null" initializers of the active fields would then wipe its results.
		new NetworkConfig();
	}

	private NetworkConfig() {
		setUrl(mHttpsInnerFlag, mHttpsOutterFlag);
	}

	/**
	 * Each call re-copies from the source fields before rewriting. For the fields the current
	 * branch assigns, switching a flag from "1" back to "0" therefore restores http, even though
	 * replaceHttpPre itself only ever upgrades.
	 */
	public static void setUrl(String httpsInnerFlag,String httpsOutterFlag){
		// The flags must be stored before the rewrite pass, because replaceHttpPre reads these
		// static fields and not the parameters.
		mHttpsInnerFlag = httpsInnerFlag;
		mHttpsOutterFlag = httpsOutterFlag;
		// A switch on an enum reference throws NullPointerException if currentConfig is null. A
		// value that matches no case skips every assignment, yet the rewrite pass below still runs
		// on the existing values.
		switch (SuningEbuyTvConfig.currentConfig) {
		// The SIT branch leaves login_imageCode_url, send_auth_id_url and bigfavor_ad_img_url
		// unassigned, so they keep their earlier values.
		case SIT:
			securityUrl = sitUrl;
			login_url = sit_login_url;
			logout_url = sit_logout_url;
			trust_login_url = sit_trust_login_url;
			evaluateUrl = evaluateSitUrl;
			code2PayUrl = code2PaySitUrl;
			statisticsUrl_bi = sit_statistics_bi;
			statisticsUrl_web = sit_statistics_web;
			two_code_url = sit_two_code_url;
			collectNumUrl = sit_collectNumUrl;
			head_portrait_url = sit_head_portrait_url;
			rankUrl = sit_rankUrl;
			pptv_auto_login = pptv_auto_login_sit;
			verifyphoneunique_url = sit_verifyphoneunique_url;
			validateauthcode_url = sit_validateauthcode_url;
			// The same key is copied in all three branches.
			registerKey = prdRegisterKey;
			register_url = sit_register_url;
			login_h5_url = sit_h5_url;
			cmcc_auto_login = cmcc_auto_login_sit;
			orderListUrl = sit_orderListUrl;
			group_buy_product_param_url = sit_buy_product_param_url;
			mySearchUrl = sit_mySearchUrl;
			index_pic_url = sit_index_pic_url;
			location_url = sit_location_url;
			ebuyStaticUrl = sit_ebuy_static_url;
			authorization_url = sit_authorization_url;
			category_prefix_url = sit_category_prefix_url;
			welcome_page_url = sit_welcome_page_url;
			jsmcc_verify_url = sit_jsmcc_verify_url;
			jsmcc_validateauthcode_url = sit_jsmcc_validateauthcode_url;
			recommend_url = sit_recommend_url;
			StoreCode_URL = sit_StoreCode_URL;
			enter_c_shop_url = sit_enter_c_shop_url;
			app_bind_url = sit_app_bind_url;
			storesUrl = sit_storesUrl;
			delStoresUrl = sit_delStoresUrl;
			mqtt_server_url = sit_mqtt_server_url;
			address_add_url = sit_address_add_url;
			login_code_url = sit_login_code_url;
			bigfavor_ad_url = sit_bigfavor_ad_url;
			lottery_url = sit_lottery_url;
			// The shop cart URL reuses the OTT base constant for this environment.
			shop_cart_url = OTT_SIT;
			phone_shopping_url = sit_phone_shopping_url;
			phone_sale_is_show_url = sit_phone_sale_is_show_url;
			get_promotion_url = sit_get_promotion_url;
			cpa_get_redpack_url = sit_cpa_get_redpack_url;
			cpa_statistic_redpack_url = sit_cpa_statistic_redpack_url;
			check_pptv_deviceid_url = sit_check_pptv_deviceid_url;
			pptv_get_coupons_url = sit_pptv_get_coupons_url;
			bind_key_url = sit_bind_key_url;
			pds_good_detail_url = sit_pds_good_detail_url;
			dsSearchUrl = sit_ds_search;
			shop_reviews_url = sit_shop_reviews_url;
			domain_url = sit_domain_url;

			coupon_detail_url = sit_coupon_url + "couponURD2_";
			coupon_list_url = sit_coupon_url + "getCouponList_json_";
			freeCoupon_list_url = sit_coupon_url + "getFreeCouponActivity_json_";
			coupon_get_url = sit_coupon_url + "lqzx_tv.do";
			// These two literals are outside the rewrite pass and match the PRD branch's values.
			coupon_code_get_url = "https://vcs.shop.example/vcs/imageCode.htm";
			coupon_code_validate_url = "https://vcs.shop.example/vcs/validate_jsonp.htm";

			// Inline literals, upgraded later with the inner flag.
			confirmGoodsListUrl = "http://ottsit.shop-test.example/ott-web/TVDashGo/confirmGoodsList.do";
			quickSubmitOrderUrl = "http://ottsit.shop-test.example/ott-web/TVDashGo/quickSubmitOrder.do";
			setSimplePayCodeUrl = "http://ottsit.shop-test.example/ott-web/s.htm?r=tvDashGou&";
			passport_domain = PASSPORT_SIT;
			// Built from OTT_SIT plus checkPassportParam.
			checkPassportStatus = OTT_SIT + checkPassportParam;
			ebuyConfirmPaymentUrl = sit_ebuy_confirm_payment_url;
			// Rewritten with the inner flag, so turning that flag on also moves this request to
			// https.
			systemConfigUrl = "http://ottsit.shop-test.example/ott-web/sysConfig/get.htm?key=HTTPS_INNER_FLAG,HTTPS_OUTTER_FLAG,COUPON_SWITCH";
			myApiHome = sit_myApiHome;
			ebuyCollectionUrl = sit_ebuy_collection_url;
			orderUrl = sit_order_url;
			vipUrl = sit_vip_url;
			// Overrides the field's initial value. The PRD branch does not assign this field, so
			// after a PRD run it keeps whatever it held before: the initializer value on the first
			// run.
			httpImageCatentriesUrl = "http://uimgsit.shop-test.example/uimg/b2c/newcatentries/";
			break;
		// PRE assigns every field that SIT does, plus login_imageCode_url and bigfavor_ad_img_url,
		// but it leaves send_auth_id_url unassigned.
		case PRE:
			securityUrl = preUrl;
			login_url = pre_login_url;
			logout_url = pre_logout_url;
			trust_login_url = pre_trust_login_url;
			// Only PRE and PRD set this; its later rewrite uses the outer flag.
			login_imageCode_url = pre_login_imageCode_url;
			evaluateUrl = evaluatePreUrl;
			code2PayUrl = code2PayPreUrl;
			collectNumUrl = pre_collectNumUrl;
			statisticsUrl_bi = pre_statistics_bi;
			statisticsUrl_web = pre_statistics_web;
			two_code_url = pre_two_code_url;
			rankUrl = pre_rankUrl;
			pptv_auto_login = pptv_auto_login_pre;
			verifyphoneunique_url = pre_verifyphoneunique_url;
			validateauthcode_url = pre_validateauthcode_url;
			registerKey = prdRegisterKey;
			register_url = pre_register_url;

            login_h5_url = pre_h5_url;
			cmcc_auto_login = cmcc_auto_login_pre;
			orderListUrl = pre_orderListUrl;
			group_buy_product_param_url = pre_buy_product_param_url;
			mySearchUrl = pre_mySearchUrl;
			index_pic_url = pre_index_pic_url;
			location_url = pre_location_url;
			head_portrait_url = pre_head_portrait_url;
			ebuyStaticUrl = pre_ebuy_static_url;
			authorization_url = pre_authorization_url;
			category_prefix_url = pre_category_prefix_url;
			welcome_page_url = pre_welcome_page_url;
			jsmcc_verify_url = pre_jsmcc_verify_url;
			jsmcc_validateauthcode_url = pre_jsmcc_validateauthcode_url;
			recommend_url = pre_recommend_url;
			enter_c_shop_url = pre_enter_c_shop_url;
			StoreCode_URL = pre_StoreCode_URL;
			app_bind_url = pre_app_bind_url;
			storesUrl = pre_storesUrl;
			delStoresUrl = pre_delStoresUrl;
			mqtt_server_url = pre_mqtt_server_url;
			address_add_url = pre_address_add_url;
			login_code_url = pre_login_code_url;
			bigfavor_ad_url = pre_bigfavor_ad_url;
			// Rewritten with the outer flag.
			bigfavor_ad_img_url = pre_bigfavor_ad_img_url;
			lottery_url = pre_lottery_url;
			shop_cart_url = OTT_PRE;
			phone_shopping_url = pre_phone_shopping_url;
			phone_sale_is_show_url = pre_phone_sale_is_show_url;
			get_promotion_url = pre_get_promotion_url;
			cpa_get_redpack_url = pre_cpa_get_redpack_url;
			cpa_statistic_redpack_url = pre_cpa_statistic_redpack_url;
			check_pptv_deviceid_url = pre_check_pptv_deviceid_url;
			pptv_get_coupons_url = pre_pptv_get_coupons_url;
			bind_key_url = pre_bind_key_url;
			pds_good_detail_url = pre_pds_good_detail_url;
			dsSearchUrl = pre_ds_search;
			shop_reviews_url = pre_shop_reviews_url;
			domain_url = pre_domain_url;
			coupon_detail_url = pre_coupon_url + "couponURD2_";
			coupon_list_url = pre_coupon_url + "getCouponList_json_";
			freeCoupon_list_url = pre_coupon_url + "getFreeCouponActivity_json_";
			coupon_get_url = pre_coupon_url + "lqzx_tv.do";
			// Plain http literal. Since this field is not rewritten, under PRE it stays http even
			// when both flags are "1".
			coupon_code_get_url = "http://vcspre.shop-test.example/vcs/imageCode.htm";
			coupon_code_validate_url = "https://vcspre.shop-test.example/vcs/validate_jsonp.htm";
			confirmGoodsListUrl = "http://ottpre.shop-test.example/ott-web/TVDashGo/confirmGoodsList.do";
			quickSubmitOrderUrl = "http://ottpre.shop-test.example/ott-web/TVDashGo/quickSubmitOrder.do";
			setSimplePayCodeUrl = "http://ottpre.shop-test.example/ott-web/s.htm?r=tvDashGou&";
			passport_domain = PASSPORT_PRE;
			checkPassportStatus = OTT_PRE + checkPassportParam;
			ebuyConfirmPaymentUrl = pre_ebuy_confirm_payment_url;
			systemConfigUrl = "http://ottpre.shop-test.example/ott-web/sysConfig/get.htm?key=HTTPS_INNER_FLAG,HTTPS_OUTTER_FLAG,COUPON_SWITCH";
			myApiHome = pre_myApiHome;
			ebuyCollectionUrl = pre_ebuy_collection_url;
			orderUrl = pre_order_url;
			vipUrl = pre_vip_url;
			httpImageCatentriesUrl = "http://uimgpre.shop-test.example/uimg/b2c/newcatentries/";
			break;
		// PRD is the only branch that sets send_auth_id_url, and the only one that leaves
		// httpImageCatentriesUrl unassigned.
		case PRD:
			securityUrl = prdHttpsUrl;
			login_url = prd_login_url;
			trust_login_url = prd_trust_login_url;
			logout_url = prd_logout_url;
			login_imageCode_url = prd_login_imageCode_url;
			evaluateUrl = evaluatePrdUrl;
			code2PayUrl = code2PayPrdUrl;
			statisticsUrl_bi = prd_statistics_bi;
			statisticsUrl_web = prd_statistics_web;
			two_code_url = prd_two_code_url;
			collectNumUrl = prd_collectNumUrl;
			head_portrait_url = prd_head_portrait_url;
			rankUrl = prd_rankUrl;
			pptv_auto_login = pptv_auto_login_prd;
			verifyphoneunique_url = prd_verifyphoneunique_url;
			validateauthcode_url = prd_validateauthcode_url;
			registerKey = prdRegisterKey;
			register_url = prd_register_url;
			login_h5_url = prd_h5_url;
			cmcc_auto_login = cmcc_auto_login_prd;
			orderListUrl = prd_orderListUrl;
			group_buy_product_param_url = prd_buy_product_param_url;
			mySearchUrl = prd_mySearchUrl;
			index_pic_url = prd_index_pic_url;
			location_url = prd_location_url;
			// From here on this field is non-null and is upgraded with the inner flag.
			send_auth_id_url = prd_send_auth_id_url;
			ebuyStaticUrl = prd_ebuy_static_url;
			authorization_url = prd_authorization_url;
			category_prefix_url = prd_category_prefix_url;
			welcome_page_url = prd_welcome_page_url;
			jsmcc_verify_url = prd_jsmcc_verify_url;
			jsmcc_validateauthcode_url = prd_jsmcc_validateauthcode_url;
			recommend_url = prd_recommend_url;
			StoreCode_URL = prd_StoreCode_URL;
			enter_c_shop_url = prd_enter_c_shop_url;
			app_bind_url = prd_app_bind_url;
			storesUrl = prd_storesUrl;
			delStoresUrl = prd_delStoresUrl;
			mqtt_server_url = prd_mqtt_server_url;
			address_add_url = prd_address_add_url;
			login_code_url = prd_login_code_url;
			bigfavor_ad_url = prd_bigfavor_ad_url;
			bigfavor_ad_img_url = prd_bigfavor_ad_img_url;
			lottery_url = prd_lottery_url;
			shop_cart_url = OTT_PRD;
			phone_shopping_url = prd_phone_shopping_url;
			phone_sale_is_show_url = prd_phone_sale_is_show_url;
			get_promotion_url = prd_get_promotion_url;
			cpa_get_redpack_url = prd_cpa_get_redpack_url;
			cpa_statistic_redpack_url = prd_cpa_statistic_redpack_url;
			check_pptv_deviceid_url = prd_check_pptv_deviceid_url;
			pptv_get_coupons_url = prd_pptv_get_coupons_url;
			bind_key_url = prd_bind_key_url;
			pds_good_detail_url = prd_pds_good_detail_url;
			dsSearchUrl = prd_ds_search;
			shop_reviews_url = prd_shop_reviews_url;
			domain_url = prd_domain_url;
			coupon_detail_url = prd_coupon_url + "couponURD2_";
			coupon_list_url = prd_coupon_url + "getCouponList_json_";
			freeCoupon_list_url = prd_coupon_url + "getFreeCouponActivity_json_";
			coupon_get_url = prd_coupon_url + "lqzx_tv.do";
			coupon_code_get_url = "https://vcs.shop.example/vcs/imageCode.htm";
			coupon_code_validate_url = "https://vcs.shop.example/vcs/validate_jsonp.htm";
			confirmGoodsListUrl = "http://ott.shop.example/ott-web/TVDashGo/confirmGoodsList.do";
			quickSubmitOrderUrl = "http://ott.shop.example/ott-web/TVDashGo/quickSubmitOrder.do";
			setSimplePayCodeUrl = "http://ott.shop.example/ott-web/s.htm?r=tvDashGou&";
			passport_domain = PASSPORT_PRD;
			// Built from OTT_PRD plus checkPassportParam.
			checkPassportStatus = OTT_PRD + checkPassportParam;
			ebuyConfirmPaymentUrl = prd_ebuy_confirm_payment_url;
			systemConfigUrl = "http://ott.shop.example/ott-web/sysConfig/get.htm?key=HTTPS_INNER_FLAG,HTTPS_OUTTER_FLAG,COUPON_SWITCH";
			myApiHome = prd_myApiHome;
			ebuyCollectionUrl = prd_ebuy_collection_url;
			orderUrl = prd_order_url;
			vipUrl = prd_vip_url;
			// The field httpImageCatentriesUrl is not assigned in this branch, so it keeps its
			// current value.
			break;
		}
        // 是否开启了https配置
        login_imageCode_url = replaceHttpPre(login_imageCode_url, false);
        // The second argument picks the flag: true means the inner flag and false means the outer
        // flag. Every field listed here is reassigned with ServerHost.url's result, even when no
        // upgrade happens.
        evaluateUrl = replaceHttpPre(evaluateUrl, false);	//评论https
        code2PayUrl = replaceHttpPre(code2PayUrl, false);
        // Only the web statistics URL is rewritten; statisticsUrl_bi is left out of this list.
        statisticsUrl_web = replaceHttpPre(statisticsUrl_web, true);
        collectNumUrl= replaceHttpPre(collectNumUrl, true);
        head_portrait_url = replaceHttpPre(head_portrait_url, true);
        rankUrl = replaceHttpPre(rankUrl, true);
        pptv_auto_login = replaceHttpPre(pptv_auto_login, true);
        verifyphoneunique_url = replaceHttpPre(verifyphoneunique_url, true);
        validateauthcode_url = replaceHttpPre(validateauthcode_url, true);
        register_url = replaceHttpPre(register_url, true);
        // securityUrl is rewritten with the outer flag.
        securityUrl = replaceHttpPre(securityUrl, false);
        login_h5_url = replaceHttpPre(login_h5_url, true);
        cmcc_auto_login = replaceHttpPre(cmcc_auto_login, true);
        orderListUrl = replaceHttpPre(orderListUrl, true);
        group_buy_product_param_url = replaceHttpPre(group_buy_product_param_url, true);
        mySearchUrl = replaceHttpPre(mySearchUrl, true);
        index_pic_url = replaceHttpPre(index_pic_url, true);
        location_url = replaceHttpPre(location_url, true);
        // Under SIT or PRE on the first run this is null, so replaceHttpPre skips the prefix check
        // and passes null to ServerHost.url.
        send_auth_id_url = replaceHttpPre(send_auth_id_url, true);
        ebuyStaticUrl = replaceHttpPre(ebuyStaticUrl, false);//https
        authorization_url = replaceHttpPre(authorization_url, true);
        category_prefix_url = replaceHttpPre(category_prefix_url, false);
        welcome_page_url = replaceHttpPre(welcome_page_url, true);
        jsmcc_verify_url = replaceHttpPre(jsmcc_verify_url, true);
        jsmcc_validateauthcode_url = replaceHttpPre(jsmcc_validateauthcode_url, true);
        recommend_url = replaceHttpPre(recommend_url, true);
        StoreCode_URL = replaceHttpPre(StoreCode_URL, true);
        enter_c_shop_url = replaceHttpPre(enter_c_shop_url, true);
        app_bind_url = replaceHttpPre(app_bind_url, true);
        storesUrl = replaceHttpPre(storesUrl, true);
        delStoresUrl = replaceHttpPre(delStoresUrl, true);
        address_add_url = replaceHttpPre(address_add_url, true);
        login_code_url = replaceHttpPre(login_code_url, true);
        bigfavor_ad_url = replaceHttpPre(bigfavor_ad_url, true);
        // These two lines use the outer flag, even though lottery_url's sources are on the same
        // host as the inner-flag endpoints.
        bigfavor_ad_img_url = replaceHttpPre(bigfavor_ad_img_url, false);
        lottery_url = replaceHttpPre(lottery_url, false);
        shop_cart_url = replaceHttpPre(shop_cart_url, true);
        phone_shopping_url = replaceHttpPre(phone_shopping_url, true);
        phone_sale_is_show_url = replaceHttpPre(phone_sale_is_show_url, true);
        get_promotion_url = replaceHttpPre(get_promotion_url, true);
        cpa_get_redpack_url = replaceHttpPre(cpa_get_redpack_url, true);
        cpa_statistic_redpack_url = replaceHttpPre(cpa_statistic_redpack_url, true);
        check_pptv_deviceid_url = replaceHttpPre(check_pptv_deviceid_url, true);
        pptv_get_coupons_url = replaceHttpPre(pptv_get_coupons_url, true);
        pds_good_detail_url = replaceHttpPre(pds_good_detail_url, true);
        dsSearchUrl = replaceHttpPre(dsSearchUrl, false);
        shop_reviews_url = replaceHttpPre(shop_reviews_url, true);
        // All four coupon URLs built from the coupon base use the outer flag.
        coupon_detail_url = replaceHttpPre(coupon_detail_url, false);
        coupon_list_url = replaceHttpPre(coupon_list_url, false);
        freeCoupon_list_url = replaceHttpPre(freeCoupon_list_url, false);
        coupon_get_url = replaceHttpPre(coupon_get_url, false);
        confirmGoodsListUrl = replaceHttpPre(confirmGoodsListUrl, true);
        quickSubmitOrderUrl = replaceHttpPre(quickSubmitOrderUrl, true);
        setSimplePayCodeUrl = replaceHttpPre(setSimplePayCodeUrl, true);
        // checkPassportStatus is upgraded with the inner flag.
        checkPassportStatus = replaceHttpPre(checkPassportStatus, true);
        ebuyConfirmPaymentUrl = replaceHttpPre(ebuyConfirmPaymentUrl, false);//https
        // systemConfigUrl is upgraded with the inner flag.
        systemConfigUrl = replaceHttpPre(systemConfigUrl, true);
        // This is the last rewrite. Fields assigned above but missing from this list keep their
        // copied text and never reach ServerHost.url. These include login_url, passport_domain,
        // domain_url, mqtt_server_url, orderUrl, vipUrl and httpImageCatentriesUrl.
        myApiHome = replaceHttpPre(myApiHome, true);
	}

	private static String replaceHttpPre(String url, boolean isInnerUrl) {
        // TextUtils.isEmpty is true for null or a zero-length string, so startsWith is never
        // called on null.
        if (!TextUtils.isEmpty(url)) {
            if (isInnerUrl) {
                // Calling equals on the literal means a null flag counts as off instead of
                // throwing.
                if ("1".equals(mHttpsInnerFlag) && url.startsWith("http://")) {
                    url = url.replaceFirst("http://", "https://");
                }
            } else {
                // Mirrors the inner branch but reads mHttpsOutterFlag.
                if ("1".equals(mHttpsOutterFlag) && url.startsWith("http://")) {
                    url = url.replaceFirst("http://", "https://");
                }
            }
        }
	    // Reached for every input, including null, empty and unchanged URLs, so whatever
	    // ServerHost.url does applies regardless of the flags.
	    return ServerHost.url(url);
	}
}
