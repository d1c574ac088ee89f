/*
 * Shows free coupons three per row and lets the user claim a coupon by clicking it. The adapter
 * reports clicks to couponListener, which starts a ReceiveCouponTask. That task shows a
 * LoadingView in the activity's R.id.loadview container and calls the data manager's
 * receiveFreeCoupon in the background. Back on the UI thread, it either shows a toast or, for
 * result code 1003, opens FreeCouponValidateActivity with the uuid and scene id from the response
 * plus the coupon id and key.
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
import com.mivaro.tv.ebuy.ui.adapter.FreeCouponAdapter;
import com.mivaro.tv.ebuy.ui.myebuy.FreeCouponValidateActivity;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;

import java.util.List;

/**
 * 我的易购-优惠券 每行三列的优惠券布局
 */
public class CouponGridLayout extends RelativeLayout {
	
	private static final String TAG = CouponGridLayout.class.getSimpleName();
	private Context context;
	
	/**
	 * A null coupon still starts a task, with both the id and the key null.
	 */
	private FreeCouponAdapter.OnCouponClickListener couponListener = new FreeCouponAdapter.OnCouponClickListener() {
		
		@Override
		public void onCouponClick(FreeCoupon coupon) {
			String couponId = null;
			String activityKey = null;
			if(coupon != null){
				couponId = coupon.getFreeCouponId();
				activityKey = coupon.getActivitySecretKey();
			}
			new ReceiveCouponTask(couponId, activityKey).execute();
		}
	};
	
	public CouponGridLayout(Context context, RelativeLayout loadingContainer, List<FreeCoupon> coupons) {
		super(context);
		this.context = context;
		GridView gridView = new GridView(context);
		// Lets the coupon items take focus first so they can be clicked; the confirm grid blocks
		// this.
		gridView.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		gridView.setColumnWidth(ScreenUtil.toWidthPx(530));
		gridView.setStretchMode(GridView.STRETCH_SPACING);
		
		RelativeLayout gridContainer = new RelativeLayout(context);
		gridContainer.setFocusableInTouchMode(false);
		gridContainer.setFocusable(false);
		gridContainer.addView(gridView);
		
		FreeCouponAdapter adapter = new FreeCouponAdapter(context);
		adapter.setListener(couponListener);
		adapter.addItems(coupons);
		
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		this.addView(gridContainer);
	}
	
	private class ReceiveCouponTask extends AsyncTask<Void, Void, FreeCouponGetResult>{

		private String couponId;
		private String activityKey;
		private LoadingView loadingView;
		
		public ReceiveCouponTask(String couponId, String activityKey) {
			this.couponId = couponId;
			this.activityKey = activityKey;
		}
		
		@Override
		protected void onPreExecute() {
			// Each claim builds a new LoadingView, which adds one more wrapper to the
			// R.id.loadview container. context must be an Activity whose layout contains that id.
			loadingView = new LoadingView(context, (RelativeLayout) ((Activity)context).findViewById(R.id.loadview));
			loadingView.showLoading();
		}
		
		@Override
		protected FreeCouponGetResult doInBackground(Void... params) {
			FreeCouponGetResult r = null;
			try {
				r = SuningTVEBuyApplication.getInstance().getDataManager().receiveFreeCoupon(couponId, activityKey);
			} catch (Exception e) {
				// The exception is only logged and null is returned, which onPostExecute shows as
				// the network-error toast.
				LogUtil.debugWithTag(TAG, e.toString());
			}
			return r;
		}
		
		@Override
	    protected void onPostExecute(FreeCouponGetResult r) {
			loadingView.hideLoading();
			if(r != null){
				String msg;
				if("0".equals(r.getResultCode())){
					msg = "领取成功";
				}else if("1003".equals(r.getResultCode())){
					// Hands over to FreeCouponValidateActivity and returns without a toast.
					Intent intent = new Intent(context, FreeCouponValidateActivity.class);
					intent.putExtra("uuid", r.getUuid());
					intent.putExtra("sceneId", r.getSceneId());
					intent.putExtra("actId", couponId);
					intent.putExtra("actKey", activityKey);
					context.startActivity(intent);
					return;
				}else{
					// Any other code shows the message from the response, or the default failure
					// text when that message is empty.
					msg = r.getResultMsg();
					if(TextUtils.isEmpty(msg)){
						msg = "领取失败";
					}
				}
				ToastUtil.showShort(msg);
			}else{
				ToastUtil.showShortRes(R.string.network_error);
			}
	    }
	};
}
