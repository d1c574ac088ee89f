/*
 * Shows up to ten goods from one sub-search result in a grid, each with name, price text and
 * thumbnail. setItem wraps the JSON maps in ItemHolders, and getView draws them and starts an
 * image request for each position without a bitmap. The image callbacks store the bitmap or clear
 * the in-flight flag, then post MSG_UPDATE_UI to the Handler so the screen redraws. syncLock
 * guards the list between the UI thread and those callbacks. Once destory sets the list to null,
 * isDead turns every later callback into a no-op.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.ui.component.ComRequestListAdapter;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索界面GridView展示Adapter
 */
public class SubSearchGoodsAdapter extends BaseAdapter implements
		IImageParseOverListener {
	private List<ComRequestListAdapter.ItemHolder> subSearchGoodsList;
	private LayoutInflater mInflater;
	private Handler myHandler;
	private DefaultImageListener mImageListener;
	private final Object syncLock = new Object();

	/**
	 * Image URLs of 7 characters or fewer are never requested.
	 */
	private static final int MIN_IMG_URL_CHARACTERS = 7;
	private static final int MSG_UPDATE_UI = 0x0110;

	public SubSearchGoodsAdapter(Handler handler, LayoutInflater mInflater) {
		myHandler = handler;
		this.mInflater = mInflater;
		subSearchGoodsList = new ArrayList<ComRequestListAdapter.ItemHolder>();
		mImageListener = new DefaultImageListener(this, 1);
	}

	@Override
	public int getCount() {
		return subSearchGoodsList != null && subSearchGoodsList.size() != 0 ? subSearchGoodsList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed and an empty View is returned in place of the
		// row, so the grid keeps drawing.
		synchronized (syncLock) {
			try {
				StringBuffer imageUrl = new StringBuffer();
				String price = getStringInContentList(position, "price");
				String goodsname = getStringInContentList(position, "catentdesc");
				if (price != null && !price.equals("0") && !price.equals("")) {
					price = "￥" + SuningFunctionUtils.formatePrice(price);
				} else {
					price = "售罄";
				}
				ViewHolder holder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.mygradviewitem, null);
					holder = new ViewHolder();
					holder.title = (TextView) convertView.findViewById(R.id.goodsname);
					holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
					holder.price = (TextView) convertView.findViewById(R.id.goodsprice);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(TextUtil.formateTextSize("305",
                            "WIDTH"), TextUtil.formateTextSize("431", "HEIGHT"));
                    convertView.setLayoutParams(params);
                    convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.title.setTextSize(TextUtil.formateTextSize("30"));
				holder.price.setTextSize(TextUtil.formateTextSize("40"));
				holder.icon.setPadding(TextUtil.formateTextSize("4", "WIDTH"),
						TextUtil.formateTextSize("4", "HEIGHT"), TextUtil.formateTextSize("4", "WIDTH"),
						TextUtil.formateTextSize("4", "HEIGHT"));
				holder.title.setText(goodsname);
				holder.price.setText(price);

				// With no stored bitmap, the placeholder is shown and a request is started.
				// checkImageRequest's isRequestingImg check means repeated redraws during a load
				// send only one request.
				Bitmap bm = getBitmap(position);
				if (bm == null) {
					String partNumber = getStringInContentList(position, "partnumber");
					imageUrl.append(ImageURIBuilder.buildThumbImgURI(partNumber));
					holder.icon.setImageResource(R.drawable.product_loading);
					if (imageUrl.length() > MIN_IMG_URL_CHARACTERS) {
						checkImageRequest(position, imageUrl.toString());
					}
				} else {
					holder.icon.setImageBitmap(bm);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new View(mInflater.getContext());
			}
		}
		return convertView;
	}

	/**
	 * 获取某位置上缓存的图片
	 * 
	 * @param position
	 * @return
	 */
	public Bitmap getBitmap(int position) {
		synchronized (syncLock) {
			return subSearchGoodsList.get(position).bitmap;
		}
	}

	/**
	 * 传递给本类的数据，用ComRequestListAdapter的ItemHolder进行存储，最多取前10条
	 */
	public void setItem(List<Map<String, DefaultJSONParser.JSONDataHolder>> subSearchGoodsList) {
		ComRequestListAdapter.ItemHolder mItemHolder = null;
		// Appends at most the first 10 entries, and each call adds to what earlier calls stored.
		// Each holder's index restarts from 0 on every call.
		for (int i = 0; i < subSearchGoodsList.size()&&i<10; i++) {
			mItemHolder = new ComRequestListAdapter.ItemHolder(subSearchGoodsList.get(i), i);
			this.subSearchGoodsList.add(mItemHolder);
		}
	}

	private void checkImageRequest(Integer pos, String imgUrl) {
		synchronized (syncLock) {
			ComRequestListAdapter.ItemHolder ih = subSearchGoodsList.get(pos);
			if (ih != null && ih.bitmap == null && !ih.isRequestingImg && imgUrl != null
					&& imgUrl.length() > MIN_IMG_URL_CHARACTERS) {
				ih.isRequestingImg = true;
				ih.mImgUrl = imgUrl;
				DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, imgUrl);
				// The position bound here comes back as params[0] in onParseOver and
				// parserImageError.
				imgRequest.bindData(pos.intValue());
				imgRequest.httpGet();
			}
		}
	}

	/**
	 * 获取content数组特定位置某key值内容
	 * 
	 * @param position
	 * @param key
	 * @return
	 */
	public String getStringInContentList(int position, String key) {
		synchronized (syncLock) {
			String val = null;
			// An out-of-range position, or a key absent from the item map (the
			// NullPointerException caught below), both yield null.
			if (position >= 0 && position < subSearchGoodsList.size()) {
				try {
					val = subSearchGoodsList.get(position).jsonPacel.get(key).getString();
				} catch (NullPointerException e) {
					LogX.je(this, e);
					val = null;
				}
			} else {
				val = null;
			}
			return val;
		}
	}

	@Override
	public void onParseOver(Bitmap bitmap, Object... params) {
		// The check size >= position + 1 drops results for positions no longer in the list. The
		// Handler message asks the screen to redraw with the new bitmap.
		if (!isDead()) {
			synchronized (syncLock) {
				int position = (Integer) params[0];
				if (subSearchGoodsList.size() >= position + 1) {
					ComRequestListAdapter.ItemHolder ih = subSearchGoodsList.get(position);
					ih.bitmap = bitmap;
					ih.isRequestingImg = false;
					myHandler.sendEmptyMessage(MSG_UPDATE_UI);
				}
			}
		}
	}

	@Override
	public void parserImageError(int errorCode, String why, Object... params) {
		if (!isDead()) {
			synchronized (syncLock) {
				int position = (Integer) params[0];
				if (subSearchGoodsList != null && subSearchGoodsList.size() >= position + 1) {
					ComRequestListAdapter.ItemHolder ih = subSearchGoodsList.get(position);
					ih.isRequestingImg = false;
				}
			}
		}
	}

	class ViewHolder {
		public TextView title;
		public TextView price;
		public ImageView icon;
	}

	/**
	 * 清理图片缓存
	 */
	public void clearImage() {
		int size = subSearchGoodsList.size();
		for (int i = 0; i < size; i++) {
			if (subSearchGoodsList.get(i).bitmap != null
					&& !subSearchGoodsList.get(i).bitmap.isRecycled()) {
				subSearchGoodsList.get(i).bitmap.recycle();
				subSearchGoodsList.get(i).bitmap = null;
			}
		}
		System.gc();
	}

	/**
	 * 销毁subSearchGoodsList数据同时清理缓存图片
	 */
	public void destory() {
		synchronized (syncLock) {
			if (subSearchGoodsList != null) {
				clearImage();
				subSearchGoodsList.clear();
			}
			subSearchGoodsList = null;
		}
	}

	private boolean isDead() {
		synchronized (syncLock) {
			return subSearchGoodsList == null;
		}
	}
}
