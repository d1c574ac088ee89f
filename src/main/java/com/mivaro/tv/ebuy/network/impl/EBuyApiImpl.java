/*
 * Implements the EBuyApi contract as a thin HTTP client. Each method packs its arguments into form
 * pairs, a URL path or a Gson-serialized JSON body, and sends it through the single Caller
 * instance. The reply text is then mapped back into a model class with Gson or org.json. Base URLs
 * come from NetworkConfig, while per-request values such as the token key, city code, device id
 * and odin are read from the application singleton and PersistentData each time a request is
 * built. Every request shares the Caller's cookie store, which the constructor seeds through
 * setCookie with the remember-me, TGC and device-session cookies. Most network and parse failures
 * propagate as exceptions; only the two logistics lookups catch parse errors and return null
 * instead.
 */
package com.mivaro.tv.ebuy.network.impl;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.AccountResult;
import com.mivaro.tv.ebuy.cart_model.AddCartBean;
import com.mivaro.tv.ebuy.cart_model.AddCartResult;
import com.mivaro.tv.ebuy.cart_model.AddNewCouponBean;
import com.mivaro.tv.ebuy.cart_model.AlterCartCityBean;
import com.mivaro.tv.ebuy.cart_model.AlterCartCityResult;
import com.mivaro.tv.ebuy.cart_model.Cart1UpadteCartPO;
import com.mivaro.tv.ebuy.cart_model.Cart2DisplayResponse;
import com.mivaro.tv.ebuy.cart_model.CombineCartBean;
import com.mivaro.tv.ebuy.cart_model.CombineResult;
import com.mivaro.tv.ebuy.cart_model.CouponSaveResponse;
import com.mivaro.tv.ebuy.cart_model.GoAccountBean;
import com.mivaro.tv.ebuy.cart_model.HeadAndCart2No;
import com.mivaro.tv.ebuy.cart_model.ImmediateBuyBean;
import com.mivaro.tv.ebuy.cart_model.QueryAddressList;
import com.mivaro.tv.ebuy.cart_model.QueryCartBean;
import com.mivaro.tv.ebuy.cart_model.QueryCartResult;
import com.mivaro.tv.ebuy.cart_model.QueryCouponListReqBean;
import com.mivaro.tv.ebuy.cart_model.QueryCouponListResponse;
import com.mivaro.tv.ebuy.cart_model.QueryDeliveryResponseBean;
import com.mivaro.tv.ebuy.cart_model.QueryPayTypeResponse;
import com.mivaro.tv.ebuy.cart_model.RecDeliveryInfoBean;
import com.mivaro.tv.ebuy.cart_model.RecDeliveryInfo_Response;
import com.mivaro.tv.ebuy.cart_model.RecInvoiceInfoBean;
import com.mivaro.tv.ebuy.cart_model.RecPayTypeBean;
import com.mivaro.tv.ebuy.cart_model.RecPayTypeResponse;
import com.mivaro.tv.ebuy.cart_model.RecPhoneReqBean;
import com.mivaro.tv.ebuy.cart_model.SaveCouponReqBean;
import com.mivaro.tv.ebuy.cart_model.SubmitOrderResponse;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.model.AchievementOuput;
import com.mivaro.tv.ebuy.model.AddFavoriteResult;
import com.mivaro.tv.ebuy.model.AdviceArgs;
import com.mivaro.tv.ebuy.model.AdviceBean;
import com.mivaro.tv.ebuy.model.AssociativeWordList;
import com.mivaro.tv.ebuy.model.BigfavorBean;
import com.mivaro.tv.ebuy.model.BigfavorCateg;
import com.mivaro.tv.ebuy.model.BigfavorCategList;
import com.mivaro.tv.ebuy.model.BigfavorGoodResult;
import com.mivaro.tv.ebuy.model.BigfavorResult;
import com.mivaro.tv.ebuy.model.BindBean;
import com.mivaro.tv.ebuy.model.BindBeanResult;
import com.mivaro.tv.ebuy.model.CPAReturnBean;
import com.mivaro.tv.ebuy.model.CShopLogistics;
import com.mivaro.tv.ebuy.model.CategoryList;
import com.mivaro.tv.ebuy.model.CheckCollectionResult;
import com.mivaro.tv.ebuy.model.CheckTimeResult;
import com.mivaro.tv.ebuy.model.CityList;
import com.mivaro.tv.ebuy.model.CommodityReviews;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListReq;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.model.CouponBean;
import com.mivaro.tv.ebuy.model.Cshoplogistic;
import com.mivaro.tv.ebuy.model.DelStoresResult;
import com.mivaro.tv.ebuy.model.DistrictList;
import com.mivaro.tv.ebuy.model.FreeCoupon;
import com.mivaro.tv.ebuy.model.FreeCouponGetResult;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfoResult;
import com.mivaro.tv.ebuy.model.HeadPortrait;
import com.mivaro.tv.ebuy.model.HomeUrlBean;
import com.mivaro.tv.ebuy.model.HotSearchList;
import com.mivaro.tv.ebuy.model.LaunchPic;
import com.mivaro.tv.ebuy.model.LocationInfo;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.model.LogoffResult;
import com.mivaro.tv.ebuy.model.LotteryResult;
import com.mivaro.tv.ebuy.model.MyCollectList;
import com.mivaro.tv.ebuy.model.NewOrderDetailRes;
import com.mivaro.tv.ebuy.model.NewOrderRes;
import com.mivaro.tv.ebuy.model.OrderAccountBean;
import com.mivaro.tv.ebuy.model.OrderArgs;
import com.mivaro.tv.ebuy.model.OrderCancelResult;
import com.mivaro.tv.ebuy.model.OrderDetailBean;
import com.mivaro.tv.ebuy.model.OrderLogistic;
import com.mivaro.tv.ebuy.model.OrderLogistics;
import com.mivaro.tv.ebuy.model.OrderResult;
import com.mivaro.tv.ebuy.model.PPTVCheckDeviceResult;
import com.mivaro.tv.ebuy.model.PPTVCouponResult;
import com.mivaro.tv.ebuy.model.PayStatusRes;
import com.mivaro.tv.ebuy.model.PaySubmitResult;
import com.mivaro.tv.ebuy.model.PdsDetailReq;
import com.mivaro.tv.ebuy.model.PdsRightItems;
import com.mivaro.tv.ebuy.model.PhoneSaleResult;
import com.mivaro.tv.ebuy.model.PhoneShoppingOrderBean;
import com.mivaro.tv.ebuy.model.PhoneShoppingPostResult;
import com.mivaro.tv.ebuy.model.PromotionInfoBean;
import com.mivaro.tv.ebuy.model.ProvinceList;
import com.mivaro.tv.ebuy.model.QuickSubmitOrderReq;
import com.mivaro.tv.ebuy.model.QuickSubmitOrderRes;
import com.mivaro.tv.ebuy.model.Rank;
import com.mivaro.tv.ebuy.model.RegisterResultNew;
import com.mivaro.tv.ebuy.model.ReviewCountRes;
import com.mivaro.tv.ebuy.model.SearchList;
import com.mivaro.tv.ebuy.model.ShopReviewReq;
import com.mivaro.tv.ebuy.model.StoreCode;
import com.mivaro.tv.ebuy.model.StoreInfoList;
import com.mivaro.tv.ebuy.model.StoreReviewList;
import com.mivaro.tv.ebuy.model.StoresResult;
import com.mivaro.tv.ebuy.network.EBuyApi;
import com.mivaro.tv.ebuy.network.NetworkConfig;
import com.mivaro.tv.ebuy.network.util.Caller;
import com.mivaro.tv.ebuy.util.AesUtils;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.OdinManager;
import com.mivaro.tv.ebuy.util.SNEncryptionUtil;
import com.mivaro.tv.ebuy.util.statistics.model.request.ClickGoodsReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.CrashInfoReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.GeneralReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.GoodsDetailReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.LoginModeReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.OrderPayReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.OrderSubmitReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.PictureReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.RegistuserReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.ScanReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.SearchReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.ServerErrorInfoReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.ShoppingCartReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.SystemInfoReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.UpdateReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.AuthBean;
import com.mivaro.tv.ebuy.util.statistics.model.response.AuthResult;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.model.response.UpdateResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from mCaller and the two static cookie values, no state survives between calls. After
 * construction the methods can be called in any order, and each builds its own Gson because none
 * keeps parser configuration between requests.
 */
public class EBuyApiImpl implements EBuyApi {
  /**
   * The one HTTP helper for this instance. Every request and the shared cookie store go through
   * it, so replacing it would drop the seeded login cookies.
   */
  private Caller mCaller;

  /**
   * The field is still null at this point, so construction always creates a Caller and then seeds
   * its cookies. setCookie must come after the Caller exists because it both reads and writes the
   * Caller's cookie store.
   */
  public EBuyApiImpl() {
    if (mCaller == null) {
      mCaller = new Caller();
      setCookie();
    }
  }

  @Override
  public void setCookieStore(CookieStore cookieStore) {
    mCaller.setCookieStore(cookieStore);
  }

  private static final String KEY_TOKEN = "ebuyapptoken";

  /**
   * Static, so the values are shared by all instances. setCookie loads each one from the
   * application only while it is empty, so once set, the first value read is reused by every later
   * EBuyApiImpl.
   */
  private static String idsRemMe = "";
  private static String tgc = "";

