/*
 * Shows group-buy goods as a grid by packing four GroupBuyBean entries into each list row, so row
 * r shows list indexes 4r to 4r+3. getView inflates a row or reuses one and keeps its child views
 * in a Holder. It then binds each cell through small helpers: sold-out overlay, picture,
 * visibility, prices, name, discount and buyer count. Each helper skips an index at or past the
 * end of the list. Each cell also gets three listeners: a click opens the detail screen unless the
 * good is sold out, a focus change goes to GoodsListener.scroll, and a key goes to
 * GoodsListener.onListItemKey. The focus callback calls the listener directly, so setListener has
 * to come before any cell can take focus.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.GroupBuyBean;
import com.mivaro.tv.ebuy.network.NetworkConfig;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * The list field and the setViewSize, setViewMargin and setTextSize helpers are inherited, not
 * defined here. This class decides how the list entries map onto four-cell rows and what each cell
 * shows.
 */
public class BigfavorCategGoodAdapter extends BaseListAdapter<GroupBuyBean> {
	/**
	 * Cells per row. The row counts, the index arithmetic in getView, the four cell views and
	 * their ids 0 to 3 all depend on this being four.
	 */
	public static final int COLUMN_COUNT = 4;
	/**
	 * Used to inflate rows, read colours and strings, and start the detail activity from a click.
	 */
	private Context mContext;
	/**
	 * Receives key and focus events from every cell. The key callback passes events on only when
	 * this is set.
	 */
	private GoodsListener mListener;

	public BigfavorCategGoodAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 通过Item传过来的Key事件
	 * 
	 */
	public interface GoodsListener {

		/**
		 * 处理对应列表Item的Key事件
		 * 
		 * @param v
		 * @param keyCode
		 * @param event
		 * @param row
		 * @param column
		 * @param maxRow
		 */
		boolean onListItemKey(View v, int keyCode, KeyEvent event, int row, int column,
				int maxRow);

		/**
		 * 控制列表的滚动。
		 * 
		 * @param row
		 * @param lastRow
		 * @param hasFocus
		 * @param imageView 
		 */
		void scroll(View view, int row, int column, int lastRow, boolean hasFocus, ImageView imageView);
	}

	/**
	 * The anonymous listeners read this field when an event arrives rather than capturing it, so a
	 * new listener also takes over cells that are already bound.
	 */
	public void setListener(GoodsListener listener) {
		mListener = listener;
	}

	/**
	 * Ceiling of counnt divided by four in integer arithmetic. With 9 goods, (9 - 1) / 4 + 1 = 3
	 * rows; with 8 goods, 7 / 4 + 1 = 2. Zero is handled first because (0 - 1) / 4 truncates to 0
	 * and would give 1 row.
	 */
	private int getRowCount(int counnt) {
		if(counnt==0){
			return 0;
		}
		
		return (counnt - 1) / COLUMN_COUNT + 1;
	}

	@Override
	public int getCount() {
		// Same row count as getRowCount, reached another way. With 10 goods, 10 / 4 = 2 full rows
		// plus one for the remainder of 2, so 3 rows. With 8 goods there is no remainder, so 2
		// rows.
		return list.size() / COLUMN_COUNT + (list.size() % COLUMN_COUNT == 0 ? 0 : 1);
	}

