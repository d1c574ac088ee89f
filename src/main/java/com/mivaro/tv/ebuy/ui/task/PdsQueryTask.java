/*
 * Queries the details of one goods item for a city, shop and district, and on success adds it to
 * the cart. doInBackground builds a PdsDetailReq from the constructor fields and asks the data
 * manager. onPostExecute shows a network error toast when there is no usable reply. On error code
 * "0" it stores the product response in GoodDetailPdsActivity's static field and starts
 * AddCartTask; on any other code it logs the code and toasts the server's description.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PdsDetailReq;
import com.mivaro.tv.ebuy.model.PdsRightItems;
import com.mivaro.tv.ebuy.ui.cart.AddCartTask;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;

/** 查询商品详情 */
public class PdsQueryTask extends AsyncTask<String, PdsRightItems, PdsRightItems> {
	private String shopCode;
	private String goodsNumber;
	private String districtCode;
	private String cityCode;
	private Context context;

	public PdsQueryTask(String cityCode, String shopCode, String goodsNumber, String districtCode, Context mContext) {
		super();
		this.cityCode = cityCode;
		this.shopCode = shopCode;
		this.goodsNumber = goodsNumber;
		this.districtCode = districtCode;
		this.context = mContext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected PdsRightItems doInBackground(String... params) {
		try {
			PdsDetailReq mPdsDetailReq = new PdsDetailReq();
			mPdsDetailReq.setCityCode(cityCode);
			mPdsDetailReq.setGoodsNumber(goodsNumber);
			mPdsDetailReq.setShopCode(shopCode);
			mPdsDetailReq.setDistrictCode(districtCode);
			return SuningTVEBuyApplication.getInstance().getDataManager().getPdsRightItems(mPdsDetailReq);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(PdsRightItems result) {
		super.onPostExecute(result);
		// An exception during the request also arrives here as null, so it shows the same network
		// error text.
		if (result == null || result.getProductBDResponse() == null) {
			ToastUtil.showShortRes(R.string.network_error);
		} else {
			// Only the code "0" counts as success; every other value takes the error branch.
			if (result.getProductBDResponse().getErrCode().equals("0")) {
				// The response goes into a static field shared with GoodDetailPdsActivity before
				// AddCartTask gets it, so each later successful query overwrites it.
				GoodDetailPdsActivity.productBdResponse = result.getProductBDResponse();
				new AddCartTask(context,GoodDetailPdsActivity.productBdResponse).execute();
			} else {
				Logger.debug("queryProductInformation is error,error code is " + result.getProductBDResponse().getErrCode());
				ToastUtil.showShort(result.getProductBDResponse().getErrDesc());
			}
		}
	}
}
