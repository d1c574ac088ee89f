/*
 * Feeds a vertical gallery with advert image cells, each sized from a 755×525 design size through
 * TextUtil. getView shows a placeholder drawable until a bitmap for the advert's URL is in the
 * soft-reference table. On a cache miss it starts one download per advert, using the advert's send
 * flag as a guard. The parse callback stores the bitmap under that URL and clears the flag. It
 * then posts to the handler, whose notifyDataSetChanged makes getView run again and pick up the
 * cached bitmap; on an error only the flag is cleared, so a later redraw asks again.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.goodsdetail.BitmapSoftRefTab;
import com.mivaro.tv.ebuy.model.HomeAdvertInfo;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.ui.home.VerticalGallery;
import android.util.Log;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;

/**
 * 活动推广Adapter
 */
public class HomeAdvertAdapter extends BaseAdapter {

	private static final String TAG = "HomeAdvertAdapter";
	public static final int NUM_1080 = 1080;
	public static final int NUM_1920 = 1920;
	public static final int NUM_755 = 755;
	public static final int NUM_525 = 525;
	public static final int NUM_708 = 708;
	public static final int NUM_478 = 478;
	/**
	 * Read by getView and by the parse callbacks; getCount treats a null list as empty.
	 */
	private ArrayList<HomeAdvertInfo> advertList = new ArrayList<HomeAdvertInfo>();
	/**
	 * Bitmaps keyed by advert URL, filled by onParseOver and read by getView.
	 */
	private BitmapSoftRefTab bitmapRefTab = new BitmapSoftRefTab();
	/**
	 * Placeholder shown while an advert's bitmap is not cached yet.
	 */
	private Drawable drawable;

	protected LayoutInflater inflater;
	protected Context context;

	public HomeAdvertAdapter(Context context) {
		this.context = context;
		this.drawable = context.getResources().getDrawable(R.drawable.bg_advertising_big);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置活动推广数据
	 * @param advertList
	 */
	public void setAdvertList(ArrayList<HomeAdvertInfo> advertList) {
		// The caller's list is kept by reference, not copied, and no refresh is triggered here.
		this.advertList = advertList;
		Log.e(TAG,"Ad size = "+this.advertList.size());
	}

	@Override
	public int getCount() {
		return advertList == null ? 0 : advertList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HomeAdvertInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdHoldView hold = null;
		// A new cell gets gallery layout params scaled from 755×525 design units, and its holder
		// is stored in the tag so recycled cells skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_ad_item, null);
			convertView.setLayoutParams(new VerticalGallery.LayoutParams(
					TextUtil.getWidthSize(NUM_755),
					TextUtil.getHightSize(NUM_525)));
			hold = new AdHoldView();
			convertView.setTag(hold);
			hold.vAd = (ImageView) convertView
					.findViewById(R.id.home_ad_picture_im);
		} else {
			hold = (AdHoldView) convertView.getTag();
		}
		
		/* 设置广告图片 */
		if (null != advertList) {
			if (position < advertList.size() && advertList.get(position) != null) {
				HomeAdvertInfo ad = advertList.get(position);
				// On a miss the placeholder is shown; the send flag keeps repeated redraws of the
				// same advert from starting duplicate requests while one is in flight.
				if (bitmapRefTab.getBitmap(ad.getAdUrl()) == null) {
					hold.vAd.setImageDrawable(drawable);
					if (!ad.isSend()) {
						loadPicture(position);
						ad.setSend(true);
					}
				} else {
					hold.vAd.setImageBitmap(bitmapRefTab.getBitmap(ad.getAdUrl()));
				}
			}
		}
		return convertView;
	}
	
	/**
	 * 加载指定位置的图片
	 * @param postion
	 */
	private void loadPicture(int postion) {
		DefaultImageListener mImageListener = new DefaultImageListener(mImageParseOverListener);
		LogX.d(TAG, "imagUrl = " + advertList.get(postion).getAdUrl());
		DefaultImageRequest mRequest = new DefaultImageRequest(mImageListener, advertList.get(postion).getAdUrl());
		// The bound position comes back as arg[0] in both callbacks, which is how a result finds
		// its advert.
		mRequest.bindData(postion);
		/** 为每个请求设置tag*/
		mRequest.setTag(TAG+postion);
		mRequest.httpGet();
	}
	
	class AdHoldView {
		public ImageView vAd;
	}

	/**
	 * 图片解析回调 
	 */
	private IImageParseOverListener mImageParseOverListener = new IImageParseOverListener() {
		@Override
		public void parserImageError(int errCode, String errMsg, Object... arg) {
			// The bounds check guards against a list that setAdvertList replaced with a shorter
			// one while the request was running.
			int postion = (Integer) arg[0];
			Log.e(TAG, "Bitmap Error position = " + postion + "  ErrorCode =" + errCode + "   why=" + errMsg);
			if (postion < advertList.size()) {
				advertList.get(postion).setSend(false);
			}
		}
		@Override
		public void onParseOver(Bitmap bitmap, Object... arg) {
			if (bitmap != null) {
				int postion = (Integer) arg[0];
				Log.e(TAG, "Bitmap position = " + postion);
				if (postion < advertList.size()) {
					bitmapRefTab.setBitmap(advertList.get(postion).getAdUrl(), bitmap);
					advertList.get(postion).setSend(false);
					// The refresh goes through the handler so notifyDataSetChanged runs on the
					// thread that built the adapter, not the one delivering the bitmap.
					mHandler.sendEmptyMessage(0);
				}
			}
		}
	};
	
	/**
	 * handler 刷新视图
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		};
	};

}
