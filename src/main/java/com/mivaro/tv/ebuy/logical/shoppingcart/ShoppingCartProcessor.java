/*
 * Manages a shopping cart stored in the local table_shoppingcart database table, keeps it in step
 * with a server through JSON requests, and holds product images in a soft-reference bitmap cache.
 * Adding a product first posts a check request, and the JSON reply comes back through onParseOver.
 * That method uses the field jqs, set by whichever request method ran last, to choose between the
 * add-check branch and the list parsing in getFormjson. Results reach the UI as Messages on
 * mHandler, so the constructor that takes a Handler is needed before any method that posts a
 * result. Each successful write to the table sends a broadcast so cart-count views refresh.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.JudgeAddShoppingCartCompont;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.GetShoppingCartListRequest;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.JudgeAddShoppingCartRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.ShoppingCartActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own JSON requests and its image requests, so every response is
 * routed back into this instance.
 */
public class ShoppingCartProcessor implements IJSONParseOverListener, IImageParseOverListener {
    private IHttpListener mJsonListener;
    private IHttpListener mImageListener;
    private Handler mHandler;
    private Context mContext;
    /**
     * Last list parsed from a cart-list reply; it is replaced on each successful parse and passed
     * to the handler as the message object.
     */
    private List<Product> shoppingCartGoods;
    /**
     * Values for jqs; they tell onParseOver and getFormjson which request the current reply
     * belongs to.
     */
    public static final String QUERY_SHOPPINGCARTINFO = "queryshoppingcartinfo";
    public static final String JUDGE_ADDSHOPPINGCART = "judgeaddshoppingcart";
    public static final String SYNSHOPPINGCART = "synshoppingcart";
    /**
     * Message what-codes sent to mHandler; failure messages carry a text reason as obj, and
     * success messages carry null.
     */
    public static final int ADDSHOPPINGCART_SUCESS = 1101;
    public static final int ADDSHOPPINGCART_FAILURE = 1102;
    /**商品图片缓存*/
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * URLs already requested from the cache-miss branch of getBitmap; entries are only added,
     * never removed, so each URL is requested at most once through that branch.
     */
    private List<String> urlreq =new ArrayList<String>();
    /**
     * Tag of the most recently issued JSON request; only one value is kept, so overlapping
     * requests share it.
     */
    private String jqs;
    /**
     * Product under check between addToShoppingCart and the judge reply handled in onParseOver.
     */
    private Product mAddShoppingCartProduct;

    /**
     * Leaves mHandler null, so this instance suits the database methods only; anything that posts
     * a Message needs the two-argument constructor.
     */
    public ShoppingCartProcessor() {
        mContext = SuningEBuyApplication.getInstance();
        mJsonListener = new DefaultJSONListener(this);
        mImageListener = new DefaultImageListener(this);
    }

    /**
     * The context argument is not stored; mContext always comes from the application singleton.
     */
    public ShoppingCartProcessor(Handler handler, Context context) {
        mHandler = handler;
        mContext = SuningEBuyApplication.getInstance();
        mJsonListener = new DefaultJSONListener(this);
        mImageListener = new DefaultImageListener(this);
    }

