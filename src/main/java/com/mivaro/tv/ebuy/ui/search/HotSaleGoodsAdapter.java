/*
 * Shows products in a grid, each with a name, a price and a thumbnail that loads in the
 * background. getView draws the text and uses a bitmap cached under the product code if there is
 * one; otherwise it shows a placeholder and checkImageRequest starts one request per position. The
 * image callbacks store the bitmap in the cache and post MSG_UPDATE_UI, so the grid redraws and
 * getView then finds the bitmap. mData, requestingImgFlag and mBitmapRefTab are shared under
 * syncLock, and after destory, isDead makes the callbacks do nothing.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.goodsdetail.BitmapSoftRefTab;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: HotSaleGoodsAdapter
 * @Description: 热销GridView
 */

public class HotSaleGoodsAdapter extends BaseAdapter implements
		IImageParseOverListener {
	/**
	 * Each map is read by the keys productName, productPrice and productCode; the list is the
	 * caller's own, and destory clears it.
	 */
	private List<Map<String, DefaultJSONParser.JSONDataHolder>> mData;
	private Context mContext;
	private BitmapSoftRefTab mBitmapRefTab;
	private DefaultImageListener mImageListener;
	/**
	 * Holds one RequestImg per data position, so a position never has two image requests in flight
	 * at once.
	 */
	private List<RequestImg> requestingImgFlag;
	private static final int MIN_IMG_URL_CHARACTERS = 7;
	private final Object syncLock = new Object();
	private static final int MSG_UPDATE_UI = 0x110;
	/**
	 * The Handler is bound to the looper of the thread that builds the adapter, so
	 * notifyDataSetChanged runs there and not on the thread that delivers the image callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_UI:
				notifyDataSetChanged();
				break;
			}
		};
	};

	public HotSaleGoodsAdapter(Context context,
			List<Map<String, DefaultJSONParser.JSONDataHolder>> data) {
		mContext = context;
		mData = data;
		mBitmapRefTab = new BitmapSoftRefTab();
		mImageListener = new DefaultImageListener(
				(IImageParseOverListener) this, 1);
		requestingImgFlag = new ArrayList<RequestImg>();
		// The data passed in must not be null, and a flag is created for each item so that
		// position indexes match.
		for (int i = 0; i < data.size(); i++) {
			RequestImg mRequestImg = new RequestImg();
			mRequestImg.isRequestingImg = false;
			requestingImgFlag.add(mRequestImg);
		}
	}

	public final void setData(
			List<Map<String, DefaultJSONParser.JSONDataHolder>> data) {
		synchronized (syncLock) {
			mData = data;
			// New flag objects replace the old ones rather than being reset, so a callback that
			// still carries an old object as params[1] fails the identity check in onParseOver.
			requestingImgFlag.clear();
			for (int i = 0; i < data.size(); i++) {
				RequestImg mRequestImg = new RequestImg();
				mRequestImg.isRequestingImg = false;
				requestingImgFlag.add(mRequestImg);
			}
		}
	}

	@Override
	public final int getCount() {
		return mData.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Returns the position number, not the product map.
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (LinearLayout.inflate(mContext,
					R.layout.mygradviewitem, null));
			holder.hotKeyWord = (TextView) convertView
					.findViewById(R.id.goodsname);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.price = (TextView) convertView.findViewById(R.id.goodsprice);

			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil
					.formateTextSize("305", "WIDTH"), TextUtil
					.formateTextSize("431", "HEIGHT")));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.hotKeyWord.setTextSize(TextUtil.formateTextSize("30"));
		holder.price.setTextSize(TextUtil.formateTextSize("40"));

		holder.hotKeyWord.setText(mData.get(position).get("productName")
				.getString());
		String price = mData.get(position).get("productPrice").getString();
		// A null, empty or "0" price shows the sold-out string; a price such as "199" is formatted
		// and shown with a ￥ prefix.
		if (price != null && !price.equals("0") && !price.equals("")) {
			holder.price.setText("￥"
					+ SuningFunctionUtils.formatePrice(price));
		} else {
			holder.price.setText(mContext.getResources().getString(
					R.string.product_sale_out));
		}
		String mImageUrl = ImageURIBuilder.buildThumbImgURI(mData.get(position)
				.get("productCode").getString());
		if (mImageUrl == null) {
			holder.icon.setImageResource(R.drawable.product_loading);
		} else {
			// The cache is keyed by productCode rather than by URL, so the same product shares one
			// bitmap across positions.
			Bitmap mBitmap = mBitmapRefTab.getBitmap(mData.get(position)
					.get("productCode").getString());
			if (mBitmap != null) {
				holder.icon.setImageBitmap(mBitmap);
			} else {
				holder.icon.setImageResource(R.drawable.product_loading);
				// The placeholder stays until the callback caches the bitmap and triggers a
				// redraw.
				checkImageRequest(position, mImageUrl);
			}
		}
		holder.icon.setPadding(
				TextUtil.formateTextSize("4", "WIDTH"),
				TextUtil.formateTextSize("4", "HEIGHT"),
				TextUtil.formateTextSize("4", "WIDTH"),
				TextUtil.formateTextSize("4", "HEIGHT"));
		return convertView;
	}

	private void checkImageRequest(final int pos, final String imgUrl) {
		synchronized (syncLock) {
			// A request starts only if none is pending for this position and the URL is longer
			// than 7 characters, so a 7-character URL is never fetched; pos must be within the
			// flag list.
			if (requestingImgFlag != null
					&& !requestingImgFlag.get(pos).isRequestingImg
					&& imgUrl != null
					&& imgUrl.length() > MIN_IMG_URL_CHARACTERS) {
				// The flag is set before the request starts, so repeated getView calls while
				// scrolling do not send a second request.
				requestingImgFlag.get(pos).isRequestingImg = true;
				DefaultImageRequest mImageRequest = new DefaultImageRequest(
						mImageListener, imgUrl);
				// The position and its flag are bound to the request and come back as params[0]
				// and params[1] in the callbacks.
				mImageRequest.bindData(pos, requestingImgFlag.get(pos));
				mImageRequest.httpGet();
			}
		}
	}

	@Override
	public void onParseOver(final Bitmap bitmap, final Object... params) {
		// After destory, mData is null and a late bitmap is dropped.
		if (!isDead()) {
			synchronized (syncLock) {
				int position = (Integer) params[0];
				// This size check drops results for positions that no longer exist after setData
				// shrinks the list, and the flag check those requested for the list setData replaced.
				if (mData != null && mBitmapRefTab != null
						&& requestingImgFlag.size() >= (position + 1)
						&& requestingImgFlag.get(position) == params[1]) {
					requestingImgFlag.get(position).isRequestingImg = false;
					mBitmapRefTab.setBitmap(mData.get(position)
							.get("productCode").getString(), bitmap);
					// The redraw is posted as a message instead of being called here, so it runs
					// on the handler's thread.
					mHandler.sendEmptyMessage(MSG_UPDATE_UI);
				}
			}
		}
	}

	@Override
	public void parserImageError(final int errorCode, final String why,
			final Object... params) {
		if (!isDead()) {
			synchronized (syncLock) {
				int position = (Integer) params[0];
				// On an error only the flag is cleared, so a later getView for this position can
				// request the image again.
				if (requestingImgFlag != null
						&& requestingImgFlag.size() >= (position + 1)) {
					requestingImgFlag.get(position).isRequestingImg = false;
				}
			}
		}
	}

	public static class ViewHolder {
		private TextView hotKeyWord;
		private ImageView icon;
		private TextView price;
	}

	class RequestImg {
		/**
		 * This is a separate object per position, so its reference identity can tell requests made
		 * for the current data from requests made for data that has been replaced.
		 */
		Boolean isRequestingImg;
	}

	private boolean isDead() {
		synchronized (syncLock) {
			return mData == null;
		}
	}

	/**
	 * Clears the data and the bitmap cache under the lock, so any callback that arrives later
	 * finds isDead true and stops.
	 */
	public void destory() {
		synchronized (syncLock) {
			if (mData != null) {
				if (mData.size() > 0) {
					mData.clear();
					mData = null;
				}
			}
			if (mBitmapRefTab != null) {
				mBitmapRefTab.clearTable();
				mBitmapRefTab = null;
			}
		}
	}

}
