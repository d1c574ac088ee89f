/*
 * Fetches a product's detail in the background from the city, shop, product and district codes
 * given to the constructor. On the UI thread, a response with error code "0" is stored in the
 * detail activity's static field and passed to a new add-to-cart task. A non-"0" code is logged
 * and its description shown in a toast. Any exception in the request yields null, which is
 * reported as a network error, as is a reply without a detail response.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PdsDetailReq;
import com.mivaro.tv.ebuy.model.PdsRightItems;
import com.mivaro.tv.ebuy.ui.cart_task.AddShopCartTask;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtils;

public class GetDetailTask extends AsyncTask<String, Void, PdsRightItems> {

	private String productCode;
	
	private String cityCode;
	
	private String shopCode;
	
	private String districtCode;
	
	private Context mContext;
	
	public GetDetailTask(String cityCode , String shopCode , String productCode , String districtCode , Context context) {
		
		this.cityCode = cityCode;
		this.shopCode = shopCode;
		this.productCode = productCode;
		this.districtCode = districtCode;
		this.mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected PdsRightItems doInBackground(String... params) {
		try {
			PdsDetailReq detailReq = new PdsDetailReq();
			
			detailReq.setCityCode(cityCode);
			
			detailReq.setGoodsNumber(productCode);
			
			detailReq.setShopCode(shopCode);
			
			detailReq.setDistrictCode(districtCode);
			
			PdsRightItems item = SuningTVEBuyApplication.instance().getApi().getPdsGoodDetail(detailReq);
			
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(PdsRightItems info) {
		super.onPostExecute(info);
		
		if (info != null && info.getProductBDResponse() !=null ) {
			if (info.getProductBDResponse().getErrCode().equals("0")) {
				
				// The static field is set before the add-to-cart task starts, and that task
				// receives the same object.
				GoodDetailPdsActivity.productBdResponse = info.getProductBDResponse();
				
				new AddShopCartTask(mContext, GoodDetailPdsActivity.productBdResponse).execute();
				
			}else {
				LogUtil.e("queryProductInformation is error,error code is " + info.getProductBDResponse().getErrCode());
				ToastUtils.showToastShort(info.getProductBDResponse().getErrDesc());
			}
		} else {
			ToastUtils.showToastShort(R.string.network_error);
		}
	}

}
