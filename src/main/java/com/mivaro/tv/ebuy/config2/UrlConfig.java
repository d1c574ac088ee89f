package com.mivaro.tv.ebuy.config2;

import android.text.TextUtils;

import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;

/**
 * Holds only static state. The private constructor exists so the static block can trigger
 * configure; the instance it creates is not kept anywhere.
 */
public class UrlConfig {

    /**
     * 内部https标示，0使用http，1使用https
     */
    public static String httpsInnerFlag = "0";
    /**
     * 外部https标示，0使用http，1使用https
     */
    public static String httpsOuterFlag = "0";

    /**
     * Live value chosen by configure from imageCodeProdUrl or imageCodePreUrl, then run through
     * the outer flag; both constants end in "uuid=".
     */
    public static String imageCodeUrl;// 验证码
    /**
     * Picked per environment from the review constants and then run through the outer flag, not
     * the inner one.
     */
    public static String reviewUrl;
    /**
     * The constants already carry a full query string, and the PRD one already starts with https,
     * so no flag value changes its scheme.
     */
    public static String orderListUrl;
    /**
     * Never passes through applyHttpsFlag, only ServerHost.url, so its http scheme stays the same
     * whatever the flags are; it ends in "msgtype=".
     */
    public static String biShoppingBehaviorUrl;
    /**
     * Run through the inner flag; like biShoppingBehaviorUrl it ends in "msgtype=", but it points
     * at the ott-web path rather than ott-bi.
     */
    public static String shoppingBehaviorUrl;
    public static String adviceAppBehaviorUrl;
    /**
     * Plural favorites path under ott-web, run through the inner flag; it is separate from
     * favoriteRootUrl, which points at another host.
     */
    public static String favoritesUrl;
    public static String memberUrl;
    /**
     * cShopUrl and cShopAltUrl are filled from constants that hold the same address in each
     * environment, and both use the inner flag, so after configure they are equal.
     */
    public static String cShopUrl;
    public static String cShopAltUrl;
    public static String shoppingUserUrl;
    /**
     * Points at preLogin.htm, while loginUrl is the login/ directory; both use the inner flag.
     */
    public static String preLoginUrl;
    public static String loginUrl;
    /**
     * The account verify constants end in "?", so a query can be appended directly.
     */
    public static String accountGetVerifyUrl;// 获取验证码
    public static String accountCheckVerifyUrl;// 校验验证码
    public static String autoLogUrl;
    /**
     * The passport constants already start with https; this field and the login/logout passport
     * fields only go through ServerHost.url.
     */
    public static String passportUrl;// 通用账号中心
    public static String loginPassportUrl;// passport登录接口
    public static String logoutPassportUrl;
    /**
     * The whole address, including its nested targetUrl query value, goes through ServerHost.url
     * as one string.
     */
    public static String trustLoginUrl;
    public static String registerGetVerifyUrl;// 发送短信验证码
    public static String registerCheckVerifyUrl;// 校验短信验证码
    public static String phoneRegisterUrl;
    /**
     * Set from a string literal inside each environment case rather than from a named constant,
     * then run through the outer flag.
     */
    public static String caipiaoUrl;
    /**
     * SIT takes ottFileDevUrl rather than a Sit constant. Run through the outer flag, it is then
     * copied into IMAGE_BASE_URL.
     */
    public static String ottFileUrl;
    public static String goodsParameterUrl;
    public static String shopping3Url;
    public static String emallUrl;
    /**
     * Run through the outer flag, as emallUrl is.
     */
    public static String dsUrl;
    public static String cStoreUrl;// 自有店铺
    public static String tvShoppingUrl;
    /**
     * Its constants end in "s.htm?d=", the same short-link page that addressUrl and scanLoginUrl
     * use with an r= value in front.
     */
    public static String sRootUrl;
    /**
     * The constants already include the msgtype value, so the address is complete as it stands.
     */
    public static String welcomePageUrl;// 获取闪屏
    public static String orderUrl;
    public static String setAuthIdUrl;
    public static String authorizationAdvUrl;// 授权登录
    /**
     * Filled from the ottRoot constants, which hold the same addresses as the ottWeb ones, and run
     * through the inner flag.
     */
    public static String ottRootUrl;// server地址
    /**
     * A bare host name with no scheme, so it is mapped by ServerHost.host instead of url and never
     * gets an https prefix.
     */
    public static String ottPsHost;
    public static String addressUrl;
    public static String scanLoginUrl;
    /**
     * Run through the inner flag, like the other ott-web directory addresses.
     */
    public static String bigFavorUrl;// 大聚惠
    /**
     * Run through the outer flag, as are the other image and file addresses on CDN hosts.
     */
    public static String zjydpImageUrl;
    public static String lotteryUrl;
    /**
     * Every environment case assigns the same constant here as to ottWebRootUrl. authStatusUrl is
     * built from this field before the flag pass, and ottServiceUrl copies it after.
     */
    public static String ottWebBaseUrl;
    public static String mxShoppingUrl;
    public static String shopTelemrktUrl;
    public static String detailInfoUrl;
    /**
     * The three TVDashGo fields come from literals in each case and use the inner flag;
     * tvDashGouUrl ends in "&" for appending more query pairs.
     */
    public static String confirmGoodsListUrl;
    public static String quickSubmitOrderUrl;
    public static String tvDashGouUrl;
    /**
     * Every environment case sets this, not only SIT, to a bare passport host name; it is mapped
     * with ServerHost.host.
     */
    public static String psHostSit;
    /**
     * Uses the outer flag, though its constants sit on the order hosts.
     */
    public static String paySubmitUrl;
    /**
     * No flag is applied; only ServerHost.url touches it.
     */
    public static String vipUrl;
    /**
     * Copied from ottWebBaseUrl at the very end of configure, so it already carries the inner flag
     * and ServerHost mapping.
     */
    public static String ottServiceUrl;// ott-web 服务根地址
    /**
     * Copied from ottFileUrl after its outer-flag pass; the two always hold the same string once
     * configure returns.
     */
    public static String IMAGE_BASE_URL;// 图片文件根地址
    /**
     * Copy of currentDomain made after ServerHost.host has mapped it; it starts with a dot, as
     * prodDomain does.
     */
    public static String cnSuningDomainUrl;// Cookie 域名

    /**
     * The per-environment constants from here to the qrCode group are only read by configure.
     * Assigning to one of them takes effect on the next configure call, not at once.
     */
    public static String autoLogPreUrl = "http://ottpre2.malltest.example/ott-web/login/autoLog.do";
    public static String autoLogProdUrl = "http://ott.mall.example/ott-web/login/autoLog.do";
    public static String autoLogSitUrl = "http://ottsit.malltest.example/ott-web/login/autoLog.do";

    /**
     * Directory addresses ending in "/"; loginUrl takes one of them and relative paths are
     * appended by the caller.
     */
    public static String loginPreUrl = "http://ottpre2.malltest.example/ott-web/login/";
    public static String loginProdUrl = "http://ott.mall.example/ott-web/login/";
    public static String loginSitUrl = "http://ottsit.malltest.example/ott-web/login/";

