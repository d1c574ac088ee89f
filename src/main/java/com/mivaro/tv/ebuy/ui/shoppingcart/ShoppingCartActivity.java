/*
 * Shows the shopping cart: onResume loads the cart on a background thread, and the product rows
 * live in one list that the adapter also reads. Results from the two processors, which both hold
 * mHandler, come back as messages that refresh the list, show toasts through
 * ShoppingCartGroupActivity.group, or carry the checkout reply. The pay button checks login, row
 * count and the same-city flag before posting the cart through ToPayProcess. A successful reply
 * opens ConfirmOrderActivity inside the group activity; an error reply shows the logon popup or a
 * toast. isGetPic gates the handler so that messages arriving after onDestroy are dropped.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ToPayProcess;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车主Activity
 */


public class ShoppingCartActivity extends SuningEBuyActivity implements View.OnClickListener
{
    /**
     * Posts the cart for checkout; its reply is handled as a TOPAY message.
     */
    private ToPayProcess tpp;
    /**
     * Set in init and cleared in onDestroy; the key handler and the item-selection listener call
     * setSelected on it.
     */
    public static ShoppingCartAdapter sca;

    public ListView mShoppingLv; /* 购物车列表显示 */
    private TextView mShoppingCartGoodsPrice; /* 总的商品金额 */
    private TextView mShoppingCartGoodsCount; /* 总的商品数 */
    private TextView mShoppingCartGoodsOriginalPrice; /* 商品金额 */

    /**
     * Loads either the synchronized or the local cart, and clears cached images in onDestroy.
     */
    private ShoppingCartProcessor sclp;

    /**
     * Totals recomputed by setAllGoodsInfo and passed on to the confirmation screen by
     * toConfirmOrder.
     */
    private int sumCount; /* 总的商品数 */
    private double sumPrice; /* 总的商品金额 */

    private TextView mShoppingCartGoodsPreferential; /* 优惠 */

    private Button mGotoPay; /* 去支付按钮 */

    public static String mOrderId; /* 订单ID */
    /**
     * The same instance is handed to the adapter in init, so notifyList must refill it in place
     * rather than replace it.
     */
    private List<Product> mShoppingCartProductList = new ArrayList<Product>();

    /**
     * Message codes read by mHandler; NOTIFYLIST and SYNLIST both refill the list, and SYNLIST
     * also shows a sync toast.
     */
    public static final int NOTIFYLIST=9;//通知adapter数据已经改变
    public static final int SYNLIST=11;
    public static final int RESPONSEERROR = 5;//购物车网络通讯错误响应码
    public static final int NOTIFYLISTTOADAPTER = 37;//通知adapter更新数据
    public static final int TOPAY = 45;//同步状态,调到ConfirmOrder

    private TextView shoppingcartTvGoods;
    private TextView shoppingcartTvPrice;
    private TextView shoppingcartTvCount;
    private TextView shoppingcartAllPrice;
    private ImageView mImageTitle;    //购物车模块顶部图片

    /**
     * Read by onClick to decide whether checkout may go on; it is not assigned in this class.
     */
    public static boolean inSameCity; /* 是否都支持同城送货 */

    public LogonPopuWindow mLogonPopuWindow;
    /**
     * Kept from showPop so a later TOPAY reply can show the existing popup again with the same
     * view.
     */
    public View contentView;
    /**
     * Tag handed to LogonPopuWindow together with mHandler.
     */
    private static final int LOGON_TAG = 1000;

    private Object obj = new Object();

