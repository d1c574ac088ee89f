/*
 * Shows Good items from the inherited list as grid cells inflated from goods_item_new, using a
 * ViewHolder so each inflated cell is found and sized only once. getView builds or reuses the
 * holder, then initData fills the picture, price, name and badge and attaches a click listener
 * that opens GoodDetailPdsActivity and reports the click. Key and focus events on the cell's inner
 * layout are passed on, with the position, to the ItemGoodKey and ItemGoodFocus callbacks when
 * they have been set. A position at or beyond the list size gets a hidden cell instead of a filled
 * one.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ClickGoods;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.ImageURIBuilder;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.statistics.SuGoodClickAgent;
import com.mivaro.tv.ebuy.util.volley.LoadImageUtil;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapterNew extends
		BaseListAdapter<Good> {

	/**
	 * Used both to inflate cells and to start the detail activity on click.
	 */
	private Context mContext;
	/**
	 * Null until setOnItemKey is called; the key listener reads it when the event arrives, so
	 * setting it later also affects cells already bound.
	 */
	private ItemGoodKey itemGoodKey;
	private ItemGoodFocus itemGoodFocus;
	private List<ClickGoods> clickGoodsList;

	public GoodsListAdapterNew(Context context) {
		mContext = context;
	}

	public static final int COLUMN_COUNT = 4;

	/**
	 * Caches the views of one inflated cell; toplayout11 is the view that receives clicks, keys
	 * and focus.
	 */
	private static class ViewHolder {
		RelativeLayout topLayout1;
		LinearLayout toplayout11;
		ImageView iconSign1;
		ImageView topGoodPic1;
		ImageView topGoodPicBg1;
		IncludeLetterView topGoodDesc1;
		TextView pricePic1;
		TextView priceSign1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("getView --------", "position=" + position);
		ViewHolder holder;
		// Only a freshly inflated cell runs the lookups and fixed sizing below; a recycled cell
		// keeps them and goes straight to the else branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.goods_item_new, null);

			holder.topLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.toplayout1);

			holder.iconSign1 = (ImageView) convertView.findViewById(R.id.iv_hui1);
			holder.topGoodPic1 = (ImageView) convertView
					.findViewById(R.id.iv_top_pic1);
			holder.topGoodPicBg1 = (ImageView) convertView
					.findViewById(R.id.iv_top_pic_bg1);
			holder.topGoodDesc1 = (IncludeLetterView) convertView
					.findViewById(R.id.tv_top_name1);
			holder.priceSign1 = (TextView) convertView
					.findViewById(R.id.tv_price_sign1);
			holder.pricePic1 = (TextView) convertView.findViewById(R.id.iv_price_pic1);

			ViewUtils.setViewSize(340, 450, holder.topLayout1);

			ViewUtils.setViewSize(338, 325, holder.topGoodPic1);
			ViewUtils.setViewSize(338, 340, holder.topGoodPicBg1);
			ViewUtils.setViewMargin(0, 0, 0, 0, holder.topGoodPic1);
			ViewUtils.setViewMargin(0, 5, 0, 0, holder.priceSign1);
			ViewUtils.setViewPadding(15, 13, 0, 0, holder.priceSign1);

			ViewUtils.setViewMargin(30, 0, 0, 0, holder.iconSign1);
			holder.priceSign1.setTextSize(TextUtil.formateTextSize(25));
			holder.pricePic1.setTextSize(TextUtil.formateTextSize(35));
			holder.priceSign1.getPaint().setFakeBoldText(true);
			ViewUtils.setViewSize(Integer.MIN_VALUE, 49,
					holder.pricePic1);

			holder.topGoodDesc1.setTextSize(TextUtil.formateTextSize(28));
			ViewUtils.setViewMargin(20, 20, 0, 0, holder.topGoodDesc1);
			
			holder.toplayout11 = (LinearLayout) convertView
					.findViewById(R.id.toplayout11);
			ViewUtils.setViewSize(380, 490, holder.toplayout11);	
			
			// Storing the holder on the view is what lets the else branch recover it from a
			// recycled cell.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Runs on every call, because a recycled cell may now stand for a different position.
		initData(convertView, position, holder.toplayout11,
				holder.topGoodPic1, holder.pricePic1, holder.topGoodDesc1, holder.iconSign1);
		
		// The listeners are rebound on every call so the position they capture matches the cell's
		// current item, not the one it showed before recycling.
		setOnKeyListener(holder.toplayout11, position);
		setOnFocusChangeListener(holder.toplayout11, position);

		return convertView;
	}

	/**
	 * Takes the part number that follows the first '@' in the contract info.
	 */
	private String getPartnumber(String contractInfos){
		String partNumber = "";
		// Returns an empty string when the string has no '@' or nothing after it,
		// e.g. "abc@" splits to a single element.
		String[] contracts = contractInfos.split("@");
		// For example "a@b@c" gives "b", and anything after a second '@' is dropped; initData only
		// calls this with a non-empty string.
		if (contracts.length > 1) {
			partNumber = contracts[1];
		}
		return partNumber;
	}


	/**
	 * The image part number is chosen by priority: the contract info's part number first, then the
	 * extension's sub part number, then the good's own part number.
	 */
	private void initData(View view, int position, View topLayout,
			ImageView topGoodPic, TextView pricePic, TextView topGoodDesc, ImageView iconSign) {
		// A position past the end hides the cell and binds nothing.
		if (position < list.size()) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
			return;
		}
		Good good = list.get(position);
		if (good == null)
			return;
		
		ExtenalFileds ext = good.getExtenalFileds();
		String subPartnumber = "";
		if(ext != null){
			subPartnumber = ext.getSubPartnumber();
		}
		// A missing extension or an empty sub part number both fall back to the good's part
		// number.
		if(TextUtils.isEmpty(subPartnumber)){
			subPartnumber = good.getPartnumber();
		}
		//有合同信息时，用合同信息中的商品编码取图片
		if(!TextUtils.isEmpty(good.getContractInfos())){
			// This replaces even a non-empty sub part number; contract info without any '@' leaves
			// the part number empty.
			subPartnumber = getPartnumber(good.getContractInfos());
		}

		String url = ImageURIBuilder.buildImgURI(good.getShopCode(), subPartnumber, 1,
				"400");

		Log.e("imge------", "position:" + position + url);
		// Both branches load through setImage, with 0 as the default image; a null or empty url is
		// passed on as "".
		if (TextUtils.isEmpty(url)) {
			setImage(topGoodPic, "", 0);
		} else {
			setImage(topGoodPic, url, 0);
		}

		// A null or empty price is shown as "0".
		if (TextUtils.isEmpty(good.getPrice())) {
			pricePic.setText("0");
		} else {
			pricePic.setText(good.getPrice());
		}

		topGoodDesc.setText(good.getGoodName());
		
		// The badge shows only for the exact string "1"; any other value, null included, hides it
		// with GONE.
		if("1".equals(good.getBigPolyFlag())){
			iconSign.setVisibility(View.VISIBLE);
		}else{
			iconSign.setVisibility(View.GONE);
		}

		// A new listener is made on each bind so it holds the good now shown in this cell.
		topLayout.setOnClickListener(new posListener(position, good));
	}

	/**
	 * On click it opens the detail screen with the shop code, the Good itself and isFromSearch set
	 * to true, then records the source page and sends a click report; passing the Good as an extra
	 * requires it to be Serializable or Parcelable.
	 */
	private class posListener implements View.OnClickListener {
		int pos = 0;
		Good good = null;

		public posListener(int pos, Good good) {
			this.pos = pos;
			this.good = good;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, GoodDetailPdsActivity.class);
			intent.putExtra("shopCode", good.getShopCode());
			intent.putExtra("good", good);
			intent.putExtra("isFromSearch", true);
			LogUtil.e("isFromSearch>>" + intent.getBooleanExtra("isFromSearch", false));		
			mContext.startActivity(intent);

			SuningTVEBuyApplication.instance().setSourcepage("商品列表");
			
			// The list is replaced on every click and holds one entry pairing the good's id with
			// the application's current search id.
			clickGoodsList = new ArrayList<ClickGoods>();
			ClickGoods clickGoods = new ClickGoods();
			clickGoods.setGoodsid(good.getGoodId());
			clickGoods.setSearchid(SuningTVEBuyApplication.instance().getSearchId());
			clickGoodsList.add(clickGoods);
			LogUtil.d("getSearchId()", good.getGoodId()+"");
			SuGoodClickAgent.send(clickGoodsList);
		}
	}

	/**
	 * Protected so a subclass can change how images are loaded.
	 */
	protected void setImage(ImageView img, String url, int defauImage) {

		LoadImageUtil.loadImageUrl(img, url, defauImage);
	}

	/**
	 * Whatever onItemKey returns is returned from onKey, so true consumes the key event.
	 */
	public interface ItemGoodKey {
		boolean onItemKey(View view, int keyCode, KeyEvent event, int posion);
	}

	public void setOnItemKey(ItemGoodKey itemGoodKey) {
		this.itemGoodKey = itemGoodKey;
	}

	private void setOnKeyListener(View view, final int position) {
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (itemGoodKey != null) {
					return itemGoodKey.onItemKey(v, keyCode, event, position);
				}
				// With no callback set the event is not consumed and the view's default key
				// handling goes on.
				return false;
			} 
		});
	}

	/**
	 * len receives getCount() - 1, the last index; with 12 items it is 11.
	 */
	public interface ItemGoodFocus {
		void scroll(View view, int position, int id, int len, boolean hasFocus);
	}

	public void setOnItemFocus(ItemGoodFocus itemGoodFocus) {
		this.itemGoodFocus = itemGoodFocus;
	}

	private void setOnFocusChangeListener(View view, final int position) {
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Called on both gaining and losing focus, with hasFocus telling which.
				if (itemGoodFocus != null)
					itemGoodFocus.scroll(v, position, v.getId(),
							getCount() - 1, hasFocus);

			}
		});
	}
}
