/*
 * Lays out items four to a list row, so each adapter position is a row covering item indices row*4
 * to row*4+3, and cells past the end of the list are hidden. Each cell shows a picture loaded from
 * a URL built from the item, the current price, a struck-through original price, the name and a
 * discount computed from the two prices. Clicking a cell builds a Good and opens
 * GoodDetailPdsActivity. Key events go to the owner with item index and row, and focus changes go
 * with row, column and last row index.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.BigfavorGood;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 专题汇-商品
 * @Package com.mivaro.tv.ebuy.ui.adapter
 */
public class BigfavorGoodAdapter extends BaseItemAdapter {
    
    private Context context;

	/**
	 * Both listeners are optional: with no key listener keys are left unconsumed, and with no
	 * focus listener focus changes are ignored.
	 */
	private GoodKeyListener keyListener;
	private GoodFocusListener focusListener;
    
    public BigfavorGoodAdapter(Context context) {
        this.context = context;
    }
    
    public BigfavorGood getGood(int position) {
        return null;
    }
    
	public void setFocusListener(GoodFocusListener focusListener) {
		this.focusListener = focusListener;
	}
	
	public void setKeyListener(GoodKeyListener keyListener) {
		this.keyListener = keyListener;
	}
	
	/**
	 * 获取商品的数量（而不是用于加载的行数）
	 */
	public int getGoodCount() {
		return items == null ? 0 : items.size();
	}

