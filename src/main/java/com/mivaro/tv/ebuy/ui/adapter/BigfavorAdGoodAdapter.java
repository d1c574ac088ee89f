/*
 * Shows a list of BigfavorGood items in a TV grid, packing four goods into each list row, so the
 * list's row count and the goods' positions are two separate scales. getView inflates a four-card
 * row once, sizes and spaces its views, and caches them in a Holder; each later bind maps the row
 * index to four item indexes. initData fills one card, including a computed discount.
 * goGoodDetail, setOnKeyListener and setOnFocusChangeListener attach per-card listeners: a click
 * opens the detail screen, and key and focus events are forwarded to the callbacks registered
 * through setOnItemKey and setOnItemFocus.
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
import com.mivaro.tv.ebuy.model.BigfavorGood;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.network.NetworkConfig;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BigfavorAdGoodAdapter extends BaseListAdapter<BigfavorGood> {
	
	/**
	 * Used for inflation, resources, the detail-screen Intent and startActivity, so it must be
	 * able to start activities.
	 */
	private Context mContext;
	
	
	/**
	 * Gets key events from any card; position is the good's index in the list and line is its row
	 * index; the returned value is what the card's OnKeyListener reports.
	 */
	public interface ItemBigfavorlGoodKey{
	    boolean onItemKey(View v,int keyCode,KeyEvent event,int position,int line);
	}
	
	/**
	 * Gets a card's focus changes together with its row, its column id (0 to 3) and the index of
	 * the last row, so the caller can scroll the list.
	 */
	public interface ItemBigfavorlGoodFocus{
		void scroll(View v,int position,int id,int number,boolean isFocus);
	}
	
	private ItemBigfavorlGoodKey itemBigfavorlGoodKey;
	private ItemBigfavorlGoodFocus itemBigfavorlGoodFocus;
	
	/**
	 * Neither callback is set here, so key and focus events are ignored until the setters are
	 * called.
	 */
	public BigfavorAdGoodAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	public void setOnItemKey(ItemBigfavorlGoodKey itemBigfavorlGoodKey){
		this.itemBigfavorlGoodKey = itemBigfavorlGoodKey;
	}
	
	public void setOnItemFocus(ItemBigfavorlGoodFocus itemBigfavorlGoodFocus){
		this.itemBigfavorlGoodFocus = itemBigfavorlGoodFocus;
	}

	// One row holds four goods
	public int getCount() {
		// Rounds up so a partly filled last row still counts: 9 goods give 9/4 = 2 plus 1 for the
		// remainder, so 3 rows; 8 goods give 2; an empty list gives 0.
		return list.size()/4+(list.size()%4==0?0:1);
	}
	
	/**
	 * Counts goods rather than rows, and returns 0 when list is null.
	 */
	public int getSize(){
		return list==null?0:list.size();
	}

	@Override
	public BigfavorGood getItem(int position) {
		return null;
	}
	
	
	
	/**
	 * Binds the good at the given item index to one card; a slot past the end of the list (the
	 * spare cards of a partly filled last row) is hidden instead.
	 */
	private void initData(View view,ImageView bigfavorlPic, TextView bigfavorlPrice, TextView originalPrice,
			TextView bigfavorlName,TextView bigfavorlDiscount,int position){
		// INVISIBLE rather than GONE keeps the empty card's space, so the filled cards of the last
		// row stay in their columns.
		if(position<list.size()){
			view.setVisibility(View.VISIBLE);
			BigfavorGood bigfavorGood = list.get(position);
			// The image URL is plain concatenation: the configured base URL, then the attract id,
			// the part number and a fixed file suffix with no separators, so the base URL must
			// supply any path ending it needs.
			StringBuffer imgUrl = new StringBuffer(NetworkConfig.bigfavor_ad_img_url);
			imgUrl.append(bigfavorGood.getAttractId()).append(bigfavorGood.getPartNumber()).append("picA_1_322x242.jpg");

			SuningTVEBuyApplication.instance().getImageLoader().loadImage(imgUrl.toString(),bigfavorlPic,R.drawable.bg_bigfavorad_good_default);
			// An empty group-buy price is shown and used as "0.0", so the card still gets a number
			// and the discount still has a numerator.
			String bottomBigfavorlPrice = TextUtils.isEmpty(bigfavorGood.getGbPrice())?"0.0":bigfavorGood.getGbPrice();
			
			bigfavorlPrice.setText(""+bottomBigfavorlPrice);
			String topbigfavorlPrice = TextUtils.isEmpty(bigfavorGood.getPayPrice())?"0.0":bigfavorGood.getPayPrice();
			// The pay price is shown after the currency sign from resources; getView draws this
			// text struck through.
			originalPrice.setText(""+String.format(mContext.getResources().getString(R.string.chinese_sign)+"%s",topbigfavorlPrice));
			bigfavorlName.setText(""+bigfavorGood.getPartName());
			// The discount is the group-buy price over the pay price; it is scaled by ten below to
			// give the "tenths" value, e.g. 59 / 99 = 0.596, times 10 = 5.96.
			double discount = FunctionUtils.parseDoubleByString(bottomBigfavorlPrice)/FunctionUtils.parseDoubleByString(topbigfavorlPrice);
			DecimalFormat fnum  = new DecimalFormat("0.0");
			// CEILING rounds up to one decimal place, so 5.96 becomes "6.0" and 5.91 also becomes
			// "6.0"; an exact 5.9 stays "5.9".
			fnum.setRoundingMode(RoundingMode.CEILING);
			String dis = fnum.format(discount*10);
			// If the pay price parses to zero while the group-buy price is positive, the quotient
			// is positive infinity, which DecimalFormat writes as the infinity sign; the badge
			// text is then left empty.
			if("∞".equals(dis)){
				dis = "";
			}
			bigfavorlDiscount.setText(""+dis);
		}else{
			// Cards are recycled, so a card that held a good on an earlier bind must be hidden
			// here, or its old content would show.
			view.setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * Caches the views of the four cards in a row; it is built once per inflated row view and
	 * stored as the row's tag, so later binds skip findViewById.
	 */
	private class Holder {
		FrameLayout part1,part2,part3,part4;
		ImageView bigfavorlPic1,bigfavorlPic2,bigfavorlPic3,bigfavorlPic4;
		TextView bigfavorlPriceTitle1,bigfavorlPriceTitle2,bigfavorlPriceTitle3,bigfavorlPriceTitle4;
		TextView bigfavorlPrice1,bigfavorlPrice2,bigfavorlPrice3,bigfavorlPrice4;
		TextView originalPrice1,originalPrice2,originalPrice3,originalPrice4;
		IncludeLetterView bigfavorlName1,bigfavorlName2,bigfavorlName3,bigfavorlName4;
		LinearLayout bgbigfavorlDiscount1,bgbigfavorlDiscount2,bgbigfavorlDiscount3,bgbigfavorlDiscount4;
		TextView bigfavorlDiscount1,bigfavorlDiscount2,bigfavorlDiscount3,bigfavorlDiscount4;
		TextView bigfavorlDiscountTitle1,bigfavorlDiscountTitle2,bigfavorlDiscountTitle3,bigfavorlDiscountTitle4;
	}
	
    /**
     * The listener is set again on each bind because a recycled card now stands for a different
     * item index.
     */
    private void goGoodDetail(View view,final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The check stops a click on a hidden trailing card, or on a card whose index no
            	// longer fits a shrunken list, from reading past the end.
            	if(position<list.size()){
            		BigfavorGood bigfavorGood = list.get(position);
                	if (bigfavorGood != null) {
                		// Both branches set the part number; a non-empty default sub-commodity is
                		// also passed on as the sub part number inside ExtenalFileds.
                		boolean hasDefSubComm = !TextUtils.isEmpty(bigfavorGood.getDefSubComm());
                        Good good = new Good();
                        if (hasDefSubComm) {
                            good.setPartnumber(bigfavorGood.getPartNumber());
                            ExtenalFileds ex = new ExtenalFileds();
                            ex.setSubPartnumber(bigfavorGood.getDefSubComm());
                            good.setExtenalFileds(ex);
                        } else {
                            good.setPartnumber(bigfavorGood.getPartNumber());
                        }
                        good.setShopCode(bigfavorGood.getVendorCode());
                        good.setPrice(bigfavorGood.getPayPrice());
                        good.setCatentdesc(bigfavorGood.getPartName());
                        // The built Good goes to the detail screen under the extra "good", with
                        // the vendor code also passed on its own as "shopCode".
                        Intent intent = new Intent(mContext, GoodDetailPdsActivity.class);
                        intent.putExtra("good", good);
                        intent.putExtra("shopCode", bigfavorGood.getVendorCode());
                        mContext.startActivity(intent);
                	}
            	}
            }
        });
    }
    
	/**
	 * Like the click listener, this is reattached on each bind so the captured item index and row
	 * match the card's current content.
	 */
	private void setOnKeyListener(View view,final int position,final int line) {
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// With no callback registered, false is returned, so the key is not consumed and
				// the framework's own handling, such as D-pad focus movement, goes on.
				return itemBigfavorlGoodKey!=null?itemBigfavorlGoodKey.onItemKey(v,keyCode,event,position,line):false;
			}
		});
	}
	
	/**
	 * As called from getView, the position passed here is the row index, not the item index.
	 */
	private void setOnFocusChangeListener(View view,final int position) {
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(itemBigfavorlGoodFocus!=null){
					// The card's id is its column (0 to 3, set in getView), and getCount() - 1 is
					// the last row's index, which lets the callback tell when focus reaches the
					// bottom row.
					itemBigfavorlGoodFocus.scroll(v, position, v.getId(), getCount()-1, hasFocus);
				}
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// Only a fresh inflation builds a Holder and applies sizes, margins and text sizes; a
		// recycled row reuses all of these from its tag.
		if (convertView == null) {

			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigfavorl_ad_good, null);
			holder.part1 = (FrameLayout) convertView.findViewById(R.id.part1);
			// Cards are made focusable so D-pad navigation can land on them and the key and focus
			// listeners get events.
			holder.part1.setFocusable(true);
    		setViewSize(340, 420, holder.part1);
    		setViewMargin(15,15,15,15,holder.part1);   
    		holder.bigfavorlPic1 = (ImageView) convertView.findViewById(R.id.bigfavorlPic1);
    		holder.bigfavorlPriceTitle1 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle1);
    		setTextSize(30, holder.bigfavorlPriceTitle1);
    		setViewMargin(20,Integer.MIN_VALUE,27,Integer.MIN_VALUE,holder.bigfavorlPriceTitle1);
    		holder.bigfavorlPrice1 = (TextView) convertView.findViewById(R.id.bigfavorlPrice1);
    		setTextSize(46, holder.bigfavorlPrice1);
    		setViewMargin(5,Integer.MIN_VALUE,13,Integer.MIN_VALUE,holder.bigfavorlPrice1);
    		holder.originalPrice1 = (TextView) convertView.findViewById(R.id.originalPrice1);
    		// setFlags replaces the paint's flags with just anti-aliasing and strike-through,
    		// which marks the pay price as the crossed-out one.
    		holder.originalPrice1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
    		setTextSize(24, holder.originalPrice1);
    		setViewMargin(20,Integer.MIN_VALUE,33,Integer.MIN_VALUE,holder.originalPrice1);
    		holder.bigfavorlName1 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName1);
    		setTextSize(28, holder.bigfavorlName1);
    		setViewMargin(20,20,15,Integer.MIN_VALUE,holder.bigfavorlName1);
    		holder.bgbigfavorlDiscount1 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount1);
    		setViewSize(88, 66, holder.bgbigfavorlDiscount1);
    		setViewMargin(232,0,0,0,holder.bgbigfavorlDiscount1);
    		holder.bigfavorlDiscount1 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount1);
    		setViewMargin(0,0,12,0,holder.bigfavorlDiscount1);
    		setTextSize(30, holder.bigfavorlDiscount1);
    		holder.bigfavorlDiscountTitle1 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle1);
    		setViewMargin(0,0,10,0,holder.bigfavorlDiscountTitle1);
    		setTextSize(20, holder.bigfavorlDiscountTitle1);

			holder.part2 = (FrameLayout) convertView.findViewById(R.id.part2);
			holder.part2.setFocusable(true);
    		setViewSize(340, 420, holder.part2);
    		setViewMargin(15,15,15,15,holder.part2);
    		holder.bigfavorlPic2 = (ImageView) convertView.findViewById(R.id.bigfavorlPic2);
    		holder.bigfavorlPriceTitle2 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle2);
    		setTextSize(30, holder.bigfavorlPriceTitle2);
    		setViewMargin(20,Integer.MIN_VALUE,27,Integer.MIN_VALUE,holder.bigfavorlPriceTitle2);
    		holder.bigfavorlPrice2 = (TextView) convertView.findViewById(R.id.bigfavorlPrice2);
    		setTextSize(46, holder.bigfavorlPrice2);
    		setViewMargin(5,Integer.MIN_VALUE,13,Integer.MIN_VALUE,holder.bigfavorlPrice2);
    		holder.originalPrice2 = (TextView) convertView.findViewById(R.id.originalPrice2);
    		holder.originalPrice2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
    		setTextSize(24, holder.originalPrice2);
    		setViewMargin(20,Integer.MIN_VALUE,33,Integer.MIN_VALUE,holder.originalPrice2);
    		holder.bigfavorlName2 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName2);
    		setTextSize(28, holder.bigfavorlName2);
    		setViewMargin(20,20,15,Integer.MIN_VALUE,holder.bigfavorlName2);
    		holder.bgbigfavorlDiscount2 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount2);
    		setViewSize(88, 66, holder.bgbigfavorlDiscount2);
    		setViewMargin(232,0,0,0,holder.bgbigfavorlDiscount2);
    		holder.bigfavorlDiscount2 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount2);
    		setViewMargin(0,0,12,0,holder.bigfavorlDiscount2);
    		setTextSize(30, holder.bigfavorlDiscount2);
    		holder.bigfavorlDiscountTitle2 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle2);
    		setViewMargin(0,0,10,0,holder.bigfavorlDiscountTitle2);
    		setTextSize(20, holder.bigfavorlDiscountTitle2);

			holder.part3 = (FrameLayout) convertView.findViewById(R.id.part3);
			holder.part3.setFocusable(true);
    		setViewSize(340, 420, holder.part3);
    		setViewMargin(15,15,15,15,holder.part3);
    		holder.bigfavorlPic3 = (ImageView) convertView.findViewById(R.id.bigfavorlPic3);
    		holder.bigfavorlPriceTitle3 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle3);
    		setTextSize(30, holder.bigfavorlPriceTitle3);
    		setViewMargin(20,Integer.MIN_VALUE,27,Integer.MIN_VALUE,holder.bigfavorlPriceTitle3);
    		holder.bigfavorlPrice3 = (TextView) convertView.findViewById(R.id.bigfavorlPrice3);
    		setTextSize(46, holder.bigfavorlPrice3);
    		setViewMargin(5,Integer.MIN_VALUE,13,Integer.MIN_VALUE,holder.bigfavorlPrice3);
    		holder.originalPrice3 = (TextView) convertView.findViewById(R.id.originalPrice3);
    		holder.originalPrice3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
    		setTextSize(24, holder.originalPrice3);
    		setViewMargin(20,Integer.MIN_VALUE,33,Integer.MIN_VALUE,holder.originalPrice3);
    		holder.bigfavorlName3 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName3);
    		setTextSize(28, holder.bigfavorlName3);
    		setViewMargin(20,20,15,Integer.MIN_VALUE,holder.bigfavorlName3);
    		holder.bgbigfavorlDiscount3 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount3);
    		setViewSize(88, 66, holder.bgbigfavorlDiscount3);
    		setViewMargin(232,0,0,0,holder.bgbigfavorlDiscount3);
    		holder.bigfavorlDiscount3 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount3);
    		setViewMargin(0,0,12,0,holder.bigfavorlDiscount3);
    		setTextSize(30, holder.bigfavorlDiscount3);
    		holder.bigfavorlDiscountTitle3 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle3);
    		setViewMargin(0,0,10,0,holder.bigfavorlDiscountTitle3);
    		setTextSize(20, holder.bigfavorlDiscountTitle3);

			holder.part4 = (FrameLayout) convertView.findViewById(R.id.part4);
			holder.part4.setFocusable(true);
    		setViewSize(340, 420, holder.part4);
    		setViewMargin(15,15,15,15,holder.part4);
    		holder.bigfavorlPic4 = (ImageView) convertView.findViewById(R.id.bigfavorlPic4);
    		holder.bigfavorlPriceTitle4 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle4);
    		setTextSize(30, holder.bigfavorlPriceTitle4);
    		setViewMargin(20,Integer.MIN_VALUE,27,Integer.MIN_VALUE,holder.bigfavorlPriceTitle4);
    		holder.bigfavorlPrice4 = (TextView) convertView.findViewById(R.id.bigfavorlPrice4);
    		setTextSize(46, holder.bigfavorlPrice4);
    		setViewMargin(5,Integer.MIN_VALUE,13,Integer.MIN_VALUE,holder.bigfavorlPrice4);
    		holder.originalPrice4 = (TextView) convertView.findViewById(R.id.originalPrice4);
    		holder.originalPrice4.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
    		setTextSize(24, holder.originalPrice4);
    		setViewMargin(20,Integer.MIN_VALUE,33,Integer.MIN_VALUE,holder.originalPrice4);
    		holder.bigfavorlName4 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName4);
    		setTextSize(28, holder.bigfavorlName4);
    		setViewMargin(20,20,15,Integer.MIN_VALUE,holder.bigfavorlName4);
    		holder.bgbigfavorlDiscount4 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount4);
    		setViewSize(88, 66, holder.bgbigfavorlDiscount4);
    		setViewMargin(232,0,0,0,holder.bgbigfavorlDiscount4);
    		holder.bigfavorlDiscount4 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount4);
    		setViewMargin(0,0,12,0,holder.bigfavorlDiscount4);
    		setTextSize(30, holder.bigfavorlDiscount4);
    		holder.bigfavorlDiscountTitle4 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle4);
    		setViewMargin(0,0,10,0,holder.bigfavorlDiscountTitle4);
    		setTextSize(20, holder.bigfavorlDiscountTitle4);
    		
    		// The layout ids are replaced by column numbers only after every findViewById call
    		// above; run earlier, those lookups by R.id.part1 to part4 would no longer find the
    		// cards. The focus callback receives these numbers as v.getId().
    		holder.part1.setId(0);
    		holder.part2.setId(1);
    		holder.part3.setId(2);
    		holder.part4.setId(3);
    		
    		holder.bigfavorlName1.setTextColor(mContext.getResources().getColor(R.color.coupon_name));
    		holder.bigfavorlName2.setTextColor(mContext.getResources().getColor(R.color.coupon_name));
    		holder.bigfavorlName3.setTextColor(mContext.getResources().getColor(R.color.coupon_name));
    		holder.bigfavorlName4.setTextColor(mContext.getResources().getColor(R.color.coupon_name));
    		
    		// Stores the Holder so the else branch can recover it when this view comes back as
    		// convertView.
    		convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The adapter's position is a row, since getCount counts rows; the names below follow
		// that.
		final int line = position;
		
		// Row r covers item indexes 4r to 4r+3, e.g. row 2 covers goods 8, 9, 10 and 11.
		final int position1 = line*4;
		final int position2 = line*4+1;
		final int position3 = line*4+2;
		final int position4 = line*4+3;

		// Each card's tag holds its absolute item index, which code holding only the view can read
		// through getTag().
		holder.part1.setTag(position1);
		holder.part2.setTag(position2);
		holder.part3.setTag(position3);
		holder.part4.setTag(position4);
		
		// initData hides any of these slots whose index is at or past the list size.
		initData(holder.part1, holder.bigfavorlPic1, holder.bigfavorlPrice1, holder.originalPrice1, holder.bigfavorlName1, holder.bigfavorlDiscount1, position1);
		initData(holder.part2, holder.bigfavorlPic2, holder.bigfavorlPrice2, holder.originalPrice2, holder.bigfavorlName2, holder.bigfavorlDiscount2, position2);
		initData(holder.part3, holder.bigfavorlPic3, holder.bigfavorlPrice3, holder.originalPrice3, holder.bigfavorlName3, holder.bigfavorlDiscount3, position3);
		initData(holder.part4, holder.bigfavorlPic4, holder.bigfavorlPrice4, holder.originalPrice4, holder.bigfavorlName4, holder.bigfavorlDiscount4, position4);
		
		goGoodDetail(holder.part1,position1);
		goGoodDetail(holder.part2,position2);
		goGoodDetail(holder.part3,position3);
		goGoodDetail(holder.part4,position4);
		// These listeners get the row index as their position, while the key listeners below get
		// both the item index and the row.
		setOnFocusChangeListener(holder.part1,line);
		setOnFocusChangeListener(holder.part2,line);
		setOnFocusChangeListener(holder.part3,line);
		setOnFocusChangeListener(holder.part4,line);
		setOnKeyListener(holder.part1, position1, line);
		setOnKeyListener(holder.part2, position2, line);
		setOnKeyListener(holder.part3, position3, line);
		setOnKeyListener(holder.part4, position4, line);
		
		
		// The same row view is returned whether it was just inflated or recycled, now bound to
		// this row's four goods.
		return convertView;
	}

}