    /**
     * Checks required fields locally, then asks the server whether the product may be added; the
     * local table is changed only later, in onParseOver, once the server replies.
     */
    public void addToShoppingCart(Product product, boolean isRushBuy) {
        Message msg;
        // Each validation failure posts ADDSHOPPINGCART_FAILURE with a reason and returns before
        // any request is made; a string that is blank after trim counts as missing.
        if (product == null) {
        	msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE, "商品为空！");
            mHandler.sendMessage(msg);
            return;
        }
        if (product.getProductId() == null || "".equals(product.getProductId().trim())) {
        	msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE, "商品productId为空！");
            mHandler.sendMessage(msg);
            return;
        }
        if (product.getGoodsNumber() == null  || "".equals(product.getGoodsNumber().trim())) {
        	msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE, "商品个数为空！");
            mHandler.sendMessage(msg);
            return;
        }
        if (product.getCityCode() == null || "".equals(product.getCityCode().trim())) {
        	msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE, "商品寄往城市cityCode为空！");
            mHandler.sendMessage(msg);
            return;
        }
        // Saved before posting so the reply handler knows which product to insert or increment.
        mAddShoppingCartProduct = product;
        
        JudgeAddShoppingCartCompont compont = new JudgeAddShoppingCartCompont(
                        product.getProductId(), product.getGoodsNumber(), product.getCityCode(), product.rushInfo.id, SuningEBuyApplication.getInstance().globleUserId);
        JudgeAddShoppingCartRequest request = new JudgeAddShoppingCartRequest(mJsonListener);
        request.setParams(compont, isRushBuy);
        request.httpPost();
        // Selects the add-check branch in onParseOver.
        jqs = JUDGE_ADDSHOPPINGCART;
    }
    /**
     * 直接添加商品至本地购物车，不进行判断
     */
    public void specialAddToShoppingCart(Product product){
        // Inserts a new row even if a row with the same productId, city and special exists, unlike
        // the add path in onParseOver, which increments an existing row.
        addToShoppingCartDBSimple( product);
    }
    
    /**
     * Sends the local rows to the server with the flag false and tags the reply as a display-only
     * query; the returned list is shown without touching the table.
     */
    public void getLocalShoppingCart(){
    	List<Product> productList = queryLocalShoppingCart();
    	GetShoppingCartListRequest  request = new GetShoppingCartListRequest(mJsonListener);
    	request.setParams(productList, false);
    	request.httpPost();
    	jqs = QUERY_SHOPPINGCARTINFO;
    }
    
    /**
     * Same request with the flag true; getFormjson then replaces the whole local table with the
     * reply's list.
     */
    public void getSynShoppingCart(){
    	List<Product> productList = queryLocalShoppingCart();
    	GetShoppingCartListRequest  request = new GetShoppingCartListRequest(mJsonListener);
    	request.setParams(productList, true);
    	request.httpPost();
    	jqs = SYNSHOPPINGCART;
    }
    
    /**
     * 添加商品至本地购物车,直接进行SQL操作
     */
    public boolean addToShoppingCartDBSimple(Product product){
    	// Returns true only if the insert and the broadcast both ran without an exception.
    	boolean result = false;
        try{
        	ContentValues newValues = new ContentValues();
            // Null fields are stored as empty strings so that lookups and updates, which turn a
            // null special into empty text, match the row.
            if(product.getProductId() != null){
            	newValues.put("productId", product.getProductId());
            } else {
            	newValues.put("productId", "");
            }
            if(product.getGoodsNumber() != null){
            	newValues.put("productquantity", product.getGoodsNumber());
            } else {
            	newValues.put("productquantity", "");
            }
            if(product.getCityCode() != null){
            	newValues.put("productcitycode", product.getCityCode());
            } else {
            	newValues.put("productcitycode", "");
            }
            if(product.getGoodsPackageType() != null){
            	newValues.put("productpackagetype", product.getGoodsPackageType());
            } else {
            	newValues.put("productpackagetype", "");
            }
            if(product.getGoodsSpecial() != null){
            	newValues.put("productspecial", product.getGoodsSpecial());
            } else {
            	newValues.put("productspecial", "");
            }
            // Always adds a new row; callers check getProductInDb first when a duplicate must be
            // avoided.
            SuningEBuyConfig.getInstance().getDBHelper().doInsert("table_shoppingcart", newValues);
            // Tells listeners the cart count changed; this is sent only after the write succeeds.
            Intent intent = new Intent("com.mivaro.mobile.ebuy.showshoppingcartcount");
            mContext.sendBroadcast(intent);
            result = true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Inserts products one by one; a failing insert does not stop the loop, because
     * addToShoppingCartDBSimple catches its own exceptions.
     */
    public void addAllToShoppingCart(List<Product> products) {
        int len = products.size();
        for (int i = 0; i < len; i++) {
        	addToShoppingCartDBSimple(products.get(i));
        }
    }

    /**
     * Deletes rows keyed by productId, city code and special, the same three keys used by
     * getProductInDb and updateShoppingCartGoodsCount; a null special is matched as empty text.
     */
    public boolean deleteShoppingCartGoods(Product product) {
        boolean result = false;
        String special = product.getGoodsSpecial();
        if(special == null){
        	special = "";
        }
        try {
        	// Values pass through escapeSqlValue so a quote inside one, such as 12'B, becomes
        	// 12''B and stays inside the literal.
        	SuningEBuyConfig.getInstance().getDBHelper().executeSQL("delete from table_shoppingcart where productId ='"
                            + escapeSqlValue(product.getProductId()) +"' AND productcitycode ='"
                            + escapeSqlValue(product.getCityCode()) + "' AND productspecial ='"
                            + escapeSqlValue(special) + "'");
            Intent intent = new Intent("com.mivaro.mobile.ebuy.showshoppingcartcount");
            mContext.sendBroadcast(intent);
            result = true;
        }catch(Exception e){
    		e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Empties the table; getFormjson calls it before reinserting the server's list during a sync.
     */
    public boolean deleteAllShoppingCartGoods() {
    	boolean result = false;
        try {
        	SuningEBuyConfig.getInstance().getDBHelper().executeSQL("delete from table_shoppingcart");
            Intent intent = new Intent("com.mivaro.mobile.ebuy.showshoppingcartcount");
            mContext.sendBroadcast(intent);
            result = true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes only the quantity; returns false if doUpdate throws, and in that case no broadcast is
     * sent.
     */
    public boolean updateShoppingCartGoodsCount(Product product) {
    	boolean result = false;
        try {
        	ContentValues values = new ContentValues();
            values.put("productquantity", product.getGoodsNumber());
            // The update matches productspecial against the product's special value, with null
            // matched as the empty string that the insert stores for it.
            SuningEBuyConfig.getInstance().getDBHelper().doUpdate("table_shoppingcart", values,
                            new String[] { "productId", "productspecial", "productcitycode" },
                            new String[] { product.getProductId(),
                                            product.getGoodsSpecial() == null ? "" : product.getGoodsSpecial(),
                                            product.getCityCode() });
            Intent intent = new Intent("com.mivaro.mobile.ebuy.showshoppingcartcount");
            mContext.sendBroadcast(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得本地购物车所有商品信息
     * @return 本地购物车所有的商品集合
     */
    public List<Product> queryLocalShoppingCart() {
        // Rows are read in _id order, so the list follows insertion order; an empty table gives an
        // empty list.
        List<Product> products = new ArrayList<Product>();
        Cursor cursor = SuningEBuyConfig.getInstance().getDBHelper().doQuery(
                        "select * from table_shoppingcart order by _id asc");
        while (cursor.moveToNext()) {
        	Product product = new Product(cursor);
        	products.add(product);
        }
        cursor.close();
        return products;
    }

    /**
     * Counts rows, not units, so a row with quantity 5 counts once; onParseOver uses this count
     * for the 50-row limit.
     */
    public int queryShoppingCartCount() {
        Cursor cursor = SuningEBuyConfig.getInstance().getDBHelper().doQuery(
                        "select count(*) from table_shoppingcart");
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }
    
    
    /**
     * Sums the quantity of every row, so rows with quantities 2 and 3 give 5; Integer.parseInt
     * throws NumberFormatException on a quantity that is not a number, including the empty string
     * stored for a null one.
     */
    public int getTagCount(){
    	int counts = 0;
    	List<Product> products = queryLocalShoppingCart();
    	for(Product product : products){
			counts += Integer.parseInt(product.getGoodsNumber());
    	}
    	return counts;
    }
    
    
    /**
     * Returns the first row matching productId, city code and special, or null when none matches;
     * a null special is looked up as empty text, the way it is stored.
     */
    public Product getProductInDb(Product product) {
        Product model = null;
        String special = product.getGoodsSpecial();
        if(special == null){
        	special = "";
        }
        Cursor cursor = SuningEBuyConfig.getInstance().getDBHelper().doQuery(
                        "select * from table_shoppingcart where productId"
                                        + " = '" + escapeSqlValue(product.getProductId())+ "' AND "
                                        + "productcitycode = '" + escapeSqlValue(product.getCityCode())
                                        + "' AND productspecial = '"
                                        + escapeSqlValue(special) + "'");
        if (cursor.moveToFirst()) {
        	model = new Product(cursor);
        }
        cursor.close();
        return model;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSqlValue(String value) {
        // Doubles each single quote so the value stays one SQL string literal; null passes
        // through, and string concatenation then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    
    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> parsedData) {
        // jqs chooses the branch: an add-check reply is handled here, and any other reply is a
        // cart list for getFormjson.
        if (JUDGE_ADDSHOPPINGCART.equals(jqs)) {
            Message msg = null;
            if (("1").equals(parsedData.get("isSuccess").getString())) {
                // The server accepted the product; an existing row with the same keys is
                // incremented, otherwise a new row is inserted.
                Product dbProduct = getProductInDb(mAddShoppingCartProduct);
                if (dbProduct != null) {
                    int count = Integer.parseInt(dbProduct.getGoodsNumber());
                    // Quantity is capped at 99: a stored 98 becomes 99, while a stored 99 is
                    // rejected with the limit message; a quantity below 1 is also rejected.
                    if (count >= 1 && count < 99) {
                        count++;
                        dbProduct.setGoodsNumber(String.valueOf(count));
                        boolean succcess = updateShoppingCartGoodsCount(dbProduct);
                        if (succcess) {
                            msg = mHandler.obtainMessage(ADDSHOPPINGCART_SUCESS,null);
                        } else {
                            msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE,"更新商品个数失败");
                        }
                    } else {
                        msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE,"单条记录已超" + (99) + "条！");
                    }
                } else {
                    // The row limit is 50: with 49 rows the insert goes ahead as the 50th, and
                    // with 50 rows it is refused.
                    if (queryShoppingCartCount() <= 49) {
                        boolean isSucess = addToShoppingCartDBSimple(mAddShoppingCartProduct);
                        if (isSucess) {
                            msg = mHandler.obtainMessage(ADDSHOPPINGCART_SUCESS,null);
                        } else {
                        	msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE,"数据库操作失败！");
                        }
                    } else {
                        msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE,"本地购物车超过50条商品！");
                    }
                }
            } else if (("0").equals(parsedData.get("isSuccess").getString())) {
            	// On a server refusal, the server's errorMessage text is passed straight to the
            	// handler.
            	msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE,parsedData.get("errorMessage").getString());
            }
            mHandler.sendMessage(msg);
        } else {
            getFormjson(parsedData);
        }
    }
    
    /**
     * Parses a cart-list reply into Product objects; isSuccess 1 yields the list, 0 yields an
     * error text, and any other value a fixed error message.
     */
    public void getFormjson(Map<String, DefaultJSONParser.JSONDataHolder> parsedData) {
        Message msg;
        String isSuccess = parsedData.get("isSuccess").getString();
        if (("1").equals(isSuccess)) {
        	// Boolean.valueOf gives true only for the text true, ignoring case, and false for
        	// anything else, including null; the result goes into a static field of the activity.
        	boolean inSameCity = Boolean.valueOf(parsedData.get("inSameCity").getString());
            ShoppingCartActivity.inSameCity = inSameCity;
            
            List<Map<String, DefaultJSONParser.JSONDataHolder>> goodsList = parsedData.get("itemList").getList();
            shoppingCartGoods = new ArrayList<Product>();
            int size = goodsList.size();
            if(size!=0) {
                for (int i = 0; i < size; i++) {
                    Product model = new Product();
                    model.setOrderItemId(goodsList.get(i).get("orderItemId").getString());
                    model.setProductId(goodsList.get(i).get("catentryId").getString());
                    model.setProductCode(goodsList.get(i).get("partNumber").getString());
                    model.setProductName(goodsList.get(i).get("productName").getString());
                    String price = goodsList.get(i).get("itemPrice").getString();
                    // A missing or empty price becomes 0.00, so every product carries a price
                    // string.
                    if(price!=null && !"".equals(price)){
                    	model.setSuningPrice(price);
                    }else {
                    	model.setSuningPrice("0.00");
                    }
                    model.setGoodsNumber(goodsList.get(i).get("quantity").getString());
                    model.setCityCode(goodsList.get(i).get("cityId").getString());
                    model.setCityName(goodsList.get(i).get("cityName").getString());
                    model.setGoodsPackageType(goodsList.get(i).get("packageType").getString());
                    model.setPowerFlag(goodsList.get(i).get("powerFlag").getString());
                    model.setCanTake(Boolean.valueOf(goodsList.get(i).get("canTake").getString()));
                    model.setGoodsSpecial(goodsList.get(i).get("special").getString());
                    
                    shoppingCartGoods.add(model);
                }
                // Only a non-empty list reaches this choice: a query just displays it, while a
                // sync first replaces all local rows with the server's items, clears the
                // application's isFirst flag and then sends SYNLIST.
                if(QUERY_SHOPPINGCARTINFO.equals(jqs)){
                	msg = mHandler.obtainMessage(ShoppingCartActivity.NOTIFYLIST, shoppingCartGoods);
                	mHandler.sendMessage(msg);
                } else if (SYNSHOPPINGCART.equals(jqs)){
                	deleteAllShoppingCartGoods();
                	addAllToShoppingCart(shoppingCartGoods);
                	SuningEBuyApplication.getInstance().isFirst = false;
                	msg = mHandler.obtainMessage(ShoppingCartActivity.SYNLIST, shoppingCartGoods);
                	mHandler.sendMessage(msg);
                }
            }else{
            	// An empty list is always sent as NOTIFYLIST, whatever jqs says, so a sync that
            	// returns no items leaves the local table unchanged.
            	msg = mHandler.obtainMessage(ShoppingCartActivity.NOTIFYLIST, shoppingCartGoods);
                mHandler.sendMessage(msg);
            }
        }else if(("0").equals(isSuccess)){
        	// When errorCode is blank, the first entry of exceptionList supplies the description
        	// instead.
        	String status = parsedData.get("errorCode").getString().trim();
            if("".equals(status) || status.length() == 0){
        	    status = parsedData.get("exceptionList").getList().get(0).get("errorDesc").getString().trim();
            }   
            msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE, status);
            mHandler.sendMessage(msg);
        }else{
        	 String status = "返回errorCode异常";   
             msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE, status);
             mHandler.sendMessage(msg);
        }
    }

    
    /**
     * Called on a request or parse failure; op -1 is reported as a network error and any other op
     * as a general error, both with ADDSHOPPINGCART_FAILURE.
     */
    @Override
    public void parserJSONError(int op, String errMsg) {
        Message msg;
    	if(-1 == op) {
        	msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE, "网络异常！");
            mHandler.sendMessage(msg);
        }else{
        	msg = mHandler.obtainMessage(ADDSHOPPINGCART_FAILURE, "发生错误！！");
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * 从bitmapCache中获取url对应的bitmap图片。 如果缓存中不存在就会去异步获取并显示默认图片
     * @param url 图片地址
     * @return Bitmap
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        // 检查url对应的图片是否存在在缓存
        if (bitmapCache.containsKey(url)) {
            // 缓存中获取
            SoftReference<Bitmap> softReference = bitmapCache.get(url);
             bitmap = softReference.get();
            // 检查图片是否被回收，没有回收拿来用。如果回收了，从缓存中删除并显示默认图片
            if (bitmap == null || bitmap.isRecycled()) {
                bitmapCache.remove(url);
                // This reload bypasses urlreq, so a URL already in urlreq can still be fetched
                // again after its bitmap is lost.
                loadfromhttp(url);
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.product_loading);
            }
        }else{
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.product_loading);
            // 缓存没有图片，去加载
            if (!urlreq.contains(url)) {
                urlreq.add(url);
                Log.e(">>>>>>>>>>>>>>>>>>>urlreq", String.valueOf(urlreq.size()));
                loadfromhttp(url);
            }
        }
        return bitmap;
    }
    /**
     * Runs each image request on its own new thread and binds the URL to the request, so the image
     * callback can tell which cache key the bitmap belongs to.
     */
    private void loadfromhttp(final String url){
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, url);
                imgRequest.bindData(url);
                imgRequest.httpGet();
                
            }
        }).start();
    }

    /**
     * Recycles every bitmap still held and empties the map; urlreq is left as it is, so later
     * misses for those URLs return the placeholder without a new download.
     */
    public void clearCacheImage() {
        for (Iterator<SoftReference<Bitmap>> iter = bitmapCache.values().iterator(); iter.hasNext();) {
            SoftReference<Bitmap> softReference = iter.next();
            if (softReference.get() != null) {
                softReference.get().recycle();
                softReference.clear();
            }
        }
        bitmapCache.clear();
    }

    @Override
    public void onParseOver(Bitmap bitmap, Object... bindElement) {
        // bindElement[0] is the URL bound in loadfromhttp and serves as the cache key.
        String url = bindElement[0].toString();
        // A null bitmap is ignored, which leaves the URL without a cache entry, so getBitmap keeps
        // returning the placeholder.
        if (bitmap != null) {
            // 把请求成功后的图片放在缓存里
            bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
            Log.e(">>>>>>>>>>>>>>>>>>>bitmapCache", String.valueOf(bitmapCache.size()));
            try {
                // Waits one second on the calling thread before asking the activity to refresh its
                // adapter, whose redraw calls getBitmap again and then finds the cached image.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(ShoppingCartActivity.NOTIFYLISTTOADAPTER);
        }
    }


    /**
     * Image failures are ignored, so the item keeps its placeholder.
     */
    @Override
    public void parserImageError(int op, String errMsg, Object... bindElement) {
    }

}
