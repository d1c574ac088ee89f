/*
 * Binds a list of group-buy items to a paged grid where each adapter row is one page of four goods
 * in fixed slots. getView inflates the page layout once per recycled view, caches its child views
 * in a holder and scales their sizes, paddings and text sizes. On every call it then maps page
 * index p to item positions 4p to 4p+3 and fills each slot through the bind helpers, which skip
 * positions past the end of the list. Focus and key events on a slot go to an ItemListener with
 * the page index, and a click opens the goods detail screen unless the item is sold out.
 * setListener must be called before any slot takes focus, because the focus callback calls the
 * listener directly.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.GroupBuyBean;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 
 * @description:大牌优惠的物品的adapter
 */
public class BigFavorAdapter extends BaseItemAdapter<GroupBuyBean> {
	//一个位置显示四个商品信息
	private class ViewHolder {
		/**
		 * The page has four parallel sets of views: suffix 1 to 4 matches slot ids 0 to 3 set in
		 * getView and item positions 4p to 4p+3 of page p.
		 */
		FrameLayout slotLayout1; // 这里每个商品都有卡槽
		ImageView productPic1; // 商品的主图
		FrameLayout slotLayout2;
		ImageView productPic2;
		FrameLayout slotLayout3;
		ImageView productPic3;
		FrameLayout slotLayout4;
		ImageView productPic4;
		FrameLayout layerPic1;
		FrameLayout layerPic2;
		FrameLayout layerPic3;
		FrameLayout layerPic4;	
		RelativeLayout bottomView1; // 底部视图
		RelativeLayout bottomView2;
		RelativeLayout bottomView3;
		RelativeLayout bottomView4;
		TextView priceTitle1; // 价格标题
		TextView priceTitle2;
		TextView priceTitle3;
		TextView priceTitle4;
		TextView price1;
		TextView price2;
		TextView price3;
		TextView price4;
		TextView originalPrice1; // 原价
		TextView originalPrice2;
		TextView originalPrice3;
		TextView originalPrice4;
		TextView buyNum1; // 购买人气
		TextView buyNum2;
		TextView buyNum3;
		TextView buyNum4;
		IncludeLetterView nameView1; // 名称	
		IncludeLetterView nameView2;
		IncludeLetterView nameView3;
		IncludeLetterView nameView4;
		LinearLayout discountLayout1; //折扣
		LinearLayout discountLayout2;
		LinearLayout discountLayout3;
		LinearLayout discountLayout4;
		TextView discountText1; // 折扣
		TextView discountText2;
		TextView discountText3;
		TextView discountText4;
		TextView discountTitle1; // 折
		TextView discountTitle2;
		TextView discountTitle3;
		TextView discountTitle4;
		LinearLayout soldOutLayout1;
		ImageView soldOutPic1;
		LinearLayout soldOutLayout2;
		ImageView soldOutPic2;
		LinearLayout soldOutLayout3;
		ImageView soldOutPic3;
		LinearLayout soldOutLayout4;
		ImageView soldOutPic4;
	}

	/**
	 * Receives focus and key callbacks from every slot and is read only when an event fires; until
	 * setListener is called it is null, and key events then fall through to default handling.
	 */
	private ItemListener listener;
	private Context context;

	public BigFavorAdapter(Context context) {
		super();
		// The context is used to inflate page layouts, read strings and colors, and start the
		// detail activity.
		this.context = context;
	}

	/**
	 * 
	 * @description:页数; 每页显示四个，所以是项数减1，再除以4加1
	 */
	private int pageCount(int count) {
		// Same page math as getCount: 9 items give (9-1)/4+1 = 3 pages and 8 give 7/4+1 = 2. The
		// zero check keeps an empty list at 0 pages, because Java integer division truncates
		// toward zero and (0-1)/4+1 would be 1.
		return count == 0 ? 0 : (count - 1) / 4 + 1;
	}

