/*
 * Lays out a grid in which every fourth cell, counting from position 0, is a category tile and the
 * three cells after it are product cells. A category tile hides the product block and shows a full
 * category image; position 0 always uses a built-in drawable. Product cells show a name, a
 * formatted price and a thumbnail built from the part number. Category images are loaded from the
 * entry's adUrl. Each bind first resets the cell to placeholders, then fills it. Downloads follow
 * the send flag, parse callback and handler refresh cycle, with bitmaps stored under the integer
 * position.
 */
package com.mivaro.tv.ebuy.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.goodsdetail.BitmapSoftRefTab;
import com.mivaro.tv.ebuy.model.HomeCategoryInfo;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 品类Adapter
 */
public class HomeCategoryAdapter extends BaseAdapter {
	
	/**
	 * Holds whichever cell was most recently bound for position 0.
	 */
	private View vFirstItemView;
	/**
	 * Group size: positions divisible by this are category tiles.
	 */
	public final int num4 = 4;
	protected final int num205 = 205;
	protected final int num1920 = 1920;
	protected final int num353 = 353;
	protected final int num1080 = 1080;
	private final String tag = "HomeCategoryAdapter";
	private final int num310 = 310;
	private final int num25 = 25;
	private final int num30 = 30;
	/**
	 * Bitmaps here are cached by position, not URL. setHomeCategorys clears the cache, since old
	 * images would otherwise stay attached to their old positions.
	 */
	private ArrayList<HomeCategoryInfo> homeCategorys = new ArrayList<HomeCategoryInfo>();
	/**
	 * Bitmaps keyed by integer position, read by both update methods and filled by onParseOver.
	 */
	private BitmapSoftRefTab bitmapRefTab = new BitmapSoftRefTab();
	private LayoutInflater inflater;
	private Context mContext;

	public HomeCategoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * 为Adapper赋值
	 * @param homeCategorys
	 */
	public void setHomeCategorys(ArrayList<HomeCategoryInfo> homeCategorys) {
		this.homeCategorys = homeCategorys;
		// A new empty table replaces the old one; no refresh is triggered here.
		bitmapRefTab = new BitmapSoftRefTab();
	}

