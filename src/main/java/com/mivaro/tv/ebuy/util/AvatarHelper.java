/*
 * Shows user avatars in ImageViews. A placeholder is shown and cropped to a circle at once. A
 * background AsyncTask then looks up the head-portrait record for a customer number, builds an
 * image URL from the matching entry and downloads it. On the UI thread the downloaded bitmap
 * replaces the placeholder and is rounded through the same roundImage and toRoundBitmap path.
 * Every lookup or download failure ends in a null bitmap, which leaves the image view unchanged.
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
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.HeadPortrait;
import com.mivaro.tv.ebuy.model.LoginResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头像工具类
 *
 */
public class AvatarHelper {

	/**
	 * 根据传入的bitmap 截取中间的正方形区域，生成圆形图片
	 *
	 * @return 返回圆形图片
	 */
	public static Bitmap toRoundBitmap(final Bitmap bitmap, float pixels, boolean isFilet) {
		// A null source yields null, so a caller with no bitmap gets a null image rather than an
		// exception.
		if (bitmap == null) {
			return null;
		}
		Bitmap output = null;
		Rect src = null;
		float roundSize;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The output is a square whose side is the shorter dimension. For a portrait or square
		// image the kept square is the top one, not the centre, because top stays 0.
		if (width <= height) {
			roundSize = width / 2;
			left = 0;
			top = 0;
			right = width;
			bottom = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundSize = height / 2;
			// A landscape image is trimmed evenly on both sides. A 300x200 bitmap gives clip 50, a
			// source rect of (50,0,250,200), a 200x200 output and a corner radius of 100, so the
			// rounded rectangle becomes a full circle.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = height;
		}

		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		int color = 0xff424242;
		final Paint paint = new Paint();
		src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		// Clearing to fully transparent first keeps every pixel outside the shape transparent in
		// the result.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The rounded rect only acts as a mask: its grey colour never shows, and only its opaque
		// alpha matters to the next step.
		canvas.drawRoundRect(rectF, roundSize, roundSize, paint);

		// SRC_IN keeps source pixels only where the mask was drawn, so the bitmap must be drawn
		// after the mask, not before it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 显示默认头像，并通过 {@link UserAvatarLoadTask} 加载当前用户头像
	 */
	public static void loadAvatar(final Context context, final ImageView user_head_img, boolean isFilet) {
		// Logged-in users get a rounded placeholder plus an async download. Otherwise the
		// unrounded placeholder resource is set and no task starts.
		LoginResult loginResult = SuningTVEBuyApplication.getInstance().getLoginResult();
		boolean isLogin = SuningTVEBuyApplication.getInstance().isLoggedIn();
		if (isLogin) {
			// A missing login result is replaced by an empty one so that getSex() can be called.
			// An empty or unknown sex falls back to key "D", so drawableMap.get never returns null
			// here.
			if (null == loginResult)
				loginResult = new LoginResult();

			String sex = loginResult.getSex();

			if (TextUtils.isEmpty(sex))
				sex = "D";
			Map<String, Integer> drawableMap = new HashMap(3);
			drawableMap.put("F", R.drawable.bg_home_unlogin);
			drawableMap.put("M", R.drawable.bg_home_unlogin);
			drawableMap.put("D", R.drawable.bg_home_unlogin);

			if (!drawableMap.containsKey(sex))
				sex = "D";
			// The placeholder is decoded to a bitmap rather than set as a resource, so that
			// roundImage can read it back as a BitmapDrawable.
			user_head_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), drawableMap.get(sex)));
			roundImage(user_head_img, isFilet);
			// The task starts only after the placeholder is set, so a null download result leaves
			// the rounded placeholder in place.
			new UserAvatarLoadTask(user_head_img, isFilet).execute();
		} else {
			user_head_img.setImageResource(R.drawable.bg_home_unlogin);
		}
	}

	/**
	 * 头像圆形处理
	 */
	private static void roundImage(ImageView image, boolean isFilet) {
		if (image == null)
			return;

		// Layout params must already be set on the view, otherwise reading width throws. That
		// width is passed as toRoundBitmap's pixels argument.
		int roudCorner = image.getLayoutParams().width;
		// The current drawable is cast to BitmapDrawable, so this works only for images set as
		// bitmaps. A view with no drawable ends up with a null image.
		image.setImageBitmap(null != image.getDrawable() ? toRoundBitmap(((BitmapDrawable) image.getDrawable()).getBitmap(), roudCorner, isFilet) : null);
	}

	/****************************************************
	 *
	 * 按会员编号异步加载头像
	 *
	 ******************************************************/
	public static class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {

		private ImageView imageView;
		private String custNum;

		public AvatarLoadTask(ImageView imageView, String custNum) {
			super();
			this.custNum = custNum;
			this.imageView = imageView;
		}

		/**
		 * Runs on the background thread. The record must exist and carry code "0". The entry whose
		 * customer number equals custNum supplies the flag and picture number; if nothing matches,
		 * the number stays empty and null is returned. Any exception, including one from the
		 * download, is printed and turned into null.
		 */
		protected Bitmap fetchAvatar(Void... params) {
			try {
				HeadPortrait headPortrait = SuningTVEBuyApplication.getInstance().getDataManager().getHeadPortrait(custNum);
				if (null == headPortrait)
					return null;
				String code = headPortrait.getCode();
				if (code == null || !"0".equals(code)) {
					return null;
				}

				List<HeadPortrait.CustSocietyInfoStructList> infoList = headPortrait.getCustSocietyInfoStructList();
				String sysHeadPicFlag = "";
				String sysHeadPicNum = "";
				if (null == infoList || infoList.size() == 0)
					return null;
				for (HeadPortrait.CustSocietyInfoStructList custSocietyInfoStructList : infoList) {
					if (custNum.equals(custSocietyInfoStructList.getCustNum())) {
						sysHeadPicFlag = custSocietyInfoStructList.getSysHeadPicFlag();
						sysHeadPicNum = custSocietyInfoStructList.getSysHeadPicNum();
						break;
					}
				}
				if (null == sysHeadPicNum || "".equals(sysHeadPicNum))
					return null;
				String photoUrl = ImageUrlUtils.buildImageUrl(sysHeadPicFlag, sysHeadPicNum, custNum);
				if (null == photoUrl || "".equals(photoUrl)) {
					return null;
				}
				return AppUtils.downloadBitmap(photoUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread after fetchAvatar. A null bitmap leaves the view as it was, and a
		 * loaded bitmap is always passed to roundImage with true.
		 */
		protected void showAvatar(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap == null)
				return;
			imageView.setImageBitmap(bitmap);
			roundImage(imageView, true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return fetchAvatar(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showAvatar(result);
		}
	}

	/****************************************************
	 *
	 * 当前用户头像异步加载
	 *
	 ******************************************************/
	public static class UserAvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {

		private ImageView imageView;
		private boolean round;

		public UserAvatarLoadTask(ImageView imageView, boolean round) {
			super();
			this.imageView = imageView;
			this.round = round;
		}

		protected Bitmap fetchUserAvatar(Void... params) {
			// When a login result exists, its number takes precedence over the stored preference
			// even if it is empty. In that case the method returns null without falling back to
			// the stored number.
			String custNum = PreferenceStore.getInstance().getCustNum();
			LoginResult loginResult = SuningTVEBuyApplication.getInstance().getLoginResult();
			if (loginResult != null) {
				custNum = loginResult.getCustNum();
			}
			if (null == custNum || "".equals(custNum)) {
				return null;
			}
			try {
				// Follows the same lookup chain as AvatarLoadTask.fetchAvatar, except that the URL
				// is logged before the download.
				HeadPortrait headPortrait = SuningTVEBuyApplication.getInstance().getDataManager().getHeadPortrait(custNum);
				if (null == headPortrait)
					return null;
				String code = headPortrait.getCode();
				if (code == null || !"0".equals(code)) {
					return null;
				}

				List<HeadPortrait.CustSocietyInfoStructList> infoList = headPortrait.getCustSocietyInfoStructList();
				String sysHeadPicFlag = "";
				String sysHeadPicNum = "";
				if (null == infoList || infoList.size() == 0)
					return null;
				for (HeadPortrait.CustSocietyInfoStructList custSocietyInfoStructList : infoList) {
					if (custNum.equals(custSocietyInfoStructList.getCustNum())) {
						sysHeadPicFlag = custSocietyInfoStructList.getSysHeadPicFlag();
						sysHeadPicNum = custSocietyInfoStructList.getSysHeadPicNum();
						break;
					}
				}
				if (null == sysHeadPicNum || "".equals(sysHeadPicNum))
					return null;
				String photoUrl = ImageUrlUtils.buildImageUrl(sysHeadPicFlag, sysHeadPicNum, custNum);
				if (null == photoUrl || "".equals(photoUrl)) {
					return null;
				}
				Logger.debug("photoUrl>>>>>>>>>>>>>>>>>>>>>>>>>>.>" + photoUrl);
				return AppUtils.downloadBitmap(photoUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Passes the round flag given to the constructor on to roundImage. A null result leaves
		 * the placeholder set by loadAvatar.
		 */
		protected void showUserAvatar(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap == null)
				return;
			imageView.setImageBitmap(bitmap);
			roundImage(imageView, round);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return fetchUserAvatar(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showUserAvatar(result);
		}
	}
}
