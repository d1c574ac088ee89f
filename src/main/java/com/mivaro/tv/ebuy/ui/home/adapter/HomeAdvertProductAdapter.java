/*
 * Feeds a grid of product cells, each showing a name, a price and a thumbnail, sized from a
 * 305×431 design size. A null entry, or a position past the list, gets a cell with the image and
 * price hidden and a "加载更多" label. Thumbnails are fetched from a URL that ImageURIBuilder builds
 * from the part number. Both getView and the parse callback build that URL the same way, so it
 * also serves as the key in the soft-reference table. The send flag, the callback and the handler
 * refresh follow the same cycle: at most one request per product, the bitmap is cached on success,
 * and the grid is redrawn. clearBitmap empties the table without touching the list.
 */
package com.mivaro.tv.ebuy.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.goodsdetail.BitmapSoftRefTab;
import com.mivaro.tv.ebuy.model.HomeAdProductInfo;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import android.util.Log;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 活动推广单品Adapter
 */
public class HomeAdvertProductAdapter extends BaseAdapter {

	private static final String TAG = "HomeAdvertProductAdapter";
	
	/**
	 * Read by getView, updateUI, loadPicture and the callbacks; getCount treats null as empty.
	 */
	private ArrayList<HomeAdProductInfo> advertProducts = new ArrayList<HomeAdProductInfo>();
	/**
	 * Keyed by the thumbnail URL built from each product's part number.
	 */
	private BitmapSoftRefTab bitmapRefTab = new BitmapSoftRefTab();
	private Drawable defaultDrawable;
	private LayoutInflater inflater;
	private Context mContext;
	
	private static final int NUM_305 = 305;
	private static final int NUM_431 = 431;
	private static final int NUM_4 = 4;
	private static final int NUM_30 = 30;
	private static final int NUM_40 = 40;
	private static final int NUM_45 = 45;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public HomeAdvertProductAdapter(Context context) {
		mContext = context;
		defaultDrawable = context.getResources().getDrawable(R.drawable.product_loading);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return advertProducts == null ? 0 : advertProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e(TAG, "Getview position = " + position);
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.mygradviewitem, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil.getWidthSize(NUM_305),TextUtil.getHightSize(NUM_431)));
			hold.vImageLayout = (LinearLayout) convertView.findViewById(R.id.image_goods);
			hold.vProductImage = (ImageView) convertView.findViewById(R.id.imageView1);
			hold.vProductName = (TextView) convertView.findViewById(R.id.goodsname);
			hold.vPrice = (TextView) convertView.findViewById(R.id.goodsprice);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// Sizes are set again on every bind because a recycled cell may have been switched to the
		// larger 45 load-more text size in the else branch below.
		hold.vProductName.setTextSize(TextUtil.formateTextSize(NUM_30));
		hold.vPrice.setTextSize(TextUtil.formateTextSize(NUM_40));
		hold.vProductImage.setPadding(TextUtil.getWidthSize(NUM_4),TextUtil.getHightSize(NUM_4),TextUtil.getWidthSize(NUM_4),TextUtil.getHightSize(NUM_4));
		// Both visibilities are restored here because a recycled cell may have been a load-more
		// cell with the image and price hidden.
		if (position < advertProducts.size() && advertProducts.get(position) != null) {
			hold.vImageLayout.setVisibility(View.VISIBLE);
			hold.vPrice.setVisibility(View.VISIBLE);
			updateUI(hold, position);
		} else {
			hold.vImageLayout.setVisibility(View.GONE);
			hold.vPrice.setVisibility(View.GONE);
			hold.vProductName.setText("加载更多");
			hold.vProductName.setTextSize(TextUtil.formateTextSize(NUM_45));
		}
		return convertView;
	}

	private void updateUI(ViewHold hold, int pos) {
		HomeAdProductInfo product = advertProducts.get(pos);
		hold.vProductName.setText(product.getProductName());
		// Only the exact strings "" and "0" count as sold out. Anything else must parse as a
		// float, or parseFloat throws. For example, "1234.5" is shown as "￥ 1,234.50", while
		// "0.00" is shown as "￥ 0.00".
		if (product.getProductPrice().equals("") || product.getProductPrice().equals("0")) {
			hold.vPrice.setText(mContext.getResources().getString(R.string.product_sale_out));
		} else {
			DecimalFormat df = new DecimalFormat("###,###,##0.00");
			float price = Float.parseFloat(product.getProductPrice());
			hold.vPrice.setText("￥ " + df.format(price));
		}
		// Built the same way as in onParseOver, so the lookup key matches the key the bitmap is
		// stored under.
		String imgUrl = ImageURIBuilder.buildThumbImgURI(product.getPartNumber());
		if (bitmapRefTab.getBitmap(imgUrl) == null) {
			hold.vProductImage.setImageDrawable(defaultDrawable);
			// The placeholder is shown on every miss, but only the first miss for a product starts
			// a request; the callbacks reset the flag.
			if (!product.isSend()) {
				loadPicture(pos);
				product.setSend(true);
			}
		} else {
			hold.vProductImage.setImageBitmap(bitmapRefTab.getBitmap(imgUrl));
		}
	}

	/**
	 * 加载指定位置的商品图片
	 * @param pos
	 */
	private void loadPicture(int pos) {
		String productCode = advertProducts.get(pos).getPartNumber();
		LogX.d(TAG,"productCode = "+productCode + " position ="+pos);
		DefaultImageListener mImageListener = new DefaultImageListener(mImageParseOverListener);
		DefaultImageRequest mRequest = new DefaultImageRequest(mImageListener,ImageURIBuilder.buildThumbImgURI(productCode));
		// The position is returned as arg[0] to the callbacks.
		mRequest.bindData(pos);
		mRequest.setTag(TAG + " " + pos);
		mRequest.httpGet();
	}

	/**
	 * 图片解析监听器
	 */
	private IImageParseOverListener mImageParseOverListener = new IImageParseOverListener() {

		@Override
		public void parserImageError(int errCode, String errMsg, Object... arg) {
			int postion = (Integer) arg[0];
			// Clearing the flag lets the next redraw of this position try the download again.
			if (postion < advertProducts.size()) {
				advertProducts.get(postion).setSend(false);
			}
		}

		@Override
		public void onParseOver(Bitmap bitmap, Object... arg) {
			if (bitmap != null) {
				int postion = (Integer) arg[0];
				if (postion < advertProducts.size()) {
					// The key is rebuilt from whatever product now sits at that position.
					String url = ImageURIBuilder.buildThumbImgURI(advertProducts.get(postion).getPartNumber());
					bitmapRefTab.setBitmap(url, bitmap);
					advertProducts.get(postion).setSend(false);
					mHandler.sendEmptyMessage(0);
				}
			}
		}
	};
	
	/**
	 * Handler刷新视图
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		};
	};

	
	/**
	 * 设置商品数据
	 */
	public void setAdvertProductList(ArrayList<HomeAdProductInfo> products) {
		// Kept by reference with no refresh; cached thumbnails stay until clearBitmap is called.
		this.advertProducts = products;
	}

	/**
	 * 清空图片缓存
	 */
	public void clearBitmap() {
		// Only the cache is emptied; send flags and the list are left as they are.
		bitmapRefTab.clearTable();
	}

	public class ViewHold {
		public LinearLayout vImageLayout;
		public ImageView vProductImage;
		public TextView vProductName;
		public TextView vPrice;
	}
}