    /**
     * emall and ds constants are private, so only configure can read them.
     */
    private static String emallSitUrl = "http://b2csit.malltest.example/emall/";
    private static String emallProdUrl = "http://www.mall.example/emall/";
    private static String emallPreUrl = "http://b2cprexg.malltest.example/emall/";

    private static String dsSitUrl = "http://dssit.malltest.example/ds/";
    private static String dsProdUrl = "http://ds.mallcdn.example/ds/";
    private static String dsPreUrl = "http://dsxg.malltest.example/ds/";

    /**
     * Bare host roots with no path after the host.
     */
    public static String reviewSitUrl = "http://reviewsit.malltest.example/";
    public static String reviewProdUrl = "http://review.mall.example/";
    public static String reviewPreUrl = "http://reviewxgpre.malltest.example/";

    /**
     * Only the PRD address uses https already; an https address passes applyHttpsFlag with its
     * scheme unchanged.
     */
    public static String orderListSitUrl = "http://res.msit.malltest.example/project/cart/orderList.html?tabType=b2c&status=M";
    public static String orderListPreUrl = "http://res.mprexg.malltest.example/project/cart/orderList.html?tabType=b2c&status=M";
    public static String orderListProdUrl = "https://res.m.mall.example/project/cart/orderList.html?tabType=b2c&status=M";

    /**
     * Both constants end in "uuid=" and go to imageCodeUrl; imageCodeFullUrl is the same page with
     * no query.
     */
    public static String imageCodePreUrl = "http://vcspre.malltest.example/vcs/imageCode.htm?uuid=";
    /**
     * Set from a literal in each case and not flagged, so PRE keeps http while PRD and SIT use
     * https.
     */
    public static String imageCodeFullUrl;
    public static String imageCodeProdUrl = "http://vcs.mall.example/vcs/imageCode.htm?uuid=";

    /**
     * Set from an https literal in every case and mapped only by ServerHost.url.
     */
    public static String validateJsonpUrl;
    /**
     * Each of these feeds two live fields, ottWebRootUrl and ottWebBaseUrl.
     */
    private static String ottWebSitUrl = "http://ottsit.malltest.example/ott-web/";
    private static String ottWebProdUrl = "http://ott.mall.example/ott-web/";
    private static String ottWebPreUrl = "http://ottpre2.malltest.example/ott-web/";

    private static String favoritesSitUrl = "http://ottsit.malltest.example/ott-web/tv/shopping/favorites/";
    private static String favoritesPreUrl = "http://ottpre2.malltest.example/ott-web/tv/shopping/favorites/";
    private static String favoritesProdUrl = "http://ott.mall.example/ott-web/tv/shopping/favorites/";

    /**
     * The Alt constants below hold the same addresses as the primary cShop ones.
     */
    private static String cShopSitUrl = "http://ottsit.malltest.example/ott-web/cShop/";
    private static String cShopPreUrl = "http://ottpre2.malltest.example/ott-web/cShop/";
    private static String cShopProdUrl = "http://ott.mall.example/ott-web/cShop/";
    private static String cShopSitAltUrl = "http://ottsit.malltest.example/ott-web/cShop/";
    private static String cShopPreAltUrl = "http://ottpre2.malltest.example/ott-web/cShop/";
    private static String cShopProdAltUrl = "http://ott.mall.example/ott-web/cShop/";

    /**
     * The PRD address uses a separate collect host, while PRE and SIT use the ordinary ott host
     * with an ott-bi path.
     */
    private static String biShoppingSitUrl = "http://ottsit.malltest.example/ott-bi/shopping3/behavior.do?msgtype=";
    private static String biShoppingProdUrl = "http://ott-collect.mall.example/ott-bi/shopping3/behavior.do?msgtype=";
    private static String biShoppingPreUrl = "http://ottpre2.malltest.example/ott-bi/shopping3/behavior.do?msgtype=";

    /**
     * All three end in "msgtype=".
     */
    private static String adviceAppSitUrl = "http://ottsit.malltest.example/ott-web/adviceApp/behavior.do?msgtype=";
    private static String adviceAppPreUrl = "http://ottpre2.malltest.example/ott-web/adviceApp/behavior.do?msgtype=";
    private static String adviceAppProdUrl = "http://ott.mall.example/ott-web/adviceApp/behavior.do?msgtype=";

    private static String shoppingBehaviorSitUrl = "http://ottsit.malltest.example/ott-web/shopping3/behavior.do?msgtype=";
    private static String shoppingBehaviorPreUrl = "http://ottpre2.malltest.example/ott-web/shopping3/behavior.do?msgtype=";
    private static String shoppingBehaviorProdUrl = "http://ott.mall.example/ott-web/shopping3/behavior.do?msgtype=";

    public static String memberSitUrl = "http://ottsit.malltest.example/ott-web/member/";
    public static String memberPreUrl = "http://ottpre2.malltest.example/ott-web/member/";
    public static String memberProdUrl = "http://ott.mall.example/ott-web/member/";

    public static String shoppingUserSitUrl = "http://ottsit.malltest.example/ott-web/tv/shopping/user/";
    public static String shoppingUserPreUrl = "http://ottpre2.malltest.example/ott-web/tv/shopping/user/";
    public static String shoppingUserProdUrl = "http://ott.mall.example/ott-web/tv/shopping/user/";

    public static String goodsParameterSitUrl = "http://ottsit.malltest.example/ott-web/goodsInfo/goodsParameter.do";
    public static String goodsParameterProdUrl = "http://ott.mall.example/ott-web/goodsInfo/goodsParameter.do";
    public static String goodsParameterPreUrl = "http://ottpre2.malltest.example/ott-web/goodsInfo/goodsParameter.do";

    /**
     * Full page addresses, not directories.
     */
    public static String preLoginSitUrl = "http://ottsit.malltest.example/ott-web/shopping3/preLogin.htm";
    public static String preLoginProdUrl = "http://ott.mall.example/ott-web/shopping3/preLogin.htm";
    public static String preLoginPreUrl = "http://ottpre2.malltest.example/ott-web/shopping3/preLogin.htm";

    public static String shopping3SitUrl = "http://ottsit.malltest.example/ott-web/shopping3/";
    public static String shopping3ProdUrl = "http://ott.mall.example/ott-web/shopping3/";
    public static String shopping3PreUrl = "http://ottpre2.malltest.example/ott-web/shopping3/";

    /**
     * Ends in "shopCode=", so the shop code is appended as the last query value.
     */
    public static String cStoreSitUrl = "http://ottsit.malltest.example/ott-web/cstore/forwardToCStoreIndex.htm?shopCode=";
    public static String cStoreProdUrl = "http://ott.mall.example/ott-web/cstore/forwardToCStoreIndex.htm?shopCode=";
    public static String cStorePreUrl = "http://ottpre2.malltest.example/ott-web/cstore/forwardToCStoreIndex.htm?shopCode=";

    /**
     * The msgtype value is already fixed in these addresses.
     */
    public static String welcomePageSitUrl = "http://ottsit.malltest.example/ott-web/tvShopping/behavior.do?msgtype=findWelcomePage";
    public static String welcomePageProdUrl = "http://ott.mall.example/ott-web/tvShopping/behavior.do?msgtype=findWelcomePage";
    public static String welcomePagePreUrl = "http://ottpre2.malltest.example/ott-web/tvShopping/behavior.do?msgtype=findWelcomePage";

