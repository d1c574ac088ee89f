/*
 * Lists the products of a single order, drawn page by page from the "ordersDisplay" array of
 * "SNiPhoneAppOrderDisplayView" responses. setParam supplies the order id, and every request also
 * sends a fixed storeId. The adapter talks to its owner only through the Handler: LOAD_DATA_FINISH
 * after each parse, and PRODUCT_DETAILS or LOGISTIC_DETAILS when a row button is clicked. The row
 * whose position equals index is the selected one: only it gets the highlight background, visible
 * detail buttons and focus. Every other row hides the buttons and has a transparent background.
 * Rows with no cached bitmap show a placeholder and append their thumbnail URL to the caller's
 * buffer.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.net.request.json.myebuy.EbuyRequest;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单详情列表适配器
 */
public class ProductListAdapter extends EbuyAdapter {

    /**
     * Sent in every request and again in logistics messages, and read when each is built or
     * clicked.
     */
    private String mOrderId;

    /**
     * Receives every message this adapter sends, so it must not be null.
     */
    private final Handler mHandler;
    
    /**
     * Position of the selected row. It defaults to 0, so the first row is selected until setIndex
     * is called.
     */
    private int index;

    /**
     * A single instance, 156 by 80 scaled, set on the count, code, goods and logistics views of
     * every row.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TextUtil.formateTextSize(156,"WIDTH"), TextUtil.formateTextSize(80,"HEIGHT"));
    
    /**
     * Scaled 186 by 186 box for the product image.
     */
    private LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(TextUtil.formateTextSize(186,"WIDTH"), TextUtil.formateTextSize(186,"HEIGHT"));
     
    /**
     * Scaled 1280 by 210 size for each whole row.
     */
    private AbsListView.LayoutParams params3 = new AbsListView.LayoutParams(TextUtil.formateTextSize(1280,"WIDTH"), TextUtil.formateTextSize(210,"HEIGHT"));
    
    public ProductListAdapter(ListView listView, Handler handler) {
        super(listView);
        mHandler = handler;
    }

    /**
     * 输入关键条件
     * 
     * @param orderId
     */
    public void setParam(String orderId) {
        // Read when getRequest runs and when a logistics button is clicked, so changing it affects
        // later requests and clicks.
        mOrderId = orderId;
    }

    /**
     * Index 0 counts the pages requested so far; index 1 holds the total pages, starting at 1.
     */
    private final int[] mPageInfo = { 0, 1 };

    /**
     * Only changes which row getView highlights; views already drawn keep their look until they
     * are bound again.
     */
    public void setIndex(int index){
        this.index = index;
    }
    
    public int getIndex(){
        return index;
    }
    
    @Override
    public int[] getPageInfo() {
        // Refreshed from the "numberOfPages" response field on each call.
        mPageInfo[1] = getTotalPage(this, mPageInfo, "numberOfPages");
        return mPageInfo;
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        // LOAD_DATA_FINISH is sent after every parse so the owner can refresh the product count; the
        // handler must not be null.
        super.onParseOver(jsonParcel);
        // 通知刷新商品数量
        mHandler.obtainMessage(ProductListPopuWindow.LOAD_DATA_FINISH)
                .sendToTarget();
    }

    @Override
    public String getJSONListKeyName() {
        // Key of the JSON array whose items are read per position in getView.
        return "ordersDisplay";
    }

