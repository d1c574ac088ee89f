/*
 * Loads a product's promotion and gift information and reflects it in the product page's promotion
 * section. onPreExecute shows the loading view and hides every icon, the promotion layout and the
 * look-all link. doInBackground queries the promotion service with the constructor's region,
 * product, vendor, price and sale-organisation values. onPostExecute hides the loading view, hands
 * the raw result to the callback, then updates the views. The two has-flags set by setTicketView
 * and setGiftInfoView decide whether the layout and link reappear.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PromotionBean;
import com.mivaro.tv.ebuy.model.PromotionInfoBean;
import com.mivaro.tv.ebuy.model.PromotionListBen;
import com.mivaro.tv.ebuy.model.PromotionListBen.GiftInfoBean;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtils;
import com.mivaro.tv.ebuy.util.widget.LoadView;

import java.util.List;

public class GetPromotionTask extends AsyncTask<Void, Void, PromotionInfoBean>{
	
	private SuningTVEBuyApplication mApp;
	private boolean isHasPromotion=false;
	private boolean isHasGift=false;
	private LinearLayout promotionLayout;
	private LoadView mLoadView;
	private String cityId;
	private String goodsPrice;
	private String productNumber;
	private String provinceId;
	private String vendor;
	private ImageView ticketIcon;
	private ImageView promotionIcon;
	private ImageView presentIcon;
	private TextView lookAllPromotion;
	/**
	 * Called with every result, including null from a failed request, before the views change. It
	 * is invoked unconditionally, so it must be non-null.
	 */
	private GetTaskCallBack gtcb;
	private String saleOrg;
	
	public GetPromotionTask(LinearLayout promotionLayout, String cityId,  String provinceId, 
			String productNumber, String vendor, String goodsPrice, ImageView ticketIcon,
			ImageView promotionIcon, ImageView presentIcon, TextView lookAllPromotion, LoadView loadView,
			GetTaskCallBack gtcb,
			String saleOrg) {
		this.promotionLayout=promotionLayout;
		this.cityId=cityId;
		this.goodsPrice=goodsPrice;
		this.productNumber=productNumber;
		this.provinceId=provinceId;
		this.vendor=vendor;
		this.ticketIcon=ticketIcon;
		this.promotionIcon=promotionIcon;
		this.lookAllPromotion=lookAllPromotion;
		this.presentIcon=presentIcon;
		this.mLoadView=loadView;
		this.gtcb=gtcb;
		this.saleOrg = saleOrg;
	}
	
	@Override
	protected void onPreExecute() {
		if(mLoadView!=null){
			mLoadView.displayLoadView();
		}
		// Everything is hidden first because proResult only ever makes the section visible. A null
		// result or an error code therefore leaves the whole section hidden.
		resetView();
		mApp = SuningTVEBuyApplication.instance();
	}
	
	@Override
	protected PromotionInfoBean doInBackground(Void... params) {
		try {
			PromotionInfoBean result=mApp.getApi().getPromotionInfo(cityId, provinceId, productNumber, vendor, goodsPrice,
					saleOrg);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(PromotionInfoBean result) {
		if(mLoadView!=null){
			mLoadView.hideLoadView();
		}
		gtcb.getPromotionInfoBean(result);
		proResult(result);
	}

	
	/**
	 * A null result does nothing, not even a toast, while a non-"0" error code shows the
	 * network-error toast.
	 */
	void proResult(PromotionInfoBean result){

		if(result!=null){
			if("0".equals(result.getErrorCode())){
				setTicketView(result);
				setGiftInfoView(result);
				LogUtil.d("isHasPromotion>>>>>>>"+isHasPromotion);
				// The layout and link reappear if at least one of the ticket, promotion or present
				// icons was turned on, since each has-flag is set only together with its icon.
				if(!isHasPromotion&&!isHasGift){
					lookAllPromotion.setVisibility(View.GONE);
					promotionLayout.setVisibility(View.GONE);
				}else{
					lookAllPromotion.setVisibility(View.VISIBLE);
					promotionLayout.setVisibility(View.VISIBLE);
				}
			}else{
				ToastUtils.showToastShort(R.string.network_error);
			}
		}
	}
	
	void setTicketView(PromotionInfoBean result){
		if(ticketIcon==null||promotionIcon==null){
			ticketIcon.setVisibility(View.GONE);
			promotionIcon.setVisibility(View.GONE);
			return;
		}
		PromotionListBen promotion = result.getPromotion();
		if (promotion == null) {
			return;
		}
		// Type id "8" shows the ticket icon, "4" or "5" the promotion icon, and empty ids are
		// skipped. Example: ids ["3","8"] hide both icons and then show the ticket icon. With
		// ["8","3"], the "3" is ignored because isHasPromotion is already true.
		List<PromotionBean> adlist = promotion.getActivityList();
		if (adlist != null) {
			int length = adlist.size();
			// isHasPromotion is set once any entry has type id 8, 4 or 5. Other ids only hide the
			// icons while no earlier entry has set them.
			for (int i = 0; i < length; i++) {
				PromotionBean bean = adlist.get(i);
				if (bean != null) {
					String id = bean.getActivityTypeId() ;
					if (TextUtils.isEmpty(id)) {
						continue;
					} 
					if("8".equals(id)){
						ticketIcon.setVisibility(View.VISIBLE);
						isHasPromotion=true;
					}else if("4".equals(id)||"5".equals(id)){
						promotionIcon.setVisibility(View.VISIBLE);
						isHasPromotion=true;
					}else if(!isHasPromotion){
						ticketIcon.setVisibility(View.GONE);
						promotionIcon.setVisibility(View.GONE);
						isHasPromotion=false;
					}
				}
			}
		}
	}
	
	/**
	 * A non-empty gift list shows the present icon and sets isHasGift, while a null or empty list
	 * hides it. A null promotion returns before either, so isHasGift keeps its initial false.
	 */
	void setGiftInfoView(PromotionInfoBean result){
		if(presentIcon==null){
			return;
		}
		PromotionListBen promotion = result.getPromotion();
		if (promotion == null) {
			return;
		}
		List<GiftInfoBean> giftlist = promotion.getGiftInfoList();
		if(giftlist!=null&&giftlist.size()>0){
			presentIcon.setVisibility(View.VISIBLE);
			isHasGift=true;
		}else{
			presentIcon.setVisibility(View.GONE);
			isHasGift=false;
		}
		
	}
	
	/**
	 * Runs from onPreExecute, so all five views must be non-null when the task executes.
	 */
	public void resetView(){
		ticketIcon.setVisibility(View.GONE);
		promotionIcon.setVisibility(View.GONE);
		presentIcon.setVisibility(View.GONE);
		lookAllPromotion.setVisibility(View.GONE);
		promotionLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Implemented by the caller to receive the raw promotion result, possibly null, on the UI
	 * thread.
	 */
	public interface GetTaskCallBack{
		public void getPromotionInfoBean(PromotionInfoBean p);
	}
	
}
