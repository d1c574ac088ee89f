/*
 * Decides whether the phone-order button on a goods page is shown and enabled. onPreExecute shows
 * the loading view, doInBackground fetches the phone-sale settings, and onPostExecute hides the
 * loading view and passes the reply to handleResult. handleResult checks the error code, the
 * support flag and, in ju mode, the ju flag plus the sale-out and limit states. refreshState then
 * works out whether now lies in the sale window and whether the balance covers the price.
 * setContainerVisible and applyButtonState set the button's visibility, icon and texts, and the
 * disabled look shows the hours that isInSaleTime stores.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PhoneSaleResult;
import com.mivaro.tv.ebuy.model.PhoneSaleResult.PhoneSaleBaseReslut;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 电话销售
 */
public class PhoneSaleTask extends AsyncTask<Void, Void, PhoneSaleResult> {
	/** 活动开始时间 */
	private String startTimeText;
	/** 活动结束时间 */
	private String endTimeText;
	/** 电话订购button */
	private RelativeLayout container;
	/** 手机电话销售图标 */
	private ImageView icon;
	/** TextView */
	private TextView statusText;
	/** tip 上班限定时间或货到付款 */
	private TextView hintText;
	/** 加载数据提示框 */
	private LoadingView loadingDialog;
	/** 用户手机余额 */
	private String balance;
	/** 是否是聚合模式 */
	private boolean juMode;
	/** 聚合商品是否卖完了 */
	private boolean juSaleOut;
	/** 商品是否可以购买 */
	private boolean canBuy;
	/** 商品是否限购 */
	private boolean juLimited;
	/** 当前是否在销售时间范围内 true：在销售时间范围内 false：不在销售时间范围内 */
	private boolean inSaleWindow;

	/**
	 * Assigned in onPreExecute, which runs before doInBackground reads it; it stays null until the
	 * task is executed.
	 */
	private SuningTVEBuyApplication app;

	/**
	 * Only stores the views and flags; the button state is decided later from the server reply.
	 */
	public PhoneSaleTask(RelativeLayout rlPhoneSale, ImageView ivPhoneSale, TextView tvPhoneSale, TextView tvWorkTime, String userBalance, boolean isJuMode, LoadingView dialog, boolean isJuSaleOut, boolean isCanBuy,
			boolean isJuLimited) {
		container = rlPhoneSale;
		loadingDialog = dialog;
		balance = userBalance;
		juMode = isJuMode;
		icon = ivPhoneSale;
		statusText = tvPhoneSale;
		hintText = tvWorkTime;
		juSaleOut = isJuSaleOut;
		canBuy = isCanBuy;
		juLimited = isJuLimited;
		Logger.info("mIsJuSaleOut>>>" + juSaleOut);
		Logger.info("mIsCanBuy>>>" + canBuy);
	}

	@Override
	protected void onPreExecute() {
		if (loadingDialog != null) {
			loadingDialog.showLoading();
		}
		app = SuningTVEBuyApplication.getInstance();
	}

