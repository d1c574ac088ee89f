/*
 * Declares, in one interface, the calls the shop client makes for accounts and login, search and
 * categories, cart and checkout, orders and payment, stores, favorites, coupons and statistics
 * reporting. The only state the declarations expose is an Apache HttpClient CookieStore, written
 * and read through a setter and getter pair. The checkout methods queryDelivery, queryAddressList,
 * queryPayTypes and submitOrder all take a HeadAndCart2No, so one such object can be handed along
 * that sequence. Toward the end, further methods repeat the parameter and result types of earlier
 * ones under other names.
 */
package com.mivaro.tv.ebuy.config2;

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
import com.mivaro.tv.ebuy.model.OrderCancelResult;
import com.mivaro.tv.ebuy.model.OrderDetailBean;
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
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.client.CookieStore;
import org.json.JSONException;

/**
 * Only register declares checked exceptions; no other method declares any, so their
 * implementations cannot throw checked exceptions and must handle or wrap them inside. Members
 * written without a modifier, such as the CookieStore pair, are still public because interface
 * methods are implicitly public.
 */
public interface ApiService {
	//校验注册短信验证码
	public RegisterResultNew checkRegisterSmsCode(String userName,String pwd);
	//登录账号
	public LoginResult loginAccount(String userInfo);
	
	//账号密码登录
	public LoginNewBaseResult login(String pushPump, String passWord, String deviceName, String deviceKey);

	//扫码登录：用二维码的 uuid 登录
	public LoginNewBaseResult loginWithCode(String code);

	//发送注册短信验证码
	public RegisterResultNew sendRegisterSmsCode(String userName);
	/**
	 * Registers with the password encrypted by the public key. It declares the checked encoding,
	 * key, cipher and JSON exceptions, so every caller must catch or rethrow them. Changing this
	 * list breaks every call site.
	 */
	public RegisterResultNew register(String userName,String pwd,
			String token) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException, JSONException;
	/**
	 * Takes no arguments, so the address it returns depends only on the implementation's own
	 * state.
	 */
	public String getBaseUrl();
	//删除收藏的商品，返回 returnCode
	public String deleteFavorite(String servicePath,String params);
	/**
	 * Argument order is name, password, device name, device key, matching login's last two
	 * positions. All four are Strings, so swapping any two still compiles.
	 */
	public String buildSignedParams(String registerName, String pwd,
			String deviceName, String deviceKey);


	//校验图片验证码
	public String validateImageCode(String username,String password,String token);

	//获取版本升级结果
	public UpdateResult checkUpdate(UpdateReq updateRequest);


	/**
	 * Takes no argument and returns a HomeUrlBean model, unlike getHomePictures, which hands back
	 * the raw String reply.
	 */
	public HomeUrlBean getHomeUrl();
	//获取启动页信息
	public LaunchPic getLaunchPic(String code);
	
	//获取热搜关键词列表
	public HotSearchList getHotSearchList();
	
	//搜索联想
	public AssociativeWordList getAssociativeWords( String text);
	//获取分类数据
	public CategoryList requestCategoryList( String parentId );
	//商品搜索
	public SearchList searchProducts( String serchText, String categoryId, int page, int pagesize, String type, String filterId, String order);
	
	//banner推广
	public PromotionInfoBean getPromotionInfo(String width, String height, String provinceCode, String cityCode, String districtCode, String showId);
	//获取支付二维码
    public PayQRResult getPayQrCode(PayQRRequest payQRRequest);

	//查询商城服务器时间
	public CheckTimeResult getCheckTime();