    public static String tvShoppingSitUrl = "http://ottsit.malltest.example/ott-web/tvShopping/";
    public static String tvShoppingProdUrl = "http://ott.mall.example/ott-web/tvShopping/";
    public static String tvShoppingPreUrl = "http://ottpre2.malltest.example/ott-web/tvShopping/";

    public static String setAuthIdSitUrl = "http://ottsit.malltest.example/ott-web/authorization/setAuthId.do";
    public static String setAuthIdProdUrl = "http://ott.mall.example/ott-web/authorization/setAuthId.do";
    public static String setAuthIdPreUrl = "http://ottpre2.malltest.example/ott-web/authorization/setAuthId.do";

    private static String orderSitUrl = "http://ottsit.malltest.example/ott-web/order/";
    private static String orderProdUrl = "http://ott.mall.example/ott-web/order/";
    private static String orderPreUrl = "http://ottpre2.malltest.example/ott-web/order/";

    /**
     * https constants that no flag touches; only ServerHost.url maps the live copies.
     */
    public static String loginPassportProdUrl = "https://passport.mall.example/ids/login";
    public static String loginPassportPreUrl = "https://passportprexg.malltest.example/ids/login";
    public static String loginPassportSitUrl = "https://passportsit.malltest.example/ids/login";

    public static String logoutPassportProdUrl = "https://passport.mall.example/ids/logout";
    public static String logoutPassportPreUrl = "https://passportprexg.malltest.example/ids/logout";
    public static String logoutPassportSitUrl = "https://passportsit.malltest.example/ids/logout";

    public static String phoneRegisterProdUrl = "http://ott.mall.example/ott-web/register/phoneRegister.do";
    public static String phoneRegisterPreUrl = "http://ottpre2.malltest.example/ott-web/register/phoneRegister.do";
    public static String phoneRegisterSitUrl = "http://ottsit.malltest.example/ott-web/register/phoneRegister.do";

    public static String registerGetVerifyProdUrl = "http://ott.mall.example/ott-web/register/getVerify.do";
    public static String registerGetVerifyPreUrl = "http://ottpre2.malltest.example/ott-web/register/getVerify.do";
    public static String registerGetVerifySitUrl = "http://ottsit.malltest.example/ott-web/register/getVerify.do";

    public static String registerCheckVerifyProdUrl = "http://ott.mall.example/ott-web/register/checkVerify.do";
    public static String registerCheckVerifyPreUrl = "http://ottpre2.malltest.example/ott-web/register/checkVerify.do";
    public static String registerCheckVerifySitUrl = "http://ottsit.malltest.example/ott-web/register/checkVerify.do";

    /**
     * Both account verify groups end in "?".
     */
    public static String accountGetVerifyProdUrl = "http://ott.mall.example/ott-web/account/getVerify.htm?";
    public static String accountGetVerifyPreUrl = "http://ottpre2.malltest.example/ott-web/account/getVerify.htm?";
    public static String accountGetVerifySitUrl = "http://ottsit.malltest.example/ott-web/account/getVerify.htm?";

    public static String accountCheckVerifyProdUrl = "http://ott.mall.example/ott-web/account/checkVerifyNotVoid.htm?";
    public static String accountCheckVerifyPreUrl = "http://ottpre2.malltest.example/ott-web/account/checkVerifyNotVoid.htm?";
    public static String accountCheckVerifySitUrl = "http://ottsit.malltest.example/ott-web/account/checkVerifyNotVoid.htm?";

    public static String passportProdUrl = "https://passport.mall.example/ids/";
    public static String passportPreUrl = "https://passportprexg.malltest.example/ids/";
    public static String passportSitUrl = "https://passportsit.malltest.example/ids/";

    /**
     * Each environment points its nested targetUrl at that environment's pay host.
     */
    public static String trustLoginProdUrl = "https://passport.mall.example/ids/trustLogin?sysCode=epp&targetUrl=https://pay.malltest.example/epp-portal/useraccount/user-account!initUserAccount.action&mode=restrict";
    public static String trustLoginSitUrl = "https://passportsit.malltest.example/ids/trustLogin?sysCode=epp&targetUrl=https://sitpay.malltest.example/epp-portal/useraccount/user-account!initUserAccount.action&mode=restrict";
    public static String trustLoginPreUrl = "https://passportprexg.malltest.example/ids/trustLogin?sysCode=epp&targetUrl=https://prepay.malltest.example/epp-portal/useraccount/user-account!initUserAccount.action&mode=restrict";

    public static String authorizationAdvProdUrl = "http://ott.mall.example/ott-web/authorizationAdv/";
    public static String authorizationAdvPreUrl = "http://ottpre2.malltest.example/ott-web/authorizationAdv/";
    public static String authorizationAdvSitUrl = "http://ottsit.malltest.example/ott-web/authorizationAdv/";

    /**
     * SIT uses the third constant, which names a raw IP host instead of a Sit host.
     */
    public static String ottFileProdUrl = "http://image.mallcdn.example/uimg/ott/file/";
    public static String ottFilePreUrl = "http://uimgxgpre.malltest.example/uimg/ott/file/";
    public static String ottFileDevUrl = "http://10.19.95.100/uimg/ott/file/";

    /**
     * Bare host names with no scheme or path, mapped with ServerHost.host.
     */
    public static String ottPsProdHost = "ottps.mall.example";
    public static String ottPsPreHost = "ottpsxgpre.malltest.example";
    public static String ottPsSitHost = "ottpssit.malltest.example";

    public static String addressProdUrl = "http://ott.mall.example/ott-web/s.htm?r=address&type=";
    public static String addressPreUrl = "http://ottpre2.malltest.example/ott-web/s.htm?r=address&type=";
    public static String addressSitUrl = "http://ottsit.malltest.example/ott-web/s.htm?r=address&type=";

    public static String scanLoginProdUrl = "http://ott.mall.example/ott-web/s.htm?r=scanLogin&d=";
    public static String scanLoginPreUrl = "http://ottpre2.malltest.example/ott-web/s.htm?r=scanLogin&d=";
    public static String scanLoginSitUrl = "http://ottsit.malltest.example/ott-web/s.htm?r=scanLogin&d=";

    public static String bigFavorProdUrl = "http://ott.mall.example/ott-web/bigfavor/";
    public static String bigFavorPreUrl = "http://ottpre2.malltest.example/ott-web/bigfavor/";
    public static String bigFavorSitUrl = "http://ottsit.malltest.example/ott-web/bigfavor/";

    /**
     * Image roots on CDN-style hosts; the live field gets the outer flag.
     */
    public static String zjydpImageProdUrl = "http://image1.mallcdn.example/uimg/nmps/ZJYDP/";
    public static String zjydpImagePreUrl = "http://uimgxgpre.malltest.example/uimg/nmps/ZJYDP/";

    /**
     * Has Prod and Pre constants only. The SIT case also assigns custHeadPicPreUrl, and the live
     * value goes through ServerHost.url without a flag.
     */
    public static String custHeadPicUrl;
    public static String custHeadPicProdUrl = "http://image.mallcdn.example/uimg/cmf/cust_headpic/";
    public static String custHeadPicPreUrl = "http://uimgxgpre.malltest.example/uimg/cmf/cust_headpic/";