	/**
	 * Binds one row of four cells. Finding, sizing and styling the child views runs only when
	 * convertView is null. Every call, including one on a recycled row, redoes the per-good
	 * binding and registers fresh listeners that point at this row's goods.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			// Inflated with no parent, so the layout attributes on the XML root are not applied to
			// the returned view.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigfavorl_categ_good, null);
			mHolder.firstView = (FrameLayout) convertView.findViewById(R.id.first_view);
			mHolder.secondView = (FrameLayout) convertView.findViewById(R.id.second_view);
			mHolder.thirdView = (FrameLayout) convertView.findViewById(R.id.third_view);
			mHolder.fourthView = (FrameLayout) convertView.findViewById(R.id.fourth_view);
			// Each cell's id is replaced by its column, 0 to 3. The click listener switches on
			// this id to pick the good, and the focus listener passes it on as the column. After
			// this, findViewById with the layout ids no longer finds these four cells.
			mHolder.firstView.setId(0);
			mHolder.secondView.setId(1);
			mHolder.thirdView.setId(2);
			mHolder.fourthView.setId(3);
			
			// Every cell gets a fixed 340 by 450 box. The picture area set below is 340 by 255 and
			// the bottom text area is 340 by 195, and 255 + 195 = 450.
			setViewSize(340, 450, mHolder.firstView);
			setViewSize(340, 450, mHolder.secondView);
			setViewSize(340, 450, mHolder.thirdView);
			setViewSize(340, 450, mHolder.fourthView);
			
			setViewMargin(30, Integer.MIN_VALUE, 15, 15, mHolder.firstView);
			setViewMargin(30, Integer.MIN_VALUE, 15, 15, mHolder.secondView);
			setViewMargin(30, Integer.MIN_VALUE, 15, 15, mHolder.thirdView);
			setViewMargin(30, Integer.MIN_VALUE, 15, 15, mHolder.fourthView);
			
			mHolder.saleOverView1 = (LinearLayout) convertView.findViewById(R.id.sale_over_view1);
			mHolder.saleOverView2 = (LinearLayout) convertView.findViewById(R.id.sale_over_view2);
			mHolder.saleOverView3 = (LinearLayout) convertView.findViewById(R.id.sale_over_view3);
			mHolder.saleOverView4 = (LinearLayout) convertView.findViewById(R.id.sale_over_view4);
			// The alpha applies to the whole overlay, including the sold-out picture inside it, so
			// the good underneath shows through.
			mHolder.saleOverView1.setAlpha(0.6f);
			mHolder.saleOverView2.setAlpha(0.6f);
			mHolder.saleOverView3.setAlpha(0.6f);
			mHolder.saleOverView4.setAlpha(0.6f);
			mHolder.saleOverPic1 =  (ImageView) convertView.findViewById(R.id.sale_over_pic1);
			mHolder.saleOverPic2 =  (ImageView) convertView.findViewById(R.id.sale_over_pic2);
			mHolder.saleOverPic3 =  (ImageView) convertView.findViewById(R.id.sale_over_pic3);
			mHolder.saleOverPic4 = (ImageView) convertView.findViewById(R.id.sale_over_pic4);
			setViewSize(241, 192, mHolder.saleOverPic1);
			setViewSize(241, 192, mHolder.saleOverPic2);
			setViewSize(241, 192, mHolder.saleOverPic3);
			setViewSize(241, 192, mHolder.saleOverPic4);
			setViewMargin(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, mHolder.saleOverPic1);
			setViewMargin(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, mHolder.saleOverPic2);
			setViewMargin(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, mHolder.saleOverPic3);
			setViewMargin(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, mHolder.saleOverPic4);

			mHolder.bigfavorlPic1 = (ImageView) convertView.findViewById(R.id.bigfavorlPic1);
			mHolder.bigfavorlPic2 = (ImageView) convertView.findViewById(R.id.bigfavorlPic2);
			mHolder.bigfavorlPic3 = (ImageView) convertView.findViewById(R.id.bigfavorlPic3);
			mHolder.bigfavorlPic4 = (ImageView) convertView.findViewById(R.id.bigfavorlPic4);
			// The picture and its layer frame get the same 340 by 255 size.
			setViewSize(340, 255, mHolder.bigfavorlPic1);
			setViewSize(340, 255, mHolder.bigfavorlPic2);
			setViewSize(340, 255, mHolder.bigfavorlPic3);
			setViewSize(340, 255, mHolder.bigfavorlPic4);
			
			mHolder.bigfavorlLayerPic1 = (FrameLayout) convertView.findViewById(R.id.bigfavorlLayerPic1);
			mHolder.bigfavorlLayerPic2 = (FrameLayout) convertView.findViewById(R.id.bigfavorlLayerPic2);
			mHolder.bigfavorlLayerPic3 = (FrameLayout) convertView.findViewById(R.id.bigfavorlLayerPic3);
			mHolder.bigfavorlLayerPic4 = (FrameLayout) convertView.findViewById(R.id.bigfavorlLayerPic4);
			setViewSize(340, 255, mHolder.bigfavorlLayerPic1);
			setViewSize(340, 255, mHolder.bigfavorlLayerPic2);
			setViewSize(340, 255, mHolder.bigfavorlLayerPic3);
			setViewSize(340, 255, mHolder.bigfavorlLayerPic4);
			
			mHolder.bootLayout1 = (RelativeLayout) convertView.findViewById(R.id.bottom_view1);
			mHolder.bootLayout2 = (RelativeLayout) convertView.findViewById(R.id.bottom_view2);
			mHolder.bootLayout3 = (RelativeLayout) convertView.findViewById(R.id.bottom_view3);
			mHolder.bootLayout4 = (RelativeLayout) convertView.findViewById(R.id.bottom_view4);
			setViewSize(340, 195, mHolder.bootLayout1);
			setViewSize(340, 195, mHolder.bootLayout2);
			setViewSize(340, 195, mHolder.bootLayout3);
			setViewSize(340, 195, mHolder.bootLayout4);
			
			mHolder.bigfavorlPriceTitle1 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle1);
			mHolder.bigfavorlPriceTitle2 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle2);
			mHolder.bigfavorlPriceTitle3 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle3);
			mHolder.bigfavorlPriceTitle4 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle4);
			setTextSize(30, mHolder.bigfavorlPriceTitle1);
			setTextSize(30, mHolder.bigfavorlPriceTitle2);
			setTextSize(30, mHolder.bigfavorlPriceTitle3);
			setTextSize(30, mHolder.bigfavorlPriceTitle4);
			setViewMargin(20, Integer.MIN_VALUE, 32, Integer.MIN_VALUE, mHolder.bigfavorlPriceTitle1);
			setViewMargin(20, Integer.MIN_VALUE, 32, Integer.MIN_VALUE, mHolder.bigfavorlPriceTitle2);
			setViewMargin(20, Integer.MIN_VALUE, 32, Integer.MIN_VALUE, mHolder.bigfavorlPriceTitle3);
			setViewMargin(20, Integer.MIN_VALUE, 32, Integer.MIN_VALUE, mHolder.bigfavorlPriceTitle4);
			
			mHolder.bigfavorlPrice1 = (TextView) convertView.findViewById(R.id.bigfavorlPrice1);
			mHolder.bigfavorlPrice2 = (TextView) convertView.findViewById(R.id.bigfavorlPrice2);
			mHolder.bigfavorlPrice3 = (TextView) convertView.findViewById(R.id.bigfavorlPrice3);
			mHolder.bigfavorlPrice4 = (TextView) convertView.findViewById(R.id.bigfavorlPrice4);
			setTextSize(48, mHolder.bigfavorlPrice1);
			setTextSize(48, mHolder.bigfavorlPrice2);
			setTextSize(48, mHolder.bigfavorlPrice3);
			setTextSize(48, mHolder.bigfavorlPrice4);
			setViewMargin(5, Integer.MIN_VALUE, 15, Integer.MIN_VALUE, mHolder.bigfavorlPrice1);
			setViewMargin(5, Integer.MIN_VALUE, 15, Integer.MIN_VALUE, mHolder.bigfavorlPrice2);
			setViewMargin(5, Integer.MIN_VALUE, 15, Integer.MIN_VALUE, mHolder.bigfavorlPrice3);
			setViewMargin(5, Integer.MIN_VALUE, 15, Integer.MIN_VALUE, mHolder.bigfavorlPrice4);
			
			mHolder.originalPrice1 = (TextView) convertView.findViewById(R.id.originalPrice1);
			mHolder.originalPrice2 = (TextView) convertView.findViewById(R.id.originalPrice2);
			mHolder.originalPrice3 = (TextView) convertView.findViewById(R.id.originalPrice3);
			mHolder.originalPrice4 = (TextView) convertView.findViewById(R.id.originalPrice4);
			setTextSize(24, mHolder.originalPrice1);
			setTextSize(24, mHolder.originalPrice2);
			setTextSize(24, mHolder.originalPrice3);
			setTextSize(24, mHolder.originalPrice4);
			setViewMargin(20, Integer.MIN_VALUE, 10, Integer.MIN_VALUE, mHolder.originalPrice1);
			setViewMargin(20, Integer.MIN_VALUE, 10, Integer.MIN_VALUE, mHolder.originalPrice2);
			setViewMargin(20, Integer.MIN_VALUE, 10, Integer.MIN_VALUE, mHolder.originalPrice3);
			setViewMargin(20, Integer.MIN_VALUE, 10, Integer.MIN_VALUE, mHolder.originalPrice4);
			
			mHolder.buyNum1 = (TextView) convertView.findViewById(R.id.buyNum1);
			mHolder.buyNum2 = (TextView) convertView.findViewById(R.id.buyNum2);
			mHolder.buyNum3 = (TextView) convertView.findViewById(R.id.buyNum3);
			mHolder.buyNum4 = (TextView) convertView.findViewById(R.id.buyNum4);
			setTextSize(24, mHolder.buyNum1);
			setTextSize(24, mHolder.buyNum2);
			setTextSize(24, mHolder.buyNum3);
			setTextSize(24, mHolder.buyNum4);
			setViewMargin(Integer.MIN_VALUE, 20, 10, Integer.MIN_VALUE, mHolder.buyNum1);
			setViewMargin(Integer.MIN_VALUE, 20, 10, Integer.MIN_VALUE, mHolder.buyNum2);
			setViewMargin(Integer.MIN_VALUE, 20, 10, Integer.MIN_VALUE, mHolder.buyNum3);
			setViewMargin(Integer.MIN_VALUE, 20, 10, Integer.MIN_VALUE, mHolder.buyNum4);
			
			mHolder.bigfavorlName1 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName1);
			mHolder.bigfavorlName2 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName2);
			mHolder.bigfavorlName3 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName3);
			mHolder.bigfavorlName4 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName4);
			// The name colour does not depend on the good, so it is set once when the row is
			// inflated and not on each bind.
			mHolder.bigfavorlName1.setTextColor(mContext.getResources().getColor(R.color.coupon_name));
			mHolder.bigfavorlName2.setTextColor(mContext.getResources().getColor(R.color.coupon_name));
			mHolder.bigfavorlName3.setTextColor(mContext.getResources().getColor(R.color.coupon_name));
			mHolder.bigfavorlName4.setTextColor(mContext.getResources().getColor(R.color.coupon_name));
			setTextSize(28, mHolder.bigfavorlName1);
			setTextSize(28, mHolder.bigfavorlName2);
			setTextSize(28, mHolder.bigfavorlName3);
			setTextSize(28, mHolder.bigfavorlName4);
			setViewMargin(20, 20, 10, Integer.MIN_VALUE, mHolder.bigfavorlName1);
			setViewMargin(20, 20, 10, Integer.MIN_VALUE, mHolder.bigfavorlName2);
			setViewMargin(20, 20, 10, Integer.MIN_VALUE, mHolder.bigfavorlName3);
			setViewMargin(20, 20, 10, Integer.MIN_VALUE, mHolder.bigfavorlName4);
			
			mHolder.bgbigfavorlDiscount1 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount1);
			mHolder.bgbigfavorlDiscount2 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount2);
			mHolder.bgbigfavorlDiscount3 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount3);
			mHolder.bgbigfavorlDiscount4 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount4);
			setViewSize(88, 66, mHolder.bgbigfavorlDiscount1);
			setViewSize(88, 66, mHolder.bgbigfavorlDiscount2);
			setViewSize(88, 66, mHolder.bgbigfavorlDiscount3);
			setViewSize(88, 66, mHolder.bgbigfavorlDiscount4);
			setViewMargin(232, 0, 0, 0, mHolder.bgbigfavorlDiscount1);
			setViewMargin(232, 0, 0, 0, mHolder.bgbigfavorlDiscount2);
			setViewMargin(232, 0, 0, 0, mHolder.bgbigfavorlDiscount3);
			setViewMargin(232, 0, 0, 0, mHolder.bgbigfavorlDiscount4);
			
			mHolder.bigfavorlDiscount1 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount1);
			mHolder.bigfavorlDiscount2 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount2);
			mHolder.bigfavorlDiscount3 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount3);
			mHolder.bigfavorlDiscount4 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount4);
			setTextSize(30, mHolder.bigfavorlDiscount1);
			setTextSize(30, mHolder.bigfavorlDiscount2);
			setTextSize(30, mHolder.bigfavorlDiscount3);
			setTextSize(30, mHolder.bigfavorlDiscount4);
			setViewMargin(15, Integer.MIN_VALUE, 8, Integer.MIN_VALUE, mHolder.bigfavorlDiscount1);
			setViewMargin(15, Integer.MIN_VALUE, 8, Integer.MIN_VALUE, mHolder.bigfavorlDiscount2);
			setViewMargin(15, Integer.MIN_VALUE, 8, Integer.MIN_VALUE, mHolder.bigfavorlDiscount3);
			setViewMargin(15, Integer.MIN_VALUE, 8, Integer.MIN_VALUE, mHolder.bigfavorlDiscount4);
			
			mHolder.bigfavorlDiscountTitle1 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle1);
			mHolder.bigfavorlDiscountTitle2 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle2);
			mHolder.bigfavorlDiscountTitle3 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle3);
			mHolder.bigfavorlDiscountTitle4 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle4);
			setTextSize(20, mHolder.bigfavorlDiscountTitle1);
			setTextSize(20, mHolder.bigfavorlDiscountTitle2);
			setTextSize(20, mHolder.bigfavorlDiscountTitle3);
			setTextSize(20, mHolder.bigfavorlDiscountTitle4);
			setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 7, Integer.MIN_VALUE, mHolder.bigfavorlDiscountTitle1);
			setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 7, Integer.MIN_VALUE, mHolder.bigfavorlDiscountTitle2);
			setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 7, Integer.MIN_VALUE, mHolder.bigfavorlDiscountTitle3);
			setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 7, Integer.MIN_VALUE, mHolder.bigfavorlDiscountTitle4);
			// The holder goes in the row's default tag. The keyed tag set at the end of getView is
			// separate and does not replace it.
			convertView.setTag(mHolder);
		} else {
			// Reused row: its views are already found and sized, so only the per-good binding
			// below runs.
			mHolder = (Holder) convertView.getTag();
		}

		// Absolute list indexes of the four cells; row 2 covers 8, 9, 10 and 11. An index at or
		// past list.size() is expected in a short last row and marks an empty cell.
		final int fristposition = position * COLUMN_COUNT;
		final int secondposition = position * COLUMN_COUNT + 1;
		final int thirpposition = position * COLUMN_COUNT + 2;
		final int founthposition = position * COLUMN_COUNT + 3;
		
		// Each cell carries its own list index as its tag, so code that holds only the cell view
		// can read which good it shows.
		mHolder.firstView.setTag(fristposition);
		mHolder.secondView.setTag(secondposition);
		mHolder.thirdView.setTag(thirpposition);
		mHolder.fourthView.setTag(founthposition);
		
		// A sold-out overlay is hidden first and made visible here only for a sold-out good, so a
		// recycled row does not keep an overlay from a good it showed earlier.
		saleIsVisible(fristposition, mHolder.saleOverView1, mHolder.saleOverPic1);
		saleIsVisible(secondposition, mHolder.saleOverView2, mHolder.saleOverPic2);
		saleIsVisible(thirpposition, mHolder.saleOverView3, mHolder.saleOverPic3);
		saleIsVisible(founthposition, mHolder.saleOverView4, mHolder.saleOverPic4);
		
		loadPic(mHolder.bigfavorlPic1, fristposition);
		loadPic(mHolder.bigfavorlPic2, secondposition);
		loadPic(mHolder.bigfavorlPic3, thirpposition);
		loadPic(mHolder.bigfavorlPic4, founthposition);
		
		// Cells past the end become INVISIBLE rather than GONE, so a short last row keeps its
		// four-column spacing. The other setters skip such cells, so a recycled row may still hold
		// old text there, hidden by this call.
		setVisible(fristposition, mHolder.firstView);
		setVisible(secondposition, mHolder.secondView);
		setVisible(thirpposition, mHolder.thirdView);
		setVisible(founthposition, mHolder.fourthView);
		
		setGbPrice(mHolder.bigfavorlPrice1, fristposition);
		setGbPrice(mHolder.bigfavorlPrice2, secondposition);
		setGbPrice(mHolder.bigfavorlPrice3, thirpposition);
		setGbPrice(mHolder.bigfavorlPrice4, founthposition);
		
		setEbuyprice(mHolder.originalPrice1, fristposition);
		setEbuyprice(mHolder.originalPrice2, secondposition);
		setEbuyprice(mHolder.originalPrice3, thirpposition);
		setEbuyprice(mHolder.originalPrice4, founthposition);

		setGoodsName(mHolder.bigfavorlName1, fristposition);
		setGoodsName(mHolder.bigfavorlName2, secondposition);
		setGoodsName(mHolder.bigfavorlName3, thirpposition);
		setGoodsName(mHolder.bigfavorlName4, founthposition);

		setDiscount(mHolder.bigfavorlDiscount1, fristposition);
		setDiscount(mHolder.bigfavorlDiscount2, secondposition);
		setDiscount(mHolder.bigfavorlDiscount3, thirpposition);
		setDiscount(mHolder.bigfavorlDiscount4, founthposition);

		setBuyNum(mHolder.buyNum1, fristposition);
		setBuyNum(mHolder.buyNum2, secondposition);
		setBuyNum(mHolder.buyNum3, thirpposition);
		setBuyNum(mHolder.buyNum4, founthposition);

		// One listener serves all four cells of this row and captures this row's four indexes. The
		// clicked view's id, 0 to 3, picks which index to read from the list.
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupBuyBean groupBuyBean = null;
				switch (v.getId()) {
				case 0:
					groupBuyBean = list.get(fristposition);
					break;
				case 1:
					groupBuyBean = list.get(secondposition);
					break;
				case 2:
					groupBuyBean = list.get(thirpposition);
					break;
				case 3:
					groupBuyBean = list.get(founthposition);
					break;
				}
				
				//跳转到商品详情，传递参数。
				String gbCommissionnum = groupBuyBean.getGbCommNum();
				String saleNum = groupBuyBean.getSaleNum();
				// Same sold-out test as saleIsVisible: both counts present and equal as integers.
				// If either count is empty the good counts as available and the click goes on.
				// Non-numeric text makes Integer.valueOf throw NumberFormatException.
				if (TextUtils.isEmpty(gbCommissionnum) || TextUtils.isEmpty(saleNum)) {
				} else if (Integer.valueOf(gbCommissionnum).equals(Integer.valueOf(saleNum))) {
					// 已卖完的商品不跳转
					return;
				} 
					
				// The detail screen receives a Good built from the bean's fields, plus the vendor
				// code again as a separate "shopCode" extra.
				Intent intent = new Intent(mContext, GoodDetailPdsActivity.class);
				Good good = new Good();
				good.setCatentryId(groupBuyBean.getGoodsId());
				// When the bean has a default sub-item code, it is sent as the part number in
				// place of the bean's own part number.
				if (TextUtils.isEmpty(groupBuyBean.getDefSubComm())) {
					good.setPartnumber(groupBuyBean.getPartNumber());
				} else {
					good.setPartnumber(groupBuyBean.getDefSubComm());
				}
				good.setShopCode(groupBuyBean.getVendorCode());
				ExtenalFileds extenalFileds = new ExtenalFileds();
				extenalFileds.setSubCatentryId(groupBuyBean.getSubGoodsId());
				good.setExtenalFileds(extenalFileds);
				// The pay price, the one shown struck through in the cell, is sent as the good's
				// price. The group-buy price is not sent.
				good.setPrice(groupBuyBean.getPayPrice());
				good.setCatentdesc(groupBuyBean.getPartName());//名称作为商品描述
				intent.putExtra("good", good);
				intent.putExtra("shopCode", groupBuyBean.getVendorCode());
				mContext.startActivity(intent);
			}

		};

		// Every cell is made focusable on each bind so that focus and key events reach the
		// listeners registered below.
		mHolder.firstView.setFocusable(true);
		mHolder.firstView.setFocusableInTouchMode(true);
		mHolder.firstView.setSelected(true);

		mHolder.secondView.setFocusable(true);
		mHolder.secondView.setFocusableInTouchMode(true);
		mHolder.secondView.setSelected(true);

		mHolder.thirdView.setFocusable(true);
		mHolder.thirdView.setFocusableInTouchMode(true);
		mHolder.thirdView.setSelected(true);

		mHolder.fourthView.setFocusable(true);
		mHolder.fourthView.setFocusableInTouchMode(true);
		mHolder.fourthView.setSelected(true);
		
		// The focus listener captures only the row index. The column is read from the cell's id
		// when the event arrives.
		setFocus(mHolder.bigfavorlPic1, mHolder.firstView, position);
		setFocus(mHolder.bigfavorlPic2, mHolder.secondView, position);
		setFocus(mHolder.bigfavorlPic3, mHolder.thirdView, position);
		setFocus(mHolder.bigfavorlPic4, mHolder.fourthView, position);
		mHolder.firstView.setOnClickListener(onClickListener);
		mHolder.secondView.setOnClickListener(onClickListener);
		mHolder.thirdView.setOnClickListener(onClickListener);
		mHolder.fourthView.setOnClickListener(onClickListener);

		// The value passed to onListItemKey as column is the cell's absolute list index, not 0 to
		// 3 as scroll receives. For the second cell of row 2 that value is 9.
		setOnKey(mHolder.firstView, position, fristposition);
		setOnKey(mHolder.secondView, position, secondposition);
		setOnKey(mHolder.thirdView, position, thirpposition);
		setOnKey(mHolder.fourthView, position, founthposition);

		// The row's first cell is stored under R.id.tag_selected, a keyed tag that leaves the
		// holder in the default tag untouched. Code holding the row view can read the cell from
		// there.
		convertView.setTag(R.id.tag_selected, mHolder.firstView);

		return convertView;
	}

	/**
	 * Returns the listener's answer, so a true result consumes the key; with no listener the key
	 * goes on to default handling. maxRow is getCount() - 1, read when the key arrives, so it
	 * follows later changes to the list.
	 */
	private void setOnKey(FrameLayout view, final int position, final int childPosition) {
		view.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (mListener != null) {
					return mListener.onListItemKey(v, keyCode, event, position, childPosition, getCount() - 1);
				}
				return false;
			}
		});
	}

	/**
	 * location is an absolute list index. With 10 goods the last row holds 8 to 11, so the cells
	 * for 10 and 11 are hidden.
	 */
	private void setVisible(int location, FrameLayout view) {
		if (location < list.size()) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The overlay is hidden first on every bind, and the sold-out picture is loaded only when the
	 * good is sold out. A good with both counts equal, such as 50 and 50, counts as sold out. 49
	 * and 50 does not, and neither does a good with either count empty.
	 */
	private void saleIsVisible(int location, LinearLayout view, ImageView imageView) {
		view.setVisibility(View.GONE);
		if (location < list.size()) {
			String gbCommissionnum = list.get(location).getGbCommNum();
			String saleNum = list.get(location).getSaleNum();
			if (TextUtils.isEmpty(gbCommissionnum) || TextUtils.isEmpty(saleNum)) {
			} else if (Integer.valueOf(gbCommissionnum).equals(Integer.valueOf(saleNum))) {
				view.setVisibility(View.VISIBLE);
				// 显示已卖完图片。
				SuningTVEBuyApplication.instance().getImageLoader().loadImage("", imageView, R.drawable.sale_over);
			}
		}
	}

	/**
	 * 加载图片
	 * @param imageView 
	 * @param location 
	 */
	private void loadPic(ImageView imageView, int location) {

		// The address is the configured base URL followed directly by the attract id, the part
		// number and a fixed file name, with no separators added. For an index past the end,
		// nothing is loaded and the cell keeps its old picture, hidden by setVisible.
		if (location < list.size()) {
			StringBuffer url = new StringBuffer(NetworkConfig.bigfavor_ad_img_url);
			url.append(list.get(location).getAttractId())
			.append(list.get(location).getPartNumber()).append("picA_1_322x242.jpg");
			SuningTVEBuyApplication.instance().getImageLoader().loadImage(url.toString(), imageView, R.drawable.bg_bigfavorad_good_default);
		}
	}

	/**
	 * 设置团购价
	 * 
	 * @param bigfavorlPrice
	 * @param location
	 */
	private void setGbPrice(TextView bigfavorlPrice, int location) {
		if (location < list.size()) {
			// The group-buy price string is shown as it arrives, with no currency sign or
			// formatting, unlike the pay price below.
			bigfavorlPrice.setText(list.get(location).getGbPrice());
		}
	}

	/**
	 * 设置苏宁价
	 * 
	 * @param originalPrice
	 * @param location
	 */
	private void setEbuyprice(TextView originalPrice, int location) {
		if (location < list.size()) {
			// The pay price is formatted by FunctionUtils.formatePrice and prefixed with the
			// chinese_sign string resource, then shown as the former price.
			originalPrice.setText(""
					+ String.format( (mContext.getResources().getString(R.string.chinese_sign) + "%s"),FunctionUtils.formatePrice(list.get(location).getPayPrice())));
			originalPrice.getPaint().setAntiAlias(true);// 抗锯齿
			// setFlags replaces the Paint's whole flag set, so after this line the text is
			// anti-aliased and drawn with a line through it.
			originalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * 设置商品名称
	 * 
	 * @param name
	 * @param location
	 */

	private void setGoodsName(TextView name, int location) {

		if (location < list.size()) {
			// Concatenating with an empty string turns a null part name into the text null rather
			// than passing null to setText.
			name.setText("" + list.get(location).getPartName());
		}
	}
	
	
	/**
	 * Shows the group-buy price as a share of the pay price in tenths, rounded up to one decimal.
	 * Group-buy 45 against pay 99 gives 0.4545..., times ten is 4.545, and CEILING makes it 4.6.
	 */
	private void setDiscount(TextView discount ,int location) {
		if (location < list.size()&&list!=null&&list.size()>0&&list.get(location)!=null) {
			String gbPrice = list.get(location).getGbPrice();
			String PayPrice = list.get(location).getPayPrice();
			double degree = FunctionUtils.parseDoubleByString(gbPrice) / FunctionUtils.parseDoubleByString(PayPrice);
			DecimalFormat df= new DecimalFormat("0.0");
			df.setRoundingMode(RoundingMode.CEILING);
			String format = df.format(degree * 10);
			// If the pay price parses to zero and the group-buy price is positive, the division
			// gives Infinity. DecimalFormat prints that as the ∞ symbol, which this line turns
			// into an empty text.
			format = "∞".equals(format) ? "" : format;
			discount.setText("" + format);
		}
	}

	
	/**
	 * Passes the row, the cell's id as column, the last row index and the cell's picture. The last
	 * row index comes from getRowCount: for 9 goods it is 3 - 1 = 2.
	 */
	private void setFocus(final ImageView imageView, final View view, final int position) {
		view.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mListener.scroll(v, position, v.getId(), getRowCount(list.size()) - 1, hasFocus, imageView);
				
			}
		});
		
	}

	/**
	 * 设置购买人数
	 * 
	 * @param buyNum
	 * @param location
	 */
	private void setBuyNum(TextView buyNum, int location) {
		if (location < list.size()) {
			// Shows the sale count followed by a fixed suffix. A null count shows as the text null
			// before the suffix.
			buyNum.setText("" + list.get(location).getSaleNum() + "人已买");
		}
		
	}

	/**
	 * Child views of one row, found once at inflation and kept as the row's default tag. Fields
	 * ending in 1 to 4 belong to the cells with ids 0 to 3, in that order.
	 */
	private class Holder {
		LinearLayout saleOverView1;
		LinearLayout saleOverView2;
		LinearLayout saleOverView3;
		LinearLayout saleOverView4;
		FrameLayout firstView;
		FrameLayout secondView;
		FrameLayout thirdView;
		FrameLayout fourthView;

		FrameLayout bigfavorlLayerPic1;
		FrameLayout bigfavorlLayerPic2;
		FrameLayout bigfavorlLayerPic3;
		FrameLayout bigfavorlLayerPic4;
		ImageView bigfavorlPic1;
		ImageView bigfavorlPic2;
		ImageView bigfavorlPic3;
		ImageView bigfavorlPic4;

		RelativeLayout bootLayout1;
		RelativeLayout bootLayout2;
		RelativeLayout bootLayout3;
		RelativeLayout bootLayout4;

		TextView bigfavorlPriceTitle1;
		TextView bigfavorlPriceTitle2;
		TextView bigfavorlPriceTitle3;
		TextView bigfavorlPriceTitle4;
		TextView bigfavorlPrice1;
		TextView bigfavorlPrice2;
		TextView bigfavorlPrice3;
		TextView bigfavorlPrice4;

		TextView originalPrice1;
		TextView originalPrice2;
		TextView originalPrice3;
		TextView originalPrice4;
		TextView buyNum1;
		TextView buyNum2;
		TextView buyNum3;
		TextView buyNum4;
		IncludeLetterView bigfavorlName1;
		IncludeLetterView bigfavorlName2;
		IncludeLetterView bigfavorlName3;
		IncludeLetterView bigfavorlName4;
		TextView bigfavorlDiscount1;
		TextView bigfavorlDiscount2;
		TextView bigfavorlDiscountTitle1;
		TextView bigfavorlDiscountTitle2;
		TextView bigfavorlDiscount3;
		TextView bigfavorlDiscountTitle3;
		TextView bigfavorlDiscount4;
		TextView bigfavorlDiscountTitle4;
		LinearLayout bgbigfavorlDiscount1;
		LinearLayout bgbigfavorlDiscount2;
		LinearLayout bgbigfavorlDiscount3;
		LinearLayout bgbigfavorlDiscount4;
		ImageView saleOverPic1;
		ImageView saleOverPic2;
		ImageView saleOverPic3;
		ImageView saleOverPic4;
	}

}