	@Override
	protected PhoneSaleResult doInBackground(Void... params) {
		try {
			return app.getDataManager().getPhoneSale();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(PhoneSaleResult result) {
		if (loadingDialog != null)
			loadingDialog.hideLoading();
		handleResult(result);
	}

	/**
	 * With show false only the visibility changes, and icon and texts keep their previous values.
	 * The disabled branch shows startTimeText and endTimeText, which stay null until isInSaleTime
	 * has formatted them.
	 */
	public void applyButtonState(boolean show, boolean enable, RelativeLayout container, ImageView ivCall, TextView tvStatus, TextView tvTip) {
		if (show) {
			container.setVisibility(View.VISIBLE);
			if (enable) {
				ivCall.setBackgroundResource(R.drawable.icon_tel_enable);
				tvStatus.setText(R.string.phone_to_order);
				tvTip.setText(R.string.cash_on_delivery);
			} else {
				ivCall.setBackgroundResource(R.drawable.icon_tel_unenable);
				tvStatus.setText(R.string.phone_to_order_in_work_time);
				tvTip.setText(startTimeText + "~" + endTimeText);
			}
			container.setEnabled(enable);
			container.setClickable(enable);
		} else {
			// INVISIBLE keeps the button's layout space, unlike GONE.
			container.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置当前view显示状态
	 * 
	 * @param container
	 * @param b
	 */
	public void setContainerVisible(RelativeLayout container, boolean b) {
		// The container argument only drives this visibility; applyButtonState is always given the
		// task's own fields.
		if (container == null) {
			return;
		}
		if (b) {
			container.setVisibility(View.VISIBLE);
			applyButtonState(b, inSaleWindow, this.container, this.icon, this.statusText, this.hintText);
		} else {
			container.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新电话销售view的显示状态
	 * 
	 * @param baseReslut
	 */
	public void refreshState(PhoneSaleBaseReslut baseReslut) {
		// inSaleWindow must be set first, because setContainerVisible reads it to choose between
		// the enabled and disabled look.
		inSaleWindow = isInSaleTime(baseReslut);
		// Example: inside the window with balance 50 and price 80, the button is hidden. Outside
		// the window it is shown disabled with the hours, even if the balance is too low or the
		// item cannot be bought.
		if (inSaleWindow && (!isAffordable(baseReslut) || !canBuy)) {
			setContainerVisible(this.container, false);
		} else {
			setContainerVisible(container, true);
		}
	}

	/**
	 * 返回结果给调用者
	 * 
	 * @param result
	 */
	void handleResult(PhoneSaleResult result) {
		// A null result from a failed call changes nothing and shows no message.
		if (result != null) {// 接口调用成功
			if ("0".equals(result.getErrorCode())) {
				PhoneSaleBaseReslut baseReslut = result.getResult();
				if (baseReslut != null) {
					String validFlag = baseReslut.getValidFlag();// 是否支持电话销售，1：支持，0：不支持
					if ("1".equals(validFlag)) {
						// 支持电话销售
						if (juMode) {// 聚合模式
							String popFlag = baseReslut.getJuFlag();
							// A ju flag other than "1" or "0" leaves the button as it was, as does
							// a valid flag other than "1" or "0".
							if ("1".equals(popFlag)) {
								if (!juSaleOut && !juLimited) {// 商品未卖完且未限购，进一步判断价格与余额
									refreshState(baseReslut);
								} else {
									setContainerVisible(container, false);
								}
							} else if ("0".equals(popFlag)) {
								setContainerVisible(container, false);
							}
						} else {// 非聚合模式
							refreshState(baseReslut);
						}
					} else if ("0".equals(validFlag)) {// 不支持电话销售，不显示电话购买入口
						setContainerVisible(container, false);
					}
				}
			} else {// 接口调用失败，Toast提示失败原因
				// Any error code other than "0" toasts the server's desc.
				ToastUtil.showLong(result.getDesc());
			}
		}
	}

	/**
	 * 当前是否在销售时间内
	 * 
	 * @return true---在销售时间内，false----不在销售时间内
	 */
	boolean isInSaleTime(PhoneSaleBaseReslut baseReslut) {
		if (baseReslut == null) {
			return false;
		}
		boolean result = false;
		try {
			String startTime = baseReslut.getStartTime();
			String endTime = baseReslut.getEndTime();
			Date start = AppUtils2.parseTime(startTime);
			Date end = AppUtils2.parseTime(endTime);
			// 当前时间
			SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");
			String currentTime = formatTime.format(new Date());
			Date now = AppUtils2.parseTime(currentTime);
			// 必须转成HH:MM格式
			formatTime = new SimpleDateFormat("HH:mm");
			startTimeText = formatTime.format(start);
			endTimeText = formatTime.format(end);
			// Both bounds are exclusive: with start 09:00:00 and end 18:00:00, exactly 09:00:00 is
			// outside and 12:30:00 is inside.
			if (now.after(start) && now.before(end)) {
				// 在时间段内
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断商品价格能否被用户手机余额抵付
	 * 
	 * @return true---能被抵付，false---不能被抵付
	 */
	boolean isAffordable(PhoneSaleBaseReslut baseReslut) {
		if (baseReslut == null) {
			return false;
		}
		boolean enable = false;
		String price = baseReslut.getPrice();
		// Both strings go through AppUtils2.parseFloatOrZero and are compared as floats; equality
		// counts as affordable, so balance 80.0 and price 80.0 give true.
		float fBalance = AppUtils2.parseFloatOrZero(balance);
		float fPrice = AppUtils2.parseFloatOrZero(price);
		if (fBalance >= fPrice) {
			enable = true;
		}
		return enable;
	}
}