    /**
     * No live counterpart. PRD leaves the initializer value, but the PRE and SIT cases overwrite
     * this same field with their own address.
     */
    public static String newCatEntriesProdUrl = "http://image.mallcdn.example/uimg/b2c/newcatentries/";

    public static String ottRootSitUrl = "http://ottsit.malltest.example/ott-web/";
    public static String ottRootProdUrl = "http://ott.mall.example/ott-web/";
    public static String ottRootPreUrl = "http://ottpre2.malltest.example/ott-web/";
    /**
     * configure never touches this, so neither the environment nor the flags affect it. Its three
     * %s slots take product path, adId and store in that order; a store value S becomes
     * "store=S_01".
     */
    public static String productDetailFormatUrl =
            "http://m.mall.example/product/%s.html?adTypeCode=1013&adId=%s&store=%s_01";

    /**
     * Set to publicKeyPem in all three cases and never passed through any address transform.
     */
    public static String publicKey;
    private static String publicKeyPem = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZnlkciI+qxNATzQOOcU8rxtfJxlbjRKEhoz1W"
            + "huAFuCe6ZHEh85UjGiG0FN0oBCKoC4aprTlzNDEr/cU2bzTJELhs9xoU80Um364GY0zbMr1qnnSouyv0Wb/sgr"
            + "B/cTDmw8HNiX77mCmX+R4Un/6Xj3BBpm52CHn3RXI9HeE/xwIDAQAB";

    /**
     * Short-link roots ending in "d=", used for sRootUrl.
     */
    public static String sRootProdUrl = "http://ott.mall.example/ott-web/s.htm?d=";
    public static String sRootPreUrl = "http://ottpre2.malltest.example/ott-web/s.htm?d=";
    public static String sRootSitUrl = "http://ottsit.malltest.example/ott-web/s.htm?d=";

    public static String lotteryProdUrl = "http://ott.mall.example/ott-web/lottery/full/";
    public static String lotteryPreUrl = "http://ottpre2.malltest.example/ott-web/lottery/full/";
    public static String lotterySitUrl = "http://ottsit.malltest.example/ott-web/lottery/full/";

    public static String shopTelemrktProdUrl = "http://ott.mall.example/ott-web/shoptelemrkt/";
    public static String shopTelemrktPreUrl = "http://ottpre2.malltest.example/ott-web/shoptelemrkt/";
    public static String shopTelemrktSitUrl = "http://ottsit.malltest.example/ott-web/shoptelemrkt/";

    public static String detailInfoProdUrl = "http://ott.mall.example/ott-web/detailinfo/";
    public static String detailInfoPreUrl = "http://ottpre2.malltest.example/ott-web/detailinfo/";
    public static String detailInfoSitUrl = "http://ottsit.malltest.example/ott-web/detailinfo/";

    public static String mxShoppingProdUrl = "http://ott.mall.example/ott-web/mxShopping/behavior.do?msgtype=";
    public static String mxShoppingPreUrl = "http://ottpre2.malltest.example/ott-web/mxShopping/behavior.do?msgtype=";
    public static String mxShoppingSitUrl = "http://ottsit.malltest.example/ott-web/mxShopping/behavior.do?msgtype=";

    /**
     * The three newRedPrivate hosts sit outside ott-web; the live field still uses the inner flag.
     */
    public static String newRedPrivatePreUrl = "http://mxgpre.malltest.example/newRed/private/";
    public static String newRedPrivateSitUrl = "http://msit.malltest.example/newRed/private/";
    public static String newRedPrivateProdUrl = "http://m.mall.example/newRed/private/";
    public static String newRedPrivateUrl;

    /**
     * The support groups follow the same pattern: one constant per environment, then a live field
     * run through the inner flag.
     */
    public static String supportCpaProdUrl = "http://ott.mall.example/ott-web/supportCPA/";
    public static String supportCpaPreUrl = "http://ottpre2.malltest.example/ott-web/supportCPA/";
    public static String supportCpaSitUrl = "http://ottsit.malltest.example/ott-web/supportCPA/";
    public static String supportCpaUrl;

    public static String supportPptvProdUrl = "http://ott.mall.example/ott-web/supportPPTV/";
    public static String supportPptvPreUrl = "http://ottpre2.malltest.example/ott-web/supportPPTV/";
    public static String supportPptvSitUrl = "http://ottsit.malltest.example/ott-web/supportPPTV/";
    public static String supportPptvUrl;
    /**
     * The Alt constants repeat the primary supportPptv addresses exactly.
     */
    public static String supportPptvProdAltUrl = "http://ott.mall.example/ott-web/supportPPTV/";
    public static String supportPptvPreAltUrl = "http://ottpre2.malltest.example/ott-web/supportPPTV/";
    public static String supportPptvSitAltUrl = "http://ottsit.malltest.example/ott-web/supportPPTV/";
    public static String supportPptvAltUrl;

    /**
     * SIT takes deviceSslIpUrl. All three are already https and the live field gets only
     * ServerHost.url.
     */
    public static String deviceSslProdUrl = "https://sset.mall.example/sslserver/device/";
    public static String deviceSslPreUrl = "https://quanprexg.malltest.example/sslserver/device/";
    public static String deviceSslIpUrl = "https://10.27.84.227/sslserver/device/";
    public static String deviceSslUrl;

    /**
     * Directory roots under ott-web, with the live field flagged by the inner flag.
     */
    public static String pdsProdUrl = "http://ott.mall.example/ott-web/ott/pds/";
    public static String pdsPreUrl = "http://ottpre2.malltest.example/ott-web/ott/pds/";
    public static String pdsSitUrl = "http://ottsit.malltest.example/ott-web/ott/pds/";
    public static String pdsUrl;

    public static String shopReviewProdUrl = "http://ott.mall.example/ott-web/shopReview/";
    public static String shopReviewPreUrl = "http://ottpre2.malltest.example/ott-web/shopReview/";
    public static String shopReviewSitUrl = "http://ottsit.malltest.example/ott-web/shopReview/";
    public static String shopReviewUrl;

    /**
     * Cookie-style domains with a leading dot; PRE and SIT share the same value.
     */
    public static String prodDomain = ".mall.example";
    public static String preDomain = ".malltest.example";
    public static String sitDomain = ".malltest.example";
    public static String currentDomain;

    /**
     * No live field copies these roots directly. Each case appends four fixed suffixes to build
     * the coupon prefixes and lqzxUrl.
     */
    public static String quanProdUrl = "http://quan.mall.example/";
    public static String quanPreUrl = "http://quanprexg.malltest.example/";
    public static String quanSitUrl = "http://quansit.malltest.example/";
    /**
     * For example, in PRD couponUrdPrefix becomes quanProdUrl followed by "couponURD2_". If the
     * outer flag is "1", the pass below then changes its scheme to https. The other three are
     * built the same way.
     */
    public static String couponUrdPrefix;
    public static String couponListPrefix;
    public static String freeCouponPrefix;
    public static String lqzxUrl;

