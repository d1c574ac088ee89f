/*
 * Implements ApiService as a set of HTTP calls made through one NetworkClient per instance. Each
 * method builds its request either as a JSON body (Gson from a request bean, or a hand-built
 * JsonObject) or as a list of form name-value pairs. It sends the request against a base URL from
 * UrlConfig plus a path, then either parses the reply text with Gson into a result type or returns
 * it raw. The client's cookie store is the shared state: the constructor loads saved cookies into
 * it, setCookieStore swaps it, and the logistics calls serialize it into their request bodies.
 * Many requests read the session token from the application singleton and city or device values
 * from PreferenceStore at call time. The methods at the end of the class forward alternative
 * interface names to the methods above, and a private helper rethrows checked JSON errors without
 * wrapping them.
 */
package com.mivaro.tv.ebuy.api;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.api.http.NetworkClient;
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
import com.mivaro.tv.ebuy.model.pay.PayQRRequest;
import com.mivaro.tv.ebuy.model.pay.PayQRResult;
import com.mivaro.tv.ebuy.util.AesUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.CookieUtils;
import com.mivaro.tv.ebuy.util.DeviceFpUtils;
import com.mivaro.tv.ebuy.util.EncryptUtil;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.OdinHelper;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the client, so two instances do not share cookies unless a store is
 * handed across with setCookieStore.
 */
public class EbuyApiImpl implements ApiService {
	/**
	 * Every request goes through this client, and its cookie store carries cookies from one call
	 * to the next. Replacing the client or its store therefore changes what later requests send.
	 */
	private NetworkClient client;

	/**
	 * The field is still null when the constructor runs, so this branch runs once per instance. It
	 * creates the client first and then calls init, which needs the client because init reads the
	 * client's cookie store.
	 */
	public EbuyApiImpl() {
		if (client == null) {
			client = new NetworkClient();
			init();
		}
	}
	
	/**
	 * Passes the client's current cookie store to CookieUtils.loadCookies. Because init is public,
	 * a later call loads into whichever store setCookieStore has put in place by then.
	 */
	public void init() {
		CookieUtils.loadCookies(getCookieStore());
	}