        // 查询省份列表
        public ProvinceList getProvinces();
        // 查询城市列表
        public CityList getCities( String params );
        // 查询地区列表
        public DistrictList getDistricts( String params );
        // 查询门店信息
        public StoreInfoList getStoreInfoList( String provinceCode, String cityCode, String registerName);
        //新增购物车接口
        public AddCartResult addCart(AddCartBean addCartBean);
        // 购物车转2.0接口
        public CombineResult combineCart(CombineCartBean combineCartBean);
        // 查询购物车
        public QueryCartResult queryCart(QueryCartBean queryCartBean);
        // 更新购物车状态
        public QueryCartResult updateCart(Cart1UpadteCartPO cart1UpadteCartPO);
        // 立即购买
        public Cart2DisplayResponse immediateBuy(ImmediateBuyBean immediateBuyBean);
        // 查询送货信息
        public QueryDeliveryResponseBean queryDelivery(HeadAndCart2No headAndCart2No);
        // 去结算
        public AccountResult goAccount(GoAccountBean goAccountBean);
        // 推荐配送方式
        public RecDeliveryInfo_Response saveDeliveryInfo(RecDeliveryInfoBean recDeliveryInfoBean);
        // 查询地址
        public QueryAddressList queryAddressList(HeadAndCart2No headAndCart2No);
        // 查询支付方式
        public QueryPayTypeResponse queryPayTypes(HeadAndCart2No headAndCart2No);
        // 查询可用优惠券列表
        public QueryCouponListResponse queryCouponList(QueryCouponListReqBean queryCouponListReqBean);
        //修改购物车城市
		public AlterCartCityResult alterCartCity(AlterCartCityBean alterCartCityBean);

        // 使用优惠券
        public CouponSaveResponse saveCoupons(SaveCouponReqBean saveCouponReqBean);
        // 推荐支付方式
        public RecPayTypeResponse savePayType(RecPayTypeBean recPayTypeBean);
        // 手机购物
        public PhoneShoppingPostResult postPhoneOrder(
                        PhoneShoppingOrderBean phoneShoppingOrderBean);
        // 新增优惠券
        public String request(AddNewCouponBean addNewCouponBean);
        // 提交订单
        public SubmitOrderResponse submitOrder(HeadAndCart2No headAndCart2No);

        // 保存发票信息，返回服务器应答
        public String saveInvoiceInfo(RecInvoiceInfoBean recInvoiceInfoBean);

        // 送货清单
        public ConfirmGoodsListRes confirmGoodsList(ConfirmGoodsListReq confirmGoodsListReq);

        // 保存联盟手机号，返回服务器应答
        public String saveAlliancePhone(RecPhoneReqBean recPhoneReqBean);

        // 首页图片数据，返回服务器应答
        public String getHomePictures(PictureReq pictureReq);

        // 扫码登录的二维码 uuid（参数为是否同时生成图片），返回服务器应答
        public String encodeFlag(boolean popUpFlag);

        // 彩票订单列表（页码、每页条数、是否追号），返回服务器应答
        public String requestLotteryOrders(int platform, int channel, boolean popUpFlag);

        // 优惠券列表（页码、每页条数、状态），返回服务器应答
        public String getCouponList(int platform, int channel, int pageType);

        // 统计上报
        public AuthBean getAuthBean(GeneralReq generalReq);

        /**
         * Accepts the same GeneralReq as getAuthBean but yields AuthResult instead of AuthBean, so
         * the two are not interchangeable at call sites.
         */
        public AuthResult getAuthResult(GeneralReq generalReq);

        /**
         * Each report method from here through reportUpdate takes its own request type and returns
         * the shared GeneralResult, so every report's outcome can be checked the same way.
         */
        public GeneralResult reportClickGoods(ClickGoodsReq clickGoodsReq);

        /**
         * GoodsDetailReq is a different type from the PdsDetailReq used to fetch the item itself,
         * so the fetch request cannot be passed here unchanged.
         */
        public GeneralResult reportGoodsDetail(GoodsDetailReq goodsDetailReq);

        /**
         * No login method takes a LoginModeReq, so reporting the login mode is a separate call
         * with its own request.
         */
        public GeneralResult reportLoginMode(LoginModeReq loginModeReq);

        /**
         * OrderPayReq is neither the PayQRRequest nor the order id the payment calls take, so this
         * report needs its own request object built.
         */
        public GeneralResult reportOrderPay(OrderPayReq orderPayReq);

        /**
         * Takes OrderSubmitReq rather than the HeadAndCart2No passed to submitOrder.
         */
        public GeneralResult reportOrderSubmit(OrderSubmitReq orderSubmitReq);

        /**
         * Uses the type RegistuserReq as spelled; it is unrelated to the RegisterResultNew
         * returned by the registration calls.
         */
        public GeneralResult reportRegisterUser(RegistuserReq registuserReq);

        /**
         * ScanReq is independent of the uuid Strings passed to the scan-login methods.
         */
        public GeneralResult reportScan(ScanReq scanReq);

