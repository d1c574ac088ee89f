/*
 * Loads the quick-buy list into a caller-supplied product list, capped at QUICK_BUY_NUM items, and
 * loads product images lazily. onParseOver(Map) appends each product together with an empty bitmap
 * slot, so both lists share positions, then sends what 1 with arg1 200 and arg2 the count. An
 * empty list or a parse error sends what 2. getBitmap returns a loading image and starts a
 * download whenever a slot is still empty. When an image arrives, onParseOver(Bitmap) stores it at
 * the bound position and sends what 1 again so the view can redraw.
 */
package com.mivaro.tv.ebuy.logical.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.QuickProduct;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.net.request.json.home.QuickbuyViewRequest;
import com.mivaro.tv.ebuy.utils.ObjectReference;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.threadpool.TunneledThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickBuyProcessor implements TunneledThread.TunneledThreadObserver,
		IJSONParseOverListener, IImageParseOverListener {

	private Handler mHander;
	private Context mContext;
	private QuickbuyViewRequest mQucikRequest;
	private QuickProduct mQuickProduct;
	/**
	 * Owned by the caller; products are appended here and never cleared.
	 */
	private List<QuickProduct> mquickList;
	private DefaultJSONListener mJSONListener = new DefaultJSONListener(this);
	private DefaultImageListener mImageListener = new DefaultImageListener(this);
	// 秒杀数量
	public static final int QUICK_BUY_NUM = 20;
	/**
	 * Sent as arg1 on a successful list; an image arrival sends what 1 with arg1 0, which lets
	 * receivers tell the two apart.
	 */
	private final int num200 = 200;
	// 图片临时容器
	private List<ObjectReference<Bitmap>> mBitmapList = new ArrayList<ObjectReference<Bitmap>>();
	/**
	 * Decoded once in the constructor and returned for any position whose image is not loaded yet.
	 */
	private Bitmap mLoadingBitmap;
	/**
	 * Holds only the reference created in the latest loop pass.
	 */
	private ObjectReference<Bitmap> defaultBitmap;

	public QuickBuyProcessor(Handler mhandler, List<QuickProduct> mQuickList,
			Context context) {
		mquickList = mQuickList;
		mHander = mhandler;
		mContext = context;
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.product_loading);
	}

	public void postQucikInfor() {
		mQucikRequest = new QuickbuyViewRequest(mJSONListener);
		mQucikRequest.httpPost();
	}

	@Override
	public void onParseOver(Map<String, JSONDataHolder> BQMap) {
		List<Map<String, JSONDataHolder>> iQuickList = BQMap.get("quickBuy")
				.getList();

		int num = iQuickList.size();
		Message msg = new Message();
		msg.what = 1;
		LogX.d("QuickBuyProcessor", "1   onParseOver num=" + num);

		// 求出显示数据个数
		if (num > QUICK_BUY_NUM) {
			num = QUICK_BUY_NUM;
		} else {
			num = iQuickList.size();
		}

		msg.arg1 = num200;
		msg.arg2 = num;
		if (num != 0) {
			LogX.d("QuickBuyProcessor", "2  onParseOver num=" + num);
			for (int i = 0; i < num; i++) {
				mQuickProduct = new QuickProduct();
				mQuickProduct.productCode = iQuickList.get(i).get("partnumber")
						.getString();// 商品条码
				mQuickProduct.productId = iQuickList.get(i).get("catentry_id")
						.getString();// 商品Id
				mQuickProduct.groupId = iQuickList.get(i).get("xgrppu_id")
						.getString(); // 专柜组Id
				mQuickProduct.startTime = iQuickList.get(i).get("starttime")
						.getString(); // 秒杀活动开始时间
				mQuickProduct.endTime = iQuickList.get(i).get("endtime")
						.getString();
				mQuickProduct.curTime = iQuickList.get(i).get("currenttime")
						.getString();// 系统时间
				mQuickProduct.price = iQuickList.get(i).get("price").getString();
				mQuickProduct.limitCount = iQuickList.get(i).get("limit_count")
						.getString();
				mQuickProduct.leftCount = iQuickList.get(i).get("subCount")
						.getString();
				mQuickProduct.quickName = iQuickList.get(i).get("catenname")
						.getString(); // 商品名字
				mQuickProduct.productDes = iQuickList.get(i)
						.get("catentry_desc").getString();// 商品描述
				mQuickProduct.ebuyPrice = iQuickList.get(i).get("netPrice")
						.getString();
				mQuickProduct.rushPurActScope = iQuickList.get(i)
						.get("rushPurActScope").getString();// 秒杀活动范围
				// A bitmap slot is added for every product, so positions in mBitmapList match
				// positions in mquickList. Only products with a non-empty partnumber get an image
				// URI.
				if (iQuickList.get(i).get("partnumber") != null) {
					if (!iQuickList.get(i).get("partnumber").getString()
							.equals("")) {
						// 给图片集赋值
						String imaguri = ImageURIBuilder
								.buildThumbImgURI(iQuickList.get(i)
										.get("partnumber").getString());
						mQuickProduct.imgQuickUri = imaguri;
					}
				}
				defaultBitmap = new ObjectReference<Bitmap>();
				mBitmapList.add(defaultBitmap);
				mquickList.add(mQuickProduct);
			}
			// Sent once, after every product and its slot have been appended.
			mHander.sendMessage(msg);
		} else {
			// The empty case still carries arg1 200 and arg2 0 from above.
			msg.what = 2;
			mHander.sendMessage(msg);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		LogX.d(this, "errorCode = " + errorCode + "\nwhy = " + why);
		Message msg = new Message();
		msg.what = 2;
		// On error arg1 holds the error code rather than 200.
		msg.arg1 = errorCode;
		mHander.sendMessage(msg);

	}

	private void loadImage(int location) {
		String imaguri = mquickList.get(location).imgQuickUri;
		DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener,
				imaguri);
		// Binds the position so the reply can be stored back into the matching slot.
		imgRequest.bindData(location);
		imgRequest.httpGet();

	}

	@Override
	public void onThreadDead(long lifeTime) {

	}

	@Override
	public void onParseOver(Bitmap bitmap, Object... bindObj) {
		try {
			// The bound position picks the slot; if it is out of range the stack trace is printed
			// and the bitmap is dropped.
			int index = (Integer) bindObj[0];
			mBitmapList.get(index).setReferent(bitmap);
			mHander.sendEmptyMessage(1);
			Log.v("QuickBuyProcessor", "onParseOver  bitmap=" + bitmap);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void parserImageError(int errorCode, String why, Object... bindObj) {
	}

	/**
	 * Position must be valid in both lists. Each call made while the slot is still empty and a URI
	 * exists starts another download. Products without a URI always get the loading image.
	 */
	public Bitmap getBitmap(int position) {
		Bitmap bitmap;
		if (mBitmapList.get(position).getReferent() == null) {
			if (mquickList.get(position).imgQuickUri != null) {
				loadImage(position);
			}
			bitmap = mLoadingBitmap;
		} else {
			bitmap = mBitmapList.get(position).getReferent();
		}
		return bitmap;
	}
}