  /**
   * Builds the cookie set sent with all later requests. It loads the cached remember-me and TGC
   * values, adds each one that is non-empty as a passport-domain cookie, appends the device
   * session id, then installs the resulting store on the Caller. An empty value only logs and
   * skips its cookie, so calling this before login just installs the device-session cookie.
   */
  public void setCookie() {
    // The value is fetched only while the cache is empty. A value later cleared in the application
    // stays in use here until this field is emptied.
    if (TextUtils.isEmpty(idsRemMe)) {
      idsRemMe = SuningTVEBuyApplication.instance().getIdRemberMe();
    }
    if (TextUtils.isEmpty(tgc)) {
      tgc = SuningTVEBuyApplication.instance().getTgc();
    }
    CookieStore cookieStore = getCookieStore();
    // Falls back to a fresh store when the Caller has none, so the cookies added below always have
    // a store to go into.
    if (cookieStore == null) {
      cookieStore = new BasicCookieStore();
    }
    // A non-empty remember-me value marks the app as logged in before any request is made. The
    // cookie is scoped to the passport domain at the root path, so every passport path receives
    // it.
    if (!TextUtils.isEmpty(idsRemMe)) {
          SuningTVEBuyApplication.instance().setLoginState(true);
      LogUtil.e("idsRemMe is in EBuyApiImpl set cookie");
      BasicClientCookie cookie = new BasicClientCookie("ids_r_me", idsRemMe);
      cookie.setDomain(NetworkConfig.passport_domain);
      cookie.setPath("/");
      cookieStore.addCookie(cookie);
    } else {
        LogUtil.e("idsRemMe is null in setcookie");
    }
      
      // TGC is scoped more narrowly than the remember-me cookie, to the /ids/ path, and version 0
      // selects the original Netscape cookie format.
      if (!TextUtils.isEmpty(tgc)) {
          LogUtil.e("tgc is in EBuyApiImpl set cookie");
          BasicClientCookie cookie = new BasicClientCookie("TGC", tgc);
          cookie.setDomain(NetworkConfig.passport_domain);
          cookie.setVersion(0);
          cookie.setPath("/ids/");
          cookieStore.addCookie(cookie);
      } else {
          LogUtil.e("tgc is null in setcookie");
      }

    // The device session id is added last, after the login cookies. The store returned by the
    // helper, not the local one, is the store that gets installed.
    cookieStore = FunctionUtils.setDeviceSessionIdToCookie(cookieStore);

    // Writing the store back matters when a new BasicCookieStore was created above; without this
    // step the Caller would keep having no store.
    setCookieStore(cookieStore);
  }

  @Override
  public CookieStore getCookieStore() {
    return mCaller.getCookieStore();
  }

