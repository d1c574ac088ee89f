/*
 * Binds the shopping cart's products to TV list rows, each with an info row and a tools row of
 * five buttons: add to favorites, details, delete, minus and plus. `setSelected` stores the
 * selected position in `index`. Only that row shows its tools, and every button action works on
 * `mList.get(index)`. `onFocusChange` records the focused button's tag (1–5) in `focusedCount`.
 * `getView` reads it back to re-request focus on the same button after `notifyDataSetChanged`
 * rebuilds the selected row. Quantity and delete actions go through `ShoppingCartProcessor`, and
 * quantity changes then ask the activity to recompute the cart totals.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.goodsdetail.DetailAddFaverProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter implements View.OnClickListener,View.OnFocusChangeListener {
    
    /** 购物车Adapter List */
    public List<Product> mList;
    /** 购物车Adapter 传输数据的Handler  */
    private Handler mHandler;
    /** 购物车Adapter Context */
    private ShoppingCartActivity mContext;
    /** 收藏的Processor */
    private DetailAddFaverProcessor mDetailAddFaverProcessor;
    /** 最近获得焦点的按钮标记（1-5） */
    public int focusedCount;
    private ShoppingCartProcessor mProcessor;
    /** 当前选中的商品位置 */
    private int index;

    
    /**
     * Redraws the list so the tools row and focus move to the new position, and so later button
     * clicks act on this product.
     */
    public void setSelected(int position) {
    	index = position;
    	notifyDataSetChanged();
    }

   public ShoppingCartAdapter(ShoppingCartActivity context , List<Product> list , Handler handler , ShoppingCartProcessor processor){
       this.mContext = context ;
       this.mList = list ;
       this.mHandler = handler;
       this.mProcessor = processor;
       // The favorites processor is given the same handler as this adapter, so its results arrive
       // where the cart screen already listens.
       mDetailAddFaverProcessor = new DetailAddFaverProcessor(mHandler);
       
   }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across deletions.
        return position;
    }
    
    /**
     * Holds the row's views once they are found and sized; it is stored as the row's tag, so
     * recycled rows skip the lookups and layout setup.
     */
    public static class ViewHolder {
    	LinearLayout shoppingcartItemLayout;
    	LinearLayout shoppingcartButtonLayout;
    	RelativeLayout tools;
        Button collect;
        Button detail;
        Button delete;
        ImageButton cut;
        ImageButton add;
        /** 购物车商品图片 */
        ImageView goods_img;
        /** 购物车商品名称 */
        TextView goods_name;
        /** 购物车 商品配送状态 */
        TextView goods_status;
        /** 购物车 商品价格 */
        TextView goods_price;
        /** 购物车 商品数量 */
        TextView goods_count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder vh;
        if (convertView == null) {
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shoppingcart, null);
        	vh = new ViewHolder();
            /** 布局标题行   */
        	vh.shoppingcartItemLayout = (LinearLayout) convertView.findViewById(R.id.shoppingcart_item_layout);
        	// The row height comes from `TextUtil` for the design value 180. The same params
        	// object is given to the tools row below, so both rows share one height.
        	int shoppingcartItemLayoutHeight = TextUtil.formateTextSize("180", "HEIGHT");
        	RelativeLayout.LayoutParams shoppingcartItemLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, shoppingcartItemLayoutHeight);
        	vh.shoppingcartItemLayout.setLayoutParams(shoppingcartItemLayoutLp);
        	
        	
        	/** 商品图片 */
            vh.goods_img = (ImageView)convertView.findViewById(R.id.shoppingcart_goods_img);
            /** 商品名称 */
            vh.goods_name = (TextView)convertView.findViewById(R.id.shoppingcart_goods_name);
            float goodsNameSize = TextUtil.formateTextSize("30");
            vh.goods_name.setTextSize(goodsNameSize);
            /** 商品配送状态 */
            vh.goods_status = (TextView)convertView.findViewById(R.id.shoppingcart_goods_status);
            float goodsStatusSize = TextUtil.formateTextSize("24");
            vh.goods_status.setTextSize(goodsStatusSize);
            /** 商品价格 */
            vh.goods_price = (TextView)convertView.findViewById(R.id.shoppingcart_goods_price);
            // Price and count reuse the product name's text size instead of computing their own.
            vh.goods_price.setTextSize(goodsNameSize);
            /** 商品数量 */
            vh.goods_count = (TextView)convertView.findViewById(R.id.shoppingcart_goods_count);
            vh.goods_count.setTextSize(goodsNameSize);
            
            /** 布局功能行   */
            vh.tools =(RelativeLayout)convertView.findViewById(R.id.tools);
            vh.tools.setLayoutParams(shoppingcartItemLayoutLp);
            
        	vh.shoppingcartButtonLayout = (LinearLayout) convertView.findViewById(R.id.shoppingcart_button_layout);
        	int shoppingcartButtonLayoutHeight = TextUtil.formateTextSize("60", "HEIGHT");
        	// The button strip has a fixed height and is pinned to the bottom-right of the tools
        	// row.
        	RelativeLayout.LayoutParams shoppingcartButtonLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, shoppingcartButtonLayoutHeight);
        	shoppingcartButtonLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	shoppingcartButtonLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	vh.shoppingcartButtonLayout.setLayoutParams(shoppingcartButtonLayoutLp);
            //添加到收藏夹
            vh.collect = (Button)convertView.findViewById(R.id.collect);
            int collectWidth = TextUtil.formateTextSize("150", "WIDTH");
            int collectHeight = TextUtil.formateTextSize("60", "HEIGHT");
            float collectSize = TextUtil.formateTextSize("30");
            LinearLayout.LayoutParams collectLp = new LinearLayout.LayoutParams(collectWidth, collectHeight);
            vh.collect.setLayoutParams(collectLp);
            vh.collect.setTextSize(collectSize);
            
            //商品详情
            vh.detail = (Button)convertView.findViewById(R.id.detail);
            // Details and delete share the favorites button's params object, so the three buttons
            // are always the same size.
            vh.detail.setLayoutParams(collectLp);
            vh.detail.setTextSize(collectSize);
            
            //删除
            vh.delete = (Button)convertView.findViewById(R.id.delete);
            vh.delete.setLayoutParams(collectLp);
            vh.delete.setTextSize(collectSize);
            
            //-
            vh.cut = (ImageButton)convertView.findViewById(R.id.cut);
            int cutWidth = TextUtil.formateTextSize("60", "WIDTH");
            int cutHeight = TextUtil.formateTextSize("60", "HEIGHT");
            LinearLayout.LayoutParams cutLp = new LinearLayout.LayoutParams(cutWidth, cutHeight);
            vh.cut.setLayoutParams(cutLp);

            //+
            vh.add = (ImageButton)convertView.findViewById(R.id.add);
            vh.add.setLayoutParams(cutLp);
            // The tag is set only when the row is first inflated; recycled rows read it back in
            // the else branch.
            convertView.setTag(vh);
        }else {
        	vh = (ViewHolder) convertView.getTag();
        }
        /** 显示商品名字 */
        vh.goods_name.setText(mList.get(position).getProductName());
        /** 商品配送状态 */
        vh.goods_status.setText(mList.get(position).getCityName());
        /** 显示商品价格 */
        vh.goods_price.setText("￥" + SuningFunctionUtils.formatePrice(mList.get(position).getSuningPrice()));
        /**显示商品数量 */
        vh.goods_count.setText(mList.get(position).getGoodsNumber());
        /**显示商品图片 */
        String url = ImageURIBuilder.buildThumbImgURI(mList.get(position).getProductCode());
        // The thumbnail URL is built from the product code, and whatever bitmap the processor
        // returns for it is set at once during binding.
        vh.goods_img.setImageBitmap(mProcessor.getBitmap(url));
        /** 添加到收藏夹 */
        vh.collect.setTag(1);
        /** 商品详情 */
        vh.detail.setTag(2);
        /** 删除 */
        vh.delete.setTag(3);
        /** 减少数量 */
        vh.cut.setTag(4);
        /** 增加数量 */
        vh.add.setTag(5);
        
        // This adapter is the click and focus listener for every button in every row, so handlers
        // cannot tell rows apart; they rely on `index`.
        vh.collect.setOnClickListener(this);
        vh.detail.setOnClickListener(this);
        vh.delete.setOnClickListener(this);
        vh.cut.setOnClickListener(this);
        vh.add.setOnClickListener(this);
        
        vh.collect.setOnFocusChangeListener(this);
        vh.detail.setOnFocusChangeListener(this);
        vh.delete.setOnFocusChangeListener(this);
        vh.cut.setOnFocusChangeListener(this);
        vh.add.setOnFocusChangeListener(this);
        // Only the selected row shows its tools and takes focus. For example, after pressing plus
        // (tag 5), `notifyDataSetChanged` rebinds the row and focus returns to plus. Any other
        // value, including the initial 0, falls back to the favorites button.
        if (index == position) {
        	vh.tools.setVisibility(View.VISIBLE);
            if (focusedCount== 1) {
                vh.collect.requestFocus();
            } else if (focusedCount== 2) {
                vh.detail.requestFocus();
            } else if (focusedCount == 3) {
                vh.delete.requestFocus();
            } else if (focusedCount == 4) {
                vh.cut.requestFocus();
            } else if (focusedCount == 5) {
                vh.add.requestFocus();
            } else {
            	vh.collect.requestFocus();
            }
        } else {
        	// `GONE`, not `INVISIBLE`, so unselected rows take no space for the tools.
        	vh.tools.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * Each case reads the product at `index`, the selected row, not the row that owns the clicked
     * view.
     */
    @Override
    public void onClick(View view) {
        int position;
        Product product;
        Product productcut;
        Product productadd;
        Intent intent;
        UserBean userBean;
        switch (view.getId()) {
        /** 添加到收藏夹 */
        case R.id.collect:
        	Product goodsInfo = mList.get(index);
            // A null user bean from the config's bean store means no logged-in user, which sends
            // the flow to the login popup.
            userBean = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
           if (userBean != null) {
                // A goods-special value of "1" marks a flash-sale item, which is refused with a
                // toast instead of being added.
                if ("1".equals(goodsInfo.getGoodsSpecial())) {//0：正常商品；1：特殊商品(抢购)
                    ShoppingCartGroupActivity.group.toastShow("\u62a2\u8d2d\u5546\u54c1\u4e0d\u53ef\u6dfb\u52a0\u6536\u85cf\uff01");
                } else if (goodsInfo!= null && goodsInfo.productCode != null && goodsInfo.productCode.length() > 0
                        && goodsInfo.productId != null && goodsInfo.productId.length() > 0
                        && goodsInfo.cityCode != null && goodsInfo.cityCode.length() > 0) {
                mDetailAddFaverProcessor.addFaver(goodsInfo.productCode, goodsInfo.productId, goodsInfo.cityCode);
            }
            } else {
                // The login popup is built by `showPop` on first use; after that the existing
                // window is shown again at the top-left of the content view.
                if (mContext.mLogonPopuWindow == null) {
                    mContext.showPop();
                } else {
                    mContext.mLogonPopuWindow.show(mContext.contentView, Gravity.TOP | Gravity.LEFT, 0, 0);
                }
            }
            break;
        /** 商品详情 */
        case R.id.detail:
            intent = new Intent(mContext, DetailActivity.class);
            intent.putExtra("cityCode", mList.get(index).getCityCode());
            // `DetailActivity` receives the product's city code, code and id, plus a fixed book
            // code and a rating of "0".
            intent.putExtra("bookCode", "10051");

            intent.putExtra("productCode", mList.get(index).getProductCode());
            intent.putExtra("productId", mList.get(index).getProductId());
            intent.putExtra("rating", "0");
            mContext.startActivity(intent);
            break;
        /** 删除商品 */
        case R.id.delete:
            // Delete does not touch `mList` here; the list is refreshed only by reloading the
            // local cart after the processor reports success.
            position = index;
            product = mList.get(position);
            /* 删除商品 */
            boolean result = mProcessor.deleteShoppingCartGoods(product);
            
            if (result) {
                // 重新加载本地购物车
                mProcessor.getLocalShoppingCart();   
            }
            break;
        /** 减少商品数量*/
        case R.id.cut:
            position = index;
            productcut = mList.get(position);
            // `Integer.parseInt` throws `NumberFormatException` if the stored goods number is not
            // integer text.
            int countcut = Integer.parseInt(productcut.getGoodsNumber());

            if ("1".equals(productcut.getGoodsSpecial())) {//0：正常商品；1：特殊商品(抢购)
                ShoppingCartGroupActivity.group.toastShow("\u62a2\u8d2d\u5546\u54c1\u4e0d\u53ef\u4fee\u6539\u6570\u91cf");
            } else if ((countcut > 1) && (countcut < 100)) {
                countcut--;
                // The new count is written into the `Product` first, so the processor persists it
                // and the redraw shows it; the totals are recomputed last.
                mList.get(position).setGoodsNumber(String.valueOf(countcut));
                mProcessor.updateShoppingCartGoodsCount(mList.get(position));
                this.notifyDataSetChanged();
                /** 更新商品价钱 */
                mContext.setAllGoodsInfo();
            }
            break;
        /** 增加商品数量 */
        case R.id.add:
            position = index;
            productadd = mList.get(position);
            int count = Integer.parseInt(productadd.getGoodsNumber());
            
            if("1".equals(productadd.getGoodsSpecial())){//0：正常商品；1：特殊商品(抢购)
                ShoppingCartGroupActivity.group.toastShow("\u62a2\u8d2d\u5546\u54c1\u4e0d\u53ef\u4fee\u6539\u6570\u91cf");
            }else if((count >= 1) && (count < 99)){
                count++;
                mList.get(position).setGoodsNumber(String.valueOf(count));
                mProcessor.updateShoppingCartGoodsCount(mList.get(position));
                this.notifyDataSetChanged();
                /** 更新商品价钱 */
                mContext.setAllGoodsInfo();
            }
            break;
        }
    }
    
  

    /** 
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View view, boolean hasFocused) {
        // Only focus gain is recorded, so `focusedCount` keeps the last focused button across
        // rebinds. The cast relies on the integer tags set in `getView`.
        if (hasFocused) {
            focusedCount = (Integer) view.getTag();
        }
    }

}
