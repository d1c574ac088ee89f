/*
 * Decides whether the phone-ordering panel on a product page is shown and how it looks.
 * onPreExecute shows the loading view and takes the application instance, doInBackground fetches
 * the phone-sale settings, and onPostExecute hides the loading view and runs isShowSaleView.
 * isShowSaleView weighs the service's valid and deal flags against the flags passed in. When those
 * allow it, isShowLayoutByBetweenTimeAndPrice checks the clock against the service window and the
 * price against the threshold, and setLayoutIsShow hides the panel or passes it to
 * setPhoneSaleIsShow for styling. isWorkTime and the formatted window times are written by the
 * time check and read later when styling.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PhoneSaleResult;
import com.mivaro.tv.ebuy.model.PhoneSaleResult.PhoneSaleBaseReslut;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtils;
import com.mivaro.tv.ebuy.util.widget.LoadView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetPhoneSaleIsShowTask extends AsyncTask<Void, Void, PhoneSaleResult> {
	
	private Context context;
	
	private ImageView icon;
	
	private TextView btnTxt;
	
	private TextView hintTxt;
	
	private RelativeLayout layout;

	private SuningTVEBuyApplication mApp;
	
	private LoadView mLoadView;
	
	private String goodsPrice;
	
	private boolean isJuFlag;//标识商品是否是聚惠商品
	private boolean mIsJuSaleOut;//标识聚惠商品是否抢购完毕的标识
	private boolean mIsCanBuy;//标识商品是否能被正常购买
	private boolean mIsBeforBuy;//标识商品是否是预约商品
	
	/**
	 * Written by isShowLayoutByBetweenTimeAndPrice just before setLayoutIsShow forwards it to
	 * setPhoneSaleIsShow. It is only read on that path.
	 */
	private boolean isWorkTime;
	
	/**
	 * Service window bounds formatted as HH:mm by isInShowTime. They appear in the hint text as
	 * start~end, for example 09:00~21:00, when the panel is shown outside the window.
	 */
	private String mShowBeginTime;
	private String mShowEndTime;
	
	public GetPhoneSaleIsShowTask(RelativeLayout layout ,ImageView icon , TextView btnTxt, TextView hintTxt , String goodsPrice , boolean isJuFlag, LoadView loadView,
			boolean isJuSaleOut,boolean mIsCanBuy,boolean mIsBeforBuy) {
		this.layout = layout;
		mLoadView=loadView;
		this.goodsPrice=goodsPrice;
		this.isJuFlag = isJuFlag;
		this.icon = icon;
		this.btnTxt = btnTxt;
		this.hintTxt = hintTxt;
		mIsJuSaleOut = isJuSaleOut;
		this.mIsCanBuy = mIsCanBuy;
		this.mIsBeforBuy = mIsBeforBuy;
		LogUtil.d("mIsJuSaleOut>>>"+mIsJuSaleOut);
		LogUtil.d("mIsCanBuy>>>"+this.mIsCanBuy);
	}
	
	@Override
	protected void onPreExecute() {
		if(mLoadView!=null){
			mLoadView.displayLoadView();
		}
		// mApp is only set here, on the UI thread, and doInBackground relies on it being non-null.
		mApp = SuningTVEBuyApplication.instance();
	}
	@Override
	protected PhoneSaleResult doInBackground(Void... params) {
		try {
			return mApp.getApi().getPhoneSaleIsShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPostExecute(PhoneSaleResult result) {
		if(mLoadView != null){
			mLoadView.hideLoadView();
		}
		isShowSaleView(result);
	}
	/**
	 * A null result or a null inner result leaves the panel as the layout already had it. A
	 * non-"0" error code only shows the description in a toast. A valid flag or deal flag other
	 * than "1" or "0" also changes nothing. The sold-out and pre-sale flags are consulted only for
	 * deal products.
	 */
	void isShowSaleView(PhoneSaleResult result){
		if (result == null) {
			return;
		}
		if ("0".equals(result.getErrorCode())) {//0为成功
			PhoneSaleBaseReslut res = result.getResult();
			if (res == null) {
				return;
			}
			//*****判断手机销售是否有效******
			if ("1".equals(res.getValidFlag())) {
				//1为有效，0为无效
				//聚惠的商品
				if (isJuFlag) {
					//isJuFlag为ture,则是聚惠商品
					//"1" 代表聚惠商品也支持手机订购
					if ("1".equals(res.getJuFlag())) {
						//是支持手机订购的聚惠商品 需要区分聚惠商品是否抢购完毕
						//如果抢购完毕则不显示选择器
						if (mIsJuSaleOut||mIsBeforBuy) {
							//*****设置手机销售是否展示******
							setLayoutIsShow(layout, false);
						} else {
							//显示手机销售的布局
							isShowLayoutByBetweenTimeAndPrice(res);
						}
					} else if ("0".equals(res.getJuFlag())) {//"0" 代表聚惠商品也不支持手机订购
						//*****设置手机销售是否展示******
						setLayoutIsShow(layout, false);
					}
				} else {
					//否则则不是聚惠商品
					isShowLayoutByBetweenTimeAndPrice(res);
				}
			} else if ("0".equals(res.getValidFlag())) {
				//*****设置手机销售是否展示******
				setLayoutIsShow(layout, false);
			}
		} else {
			ToastUtils.showToastLong(result.getDesc());
		}
	}
	
	/**
	 * Inside the window the panel shows only when the price reaches the threshold and the product
	 * can be bought. Outside the window the panel is always shown, and setPhoneSaleIsShow later
	 * greys it out with the window times.
	 */
	public void isShowLayoutByBetweenTimeAndPrice(PhoneSaleBaseReslut res){
		// This must run before setLayoutIsShow, because the styling reads isWorkTime.
		isWorkTime = isInShowTime(res);
		if (isWorkTime) {
			if (isBiggerThanPrice(res)&&mIsCanBuy) {
				//*****设置手机销售是否展示******
				setLayoutIsShow(layout, true);
			} else {
				//*****设置手机销售是否展示******
				setLayoutIsShow(layout, false);
			}
		} else {
			//非工作时间显示手机销售的即时服务时间
			setLayoutIsShow(layout, true);
		}
	}
	
	/**
	 * The current time is reduced to HH:mm:ss text and parsed by the same helper as the window
	 * bounds, so all three are compared in the same form. The comparison is strict: with a
	 * 09:00:00 to 21:00:00 window, a clock of exactly 21:00:00 fails before(et) and returns false.
	 * A window whose end precedes its start can never match. Any exception also returns false,
	 * which the caller treats as outside the window, so the panel is still shown.
	 */
	boolean isInShowTime(PhoneSaleBaseReslut result){
		boolean isShow = false;
		if (result == null) {
			return isShow;
		}
		try {
			//*****获取手机销售展示的起始时间和结束时间******
			String beginTime = result.getStartTime();
			String endTime = result.getEndTime();
			//*****将他们转化成Date类型判断是否在其中******
			Date bt = FunctionUtils.getTimeFromString(beginTime);
			Date et = FunctionUtils.getTimeFromString(endTime);
			SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
			String now = sdf.format(new Date());
			Date nowTime = FunctionUtils.getTimeFromString(now);
			SimpleDateFormat sdfShow=new SimpleDateFormat("HH:mm");
			mShowBeginTime = sdfShow.format(bt);
			mShowEndTime = sdfShow.format(et);
			//*****判断手机销售的服务时间是否在即时服务的范围内******
			if (nowTime.after(bt) && nowTime.before(et)) {
				isShow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isShow;
	}
	
	/**
	 * Both prices are parsed by FunctionUtils.getFloatFromString and compared with >=. A product
	 * at 1999 therefore passes a threshold of 1999, and one at 1998.5 does not.
	 */
	boolean isBiggerThanPrice(PhoneSaleBaseReslut result){
		boolean isShow = false;
		if (result == null) {
			return isShow;
		}
		//接口返回的能够展示该功能的价格
		String beginPrice = result.getPrice();
		//当前商品的价格
		float goodsPrice = FunctionUtils.getFloatFromString(this.goodsPrice);
		float bPrice = FunctionUtils.getFloatFromString(beginPrice);
		//当前商品价格大于等于允许能够展示该功能的价格则显示
		if (goodsPrice >= bPrice) {
			isShow = true;
		}
		return isShow;
	}
	/**
	 * Hiding uses INVISIBLE, not GONE, so the panel keeps its space in the layout. Only the
	 * visible case goes on to styling.
	 */
	public void setLayoutIsShow(RelativeLayout layout, boolean isShow) {
		if (layout == null) {
			return;
		}
		if (isShow) {
			layout.setVisibility(View.VISIBLE);
			//*****设置手机销售是否展示******
			setPhoneSaleIsShow(isShow, isWorkTime, this.layout, 
					icon, btnTxt, hintTxt);
		} else {
			layout.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 根据即时服务的时间段判断是否显示手机购买<br>
	 * 如果处于非即时服务时间段，则显示手机销售但是联系电话按键为灰色<br>
	 * 并在标题处展示该手机购买的即时服务写时间段<br>
	 * isShow true展示 false不展示<br>
	 * isInWorkTime true即时服务时间段 false 非即时服务时间段
	 * @param isShow
	 * @param isInWorkTime
	 * @param layout
	 * @param icon
	 * @param btnTxt
	 * @param hintTxt
	 */
	public void setPhoneSaleIsShow(boolean isShow, boolean isInWorkTime,
			RelativeLayout layout,ImageView icon , TextView btnTxt, TextView hintTxt) {
		// Both branches set the icon, the button text and the hint text, so a panel reused across
		// calls never keeps stale text. Only the enabled and clickable state depends on
		// isInWorkTime.
		if (isShow) {
			layout.setVisibility(View.VISIBLE);
			if (isInWorkTime) {
				icon.setBackgroundResource(R.drawable.icon_tel_enable) ;
				btnTxt.setText(R.string.phone_to_order);
				hintTxt.setText(R.string.cash_on_delivery);
				layout.setEnabled(isInWorkTime);
				layout.setClickable(isInWorkTime);
			} else {
				icon.setBackgroundResource(R.drawable.icon_tel_unenable) ;
				btnTxt.setText(R.string.phone_to_order_in_work_time);
				hintTxt.setText(mShowBeginTime+"~"+mShowEndTime);
				layout.setEnabled(isInWorkTime);
				layout.setClickable(isInWorkTime);
			}
		} else {
			layout.setVisibility(View.INVISIBLE);
		}
	}
}
