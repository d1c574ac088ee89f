/*
 * A paged list adapter for the user's favourite products. Each getRequest call builds a favourites
 * request for the next page number. getView binds one row, shows the action buttons only on the
 * row whose position equals index, and reports a thumbnail URL through urlString when no bitmap is
 * cached. The row buttons and the left key do no work themselves; they post messages to the
 * Handler passed in by the owning popup, which adds to cart, opens details, cancels favourites or
 * clears the selection. getPageInfo refreshes the total page count in the same array that
 * getRequest advances.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.myebuy.FavoriteProcessor;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.net.request.json.FavoriteRequest;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class FavoriteAdapter extends EbuyAdapter {

    private ViewHolder holder;

    /**
     * Position of the row that shows its button bar; -1 matches no position, so every bar stays
     * hidden.
     */
    private int index = -1;
    
    // current page number, total page count
    private final int[] mPageInfo = new int[] { 0, Integer.MAX_VALUE };
    
    /**
     * One shared size, 140 by 80 scaled, applied to all three buttons of every row.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TextUtil.formateTextSize(140, "WIDTH"), TextUtil.formateTextSize(80, "HEIGHT"));
    
    /**
     * Size for the thumbnail container, 186 by 186 scaled.
     */
    private RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(TextUtil.formateTextSize(186, "WIDTH"), TextUtil.formateTextSize(186, "HEIGHT"));
    
    /**
     * Set only by the two-argument constructor; every row listener posts its message through this
     * Handler.
     */
    private Handler mHandler;
    
    public FavoriteAdapter(ListView view) {
        super(view);
    }
    
    public FavoriteAdapter(ListView view, Handler handler) {
        super(view);
        this.mHandler = handler;
    }
    
    /**
     * Builds a fresh listener and request on each call with the fixed action name and store id.
     */
    @Override
    public Request getRequest() {
        DefaultJSONListener mListener = new DefaultJSONListener(this);
        FavoriteRequest mRequest = new FavoriteRequest(mListener);
        mRequest.setAction("SNiPhoneAppInterestListView");
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        // Pre-increment: the page starts at 0, so the first request sends "1", the next "2", and
        // so on, and each call moves the counter forward once.
        String pageNumber = String.valueOf(++mPageInfo[0]);
        nvps.add(new SuningNameValuePair("pageNumber", pageNumber));
        mRequest.setParamsList(nvps);
        return mRequest;
    }
    
    public void setIndex(int selected) {
        this.index = selected;
    }

    /**
     * Key under which the parsed response holds the favourites array that the rows read from.
     */
    @Override
    public String getJSONListKeyName() {
        return "myFavoriteList";
    }
    
    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        super.onParseOver(jsonParcel);
    }

    /**
     * Reads all six fields for this position before any view work; the final locals are captured
     * by the click listeners below, so each listener keeps this row's product.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent, StringBuffer urlString) {

        final String productName = getStringInContentList(position, "productName");
        final String  price = SuningFunctionUtils.formatePrice(getStringInContentList(position, "price"));
        final String time = getStringInContentList(position, "addTime");
        final String mProductId = getStringInContentList(position, "productId");
        final String mProductCode = getStringInContentList(position, "productCode");
        final String cityCode = getStringInContentList(position, "cityCode");


        // Sizing and layout params are applied only when a row view is first inflated; recycled
        // views keep them through the ViewHolder stored as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_person_collect_details, null);
            // holder is an adapter field that is overwritten on every bind, so it only stays valid
            // within this call.
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_person_collect_layout);
            holder.layout.setPadding(TextUtil.formateTextSize(50, null), TextUtil.formateTextSize(40, null), 0, 0);
            holder.itemName = (TextView) convertView.findViewById(R.id.person_collect_list_goodsname);//商品名设置大小
            holder.itemName.setTextSize(TextUtil.formateTextSize(30));
            holder.itemName.setMaxWidth(TextUtil.formateTextSize(500, null));
            holder.itemImage = (ImageView) convertView.findViewById(R.id.person_collect_list_image);
            holder.itemPrice = (TextView) convertView.findViewById(R.id.person_collect_list_pay);//商品价格大小
            holder.itemPrice.setTextSize(TextUtil.formateTextSize(40));
            holder.itemTime = (TextView) convertView.findViewById(R.id.person_collect_list_time);//日期时间大小设置
            holder.itemTime.setTextSize(TextUtil.formateTextSize(30));
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.person_collect_list_layout_3);
            holder.itemPay = (Button) convertView.findViewById(R.id.person_collect_list_button_pay);//加入购物车按钮触发
            holder.itemSee = (Button) convertView.findViewById(R.id.person_collect_list_button_see);//查看商品按钮触发
            holder.itemCancell = (Button) convertView.findViewById(R.id.person_collect_list_button_cancell);//取消关注商品按钮触发
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.person_collect_list_image_layout);
            holder.imageLayout.setLayoutParams(params2);
            holder.itemCancell.setTextSize(TextUtil.formateTextSize(30));
            holder.itemCancell.setLayoutParams(params);
            holder.itemSee.setTextSize(TextUtil.formateTextSize(30));
            holder.itemSee.setLayoutParams(params);
            holder.itemPay.setTextSize(TextUtil.formateTextSize(30));
            holder.itemPay.setLayoutParams(params);
            holder.line = (LinearLayout) convertView.findViewById(R.id.person_collect_list_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
       
        
        holder.itemTime.setText(time);
        holder.itemName.setText(productName);
        // The check runs on the formatted price: null, empty or "0" shows the sold-out label. For
        // example, a formatted "0" shows that label instead of "￥0".
        if (price != null && !"".equals(price) && !"0".equals(price)) {
            holder.itemPrice.setText("￥" + price);
        } else {
            String info = "售罄";
            holder.itemPrice.setText(info);
        }
        // On the selected row the bar becomes visible, the See button takes focus and the
        // highlight line is used; other rows use INVISIBLE, which keeps their layout space, and
        // drop focus.
        if (index == position) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            // 第一次创建的时候焦点控制
            holder.itemSee.setFocusable(true);
            holder.itemSee.requestFocus();
            holder.line.setBackgroundResource(R.drawable.item_line_select);
        } else {
            convertView.clearFocus();
            holder.itemLayout.setVisibility(View.INVISIBLE);
            holder.line.setBackgroundResource(R.drawable.item_line_defalut);
        }

        // With no cached bitmap, the product code's thumbnail URL goes back to the caller through
        // urlString and a loading placeholder is shown for now.
        Bitmap bm = getBitmap(position);
        if (bm == null) {
            urlString.append(ImageURIBuilder.buildThumbImgURI(mProductCode));
            holder.itemImage.setImageResource(R.drawable.product_loading);
        } else {
            holder.itemImage.setImageBitmap(bm);
        }

        // Listeners are replaced on every bind so that a recycled view never acts on the product
        // it showed before.
        holder.itemPay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                 
                // ADD_SHOPPING_CAR = add to cart with productId and cityCode; the owner handles it.
                Message msg = mHandler.obtainMessage(FavoriteProcessor.ADD_SHOPPING_CAR);
                Bundle bundle = new Bundle();
                bundle.putString("productId", mProductId);
                bundle.putString("cityCode", cityCode);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                
            }
        });
        
        // Only a DPAD_LEFT key-down while the Pay button has focus is consumed; it sends message 4
        // when a Handler exists. All other keys return false, so normal focus movement goes on.
        holder.itemPay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               if (v.isFocused()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if(mHandler !=null) mHandler.sendEmptyMessage(4);
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        // Message 2010 carries productId, productCode and cityCode, which the owner uses to open
        // the product detail screen.
        holder.itemSee.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Message msg = mHandler.obtainMessage(2010);
                Bundle bundle = new Bundle();
                bundle.putString("productId", mProductId);
                bundle.putString("productCode", mProductCode);
                bundle.putString("cityCode", cityCode);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
        
        holder.itemCancell.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                
                // CANCELL_FAVORITE = cancel the favourite; msg.obj holds the productId.
                Message msg = mHandler.obtainMessage(FavoriteProcessor.CANCELL_FAVORITE);
                msg.obj = mProductId;
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }
    
    
    
    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        private ImageView itemImage;
        private TextView itemTime;
        private TextView itemName;
        private TextView itemPrice;
        private Button itemCancell;
        private Button itemSee;
        private Button itemPay;
        private LinearLayout itemLayout;
        private LinearLayout line;
        private RelativeLayout layout;
        private LinearLayout imageLayout;
    }

    /**
     * Writes the total from the "pagesCount" field into slot 1 and returns the same array, so the
     * caller sees both the live page number and the total. Until that runs, Integer.MAX_VALUE lets
     * paging continue.
     */
    @Override
    public int[] getPageInfo() {
        mPageInfo[1] = getTotalPage(this, mPageInfo, "pagesCount");
        return mPageInfo;
    }

}