        /**
         * Takes one SearchReq object, whereas searchProducts takes seven loose arguments.
         */
        public GeneralResult reportSearch(SearchReq searchReq);

        /**
         * ShoppingCartReq differs from every cart bean above, including AddCartBean and
         * QueryCartBean.
         */
        public GeneralResult reportShoppingCart(ShoppingCartReq shoppingCartReq);

        /**
         * SystemInfoReq is taken by no other method in the interface, so this is its only consumer
         * here.
         */
        public GeneralResult reportSystemInfo(SystemInfoReq systemInfoReq);

        /**
         * Shares UpdateReq with checkUpdate, so one request object can serve both the check and
         * its report; the results differ, UpdateResult there and GeneralResult here.
         */
        public GeneralResult reportUpdate(UpdateReq updateReq);

    //上报崩溃信息
	public void reportCrash(CrashInfoReq crashInfo);

	/**
	 * Page and page size are ints here, while getMyCollectList and getCommodityReviews take them
	 * as Strings, so callers convert per method.
	 */
	public AdviceBean getAdvice(int page, int pageSize);

	/**
	 * BindBean and BindBeanResult appear nowhere else in the interface.
	 */
	public BindBeanResult bindAccount(BindBean bindBean);

	//订单列表
	public OrderResult queryOrder(String status, String type, int page, int pageSize);

	/**
	 * Takes no type argument, unlike queryOrder. Its result type is NewOrderRes, not
	 * OrderResult.
	 */
	public NewOrderRes createNewOrder(String status, int page, int pageSize);

	//查询订单物流
	public List<OrderLogistics> getOrderLogistics(String ordername, String json);

	//订单信息详情
	public OrderDetailBean getOrderDetail(String orderId, List<String> itemIds);

	/**
	 * Shares the parameter types String, String with the later getOrderDetail overload. Because
	 * getOrderDetail also has a String, List<String> form, a call getOrderDetail(id, null) does
	 * not compile: null fits both second parameter types equally.
	 */
	public NewOrderDetailRes getNewOrderDetail(String orderId, String type);

	//取消订单
	public OrderCancelResult cancelOrder(String orderId);

	/**
	 * Needs only the order id; payBySDKNew below has the identical signature and PaySubmitResult
	 * type.
	 */
	public PaySubmitResult submitPayment(String orderId);

	/**
	 * Has no parameters, so whatever identifies the user must come from the implementation's own
	 * state.
	 */
	public OrderAccountBean getOrderAccount();

	//快速购物车下单
	public QuickSubmitOrderRes submitQuickOrder(QuickSubmitOrderReq quickSubmitOrderReq);

	/**
	 * Three later methods, getPdsDetail, queryPdsDetail and getPdsGoodDetail, repeat this exact
	 * signature.
	 */
	public PdsRightItems getPdsRightItems(PdsDetailReq pdsDetailReq);

	//获取商品评论
	public CommodityReviews getCommodityReviews(String productId,
			String sellerCode, String pageSize, String pageNo, String type);

	//查询商品评论评分数
	public ReviewCountRes getReviewCount(String productId, String sellerCode,
			String type);

	// 获取团购商品参数信息
	public GroupGoodParamInfoResult getGroupGoodParams(String productId, String type);

	/**
	 * The parameter is named img but is a plain String, so no image object is passed in or
	 * returned.
	 */
	public String encodeParam(String img);

	//退出账号
	public LogoffResult logoff();

	/**
	 * Takes a single String carrying the device information and returns a typed result; no device
	 * fields are separate arguments.
	 */
	public PPTVCheckDeviceResult checkPptvDevice(String deviceInfo);

	/**
	 * Three Strings in the order device, media, activity; since all are Strings, a swapped order
	 * still compiles. The four-argument getFreeCoupon takes the same three after a user id.
	 */
	public PPTVCouponResult getPptvCoupon(String deviceId, String mediaId, String activityId);

	//收藏的店铺（会员编号、页码、每页条数）
	public StoresResult getCollectStores(String provinceCode, String cityCode, String districtCode);

	/**
	 * Returns the categories whose entries are passed back to getBigfavorGoodResult.
	 */
	public BigfavorCategList getBigfavorCategList();