	/**
	 * The loop only writes each cookie's name and domain, plus a warning line per cookie, to the
	 * log and leaves the store unchanged. With an empty store nothing is logged, and the settle
	 * request is posted either way.
	 */
	@Override
	public AccountResult goAccount(GoAccountBean reqEntity) {
		Gson gson = new Gson();
		
		CookieStore mCookieStore = client.getCookieStore();
		List<Cookie> cookies = mCookieStore.getCookies();
		for (Cookie cookie : cookies) {
			Logger.debug("cookie.getName()==>" + cookie.getName());
			Logger.debug("cookie.getDomain()==>" + cookie.getDomain());
			Logger.warn("goAccount cookie =====================");
		}
		// Gson returns null for a null or empty reply string, so this method, like the other
		// parsing methods in this class, can hand callers null instead of throwing.
		String responseStr = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart1/settle.htm",
				gson.toJson(reqEntity));
		return gson.fromJson(responseStr, AccountResult.class);
	}

	/**
	 * Serializes the bean, posts it to the cart add path under ottWebBaseUrl and parses the reply.
	 * addShopCart near the end of the class forwards here, so both names reach the same request.
	 */
	@Override
	public AddCartResult addCart(AddCartBean bean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cmmdty/add.htm", gson.toJson(bean));
		return gson.fromJson(json, AddCartResult.class);
	}

	/**
	 * Posts the city change for the temporary cart. The reply is parsed as its own result type,
	 * not as a QueryCartResult, so callers that need the cart contents still have to query it
	 * separately.
	 */
	@Override
	public AlterCartCityResult alterCartCity(AlterCartCityBean reqBean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart1/changeTempCartCity.htm",
				gson.toJson(reqBean));
		return gson.fromJson(json, AlterCartCityResult.class);
	}

	/**
	 * Unlike addCart, the reply here is parsed as a Cart2DisplayResponse, the type of the second
	 * cart stage, not as an add-to-cart result.
	 */
	@Override
	public Cart2DisplayResponse immediateBuy(ImmediateBuyBean bean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cmmdty/immediateBuy.htm", gson.toJson(bean));
		return gson.fromJson(json, Cart2DisplayResponse.class);
	}

	/**
	 * Posts the merge request under the cart1 paths and parses a CombineResult. Both request and
	 * reply types are specific to this call.
	 */
	@Override
	public CombineResult combineCart(CombineCartBean bean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart1/merge.htm", gson.toJson(bean));
		return gson.fromJson(json, CombineResult.class);
	}

	/**
	 * Posts the chosen coupons under the cart2 paths. Whether they were accepted is only visible
	 * in the parsed CouponSaveResponse.
	 */
	@Override
	public CouponSaveResponse saveCoupons(SaveCouponReqBean bean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart2/saveCoupon.htm", gson.toJson(bean));
		return gson.fromJson(json, CouponSaveResponse.class);
	}

	/**
	 * HeadAndCart2No is the request type also used by queryDelivery, queryPayTypes and
	 * submitOrder. Each of these posts it unchanged to a different cart2 path and parses a
	 * different reply type.
	 */
	@Override
	public QueryAddressList queryAddressList(HeadAndCart2No bean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart2/queryCustomAddress2.htm", gson.toJson(bean));
		return gson.fromJson(json, QueryAddressList.class);
	}

	/**
	 * Returns the same QueryCartResult type as queryCart, so a caller can refresh the cart view
	 * from either reply without a second request.
	 */
	@Override
	public QueryCartResult updateCart(Cart1UpadteCartPO bean) {
		Gson gson = new Gson();
		
		String jsonResponse = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart1/updateCart.htm", gson.toJson(bean));
		return gson.fromJson(jsonResponse, QueryCartResult.class);
	}

	/**
	 * Posts the display request to the cart1 display path. The reply type is shared with
	 * updateCart.
	 */
	@Override
	public QueryCartResult queryCart(QueryCartBean reqBean) {
		Gson gson = new Gson();
		String responseStr;
		responseStr = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart1/cart1Display.htm", gson.toJson(reqBean));
		return gson.fromJson(responseStr, QueryCartResult.class);
	}

	/**
	 * The TypeToken names a plain, non-generic class, so parsing behaves exactly as passing
	 * QueryCouponListResponse.class would. savePayType uses the same construction.
	 */
	@Override
	public QueryCouponListResponse queryCouponList(QueryCouponListReqBean bean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart2/queryCouponList.htm", gson.toJson(bean));
		return gson.fromJson(json, new TypeToken<QueryCouponListResponse>() {}.getType());
	}

	/**
	 * Posts the delivery details to the cart2 delivery path; the reply is parsed as
	 * RecDeliveryInfo_Response.
	 */
	@Override
	public RecDeliveryInfo_Response saveDeliveryInfo(RecDeliveryInfoBean bean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart2/recDelivery.htm", gson.toJson(bean));
		return gson.fromJson(json, RecDeliveryInfo_Response.class);
	}

	/**
	 * As in queryCouponList, the anonymous TypeToken resolves to the plain response class.
	 */
	@Override
	public RecPayTypeResponse savePayType(RecPayTypeBean bean) {
		Gson gson = new Gson();
		
		String json = client.postJson(UrlConfig.ottWebBaseUrl, "csc/cart2/recPayType.htm", gson.toJson(bean));
		return gson.fromJson(json, new TypeToken<RecPayTypeResponse>() {}.getType());
	}

	/**
	 * Wraps both paging values in an AdviceArgs bean and passes them through without checks. Any
	 * range validation is left to the caller and the server.
	 */
	@Override
	public AdviceBean getAdvice(int startIndex, int maxCount) {
		AdviceArgs requestBean=new AdviceArgs();
		requestBean.setStartIndex(startIndex);
		requestBean.setMaxCount(maxCount);
		Gson gson = new Gson();
		String jsonResponse = client.postJson(UrlConfig.adviceAppBehaviorUrl, "findAdviceApp",
				gson.toJson(requestBean));
		return gson.fromJson(jsonResponse, AdviceBean.class);
	}

	/**
	 * categ is dereferenced for its column and category codes, so a null categ throws
	 * NullPointerException before any request is made. The city code is read from PreferenceStore
	 * at call time, while chanCode and attractType are fixed literals.
	 */
	@Override
	public BigfavorGoodResult getBigfavorGoodResult(String currentPage,
			String pageSize, String searchDate,BigfavorCateg categ) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("chanCode", "TV"));
		params.add(new BasicNameValuePair("columnId", categ.getColumnId()));
		params.add(new BasicNameValuePair("categCode", categ.getCategCode()));
		params.add(new BasicNameValuePair("currentPage", currentPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("searchDate", searchDate));
		params.add(new BasicNameValuePair("attractType", "0"));
		params.add(new BasicNameValuePair("cityCode", PreferenceStore
				.getInstance().getCityCode()));
		String respstr = client
				.postForm(UrlConfig.bigFavorUrl, params,
						"getCommPreviewListByPage.htm");
		Gson gson = new Gson();
		return gson.fromJson(respstr, BigfavorGoodResult.class);
	}

	/**
	 * Sets the current application token on the caller's own bean before serializing it. The
	 * passed object is therefore modified and keeps that token after the call.
	 */
	@Override
	public BigfavorResult getBigfavorResult(BigfavorBean beanReq) {
		beanReq.setTokenKey(SuningTVEBuyApplication.getInstance().getToken());
		Gson gson = new Gson();
		String jsonResponse = client.postJson(UrlConfig.bigFavorUrl,
				"getChanGPInfoByCategCode.do", gson.toJson(beanReq));
		return gson.fromJson(jsonResponse, BigfavorResult.class);
	}

	/**
	 * Sends only the bean's type and odin values as form fields to binding.do on the device SSL
	 * base. Any other bean fields are not transmitted.
	 */
	@Override
	public BindBeanResult bindAccount(BindBean beanReq) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("type", beanReq.getType()));
		valuePairs.add(new BasicNameValuePair("odin", beanReq.getOdin()));
		String response = client.postForm(UrlConfig.deviceSslUrl, valuePairs,
				"binding.do");
		Gson gson = new Gson();
		return gson.fromJson(response,
				BindBeanResult.class);
	}

	/**
	 * The token is fetched from the application on every call, not cached here, so a login or
	 * logout between two calls changes what the next request carries.
	 */
	@Override
	public CategoryList requestCategoryList(String partnum) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("parentid", partnum));
		nvps.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String jsonResponse = client.getForm(UrlConfig.shopping3Url, nvps,
				"queryCategoryList.htm");
		Gson gson = new Gson();
		return gson.fromJson(jsonResponse, CategoryList.class);
	}

	/**
	 * Builds a dash-separated path from the arguments. For example, item A1, page 1, size 10, sort
	 * 0 and grade 5 give ajax/review_lists/A1-1-10-total-0-default-5-----.htm?callback= after
	 * reviewUrl.
	 */
	@Override
	public CommodityReviews getCommodityReviews(String IntemCode,
			String pageIndex, String pageSize, String sortType, String grade) {
		String url = new StringBuilder(UrlConfig.reviewUrl).append("ajax/review_lists/").append(IntemCode).append("-")
		.append(pageIndex).append("-").append(pageSize).append("-").append("total").append("-")
		.append(sortType).append("-default-").append(grade).append("-----.htm?callback=").toString();
		
		// The path argument is empty because the full URL, including its query string, was
		// assembled above.
		String respStr = client.getText(url, "");
		// The reply comes wrapped in a callback-style pair of parentheses. Removing every
		// parenthesis character turns ({...}) into plain JSON that Gson can read. A null or empty
		// reply skips this step and reaches Gson unchanged.
		if(!TextUtils.isEmpty(respStr)){
			respStr=respStr.replace("(", "").replace(")", "");		
		}
		Gson gson=new Gson();
		return gson.fromJson(respStr, CommodityReviews.class);
	}

	/**
	 * confirmGoodsListUrl is a complete endpoint, hence the empty path. getConfirmGoodsList
	 * forwards here.
	 */
	@Override
	public ConfirmGoodsListRes confirmGoodsList(
			ConfirmGoodsListReq confirmGoodsListReq) {
		Gson gson = new Gson();
		final String json = gson.toJson(confirmGoodsListReq);
		final String respStr = client
				.postJson(UrlConfig.confirmGoodsListUrl, "", json);
		return gson.fromJson(respStr, ConfirmGoodsListRes.class);
	}

	/**
	 * Password login against the passport endpoint. The credentials, the device fingerprint token,
	 * the uuid and a service target are sent as form fields, and the reply is parsed as
	 * LoginNewBaseResult.
	 */
	@Override
	public LoginNewBaseResult login(String loginName, String password,
			String verifyCode, String encodeUuid) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("jsonViewType", "true"));
		valuePairs.add(new BasicNameValuePair("username", loginName));
		valuePairs.add(new BasicNameValuePair("password2", password));
		valuePairs.add(new BasicNameValuePair("rememberMe", "true"));
		// With no verify code the field is still sent, but as an empty string and without sceneId.
		// With a code, sceneId=logonImg is added first. For example, a null verifyCode becomes
		// verifyCode= with no sceneId field.
		if (TextUtils.isEmpty(verifyCode)) {
			verifyCode = "";
		} else {
			valuePairs.add(new BasicNameValuePair("sceneId", "logonImg"));
		}
		valuePairs.add(new BasicNameValuePair("verifyCode", verifyCode));
		valuePairs.add(new BasicNameValuePair("uuid", encodeUuid));
		valuePairs.add(new BasicNameValuePair("loginTheme", "ott_app"));
		// The device fingerprint token is fetched at request time and sent as it is, whatever
		// DeviceFpUtils returns.
		String dfpToken = DeviceFpUtils.getDfpToken();
		valuePairs.add(new BasicNameValuePair("dfpToken", dfpToken));

		// The service value is an auth prefix followed by the encoded address of the member-info
		// API. loginWithCode and getSessionId repeat this construction, so a change here has to be
		// copied to both.
		String myStr = UrlConfig.myApiUrl
				+ "api/member/queryMemberBaseInfo.do";
		String service ="";
		// The auth prefix is picked by which host loginPassportUrl contains. Two substring checks
		// select the pre-release and test variants, and any other configuration falls through to
		// the last prefix.
		if(UrlConfig.loginPassportUrl.contains("passport-pre.shop.example")){
			service = "https://auth-pre.shop.example/asc/auth?targetUrl=";
		}else if(UrlConfig.loginPassportUrl.contains("passport-sit.shop.example")){
			service = "https://auth-sit.shop.example/asc/auth?targetUrl=";
		}else{
			service = "https://auth.shop.example/asc/auth?targetUrl=";
		}
		// The one-argument URLEncoder.encode uses the platform default charset. It turns the
		// target's colons and slashes into %-escapes so the target fits inside the prefix's query
		// value.
		service+=URLEncoder.encode(myStr);
		valuePairs.add(new BasicNameValuePair("service", service));
		// loginPassportUrl is already the full endpoint, so the path is empty.
		String respStr = client.postForm(UrlConfig.loginPassportUrl,
				valuePairs, "");
		Gson gson = new Gson();
		return gson.fromJson(respStr,
				LoginNewBaseResult.class);
	}

	/**
	 * Despite its name, this performs a paged GET on queryOrderList.do, the same endpoint as
	 * queryOrder. The argument named cookie is sent as status, and the ints become decimal
	 * strings; for example, 2 and 10 give page=2 and pageSize=10.
	 */
	@Override
	public NewOrderRes createNewOrder(String cookie, int currentPage,
			int currentPageSize) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("status", cookie));
		valuePairs.add(new BasicNameValuePair("page", String.valueOf(currentPage)));
		valuePairs.add(new BasicNameValuePair("pageSize", String.valueOf(currentPageSize)));
		valuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String respstr = client.getForm(UrlConfig.orderUrl, valuePairs,
				"queryOrderList.do");
		Gson gson = new Gson();
		return gson.fromJson(respstr, NewOrderRes.class);
	}

	/**
	 * Posts a JSON OrderArgs with a fixed storeId and an empty packageFlag; the supplier codes
	 * list is serialized as a JSON array. The overload that takes a String vendor code instead
	 * goes to getNewOrderDetail, so the second argument's type picks the endpoint.
	 */
	@Override
	public OrderDetailBean getOrderDetail(String orderId, List<String> supplierCodes) {
		OrderArgs beanReq = new OrderArgs();
		beanReq.setStoreId("10052");
		beanReq.setOrderId(orderId);
		beanReq.setPackageFlag("");
		beanReq.setSupplierCode(supplierCodes);
		beanReq.setTokenKey(SuningTVEBuyApplication.getInstance().getToken());
		Gson gson = new Gson();
		String response = client.postJson(UrlConfig.orderUrl,
				"orderDetail.do", gson.toJson(beanReq));
		return gson.fromJson(response, OrderDetailBean.class);
	}

	/**
	 * Same endpoint and parameter layout as createNewOrder, with custNum in the status field. The
	 * reply is parsed as OrderResult instead of NewOrderRes.
	 */
	@Override
	public OrderResult queryOrder(String cookie, String custNum,
			int currentPage,int currentPageSize) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("status", custNum));
		valuePairs.add(new BasicNameValuePair("page", String.valueOf(currentPage)));
		valuePairs.add(new BasicNameValuePair("pageSize", String.valueOf(currentPageSize)));
		valuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String respstr = client.getForm(UrlConfig.orderUrl, valuePairs,
				"queryOrderList.do");
		Gson gson = new Gson();
		return gson.fromJson(respstr, OrderResult.class);
	}

	/**
	 * Posts the product detail request as JSON. Three aliases at the end of the class forward
	 * here.
	 */
	@Override
	public PdsRightItems getPdsRightItems(PdsDetailReq reqBean) {
		Gson gson = new Gson();
		String jsonResponse = client.postJson(UrlConfig.pdsUrl,
				"queryProductInformation.do", gson.toJson(reqBean));
		return gson.fromJson(jsonResponse, PdsRightItems.class);
	}

	/**
	 * Serializes the phone order bean to JSON and posts it under mxShoppingUrl.
	 */
	@Override
	public PhoneShoppingPostResult postPhoneOrder(PhoneShoppingOrderBean bean) {
		Gson gson = new Gson();
		String jsonRet = client.postJson(UrlConfig.mxShoppingUrl, "postmxtelephone",
				gson.toJson(bean));
		return gson.fromJson(jsonRet, PhoneShoppingPostResult.class);
	}

	/**
	 * Every value goes out as a GET form field, with channelId fixed at 2. The last price argument
	 * is sent under the key saleOrg, not as a second price.
	 */
	@Override
	public PromotionInfoBean getPromotionInfo(String cityCode, String provincecode, String productCode, String vendorCode, String salePrice, String suningSalePrice) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("channelId", "2"));
		valuePairs.add(new BasicNameValuePair("cityId", cityCode));
		valuePairs.add(new BasicNameValuePair("provinceId", provincecode));
		valuePairs.add(new BasicNameValuePair("productNumber", productCode));
		valuePairs.add(new BasicNameValuePair("vendor", vendorCode));
		valuePairs.add(new BasicNameValuePair("salePrice", salePrice));
		valuePairs.add(new BasicNameValuePair("saleOrg", suningSalePrice));
		String respstr = client.getForm(UrlConfig.detailInfoUrl, valuePairs,
				"getDetailPagePromotionInfo.htm");
		Gson gson = new Gson();
		return gson.fromJson(respstr, PromotionInfoBean.class);
	}

	/**
	 * quickSubmitOrderUrl is the complete endpoint, hence the empty path.
	 */
	@Override
	public QuickSubmitOrderRes submitQuickOrder(QuickSubmitOrderReq reqBean) {
		Gson gson = new Gson();
		final String json = gson.toJson(reqBean);
		final String respStr = client.postJson(UrlConfig.quickSubmitOrderUrl,
				"", json);
		return gson.fromJson(respStr, QuickSubmitOrderRes.class);
	}

	/**
	 * Uses postFormEncoded where most form calls here use postForm. The phone must match the one
	 * given to sendRegisterSmsCode for the check to refer to the same code.
	 */
	@Override
	public RegisterResultNew checkRegisterSmsCode(String phone, String authcode) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("phone", phone));
		valuePairs.add(new BasicNameValuePair("authCode", authcode));
		String respStr = client.postFormEncoded(
				UrlConfig.registerCheckVerifyUrl, valuePairs, "");
		Gson gson = new Gson();

		return gson.fromJson(respStr, RegisterResultNew.class);
	}

	/**
	 * Only the password is encrypted, with EncryptUtil and UrlConfig.publicKey, before the JSON
	 * body is built; phone and authCode are sent as given. Encryption failures and JSONObject.put
	 * errors propagate as the declared checked exceptions, and no request is made in that case.
	 */
	@Override
	public RegisterResultNew register(String phone,
			String password, String verifyCode)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, JSONException {
		JSONObject sendBody = new JSONObject();
		sendBody.put("phone", phone);
		sendBody.put("authCode", verifyCode);
		sendBody.put("password", EncryptUtil.encrypt(password, UrlConfig.publicKey));
		String respStr = client.postJson(UrlConfig.phoneRegisterUrl, "",
				sendBody.toString());
		Gson gson = new Gson();
		return gson.fromJson(respStr,
				RegisterResultNew.class);
	}

	/**
	 * Apart from the caller's keyword, category, paging, sort, filter and brand values, the form
	 * fields are fixed literals. The city code comes from PreferenceStore and the token from the
	 * application, both read at call time.
	 */
	@Override
	public SearchList searchProducts(String keyword, String categId, int currentPage,
			int currentPageSize, String sortType, String filter, String brandNo) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("set", "5"));
		valuePairs.add(new BasicNameValuePair("iv", "1"));
		valuePairs.add(new BasicNameValuePair("keyword", keyword));
		valuePairs.add(new BasicNameValuePair("cityId", PreferenceStore
				.getInstance().getCityCode()));
		valuePairs.add(new BasicNameValuePair("ci", categId));
		valuePairs.add(new BasicNameValuePair("cp", String.valueOf(currentPage)));// 页码
		valuePairs.add(new BasicNameValuePair("ps", String.valueOf(currentPageSize)));// 每页显示个数
		valuePairs.add(new BasicNameValuePair("st", sortType));
		valuePairs.add(new BasicNameValuePair("cf", filter));
		valuePairs.add(new BasicNameValuePair("bi", ""));
		valuePairs.add(new BasicNameValuePair("ct", brandNo));
		valuePairs.add(new BasicNameValuePair("ctp", "-1"));
		valuePairs.add(new BasicNameValuePair("yuyue", "-1"));
		valuePairs.add(new BasicNameValuePair("istongma", "1"));
		valuePairs.add(new BasicNameValuePair("channelId", ""));
		valuePairs.add(new BasicNameValuePair("n", "2"));
		valuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String respstr = client.postForm(UrlConfig.ottRootUrl, valuePairs,
				"search/getPostResult.do");
		Gson gson = new Gson();
		return gson.fromJson(respstr, SearchList.class);
	}

	/**
	 * Serializes the review request and posts it to shopReviewScore.do.
	 */
	@Override
	public StoreReviewList getStoreReviews(ShopReviewReq shopReviewReq) {
		Gson gson = new Gson();
		final String shopReviewScore = gson.toJson(shopReviewReq);
		final String respStr = client.postJson(UrlConfig.shopReviewUrl,
				"shopReviewScore.do", shopReviewScore);
		return gson.fromJson(respStr, StoreReviewList.class);
	}

	/**
	 * serializeNulls makes null fields of the request appear as JSON null instead of being
	 * omitted. It has no effect on parsing the reply with the same Gson instance.
	 */
	@Override
	public PayQRResult getPayQrCode(PayQRRequest payQrCodeReq) {
		Gson gson = new GsonBuilder().serializeNulls().create();
		final String json = gson.toJson(payQrCodeReq);
		final String respStr = client.postJson(UrlConfig.qrCodeUrl,
				"getPayUrl.do", json);
		return gson.fromJson(respStr, PayQRResult.class);
	}

	/**
	 * Posts the general request to getauthcode on the bi behavior base. getAuthResult sends the
	 * same request type to a different base and action.
	 */
	@Override
	public AuthBean getAuthBean(GeneralReq mGeneralReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"getauthcode", gson.toJson(mGeneralReq));
		return gson.fromJson(result, AuthBean.class);
	}

	/**
	 * The report methods from here on share one shape: the bean goes to JSON, is posted under a
	 * fixed action name and the reply is parsed as GeneralResult. Most use biShoppingBehaviorUrl,
	 * while reportOrderPay, reportOrderSubmit and reportUpdate use shoppingBehaviorUrl.
	 */
	@Override
	public GeneralResult reportClickGoods(ClickGoodsReq mClickGoodsReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"postclickgoods", gson.toJson(mClickGoodsReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	@Override
	public GeneralResult reportGoodsDetail(GoodsDetailReq mGoodsDetailReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"goodsdetail", gson.toJson(mGoodsDetailReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	@Override
	public GeneralResult reportLoginMode(LoginModeReq mLoginModeReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"postlogin", gson.toJson(mLoginModeReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	/**
	 * Goes to shoppingBehaviorUrl, not the bi base used by the click, page and search reports.
	 */
	@Override
	public GeneralResult reportOrderPay(OrderPayReq mOrderPayReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.shoppingBehaviorUrl,
				"submitpay", gson.toJson(mOrderPayReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	/**
	 * Also posted to shoppingBehaviorUrl, like reportOrderPay.
	 */
	@Override
	public GeneralResult reportOrderSubmit(OrderSubmitReq mOrderSubmitReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.shoppingBehaviorUrl,
				"submitorder", gson.toJson(mOrderSubmitReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	@Override
	public GeneralResult reportRegisterUser(RegistuserReq mRegistuserReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"registuser", gson.toJson(mRegistuserReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	@Override
	public GeneralResult reportScan(ScanReq mScanReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"postpageview", gson.toJson(mScanReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	@Override
	public GeneralResult reportSearch(SearchReq mSearchReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"postsearchwords", gson.toJson(mSearchReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	@Override
	public GeneralResult reportShoppingCart(ShoppingCartReq mShoppingCartReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"addtocart", gson.toJson(mShoppingCartReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	@Override
	public GeneralResult reportSystemInfo(SystemInfoReq mSystemInfoReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"postsysinfo", gson.toJson(mSystemInfoReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	/**
	 * Shares shoppingBehaviorUrl and the UpdateReq type with checkUpdate. This method posts
	 * postdownloadlog, while checkUpdate asks getversion.
	 */
	@Override
	public GeneralResult reportUpdate(UpdateReq mUpdateReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.shoppingBehaviorUrl,
				"postdownloadlog", gson.toJson(mUpdateReq));
		return gson.fromJson(result, GeneralResult.class);
	}

	/**
	 * The path puts third first: 0_ then third, first and second, each followed by an underscore,
	 * then .do. For example, first 1, second 20 and third 5 give 0_5_1_20_.do. The raw reply text
	 * is returned unparsed.
	 */
	@Override
	public String getCouponList(int first, int second, int third) {
		return client.getText(UrlConfig.couponListPrefix,
				new StringBuilder("0_").append(third).append("_").append(first)
						.append("_").append(second).append("_").append(".do")
						.toString());
	}

	/**
	 * isFirst chooses flag 11 and otherwise 10; the page number and size go out as pn and ps. The
	 * reply text is returned raw, and queryLotteryOrders forwards here.
	 */
	@Override
	public String requestLotteryOrders(int pageNumber, int pageSize, boolean isFirst) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("json", "1"));
		params.add(new BasicNameValuePair("tp", "0"));
		params.add(new BasicNameValuePair("tr", "0"));
		if (isFirst)
			params.add(new BasicNameValuePair("flag", "11"));
		else
			params.add(new BasicNameValuePair("flag", "10"));
		params.add(new BasicNameValuePair("pn", String.valueOf(pageNumber)));
		params.add(new BasicNameValuePair("ps", String.valueOf(pageSize)));
		return client.getForm(UrlConfig.caipiaoUrl, params,
				"user/queryMobilePbox2_pp.go");
	}

	/**
	 * Unlike the other cart2 calls, the bind-coupon reply is returned as raw text, leaving parsing
	 * to the caller.
	 */
	@Override
	public String request(AddNewCouponBean newCouponBean) {
		Gson gson = new Gson();
		return client.postJson(UrlConfig.ottWebBaseUrl,
				"csc/cart2/bindCoupon.htm", gson.toJson(newCouponBean));
	}

	/**
	 * Returns the raw reply text of the invoice save; nothing is parsed here.
	 */
	@Override
	public String saveInvoiceInfo(RecInvoiceInfoBean invoiceBean) {
		Gson gson = new Gson();
		return client.postJson(UrlConfig.ottWebBaseUrl,
				"csc/cart2/recInvoiceInfo.htm", gson.toJson(invoiceBean));
	}

	/**
	 * Returns the raw reply text of the phone save, as saveInvoiceInfo does.
	 */
	@Override
	public String saveAlliancePhone(RecPhoneReqBean reqBean) {
		Gson gson = new Gson();
		return client.postJson(UrlConfig.ottWebBaseUrl,
				"csc/cart2/recPhone.htm", gson.toJson(reqBean));
	}

	/**
	 * Posts the picture request to getindex on shoppingBehaviorUrl and returns the reply unparsed.
	 */
	@Override
	public String getHomePictures(PictureReq req) {
		Gson gson = new Gson();
		return client.postJson(UrlConfig.shoppingBehaviorUrl,
				"getindex", gson.toJson(req));
	}

	/**
	 * Sends image=true or image=false to qrLoginUuidGenerate on the passport base and returns the
	 * raw reply. getLoginUuidGenerate and getQrUuid forward here.
	 */
	@Override
	public String encodeFlag(boolean isShowQR) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("image", String.valueOf(isShowQR)));
		return client.getForm(UrlConfig.passportUrl, params,
				"qrLoginUuidGenerate");
	}

	/**
	 * Returns whatever store the client currently reports. The logistics calls serialize this same
	 * store into their request bodies.
	 */
	@Override
	public CookieStore getCookieStore() {
		return client.getCookieStore();
	}

	/**
	 * Builds the JSON body by hand from the arguments and the bean's success flag, time and error
	 * details. The reply of the post is discarded, so the caller learns nothing about the outcome.
	 */
	@Override
	public void reportCpaReturn(CPAReturnBean reqBean, String deviceId,
			String psw, String userName) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("deviceId", deviceId);
		jsonObject.addProperty("cipher", psw);// 密文
		jsonObject.addProperty("userAccount", userName);
		jsonObject.addProperty("successFlag", reqBean.getSuccessFlg());
		jsonObject.addProperty("time", reqBean.getTime());// 时间
		jsonObject.addProperty("errorCode", reqBean.getErrorCode());// 服务器返回的错误码
		jsonObject.addProperty("errorMsg", reqBean.getErrorMsg());
		client.postJson(UrlConfig.supportCpaUrl,
				"bindingDeviceIdCPA.htm", jsonObject.toString());
	}

	/**
	 * Posts through the blocking postJson call and discards the reply.
	 */
	@Override
	public void reportCrash(CrashInfoReq mCrashInfo) {
		Gson gson = new Gson();
		client.postJson(UrlConfig.biShoppingBehaviorUrl,
				"clientSysError", gson.toJson(mCrashInfo));
	}

	/**
	 * Goes through postJsonAsync instead of postJson; as with reportCrash, nothing is returned to
	 * the caller.
	 */
	@Override
	public void reportServerError(ServerErrorInfoReq mServerErrorInfoReq) {
		Gson gson = new Gson();
		client.postJsonAsync(UrlConfig.biShoppingBehaviorUrl,
				"interror", gson.toJson(mServerErrorInfoReq));
	}

	/**
	 * Replaces the client's store. Every later request, and the store that later logistics calls
	 * serialize, use the new one.
	 */
	@Override
	public void setCookieStore(CookieStore cookieStore) {
		client.setCookieStore(cookieStore);
	}

	/**
	 * Posts the shared HeadAndCart2No request to the delivery query path and parses
	 * QueryDeliveryResponseBean.
	 */
	@Override
	public QueryDeliveryResponseBean queryDelivery(HeadAndCart2No bean) {
		Gson gson = new Gson();
		String json = client.postJson(UrlConfig.ottWebBaseUrl,
				"csc/cart2/queryDelivery.htm", gson.toJson(bean));
		return gson.fromJson(json, QueryDeliveryResponseBean.class);
	}

	/**
	 * The query text is appended to the path without URL encoding. For example, tv gives
	 * associate/tv--.json under dsUrl.
	 */
	@Override
	public AssociativeWordList getAssociativeWords(String queryString) {
		String response = client.getText(UrlConfig.dsUrl,
				new StringBuilder("associate/").append(queryString)
						.append("--.json").toString());
		return new Gson().fromJson(response, AssociativeWordList.class);
	}

	/**
	 * Fixed path under dsUrl with no parameters, so each call asks for the same list.
	 */
	@Override
	public HotSearchList getHotSearchList() {
		String response = client.getText(UrlConfig.dsUrl, "hotkeywords/0--.json");
		return new Gson().fromJson(response, HotSearchList.class);
	}

	/**
	 * Posts the two paging values, needPrice=1 and the current token to finds.do. getCollect,
	 * getCollectList and queryMyCollectList all forward here.
	 */
	@Override
	public MyCollectList getMyCollectList(String tokenId, String currentPage,
			String pageSize, String searchType) {
		List<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
		nValuePairs.add(new BasicNameValuePair("currentPage", currentPage));
		nValuePairs.add(new BasicNameValuePair("pageSize", pageSize));
		nValuePairs.add(new BasicNameValuePair("needPrice", "1"));
		nValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String response = client.postForm(UrlConfig.favoritesUrl,
				nValuePairs, "finds.do");
		return new Gson().fromJson(response, MyCollectList.class);
	}

	/**
	 * GET on queryOrderDetail.do with the order id, vendor code and current token. The
	 * getOrderDetail overload that takes a String vendor code forwards here.
	 */
	@Override
	public NewOrderDetailRes getNewOrderDetail(String orderId,
			String vendorCode) {
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("orderId", orderId));
		nvPairs.add(new BasicNameValuePair("vendorCode", vendorCode));
		nvPairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String respStr = client.getForm(UrlConfig.orderUrl, nvPairs,
				"queryOrderDetail.do");
		return new Gson().fromJson(respStr, NewOrderDetailRes.class);
	}

	/**
	 * Builds the path from the three arguments; for example, P1, 1 and 3 give
	 * ajax/review_satisfy/P1-1-3-----.htm?callback= after reviewUrl. As in getCommodityReviews,
	 * every parenthesis is stripped before parsing.
	 */
	@Override
	public ReviewCountRes getReviewCount(String pId, String time, String count) {

		String url = new StringBuilder(UrlConfig.reviewUrl).append("ajax/").append("review_satisfy/")
		.append(pId).append("-").append(time).append("-").append(count).append("-----.htm?callback=")
		.toString();
		
		String respStr = client.getText(url, "");
		if (!TextUtils.isEmpty(respStr)) {
			respStr = respStr.replace("(", "").replace(")", "");
		}
		return new Gson().fromJson(respStr, ReviewCountRes.class);
	}

	/**
	 * The channel query string is part of the path argument, so it is appended to
	 * authorizationAdvUrl along with the action name.
	 */
	@Override
	public AuthResult getAuthResult(GeneralReq mGeneralReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.authorizationAdvUrl,
				"verifyAuth.do?channel=androidtvNew", gson.toJson(mGeneralReq));
		return gson.fromJson(result, AuthResult.class);
	}

	/**
	 * Posts the UpdateReq to getversion and parses the version information as UpdateResult.
	 */
	@Override
	public UpdateResult checkUpdate(UpdateReq mUpdateReq) {
		Gson gson = new Gson();
		String result = client.postJson(UrlConfig.shoppingBehaviorUrl,
				"getversion", gson.toJson(mUpdateReq));
		return gson.fromJson(result, UpdateResult.class);
	}

	/**
	 * Posts the shared HeadAndCart2No request to the pay type query path and parses
	 * QueryPayTypeResponse.
	 */
	@Override
	public QueryPayTypeResponse queryPayTypes(HeadAndCart2No reqBean) {
		Gson gson = new Gson();
		String jsonResponse = client.postJson(UrlConfig.ottWebBaseUrl,
				"csc/cart2/queryPayType.htm", gson.toJson(reqBean));
		return gson.fromJson(jsonResponse, QueryPayTypeResponse.class);
	}

	/**
	 * The endpoint path is appended to the base here, so the client's path argument is empty. The
	 * code argument is sent as b2cProvinceCode.
	 */
	@Override
	public CityList getCities(String code) {
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("b2cProvinceCode", code));
		String respStr = client.getForm(UrlConfig.ottWebBaseUrl
				+ "csc/address/getCityList.htm", nvPairs, "");
		return new Gson().fromJson(respStr, CityList.class);
	}

	/**
	 * Sends an empty parameter list, so the request carries no fields beyond the URL.
	 */
	@Override
	public ProvinceList getProvinces() {
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		String respStr = client.getForm(UrlConfig.ottWebBaseUrl
				+ "csc/address/getProvinceList.htm", nvPairs, "");
		return new Gson().fromJson(respStr, ProvinceList.class);
	}

	/**
	 * Uses postFormPlain, unlike the other form posts. storeId and catalogId are the same fixed
	 * literals used in getOrderDetail and submitPayment.
	 */
	@Override
	public StoreInfoList getStoreInfoList(String productId, String productCode,
			String cityCode) {
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("storeId", "10052"));
		nvPairs.add(new BasicNameValuePair("catalogId", "10051"));
		nvPairs.add(new BasicNameValuePair("productId", productId));
		nvPairs.add(new BasicNameValuePair("productCode", productCode));
		nvPairs.add(new BasicNameValuePair("cityCode", cityCode));
		String respStr = client.postFormPlain(UrlConfig.emallUrl, nvPairs,
				"snappcslp");
		return new Gson().fromJson(respStr, StoreInfoList.class);
	}

	/**
	 * Builds jsonp/otherSys/getDescription- followed by the two arguments and -0-.htm; for
	 * example, X and Y give getDescription-X-Y-0-.htm. The text is returned unparsed after
	 * cleanup.
	 */
	@Override
	public String getProductDescription(String loginName, String verifyCode) {
		String url = new StringBuilder(UrlConfig.ottServiceUrl).append("jsonp/").append("otherSys/getDescription-")
		.append(loginName).append("-").append(verifyCode).append("-0-.htm").toString();
		
		String respStr = client.getText(url, "");
		// Removes the (" and ") wrapper and then every backslash. For example, ("a\"b") becomes
		// a"b. A null or empty reply is returned as it is.
		if (!TextUtils.isEmpty(respStr)) {
			respStr = respStr.replace("(\"", "").replace("\")", "")
					.replace("\\", "");
		}
		return respStr;
	}

	/**
	 * Encrypts cipherCode with a key table entry picked at random for each call. The chosen index
	 * is sent as key_index next to the ciphertext, and the raw reply of cardRegister.do is
	 * returned.
	 */
	@Override
	public String buildSignedParams(String phone, String verifyCode,
			String authCode, String cipherCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Random random = new Random();
		// nextInt(10) yields 0 through 9, so AesUtils.keyTable needs at least ten entries, or the
		// lookup below throws ArrayIndexOutOfBoundsException.
		int keyIndex = random.nextInt(10);
		params.add(new BasicNameValuePair("mobile", phone));
		params.add(new BasicNameValuePair("cardNo", verifyCode));
		params.add(new BasicNameValuePair("verifyCode", authCode));
		params.add(new BasicNameValuePair("password", AesUtils.encrypt(cipherCode,
				AesUtils.keyTable[keyIndex])));
		params.add(new BasicNameValuePair("key_index", String.valueOf(keyIndex)));
		return client.getForm(UrlConfig.loginUrl, params,
				"cardRegister.do");
	}

	/**
	 * Posts the shared HeadAndCart2No request to the submit path and parses SubmitOrderResponse.
	 */
	@Override
	public SubmitOrderResponse submitOrder(HeadAndCart2No reqBean) {
		Gson gson = new Gson();
		String json = client.postJson(UrlConfig.ottWebBaseUrl,
				"csc/cart2/submitOrder.htm", gson.toJson(reqBean));
		return gson.fromJson(json, SubmitOrderResponse.class);
	}

	/**
	 * The endpoint is appended to favoriteRootUrl here, so the path argument is empty. Channel,
	 * entrance, product type and shop type are fixed literals sent with each add.
	 */
	@Override
	public AddFavoriteResult addFavorite(String partNumber, String shopId) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("partnumber", partNumber));
		nameValuePairs.add(new BasicNameValuePair("channel", "2"));
		nameValuePairs.add(new BasicNameValuePair("shopId", shopId));
		nameValuePairs.add(new BasicNameValuePair("entrance", "OTT"));
		nameValuePairs.add(new BasicNameValuePair("pdType", "0"));
		nameValuePairs.add(new BasicNameValuePair("shoptType", "N"));
		String responseString = client.postForm(UrlConfig.favoriteRootUrl
				+ "favorite/ajax/addProductFavorite.do", nameValuePairs, "");
		Gson gson = new Gson();
		return gson.fromJson(responseString, AddFavoriteResult.class);
	}

	/**
	 * Like getCities, the full endpoint is built here. The code argument is sent as b2cCityCode.
	 */
	@Override
	public DistrictList getDistricts(String code) {
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("b2cCityCode", code));
		String respStr = client.getForm(UrlConfig.ottWebBaseUrl
				+ "csc/address/getDistrictList.htm", nvPairs, "");
		return new Gson().fromJson(respStr, DistrictList.class);
	}

	/**
	 * The memberId argument is sent as validateCode and longToken as uuid. The device id from
	 * PreferenceStore is added as deviceToken, and channel is fixed at 3. The two-argument
	 * overload sends the same request without these two fields.
	 */
	@Override
	public FreeCouponGetResult getFreeCoupon(String activityId,
			String activityKey, String memberId, String longToken) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId", activityId));
		params.add(new BasicNameValuePair("activityKey", activityKey));
		params.add(new BasicNameValuePair("validateCode", memberId));
		params.add(new BasicNameValuePair("uuid", longToken));
		params.add(new BasicNameValuePair("channel", "3"));
		params.add(new BasicNameValuePair("deviceToken", PreferenceStore
				.getInstance().getDeviceID()));

		String responseString = client.getForm(UrlConfig.lqzxUrl, params, "");
		return new Gson().fromJson(responseString, FreeCouponGetResult.class);
	}

	/**
	 * The only field is jsonViewType=true, and logoutPassportUrl is the full endpoint.
	 */
	@Override
	public LogoffResult logoff() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("jsonViewType", String.valueOf(true)));
		String respStr = client.postForm(UrlConfig.logoutPassportUrl,
				nameValuePairs, "");
		return new Gson().fromJson(respStr, LogoffResult.class);
	}

	/**
	 * GET on queryShopFavoriteListInfo.do with paging values and the current token; tab is fixed
	 * at all.
	 */
	@Override
	public StoresResult getCollectStores(String tab, String currentPage, String pageSize) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tab", "all"));
		nameValuePairs.add(new BasicNameValuePair("custNum", tab));
		nameValuePairs.add(new BasicNameValuePair("currentPage", currentPage));
		nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize));
		nameValuePairs.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String response = client.getForm(UrlConfig.cShopUrl, nameValuePairs, "queryShopFavoriteListInfo.do");
		return new Gson().fromJson(response, StoresResult.class);
	}

	/**
	 * The action is appended to onlineOrderUrl, and no parameters are sent.
	 */
	@Override
	public OrderAccountBean getOrderAccount() {
		String response = client.getText(UrlConfig.onlineOrderUrl + "queryOrderCount.do","");
		return new Gson().fromJson(response, OrderAccountBean.class);
	}

	/**
	 * Builds the JSON body from the three ids and the risk key stored in PreferenceStore, then
	 * adds a token chosen just below.
	 */
	@Override
	public PPTVCouponResult getPptvCoupon(String deviceId, String memberId,
			String userId) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("deviceId", deviceId);
		jsonObject.addProperty("memberId", memberId);
		jsonObject.addProperty("userId", userId);
		jsonObject.addProperty("tokenRiskManagerment", PreferenceStore
				.getInstance().getKey());
		// Prefers the value from OdinHelper. Only when that is null or empty does it fall back to
		// the app token in PreferenceStore, and the fallback may itself be empty.
		String token = OdinHelper.getOdin();
		if (TextUtils.isEmpty(token)) {
			token = PreferenceStore.getInstance().getEbuyAppToken();
		}
		// Logs only whether a token is present, never its value.
		Logger.debug("ebuyapptokenin getPPTVCoupon is >> " + (TextUtils.isEmpty(token) ? "empty" : "set"));
		jsonObject.addProperty("ebuyapptoken", token);
		String respStr = client.postJson(UrlConfig.supportPptvAltUrl,
				"couponsByAccount.htm", jsonObject.toString());
		return new Gson().fromJson(respStr, PPTVCouponResult.class);
	}

	/**
	 * Every field except orderId is a fixed literal. The literals are sent as they stand and the
	 * raw text is parsed as PaySubmitResult; payBySDKNew forwards here.
	 */
	@Override
	public PaySubmitResult submitPayment(String orderId) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		nameValuePairs.add(new BasicNameValuePair("catalogId", "10051"));
		nameValuePairs.add(new BasicNameValuePair("langId", "-7"));
		nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
		nameValuePairs.add(new BasicNameValuePair("policyId", "11613"));
		nameValuePairs.add(new BasicNameValuePair("subpolicyid", "20001"));
		nameValuePairs.add(new BasicNameValuePair("sdkFlag", "13"));
		nameValuePairs.add(new BasicNameValuePair("supportEppPayV2", "1"));
		nameValuePairs.add(new BasicNameValuePair("newSdkFlag", "1"));
		// Joins a fixed prefix with the app version name and the application's biz code. For
		// version V and biz code B the value is MOBILE|05|01|V|B.
		nameValuePairs.add(new BasicNameValuePair("paymentChannel", new StringBuilder("MOBILE|05|01|")
		.append(AppUtils2.getAppVersionName()).append("|").append(SuningTVEBuyApplication.getInstance().getBizCode()).toString()));
		
		String response = client.getForm(UrlConfig.paySubmitUrl, nameValuePairs,
				"");
		return new Gson().fromJson(response, PaySubmitResult.class);
	}

	/**
	 * Returns null when there is no reply, when the detail list is empty, or when any parsing step
	 * throws. Callers must handle null, not an empty list.
	 */
	@Override
	public List<OrderLogistics> getOrderLogistics(String orderId,
			String orderItemId) {
		OrderLogistic mLogistic = new OrderLogistic();
		mLogistic.setOrderId(orderId);
		mLogistic.setOrderItemId(orderItemId);
		mLogistic.setTokenKey(SuningTVEBuyApplication.getInstance().getToken());
		// The cookie store is serialized with Gson, so the body carries whatever fields Gson
		// reflects from the store's implementation class.
		mLogistic.setCookieStore(new Gson().toJson(client.getCookieStore()));
		Gson gson = new Gson();
		String r = client.postJson(UrlConfig.shoppingBehaviorUrl,
				"getselflogistics", gson.toJson(mLogistic));
		if (r != null) {
			try {
				JSONObject jsonObject = new JSONObject(r);
				Gson initGson = new Gson();
				// getJSONArray throws when the key is missing. The catch below turns that into a
				// logged message and a null return.
				JSONArray journal = jsonObject
						.getJSONArray("distributionServiceDetailInfoList");
				// Only the first detail entry is read; any further entries in the list are
				// ignored.
				if (journal.length() > 0) {
					JSONObject object = new JSONObject(journal.get(0)
							.toString());
					// deliveryItemList is read as a string and parsed a second time, this time
					// with Gson, into a typed ArrayList of OrderLogistics.
					return initGson.fromJson(
							object.getString("deliveryItemList"),
							new TypeToken<ArrayList<OrderLogistics>>() {
							}.getType());
				}
			} catch (Exception e) {
				Logger.debugWithTag("getOrderLogistics", e.toString());
			}
		}

		return null;
	}

	/**
	 * Same request and reply shape as getOrderLogistics, but the first detail entry itself is
	 * parsed as CShopLogistics. It returns null in the same cases, and getChCShopLogistics
	 * forwards here.
	 */
	@Override
	public CShopLogistics getCShopLogistics(String orderId, String cshopVendorId) {
		Cshoplogistic mLogistic = new Cshoplogistic();
		mLogistic.setOrderId(orderId);
		mLogistic.setCshopVendorCode(cshopVendorId);
		mLogistic.setTokenKey(SuningTVEBuyApplication.getInstance().getToken());
		mLogistic.setCookieStore(new Gson().toJson(client.getCookieStore()));
		Gson gson = new Gson();
		String r = client.postJson(UrlConfig.shoppingBehaviorUrl,
				"getcshoplogistics", gson.toJson(mLogistic));
		if (r != null) {
			try {
				JSONObject jsonObject = new JSONObject(r);
				Gson initGson = new Gson();
				JSONArray journal = jsonObject
						.getJSONArray("distributionServiceDetailInfoList");
				if (journal.length() > 0) {
					return initGson.fromJson(
							journal.get(0).toString(),
							new TypeToken<CShopLogistics>() {
							}.getType());
				}
			} catch (Exception e) {
				Logger.debugWithTag("getChCShopLogistics", e.toString());
			}
		}

		return null;
	}

	/**
	 * Posts an empty form, so only the URL and the client's cookies identify the request.
	 */
	@Override
	public HomeUrlBean getHomeUrl() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String responseString = client.postForm(UrlConfig.welcomePageUrl,
				nameValuePairs, "");
		return new Gson().fromJson(responseString, HomeUrlBean.class);
	}

	@Override
	public RegisterResultNew sendRegisterSmsCode(String phoneNumber) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("phone", phoneNumber));
		// Requests the registration SMS code; checkRegisterSmsCode later checks it with the same phone.
		String respStr = client.postFormEncoded(UrlConfig.registerGetVerifyUrl,
				valuePairs, "");
		Gson gson = new Gson();

		return gson.fromJson(respStr, RegisterResultNew.class);
	}

	/**
	 * Posts the code, uuid and delete flag as form fields and returns the reply text unparsed.
	 */
	@Override
	public String validateImageCode(String encryptedCode, String uuid,
			String delFlag) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("code", encryptedCode));
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("delFlag", delFlag));
		return client.postForm(UrlConfig.validateJsonpUrl,
				params, "");
	}

	/**
	 * Passes null instead of a parameter list, so the request carries no fields.
	 */
	@Override
	public CheckTimeResult getCheckTime() {
		String mTimeJson = client.getForm(UrlConfig.authorizationAdvUrl, null, "checkTime.do");
		return new Gson().fromJson(mTimeJson, CheckTimeResult.class);
	}

	/**
	 * Appends cancelOrder.do to onlineOrderUrl and sends only the order id.
	 */
	@Override
	public OrderCancelResult cancelOrder(String orderId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("orderId",orderId));
		String response = client.getForm(UrlConfig.onlineOrderUrl + "cancelOrder.do",nvps, "");
		return new Gson().fromJson(response, OrderCancelResult.class);
	}

	/**
	 * Builds its URL from the arguments and sends them through getText. The reply must be a JSON
	 * object; optString returns an empty string when returnCode is absent. cancelFavorite and
	 * deleteCollect forward here.
	 */
	@Override
	public String deleteFavorite(String partNumber, String shopId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("partnumber",partNumber));
		nvps.add(new BasicNameValuePair("shopId",shopId));
		// The pair goes after the query key as partNumber_shopId; for example, P1 and S2 end the
		// URL with globalDelProductFavorite=P1_S2.
		String responseString = client.getText(UrlConfig.favoriteRootUrl+"ajax/removeProductFavorite.do?globalDelProductFavorite=",partNumber+"_"+shopId);
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			return jsonObject.optString("returnCode");
		} catch (JSONException e) {
			// A reply that is not a JSON object, including null or empty text, raises
			// JSONException, which is rethrown unchecked so the interface method needs no throws
			// clause.
			throw rethrow(e);
		}
	}

	/**
	 * GET on checkProductFavorited.do, appended to favoriteRootUrl, with the part number and shop
	 * id.
	 */
	@Override
	public CheckCollectionResult checkCollection(String partNumber, String shopId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("partnumber",partNumber));
		nvps.add(new BasicNameValuePair("shopId",shopId));
		String responseString = client.getForm(UrlConfig.favoriteRootUrl+"favorite/ajax/checkProductFavorited.do", nvps, "");
		return new Gson().fromJson(responseString, CheckCollectionResult.class);
	}

	/**
	 * Reads the device's ANDROID_ID from Settings.Secure and posts it as the deviceId of a
	 * one-field JSON body.
	 */
	@Override
	public StoreCode getStoreCode() {
		String androidid = Settings.Secure.getString(SuningTVEBuyApplication.getInstance()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		// String.format inserts the id without escaping. A null id produces {"deviceId":"null"},
		// since %s prints null as that text.
		String jsonStr = String.format("{\"deviceId\":\"%s\"}", androidid);
		Log.i("TVdeviceId", androidid + " " + jsonStr);
		String response = client.postJson(UrlConfig.ottServiceUrl, "virtualShelves/getStoreCodeByDeviceId.htm",jsonStr);
		Gson gson =new Gson();
		// A null reply is logged as "null", and Gson then returns null for it.
		Log.i("TVdeviceId",String.valueOf(response));
		return gson.fromJson(response, StoreCode.class);
		
	}

	/**
	 * Sends the uuid to qrLoginStateProbe and returns the raw reply. getLoginStateChage and
	 * queryLoginState forward here.
	 */
	@Override
	public String getCodeString(String uuid) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("uuid", uuid));
		return client.getForm(UrlConfig.passportUrl, nvps, "qrLoginStateProbe");
	}

	/**
	 * Both fields are fixed literals, so the request is the same on every call.
	 */
	@Override
	public BigfavorCategList getBigfavorCategList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("chanCode", "TV"));
		params.add(new BasicNameValuePair("columnCode", "SPH"));
		String respstr = client.postForm(UrlConfig.bigFavorUrl, params,
				"getNextPreviewCateg.htm");
		return new Gson().fromJson(respstr, BigfavorCategList.class);
	}

	/**
	 * GET on goodsParameterUrl with the part number and city code; the path is empty.
	 */
	@Override
	public GroupGoodParamInfoResult getGroupGoodParams(String partNumber,
			String cityCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("partNumber", partNumber));
		params.add(new BasicNameValuePair("cityCode", cityCode));
		String responseString = client.getForm(UrlConfig.goodsParameterUrl, params, "");
		return new Gson().fromJson(responseString, GroupGoodParamInfoResult.class);
	}

	/**
	 * GET on getHeadPortrait.do with the customer number and the current token.
	 */
	@Override
	public HeadPortrait getHeadPortrait(String custNum) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("custNum",custNum));
		params.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String responseString = client.getForm(UrlConfig.memberUrl, params, "getHeadPortrait.do");
		return new Gson().fromJson(responseString, HeadPortrait.class);
	}

	/**
	 * Sends province and city names as given to getAreaCode.do and parses the codes as
	 * LocationInfo.
	 */
	@Override
	public LocationInfo getLocationInfo(String provName, String cityName) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("provName",provName));
		params.add(new BasicNameValuePair("cityName", cityName));
		String response = client.getForm(UrlConfig.tvShoppingUrl, params, "getAreaCode.do");
		return new Gson().fromJson(response, LocationInfo.class);
	}

	/**
	 * Passes null instead of a parameter list. getPhoneSaleInfo and getPhoneSaleIsShow forward
	 * here.
	 */
	@Override
	public PhoneSaleResult getPhoneSale() {
		String responseString = client.getForm(UrlConfig.shopTelemrktUrl, null, "getShowOption.do");
		return new Gson().fromJson(responseString, PhoneSaleResult.class);
	}

	/**
	 * Posts the customer number and the current token to level.do.
	 */
	@Override
	public Rank getRank(String custNum) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("custNum",custNum));
		params.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String response = client.postForm(UrlConfig.shoppingUserUrl, params, "level.do");
		return new Gson().fromJson(response, Rank.class);
	}

	/**
	 * Same passport request as login but without credentials, verify code or fingerprint: only
	 * jsonViewType, the uuid, the theme and the service target. qrCodeLogin forwards here.
	 */
	@Override
	public LoginNewBaseResult loginWithCode(String encodeUuid) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("jsonViewType", "true"));
		valuePairs.add(new BasicNameValuePair("uuid", encodeUuid));
		valuePairs.add(new BasicNameValuePair("loginTheme", "ott_app"));
		String myStr = UrlConfig.myApiUrl
				+ "api/member/queryMemberBaseInfo.do";
		String service ="";
		if(UrlConfig.loginPassportUrl.contains("passport-pre.shop.example")){
			service = "https://auth-pre.shop.example/asc/auth?targetUrl=";
		}else if(UrlConfig.loginPassportUrl.contains("passport-sit.shop.example")){
			service = "https://auth-sit.shop.example/asc/auth?targetUrl=";
		}else{
			service = "https://auth.shop.example/asc/auth?targetUrl=";
		}
		service+=URLEncoder.encode(myStr);
		valuePairs.add(new BasicNameValuePair("service", service));
		String respStr = client.postForm(UrlConfig.loginPassportUrl,
				valuePairs, "");
		Gson gson = new Gson();
		return gson.fromJson(respStr, LoginNewBaseResult.class);
	}

	/**
	 * Sends the number under phoneNum, the key sendSmsCode also uses; the registration pair uses
	 * phone instead. The reply text is returned raw.
	 */
	@Override
	public String checkSmsCode(String loginName, String authCode) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("phoneNum",loginName));
		nvps.add(new BasicNameValuePair("authCode",authCode));
		return client.postForm(UrlConfig.accountCheckVerifyUrl, nvps, "");
	}

	/**
	 * Fetches a JSON array and turns each element into a FreeCoupon. An empty array gives an empty
	 * list, not null.
	 */
	@Override
	public List<FreeCoupon> getFreeCoupons() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("chanId","35"));
		// The path is only .do, appended to freeCouponPrefix, with chanId fixed at 35.
		String responseString = client.getForm(UrlConfig.freeCouponPrefix, params, ".do");
		List<FreeCoupon> freeCoupons=new ArrayList<FreeCoupon>();
		try {
			JSONArray jsonArray = new JSONArray(responseString);
			if(jsonArray.length()>0){
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					// The cast assumes each element is an object. A non-object element throws
					// ClassCastException, which the catch below does not handle.
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					FreeCoupon coupon = new FreeCoupon(jsonObject);
					freeCoupons.add(coupon);
				}
			}
		} catch (JSONException e) {
			// Malformed or null text raises JSONException, which is rethrown unchecked, so no
			// partial list is returned.
			throw rethrow(e);
		}
		return freeCoupons;
		
	}

	/**
	 * Uses cShopAltUrl, while getCollectStores lists shops from cShopUrl.
	 */
	@Override
	public DelStoresResult deleteStore(String shopId, String custNum) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("custNum",custNum));
		nvps.add(new BasicNameValuePair("shopId",shopId));
		nvps.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String response = client.getForm(UrlConfig.cShopAltUrl, nvps, "cancelFavoriteShop.do");
		return new Gson().fromJson(response, DelStoresResult.class);
	}

	/**
	 * GET on launchPage.do with the channel id.
	 */
	@Override
	public LaunchPic getLaunchPic(String channelId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("channel",channelId));
		String responseString = client.getForm(UrlConfig.shopping3Url, nvps, "launchPage.do");
		return new Gson().fromJson(responseString, LaunchPic.class);
	}

	/**
	 * Returns the raw text at authStatusUrl; no parameters are sent and nothing is parsed.
	 */
	@Override
	public String getBaseUrl() {
		return client.getText(UrlConfig.authStatusUrl, "");
	}

	/**
	 * Returns the raw text at sysConfigUrl; no parameters are sent and nothing is parsed.
	 */
	@Override
	public String getSystemConfig() {
		return client.getText(UrlConfig.sysConfigUrl, "");
	}

	/**
	 * Sends the channel as type to getEncryptCode.do and returns the reply unparsed.
	 */
	@Override
	public String buildDeviceQuery(String channel) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("type",channel));
		return client.getForm(UrlConfig.authorizationAdvUrl, nvps, "getEncryptCode.do");
	}

	/**
	 * Posts the phone number and verify code to registerMember.do and returns the raw reply.
	 */
	@Override
	public String registerStoreMember(String loginName, String verifyCode) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("phoneNum",loginName));
		nvps.add(new BasicNameValuePair("verifyCode",verifyCode));
		return client.postForm(UrlConfig.loginUrl, nvps, "registerMember.do");
	}

	/**
	 * The two-argument overload: same lqzxUrl GET as the four-argument one, without validateCode
	 * and uuid. receiveFreeCoupon forwards here.
	 */
	@Override
	public FreeCouponGetResult getFreeCoupon(String activityId,
			String activityKey) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId",activityId));
		params.add(new BasicNameValuePair("activityKey",activityKey));
		params.add(new BasicNameValuePair("channel","3"));
		params.add(new BasicNameValuePair("deviceToken",PreferenceStore.getInstance().getDeviceID()));
		String responseString = client.getForm(UrlConfig.lqzxUrl, params, "");

		return new Gson().fromJson(responseString, FreeCouponGetResult.class);
	}

	/**
	 * Posts the passport form with rememberMe flags and the service target but no credentials, and
	 * returns the raw reply. The service construction mirrors login and loginWithCode.
	 * loginPassPortWithAutoLogin forwards here.
	 */
	@Override
	public String getSessionId() {
		List<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
		nValuePairs.add(new BasicNameValuePair("jsonViewType", "true"));
		nValuePairs.add(new BasicNameValuePair("rememberMe", "true"));
		nValuePairs.add(new BasicNameValuePair("rememberMeType", "app"));
		String myStr = UrlConfig.myApiUrl + "api/member/queryMemberBaseInfo.do";
		String service ="";
		if(UrlConfig.loginPassportUrl.contains("passport-pre.shop.example")){
			service = "https://auth-pre.shop.example/asc/auth?targetUrl=";
		}else if(UrlConfig.loginPassportUrl.contains("passport-sit.shop.example")){
			service = "https://auth-sit.shop.example/asc/auth?targetUrl=";
		}else{
			service = "https://auth.shop.example/asc/auth?targetUrl=";
		}
		service+=URLEncoder.encode(myStr);
		nValuePairs.add(new BasicNameValuePair("service",service));
		return client.postForm(UrlConfig.loginPassportUrl,
				nValuePairs, "");
	}

	/**
	 * Posts the number to accountGetVerifyUrl under phoneNum, the key checkSmsCode also uses.
	 */
	@Override
	public String sendSmsCode(String loginName) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("phoneNum",loginName));
		return client.postForm(UrlConfig.accountGetVerifyUrl, nvps, "");
	}

	/**
	 * Fetches a fixed jsonp path under vipUrl with no parameters and parses it as
	 * AchievementOuput.
	 */
	@Override
	public AchievementOuput getAchievement(String userId, String cusNum) {
		String responseString = client.getText(UrlConfig.vipUrl+ "jsonp/getPoints.do", "");
		return new Gson().fromJson(responseString, AchievementOuput.class);
	}

	/**
	 * Despite its name, this posts the phone number to locationMember.do and returns the reply
	 * text; locationMember forwards here.
	 */
	@Override
	public String buildAchievementUrl(String loginName) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("phoneNum",loginName));
		return client.postForm(UrlConfig.loginUrl, nvps, "locationMember.do");
	}

	/**
	 * Encrypts the login name with a randomly chosen key table entry, in the same way as
	 * buildSignedParams, and sends its index as key_index. The keyTable needs at least ten entries
	 * here as well.
	 */
	@Override
	public LoginResult loginAccount(String loginName) {
		Random random = new Random();
		int keyIndex = random.nextInt(10);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("custNum",AesUtils.encrypt(loginName, AesUtils.keyTable[keyIndex])));
		nvps.add(new BasicNameValuePair("key_index",String.valueOf(keyIndex)));
		String response = client.postForm(UrlConfig.loginUrl, nvps, "newAutoLogin.do");
		return new Gson().fromJson(response, LoginResult.class);
	}

	/**
	 * Posts the uuid to qrLoginMobileScan; qrLoginMobileScan forwards here.
	 */
	@Override
	public String encodeParam(String uuid) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("uuid",uuid));
		return client.postForm(UrlConfig.passportUrl, nvps, "qrLoginMobileScan");
	}

	/**
	 * Posts the uuid to qrLoginMobileAuthorize; qrLoginMobileAuthorize forwards here.
	 */
	@Override
	public String decodeParam(String uuid) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("uuid",uuid));
		return client.postForm(UrlConfig.passportUrl, nvps, "qrLoginMobileAuthorize");
	}

	/**
	 * Posts the category code and the current token to the category query on bigFavorUrl.
	 */
	@Override
	public CouponBean getCouponCategories(String categCode) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("cateCode",categCode));
		nvps.add(new BasicNameValuePair("tokenKey", SuningTVEBuyApplication
				.getInstance().getToken()));
		String response = client.postForm(UrlConfig.bigFavorUrl, nvps, "queryTwoCategByParentCategCode.do");
		return new Gson().fromJson(response, CouponBean.class);
	}

	/**
	 * Sends the device id under the field name data and parses the reply as CPAReturnBean.
	 */
	@Override
	public CPAReturnBean getCpaReturn(String deviceId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("data",deviceId));
		String response = client.getForm(UrlConfig.newRedPrivateUrl, nvps, "getRedPack.do");
		return new Gson().fromJson(response, CPAReturnBean.class);
	}

	/**
	 * Builds a one-field JSON body. It posts to supportPptvUrl, a different base from the one the
	 * account coupon query above uses.
	 */
	@Override
	public PPTVCheckDeviceResult checkPptvDevice(String deviceId) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("deviceId", deviceId);
		String response = client.postJson(UrlConfig.supportPptvUrl, "checkDeviceIdCoupons.htm", jsonObject.toString());
		return new Gson().fromJson(response, PPTVCheckDeviceResult.class);
	}

	/**
	 * GET on queryOrderPayStatus.do with only the order id; queryOrderPayStatus forwards here.
	 */
	@Override
	public PayStatusRes getPayStatus(String orderId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("orderId",orderId));
		String response = client.getForm(UrlConfig.orderUrl, nvps, "queryOrderPayStatus.do");
		return new Gson().fromJson(response, PayStatusRes.class);
	}

	// 以下名字是各处调用方使用的，交给上面做同一件事的方法

	@Override
	public AddCartResult addShopCart(AddCartBean addCartBean) {
		// Each method from here down forwards its arguments unchanged and returns the target's
		// result, so a change to a request belongs in the target method.
		return addCart(addCartBean);
	}

	@Override
	public String cancelFavorite(String partNumber, String shopId) {
		return deleteFavorite(partNumber, shopId);
	}

	@Override
	public String deleteCollect(String partNumber, String shopId) {
		return deleteFavorite(partNumber, shopId);
	}

	@Override
	public CShopLogistics getChCShopLogistics(String orderId, String vendorCode) {
		return getCShopLogistics(orderId, vendorCode);
	}

	@Override
	public MyCollectList getCollect(String userId, String page, String pageSize, String type) {
		return getMyCollectList(userId, page, pageSize, type);
	}

	@Override
	public MyCollectList getCollectList(String userId, String page, String pageSize, String type) {
		return getMyCollectList(userId, page, pageSize, type);
	}

	@Override
	public MyCollectList queryMyCollectList(String userId, String page, String pageSize, String type) {
		return getMyCollectList(userId, page, pageSize, type);
	}

	@Override
	public ConfirmGoodsListRes getConfirmGoodsList(ConfirmGoodsListReq confirmGoodsListReq) {
		return confirmGoodsList(confirmGoodsListReq);
	}

	@Override
	public String getLoginStateChage(String uuid) {
		return getCodeString(uuid);
	}

	@Override
	public String queryLoginState(String uuid) {
		return getCodeString(uuid);
	}

	@Override
	public String getLoginUuidGenerate(boolean image) {
		return encodeFlag(image);
	}

	@Override
	public String getQrUuid(boolean image) {
		return encodeFlag(image);
	}

	@Override
	public LoginNewBaseResult qrCodeLogin(String uuid) {
		return loginWithCode(uuid);
	}

	@Override
	public String qrLoginMobileScan(String uuid) {
		return encodeParam(uuid);
	}

	@Override
	public String qrLoginMobileAuthorize(String uuid) {
		return decodeParam(uuid);
	}

	@Override
	public String loginPassPortWithAutoLogin() {
		return getSessionId();
	}

	@Override
	public String locationMember(String phone) {
		return buildAchievementUrl(phone);
	}

	@Override
	public NewOrderDetailRes getOrderDetail(String orderId, String vendorCode) {
		// This overload is chosen when the second argument is a String vendor code. A List of
		// supplier codes picks the JSON-posting getOrderDetail above instead.
		return getNewOrderDetail(orderId, vendorCode);
	}

	@Override
	public PayStatusRes queryOrderPayStatus(String orderId) {
		return getPayStatus(orderId);
	}

	@Override
	public PaySubmitResult payBySDKNew(String orderId) {
		return submitPayment(orderId);
	}

	@Override
	public PdsRightItems getPdsDetail(PdsDetailReq pdsDetailReq) {
		return getPdsRightItems(pdsDetailReq);
	}

	@Override
	public PdsRightItems queryPdsDetail(PdsDetailReq pdsDetailReq) {
		return getPdsRightItems(pdsDetailReq);
	}

	@Override
	public PdsRightItems getPdsGoodDetail(PdsDetailReq pdsDetailReq) {
		return getPdsRightItems(pdsDetailReq);
	}

	@Override
	public PhoneSaleResult getPhoneSaleInfo() {
		return getPhoneSale();
	}

	@Override
	public PhoneSaleResult getPhoneSaleIsShow() {
		return getPhoneSale();
	}

	@Override
	public String queryLotteryOrders(int page, int pageSize, boolean chase) {
		return requestLotteryOrders(page, pageSize, chase);
	}

	@Override
	public FreeCouponGetResult receiveFreeCoupon(String activityId, String activityKey) {
		// Forwards to the two-argument getFreeCoupon, so the request carries no validateCode or
		// uuid.
		return getFreeCoupon(activityId, activityKey);
	}

	// Lets a checked exception propagate without declaring it on the interface method
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At each call site T is inferred as RuntimeException, so the unchecked cast does nothing
		// at runtime and the original checked exception propagates unwrapped. The RuntimeException
		// return type lets callers write throw rethrow(e), which tells the compiler the method
		// cannot complete normally.
		throw (T) thrown;
	}

}
