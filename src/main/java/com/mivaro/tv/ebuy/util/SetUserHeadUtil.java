/*
 * Shows the signed-in user's avatar in an ImageView as a circle. A local placeholder is drawn and
 * cropped at once, then a background task looks up the user's head-picture record through the
 * application's API, builds its URL, downloads the bitmap and crops it again on the UI thread.
 * PhotoTask resolves the customer number from login or persisted data, while DowanPhotoTask is
 * handed one. round relies on the view already holding a BitmapDrawable, and roundCorners does the
 * square crop and circular mask.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.model.HeadPortrait;
import com.mivaro.tv.ebuy.model.LoginResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置用户默认头像和下载用户头像
 * 
 */
public class SetUserHeadUtil {

	public static final String TAG = "SetUserHeadUtil";

	/**
	 * 描述：设置默认头像.
	 * 
	 * @param context
	 *            the context
	 * @param photoView
	 *            the photo view
	 * @param isTop
	 *            the is top
	 */
	public static void setUserHeadView(Context context, ImageView photoView,
			boolean isTop) {
		LoginResult lr;
		lr = SuningTVEBuyApplication.instance().getLoginResult();
		boolean isLogin = SuningTVEBuyApplication.instance().isLoginState();
		// Only a signed-in state triggers rounding and a download; otherwise the else branch sets
		// the placeholder resource directly, unrounded.
		if (isLogin) {
			// A missing login result is replaced by an empty one so getSex can be called without a
			// null check.
			if (lr == null) {
				lr = new LoginResult();
			}
			String sex = lr.getSex();
			// An empty or unknown sex falls back to "D" so that photoMap.get never returns null,
			// which would fail when unboxed to a resource id. All three keys map to the same drawable.
			if (TextUtils.isEmpty(sex)) {
				sex = "D";
			}
			Map<String, Integer> photoMap = new HashMap<String, Integer>(3);
			photoMap.put("F", R.drawable.bg_home_unlogin);
			photoMap.put("M", R.drawable.bg_home_unlogin);
			photoMap.put("D", R.drawable.bg_home_unlogin);
			if (!photoMap.containsKey(sex)) {
				sex = "D";
			}
			// The placeholder goes in through setImageBitmap so the view holds a BitmapDrawable,
			// which round then casts and crops before the download starts.
			photoView.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), photoMap.get(sex)));
			round(photoView, isTop);
			PhotoTask ptask = new PhotoTask(photoView, isTop);
			ptask.execute();
		} else {
			photoView.setImageResource(R.drawable.bg_home_unlogin);
		}
	}

	/**
	 * 下载异步任务
	 * 
	 * 
	 */
	public static class PhotoTask extends AsyncTask<Void, Void, Bitmap> {

		/**
		 * View that onPostExecute fills; isTop is passed through to round.
		 */
		private ImageView img;

		private boolean isTop;

		public PhotoTask(ImageView im, boolean isTop) {
			this.img = im;
			this.isTop = isTop;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			Bitmap bitmap = null;
			// The persisted customer number is only a fallback: whenever a login result exists its
			// number wins, even if that number is null or empty, in which case the task returns
			// null.
			String custNum = PersistentData.getPersistentData().getCustNum();
			// 获取登录信息
			LoginResult loginResult = SuningTVEBuyApplication.instance()
					.getLoginResult();
			if (loginResult != null) {
				custNum = loginResult.getCustNum();
			}
			if (custNum == null || "".equals(custNum)) {
				return bitmap;
			}
			try {
				// 发送请求获取头像信息
				HeadPortrait headPortrait = SuningTVEBuyApplication.instance()
						.getApi().getHeadPortrait(custNum);
				if (headPortrait != null) {
					String code = headPortrait.getCode();
					// Only a response code of exactly "0" proceeds; any other code, a null code,
					// or an empty record list ends with a null bitmap.
					if (code != null && "0".equals(code)) {
						List<HeadPortrait.CustSocietyInfoStructList> custSocietyInfoStructLists = headPortrait
								.getCustSocietyInfoStructList();
						if (custSocietyInfoStructLists == null
								|| custSocietyInfoStructLists.size() == 0) {
							return bitmap;
						} else {
							String sysHeadPicFlag = "";
							String sysHeadPicNum = "";
							// Takes the first record whose customer number matches; if none
							// matches, sysHeadPicNum stays empty and the next check returns null.
							for (HeadPortrait.CustSocietyInfoStructList custSocietyInfoStructList : custSocietyInfoStructLists) {
								if (custNum.equals(custSocietyInfoStructList
										.getCustNum())) {
									sysHeadPicFlag = custSocietyInfoStructList
											.getSysHeadPicFlag();
									sysHeadPicNum = custSocietyInfoStructList
											.getSysHeadPicNum();
									break;
								}
							}
							if (sysHeadPicNum == null || "".equals(sysHeadPicNum)) {
								return bitmap;
							} else {
								String photoUrl = ImageURIBuilder
										.buildHeadPicURI(sysHeadPicFlag,
												sysHeadPicNum, custNum);
								if (photoUrl == null || "".equals(photoUrl)) {
									return bitmap;
								}
								LogUtil.e("photoUrl>>>>>>>>>>>>>>>>>>>>>>>>>>.>"
										+ photoUrl);
								// 下载头像
								bitmap = CommonUtils.downloadBitmap(photoUrl);
								return bitmap;
							}
						}
					} else {
						return bitmap;
					}
				} else {
					return bitmap;
				}
			} catch (Exception e) {
				// Any exception from the API call, URL building or download is only printed, and
				// the task reports null.
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// onPostExecute runs on the UI thread; the downloaded bitmap is uncropped, so it is
			// rounded again after being set, and a null result leaves the rounded placeholder in
			// place.
			if (bitmap != null) {
				img.setImageBitmap(bitmap);
				round(img, isTop);
			}
		}

	}

	/**
	 * 下载异步任务
	 * 
	 * 
	 */
	public static class DowanPhotoTask extends
			AsyncTask<Void, Void, Bitmap> {

		private ImageView imageView;

		private String cusNum;

		public DowanPhotoTask(ImageView imageView, String cusNum) {
			this.cusNum = cusNum;
			this.imageView = imageView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			Bitmap bitmap = null;
			// Same lookup as PhotoTask but for the given cusNum; a null cusNum that reaches the
			// matching loop throws inside the try and yields null.
			try {
				// 发送请求获取头像信息
				HeadPortrait headPortrait = SuningTVEBuyApplication.instance()
						.getApi().getHeadPortrait(cusNum);
				if (headPortrait != null) {

					String code = headPortrait.getCode();
					if (code != null && "0".equals(code)) {
						List<HeadPortrait.CustSocietyInfoStructList> custSocietyInfoStructLists = headPortrait
								.getCustSocietyInfoStructList();
						if (custSocietyInfoStructLists == null
								|| custSocietyInfoStructLists.size() == 0) {
							return bitmap;
						} else {
							String sysHeadPicFlag = "";
							String sysHeadPicNum = "";
							for (HeadPortrait.CustSocietyInfoStructList custSocietyInfoStructList : custSocietyInfoStructLists) {
								if (cusNum.equals(custSocietyInfoStructList
										.getCustNum())) {
									sysHeadPicFlag = custSocietyInfoStructList
											.getSysHeadPicFlag();
									sysHeadPicNum = custSocietyInfoStructList
											.getSysHeadPicNum();
									break;
								}
							}
							if (sysHeadPicNum == null || "".equals(sysHeadPicNum)) {
								return bitmap;
							} else {
								String photoUrl = ImageURIBuilder
										.buildHeadPicURI(sysHeadPicFlag,
												sysHeadPicNum, cusNum);
								if (photoUrl == null || "".equals(photoUrl)) {
									return bitmap;
								}
								// 下载头像
								bitmap = CommonUtils.downloadBitmap(photoUrl);
								return bitmap;
							}
						}
					} else {
						return bitmap;
					}
				} else {
					return bitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				round(imageView, true);
			}
		}

	}

	/**
	 * 描述：图片转型为圆形或者圆角.
	 * 
	 * @param iv
	 *            the iv
	 * @param isTop
	 *            the is top
	 */
	private static void round(ImageView iv, boolean isTop) {
		if (iv != null) {
			Bitmap bt = null;
			int px = iv.getLayoutParams().width;
			// The cast below needs a BitmapDrawable; a view whose drawable is null is set to a
			// null bitmap instead.
			if (iv.getDrawable() != null) {
				Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
				bt = roundCorners(bitmap, px, isTop);
			}
			iv.setImageBitmap(bt);
		}
	}

	/**
	 * Returns a new square ARGB_8888 bitmap with transparent corners, leaving the input untouched;
	 * a null input returns null.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, float px, boolean isTop) {
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float roundPx = 0;
		float left = 0, top = 0, right = 0, bottom = 0, dst_left = 0, dst_top = 0, dst_right = 0, dst_bottom = 0;
		// Keeps a centered square whose side is the shorter dimension. A 200x100 bitmap gives clip
		// 50, source rectangle 50,0 to 150,100, a 100x100 output and roundPx 50; a portrait bitmap
		// keeps its top w rows.
		if (w <= h) {
			roundPx = w / 2;
			left = 0;
			top = 0;
			right = w;
			bottom = w;
			h = w;

			dst_left = 0;
			dst_top = 0;
			dst_right = w;
			dst_bottom = w;
		} else {
			roundPx = h / 2;
			// Integer division: for 201x100, clip is 50 and the source is 101 wide, so it is
			// scaled slightly into the 100-pixel destination.
			float clip = (w - h) / 2;
			left = clip;
			right = w - clip;
			top = 0;
			bottom = h;
			w = h;

			dst_left = 0;
			dst_top = 0;
			dst_right = h;
			dst_bottom = h;
		}
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 以较短边为边长创建正方形位图
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		// Clears the new bitmap to transparent so the area outside the rounded rectangle stays
		// clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// With SRC_IN the bitmap is drawn only where the rounded rectangle already has alpha, so
		// its corners are cut away; the paint color only serves as that mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