	@Override
    public int getCount() {
        // The row count is the item count divided by four, rounded up: 10 items give 10 / 4 = 2
        // full rows plus 1 for the remainder of 2, so 3 rows, the last holding items 8 and 9.
        return items.size() / 4 + (items.size() % 4 == 0 ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // A row has no single item object; binding and clicks read items directly by item index
        // instead of going through getItem.
        return getGood(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodViewHolder holder;
        View view;
        
        // For a new row, the four cells get identical scaled sizes, paddings and text sizes, and
        // differ only in the view ids they are found by. A recycled row keeps all of this and
        // takes its holder from the tag.
        if (convertView == null) {
            holder = new GoodViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bigfavorl_ad_good, null);
            
            holder.part1Layout = (FrameLayout) view.findViewById(R.id.part1);
            holder.part1Layout.setFocusable(true);
            setScaledSize(340, 420, holder.part1Layout);
            setScaledPadding(15, 15, 15, 15, holder.part1Layout);
            holder.pic1 = (ImageView) view.findViewById(R.id.bigfavorlPic1);
            holder.priceTitle1 = (TextView) view.findViewById(R.id.bigfavorlPriceTitle1);
            setScaledTextSize(30f, holder.priceTitle1);
            setScaledPadding(20, Integer.MIN_VALUE, 27, Integer.MIN_VALUE, holder.priceTitle1);
            holder.price1 = (TextView) view.findViewById(R.id.bigfavorlPrice1);
            setScaledTextSize(46f, holder.price1);
            setScaledPadding(5, Integer.MIN_VALUE, 13, Integer.MIN_VALUE, holder.price1);
            holder.originalPrice1 = (TextView) view.findViewById(R.id.originalPrice1); //原价
			holder.originalPrice1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);//加中划线  
            setScaledTextSize(24f, holder.originalPrice1);
            setScaledPadding(20, Integer.MIN_VALUE, 33, Integer.MIN_VALUE, holder.originalPrice1);
            holder.name1 = (IncludeLetterView) view.findViewById(R.id.bigfavorlName1);
			setScaledTextSize(28f, holder.name1);
			setScaledPadding(20, 20, 15, Integer.MIN_VALUE, holder.name1);
			holder.discountLayout1 = (LinearLayout) view.findViewById(R.id.bgbigfavorlDiscount1);
            setScaledSize(88, 66, holder.discountLayout1);
            setScaledPadding(232, 0, 0, 0, holder.discountLayout1);
            holder.discount1 = (TextView) view.findViewById(R.id.bigfavorlDiscount1);
            setScaledPadding(0, 0, 12, 0, holder.discount1);
			setScaledTextSize(30f, holder.discount1);
            holder.discountTitle1 = (TextView) view.findViewById(R.id.bigfavorlDiscountTitle1);
            setScaledPadding(0, 0, 10, 0, holder.discountTitle1);
			setScaledTextSize(20f, holder.discountTitle1);
			
            holder.part2Layout = (FrameLayout) view.findViewById(R.id.part2);
            holder.part2Layout.setFocusable(true);
            setScaledSize(340, 420, holder.part2Layout);
            setScaledPadding(15, 15, 15, 15, holder.part2Layout);
            holder.pic2 = (ImageView) view.findViewById(R.id.bigfavorlPic2);
            holder.priceTitle2 = (TextView) view.findViewById(R.id.bigfavorlPriceTitle2);
            setScaledTextSize(30f, holder.priceTitle2);
            setScaledPadding(20, Integer.MIN_VALUE, 27, Integer.MIN_VALUE, holder.priceTitle2);
            holder.price2 = (TextView) view.findViewById(R.id.bigfavorlPrice2);
            setScaledTextSize(46f, holder.price2);
            setScaledPadding(5, Integer.MIN_VALUE, 13, Integer.MIN_VALUE, holder.price2);
            holder.originalPrice2 = (TextView) view.findViewById(R.id.originalPrice2); //原价
			holder.originalPrice2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);//加中划线  
            setScaledTextSize(24f, holder.originalPrice2);
            setScaledPadding(20, Integer.MIN_VALUE, 33, Integer.MIN_VALUE, holder.originalPrice2);
            holder.name2 = (IncludeLetterView) view.findViewById(R.id.bigfavorlName2);
			setScaledTextSize(28f, holder.name2);
			setScaledPadding(20, 20, 15, Integer.MIN_VALUE, holder.name2);
			holder.discountLayout2 = (LinearLayout) view.findViewById(R.id.bgbigfavorlDiscount2);
            setScaledSize(88, 66, holder.discountLayout2);
            setScaledPadding(232, 0, 0, 0, holder.discountLayout2);
            holder.discount2 = (TextView) view.findViewById(R.id.bigfavorlDiscount2);
            setScaledPadding(0, 0, 12, 0, holder.discount2);
			setScaledTextSize(30f, holder.discount2);
            holder.discountTitle2 = (TextView) view.findViewById(R.id.bigfavorlDiscountTitle2);
            setScaledPadding(0, 0, 10, 0, holder.discountTitle2);
			setScaledTextSize(20f, holder.discountTitle2);
			
			holder.part3Layout = (FrameLayout) view.findViewById(R.id.part3);
            holder.part3Layout.setFocusable(true);
            setScaledSize(340, 420, holder.part3Layout);
            setScaledPadding(15, 15, 15, 15, holder.part3Layout);
            holder.pic3 = (ImageView) view.findViewById(R.id.bigfavorlPic3);
            holder.priceTitle3 = (TextView) view.findViewById(R.id.bigfavorlPriceTitle3);
            setScaledTextSize(30f, holder.priceTitle3);
            setScaledPadding(20, Integer.MIN_VALUE, 27, Integer.MIN_VALUE, holder.priceTitle3);
            holder.price3 = (TextView) view.findViewById(R.id.bigfavorlPrice3);
            setScaledTextSize(46f, holder.price3);
            setScaledPadding(5, Integer.MIN_VALUE, 13, Integer.MIN_VALUE, holder.price3);
            holder.originalPrice3 = (TextView) view.findViewById(R.id.originalPrice3); //原价
			holder.originalPrice3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);//加中划线  
            setScaledTextSize(24f, holder.originalPrice3);
            setScaledPadding(20, Integer.MIN_VALUE, 33, Integer.MIN_VALUE, holder.originalPrice3);
            holder.name3 = (IncludeLetterView) view.findViewById(R.id.bigfavorlName3);
			setScaledTextSize(28f, holder.name3);
			setScaledPadding(20, 20, 15, Integer.MIN_VALUE, holder.name3);
			holder.discountLayout3 = (LinearLayout) view.findViewById(R.id.bgbigfavorlDiscount3);
            setScaledSize(88, 66, holder.discountLayout3);
            setScaledPadding(232, 0, 0, 0, holder.discountLayout3);
            holder.discount3 = (TextView) view.findViewById(R.id.bigfavorlDiscount3);
            setScaledPadding(0, 0, 12, 0, holder.discount3);
			setScaledTextSize(30f, holder.discount3);
            holder.discountTitle3 = (TextView) view.findViewById(R.id.bigfavorlDiscountTitle3);
            setScaledPadding(0, 0, 10, 0, holder.discountTitle3);
			setScaledTextSize(20f, holder.discountTitle3);
			
