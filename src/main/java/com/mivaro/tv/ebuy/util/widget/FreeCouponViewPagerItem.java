/*
 * Shows one page of free coupons as a three-column grid and claims a coupon when one is picked.
 * The list-taking constructor builds the grid, feeds the coupons to a FreeCouponListAdapter and
 * wires its click callback. A click starts GetFreeCouponTask, which shows a loading view, calls
 * getFreeCoupon off the main thread, then reports the outcome or opens the validation screen.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.FreeCoupon;
import com.mivaro.tv.ebuy.model.FreeCouponGetResult;
import com.mivaro.tv.ebuy.ui.adapter.FreeCouponListAdapter;
import com.mivaro.tv.ebuy.ui.myebuy.FreeCouponValidateActivity;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ToastUtils;

import java.util.List;

public class FreeCouponViewPagerItem extends RelativeLayout {

	private static final String TAG = FreeCouponViewPagerItem.class.getSimpleName();
	private Context mContext;

	public FreeCouponViewPagerItem(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The context must be an Activity whose layout holds R.id.loadview, because the claim task
	 * casts it and looks that view up.
	 */
	public FreeCouponViewPagerItem(Context context, RelativeLayout rl, List<FreeCoupon> list) {
		super(context);
		mContext = context;

		GridView gridView = new GridView(context);
		gridView.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		// STRETCH_SPACING keeps each column at the scaled 530 width and spreads any extra row
		// width into the gaps between columns.
		gridView.setColumnWidth(TextUtil.getWidthSize(530));
		gridView.setStretchMode(GridView.STRETCH_SPACING);

		RelativeLayout rlRarent = new RelativeLayout(context);
		rlRarent.setFocusableInTouchMode(false);
		rlRarent.setFocusable(false);
		rlRarent.addView(gridView);

		FreeCouponListAdapter adapter = new FreeCouponListAdapter(context);
		// mCouponItemClickInterface is a field initializer, which Java runs before this
		// constructor body, so it is already set here.
		adapter.setOnItemClick(mCouponItemClickInterface);
		adapter.addAll(list);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		addView(rlRarent);
	}

	private FreeCouponListAdapter.CouponItemClickInterface mCouponItemClickInterface = new FreeCouponListAdapter.CouponItemClickInterface() {
		@Override
		public void onItemClick(FreeCoupon coupon) {
			String actId = null;
			String actKey = null;
			// A null coupon still starts the task, passing a null id and key to getFreeCoupon.
			if (coupon != null) {
				actId = coupon.getFreeCouponId();
				actKey = coupon.getActivitySecretKey();
			}
			new GetFreeCouponTask(actId, actKey).execute();
		}
	};

	private class GetFreeCouponTask extends AsyncTask<Void, Void, FreeCouponGetResult> {

		private String actId;
		private String actKey;
		private LoadView loadView;

		public GetFreeCouponTask(String actId, String actKey) {
			this.actId = actId;
			this.actKey = actKey;
		}

		@Override
		protected void onPreExecute() {
			loadView = new LoadView(mContext, (RelativeLayout) ((Activity) mContext).findViewById(R.id.loadview));
			loadView.displayLoadView();
		}

		@Override
		protected FreeCouponGetResult doInBackground(Void... params) {
			FreeCouponGetResult result = null;
			try {
				// Any exception is logged and leaves result null, which onPostExecute shows as a
				// network error.
				result = SuningTVEBuyApplication.instance().getApi().getFreeCoupon(actId, actKey);
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(FreeCouponGetResult result) {
			loadView.hideLoadView();
			if (result != null) {
				// 如果resultCode为“0”,则领取优惠券成功
				if ("0".equals(result.getResultCode())) {
					ToastUtils.showToastShort("领取成功");
				} else if ("1003".equals(result.getResultCode())) {
					// 跳转到优惠券校验界面
					Intent intent = new Intent(mContext, FreeCouponValidateActivity.class);
					// Result code "1003" leads here: the returned uuid and sceneId, together with
					// the coupon's id and key, go to the validation screen.
					intent.putExtra("uuid", result.getUuid());
					intent.putExtra("sceneId", result.getSceneId());
					intent.putExtra("actId", actId);
					intent.putExtra("actKey", actKey);
					mContext.startActivity(intent);
				} else {
					// Any other code shows the server's message, or a default failure text when
					// that message is empty.
					String tip = result.getResultMsg();
					if (TextUtils.isEmpty(tip)) {
						tip = "领取失败";
					}
					ToastUtils.showToastShort(tip);
				}
			} else {
				ToastUtils.showToastShort(R.string.network_error);
			}
		}
	}
}