	@Override
	public int getCount() {
		return homeCategorys == null ? 0 : homeCategorys.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			// Image area is 188 high with 20-unit margins on the top and sides. The name area is
			// 92 high with 10-unit margins on the sides and bottom. All values are scaled design
			// units, and the cell itself is 205×310.
			LinearLayout.LayoutParams imgParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,TextUtil.getHightSize(188));
			imgParms.setMargins(TextUtil.getWidthSize(20),TextUtil.getHightSize(20),TextUtil.getWidthSize(20),0);
			LinearLayout.LayoutParams nameParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,TextUtil.getHightSize(92));
			nameParms.setMargins(TextUtil.getWidthSize(10),0,TextUtil.getWidthSize(10),TextUtil.getHightSize(10));
			convertView = inflater.inflate(R.layout.home_category_item, null);
			RelativeLayout view = (RelativeLayout)convertView.findViewById(R.id.home_cate_layout);
			// The same 205×310 size is applied to both the inner relative layout and the root
			// view.
			view.setLayoutParams(new AbsListView.LayoutParams(TextUtil.getWidthSize(num205),TextUtil.getHightSize(num310)));
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil.getWidthSize(num205),TextUtil.getHightSize(num310)));
			hold.vItem = (LinearLayout) convertView.findViewById(R.id.category_item_ll);
			hold.layProductImage = (LinearLayout) convertView.findViewById(R.id.home_category_product_lay);
			hold.layProductName= (LinearLayout) convertView.findViewById(R.id.home_cate_name_lay);
			hold.layProductImage.setLayoutParams(imgParms);
			hold.layProductName.setLayoutParams(nameParms);
			hold.vProductName = (TextView) convertView.findViewById(R.id.home_cate_name_tv);
			hold.vPrice = (TextView) convertView.findViewById(R.id.home_cate_price_tv);
			hold.vProductName.setPadding(TextUtil.getWidthSize(10),0,TextUtil.getWidthSize(10),0);
			hold.vProductName.setTextSize(TextUtil.formateTextSize(num25));
			hold.vPrice.setTextSize(TextUtil.formateTextSize(num30));
			hold.vProductImage = (ImageView) convertView.findViewById(R.id.home_category_product_im);
			hold.vCagetImage = (ImageView) convertView.findViewById(R.id.home_cate_picture_im);
			hold.vItem = (LinearLayout) convertView.findViewById(R.id.category_item_ll);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		if (position == 0) {
			vFirstItemView = convertView;
		}
		/* 初始化视图数据与状态 */
		hold.vItem.setVisibility(View.VISIBLE);
		hold.vProductName.setText("暂无");
		hold.vPrice.setText("暂无");
		hold.vProductImage.setImageResource(R.drawable.product_loading);
		hold.vCagetImage.setVisibility(View.INVISIBLE);
		hold.vCagetImage.setImageResource(R.drawable.product_loading);
		
		/* 逐一更新数据*/
		if (position < homeCategorys.size()) {
			// For example, positions 0, 4 and 8 are category tiles and 1–3 and 5–7 are products.
			// INVISIBLE, unlike GONE, keeps the product block's space in the tile.
			if(position % num4 == 0) {
				hold.vItem.setVisibility(View.INVISIBLE);
				hold.vCagetImage.setVisibility(View.VISIBLE);
				updateCategoryUI(hold, position); //品类图
			} else {
				updateProductUI(hold, position);  //商品
			}
		}
		
		return convertView;
	}
	
	/**
	 * 设置品类图
	 */
	private void updateCategoryUI(ViewHold hold, int pos) {
		// Position 0 never downloads; it always shows the fixed quick-buy image.
		if (pos == 0) {
			hold.vCagetImage.setImageResource(R.drawable.img_tab_home_quick_buy);
		}else {
			HomeCategoryInfo product = homeCategorys.get(pos);
			if (product != null) {
				// No placeholder is set on a miss because getView has already set the loading
				// image.
				if (bitmapRefTab.getBitmap(pos) == null) {
					if (!product.isSend()) {
						// Category images are fetched from adUrl as given, while product images
						// use a thumbnail URL built from the part number.
						loadPicture(pos,product.adUrl);  //加载图片
						product.setSend(true);
					}
				} else {
					hold.vCagetImage.setImageBitmap(bitmapRefTab.getBitmap(pos));  //设置品类图
				}
			}
		}
	}

	/**
	 * 设置商品数据
	 */
	private void updateProductUI(ViewHold hold, int pos) {
		HomeCategoryInfo product = homeCategorys.get(pos);
		if (product != null) {
			hold.vProductName.setText(product.name);
			// Only "" and "0" map to the sold-out string. Other values must parse as a float; for
			// example, "99" is shown as "￥ 99.00".
			if (product.price.equals("") || product.price.equals("0")) {
				hold.vPrice.setText(mContext.getResources().getString(R.string.product_sale_out));
			} else {
				DecimalFormat df = new DecimalFormat("###,###,##0.00");
				float price = Float.parseFloat(product.price);
				hold.vPrice.setText("￥ " + df.format(price));
			}
			if (bitmapRefTab.getBitmap(pos) == null) {
				if (!product.isSend()) {
					String imagUrl = ImageURIBuilder.buildThumbImgURI(product.partNumber);
					loadPicture(pos,imagUrl); //加载图片
					product.setSend(true);
				}
			} else {
				hold.vProductImage.setImageBitmap(bitmapRefTab.getBitmap(pos));
			}
		}	
	}

	/**
	 * 加载指定位置的图片
	 * @param pos
	 * @param imagUrl
	 */
	private void loadPicture(int pos, String imagUrl) {
		DefaultImageListener mImageListener = new DefaultImageListener(mImageParseOverListener);
		DefaultImageRequest mRequest = new DefaultImageRequest(mImageListener, imagUrl);
		/** 为每个请求设置tag*/
		mRequest.setTag(tag + "  " + pos);
		// The bound position comes back as arg[0] in the callbacks.
		mRequest.bindData(pos);
		mRequest.httpGet();
	}
	
	/**
	 * 图片解析监听器
	 */
	private IImageParseOverListener mImageParseOverListener = new IImageParseOverListener() {
		
		@Override
		public void parserImageError(int errCode, String errMsg, Object... arg) {
			int postion = (Integer) arg[0];
			// The bounds check covers a list replaced by a shorter one while the request was
			// running.
			if (postion < homeCategorys.size()) {
				homeCategorys.get(postion).setSend(false);
			}
		}

		@Override
		public void onParseOver(Bitmap bitmap, Object... arg) {
			if (bitmap != null) {
				int postion = (Integer) arg[0];
				if (postion < homeCategorys.size()) {
					// Stored by position, so the bitmap appears in whichever cell shows that
					// position on the next redraw.
					bitmapRefTab.setBitmap(postion, bitmap);
					homeCategorys.get(postion).setSend(false);
					mHandler.sendEmptyMessage(0);
				}
			}
		}
	};

	/**
	 * 用于刷新视图Handler
	 */
	private Handler mHandler = new Handler() {
		// Runs on the thread that built the adapter, so the grid is refreshed on that thread's
		// looper.
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		};
	};
	
	class ViewHold {
		LinearLayout vItem;
		ImageView vProductImage;
		LinearLayout layProductImage;
		LinearLayout layProductName;
		ImageView vCagetImage;
		TextView vProductName;
		TextView vPrice;
		
	}

}