	/**
	 * Paging arrives as Strings, page before pageSize, and the category as a BigfavorCateg object
	 * rather than an id.
	 */
	public BigfavorGoodResult getBigfavorGoodResult(String page, String pageSize, String type, BigfavorCateg categ);

	/**
	 * Mirrors encodeParam's shape: one String named img in, one String out.
	 */
	public String decodeParam(String img);
    
	//我的收藏
	public MyCollectList getMyCollectList(String userId, String page, String pageSize, String type);

    //查询支付状态
    public PayStatusRes getPayStatus(String orderId);

    //上报服务器错误信息
    public void reportServerError(ServerErrorInfoReq serverErrorInfo);

    /**
     * The parameter name describes a four-digit year followed by a two-digit month, passed as one
     * String rather than as numbers.
     */
    public Rank getRank(String yyyyMM);

	//查询门店信息 获得storeCode(易购门店号)
	public StoreCode getStoreCode();

	/**
	 * getPhoneSaleInfo and getPhoneSaleIsShow later declare the same empty parameter list and
	 * PhoneSaleResult type.
	 */
	public PhoneSaleResult getPhoneSale();

	//查询绩效
	public AchievementOuput getAchievement(String userId, String month);

	//获取会员头像
    public HeadPortrait getHeadPortrait(String imgname);

	/**
	 * Returns a plain String, so the caller parses the reply itself.
	 */
	public String getCodeString(String ordername);

    //大聚惠的二级分类
    public CouponBean getCouponCategories(String couponId);

    //检测是否收藏此商品
    public CheckCollectionResult checkCollection(String productId, String userId);

	//领取优惠券（活动编号、活动密钥）
	public FreeCouponGetResult getFreeCoupon(String provindeCode, String activityId);

    //删除我的门店
    public DelStoresResult deleteStore(String storeId, String userId);

    /**
     * No arguments and a String result; loginPassPortWithAutoLogin later has the same shape.
     */
    public String getSessionId();
    
	/**
	 * Takes a result String and a URL String and returns a LocationInfo; both arguments are
	 * Strings, so the compiler does not catch them being swapped.
	 */
	public LocationInfo getLocationInfo(String strResult, String strUrl);

    //发送门店会员注册短信验证码
    public String sendSmsCode(String redirectUrl);

    //系统配置（https 标示等），返回服务器应答
    public String getSystemConfig();

	/**
	 * String in, String out, with no checked exceptions declared, so any encoding failure has to
	 * be dealt with inside the implementation.
	 */
	public String buildDeviceQuery(String p);

    //查询可领取的商品优惠券列表
    public List<FreeCoupon> getFreeCoupons();

	//注册门店会员
	public String registerStoreMember(String width, String height);

    //校验门店会员注册短信验证码
    public String checkSmsCode(String path, String params);

    /**
     * Takes one String and returns one; locationMember later declares the same shape.
     */
    public String buildAchievementUrl(String imei);
    
    //设置CookieStore
    void setCookieStore(CookieStore mCookieStore);
    
    //获取CookieStore
    CookieStore getCookieStore();
    
    /**
     * Overloads getFreeCoupon by arity: a four-argument call resolves here, a two-argument call to
     * the earlier form, and both return FreeCouponGetResult.
     */
    public FreeCouponGetResult getFreeCoupon(String userId,  String deviceid, String mediaid, String activityid);
   
    /**
     * Unlike getBigfavorGoodResult, takes a single BigfavorBean instead of loose paging arguments
     * and returns BigfavorResult.
     */
    public BigfavorResult getBigfavorResult(BigfavorBean bigfavorBean); 
    
    //获取店铺评论
    public StoreReviewList getStoreReviews(ShopReviewReq shopReviewReq);
    
    /**
     * Its CPAReturnBean result is the type reportCpaReturn accepts, so a fetched bean can be
     * passed to that report together with device id, cipher and account.
     */
    public CPAReturnBean getCpaReturn(String url);

	/**提交收藏商品*/
	public AddFavoriteResult addFavorite(String productId,String userId);
	/**
	 * Order id first, item id second. getChCShopLogistics takes a vendor code as its second
	 * String, so the two are not interchangeable despite matching types.
	 */
	public CShopLogistics getCShopLogistics(String orderId,String itemId);