			holder.part4Layout = (FrameLayout) view.findViewById(R.id.part4);
            holder.part4Layout.setFocusable(true);
            setScaledSize(340, 420, holder.part4Layout);
            setScaledPadding(15, 15, 15, 15, holder.part4Layout);
            holder.pic4 = (ImageView) view.findViewById(R.id.bigfavorlPic4);
            holder.priceTitle4 = (TextView) view.findViewById(R.id.bigfavorlPriceTitle4);
            setScaledTextSize(30f, holder.priceTitle4);
            setScaledPadding(20, Integer.MIN_VALUE, 27, Integer.MIN_VALUE, holder.priceTitle4);
            holder.price4 = (TextView) view.findViewById(R.id.bigfavorlPrice4);
            setScaledTextSize(46f, holder.price4);
            setScaledPadding(5, Integer.MIN_VALUE, 13, Integer.MIN_VALUE, holder.price4);
            holder.originalPrice4 = (TextView) view.findViewById(R.id.originalPrice4); //原价
			holder.originalPrice4.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);//加中划线  
            setScaledTextSize(24f, holder.originalPrice4);
            setScaledPadding(20, Integer.MIN_VALUE, 33, Integer.MIN_VALUE, holder.originalPrice4);
            holder.name4 = (IncludeLetterView) view.findViewById(R.id.bigfavorlName4);
			setScaledTextSize(28f, holder.name4);
			setScaledPadding(20, 20, 15, Integer.MIN_VALUE, holder.name4);
			holder.discountLayout4 = (LinearLayout) view.findViewById(R.id.bgbigfavorlDiscount4);
            setScaledSize(88, 66, holder.discountLayout4);
            setScaledPadding(232, 0, 0, 0, holder.discountLayout4);
            holder.discount4 = (TextView) view.findViewById(R.id.bigfavorlDiscount4);
            setScaledPadding(0, 0, 12, 0, holder.discount4);
			setScaledTextSize(30f, holder.discount4);
            holder.discountTitle4 = (TextView) view.findViewById(R.id.bigfavorlDiscountTitle4);
            setScaledPadding(0, 0, 10, 0, holder.discountTitle4);
			setScaledTextSize(20f, holder.discountTitle4);
			
            // Ids 0 to 3 mark each cell's column within the row, and bindFocusListener reports
            // view.getId() as that column. Once these replace the layout ids, the cells can no
            // longer be found by R.id.part1 to part4.
            holder.part1Layout.setId(0);
            holder.part2Layout.setId(1);
            holder.part3Layout.setId(2);
            holder.part4Layout.setId(3);
            
			// The name colour is set only at creation because no bind changes it.
			holder.name1.setTextColor(context.getResources().getColor(R.color.coupon_name));
			holder.name2.setTextColor(context.getResources().getColor(R.color.coupon_name));
			holder.name3.setTextColor(context.getResources().getColor(R.color.coupon_name));
			holder.name4.setTextColor(context.getResources().getColor(R.color.coupon_name));
			
            view.setTag(holder);
        } else {
        	view = convertView;
            holder = (GoodViewHolder) view.getTag();
        }
        
        // These are the item indices of the row's four cells: row 2 covers items 8, 9, 10 and 11.
        int index1 = position * 4;
        int index2 = position * 4 + 1;
        int index3 = position * 4 + 2;
        int index4 = position * 4 + 3;
        
        // Each cell's tag is reset to its current item index on every bind, so a recycled row
        // never keeps the index of the row it showed before.
        holder.part1Layout.setTag(index1);
        holder.part2Layout.setTag(index2);
        holder.part3Layout.setTag(index3);
        holder.part4Layout.setTag(index4);
        
		// Each call fills its cell, or makes it INVISIBLE when its index is at or past the item
		// count; with 10 items, cells 10 and 11 of row 2 are hidden.
		bindItem(holder.part1Layout, holder.pic1, holder.price1, holder.originalPrice1, holder.name1, holder.discount1, index1);
		bindItem(holder.part2Layout, holder.pic2, holder.price2, holder.originalPrice2, holder.name2, holder.discount2, index2);
		bindItem(holder.part3Layout, holder.pic3, holder.price3, holder.originalPrice3, holder.name3, holder.discount3, index3);
		bindItem(holder.part4Layout, holder.pic4, holder.price4, holder.originalPrice4, holder.name4, holder.discount4, index4);
		
		// Clicks use the absolute item index, focus reports only the row, and key events get both.
		// All of them are rebound here because the anonymous listeners capture these values.
		bindClickListener(holder.part1Layout, index1);
        bindClickListener(holder.part2Layout, index2);
        bindClickListener(holder.part3Layout, index3);
        bindClickListener(holder.part4Layout, index4);
        
        bindFocusListener(holder.part1Layout, position);
        bindFocusListener(holder.part2Layout, position);
        bindFocusListener(holder.part3Layout, position);
        bindFocusListener(holder.part4Layout, position);
        
        bindKeyListener(holder.part1Layout, index1, position);
        bindKeyListener(holder.part2Layout, index2, position);
        bindKeyListener(holder.part3Layout, index3, position);
        bindKeyListener(holder.part4Layout, index4, position);
        return view;
    }
    
    /**
     * With no key listener the event is returned unconsumed, so the view's default key handling
     * still applies.
     */
    private void bindKeyListener(View view, final int position, final int row) {
        view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyListener != null) {
					return keyListener.onItemKey(v, keyCode, event, position, row);
				}
	        	return false;
			}
		});
    }
    
    private void bindClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 进入商品详情页
			    if (position < items.size()) {
			        BigfavorGood good = (BigfavorGood) items.get(position);
			        if (good != null) {
			        	// When the item has a non-empty default sub commodity code, it goes into
			        	// ExtenalFileds as the sub part number next to the part number; otherwise
			        	// only the part number is set. Shop code, pay price and part name are set
			        	// in both cases.
			        	boolean hasSon = !TextUtils.isEmpty(good.getDefSubComm());
			        	Good goods = new Good();
			        	if (hasSon){//有值
			        		goods.setPartnumber(good.getPartNumber());
			        		ExtenalFileds extenalFileds = new ExtenalFileds();
			        		extenalFileds.setSubPartnumber(good.getDefSubComm());
			        		goods.setExtenalFileds(extenalFileds);
			        	}else {//无值
			        		goods.setPartnumber(good.getPartNumber());
			        	}
			        	goods.setShopCode(good.getVendorCode());
			        	goods.setPrice(good.getPayPrice());
			        	goods.setCatentdesc(good.getPartName());
				        // The detail activity receives the built Good under "good" and the vendor
				        // code again under "shopCode".
				        Intent intent = new Intent(context, GoodDetailPdsActivity.class);
				        intent.putExtra("good", goods);
				        intent.putExtra("shopCode", good.getVendorCode());
				        context.startActivity(intent);
			        }
			    }
			}
		});
    }

    private void bindItem(View view, ImageView picView, TextView price, TextView originalPrice, TextView name, TextView discount, int position) {
		if (position < items.size()) {
		    view.setVisibility(View.VISIBLE);
			BigfavorGood good = (BigfavorGood) items.get(position);
			// The image URL joins the UrlConfig base, the attract id, the part number and a fixed
			// file name without adding any separators between them.
			StringBuffer picSb = new StringBuffer(UrlConfig.zjydpImageUrl)
			    .append(good.getAttractId())
			    .append(good.getPartNumber())
			    .append("picA_1_322x242.jpg");
			SuningTVEBuyApplication.getInstance().getController().loadImage(picSb.toString(), picView, R.drawable.bg_bigfavorad_good_default);
			// An empty price becomes "0.0" both for display and for the discount computation
			// below.
			String priceo=TextUtils.isEmpty(good.getGbPrice())?"0.0":good.getGbPrice();
			price.setText(priceo);//现价
			String	pricea = TextUtils.isEmpty(good.getPayPrice())?"0.0":good.getPayPrice();
			originalPrice.setText("" +
			        String.format(context.getResources().getString(R.string.chinese_sign) + "%s", pricea));//原价
			name.setText(good.getPartName() + "");//商品名称
			
			// The discount is current price divided by original price, times ten, rounded up to
			// one decimal place. For example, 59 over 99 gives 5.9596, which is shown as 6.0.
			double gbPrice = AppUtils2.parseDoubleSafe(priceo);
			double payPrice = AppUtils2.parseDoubleSafe(pricea);
			double jiedu = gbPrice / payPrice;

			DecimalFormat df = new DecimalFormat("0.0");
		    // CEILING rounds up any fraction past the first decimal, so 7.01 becomes 7.1 rather
		    // than 7.0.
		    df.setRoundingMode(RoundingMode.CEILING);
			String join = df.format(jiedu * 10);
		
			// When the original price parses to zero and the current price is positive, the
			// division gives infinity, which DecimalFormat renders as the ∞ symbol. In that case
			// the discount text is left empty.
			discount.setText(""+("\u221e".equals(join)?"":join));//折扣
		} else {
			// INVISIBLE rather than GONE keeps the cell's space in the row's layout.
			view.setVisibility(View.INVISIBLE);
		}
    }
    
    private void bindFocusListener(View view, final int row) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (focusListener != null) {
					// The column comes from the id set in getView. The last row index, getCount()
					// - 1, is computed when focus changes rather than at bind time, so it reflects
					// the list at that moment.
					focusListener.onItemFocusChange(view, row, view.getId(), getCount() - 1, hasFocus);
				}
			}
		});
    }
    
    private class GoodViewHolder {

        FrameLayout part1Layout; // 商品模块一
        ImageView pic1; // 图片
        TextView priceTitle1; // 价格单位
        TextView price1; // 价格
        TextView originalPrice1; // 原价
        IncludeLetterView name1; // 名称

        LinearLayout discountLayout1; // 折扣布局
        TextView  discount1; // 折扣
        TextView discountTitle1; // 折扣符号
        
		FrameLayout part2Layout; // 商品模块二
        ImageView pic2; // 图片
        TextView priceTitle2; // 价格单位
        TextView price2; // 价格
        TextView originalPrice2; // 原价
        IncludeLetterView name2; // 名称

        LinearLayout discountLayout2; // 折扣布局
        TextView  discount2; // 折扣
        TextView discountTitle2; // 折扣符号
        
        FrameLayout part3Layout; // 商品模块三
        ImageView pic3; // 图片
        TextView priceTitle3; // 价格单位
        TextView price3; // 价格
        TextView originalPrice3; // 原价
        IncludeLetterView name3; // 名称

        LinearLayout discountLayout3; // 折扣布局
        TextView  discount3; // 折扣
        TextView discountTitle3; // 折扣符号
        
        FrameLayout part4Layout; // 商品模块四
        ImageView pic4; // 图片
        TextView priceTitle4; // 价格单位
        TextView price4; // 价格
        TextView originalPrice4; // 原价
        IncludeLetterView  name4; // 名称

        LinearLayout discountLayout4; // 折扣布局
        TextView  discount4; // 折扣
        TextView discountTitle4; // 折扣符号
    }
    
    /**
     * The returned value is what the cell's OnKeyListener returns, so true consumes the key and
     * stops the view's default handling.
     */
    public interface GoodKeyListener {
    	boolean onItemKey(View view, int keyCode, KeyEvent event, int position, int row);
    }
    
    public interface GoodFocusListener {
    	/**
    	 * pos is the column 0 to 3 taken from the cell id, and max is the last row index, so row
    	 * equals max when focus is on the bottom row.
    	 */
    	void onItemFocusChange(View view, int row, int pos, int max, boolean hasFocus);
    }
}