    @Override
    public Request getRequest() {
        DefaultJSONListener mListener = new DefaultJSONListener(this);
        EbuyRequest request = new EbuyRequest(mListener);
        // Unlike the phone order list, this request sends storeId and orderId but no dates or
        // account.
        request.setAction("SNiPhoneAppOrderDisplayView");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 商店编号
        params.add(new BasicNameValuePair("storeId", "10052"));
        // 订单号
        params.add(new BasicNameValuePair("orderId", mOrderId));
        request.setParamsList(params);
        // Raised once for each request built.
        mPageInfo[0]++;
        return request;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent,
            StringBuffer imageUrl) {
        LogX.d(this, "position =" + position);
        // These three ids are final so the click listeners below can capture this row's values.
        final String productCode = getStringInContentList(position,
                "productCode");
        final String orderItemId = getStringInContentList(position,
                "orderItemId");
        final String productId = getStringInContentList(position, "productId");

        String productName = getStringInContentList(position, "productName");
        String totalProduct = getStringInContentList(position, "totalProduct");
        String quantityInIntValue = getStringInContentList(position,
                "quantityInIntValue");
        String verificationCode = getStringInContentList(position,
              "verificationCode");

        ViewHolder viewHolder;

        // A new row is inflated and sized once; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.list_item_order_details, null);

            viewHolder = new ViewHolder();

            viewHolder.mLayoutView = (LinearLayout) convertView.findViewById(R.id.person_order_details_layout);
            // 上下各留出间距
            viewHolder.mLayoutView.setPadding(0,
                    TextUtil.formateTextSize(20,"HEIGHT"), 0, TextUtil.formateTextSize(20,"HEIGHT"));
            viewHolder.mLayoutView.setLayoutParams(params3);
            // 商品图
            viewHolder.mImageLayoutView = (LinearLayout) convertView
                    .findViewById(R.id.person_order_details_product_image_layout);
            viewHolder.mImageLayoutView.setVisibility(View.VISIBLE);
            viewHolder.mImageLayoutView.setLayoutParams(params2);

            viewHolder.mProductImageView = (ImageView) convertView
                    .findViewById(R.id.person_order_details_product_image);
            viewHolder.mProductImageView.setVisibility(View.VISIBLE);

            // 商品名
            viewHolder.mProductNameView = (TextView) convertView
                    .findViewById(R.id.person_order_details_product);
            viewHolder.mProductNameView.setTextSize(TextUtil.formateTextSize(30));
            viewHolder.mProductNameView.setPadding(TextUtil.formateTextSize(20,"WEIGHT"), 0, 0, 0);
            
            // 商品总价
            viewHolder.mProductPriceView = ((TextView) convertView
                    .findViewById(R.id.person_order_details_price));
            // The total price is drawn in orange, as an opaque ARGB color.
            viewHolder.mProductPriceView.setTextColor(Color
                    .parseColor("#ffff8000"));
            viewHolder.mProductPriceView.setTextSize(TextUtil.formateTextSize(30));

            // 商品数量
            viewHolder.mProductCountView = ((TextView) convertView
                    .findViewById(R.id.person_order_details_count));
            viewHolder.mProductCountView.setTextSize(TextUtil.formateTextSize(30));
            viewHolder.mProductCountView.setLayoutParams(params);

            // 验证码
            viewHolder.mProductCodeView = ((TextView) convertView
                    .findViewById(R.id.person_order_details_check_code));
            viewHolder.mProductCodeView.setTextSize(TextUtil.formateTextSize(30));
            viewHolder.mProductCodeView.setLayoutParams(params);
            
            // 商品详情
            viewHolder.mProductGoodsButton = ((Button) convertView
                    .findViewById(R.id.person_order_details_goods));
            viewHolder.mProductGoodsButton.setTextSize(TextUtil.formateTextSize(30));
            viewHolder.mProductGoodsButton.setLayoutParams(params);

            // 物流详情
            viewHolder.mProductLogiscButton = ((Button) convertView
                    .findViewById(R.id.person_order_details_logistics));
            viewHolder.mProductLogiscButton.setTextSize(TextUtil.formateTextSize(30));
            viewHolder.mProductLogiscButton.setLayoutParams(params);
            
            // Lets a recycled row skip the lookups and sizing above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
      // 仅选中项显示背景和操作按钮
      if(index == position){
      	
      	// Every bind sets both the background and the button visibility, so a recycled row cannot
      	// keep the look of its previous position.
      	viewHolder.mLayoutView.setBackgroundResource(R.drawable.product_list_bg);
      	viewHolder.mProductGoodsButton.setVisibility(View.VISIBLE);
      	viewHolder.mProductLogiscButton.setVisibility(View.VISIBLE);
    	  // Focus goes to the goods button of the selected row whenever that row is bound.
    	  viewHolder.mProductGoodsButton.requestFocus();
      }else{
    	
    	viewHolder.mProductGoodsButton.setVisibility(View.GONE);
      	viewHolder.mProductLogiscButton.setVisibility(View.GONE);
      	viewHolder.mLayoutView.setBackgroundColor(Color.TRANSPARENT);
      }
      
      
        try {
            // A missing bitmap makes the row show the loading image and append its thumbnail URL
            // built from productCode.
            Bitmap bitmap = getBitmap(position);
            if (bitmap == null) {
                imageUrl.append(ImageURIBuilder
                        .buildThumbImgURI(productCode));
                viewHolder.mProductImageView
                        .setImageResource(R.drawable.product_loading);
            } else {
                viewHolder.mProductImageView.setImageBitmap(bitmap);
            }

            viewHolder.mProductNameView.setText(productName);
            // quantityInIntValue is parsed as a float and truncated, so "3.0" shows 3 and "2.9"
            // shows 2; a non-numeric value throws and is caught below.
            viewHolder.mProductCountView.setText("" + (int)Float.parseFloat(quantityInIntValue));
            viewHolder.mProductCodeView.setText(verificationCode);
            // totalProduct goes to formatePrice without scaling, unlike the fen-to-yuan division
            // in the phone order list.
            viewHolder.mProductPriceView.setText("￥"
                  + SuningFunctionUtils.formatePrice(totalProduct));

            // 查看商品详情
            viewHolder.mProductGoodsButton
                    .setOnClickListener(new View.OnClickListener() {

                        // A new listener is set on every bind, so a recycled row's button always
                        // sends the productId and productCode of its current position.
                        @Override
                        public void onClick(View v) {
                            // PRODUCT_DETAILS carries productId, productCode and the current city
                            // code to open product details.
                            Message msg = mHandler
                                    .obtainMessage(ProductListPopuWindow.PRODUCT_DETAILS);
                            Bundle b = new Bundle();
                            b.putString("productId", productId);
                            b.putString("productCode", productCode);
                            b.putString("cityCode", SuningEBuyApplication.getInstance().cityCode);
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        }
                    });
            // 查看物流详情
            viewHolder.mProductLogiscButton
                    .setOnClickListener(new View.OnClickListener() {

                        // orderItemId belongs to the row bound last, while mOrderId is read from
                        // the adapter at click time.
                        @Override
                        public void onClick(View v) {
                            // LOGISTIC_DETAILS carries the order id and this row's item id to open
                            // logistics details.
                            Message msg = mHandler
                                    .obtainMessage(ProductListPopuWindow.LOGISTIC_DETAILS);
                            Bundle b = new Bundle();
                            b.putString("orderId", mOrderId);
                            b.putString("orderItemId", orderItemId);
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        }
                    });
        } catch (RuntimeException e) {
            // Any runtime failure stops the binding at that point, so later fields and click
            // listeners keep the values of the recycled row.
            e.printStackTrace();
        }

        // Returns the bound row, reused or newly inflated.
        return convertView;
    }
    
	@Override
	public boolean isEnabled(int position) {
		// Every position counts as enabled.
		return true;
	}
    
    /**
     * Caches the views of one inflated order-item row, including both detail buttons.
     */
    private static class ViewHolder {

        private LinearLayout mLayoutView;

        private LinearLayout mImageLayoutView;

        // 商品名
        private TextView mProductNameView;

        // 商品数量
        private TextView mProductCountView;

        // 商品价格总计
        private TextView mProductPriceView;

        // 物流详情
        private Button mProductLogiscButton;

        // 商品详情
        private Button mProductGoodsButton;

        // 商品验证码
        private TextView mProductCodeView;

        // 商品图片
        private ImageView mProductImageView;
    }

}