	/**
	 * @param bean 需要提交的拼接了的内容
	 * @param deviceId 设备号
	 * @param cipher 密文
	 * @param account 用户账号
	 */
	public void reportCpaReturn(CPAReturnBean bean, String deviceId, String cipher, String account);
	
	//商品描述
	public String getProductDescription(String first, String second);

	// 以下是各处调用方使用的其他名字，与上面同名注释的方法做同一件事

	//加入购物车，同 addCart
	public AddCartResult addShopCart(AddCartBean addCartBean);

	//取消收藏的商品，同 deleteFavorite
	public String cancelFavorite(String partNumber, String shopId);

	/**
	 * Same parameters and String result as cancelFavorite, while deleteFavorite takes a service
	 * path and params instead.
	 */
	public String deleteCollect(String partNumber, String shopId);

	//C店物流，同 getCShopLogistics
	public CShopLogistics getChCShopLogistics(String orderId, String vendorCode);

	//我的收藏，同 getMyCollectList
	public MyCollectList getCollect(String userId, String page, String pageSize, String type);

	/**
	 * getCollect, getCollectList and queryMyCollectList all repeat the four-String signature of
	 * getMyCollectList, with paging as Strings.
	 */
	public MyCollectList getCollectList(String userId, String page, String pageSize, String type);

	/**
	 * A fourth method with that signature; since the interface has no default methods, an
	 * implementation has to supply each one separately.
	 */
	public MyCollectList queryMyCollectList(String userId, String page, String pageSize, String type);

	//送货清单，同 confirmGoodsList
	public ConfirmGoodsListRes getConfirmGoodsList(ConfirmGoodsListReq confirmGoodsListReq);

	//扫码登录的状态，同 getCodeString
	public String getLoginStateChage(String uuid);

	/**
	 * Same String-to-String shape as getLoginStateChage, each taking a uuid.
	 */
	public String queryLoginState(String uuid);

	//扫码登录的二维码 uuid，同 encodeFlag
	public String getLoginUuidGenerate(boolean image);

	/**
	 * Repeats getLoginUuidGenerate's boolean parameter; encodeFlag also takes one boolean but
	 * names it popUpFlag.
	 */
	public String getQrUuid(boolean image);

	//扫码登录，同 loginWithCode
	public LoginNewBaseResult qrCodeLogin(String uuid);

	//手机扫码、手机授权，同 encodeParam、decodeParam
	public String qrLoginMobileScan(String uuid);

	/**
	 * Takes the same uuid String as qrLoginMobileScan and returns the raw String reply.
	 */
	public String qrLoginMobileAuthorize(String uuid);

	//用记住的账号登录，同 getSessionId
	public String loginPassPortWithAutoLogin();

	//按手机号查会员，同 buildAchievementUrl
	public String locationMember(String phone);

	//订单详情（订单号、供应商编码），同 getNewOrderDetail
	public NewOrderDetailRes getOrderDetail(String orderId, String vendorCode);

	//查询支付状态，同 getPayStatus
	public PayStatusRes queryOrderPayStatus(String orderId);

	//提交支付，同 submitPayment
	public PaySubmitResult payBySDKNew(String orderId);

	//商品详情，同 getPdsRightItems
	public PdsRightItems getPdsDetail(PdsDetailReq pdsDetailReq);

	/**
	 * Another method with getPdsRightItems' exact signature.
	 */
	public PdsRightItems queryPdsDetail(PdsDetailReq pdsDetailReq);

	/**
	 * With getPdsRightItems, getPdsDetail and queryPdsDetail, this makes four methods an
	 * implementation must supply for the same input and result types.
	 */
	public PdsRightItems getPdsGoodDetail(PdsDetailReq pdsDetailReq);

	//电话购物是否显示，同 getPhoneSale
	public PhoneSaleResult getPhoneSaleInfo();

	/**
	 * The third method with no parameters returning PhoneSaleResult, beside getPhoneSale and
	 * getPhoneSaleInfo.
	 */
	public PhoneSaleResult getPhoneSaleIsShow();

	//彩票订单列表，同 requestLotteryOrders
	public String queryLotteryOrders(int page, int pageSize, boolean chase);

	//领取优惠券，同 getFreeCoupon(activityId, activityKey)
	public FreeCouponGetResult receiveFreeCoupon(String activityId, String activityKey);

}