  /**
   * 添加数据统计 获取授权
   */
  @Override
  public AuthBean getAuthCode(GeneralReq generalBean) throws Exception {
    Gson gson = new Gson();
    // Every statistics method follows this shape: serialize the request bean with Gson, post it as
    // JSON to a statistics base URL with an action name, and parse the reply. Gson returns null
    // for a null or empty body, so callers may get null rather than an exception.
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "getauthcode", gson.toJson(generalBean));
    return gson.fromJson(result, AuthBean.class);
  }

  /**
   * 添加数据统计 进入频道的统计
   */
  @Override
  public GeneralResult sendPageView(ScanReq scanBean) throws Exception {
    Gson gson = new Gson();
    // Page views go to the bi statistics endpoint, as do system info, search words, clicks, cart,
    // goods detail, registration and login reports.
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "postpageview", gson.toJson(scanBean));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 终端网络环境 上报
   */
  @Override
  public GeneralResult getSystemInfo(SystemInfoReq sysBean) throws Exception {
    Gson gson = new Gson();
    // The action name is postsysinfo even though the method is named as a getter; the reply is
    // parsed into the generic GeneralResult.
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "postsysinfo", gson.toJson(sysBean));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 搜索关键字 上报
   */
  @Override
  public GeneralResult getSearchInfo(SearchReq searchReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "postsearchwords", gson.toJson(searchReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 点击商品上报
   */
  @Override
  public GeneralResult sendGoodsToServer(ClickGoodsReq goodsReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "postclickgoods", gson.toJson(goodsReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 购物车上报
   */
  @Override
  public GeneralResult addShoppingCart(ShoppingCartReq shoppingCartReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "addtocart", gson.toJson(shoppingCartReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 商品详情上报
   */
  @Override
  public GeneralResult getViewGoodsInfo(GoodsDetailReq goodsDetailReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "goodsdetail", gson.toJson(goodsDetailReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 首次注册上报
   */
  @Override
  public GeneralResult postRegistuserInfo(RegistuserReq registuserReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "registuser", gson.toJson(registuserReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 登录模式上报
   */
  @Override
  public GeneralResult postLoginMode(LoginModeReq loginModeReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_bi, "postlogin", gson.toJson(loginModeReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 订单上报
   */
  @Override
  public GeneralResult postOrderSubmitInfo(OrderSubmitReq orderReq) throws Exception {
    Gson gson = new Gson();
    // Order, payment, download-log and version calls use statisticsUrl_web rather than
    // statisticsUrl_bi.
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_web, "submitorder", gson.toJson(orderReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 支付上报
   */
  @Override
  public GeneralResult postOrderPayInfo(OrderPayReq payReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_web, "submitpay", gson.toJson(payReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 版本升级
   */
  @Override
  public GeneralResult postDownloadInfo(UpdateReq updateReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_web, "postdownloadlog", gson.toJson(updateReq));
    return gson.fromJson(result, GeneralResult.class);
  }

  /**
   * 添加数据统计 获取版本升级的返回参数
   */
  @Override
  public UpdateResult getUpdateInfo(UpdateReq updateReq) throws Exception {
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_web, "getversion", gson.toJson(updateReq));
    // Shares the UpdateReq type with postDownloadInfo but parses the reply into UpdateResult,
    // which carries the version data, instead of GeneralResult.
    return gson.fromJson(result, UpdateResult.class);
  }

  /**
   * 添加数据统计 终端上报crash异常bi
   */
  @Override
  public void postCrashInfo(CrashInfoReq crashInfoReq) throws Exception {
    Gson gson = new Gson();
    // The reply is discarded; only a thrown exception tells the caller that the crash report
    // failed.
    mCaller.postJson(NetworkConfig.statisticsUrl_bi, "clientSysError", gson.toJson(crashInfoReq));
  }

  /**
   * 添加数据统计 终端上报server异常bi
   */
  @Override
  public void postServerErrorInfo(ServerErrorInfoReq serverErrorInfoReq) throws Exception {
    Gson gson = new Gson();
    // Uses postJsonSimple instead of postJson and, like postCrashInfo, ignores any reply.
    mCaller.postJsonSimple(NetworkConfig.statisticsUrl_bi, "interror", gson.toJson(serverErrorInfoReq));
  }

  @Override
  public CategoryList getCategoryList(String parentid) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("parentid", parentid));
    // The token key is read when the request is built, so a token refreshed after login is picked
    // up by the next call without rebuilding this object.
    nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));

    // Sent as an uncached GET with parentid and tokenKey as query pairs and queryCategoryList.htm
    // as the action.
    String result = mCaller.getWithoutCache(NetworkConfig.index_pic_url, nameValuePairs, "queryCategoryList.htm");
    Gson gson = new Gson();
    return gson.fromJson(result, CategoryList.class);

  }

  @Override
  public SearchList getSearchList(String keyword, String ci, int pageIndex, int pageSize, String st, String cf,
                                  String ct) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // Most search fields are fixed constants. Only keyword, ci, page index (cp), page size (ps),
    // st, cf and ct come from the caller; for example page 2 with 20 per page sends cp=2 and
    // ps=20.
    nameValuePairs.add(new BasicNameValuePair("set", "5"));
    nameValuePairs.add(new BasicNameValuePair("iv", "1"));
    nameValuePairs.add(new BasicNameValuePair("keyword", keyword));
    // The city comes from PersistentData rather than a parameter, so results follow the city
    // stored on the device.
    nameValuePairs.add(new BasicNameValuePair("cityId", PersistentData.getPersistentData().getCityCode()));
    nameValuePairs.add(new BasicNameValuePair("ci", ci));
    nameValuePairs.add(new BasicNameValuePair("cp", String.valueOf(pageIndex)));
    nameValuePairs.add(new BasicNameValuePair("ps", String.valueOf(pageSize)));
    nameValuePairs.add(new BasicNameValuePair("st", st));
    nameValuePairs.add(new BasicNameValuePair("cf", cf));
    nameValuePairs.add(new BasicNameValuePair("bi", ""));
    nameValuePairs.add(new BasicNameValuePair("ct", ct));
    nameValuePairs.add(new BasicNameValuePair("ctp", "-1"));
    nameValuePairs.add(new BasicNameValuePair("yuyue", "-1"));
    nameValuePairs.add(new BasicNameValuePair("istongma", "1"));
    nameValuePairs.add(new BasicNameValuePair("channelId", ""));
    nameValuePairs.add(new BasicNameValuePair("n", "2"));
    nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));

    // Unlike most query methods here, search posts its pairs as a form to search/getPostResult.do.
    String result = mCaller.post(NetworkConfig.mySearchUrl, nameValuePairs, "search/getPostResult.do");
    Gson gson = new Gson();
    return gson.fromJson(result, SearchList.class);
  }

  /**
   * 关联搜素
   */
  @Override
  public AssociativeWordList getAssociativeWordList(String keyword) throws Exception {
    // The keyword is concatenated into the path without URL-encoding in this method; keyword tv
    // gives associate/tv--.json.
    String result = mCaller.getWithoutCache(NetworkConfig.dsSearchUrl, "associate/" + keyword + "--.json");
    Gson gson = new Gson();
    return gson.fromJson(result, AssociativeWordList.class);
  }

  /**
   * 热门搜索
   */
  @Override
  public HotSearchList getHotSearchList() throws Exception {
    // Same path family as the associative-word lookup, with 0 in place of a keyword.
    String result = mCaller.getWithoutCache(NetworkConfig.dsSearchUrl, "hotkeywords/0--.json");
    Gson gson = new Gson();
    return gson.fromJson(result, HotSearchList.class);
  }

  /**
   * 该方法来源于网络，用于获取所有的省份
   */
  @Override
  public ProvinceList getProvinceList() throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // The full path is already in the base URL and the action is empty. The pair list is empty but
    // still passed, which selects the overload that takes pairs.
    String result = mCaller.getWithoutCache(NetworkConfig.shop_cart_url + "csc/address/getProvinceList.htm",
        nameValuePairs, "");
    Gson gson = new Gson();
    return gson.fromJson(result, ProvinceList.class);
  }

  /**
   * 该方法来源于网络，用于获取一个省份内的所有城市
   */
  @Override
  public CityList getCityList(String b2cProvinceCode) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // b2cProvinceCode is the only query pair; the reply is parsed into CityList.
    nameValuePairs.add(new BasicNameValuePair("b2cProvinceCode", b2cProvinceCode));
    String result = mCaller.getWithoutCache(NetworkConfig.shop_cart_url + "csc/address/getCityList.htm", nameValuePairs,
        "");
    Gson gson = new Gson();
    return gson.fromJson(result, CityList.class);
  }

  /**
   * 该方法来源于网络，用于获取一个城市内的所有地区
   */
  @Override
  public DistrictList getDistrictList(String b2cCityCode) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // b2cCityCode is the only query pair; the reply is parsed into DistrictList.
    nameValuePairs.add(new BasicNameValuePair("b2cCityCode", b2cCityCode));
    String result = mCaller.getWithoutCache(NetworkConfig.shop_cart_url + "csc/address/getDistrictList.htm",
        nameValuePairs, "");
    Gson gson = new Gson();
    return gson.fromJson(result, DistrictList.class);
  }

  @Override
  public PaySubmitResult payBySDKNew(String orderId) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // The store, catalog, language, policy and SDK flags are fixed values; only orderId changes
    // between calls.
    nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
    nameValuePairs.add(new BasicNameValuePair("catalogId", "10051"));
    nameValuePairs.add(new BasicNameValuePair("langId", "-7"));
    nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
    nameValuePairs.add(new BasicNameValuePair("policyId", "11613"));
    nameValuePairs.add(new BasicNameValuePair("subpolicyid", "20001"));
    nameValuePairs.add(new BasicNameValuePair("sdkFlag", "13"));
    nameValuePairs.add(new BasicNameValuePair("supportEppPayV2", "1"));
    nameValuePairs.add(new BasicNameValuePair("newSdkFlag", "1"));
    // paymentChannel joins three fixed fields with the app version and distribution channel,
    // separated by pipes. Version 3.2.0 on channel abc gives MOBILE|05|01|3.2.0|abc.
    nameValuePairs.add(new BasicNameValuePair("paymentChannel", "MOBILE|05|01" + "|" + FunctionUtils.getVersionName()
        + "|" + SuningTVEBuyApplication.instance().getAppChannel()));
    // Sent as an uncached GET with an empty action, because the full confirm-payment URL is in
    // NetworkConfig.
    String result = mCaller.getWithoutCache(NetworkConfig.ebuyConfirmPaymentUrl, nameValuePairs, "");
    Gson gson = new Gson();
    return gson.fromJson(result, PaySubmitResult.class);
  }

  @Override
  public LoginNewBaseResult loginPassPort(String mLogonId, String mPassword, String mVerifyCode, String mUUID)
      throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("jsonViewType", "true"));
    nvps.add(new BasicNameValuePair("username", mLogonId));
    nvps.add(new BasicNameValuePair("password", mPassword));
    nvps.add(new BasicNameValuePair("rememberMe", "true"));
    // An empty or null verify code is normalised to an empty string and no sceneId is added. A
    // non-empty code adds sceneId=logonImg before verifyCode, so the image-code scene is declared
    // only when a code is actually sent.
    if (TextUtils.isEmpty(mVerifyCode)) {
      mVerifyCode = "";
    } else {
      nvps.add(new BasicNameValuePair("sceneId", "logonImg"));
    }
    nvps.add(new BasicNameValuePair("verifyCode", mVerifyCode));
    nvps.add(new BasicNameValuePair("uuid", mUUID));
    nvps.add(new BasicNameValuePair("loginTheme", "ott_app"));

    // The auth host in the service parameter is chosen by substring match on login_url. The pre
    // and sit passport hosts each map to their matching auth host, and anything else falls through
    // to the default auth host.
    StringBuilder service = new StringBuilder();
    if (NetworkConfig.login_url.contains("passportpre.cnsuning.com")) {
      service.append("https://aqpre.cnsuning.com/asc/auth?targetUrl=");
    } else if (NetworkConfig.login_url.contains("passportsit.cnsuning.com")) {
      service.append("https://aqsit.cnsuning.com/asc/auth?targetUrl=");
    } else {
      service.append("https://aq.mivaro.com/asc/auth?targetUrl=");
    }
    // The target is the member base-info API under myApiHome. It is URL-encoded in full so its own
    // slashes and colons stay inside the targetUrl query value.
    StringBuilder params = new StringBuilder(NetworkConfig.myApiHome + "api/member/queryMemberBaseInfo.do");
    service.append(URLEncoder.encode(params.toString()));
    nvps.add(new BasicNameValuePair("service", service.toString()));
    // Posted as a form to login_url with no action path; the reply is parsed into
    // LoginNewBaseResult.
    String result = mCaller.post(NetworkConfig.login_url, nvps, "");
    Gson gson = new Gson();
    return gson.fromJson(result, LoginNewBaseResult.class);
  }

  @Override
  public LogoffResult logoffPassport() throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // jsonViewType=true is the only field sent; the method passes no account identifier of its
    // own.
    nameValuePairs.add(new BasicNameValuePair("jsonViewType", String.valueOf(true)));
    String result = mCaller.post(NetworkConfig.logout_url, nameValuePairs, "");
    Gson gson = new Gson();
    return gson.fromJson(result, LogoffResult.class);
  }

  @Override
  public OrderResult getOrderList(String selectTime, String status, int page, int pageSize) throws Exception {
	  List<NameValuePair> nameValuePairs;
	  nameValuePairs = new ArrayList<NameValuePair>();
	  // Builds the same request as the three-argument overload below; the two differ only in the
	  // class the reply is parsed into, OrderResult here and NewOrderRes there.
	  nameValuePairs.add(new BasicNameValuePair("status", status));
	  nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
	  nameValuePairs.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
	  nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));


	  // Status and paging are passed through as given; page and pageSize are sent as decimal text.
	  String result = mCaller.getWithoutCache(NetworkConfig.orderListUrl, nameValuePairs, "queryOrderList.do");
	  Gson gson = new Gson();
	  return gson.fromJson(result, OrderResult.class);
  }

  @Override
  public NewOrderRes getOrderList(String status, int page, int pageSize) throws Exception {
    List<NameValuePair> nameValuePairs;
    nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("status", status));
    nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
    nameValuePairs.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
    nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));

    String result = mCaller.getWithoutCache(NetworkConfig.orderListUrl, nameValuePairs, "queryOrderList.do");
    Gson gson = new Gson();
    return gson.fromJson(result, NewOrderRes.class);
  }

  @Override
  public NewOrderDetailRes getOrderDetail(String orderId, String supplierCode) throws Exception {
    List<NameValuePair> nameValuePairs;
    nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
    // The supplier code is sent under the field name vendorCode.
    nameValuePairs.add(new BasicNameValuePair("vendorCode", supplierCode));
    nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));

    String result = mCaller.getWithoutCache(NetworkConfig.orderListUrl, nameValuePairs, "queryOrderDetail.do");
    Gson gson = new Gson();
    return gson.fromJson(result, NewOrderDetailRes.class);
  }

  /**
   * 获取订单详情的接口
   */
  @Override
  public OrderDetailBean getNewOrderDetail(String orderId, List<String> supplierCode) throws Exception {

    OrderArgs orderArgs = new OrderArgs();
    // Built as a JSON body rather than query pairs because supplierCode is a list. storeId is
    // fixed and packageFlag is sent empty.
    orderArgs.setStoreId("10052");
    orderArgs.setOrderId(orderId);
    orderArgs.setPackageFlag("");
    orderArgs.setSupplierCode(supplierCode);
    orderArgs.setTokenKey(SuningTVEBuyApplication.instance().getTokenKey());
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.orderListUrl, "orderDetail.do", gson.toJson(orderArgs));
    return gson.fromJson(result, OrderDetailBean.class);
  }

  @Override
  public List<OrderLogistics> getOrderLogistics(String orderId, String orderItemId) throws Exception {
    OrderLogistic order = new OrderLogistic();
    order.setOrderId(orderId);
    order.setOrderItemId(orderItemId);
    order.setTokenKey(SuningTVEBuyApplication.instance().getTokenKey());
    Gson gson_cookie = new Gson();
    // The Caller's entire cookie store is serialized with Gson and embedded in the body, so the
    // web statistics service receives the session cookies as a JSON string field.
    String cookie = gson_cookie.toJson(mCaller.getCookieStore());
    order.setCookieStore(cookie);
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_web, "getselflogistics", gson.toJson(order));
    // The reply is parsed by hand instead of with a model class. Any JSON error, including a
    // missing distributionServiceDetailInfoList, is caught and logged, and the method then returns
    // null. A failure in postJson itself still propagates.
    if (result != null) {
      try {
        JSONObject jb = new JSONObject(result);
        Gson myGson = new Gson();
        JSONArray ja = jb.getJSONArray("distributionServiceDetailInfoList");
        // Only the first distribution entry is read. Its deliveryItemList is read as a string and
        // parsed into a list through a TypeToken, because a generic list type cannot be given as a
        // class literal.
        if (ja.length() > 0) {
          jb = new JSONObject(ja.get(0).toString());
          return myGson.fromJson(jb.getString("deliveryItemList"),
              new TypeToken<ArrayList<OrderLogistics>>() {
              }.getType());
        }
      } catch (Exception e) {
        LogUtil.e("getOrderLogistics", e.toString());
      }
    }
    // Null is returned for a null reply, an empty distribution list, or any parse error, so
    // callers must treat null as no logistics data.
    return null;
  }

  @Override
  public CShopLogistics getChCShopLogistics(String orderId, String cshopVendorCode) throws Exception {
    Cshoplogistic cshoplogistic = new Cshoplogistic();
    cshoplogistic.setOrderId(orderId);
    cshoplogistic.setCshopVendorCode(cshopVendorCode);
    cshoplogistic.setTokenKey(SuningTVEBuyApplication.instance().getTokenKey());
    Gson gson_cookie = new Gson();
    // Uses the same cookie-store embedding as getOrderLogistics, with the vendor code of the shop
    // in place of an order item id.
    String cookie = gson_cookie.toJson(mCaller.getCookieStore());
    cshoplogistic.setCookieStore(cookie);
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.statisticsUrl_web, "getcshoplogistics", gson.toJson(cshoplogistic));
    if (result != null) {
      try {
        JSONObject jb = new JSONObject(result);
        Gson myGson = new Gson();
        JSONArray ja = jb.getJSONArray("distributionServiceDetailInfoList");
        // Here the first distribution entry itself becomes the result, not a nested list; an empty
        // array or parse error falls through to null.
        if (ja.length() > 0) {
          return myGson.fromJson(ja.get(0).toString(), new TypeToken<CShopLogistics>() {
          }.getType());
        }
      } catch (Exception e) {
        LogUtil.e("getChCShopLogistics", e.toString());
      }
    }
    return null;
  }

  @Override
  public String getProductDescView(String partNumber, String shopCode) throws Exception {
    // The part number and shop code are joined into the path. Part P1 and shop S1 give
    // jsonp/otherSys/getDescription-P1-S1-0-.htm.
    String result = mCaller.getWithoutCache(
        NetworkConfig.StoreCode_URL + "jsonp/otherSys/getDescription-" + partNumber + "-" + shopCode + "-0-" + ".htm",
        "");
    // Strips the JSONP-style wrapper by plain text replacement, then removes every backslash. A
    // reply ("a\"b") becomes a"b. Null or empty replies are returned unchanged.
    if (!TextUtils.isEmpty(result)) {
      result = result.replace("(\"", "");
      result = result.replace("\")", "");
      result = result.replace("\\", "");
    }
    return result;
  }

  @Override
  public ReviewCountRes getReviewCounts(String cmmdtyType, String cmmdtyValue, String shopId) throws Exception {
    // Commodity type, value and shop id are joined with dashes, followed by a fixed run of empty
    // segments and an empty callback parameter.
    String result = mCaller.getWithoutCache(
        NetworkConfig.evaluateUrl + "ajax/review_satisfy/" + cmmdtyType + "-" + cmmdtyValue + "-" + shopId + "-----"
            + ".htm?callback=", "");
    // Every opening and closing parenthesis is removed, not just the outer pair, so ({"n":1})
    // becomes {"n":1} before Gson parses it.
    if (!TextUtils.isEmpty(result)) {
      result = result.replace("(", "");
      result = result.replace(")", "");
    }
    Gson gson = new Gson();
    return gson.fromJson(result, ReviewCountRes.class);
  }

  @Override
  public CommodityReviews getProductEvalView(String cmmdtyType, String cmmdtyValue, String shopId, String currentPage,
                                             String pageSize) throws Exception {
    // Path layout is type-value-shop-total-page-default-size followed by empty segments. Page 1
    // with size 10 gives ...-total-1-default-10-----.htm.
    String result = mCaller.getWithoutCache(NetworkConfig.evaluateUrl + "ajax/review_lists/" + cmmdtyType + "-"
        + cmmdtyValue + "-" + shopId + "-total-" + currentPage + "-default-" + pageSize + "-----.htm?callback=", "");
    if (!TextUtils.isEmpty(result)) {
      result = result.replace("(", "");
      result = result.replace(")", "");
    }
    Gson gson = new Gson();
    return gson.fromJson(result, CommodityReviews.class);
  }

  @Override
  public AddFavoriteResult add2Favorite(String partnumber, String shopId) throws Exception {
    // Channel, entrance, product type and shop type are fixed values; only the part number and
    // shop id vary. The pairs are posted as a form.
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("partnumber", partnumber));
    nvps.add(new BasicNameValuePair("channel", "2"));
    nvps.add(new BasicNameValuePair("shopId", shopId));
    nvps.add(new BasicNameValuePair("entrance", "OTT"));
    nvps.add(new BasicNameValuePair("pdType", "0"));
    nvps.add(new BasicNameValuePair("shoptType", "N"));
    String result = mCaller.post(NetworkConfig.ebuyCollectionUrl + "favorite/ajax/addProductFavorite.do", nvps, "");
    Gson gson = new Gson();
    return gson.fromJson(result, AddFavoriteResult.class);
  }

  @Override
  public String deleteCollect(String partnumber, String shopId) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("partnumber", partnumber));
    nameValuePairs.add(new BasicNameValuePair("shopId", shopId));
    // The item key is appended straight to the URL as partnumber_shopId; P1 and S1 give
    // ...globalDelProductFavorite=P1_S1.
    String result = mCaller.getWithoutCache(
        NetworkConfig.ebuyCollectionUrl + "ajax/removeProductFavorite.do?globalDelProductFavorite=",
        partnumber + "_" + shopId);
    // JSONObject throws on a null or non-JSON reply. optString returns an empty string when
    // returnCode is absent, so callers compare against the code value and not null.
    JSONObject joResult = new JSONObject(result);
    return joResult.optString("returnCode");
  }

  @Override
  public CheckCollectionResult checkGoodsIsCollection(String partnumber, String shopId) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    list.add(new BasicNameValuePair("partnumber", partnumber));
    list.add(new BasicNameValuePair("shopId", shopId));
    // Partnumber and shopId are sent as query pairs on an uncached GET; the reply tells whether
    // the item is already favourited.
    String result = mCaller.getWithoutCache(NetworkConfig.ebuyCollectionUrl + "favorite/ajax/checkProductFavorited.do",
        list, "");
    Gson gson = new Gson();
    return gson.fromJson(result, CheckCollectionResult.class);
  }

  @Override
  public MyCollectList getCollect(String storeId, String pageNumber, String listsize, String supportCshop)
      throws Exception {
    // Paging values are passed through as strings. needPrice=1 is fixed so the list comes back
    // with prices.
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("currentPage", pageNumber));
    nameValuePairs.add(new BasicNameValuePair("pageSize", listsize));
    nameValuePairs.add(new BasicNameValuePair("needPrice", "1"));
    nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));
    String result = mCaller.post(NetworkConfig.collectNumUrl, nameValuePairs, "finds.do");
    Gson gson = new Gson();
    return gson.fromJson(result, MyCollectList.class);
  }

  @Override
  public OrderCancelResult orderCancelPayed(String orderId) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
    // orderId is the only query pair; the full cancelOrder.do path is built from orderUrl.
    String result = mCaller.getWithoutCache(NetworkConfig.orderUrl + "cancelOrder.do", nameValuePairs, "");
    Gson gson = new Gson();
    return gson.fromJson(result, OrderCancelResult.class);
  }

  @Override
  public String getLoginUuidGenerate(boolean isImage) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // The boolean is sent as the text true or false. The raw reply string is returned unparsed, so
    // the caller extracts the uuid.
    nameValuePairs.add(new BasicNameValuePair("image", String.valueOf(isImage)));
    return mCaller.getWithoutCache(NetworkConfig.two_code_url, nameValuePairs, "qrLoginUuidGenerate");
  }

  @Override
  public String getLoginStateChage(String uuid) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
    // Returns the raw probe reply for the given uuid, leaving interpretation of the login state to
    // the caller.
    return mCaller.getWithoutCache(NetworkConfig.two_code_url, nameValuePairs, "qrLoginStateProbe");
  }

  // 首页URL
  @Override
  public String getHomePictureToString(PictureReq req) throws Exception {
    Gson gson = new Gson();
    // Returns the raw JSON text of the home page data without parsing it into a model.
    return mCaller.postJson(NetworkConfig.statisticsUrl_web, "getindex", gson.toJson(req));
  }

  @Override
  public HeadPortrait getHeadPortrait(String custNum) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("custNum", custNum));
    nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));
    // custNum and tokenKey are sent as query pairs to getHeadPortrait.do.
    String result = mCaller.getWithoutCache(NetworkConfig.head_portrait_url, nameValuePairs, "getHeadPortrait.do");
    Gson gson = new Gson();
    return gson.fromJson(result, HeadPortrait.class);
  }


  @Override
  public Rank getRank(String custNum) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("custNum", custNum));
    nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));
    // Same pairs as the head-portrait call, but posted as a form to level.do.
    String result = mCaller.post(NetworkConfig.rankUrl, nameValuePairs, "level.do");
    Gson gson = new Gson();
    return gson.fromJson(result, Rank.class);
  }

  @Override
  public LoginNewBaseResult qrLoginPassPort(String mUUID) throws Exception {
    // Sends no username or password; the uuid alone is the credential. Otherwise it mirrors
    // loginPassPort, except for the auth hosts chosen below.
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("jsonViewType", "true"));
    nvps.add(new BasicNameValuePair("uuid", mUUID));
    nvps.add(new BasicNameValuePair("loginTheme", "ott_app"));

    StringBuilder service = new StringBuilder();
    // The same substring match on login_url as loginPassPort, but each branch selects a
    // member-store auth host instead of the auth host used by password login.
    if (NetworkConfig.login_url.contains("passportpre.cnsuning.com")) {
      service.append("http://memberpre.cnsuning.com/webapp/wcs/stores/auth?targetUrl=");
    } else if (NetworkConfig.login_url.contains("passportsit.cnsuning.com")) {
      service.append("http://membersit.cnsuning.com/webapp/wcs/stores/auth?targetUrl=");
    } else {
      service.append("http://member.mivaro.com/webapp/wcs/stores/auth?targetUrl=");
    }
    StringBuilder params = new StringBuilder(NetworkConfig.myApiHome + "api/member/queryMemberBaseInfo.do");
    service.append(URLEncoder.encode(params.toString()));
    nvps.add(new BasicNameValuePair("service", service.toString()));
    String result = mCaller.post(NetworkConfig.login_url, nvps, "");
    Gson gson = new Gson();
    return gson.fromJson(result, LoginNewBaseResult.class);
  }

  @Override
  public RegisterResultNew getVerifyPhone(String phone) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("phone", phone));
    // Uses getWithCache where almost every other method uses getWithoutCache.
    String result = mCaller.getWithCache(NetworkConfig.verifyphoneunique_url, nameValuePairs, "");
    Gson gson = new Gson();
    return gson.fromJson(result, RegisterResultNew.class);
  }

  @Override
  public RegisterResultNew checkVerifyPhone(String phone, String authCode) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("phone", phone));
    nvps.add(new BasicNameValuePair("authCode", authCode));
    // Also uses the cached GET, sending the phone number and auth code as query pairs.
    String result = mCaller.getWithCache(NetworkConfig.validateauthcode_url, nvps, "");
    Gson gson = new Gson();
    return gson.fromJson(result, RegisterResultNew.class);
  }

  @Override
  public RegisterResultNew registerPhone(String phone, String password, String authCode) throws Exception {
    JSONObject json = new JSONObject();
    json.put("phone", phone);
    json.put("authCode", authCode);
    // Only the password is RSA-encrypted with NetworkConfig.registerKey; phone and authCode go in
    // the JSON body unchanged.
    json.put("password", SNEncryptionUtil.encryptRSA(password, NetworkConfig.registerKey));

    // The action path is empty because register_url is already the full endpoint.
    String result = mCaller.postJson(NetworkConfig.register_url, "", json.toString());
    Gson gosn = new Gson();
    return gosn.fromJson(result, RegisterResultNew.class);
  }

  @Override
  public OrderAccountBean getOrderAccount() throws Exception {
    // Sent with no parameters; the order counts come back for whatever account the request's
    // cookies identify.
    String result = mCaller.getWithoutCache(NetworkConfig.orderUrl + "queryOrderCount.do", "");
    Gson gosn = new Gson();
    return gosn.fromJson(result, OrderAccountBean.class);
  }

  @Override
  public String getLotteryListModel(int pageIndex, int pageSize, boolean isChase) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    list.add(new BasicNameValuePair("json", "1"));
    list.add(new BasicNameValuePair("tp", "0"));
    list.add(new BasicNameValuePair("tr", "0"));
    // The boolean selects flag 11 for chase-number lists and 10 for the rest; it is the only
    // branch in the request.
    if (isChase) {
      list.add(new BasicNameValuePair("flag", "11"));//追号
    } else {
      list.add(new BasicNameValuePair("flag", "10"));//非追号
    }
    // Page index and size are sent as pn and ps; the raw reply string is returned unparsed.
    list.add(new BasicNameValuePair("pn", String.valueOf(pageIndex)));
    list.add(new BasicNameValuePair("ps", String.valueOf(pageSize)));
    return mCaller.getWithoutCache(NetworkConfig.securityUrl, list, "user/queryMobilePbox2_pp.go");
  }

  @Override
  public StoreInfoList getStoreList(String productId, String productCode, String cityCode) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    list.add(new BasicNameValuePair("storeId", "10052"));
    list.add(new BasicNameValuePair("catalogId", "10051"));
    list.add(new BasicNameValuePair("productId", productId));
    list.add(new BasicNameValuePair("productCode", productCode));
    list.add(new BasicNameValuePair("cityCode", cityCode));
    // Uses the static-host variant of the uncached GET, with the snappcslp action and fixed store
    // and catalog ids.
    String result = mCaller.getWithoutCacheByStatic(NetworkConfig.ebuyStaticUrl, list, "snappcslp");
    Gson gson_cookie = new Gson();
    return gson_cookie.fromJson(result, StoreInfoList.class);
  }

  @Override
  public GroupGoodParamInfoResult getGoodGroupAddr(String partNumber, String cityCode) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    list.add(new BasicNameValuePair("partNumber", partNumber));
    list.add(new BasicNameValuePair("cityCode", cityCode));
    // Part number and city code are sent as query pairs with an empty action, since the URL is
    // complete.
    String result = mCaller.getWithoutCache(NetworkConfig.group_buy_product_param_url, list, "");
    Gson gson = new Gson();
    return gson.fromJson(result, GroupGoodParamInfoResult.class);
  }

  @Override
  public LocationInfo getLocationInfo(String province, String city) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("provName", province));
    nameValuePairs.add(new BasicNameValuePair("cityName", city));
    // Province and city names, not codes, are sent; the reply maps them to area codes.
    String result = mCaller.getWithoutCache(NetworkConfig.location_url, nameValuePairs, "getAreaCode.do");
    Gson gson = new Gson();
    return gson.fromJson(result, LocationInfo.class);

  }

  @Override
  public LaunchPic getIndexPic(String channel) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("channel", channel));
    // The channel is the only parameter; the reply describes the launch picture.
    String result = mCaller.getWithoutCache(NetworkConfig.index_pic_url, nameValuePairs, "launchPage.do");
    Gson gson = new Gson();
    return gson.fromJson(result, LaunchPic.class);

  }

  @Override
  public HomeUrlBean getHomePageUrl() throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // Posts an empty form; the endpoint needs no parameters.
    String result = mCaller.post(NetworkConfig.welcome_page_url, nameValuePairs, "");
    Gson gson = new Gson();
    return gson.fromJson(result, HomeUrlBean.class);
  }

  @Override
  public String getEncryptCode(String type) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("type", type));
    // Returns the raw reply for the given type without parsing.
    return mCaller.getWithoutCache(NetworkConfig.authorization_url, nvps, "getEncryptCode.do");
  }

  @Override
  public CheckTimeResult checkTime() throws Exception {
    // Passes null instead of an empty list for the parameters, unlike getProvinceList.
    String result = mCaller.getWithoutCache(NetworkConfig.authorization_url, null, "checkTime.do");
    Gson gson = new Gson();
    return gson.fromJson(result, CheckTimeResult.class);
  }

  @Override
  public AuthResult verifyAuth(GeneralReq reqBean) throws Exception {
    Gson gson = new Gson();
    // The channel rides as a query string inside the action path, while the request bean goes in
    // the JSON body.
    String result = mCaller.postJson(NetworkConfig.authorization_url, "verifyAuth.do?channel=androidtvNew",
        gson.toJson(reqBean));
    return gson.fromJson(result, AuthResult.class);
  }

  @Override
  public AdviceBean getAdvice(int startIndex, int maxCount) throws Exception {
    // Paging arguments are wrapped in AdviceArgs and sent as JSON to findAdviceApp.
    AdviceArgs adviceArgs = new AdviceArgs();
    adviceArgs.setStartIndex(startIndex);
    adviceArgs.setMaxCount(maxCount);
    Gson gson = new Gson();
    String result = mCaller.postJson(NetworkConfig.recommend_url, "findAdviceApp", gson.toJson(adviceArgs));
    return gson.fromJson(result, AdviceBean.class);
  }

  @Override
  public String getVerifyPhoneByOtt(String phone) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("phoneNum", phone));
    // Sends phoneNum as a form field and returns the raw reply text.
    return mCaller.post(NetworkConfig.jsmcc_verify_url, nameValuePairs, "");
  }

  @Override
  public String checkVerifyPhoneByOtt(String phone, String authCode) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("phoneNum", phone));
    nvps.add(new BasicNameValuePair("authCode", authCode));
    // Phone and auth code are posted as form fields; the raw reply is returned for the caller to
    // read.
    return mCaller.post(NetworkConfig.jsmcc_validateauthcode_url, nvps, "");
  }

  @Override
  public String locationMember(String phoneNum) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("phoneNum", phoneNum));
    // Posted to the locationMember.do action on the auto-login host.
    return mCaller.post(NetworkConfig.cmcc_auto_login, nvps, "locationMember.do");
  }

  @Override
  public String cardRegister(String phoneNum, String cardNo, String verifyCode, String password) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // Picks a key index from 0 to 9. The password is AES-encrypted with that keyTable entry, and
    // the index is sent as key_index so the receiver can pick the same key. For example, nextInt
    // returning 3 sends key_index=3 and uses keyTable[3].
    int random = new Random().nextInt(10);
    nvps.add(new BasicNameValuePair("mobile", phoneNum));
    nvps.add(new BasicNameValuePair("cardNo", cardNo));
    nvps.add(new BasicNameValuePair("verifyCode", verifyCode));
    nvps.add(new BasicNameValuePair("password", AesUtils.encrypt(password, AesUtils.keyTable[random])));
    nvps.add(new BasicNameValuePair("key_index", String.valueOf(random)));
    // Unlike newAutoLogin, registration is sent as an uncached GET, and its raw reply is returned.
    return mCaller.getWithoutCache(NetworkConfig.cmcc_auto_login, nvps, "cardRegister.do");
  }

  @Override
  public LoginResult newAutoLogin(String cardNo) throws Exception {
    // Same random key-index scheme as cardRegister, applied to the card number sent as custNum.
    int random = new Random().nextInt(10);
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("custNum", AesUtils.encrypt(cardNo, AesUtils.keyTable[random])));
    nvps.add(new BasicNameValuePair("key_index", String.valueOf(random)));
    String result = mCaller.post(NetworkConfig.cmcc_auto_login, nvps, "newAutoLogin.do");
    Gson gson = new Gson();
    return gson.fromJson(result, LoginResult.class);
  }

  @Override
  public StoreCode getStoreCode() throws Exception {
    // Reads the platform ANDROID_ID as the device identifier, through the application's content
    // resolver.
    String deviceId = Settings.Secure.getString(SuningTVEBuyApplication.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
    // JSON is built by String.format. A null id is formatted as the text null, so the body then
    // reads {"deviceId":"null"}.
    String jsonData = String.format("{\"deviceId\":\"%s\"}", deviceId);
    Log.i("TVdeviceId", deviceId + " " + jsonData);
    String result = mCaller.postJson(NetworkConfig.StoreCode_URL, "virtualShelves/getStoreCodeByDeviceId.htm", jsonData);
    Gson gson = new Gson();
    Log.i("TVdeviceId", String.valueOf(result));
    return gson.fromJson(result, StoreCode.class);
  }

  @Override
  public StoresResult getStoresList(String custNum, String currentPage, String pageSize) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    // tab=all is fixed; customer number and paging come from the caller, and the token key is
    // added last.
    list.add(new BasicNameValuePair("tab", "all"));
    list.add(new BasicNameValuePair("custNum", custNum));
    list.add(new BasicNameValuePair("currentPage", currentPage));
    list.add(new BasicNameValuePair("pageSize", pageSize));
    list.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));
    String result = mCaller.getWithoutCache(NetworkConfig.storesUrl, list, "queryShopFavoriteListInfo.do");
    Gson gson_cookie = new Gson();
    return gson_cookie.fromJson(result, StoresResult.class);
  }

  @Override
  public String qrLoginMobileScan(String uuid) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("uuid", uuid));
    // Posts the uuid to the mobile-scan action and returns the raw reply.
    return mCaller.post(NetworkConfig.two_code_url, nvps, "qrLoginMobileScan");
  }

  @Override
  public String qrLoginMobileAuthorize(String uuid) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("uuid", uuid));
    // Same form as qrLoginMobileScan, sent to the authorize action.
    return mCaller.post(NetworkConfig.two_code_url, nvps, "qrLoginMobileAuthorize");
  }

  @Override
  public DelStoresResult delStores(String shopId, String custNum) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    // Customer number, shop id and token key are sent as query pairs to cancelFavoriteShop.do.
    list.add(new BasicNameValuePair("custNum", custNum));
    list.add(new BasicNameValuePair("shopId", shopId));
    list.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));
    String result = mCaller.getWithoutCache(NetworkConfig.delStoresUrl, list, "cancelFavoriteShop.do");
    Gson gson_cookie = new Gson();
    return gson_cookie.fromJson(result, DelStoresResult.class);
  }

  @Override
  public BigfavorCategList getBigfavorCategory() throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // Channel and column codes are fixed, so this always asks for the same column's preview
    // categories.
    nvps.add(new BasicNameValuePair("chanCode", "TV"));
    nvps.add(new BasicNameValuePair("columnCode", "SPH"));
    String result = mCaller.post(NetworkConfig.bigfavor_ad_url, nvps, "getNextPreviewCateg.htm");
    Gson gosn = new Gson();
    return gosn.fromJson(result, BigfavorCategList.class);
  }

  @Override
  public BigfavorGoodResult getBigfavorGood(String currentPage, String pageSize, String searchDate,
                                            BigfavorCateg bigfavorCateg) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("chanCode", "TV"));
    // bigfavorCateg must be non-null, since its column id and category code are read directly.
    nvps.add(new BasicNameValuePair("columnId", bigfavorCateg.getColumnId()));
    nvps.add(new BasicNameValuePair("categCode", bigfavorCateg.getCategCode()));
    nvps.add(new BasicNameValuePair("currentPage", currentPage));
    nvps.add(new BasicNameValuePair("pageSize", pageSize));
    nvps.add(new BasicNameValuePair("searchDate", searchDate));
    nvps.add(new BasicNameValuePair("attractType", "0"));
    // The city again comes from PersistentData, as in getSearchList.
    nvps.add(new BasicNameValuePair("cityCode", PersistentData.getPersistentData().getCityCode()));
    String result = mCaller.post(NetworkConfig.bigfavor_ad_url, nvps, "getCommPreviewListByPage.htm");
    Gson gosn = new Gson();
    return gosn.fromJson(result, BigfavorGoodResult.class);
  }

  @Override
  public CouponBean getCouponCategory(String cateCode) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("cateCode", cateCode));
    nvps.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));
    // Despite the query-style name, the pairs are posted as a form to the bigfavor host.
    String result = mCaller.post(NetworkConfig.bigfavor_ad_url, nvps, "queryTwoCategByParentCategCode.do");
    Gson gosn = new Gson();
    return gosn.fromJson(result, CouponBean.class);
  }

  @Override
  public BigfavorResult getCouponList(BigfavorBean bean) throws Exception {
    // Sets the token key on the caller's bean before serializing, so the passed object is changed
    // as a side effect.
    bean.setTokenKey(SuningTVEBuyApplication.instance().getTokenKey());
    Gson gosn = new Gson();
    String result = mCaller.postJson(NetworkConfig.bigfavor_ad_url, "getChanGPInfoByCategCode.do", gosn.toJson(bean));
    return gosn.fromJson(result, BigfavorResult.class);
  }

  @Override
  public LotteryResult goToLottery(String orderId) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("orderId", orderId));
    nvps.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.instance().getTokenKey()));
    String result = mCaller.post(NetworkConfig.lottery_url, nvps, "check.do");
    Gson gosn = new Gson();
    return gosn.fromJson(result, LotteryResult.class);
  }

  @Override
  public AddCartResult addShopCart(AddCartBean addCartBean) throws Exception {
    Gson gosn = new Gson();
    // Each cart and checkout call posts a Gson body to shop_cart_url under a csc/ action and
    // parses the reply into the named response class.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cmmdty/add.htm", gosn.toJson(addCartBean));
    return gosn.fromJson(result, AddCartResult.class);
  }

  @Override
  public Cart2DisplayResponse immediateBuy(ImmediateBuyBean buyBean) throws Exception {
    Gson gosn = new Gson();
    // The reply is parsed into Cart2DisplayResponse, not AddCartResult, so immediate purchase
    // returns the cart2 display shape.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cmmdty/immediateBuy.htm",
        gosn.toJson(buyBean));
    return gosn.fromJson(result, Cart2DisplayResponse.class);
  }

  @Override
  public QueryCartResult queryCart(QueryCartBean bean) throws Exception {
    Gson gosn = new Gson();
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart1/cart1Display.htm", gosn.toJson(bean));
    return gosn.fromJson(result, QueryCartResult.class);
  }

  @Override
  public QueryAddressList queryShipAddressList(HeadAndCart2No head) throws Exception {
    Gson gosn = new Gson();
    // HeadAndCart2No is the shared request for the address, delivery, pay-type and submit-order
    // calls.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/queryCustomAddress2.htm",
        gosn.toJson(head));
    return gosn.fromJson(result, QueryAddressList.class);
  }

  @Override
  public QueryDeliveryResponseBean queryDelivery(HeadAndCart2No head) throws Exception {
    Gson gosn = new Gson();
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/queryDelivery.htm", gosn.toJson(head));
    return gosn.fromJson(result, QueryDeliveryResponseBean.class);
  }

  @Override
  public RecDeliveryInfo_Response recDelivery(RecDeliveryInfoBean mBean) throws Exception {
    Gson gosn = new Gson();
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/recDelivery.htm", gosn.toJson(mBean));
    return gosn.fromJson(result, RecDeliveryInfo_Response.class);
  }

  @Override
  public QueryCartResult updateCart(Cart1UpadteCartPO bean) throws Exception {
    Gson gosn = new Gson();
    // Returns the same QueryCartResult shape as queryCart, so the cart can be redrawn from the
    // update reply.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart1/updateCart.htm", gosn.toJson(bean));
    return gosn.fromJson(result, QueryCartResult.class);
  }

  @Override
  public CombineResult combineCart(CombineCartBean bean) throws Exception {
    Gson gosn = new Gson();
    // Posts the combine bean to csc/cart1/merge.htm and parses the reply into CombineResult.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart1/merge.htm", gosn.toJson(bean));
    return gosn.fromJson(result, CombineResult.class);
  }

  @Override
  public AlterCartCityResult alterCartCity(AlterCartCityBean bean) throws Exception {
    Gson gosn = new Gson();
    // Posts the city change to the temporary-cart action and parses AlterCartCityResult.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart1/changeTempCartCity.htm", gosn.toJson(bean));
    return gosn.fromJson(result, AlterCartCityResult.class);
  }

  @Override
  public AccountResult goAccount(GoAccountBean bean) throws Exception {
    Gson gosn = new Gson();

    // Logs the name and domain of every cookie in the shared store before settling; the request
    // itself is not affected.
    List<Cookie> cookies = mCaller.getCookieStore().getCookies();
    for (Cookie cookie : cookies) {
      LogUtil.e("cookie.getName()==>" + cookie.getName());
      LogUtil.e("cookie.getDomain()==>" + cookie.getDomain());
      LogUtil.i("goAccount cookie =====================");
    }

    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart1/settle.htm", gosn.toJson(bean));
    return gosn.fromJson(result, AccountResult.class);
  }

  @Override
  public PhoneShoppingPostResult postPhoneShoppingOrder(PhoneShoppingOrderBean phoneShoppingOrderBean) throws Exception {
    Gson gosn = new Gson();
    // Posted to the phone-shopping host under postmxtelephone.
    String result = mCaller.postJson(NetworkConfig.phone_shopping_url, "postmxtelephone",
        gosn.toJson(phoneShoppingOrderBean));
    return gosn.fromJson(result, PhoneShoppingPostResult.class);
  }

  @Override
  public PhoneSaleResult getPhoneSaleIsShow() throws Exception {
    // No parameters are sent; the reply says whether the phone-sale option is shown.
    String result = mCaller.getWithoutCache(NetworkConfig.phone_sale_is_show_url, null, "getShowOption.do");
    Gson gosn = new Gson();
    return gosn.fromJson(result, PhoneSaleResult.class);
  }

  @Override
  public PromotionInfoBean getPromotionInfo(String cityId, String provinceId, String productNumber, String vendor,
                                            String salePrice, String saleOrg) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // channelId is fixed at 2; the remaining pairs pass the location, product, vendor, price and
    // sales organisation through unchanged.
    nvps.add(new BasicNameValuePair("channelId", "2"));
    nvps.add(new BasicNameValuePair("cityId", cityId));
    nvps.add(new BasicNameValuePair("provinceId", provinceId));
    nvps.add(new BasicNameValuePair("productNumber", productNumber));
    nvps.add(new BasicNameValuePair("vendor", vendor));
    nvps.add(new BasicNameValuePair("salePrice", salePrice));
    nvps.add(new BasicNameValuePair("saleOrg", saleOrg));
    String result = mCaller.getWithoutCache(NetworkConfig.get_promotion_url, nvps, "getDetailPagePromotionInfo.htm");
    Gson gosn = new Gson();
    return gosn.fromJson(result, PromotionInfoBean.class);
  }

  @Override
  public CPAReturnBean getRedpack(String encryptCPAData) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // The data is sent already encrypted by the caller, under the single field data.
    nvps.add(new BasicNameValuePair("data", encryptCPAData));
    String result = mCaller.getWithoutCache(NetworkConfig.cpa_get_redpack_url, nvps, "getRedPack.do");
    Gson gosn = new Gson();
    return gosn.fromJson(result, CPAReturnBean.class);
  }

  @Override
  public PPTVCheckDeviceResult checkDeviceResult(String deviceId) throws Exception {
    // The body is a Gson JsonObject holding only the device id.
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("deviceId", deviceId);
    String result = mCaller.postJson(NetworkConfig.check_pptv_deviceid_url, "checkDeviceIdCoupons.htm",
        jsonObject.toString());
    Gson gosn = new Gson();
    return gosn.fromJson(result, PPTVCheckDeviceResult.class);
  }

  @Override
  public PPTVCouponResult getPPTVCoupon(String deviceId, String memberId, String userId) throws Exception {

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("deviceId", deviceId);
    jsonObject.addProperty("memberId", memberId);
    jsonObject.addProperty("userId", userId);
    // Two odin values are sent. tokenRiskManagerment comes from PersistentData, while ebuyapptoken
    // prefers OdinManager and falls back to the app odin stored in PersistentData when that is
    // empty.
    jsonObject.addProperty("tokenRiskManagerment", PersistentData.getPersistentData().getOdin());
    String odinString = OdinManager.getOdin();
    if (TextUtils.isEmpty(odinString)) {
      odinString = PersistentData.getPersistentData().getEbuyAppOdin();
    }
    LogUtil.e("ebuyapptoken in getPPTVCoupon is set");
    jsonObject.addProperty("ebuyapptoken", odinString);
    String result = mCaller.postJson(NetworkConfig.pptv_get_coupons_url, "couponsByAccount.htm", jsonObject.toString());
    Gson gosn = new Gson();
    return gosn.fromJson(result, PPTVCouponResult.class);
  }

  @Override
  public void statisticCPARedpack(CPAReturnBean cpaReturnBean, String deviceId, String cipher, String account)
      throws Exception {
    // Copies the device, cipher and account plus the result fields of the CPA reply into one JSON
    // body.
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("deviceId", deviceId);
    jsonObject.addProperty("cipher", cipher);
    jsonObject.addProperty("userAccount", account);// 用户帐号
    jsonObject.addProperty("successFlag", cpaReturnBean.getSuccessFlg());
    jsonObject.addProperty("time", cpaReturnBean.getTime());
    jsonObject.addProperty("errorCode", cpaReturnBean.getErrorCode());// 错误码
    jsonObject.addProperty("errorMsg", cpaReturnBean.getErrorMsg());
    // The reply is ignored; only an exception signals failure.
    mCaller.postJson(NetworkConfig.cpa_statistic_redpack_url, "bindingDeviceIdCPA.htm", jsonObject.toString());
  }

  @Override
  public BindBeanResult getBindInfo(BindBean bean) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // Type and odin are read from the bean and posted as form fields to binding.do.
    nvps.add(new BasicNameValuePair("type", bean.getType()));
    nvps.add(new BasicNameValuePair("odin", bean.getOdin()));
    Gson gosn = new Gson();
    String result = mCaller.post(NetworkConfig.bind_key_url, nvps, "binding.do");
    return gosn.fromJson(result, BindBeanResult.class);
  }

  @Override
  public QueryPayTypeResponse queryPayType(HeadAndCart2No head) throws Exception {
    Gson gosn = new Gson();
    // Uses the same HeadAndCart2No request as queryDelivery, posted to the pay-type query action.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/queryPayType.htm", gosn.toJson(head));
    return gosn.fromJson(result, QueryPayTypeResponse.class);
  }

  @Override
  public RecPayTypeResponse recPayType(RecPayTypeBean mBean) throws Exception {
    Gson gosn = new Gson();
    // Posts the selected pay type to recPayType.htm and parses RecPayTypeResponse.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/recPayType.htm", gosn.toJson(mBean));
    return gosn.fromJson(result, RecPayTypeResponse.class);
  }

  @Override
  public String recInvoiceInfo(RecInvoiceInfoBean mBean) throws Exception {
    Gson gosn = new Gson();
    // Returns the raw reply text after logging it; no model class is parsed.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/recInvoiceInfo.htm", gosn.toJson(mBean));
    LogUtil.d("------recInvoiceInfo = " + result);
    return result;
  }

  @Override
  public QueryCouponListResponse queryCouponList(QueryCouponListReqBean mBean) throws Exception {
    Gson gosn = new Gson();
    // Posts the coupon-list request and parses the reply into QueryCouponListResponse.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/queryCouponList.htm", gosn.toJson(mBean));
    return gosn.fromJson(result, QueryCouponListResponse.class);
  }

  @Override
  public String addNewCoupon(AddNewCouponBean mBean) throws Exception {
    Gson gosn = new Gson();
    // Like recInvoiceInfo, logs and returns the raw reply.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/bindCoupon.htm", gosn.toJson(mBean));
    LogUtil.d("------addNewCoupon = " + result);
    return result;
  }

  @Override
  public CouponSaveResponse saveCoupon(SaveCouponReqBean mBean) throws Exception {
    Gson gosn = new Gson();
    // Posts the chosen coupons to saveCoupon.htm and parses CouponSaveResponse.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/saveCoupon.htm", gosn.toJson(mBean));
    return gosn.fromJson(result, CouponSaveResponse.class);
  }

  @Override
  public String recPhone(RecPhoneReqBean mBean) throws Exception {
    Gson gosn = new Gson();
    // Logs and returns the raw reply of the phone-number record call.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/recPhone.htm", gosn.toJson(mBean));
    LogUtil.d("------recPhone = " + result);
    return result;
  }

  @Override
  public SubmitOrderResponse submitOrder(HeadAndCart2No mBean) throws Exception {
    Gson gosn = new Gson();
    // Final checkout step, built from the same HeadAndCart2No used by the cart2 queries.
    String result = mCaller.postJson(NetworkConfig.shop_cart_url, "csc/cart2/submitOrder.htm", gosn.toJson(mBean));
    return gosn.fromJson(result, SubmitOrderResponse.class);
  }

  @Override
  public PdsRightItems getPdsGoodDetail(PdsDetailReq req) throws Exception {
    Gson gson = new Gson();
    // Posts the product detail request to queryProductInformation.do and parses PdsRightItems.
    String result = mCaller.postJson(NetworkConfig.pds_good_detail_url, "queryProductInformation.do",
        gson.toJson(req));
    return gson.fromJson(result, PdsRightItems.class);
  }

  @Override
  public StoreReviewList getStoresReviews(ShopReviewReq req) throws Exception {
    Gson gson = new Gson();
    // Posts the shop review request to shopReviewScore.do and parses StoreReviewList.
    String result = mCaller.postJson(NetworkConfig.shop_reviews_url, "shopReviewScore.do", gson.toJson(req));
    return gson.fromJson(result, StoreReviewList.class);
  }

  @Override
  public String registerMember(String phone, String authCode) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // Phone and verify code are sent as phoneNum and verifyCode; the raw reply is returned.
    nvps.add(new BasicNameValuePair("phoneNum", phone));
    nvps.add(new BasicNameValuePair("verifyCode", authCode));
    return mCaller.post(NetworkConfig.cmcc_auto_login, nvps, "registerMember.do");
  }

  @Override
  public List<FreeCoupon> getFreeCouponList() throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // chanId is fixed at 35, and the action is just .do appended to the list URL.
    nvps.add(new BasicNameValuePair("chanId", "35"));
    String result = mCaller.getWithoutCache(NetworkConfig.freeCoupon_list_url, nvps, ".do");
    List<FreeCoupon> ticketList = new ArrayList<FreeCoupon>();
    // The reply must be a JSON array: JSONArray throws on a null reply or an object, and that
    // exception propagates.
    JSONArray arrays = new JSONArray(result);
    // An empty array returns the empty list, so callers never get null from this method.
    if (arrays != null && arrays.length() > 0) {
      FreeCoupon coupon;
      for (int i = 0, length = arrays.length(); i < length; i++) {
        // Each element is cast to JSONObject and handed to the FreeCoupon constructor; a
        // non-object element throws ClassCastException.
        coupon = new FreeCoupon((JSONObject) arrays.get(i));
        ticketList.add(coupon);
      }
      return ticketList;
    } else {
      return ticketList;
    }
  }

  @Override
  public FreeCouponGetResult getFreeCoupon(String actId, String actKey) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // channel is fixed at 3 and deviceToken comes from PersistentData; activity id and key are
    // sent as given.
    nvps.add(new BasicNameValuePair("activityId", actId));
    nvps.add(new BasicNameValuePair("activityKey", actKey));
    nvps.add(new BasicNameValuePair("channel", "3"));
    nvps.add(new BasicNameValuePair("deviceToken", PersistentData.getPersistentData().getDeviceId()));
    String result = mCaller.getWithoutCache(NetworkConfig.coupon_get_url, nvps, "");
    Gson gson = new Gson();
    return gson.fromJson(result, FreeCouponGetResult.class);
  }

  @Override
  public String validateImageCode(String code, String uuid, String delFlag) throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("code", code));
    nvps.add(new BasicNameValuePair("uuid", uuid));
    nvps.add(new BasicNameValuePair("delFlag", delFlag));
    // Posts the image code, uuid and delete flag, and returns the raw reply for the caller to
    // read.
    return mCaller.post(NetworkConfig.coupon_code_validate_url, nvps, "");
  }

  @Override
  public FreeCouponGetResult getFreeCoupon(String actId, String actKey, String validateCode, String uuid)
      throws Exception {
    // Same as the two-argument overload, but adds the validated image code and its uuid, for
    // activities that require a captcha.
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("activityId", actId));
    nvps.add(new BasicNameValuePair("activityKey", actKey));
    nvps.add(new BasicNameValuePair("validateCode", validateCode));
    nvps.add(new BasicNameValuePair("uuid", uuid));
    nvps.add(new BasicNameValuePair("channel", "3"));
    nvps.add(new BasicNameValuePair("deviceToken", PersistentData.getPersistentData().getDeviceId()));
    String result = mCaller.getWithoutCache(NetworkConfig.coupon_get_url, nvps, "");
    Gson gson = new Gson();
    return gson.fromJson(result, FreeCouponGetResult.class);
  }

  @Override
  public String getCouponList(int pageNo, int pageSize, int state) throws Exception {
    // The whole query is encoded in the path as 0_state_page_size_.do. State 1, page 2, size 10
    // gives 0_1_2_10_.do.
    return mCaller.getWithoutCache(NetworkConfig.coupon_list_url,
        0 + "_" + state + "_" + pageNo + "_" + pageSize + "_.do");
  }

  @Override
  public ConfirmGoodsListRes confirmGoodsList(ConfirmGoodsListReq bean) throws Exception {
    Gson gson = new Gson();
    // Gson serializes the confirm request; the URL is complete, so the action is empty.
    String json = gson.toJson(bean);
    String result = mCaller.postJson(NetworkConfig.confirmGoodsListUrl, "", json);
    return gson.fromJson(result, ConfirmGoodsListRes.class);
  }

  @Override
  public QuickSubmitOrderRes quickSubmitOrder(QuickSubmitOrderReq bean) throws Exception {
    Gson gson = new Gson();
    String json = gson.toJson(bean);
    // Same pattern as confirmGoodsList, aimed at the quick-submit endpoint.
    String result = mCaller.postJson(NetworkConfig.quickSubmitOrderUrl, "", json);
    return gson.fromJson(result, QuickSubmitOrderRes.class);
  }

  @Override
  public String checkPassportStatus() throws Exception {
    // Returns the raw passport status text from an uncached GET with no parameters.
    return mCaller.getWithoutCache(NetworkConfig.checkPassportStatus, "");
  }

  @Override
  public String loginPassPortWithAutoLogin() throws Exception {
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    // Unlike loginPassPort, no username, password, verify code or uuid is sent. rememberMeType=app
    // is added, and the raw reply text is returned instead of a parsed result.
    nvps.add(new BasicNameValuePair("jsonViewType", "true"));
    nvps.add(new BasicNameValuePair("rememberMe", "true"));
    nvps.add(new BasicNameValuePair("rememberMeType", "app"));
    StringBuilder service = new StringBuilder();
    // Auth host selection and target encoding match loginPassPort exactly.
    if (NetworkConfig.login_url.contains("passportpre.cnsuning.com")) {
      service.append("https://aqpre.cnsuning.com/asc/auth?targetUrl=");
    } else if (NetworkConfig.login_url.contains("passportsit.cnsuning.com")) {
      service.append("https://aqsit.cnsuning.com/asc/auth?targetUrl=");
    } else {
      service.append("https://aq.mivaro.com/asc/auth?targetUrl=");
    }
    StringBuilder params = new StringBuilder(NetworkConfig.myApiHome + "api/member/queryMemberBaseInfo.do");
    service.append(URLEncoder.encode(params.toString()));
    nvps.add(new BasicNameValuePair("service", service.toString()));
    return mCaller.post(NetworkConfig.login_url, nvps, "");
  }

  @Override
  public String getSystemConfig() throws Exception {
    // Returns the raw system config text for the caller to parse.
    return mCaller.getWithoutCache(NetworkConfig.systemConfigUrl, "");
  }

  @Override
  public AchievementOuput getAchievement(String storeId, String catalogId) throws Exception {
    // Sends no parameters and reads the points from vipUrl, so the result depends only on the
    // session the request carries.
    String result = mCaller.getWithoutCache(NetworkConfig.vipUrl + "jsonp/getPoints.do", "");
    Gson gson = new Gson();
    return gson.fromJson(result, AchievementOuput.class);
  }

  @Override
  public PayStatusRes queryOrderPayStatus(String orderId) throws Exception {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
    // orderId is the only pair; the reply is parsed into PayStatusRes on the order-list host.
    String result = mCaller.getWithoutCache(NetworkConfig.orderListUrl, nameValuePairs, "queryOrderPayStatus.do");
    Gson gson = new Gson();
    return gson.fromJson(result, PayStatusRes.class);

  }
}