    /**
     * The PRD and PRE roots end in "/", the SIT one does not; the live field is run through the
     * inner flag.
     */
    public static String myApiProdUrl = "https://myapi.mall.example/";
    public static String myApiPreUrl = "https://myprexg.malltest.example/";
    public static String mySitUrl = "https://mysit.mall.example";
    public static String myApiUrl;

    public static String ottWebRootUrl;
    /**
     * A relative path with its own query, appended to ottWebBaseUrl before that base has been
     * flagged.
     */
    private static String authStatusPath = "authStatus?callback=1";
    /**
     * Built in each case and then run through the inner flag, the same flag the base uses, so the
     * scheme matches ottWebBaseUrl.
     */
    public static String authStatusUrl;

    /**
     * Private order-host constants, copied to paySubmitUrl and flagged by the outer flag.
     */
    private static String paySubmitSitUrl = "http://ordersit.malltest.example/mobile/v1/pay/paySubmit.do";
    private static String paySubmitPreUrl = "http://orderprexg.malltest.example/mobile/v1/pay/paySubmit.do";
    private static String paySubmitProdUrl = "http://order.mall.example/mobile/v1/pay/paySubmit.do";

    /**
     * Set from a literal in each case that asks for three comma-separated keys; the live value is
     * then run through the inner flag.
     */
    public static String sysConfigUrl;

    /**
     * Private host roots, separate from the favorites directories, mapped only by ServerHost.url.
     */
    private static String favoriteSitUrl = "http://favoritesit.malltest.example/";
    private static String favoritePreUrl = "http://favoritexgpre.malltest.example/";
    private static String favoriteProdUrl = "http://favorite.mall.example/";
    public static String favoriteRootUrl;

    /**
     * Private directory roots, mapped only by ServerHost.url and never flagged.
     */
    private static String onlineOrderSitUrl = "http://ordersit.malltest.example/wap/onlineOrder/";
    private static String onlineOrderPreUrl = "http://orderprexg.malltest.example/wap/onlineOrder/";
    private static String onlineOrderProdUrl = "http://order.mall.example/wap/onlineOrder/";
    public static String onlineOrderUrl;

    /**
     * Private host roots; vipUrl receives one with no https flag applied.
     */
    private static String vipSitUrl = "http://vipsit.malltest.example/";
    private static String vipPreUrl = "http://vipprexg.malltest.example/";
    private static String vipProdUrl = "http://vip.mall.example/";

    /**
     * Mapped only by ServerHost.url; the constants below supply the value for each environment.
     */
    public static String qrCodeUrl;
    public static String qrCodeProdUrl = "http://ott.mall.example/ott-web/qrCode/";
    public static String qrCodePreUrl = "http://ottpre2.malltest.example/ott-web/qrCode/";
    public static String qrCodeSitUrl = "http://ottsit.malltest.example/ott-web/qrCode/";

    // 类加载时按默认https标示配置一次地址
    static {
        // Static field initializers and this block run in the order they appear, so every constant
        // above is already set when configure reads it. Moved above them, the block would give
        // configure null constants.
        new UrlConfig();
    }

    /**
     * 按https标示把地址开头的http://换成https://；设置了 ServerHost 时再换成它的主机
     * 
     * @param value 地址
     * @param isInner true使用内部标示，false使用外部标示
     * @return 转换后的地址
     */
    private static String applyHttpsFlag(String value, boolean isInner) {
        // A null or empty address is returned as it is, without calling ServerHost.url; when no
        // environment case matched on the first run, every live field is still null here.
        if (TextUtils.isEmpty(value))
            return value;
        // The scheme is edited on a copy, while the prefix check reads the original value.
        StringBuilder stringBuilder = new StringBuilder(value);
        // isInner picks which of the two static flags decides. The parameters passed to configure
        // are seen only through those fields.
        if (isInner) {
            // Only the exact string "1" turns https on; "0", null, "true" or " 1" all leave the
            // scheme alone.
            if ("1".equals(httpsInnerFlag)) {
                if (value.startsWith("http://")) {
                    stringBuilder.replace(0, 7, "https://");
                }
            }
        } else {
            if ("1".equals(httpsOuterFlag)) {
                if (value.startsWith("http://")) {
                    stringBuilder.replace(0, 7, "https://");
                }
            }
        }
        // Every non-empty address ends here whether or not its scheme changed, so ServerHost.url
        // is applied to the flagged form.
        return ServerHost.url(stringBuilder.toString());
    }

    /**
     * Passes the current flag values, so creating an instance only redoes the configuration with
     * the flags unchanged.
     */
    private UrlConfig() {
        configure(httpsInnerFlag, httpsOuterFlag);
    }