    /**
     * Once true, mHandler ignores every message, so late replies cannot reach the adapter or list
     * that onDestroy has nulled.
     */
    private boolean isGetPic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);
        // Reset on each creation so the handler starts out accepting messages.
        isGetPic = false;
        initLayout();
        setSubPageTitleWithBitmap("Shopping cart","购物车",R.drawable.person_title_image);
        init();
        initListener();

    }

    /**
     * Runs on the main thread and is the one place where processor and popup results touch the UI.
     */
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
        	// Set to true in onDestroy before fields are released; from then on each message falls
        	// through untouched.
        	if(! isGetPic){

	            switch (msg.what)
	            {
                // Code 0 closes the logon popup, shows the loading dialog and requests a fresh
                // synchronized cart.
                case 0:
                {
                    mLogonPopuWindow.dismiss();
                    ShoppingCartGroupActivity.group.displayDialog(R.string.loading);
                    sclp.getSynShoppingCart();
                    break;
                }
                case 1:
                {
                    ShoppingCartGroupActivity.group.toastShow(getResources().getString(R.string.login_failed));
                    break;
                }

                // The message object must be a List of Product; notifyList replaces the rows and
                // recomputes the totals.
                case NOTIFYLIST:
                {
                    notifyList((List<Product>) msg.obj);
                    break;
                }

                case RESPONSEERROR:
                {
                    ShoppingCartGroupActivity.group.toastShow((String)msg.obj);
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    break;
                }

                case SYNLIST:
                {
                    notifyList((List<Product>) msg.obj);
                    ShoppingCartGroupActivity.group.toastShow("列表已经同步，请重新检查！");
                    break;
                }

                case NOTIFYLISTTOADAPTER:
                {
                    sca.notifyDataSetChanged();
                    break;
                }

                case TOPAY:
                {
                    // The checkout reply is a map of parsed JSON holders; it must contain
                    // "isSuccess" and "errorCode".
                    Map<String,DefaultJSONParser.JSONDataHolder> jsonParcel = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    String isSuccess = jsonParcel.get("isSuccess").getString();
                    String errorCode = jsonParcel.get("errorCode").getString();
                    // "0" means failure and "1" means proceed to the order screen; any other value
                    // does nothing.
                    if("0".equals(isSuccess)){

                        // For error code "5015" the logon popup is shown, built on first use and
                        // reused afterwards.
                        if("5015".equals(errorCode)){
                            if(mLogonPopuWindow == null){
                                showPop();
                            }else{
                                mLogonPopuWindow.show(contentView, Gravity.LEFT|Gravity.TOP,0, 0);
                            }
                        }else{
                            String errorToast = "";
                            List<Map<String, DefaultJSONParser.JSONDataHolder>> errorList = jsonParcel.get("exceptionList").getList();
                            String errorMessage = jsonParcel.get("errorMessage").getString();
                            // Picks the first exception entry with a non-blank description, e.g.
                            // productName "TV" with errorDesc "sold out" gives "TV:sold out".
                            if(errorList.size() > 0){
                                for (Map<String, DefaultJSONParser.JSONDataHolder> error : errorList) {
                                    String errorDesc = error.get("errorDesc").getString().trim();
                                    if(! "".equals(errorDesc) && (errorDesc.length() != 0)){
                                        errorToast =  error.get("productName").getString()+":"+errorDesc;
                                        break;
                                    }

                                }
                                // The exception list was non-empty but every description was
                                // blank, so a fixed message is used.
                                if("".equals(errorToast)){
                                    errorToast = "购物车中有抢购商品超时！";
                                }

                            }else {
                                // With no exception entries, a non-blank server errorMessage is
                                // preferred over the generic text.
                                if(! errorMessage.trim().equals("")){
                                    errorToast = errorMessage;
                                }else{
                                    errorToast = "抱歉！发生未知错误！";
                                }
                            }
                            ShoppingCartGroupActivity.group.toastShow(errorToast);

                        }

                    }else if("1".equals(isSuccess)){
                        // Totals from the last setAllGoodsInfo go along to the confirmation
                        // screen.
                        toConfirmOrder();

                    }
                    break;
                }
                case DetailActivity.MSG_ADD_FAVOR_ERROR: {
                    ShoppingCartGroupActivity.group.toastShow(R.string.add_fav_fail);
                    break;
                }
                case DetailActivity.MSG_ADD_FAVOR_DUPLICATED: {
                    ShoppingCartGroupActivity.group.toastShow(R.string.fav_already_exist);
                    break;
                }
                case DetailActivity.MSG_ADD_FAVOR_SUCCESS: {
                    ShoppingCartGroupActivity.group.toastShow(R.string.add_fav_sucess);
                    break;
                }
                case ShoppingCartProcessor.ADDSHOPPINGCART_FAILURE: {
                    ShoppingCartGroupActivity.group.toastShow((String)msg.obj);
                    ShoppingCartGroupActivity.group.hiddenDialog();
                    break;
                }

                default:
                    break;
            	}
        	}
        }
    };

    /**
     * Must run after initLayout, because initListener next uses mGotoPay, which initLayout looks
     * up.
     */
    public void init()
    {
    	mShoppingLv = (ListView) findViewById(R.id.shopping_cart_lv);
        /* ToPayProcess */
        tpp = new ToPayProcess(mHandler);
        /* 获取ShoppingCart */
        sclp = new ShoppingCartProcessor(mHandler,this);

        // The adapter gets the shared list, mHandler and the processor, so its messages reach the
        // same handler.
        sca = new ShoppingCartAdapter(ShoppingCartActivity.this,mShoppingCartProductList,mHandler,sclp);
        mShoppingLv.setAdapter(sca);

        mShoppingCartGoodsPreferential = (TextView) findViewById(R.id.shopping_cart_preferential);
    }

    public void initListener()
    {
        mGotoPay.setOnClickListener(this);

        // Remembers the last selected row in index so that D-pad Left from the pay button can
        // highlight it again.
        mShoppingLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
            	sca.setSelected(position);
            	index = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //进入购物车时，回归本地id组
        SuningTabActivity.setViewList(new ArrayList<>());
        // The loading dialog stays up until a list or error message arrives and calls
        // hiddenDialog.
        ShoppingCartGroupActivity.group.displayDialog(R.string.loading);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The application-wide isFirst flag picks the server-synchronized cart over the
                // locally stored one.
                if(SuningEBuyApplication.getInstance().isFirst)
                {
                	sclp.getSynShoppingCart();
                }else{
                    sclp.getLocalShoppingCart();
                }
            }
        }).start();



    }


    /**
     * Synchronized on the activity; it clears the loading dialog first, so the dialog also goes
     * away when the cart is empty.
     */
    public synchronized void notifyList(List<Product> list)
    {
    	ShoppingCartGroupActivity.group.hiddenDialog();
        // An empty result still goes through the steps below, so the rows are cleared and the
        // totals show 0.
        if(list.size() ==0){
            displayToast(R.string.shoppingcart_null);
        }
        // Clear plus addAll keeps the list instance that the adapter was built with.
        mShoppingCartProductList.clear();
        mShoppingCartProductList.addAll(list);

        sca.notifyDataSetChanged();

        setAllGoodsInfo();
    }

    /**
     * Selects the first row only when there is one, so setSelection is never called on an empty
     * list.
     */
    public void initFocus()
    {
        if(mShoppingCartProductList.size() >0){
            mShoppingLv.setSelection(0);
        }
    }

    /**
     * 设置购物车内商品件数和价格和优惠
     */
    public void setAllGoodsInfo()
    {
        // Totals are rebuilt from scratch; for example, rows with price "12.50" × "2" and "3" ×
        // "1" give sumCount 3 and sumPrice 28.0. Goods numbers must parse as integers and prices
        // as doubles, or a NumberFormatException is thrown.
        sumCount = 0;
        sumPrice = 0;
        for(Product p:mShoppingCartProductList)
        {
        	sumCount += Integer.parseInt(p.getGoodsNumber());
        	sumPrice += Double.parseDouble(p.getSuningPrice())*Integer.parseInt(p.getGoodsNumber());
        }

        // The original-price field shows the same sum as the total price, and the discount field
        // shows only its label.
        mShoppingCartGoodsCount.setText(sumCount+getResources().getString(R.string.goods_num));

        mShoppingCartGoodsPrice.setText(getResources().getString(R.string.price_flag)+SuningFunctionUtils.formatePrice(Double.toString(sumPrice)));
        mShoppingCartGoodsOriginalPrice.setText(getResources().getString(R.string.goods_price)+SuningFunctionUtils.formatePrice(Double.toString(sumPrice)));
        mShoppingCartGoodsPreferential.setText(getResources().getString(R.string.goods_favor));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.goto_pay:
            {
                //判断用户是否登陆
                if(SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean") != null){

                    //跳转到确认订单信息页面
                    if(mShoppingCartProductList.size() > 0){
                        // The limit counts rows, not quantity: 3 rows of 20 items each pass, while
                        // 51 rows are refused.
                        if(mShoppingCartProductList.size()<=50){
                            // Checks run in order: logged in, non-empty, at most 50 rows, then the
                            // same-city flag.
                            if(inSameCity){//当支付都是同城时方可进入结算
                                // The reply arrives later as a TOPAY message rather than as a
                                // return value.
                                tpp.post(mShoppingCartProductList);
                            }else{
                                ShoppingCartGroupActivity.group.toastShow(R.string.shopping_cart_uninsamecity);
                            }
                        }else{
                            ShoppingCartGroupActivity.group.toastShow(R.string.shoppingcart_over);
                        }
                    }else{
                        ShoppingCartGroupActivity.group.toastShow(R.string.shoppingcart_null);
                    }
                }else{
                    //弹出登陆界面
                    showPop();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Builds a new popup on each call, inflated from the group activity, and shows it full screen
     * at the top left.
     */
    public void showPop()
    {
        // Stored in the field so the TOPAY branch can re-show the popup anchored on this view.
        contentView = LayoutInflater.from(ShoppingCartGroupActivity.group).inflate(R.layout.activity_logon, null);
        mLogonPopuWindow = new LogonPopuWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT, true, mHandler,LOGON_TAG);
        mLogonPopuWindow.initPopuWindow();
        mLogonPopuWindow.show(contentView, Gravity.LEFT|Gravity.TOP, 0, 0);
    }

    /**
    * 跳转到确认订单页面
    */
    public void toConfirmOrder()
    {
        // The total price travels under the lowercase key "sumprice", so the receiving screen must
        // read that exact key.
        Intent intent = new Intent(this,ConfirmOrderActivity.class);
        intent.putExtra("sumCount", sumCount);
        intent.putExtra("sumprice", sumPrice);
        int length = mShoppingCartProductList.size();
        // City name and code come from the first row only; an empty cart sends no city extras.
        if(length > 0)
        {
            String cityName = mShoppingCartProductList.get(0).getCityName();
            intent.putExtra("cityName", cityName);
            intent.putExtra("cityCode", mShoppingCartProductList.get(0).getCityCode());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w = null;
        // Starts the screen inside the group's LocalActivityManager under id "secondActivity" and
        // swaps the group's content to its decor view instead of opening a separate window.
        w = ShoppingCartGroupActivity.group.getLocalActivityManager().startActivity("secondActivity", intent);
        View secondView = w.getDecorView();
        ShoppingCartGroupActivity.group.setContentView(secondView);
    }

    @Override
    protected void onDestroy()
    {
    	// Set before fields are nulled so the handler stops first.
    	isGetPic = true;
    	sclp.clearCacheImage();
        sca = null;
        mShoppingCartProductList = null;
        mLogonPopuWindow = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back returns false without calling super, so this activity does not handle the key
        // itself.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return false;
        }

        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){

            // Consumed only when the pay button has focus and rows exist; index is the last row
            // reported by onItemSelected, and 0 before any selection.
            if(mGotoPay.isFocused() && mShoppingCartProductList.size()>0){

                sca.setSelected(index);

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last selected row position, updated by the list's selection listener.
     */
    private int index;

    /**
     * 初始化购物车模块控件宽高
     */
    private void initLayout() {

        mImageTitle = (ImageView) findViewById(R.id.shoppingcart_image_title);
        // Sizes come from TextUtil.formateTextSize, given a number string and an axis name for
        // dimensions; the single-argument form further down returns a text size.
        int mImageTitleWidth = TextUtil.formateTextSize("539", "WIDTH");
        int mImageTitleHeight = TextUtil.formateTextSize("46", "HEIGHT");
        int mImageTitleTop = TextUtil.formateTextSize("38", "HEIGHT");
        int mImageTitleRight = TextUtil.formateTextSize("51", "WIDTH");
        RelativeLayout.LayoutParams mImageTitleLp = new RelativeLayout.LayoutParams(mImageTitleWidth, mImageTitleHeight);
        mImageTitleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mImageTitleLp.setMargins(0, mImageTitleTop, mImageTitleRight, 0);
        mImageTitle.setLayoutParams(mImageTitleLp);

        shoppingcartTvGoods = (TextView) findViewById(R.id.shoppingcart_tv_goods);
        // The three header labels share a single computed text size.
        float shoppingcartTvGoodsSize = TextUtil.formateTextSize("45");
        shoppingcartTvGoods.setTextSize(shoppingcartTvGoodsSize);
        shoppingcartTvPrice = (TextView) findViewById(R.id.shoppingcart_tv_price);
        shoppingcartTvPrice.setTextSize(shoppingcartTvGoodsSize);
        shoppingcartTvCount = (TextView) findViewById(R.id.shoppingcart_tv_count);
        shoppingcartTvCount.setTextSize(shoppingcartTvGoodsSize);

        shoppingcartAllPrice = (TextView) findViewById(R.id.shoppingcart_all_price);
        float shoppingcartAllPriceSize = TextUtil.formateTextSize("30");
        shoppingcartAllPrice.setTextSize(shoppingcartAllPriceSize);

        mShoppingCartGoodsPrice = (TextView) findViewById(R.id.shopping_cart_price);
        float mShoppingCartGoodsPriceSize = TextUtil.formateTextSize("33");
        mShoppingCartGoodsPrice.setTextSize(mShoppingCartGoodsPriceSize);

        mShoppingCartGoodsCount = (TextView) findViewById(R.id.shopping_cart_count);
        float mShoppingCartGoodsCountSize = TextUtil.formateTextSize("24");
        mShoppingCartGoodsCount.setTextSize(mShoppingCartGoodsCountSize);
        mShoppingCartGoodsOriginalPrice = (TextView) findViewById(R.id.shopping_cart_originalprice);
        mShoppingCartGoodsOriginalPrice.setTextSize(mShoppingCartGoodsCountSize);

        mGotoPay = (Button) findViewById(R.id.goto_pay);
        int mGotoPayWidth = TextUtil.formateTextSize("248", "WIDTH");
        int mGotoPayHeight = TextUtil.formateTextSize("87", "HEIGHT");
        int mGotoPayTop = TextUtil.formateTextSize("20", "HEIGHT");
        float mGotoPaySize = TextUtil.formateTextSize("36");
        LinearLayout.LayoutParams mGotoPayLp = new LinearLayout.LayoutParams(mGotoPayWidth, mGotoPayHeight);
        mGotoPayLp.setMargins(0, mGotoPayTop, 0, 0);
        mGotoPay.setLayoutParams(mGotoPayLp);
        mGotoPay.setTextSize(mGotoPaySize);

    }

    /**
     * Public string and list fields with no logic of their own; mOrderId here is separate from the
     * activity's static mOrderId.
     */
    public static class ShoppingCartComponent
    {
        public String mPaymentLimitInfo;
        public String mShouldPay;
        public String mOrderDiscount;
        public String mSunpackPrice;
        public String mProductPrice;
        public String mCodUnacceptablePOSReason;
        public String mCodUnacceptableCASHReason;
        public String mAccountBalance;
        public String mPortage;
        public String mNeedValidate;
        public String mOrderId;
        public String mAccountStatus;
        public String mUnSupportCODReason;
        public String mSupportPos;
        public String mSupportCash;
        public String mSupportCOD;
        public List<Product> mProductList;

        public int mPosition;
        public List<Product> tmpList;
        public List<Product> mCartList;
        public List<Integer> intList;
        public List<List<Integer>> mDeletePositionList;

        /**
         * The lists stay null until this is called, so callers must run it before using them;
         * mDeletePositionList holds lists of integers.
         */
        public  void initCell()
        {
            mDeletePositionList = new ArrayList<List<Integer>>();
            intList = new ArrayList<Integer>();
            mProductList = new ArrayList<Product>();
            mCartList = new ArrayList<Product>();
            tmpList = new ArrayList<Product>();
        }

    }

}
