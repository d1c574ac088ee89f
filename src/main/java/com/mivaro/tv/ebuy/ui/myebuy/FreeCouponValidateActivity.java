/*
 * Checks an image captcha and then claims a coupon. onCreate reads uuid, sceneId, actId and actKey
 * from the intent, sizes the views and starts loading the captcha image. Tapping the image area
 * loads a fresh image. The validate button runs ValidateCodeTask, which on success starts
 * GetCouponTask; a result code of "0" shows a success toast and finishes the screen. Every task
 * shows the loading view before it runs and hides it afterwards; any exception in the background
 * work is logged and becomes a null result.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.FreeCouponGetResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

/**
 * 图片验证码校验并领取优惠券的页面
 */
public class FreeCouponValidateActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Tag used for the debug logs written when a background task throws.
	 */
	private static final String TAG = FreeCouponValidateActivity.class
			.getSimpleName();

	private EditText codeInput;
	private ImageView codeImage;
	private LoadingView loadingDialog;

	/**
	 * These four values come from intent extras and stay null when an extra or the intent is
	 * missing; they are passed straight into the URL and the data-manager calls.
	 */
	private String actId;
	private String actKey;
	private String uuid;
	private String sceneId;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.coupon_code_get_parent) {
			// Clicks land on the parent layout around the image, not on the image view, and each
			// one fetches a new captcha image.
			new LoadCodeImageTask(uuid, sceneId).execute();
		} else if (v.getId() == R.id.coupon_code_validate) {
			// String.valueOf turns the Editable into its text; the flag "0" is passed unchanged to
			// validateImageCode.
			String code = String.valueOf(codeInput.getText());
			new ValidateCodeTask(code, uuid, "0").execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freecoupon_validate);

		Intent intent = getIntent();
		if (intent != null) {
			uuid = intent.getStringExtra("uuid");
			sceneId = intent.getStringExtra("sceneId");
			actId = intent.getStringExtra("actId");
			actKey = intent.getStringExtra("actKey");
		}

		// The loading view must exist before any task starts, since every onPreExecute calls
		// showLoading without a null check.
		loadingDialog = new LoadingView(this,
				(RelativeLayout) findViewById(R.id.coupon_code_parent));

		RelativeLayout couponCodeParent = (RelativeLayout) findViewById(R.id.coupon_code_parent);
		ViewLayoutUtil.setSizeDp(800, 450, couponCodeParent);

		TextView couponCodeTitle = (TextView) findViewById(R.id.coupon_code_title);
		couponCodeTitle.setTextSize(ScreenUtil.scaleWidth("36"));
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 45, Integer.MIN_VALUE,
				couponCodeTitle);

		RelativeLayout couponCodeMid = (RelativeLayout) findViewById(R.id.coupon_code_mid);
		layoutView(700, 110, couponCodeMid);
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 45, Integer.MIN_VALUE,
				couponCodeMid);

		codeInput = (EditText) findViewById(R.id.coupon_code_input);
		codeInput.setTextSize(ScreenUtil.scaleWidth("36"));

		layoutView(410, 110, codeInput);
		ViewLayoutUtil.setPaddingDp(40, 0, 0, 0, codeInput);

		RelativeLayout couponCodeGetParent = (RelativeLayout) findViewById(R.id.coupon_code_get_parent);
		couponCodeGetParent.setOnClickListener(this);
		ViewLayoutUtil.setSizeDp(245, 110, couponCodeGetParent);

		codeImage = (ImageView) findViewById(R.id.coupon_code_get);
		ViewLayoutUtil.setSizeDp(215, 80, codeImage);

		Button couponCodeValidate = (Button) findViewById(R.id.coupon_code_validate);
		couponCodeValidate.setOnClickListener(this);
		couponCodeValidate.setTextSize(ScreenUtil.scaleWidth("36"));
		ViewLayoutUtil.setSizeDp(700, 110, couponCodeValidate);
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 50, Integer.MIN_VALUE,
				couponCodeValidate);

		// The first image load runs last, after loadingDialog and codeImage are assigned, because
		// the task uses both.
		new LoadCodeImageTask(uuid, sceneId).execute();
	}

	private class LoadCodeImageTask extends AsyncTask<Void, Void, Bitmap> {
		private String uuid;
		private String sceneId;

		public LoadCodeImageTask(String uuid, String sceneId) {
			this.uuid = uuid;
			this.sceneId = sceneId;
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.showLoading();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				// The query carries uuid, sceneId and the current time in milliseconds as yys, so
				// no two requests share a URL.
				return AppUtils.downloadBitmap(UrlConfig.imageCodeFullUrl
						+ "?uuid=" + uuid + "&yys="
						+ System.currentTimeMillis() + "&sceneId=" + sceneId);
			} catch (Exception e) {
				LogUtil.debugWithTag(TAG, e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (loadingDialog != null) {
				loadingDialog.hideLoading();
			}
			// A failed download returns null and leaves the previously shown image in place.
			if (bitmap != null) {
				codeImage.setImageBitmap(bitmap);
			}
		}
	}

	private class ValidateCodeTask extends AsyncTask<Void, Void, String> {
		private String code;
		private String uuid;
		private String flag;

		public ValidateCodeTask(String code, String uuid, String flag) {
			this.code = code;
			this.uuid = uuid;
			this.flag = flag;
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.showLoading();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return SuningTVEBuyApplication.getInstance().getDataManager()
						.validateImageCode(code, uuid, flag);
			} catch (Exception e) {
				LogUtil.debugWithTag(TAG, e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loadingDialog != null) {
				loadingDialog.hideLoading();
			}
			// A response passes when it contains the text "true" anywhere; a null, empty or other
			// response shows the failure toast. On a pass, the same code and uuid are reused to
			// claim the coupon with the activity's actId and actKey.
			if (!TextUtils.isEmpty(result) && result.contains("true")) {
				new GetCouponTask(actId, actKey, code, uuid).execute();
			} else {
				ToastUtil.showShort("校验验证码失败");
			}
		}
	}

	private class GetCouponTask extends
			AsyncTask<Void, Void, FreeCouponGetResult> {
		private String actId;
		private String actKey;
		private String code;
		private String uuid;

		public GetCouponTask(String actId, String actKey, String code,
				String uuid) {
			this.actId = actId;
			this.actKey = actKey;
			this.code = code;
			this.uuid = uuid;
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.showLoading();
		}

		@Override
		protected FreeCouponGetResult doInBackground(Void... params) {
			try {
				return SuningTVEBuyApplication
						.getInstance()
						.getDataManager()
						.getFreeCoupon(actId, actKey, code, uuid);
			} catch (Exception e) {
				LogUtil.debugWithTag(TAG, e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(FreeCouponGetResult result) {
			if (loadingDialog != null) {
				loadingDialog.hideLoading();
			}
			// A null result means the request threw and shows the network error; result code "0"
			// is success and closes the screen; any other code shows the server message, or a
			// default text when that message is empty.
			if (result != null) {
				String resultCode = result.getResultCode();
				if ("0".equals(resultCode)) {
					ToastUtil.showShort("领取成功");
					finish();
				} else {
					String str = result.getResultMsg();
					if (TextUtils.isEmpty(str)) {
						str = "领取失败";
					}
					ToastUtil.showShort(str);
				}
			} else {
				ToastUtil.showShortRes(R.string.network_error);
			}
		}
	}
}