	/**
	 * 
	 * @description:设置每一个商品显示还是不显示的
	 */
	private void showSlot(int index, FrameLayout slot) {
		// 不够的要用隐藏来显示
		slot.setVisibility(index < items.size() ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 
	 * @description:设置物品是否已经售罄的显示
	 */
	private void showSoldOutBadge(int index, LinearLayout soldOutLayout, ImageView soldOutPic) {
		// 如果这个位置也有商品
		if (index < items.size()) {
			// Sold out means the stock count and the sale count parse to the same integer, e.g.
			// "50" and "50"; since parsed values are compared, "050" and "50" also match. An empty
			// string in either field counts as not sold out.
			String commAmount = items.get(index).getGbCommNum(); //商品数量
			String saleAmount = items.get(index).getSaleNum();   //销售数量
			//如果两者已相等
			if (!TextUtils.isEmpty(commAmount) && !TextUtils.isEmpty(saleAmount)
					&& Integer.valueOf(commAmount).equals(Integer.valueOf(saleAmount))) {
				//售罄就显示
				soldOutLayout.setVisibility(View.VISIBLE);
				// The badge is loaded with an empty URL, and the sold-out drawable is passed as
				// the default image.
				SuningTVEBuyApplication.getInstance().getController().loadImage("", soldOutPic, R.drawable.sale_over);
			} else {
				// GONE is needed because a recycled page view may still show the badge left from
				// the item it showed before.
				soldOutLayout.setVisibility(View.GONE);
			}
		}

	}
	

    /**
     * @description:给卡槽绑定按键事件，交给监听者处理
     */
	private void bindKeyListener(FrameLayout slot, final int index, final int realIndex) {
		// The key listener is installed on every getView call and replaces the previous one, so
		// index and realIndex always refer to the page now bound to this recycled view.
		slot.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (listener != null) {
					// lastIndex is the index of the last page, e.g. 9 items give getCount() 3 and
					// lastIndex 2, so the listener can compare the current page index against it.
					return listener.onItemKey(v, keyCode, event, index, realIndex, getCount() - 1);
				}
				// Returning false leaves the key to the default focus handling when no listener is
				// set.
				return false;
			}
		});
	}
	
	/**
	 * 
	 * @description:加载图片
	 */
	private void loadPicture(ImageView view, int index) {
		// 需要加载
		if (index < items.size()) {
			// 拼接成图片的URL
			StringBuffer picUrl = new StringBuffer(UrlConfig.zjydpImageUrl);
			// The URL joins the configured image base, the attract id, the part number and a fixed
			// file suffix with no separators; the default drawable is passed with it for when no
			// picture is loaded.
			picUrl.append(items.get(index).getAttractId()) // 图片前缀
			    .append(items.get(index).getPartNumber()) // 图片名称
			    .append("picA_1_322x242.jpg");
			// 加载,和要调的URL,和默认没有图片时显示的图片
			SuningTVEBuyApplication.getInstance().getController().loadImage(picUrl.toString(), view, R.drawable.bg_bigfavorad_good_default);
		}
	}

	/**
	 * 
	 * @description:卡槽焦点变化时回调监听者
	 */
	private void bindFocusListener(final ImageView bigPic, View slot, final int index) {
		// Like the key listener, this one is replaced on each getView call, so the page index it
		// captures always matches the bound page.
		slot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// realIndex receives view.getId(), which is the slot id 0 to 3 assigned in
				// getView, not the item position. lastIndex is the last page index from pageCount,
				// e.g. 5 items give 2 pages and lastIndex 1. The slot's main image is passed along
				// as bigPic.
				listener.onItemFocus(view, index, view.getId(), pageCount(items.size()) - 1, hasFocus, bigPic);
			}
		});

	}


	/**
	 * 
	 * @description:设置商品现在的最新价格
	 */
	private void bindGbPrice(TextView textView, int index) {
		// 如果这个位置有商品
		if (index < items.size()) {
			// The group-buy price string is shown as received, without the currency sign and money
			// formatting that the original price gets.
			textView.setText(items.get(index).getGbPrice());
		}
	}

	/**
	 * 
	 * @description:设置原价, 中划线
	 */
	private void bindPayPrice(TextView textView, int index) {
		if (index < items.size()) {
			// The text is the currency sign from resources followed by the formatted pay price.
			textView.setText("" + String.format(context.getResources().getString(R.string.chinese_sign) + "%s", AppUtils2.formatMoney(items.get(index).getPayPrice())));
			textView.getPaint().setAntiAlias(true);// 抗锯齿
			// setFlags replaces the paint's whole flag set, so anti-aliasing has to be included
			// again next to the strike-through flag; applying the same flags again on a recycled
			// view changes nothing.
			textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
	
	
	/**
	 * @description:当前位置商品的名字
	 */	
	private void bindPartName(TextView textView, int index) {
		// 如果这个位置有商品
		if (index < items.size()) {
			// 显示商品名称
			textView.setText("" + items.get(index).getPartName());
		}
	}
	
	/**
	 * @description:设置折扣
	 */
	private void bindDiscount(TextView dis, int realIndex) {
		// Only positions inside the list get a discount, and a null entry in the list is skipped.
		if (realIndex < items.size()) {
			if (items != null && items.size() > 0) {
				// 现价除以原价
				if (items.get(realIndex) != null) {
					String gbPrice = items.get(realIndex).getGbPrice();
					String payPrice = items.get(realIndex).getPayPrice();
					// Ratio of group-buy price to pay price, e.g. 66.6 / 100 = 0.666.
					double discount = AppUtils2.parseDoubleSafe(gbPrice) / AppUtils2.parseDoubleSafe(payPrice);
					DecimalFormat df = new DecimalFormat("0.0");
					// CEILING rounds up at the first decimal, so 0.666 scaled to 6.66 shows as
					// 6.7; the shown figure is never below the exact one.
					df.setRoundingMode(RoundingMode.CEILING);
					// Multiplying by ten expresses the price in tenths of the original, e.g. a
					// ratio of 0.79 shows as "7.9", meaning the item costs 79 percent of the
					// original price.
					String numberString = df.format(discount * 10);
					// 原价为0时结果为无穷大，不显示
					dis.setText("" + ("\u221e".equals(numberString) ? "" : numberString));
				}
			}
		}

	}
	
	/**
	 * 
	 * @description:设置已抢购的件数
	 */
	private void bindSaleCount(TextView textView, int index) {
		if (index < items.size()) {
			// The sale count string gets a fixed suffix saying how many people have bought the
			// item.
			textView.setText(items.get(index).getSaleNum() + "人已买");
		}
	}
	
	
	/**
	 * 
	 * @description:做一个监听事件
	 */

	public void setListener(ItemListener listener) {
		// Replaces any earlier listener; slots read this field only when an event fires, so pages
		// already bound use the new listener from then on.
		this.listener = listener;
	}

	/**
	 * index is the page index and lastIndex the last page index. realIndex is the item position
	 * for keys but the slot id 0 to 3 for focus. onItemKey returns whether the key was consumed.
	 */
	public static interface ItemListener {
		/**
		 * 
		 * @description:按键操作的回调函数
		 */
		boolean onItemKey(View view, int keyCode, KeyEvent event, int index, int realIndex, int lastIndex);

		/**
		 * 
		 * @description:聚焦操作的回调函数
		 */
		void onItemFocus(View view, int index, int realIndex, int lastIndex, boolean hasFocused, ImageView bigPic);

	}

	/*
	 * 按页计数，每页四个商品
	 */
	@Override
	public int getCount() {
		// Pages of four, rounded up: 9 items give 2 + 1 = 3 pages, 8 give 2 and 0 give 0. Each
		// page is one adapter row, so getView receives page indices, not item positions.
		return items.size() / 4 + (items.size() % 4 == 0 ? 0 : 1);
	}

	/**
	 * @description:按照每页显示四个的方式来构建视图
	 */
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 每一项是一个页面，包含4个商品
		if (convertView == null) {
			// A holder is built only for a freshly inflated view; recycled views reuse the cached
			// one, so all the lookups and scaling below run once per inflated page.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bigfavorl_categ_good, null);
			holder.slotLayout1 = (FrameLayout) convertView.findViewById(R.id.first_view); // 商品的卡槽
			holder.slotLayout2 = (FrameLayout) convertView.findViewById(R.id.second_view);
			holder.slotLayout3 = (FrameLayout) convertView.findViewById(R.id.third_view);
			holder.slotLayout4 = (FrameLayout) convertView.findViewById(R.id.fourth_view);
			
			//设置卡槽的ID，点击时据此区分商品
			holder.slotLayout1.setId(0);
			// These ids replace the ones from the XML and are what the click switch and the focus
			// callback read, so they must stay 0 to 3 in slot order.
			holder.slotLayout2.setId(1);
			holder.slotLayout3.setId(2);
			holder.slotLayout4.setId(3);		
			
			// All four slots get the same size and padding, so the four goods line up on the page.
			setScaledSize(340,450,holder.slotLayout1);
			setScaledSize(340,450,holder.slotLayout2);
			setScaledSize(340,450,holder.slotLayout3);
			setScaledSize(340,450,holder.slotLayout4);
			
			setScaledPadding(30,Integer.MIN_VALUE, 15, 15, holder.slotLayout1);
			setScaledPadding(30, Integer.MIN_VALUE,15, 15,holder.slotLayout2);
			setScaledPadding(30, Integer.MIN_VALUE,15, 15,holder.slotLayout3);
			setScaledPadding(30, Integer.MIN_VALUE, 15, 15,holder.slotLayout4);
			
			
			//得到物品售罄的view
			holder.soldOutLayout1 = (LinearLayout) convertView.findViewById(R.id.sale_over_view1);
			holder.soldOutLayout2 = (LinearLayout) convertView.findViewById(R.id.sale_over_view2);
			holder.soldOutLayout3 = (LinearLayout) convertView.findViewById(R.id.sale_over_view3);
			holder.soldOutLayout4 = (LinearLayout) convertView.findViewById(R.id.sale_over_view4);
			//售罄遮罩半透明
			holder.soldOutLayout1.setAlpha(0.6f);
			holder.soldOutLayout2.setAlpha(0.6f);
			holder.soldOutLayout3.setAlpha(0.6f);
			holder.soldOutLayout4.setAlpha(0.6f);

			holder.soldOutPic1 = (ImageView) convertView.findViewById(R.id.sale_over_pic1);
			holder.soldOutPic2 = (ImageView) convertView.findViewById(R.id.sale_over_pic2);
			holder.soldOutPic3 = (ImageView) convertView.findViewById(R.id.sale_over_pic3);
			holder.soldOutPic4 = (ImageView) convertView.findViewById(R.id.sale_over_pic4);
			//设置图片的大小，和padding
			setScaledSize(241, 192, holder.soldOutPic1);		
			setScaledSize(241, 192, holder.soldOutPic2);
			setScaledSize(241, 192, holder.soldOutPic3);
			setScaledSize(241, 192, holder.soldOutPic4);
		
			setScaledPadding(50, Integer.MIN_VALUE,Integer.MIN_VALUE, Integer.MIN_VALUE, holder.soldOutPic1);
			setScaledPadding(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,holder.soldOutPic2);
			setScaledPadding(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,holder.soldOutPic3);
			setScaledPadding(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,holder.soldOutPic4);
			

			//商品的主图
			holder.productPic1 = (ImageView) convertView.findViewById(R.id.bigfavorlPic1);
			holder.productPic2 = (ImageView) convertView.findViewById(R.id.bigfavorlPic2);
			holder.productPic3 = (ImageView) convertView.findViewById(R.id.bigfavorlPic3);
			holder.productPic4 = (ImageView) convertView.findViewById(R.id.bigfavorlPic4);
			
			setScaledSize(340, 255, holder.productPic1);
			setScaledSize(340, 255, holder.productPic2);
			setScaledSize(340, 255, holder.productPic3);
			setScaledSize(340, 255, holder.productPic4);
			
			holder.layerPic1 = (FrameLayout) convertView.findViewById(R.id.bigfavorlLayerPic1);
			holder.layerPic2 = (FrameLayout) convertView.findViewById(R.id.bigfavorlLayerPic2);
			holder.layerPic3 = (FrameLayout) convertView.findViewById(R.id.bigfavorlLayerPic3);
			holder.layerPic4 = (FrameLayout) convertView.findViewById(R.id.bigfavorlLayerPic4);
			
			setScaledSize(340, 255, holder.layerPic1);
			setScaledSize(340, 255, holder.layerPic2);
			setScaledSize(340, 255, holder.layerPic3);
			setScaledSize(340, 255, holder.layerPic4);
			

			//底部视图的大小
			holder.bottomView1 = (RelativeLayout) convertView.findViewById(R.id.bottom_view1);
			holder.bottomView2 = (RelativeLayout) convertView.findViewById(R.id.bottom_view2);
			holder.bottomView3 = (RelativeLayout) convertView.findViewById(R.id.bottom_view3);
			holder.bottomView4 = (RelativeLayout) convertView.findViewById(R.id.bottom_view4);
			
			setScaledSize(340, 195, holder.bottomView1);
			setScaledSize(340, 195, holder.bottomView2);
			setScaledSize(340, 195, holder.bottomView3);
			setScaledSize(340, 195, holder.bottomView4);

			
			//价格的标题文本，设置文字大小和padding
			holder.priceTitle1 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle1);
			holder.priceTitle2 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle2);
			holder.priceTitle3 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle3);
			holder.priceTitle4 = (TextView) convertView.findViewById(R.id.bigfavorlPriceTitle4);
			
			setScaledTextSize(30, holder.priceTitle1);
			setScaledTextSize(30, holder.priceTitle2);
			setScaledTextSize(30, holder.priceTitle3);
			setScaledTextSize(30, holder.priceTitle4);
			
			setScaledPadding(20, Integer.MIN_VALUE, 32, Integer.MIN_VALUE,holder.priceTitle1);
			setScaledPadding(20, Integer.MIN_VALUE, 32, Integer.MIN_VALUE,holder.priceTitle2);
			setScaledPadding(20, Integer.MIN_VALUE, 32, Integer.MIN_VALUE,holder.priceTitle3);
			setScaledPadding(20, Integer.MIN_VALUE, 32, Integer.MIN_VALUE,holder.priceTitle4);
			
			//设置价格的文字大小和padding
			holder.price1 = (TextView) convertView.findViewById(R.id.bigfavorlPrice1);
			holder.price2 = (TextView) convertView.findViewById(R.id.bigfavorlPrice2);
			holder.price3 = (TextView) convertView.findViewById(R.id.bigfavorlPrice3);
			holder.price4 = (TextView) convertView.findViewById(R.id.bigfavorlPrice4);
			
			setScaledTextSize(48, holder.price1);
			setScaledTextSize(48, holder.price2);
			setScaledTextSize(48, holder.price3);
			setScaledTextSize(48, holder.price4);
			
			setScaledPadding(5, Integer.MIN_VALUE, 15, Integer.MIN_VALUE,holder.price1);
			setScaledPadding(5, Integer.MIN_VALUE, 15, Integer.MIN_VALUE,holder.price2);
			setScaledPadding(5, Integer.MIN_VALUE, 15, Integer.MIN_VALUE,holder.price3);
			setScaledPadding(5, Integer.MIN_VALUE, 15, Integer.MIN_VALUE,holder.price4);
			
			
			//原价规格设置
			holder.originalPrice1 = (TextView) convertView.findViewById(R.id.originalPrice1);
			holder.originalPrice2 = (TextView) convertView.findViewById(R.id.originalPrice2);
			holder.originalPrice3 = (TextView) convertView.findViewById(R.id.originalPrice3);
			holder.originalPrice4 = (TextView) convertView.findViewById(R.id.originalPrice4);
			
			setScaledTextSize(24, holder.originalPrice1);
			setScaledTextSize(24, holder.originalPrice2);
			setScaledTextSize(24, holder.originalPrice3);
			setScaledTextSize(24, holder.originalPrice4);
			
			setScaledPadding(20, Integer.MIN_VALUE, 10, Integer.MIN_VALUE,holder.originalPrice1);
			setScaledPadding(20, Integer.MIN_VALUE, 10, Integer.MIN_VALUE,holder.originalPrice2);
			setScaledPadding(20, Integer.MIN_VALUE, 10, Integer.MIN_VALUE,holder.originalPrice3);
			setScaledPadding(20, Integer.MIN_VALUE, 10, Integer.MIN_VALUE,holder.originalPrice4);
			
			//购买人气规格设置
			holder.buyNum1 = (TextView) convertView.findViewById(R.id.buyNum1);
			holder.buyNum2 = (TextView) convertView.findViewById(R.id.buyNum2);
			holder.buyNum3 = (TextView) convertView.findViewById(R.id.buyNum3);
			holder.buyNum4 = (TextView) convertView.findViewById(R.id.buyNum4);
			
			setScaledTextSize(24, holder.buyNum1);
			setScaledTextSize(24, holder.buyNum2);
			setScaledTextSize(24, holder.buyNum3);
			setScaledTextSize(24, holder.buyNum4);
			
			setScaledPadding(Integer.MIN_VALUE, 20, 10, Integer.MIN_VALUE,holder.buyNum1);
			setScaledPadding(Integer.MIN_VALUE, 20, 10, Integer.MIN_VALUE,holder.buyNum2);
			setScaledPadding(Integer.MIN_VALUE, 20, 10, Integer.MIN_VALUE,holder.buyNum3);
			setScaledPadding(Integer.MIN_VALUE, 20, 10, Integer.MIN_VALUE,holder.buyNum4);
			
			//商品名称规格
			holder.nameView1 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName1);
			holder.nameView2 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName2);
			holder.nameView3 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName3);
			holder.nameView4 = (IncludeLetterView) convertView.findViewById(R.id.bigfavorlName4);
			
			// The name color comes from resources and is set once per inflated page, not on every
			// bind.
			holder.nameView1.setTextColor(context.getResources().getColor(R.color.coupon_name));
			holder.nameView2.setTextColor(context.getResources().getColor(R.color.coupon_name));
			holder.nameView3.setTextColor(context.getResources().getColor(R.color.coupon_name));
			holder.nameView4.setTextColor(context.getResources().getColor(R.color.coupon_name));
			
			setScaledTextSize(28, holder.nameView1);
			setScaledTextSize(28, holder.nameView2);
			setScaledTextSize(28, holder.nameView3);
			setScaledTextSize(28, holder.nameView4);
			
			setScaledPadding(20, 20, 10, Integer.MIN_VALUE,holder.nameView1);
			setScaledPadding(20, 20, 10, Integer.MIN_VALUE,holder.nameView2);
			setScaledPadding(20, 20, 10, Integer.MIN_VALUE,holder.nameView3);
			setScaledPadding(20, 20, 10, Integer.MIN_VALUE,holder.nameView4);
				
			//折扣规格
			holder.discountLayout1 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount1);
			holder.discountLayout2 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount2);
			holder.discountLayout3 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount3);
			holder.discountLayout4 = (LinearLayout) convertView.findViewById(R.id.bgbigfavorlDiscount4);
			
			setScaledSize(88, 66, holder.discountLayout1);
			setScaledSize(88, 66, holder.discountLayout2);
			setScaledSize(88, 66, holder.discountLayout3);
			setScaledSize(88, 66, holder.discountLayout4);
			
			setScaledPadding(232, 0, 0, 0,holder.discountLayout1);
			setScaledPadding(232, 0, 0, 0,holder.discountLayout2);
			setScaledPadding(232, 0, 0, 0,holder.discountLayout3);
			setScaledPadding(232, 0, 0, 0,holder.discountLayout4);
			
			//折扣文本规格
			holder.discountText1 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount1);
			holder.discountText2 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount2);
			holder.discountText3 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount3);
			holder.discountText4 = (TextView) convertView.findViewById(R.id.bigfavorlDiscount4);
			
			setScaledTextSize(30, holder.discountText1);
			setScaledTextSize(30, holder.discountText2);
			setScaledTextSize(30, holder.discountText3);
			setScaledTextSize(30, holder.discountText4);
			
			setScaledPadding(15, Integer.MIN_VALUE, 8, Integer.MIN_VALUE,holder.discountText1);
			setScaledPadding(15, Integer.MIN_VALUE, 8, Integer.MIN_VALUE,holder.discountText2);
			setScaledPadding(15, Integer.MIN_VALUE, 8, Integer.MIN_VALUE,holder.discountText3);
			setScaledPadding(15, Integer.MIN_VALUE, 8, Integer.MIN_VALUE,holder.discountText4);
			
			
			//折扣标题规格
			holder.discountTitle1 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle1);
			holder.discountTitle2 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle2);
			holder.discountTitle3 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle3);
			holder.discountTitle4 = (TextView) convertView.findViewById(R.id.bigfavorlDiscountTitle4);
			
			setScaledTextSize(20, holder.discountTitle1);
			setScaledTextSize(20, holder.discountTitle2);
			setScaledTextSize(20, holder.discountTitle3);
			setScaledTextSize(20, holder.discountTitle4);
			
			setScaledPadding(Integer.MIN_VALUE, Integer.MIN_VALUE, 7, Integer.MIN_VALUE,holder.discountTitle1);
			setScaledPadding(Integer.MIN_VALUE, Integer.MIN_VALUE, 7, Integer.MIN_VALUE,holder.discountTitle2);
			setScaledPadding(Integer.MIN_VALUE, Integer.MIN_VALUE, 7, Integer.MIN_VALUE,holder.discountTitle3);
			setScaledPadding(Integer.MIN_VALUE, Integer.MIN_VALUE, 7, Integer.MIN_VALUE,holder.discountTitle4);		

			// 缓存holder
			convertView.setTag(holder);
		} else {
			// 把包含所有视图的holder赋值进去
			holder = (ViewHolder) convertView.getTag();
		}
		// 本页四个商品在列表中的位置
		final int pos1 = (index * 4 + 0);
		final int pos2 = (index * 4 + 1);
		final int pos3 = (index * 4 + 2);
		final int pos4 = (index * 4 + 3);
		// Each slot carries its item position as a tag, set again on every call because a recycled
		// view may now show a different page.
		holder.slotLayout1.setTag(Integer.valueOf(pos1));
		holder.slotLayout2.setTag(Integer.valueOf(pos2));
		holder.slotLayout3.setTag(Integer.valueOf(pos3));
		holder.slotLayout4.setTag(Integer.valueOf(pos4));

		// 显示物品是否售罄	
		showSoldOutBadge(pos1, holder.soldOutLayout1, holder.soldOutPic1);
		showSoldOutBadge(pos2, holder.soldOutLayout2, holder.soldOutPic2);
		showSoldOutBadge(pos3, holder.soldOutLayout3, holder.soldOutPic3);
		showSoldOutBadge(pos4, holder.soldOutLayout4, holder.soldOutPic4);
		
		// 主图
		loadPicture(holder.productPic1, pos1);
		loadPicture(holder.productPic2, pos2);
		loadPicture(holder.productPic3, pos3);
		loadPicture(holder.productPic4, pos4);

		// 显示或隐藏卡槽
		showSlot(pos1, holder.slotLayout1);
		// Slots without an item become INVISIBLE, not GONE, so they keep their space and a partial
		// last page keeps the same grid.
		showSlot(pos2, holder.slotLayout2);
		showSlot(pos3, holder.slotLayout3);
		showSlot(pos4, holder.slotLayout4);

		// 团购价
		bindGbPrice(holder.price1, pos1);
		bindGbPrice(holder.price2, pos2);
		bindGbPrice(holder.price3, pos3);
		bindGbPrice(holder.price4, pos4);

		// 展示原价
		bindPayPrice(holder.originalPrice1, pos1);
		bindPayPrice(holder.originalPrice2, pos2);
		bindPayPrice(holder.originalPrice3, pos3);
		bindPayPrice(holder.originalPrice4, pos4);

		// 展示商品名称
		bindPartName(holder.nameView1, pos1);
		bindPartName(holder.nameView2, pos2);
		bindPartName(holder.nameView3, pos3);
		bindPartName(holder.nameView4, pos4);

		// 展示折扣
		bindDiscount(holder.discountText1, pos1);
		bindDiscount(holder.discountText2, pos2);
		bindDiscount(holder.discountText3, pos3);
		bindDiscount(holder.discountText4, pos4);

		// 展示已抢购件数
		bindSaleCount(holder.buyNum1, pos1);
		bindSaleCount(holder.buyNum2, pos2);
		bindSaleCount(holder.buyNum3, pos3);
		bindSaleCount(holder.buyNum4, pos4);
		
		//点击之后跳转到该商品的详情界面， 然后根据不同的ID跳转到不同的商品界面
		View.OnClickListener onGoodClicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is attached only to the four slots whose ids are set to 0 to 3, so
				// one of the cases below always picks the item.
				int realIndex = 0;
				GroupBuyBean good = null;			
				switch (v.getId()) {
				    case 0:
					    realIndex = pos1;
					    // The positions read here are those captured for the page bound in this
					    // getView call; the listener is rebuilt on each call, so a recycled view
					    // never opens an item from its previous page.
					    good = items.get(realIndex);
					    break;
				    case 1:
					    realIndex = pos2;
					    good = items.get(realIndex);
					    break;
				    case 2:
					    realIndex = pos3;
					    good = items.get(realIndex);
					    break;
				    case 3:
					    realIndex = pos4;
					    good = items.get(realIndex);
					    break;
				}
				
				// Same sold-out rule as showSoldOutBadge: when the parsed stock and sale counts
				// are equal, the click does nothing.
				String commAmount = good.getGbCommNum(); // 商品数量
				String saleAmount = good.getSaleNum();   // 销售数量
				
				// 如果商品已经售罄那么不能点击
		        if (!TextUtils.isEmpty(commAmount) && !TextUtils.isEmpty(saleAmount)
						&& Integer.valueOf(commAmount).equals(Integer.valueOf(saleAmount))) {
		    	   // 售罄，不处理
		        } else {
		        	// 跳转到商品详情
				    Intent intent = new Intent(context, GoodDetailPdsActivity.class);
				    // 封装成一个Good数据再传进去
				    Good tempGood = new Good();
				    // The detail screen takes a Good, so group-buy fields are copied into one:
				    // goods id as catalogue entry id, vendor code as shop code, sub goods id in
				    // the extended fields, pay price as price and the name as description.
				    tempGood.setCatentryId(good.getGoodsId());
				    // When defSubComm is null or empty, the part number is sent instead; otherwise
				    // the default sub code takes precedence.
				    tempGood.setPartnumber(TextUtils.isEmpty(good.getDefSubComm()) ? good.getPartNumber() : good.getDefSubComm());
				    tempGood.setShopCode(good.getVendorCode());
				    ExtenalFileds extenalFileds = new ExtenalFileds();
				    extenalFileds.setSubCatentryId(good.getSubGoodsId());
				    tempGood.setExtenalFileds(extenalFileds);
				    tempGood.setPrice(good.getPayPrice());
				    tempGood.setCatentdesc(good.getPartName());
				    
				    // Two extras are passed: the built Good under "good" and the vendor code again
				    // under "shopCode".
				    intent.putExtra("good", tempGood);
				    intent.putExtra("shopCode", good.getVendorCode());
				    context.startActivity(intent);
		        }
			}

		};

		// All four slots are made focusable, including in touch mode, and marked selected on every
		// bind. Android gives focus only to visible views, so INVISIBLE empty slots still cannot
		// take focus.
		holder.slotLayout1.setFocusable(true);
		holder.slotLayout1.setFocusableInTouchMode(true);
		holder.slotLayout1.setSelected(true);

		holder.slotLayout2.setFocusable(true);
		holder.slotLayout2.setFocusableInTouchMode(true);
		holder.slotLayout2.setSelected(true);

		holder.slotLayout3.setFocusable(true);
		holder.slotLayout3.setFocusableInTouchMode(true);
		holder.slotLayout3.setSelected(true);

		holder.slotLayout4.setFocusable(true);
		holder.slotLayout4.setFocusableInTouchMode(true);
		holder.slotLayout4.setSelected(true);

		// 绑定事件监听器
		bindFocusListener(holder.productPic1, holder.slotLayout1, index);
		bindFocusListener(holder.productPic2, holder.slotLayout2, index);
		bindFocusListener(holder.productPic3, holder.slotLayout3, index);
		bindFocusListener(holder.productPic4, holder.slotLayout4, index);

        // 按下的跳转监听
        holder.slotLayout1.setOnClickListener(onGoodClicked);
        holder.slotLayout2.setOnClickListener(onGoodClicked);
        holder.slotLayout3.setOnClickListener(onGoodClicked);
        holder.slotLayout4.setOnClickListener(onGoodClicked);

        // 按键的监听
		bindKeyListener(holder.slotLayout1, index, pos1);
		bindKeyListener(holder.slotLayout2, index, pos2);
		bindKeyListener(holder.slotLayout3, index, pos3);
		bindKeyListener(holder.slotLayout4, index, pos4);
		// 记录默认选中的卡槽
		convertView.setTag(R.id.tag_selected, holder.slotLayout1);
		return convertView;
	}

}