    /**
     * Rebuilds every live field from the constants on each call, so calls can repeat. After
     * ("1","0"), inner-flag fields become https once, never "httpss"; a later ("0","0") returns
     * them to http. Callers should read the fields only after the call returns, because they are
     * written one at a time.
     */
    public static void configure(String inner, String outer) {
        // The flags must be stored before the pass below, because applyHttpsFlag reads these
        // static fields rather than the parameters.
        httpsInnerFlag = inner;
        httpsOuterFlag = outer;

        // Picks which set of constants fills the live fields; each case assigns its fields, and
        // the flag pass after the switch runs for all of them.
        switch (SuningEbuyTvConfig.currentConfig) {
            case PRD:
                // PRD branch: each live field takes its Prod constant, or a Prod literal where no
                // constant exists.
                loginPassportUrl = loginPassportProdUrl;

                trustLoginUrl = trustLoginProdUrl;

                logoutPassportUrl = logoutPassportProdUrl;

                imageCodeUrl = imageCodeProdUrl;

                reviewUrl = reviewProdUrl;

                orderListUrl = orderListProdUrl;

                biShoppingBehaviorUrl = biShoppingProdUrl;

                shoppingBehaviorUrl = shoppingBehaviorProdUrl;

                passportUrl = passportProdUrl;

                favoritesUrl = favoritesProdUrl;

                memberUrl = memberProdUrl;

                shoppingUserUrl = shoppingUserProdUrl;

                autoLogUrl = autoLogProdUrl;

                registerGetVerifyUrl = registerGetVerifyProdUrl;

                registerCheckVerifyUrl = registerCheckVerifyProdUrl;

                // All three environment cases assign the same value here.
                publicKey = publicKeyPem;

                phoneRegisterUrl = phoneRegisterProdUrl;

                caipiaoUrl = "http://caipiao.mall.example/";

                preLoginUrl = preLoginProdUrl;

                loginUrl = loginProdUrl;

                orderUrl = orderProdUrl;
                
                goodsParameterUrl = goodsParameterProdUrl;
                
                // ottWebRootUrl and ottWebBaseUrl get the same constant in this case; they are
                // flagged separately below and end up equal.
                ottWebRootUrl = ottWebProdUrl;

                shopping3Url = shopping3ProdUrl;

                tvShoppingUrl = tvShoppingProdUrl;

                setAuthIdUrl = setAuthIdProdUrl;

                emallUrl = emallProdUrl;

                authorizationAdvUrl = authorizationAdvProdUrl;

                ottFileUrl = ottFileProdUrl;
                welcomePageUrl = welcomePageProdUrl;

                accountGetVerifyUrl = accountGetVerifyProdUrl;

                accountCheckVerifyUrl = accountCheckVerifyProdUrl;

                adviceAppBehaviorUrl = adviceAppProdUrl;

                ottRootUrl = ottRootProdUrl;

                cStoreUrl = cStoreProdUrl;

                sRootUrl = sRootProdUrl;

                cShopUrl = cShopProdUrl;

                cShopAltUrl = cShopProdAltUrl;

                ottPsHost = ottPsProdHost;

                addressUrl = addressProdUrl;

                scanLoginUrl = scanLoginProdUrl;

                bigFavorUrl = bigFavorProdUrl;

                zjydpImageUrl = zjydpImageProdUrl;

                lotteryUrl = lotteryProdUrl;

                ottWebBaseUrl = ottWebProdUrl;

                mxShoppingUrl = mxShoppingProdUrl;

                shopTelemrktUrl = shopTelemrktProdUrl;

                detailInfoUrl = detailInfoProdUrl;

                newRedPrivateUrl = newRedPrivateProdUrl;

                supportCpaUrl = supportCpaProdUrl;

                supportPptvUrl = supportPptvProdUrl;

                supportPptvAltUrl = supportPptvProdAltUrl;

                deviceSslUrl = deviceSslProdUrl;

                pdsUrl = pdsProdUrl;

                dsUrl = dsProdUrl;

                shopReviewUrl = shopReviewProdUrl;

                // currentDomain is mapped by ServerHost.host at the end and then copied to
                // cnSuningDomainUrl.
                currentDomain = prodDomain;

                // Prefixes built by plain concatenation onto the quan root, which already ends in
                // "/", so no separator is added.
                couponUrdPrefix = quanProdUrl + "couponURD2_";
                couponListPrefix = quanProdUrl + "getCouponList_json_";
                freeCouponPrefix = quanProdUrl + "getFreeCouponActivity_json_";
                lqzxUrl = quanProdUrl + "lqzx_tv.do";

                // Already https, and later mapped only by ServerHost.url.
                imageCodeFullUrl = "https://vcs.mall.example/vcs/imageCode.htm";
                validateJsonpUrl = "https://vcs.mall.example/vcs/validate_jsonp.htm";

                confirmGoodsListUrl = "http://ott.mall.example/ott-web/TVDashGo/confirmGoodsList.do";
                quickSubmitOrderUrl = "http://ott.mall.example/ott-web/TVDashGo/quickSubmitOrder.do";
                tvDashGouUrl = "http://ott.mall.example/ott-web/s.htm?r=tvDashGou&";

                // Bare host names have no scheme, so the https flags never affect them.
                psHostSit = "passport.mall.example";

                // Built here from the unflagged base. Example with inner flag "1": the base plus
                // "authStatus?callback=1" gives an http address, and the pass below turns it into
                // https, as it does the base.
                authStatusUrl = (ottWebBaseUrl + authStatusPath);
                paySubmitUrl = paySubmitProdUrl;

                // The three keys are one comma-separated query value; the address is later run
                // through the inner flag.
                sysConfigUrl = "http://ott.mall.example/ott-web/sysConfig/get.htm?" + "key=HTTPS_INNER_FLAG,"
                        + "HTTPS_OUTTER_FLAG,COUPON_SWITCH";

                myApiUrl = myApiProdUrl;
                
                favoriteRootUrl = favoriteProdUrl;

                onlineOrderUrl = onlineOrderProdUrl;
                
                vipUrl = vipProdUrl;
                
                custHeadPicUrl = custHeadPicProdUrl;
                
                qrCodeUrl = qrCodeProdUrl;
                break;
            // PRE branch: same fields as PRD, filled from the Pre constants or Pre literals.
            case PRE:
                loginPassportUrl = loginPassportPreUrl;

                logoutPassportUrl = logoutPassportPreUrl;

                trustLoginUrl = trustLoginPreUrl;

                imageCodeUrl = imageCodePreUrl;

                reviewUrl = reviewPreUrl;

                orderListUrl = orderListPreUrl;

                favoritesUrl = favoritesPreUrl;

                biShoppingBehaviorUrl = biShoppingPreUrl;

                shoppingBehaviorUrl = shoppingBehaviorPreUrl;

                passportUrl = passportPreUrl;

                shoppingUserUrl = shoppingUserPreUrl;

                autoLogUrl = autoLogPreUrl;

                registerGetVerifyUrl = registerGetVerifyPreUrl;

                registerCheckVerifyUrl = registerCheckVerifyPreUrl;

                // Same key value as PRD; it does not depend on the environment.
                publicKey = publicKeyPem;

                phoneRegisterUrl = phoneRegisterPreUrl;

                caipiaoUrl = "http://caipiao.malltest.example/";

                preLoginUrl = preLoginPreUrl;

                loginUrl = loginPreUrl;

                orderUrl = orderPreUrl;
                
                goodsParameterUrl = goodsParameterPreUrl;
                
                ottWebRootUrl = ottWebPreUrl;

                shopping3Url = shopping3PreUrl;

                tvShoppingUrl = tvShoppingPreUrl;

                setAuthIdUrl = setAuthIdPreUrl;

                memberUrl = memberPreUrl;

                emallUrl = emallPreUrl;

                authorizationAdvUrl = authorizationAdvPreUrl;

                ottFileUrl = ottFilePreUrl;

                welcomePageUrl = welcomePagePreUrl;

                accountGetVerifyUrl = accountGetVerifyPreUrl;

                accountCheckVerifyUrl = accountCheckVerifyPreUrl;

                adviceAppBehaviorUrl = adviceAppPreUrl;

                cStoreUrl = cStorePreUrl;

                ottRootUrl = ottRootPreUrl;

                sRootUrl = sRootPreUrl;

                cShopUrl = cShopPreUrl;

                cShopAltUrl = cShopPreAltUrl;

                ottPsHost = ottPsPreHost;

                addressUrl = addressPreUrl;

                scanLoginUrl = scanLoginPreUrl;

                bigFavorUrl = bigFavorPreUrl;

                zjydpImageUrl = zjydpImagePreUrl;

                lotteryUrl = lotteryPreUrl;

                ottWebBaseUrl = ottWebPreUrl;

                mxShoppingUrl = mxShoppingPreUrl;

                shopTelemrktUrl = shopTelemrktPreUrl;

                detailInfoUrl = detailInfoPreUrl;

                newRedPrivateUrl = newRedPrivatePreUrl;

                supportCpaUrl = supportCpaPreUrl;

                supportPptvUrl = supportPptvPreUrl;

                supportPptvAltUrl = supportPptvPreAltUrl;

                deviceSslUrl = deviceSslPreUrl;

                pdsUrl = pdsPreUrl;

                dsUrl = dsPreUrl;

                shopReviewUrl = shopReviewPreUrl;

                currentDomain = preDomain;

                couponUrdPrefix = quanPreUrl + "couponURD2_";
                couponListPrefix = quanPreUrl + "getCouponList_json_";
                freeCouponPrefix = quanPreUrl + "getFreeCouponActivity_json_";
                lqzxUrl = quanPreUrl + "lqzx_tv.do";

                // PRE alone uses http here; since this field is never flagged, it stays http even
                // with both flags at "1".
                imageCodeFullUrl = "http://vcspre.malltest.example/vcs/imageCode.htm";
                validateJsonpUrl = "https://vcspre.malltest.example/vcs/validate_jsonp.htm";

                confirmGoodsListUrl = "http://ottpre2.malltest.example/ott-web/TVDashGo/confirmGoodsList.do";
                quickSubmitOrderUrl = "http://ottpre2.malltest.example/ott-web/TVDashGo/quickSubmitOrder.do";
                tvDashGouUrl = "http://ottpre2.malltest.example/ott-web/s.htm?r=tvDashGou&";

                psHostSit = "passportprexg.malltest.example";

                authStatusUrl = (ottWebBaseUrl + authStatusPath);
                paySubmitUrl = paySubmitPreUrl;

                sysConfigUrl = "http://ottpre2.malltest.example/ott-web/sysConfig/get.htm?" + "key=HTTPS_INNER_FLAG,"
                        + "HTTPS_OUTTER_FLAG,COUPON_SWITCH";

                myApiUrl = myApiPreUrl;
                
                favoriteRootUrl = favoritePreUrl;

                onlineOrderUrl = onlineOrderPreUrl;
                
                vipUrl = vipPreUrl;
                
                // Writes into the field named Prod, so after a PRE run it holds the PRE image
                // root.
                newCatEntriesProdUrl = "http://uimgxgpre.malltest.example/uimg/b2c/newcatentries/";
                
                custHeadPicUrl = custHeadPicPreUrl;
                
                qrCodeUrl = qrCodePreUrl;
                break;
            // SIT branch: mostly Sit constants, with the exceptions noted on the lines where they
            // occur.
            case SIT:
                loginPassportUrl = loginPassportSitUrl;

                logoutPassportUrl = logoutPassportSitUrl;

                trustLoginUrl = trustLoginSitUrl;

                reviewUrl = reviewSitUrl;

                orderListUrl = orderListSitUrl;
                
                biShoppingBehaviorUrl = biShoppingSitUrl;

                shoppingBehaviorUrl = shoppingBehaviorSitUrl;

                passportUrl = passportSitUrl;

                favoritesUrl = favoritesSitUrl;

                memberUrl = memberSitUrl;

                shoppingUserUrl = shoppingUserSitUrl;

                autoLogUrl = autoLogSitUrl;

                registerGetVerifyUrl = registerGetVerifySitUrl;

                registerCheckVerifyUrl = registerCheckVerifySitUrl;

                publicKey = publicKeyPem;

                phoneRegisterUrl = phoneRegisterSitUrl;

                caipiaoUrl = "http://caipiaosit.malltest.example/";

                preLoginUrl = preLoginSitUrl;

                loginUrl = loginSitUrl;

                orderUrl = orderSitUrl;

                goodsParameterUrl = goodsParameterSitUrl;
                
                ottWebRootUrl = ottWebSitUrl;

                shopping3Url = shopping3SitUrl;

                tvShoppingUrl = tvShoppingSitUrl;

                setAuthIdUrl = setAuthIdSitUrl;

                emallUrl = emallSitUrl;

                authorizationAdvUrl = authorizationAdvSitUrl;

                // SIT takes the Dev file root rather than a Sit constant.
                ottFileUrl = ottFileDevUrl;
                welcomePageUrl = welcomePageSitUrl;

                accountGetVerifyUrl = accountGetVerifySitUrl;

                accountCheckVerifyUrl = accountCheckVerifySitUrl;

                adviceAppBehaviorUrl = adviceAppSitUrl;

                ottRootUrl = ottRootSitUrl;

                cStoreUrl = cStoreSitUrl;

                sRootUrl = sRootSitUrl;

                cShopUrl = cShopSitUrl;

                cShopAltUrl = cShopSitAltUrl;

                ottPsHost = ottPsSitHost;

                addressUrl = addressSitUrl;

                scanLoginUrl = scanLoginSitUrl;

                bigFavorUrl = bigFavorSitUrl;

                lotteryUrl = lotterySitUrl;

                ottWebBaseUrl = ottWebSitUrl;

                mxShoppingUrl = mxShoppingSitUrl;

                shopTelemrktUrl = shopTelemrktSitUrl;

                detailInfoUrl = detailInfoSitUrl;

                newRedPrivateUrl = newRedPrivateSitUrl;

                supportCpaUrl = supportCpaSitUrl;

                supportPptvUrl = supportPptvSitUrl;

                supportPptvAltUrl = supportPptvSitAltUrl;

                // SIT takes the IP-host device address.
                deviceSslUrl = deviceSslIpUrl;

                pdsUrl = pdsSitUrl;

                dsUrl = dsSitUrl;

                shopReviewUrl = shopReviewSitUrl;

                currentDomain = sitDomain;

                couponUrdPrefix = quanSitUrl + "couponURD2_";
                couponListPrefix = quanSitUrl + "getCouponList_json_";
                freeCouponPrefix = quanSitUrl + "getFreeCouponActivity_json_";
                lqzxUrl = quanSitUrl + "lqzx_tv.do";

                // SIT uses the same https vcs addresses as PRD.
                imageCodeFullUrl = "https://vcs.mall.example/vcs/imageCode.htm";
                validateJsonpUrl = "https://vcs.mall.example/vcs/validate_jsonp.htm";

                confirmGoodsListUrl = "http://ottsit.malltest.example/ott-web/TVDashGo/confirmGoodsList.do";
                quickSubmitOrderUrl = "http://ottsit.malltest.example/ott-web/TVDashGo/quickSubmitOrder.do";
                tvDashGouUrl = "http://ottsit.malltest.example/ott-web/s.htm?r=tvDashGou&";

                psHostSit = "passportsit.malltest.example";

                authStatusUrl = (ottWebBaseUrl + authStatusPath);
                paySubmitUrl = paySubmitSitUrl;

                sysConfigUrl = "http://ottsit.malltest.example/ott-web/sysConfig/get.htm?" + "key=HTTPS_INNER_FLAG,"
                        + "HTTPS_OUTTER_FLAG,COUPON_SWITCH";

                // This root has no trailing "/", unlike the PRD and PRE ones, so paths joined to
                // it need their own leading slash.
                myApiUrl = mySitUrl;
                
                favoriteRootUrl = favoriteSitUrl;
                
                onlineOrderUrl = onlineOrderSitUrl;
                
                vipUrl = vipSitUrl;
                
                // Overwrites the field named Prod with the SIT image root.
                newCatEntriesProdUrl = "http://uimgsit.malltest.example/uimg/b2c/newcatentries/";
                
                // SIT reuses the Pre head-picture root.
                custHeadPicUrl = custHeadPicPreUrl;
                
                qrCodeUrl = qrCodeSitUrl;
                break;

            // No live field is reassigned here; the pass below runs on whatever the fields already
            // hold.
            default:
                break;
        }

        // The pass runs after the switch so that it sees this call's values. The second argument
        // picks the flag: false means outer and true means inner, and the choice is fixed for each
        // field.
        imageCodeUrl = applyHttpsFlag(imageCodeUrl, false);
        reviewUrl = applyHttpsFlag(reviewUrl, false);
        orderListUrl = applyHttpsFlag(orderListUrl, false);
        shoppingBehaviorUrl = applyHttpsFlag(shoppingBehaviorUrl, true);
        favoritesUrl = applyHttpsFlag(favoritesUrl, true);
        memberUrl = applyHttpsFlag(memberUrl, true);
        shoppingUserUrl = applyHttpsFlag(shoppingUserUrl, true);
        autoLogUrl = applyHttpsFlag(autoLogUrl, true);
        registerGetVerifyUrl = applyHttpsFlag(registerGetVerifyUrl, true);
        registerCheckVerifyUrl = applyHttpsFlag(registerCheckVerifyUrl, true);
        phoneRegisterUrl = applyHttpsFlag(phoneRegisterUrl, true);
        caipiaoUrl = applyHttpsFlag(caipiaoUrl, false);
        preLoginUrl = applyHttpsFlag(preLoginUrl, true);
        loginUrl = applyHttpsFlag(loginUrl, true);
        orderUrl = applyHttpsFlag(orderUrl, true);
        goodsParameterUrl = applyHttpsFlag(goodsParameterUrl, true);
        
        // ottWebRootUrl is flagged here and ottWebBaseUrl further down; both use the inner flag.
        ottWebRootUrl = applyHttpsFlag(ottWebRootUrl, true);
        shopping3Url = applyHttpsFlag(shopping3Url, true);
        tvShoppingUrl = applyHttpsFlag(tvShoppingUrl, true);
        setAuthIdUrl = applyHttpsFlag(setAuthIdUrl, true);
        emallUrl = applyHttpsFlag(emallUrl, false);
        authorizationAdvUrl = applyHttpsFlag(authorizationAdvUrl, true);
        ottFileUrl = applyHttpsFlag(ottFileUrl, false);
        welcomePageUrl = applyHttpsFlag(welcomePageUrl, true);
        accountGetVerifyUrl = applyHttpsFlag(accountGetVerifyUrl, true);
        accountCheckVerifyUrl = applyHttpsFlag(accountCheckVerifyUrl, true);
        adviceAppBehaviorUrl = applyHttpsFlag(adviceAppBehaviorUrl, true);
        ottRootUrl = applyHttpsFlag(ottRootUrl, true);
        cStoreUrl = applyHttpsFlag(cStoreUrl, true);
        sRootUrl = applyHttpsFlag(sRootUrl, true);
        cShopUrl = applyHttpsFlag(cShopUrl, true);
        cShopAltUrl = applyHttpsFlag(cShopAltUrl, true);
        addressUrl = applyHttpsFlag(addressUrl, true);
        scanLoginUrl = applyHttpsFlag(scanLoginUrl, true);
        bigFavorUrl = applyHttpsFlag(bigFavorUrl, true);

        // zjydpImageUrl and lotteryUrl use the outer flag.
        zjydpImageUrl = applyHttpsFlag(zjydpImageUrl, false);

        lotteryUrl = applyHttpsFlag(lotteryUrl, false);

        ottWebBaseUrl = applyHttpsFlag(ottWebBaseUrl, true);
        mxShoppingUrl = applyHttpsFlag(mxShoppingUrl, true);
        shopTelemrktUrl = applyHttpsFlag(shopTelemrktUrl, true);
        detailInfoUrl = applyHttpsFlag(detailInfoUrl, true);
        newRedPrivateUrl = applyHttpsFlag(newRedPrivateUrl, true);
        supportCpaUrl = applyHttpsFlag(supportCpaUrl, true);
        supportPptvUrl = applyHttpsFlag(supportPptvUrl, true);
        supportPptvAltUrl = applyHttpsFlag(supportPptvAltUrl, true);
        pdsUrl = applyHttpsFlag(pdsUrl, true);
        // ds is an outer address, unlike the ott-web fields around it.
        dsUrl = applyHttpsFlag(dsUrl, false);
        shopReviewUrl = applyHttpsFlag(shopReviewUrl, true);

        // The coupon prefixes and lqzxUrl use the outer flag.
        couponUrdPrefix = applyHttpsFlag(couponUrdPrefix, false);
        couponListPrefix = applyHttpsFlag(couponListPrefix, false);
        freeCouponPrefix = applyHttpsFlag(freeCouponPrefix, false);
        lqzxUrl = applyHttpsFlag(lqzxUrl, false);

        // The TVDashGo addresses are flagged as inner ones.
        confirmGoodsListUrl = applyHttpsFlag(confirmGoodsListUrl, true);
        quickSubmitOrderUrl = applyHttpsFlag(quickSubmitOrderUrl, true);
        tvDashGouUrl = applyHttpsFlag(tvDashGouUrl, true);

        // Flagged after it was built from the unflagged base, so the scheme comes from this call
        // alone.
        authStatusUrl = applyHttpsFlag(authStatusUrl, true);
        // paySubmitUrl uses the outer flag.
        paySubmitUrl = applyHttpsFlag(paySubmitUrl, false);

        // sysConfigUrl and myApiUrl use the inner flag; the https myApi roots keep their scheme.
        sysConfigUrl = applyHttpsFlag(sysConfigUrl, true);
        myApiUrl = applyHttpsFlag(myApiUrl, true);

        // This copy has to come after ottWebBaseUrl's flag pass, or ottServiceUrl would keep the
        // plain http form.
        ottServiceUrl = ottWebBaseUrl;
        // Copied after ottFileUrl's outer-flag pass, so the two match.
        IMAGE_BASE_URL = ottFileUrl;

        // 不经过https标示的地址和主机名也跟随 ServerHost
        biShoppingBehaviorUrl = ServerHost.url(biShoppingBehaviorUrl);
        // These addresses keep their scheme whatever the flags are: most are already https, while
        // vipUrl, favoriteRootUrl, onlineOrderUrl, qrCodeUrl and one imageCodeFullUrl value stay
        // http.
        passportUrl = ServerHost.url(passportUrl);
        loginPassportUrl = ServerHost.url(loginPassportUrl);
        logoutPassportUrl = ServerHost.url(logoutPassportUrl);
        trustLoginUrl = ServerHost.url(trustLoginUrl);
        vipUrl = ServerHost.url(vipUrl);
        imageCodeFullUrl = ServerHost.url(imageCodeFullUrl);
        validateJsonpUrl = ServerHost.url(validateJsonpUrl);
        custHeadPicUrl = ServerHost.url(custHeadPicUrl);
        deviceSslUrl = ServerHost.url(deviceSslUrl);
        favoriteRootUrl = ServerHost.url(favoriteRootUrl);
        onlineOrderUrl = ServerHost.url(onlineOrderUrl);
        qrCodeUrl = ServerHost.url(qrCodeUrl);
        // Host names and the dotted domain go through ServerHost.host, not url, because they have
        // no scheme.
        ottPsHost = ServerHost.host(ottPsHost);
        psHostSit = ServerHost.host(psHostSit);
        currentDomain = ServerHost.host(currentDomain);
        // Must follow the mapping on the line above, so the cookie domain field equals the mapped
        // currentDomain.
        cnSuningDomainUrl = currentDomain;
    }
}
