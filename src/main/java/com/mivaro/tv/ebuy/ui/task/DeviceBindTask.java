/*
 * Binds this device with the server. onPreExecute fills a BindBean with the type "Android" and the
 * device id on the UI thread, and doInBackground sends it through the data manager. When the
 * reply's success field is the text "true", the returned key is stored in PreferenceStore.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.BindBean;
import com.mivaro.tv.ebuy.model.BindBeanResult;
import com.mivaro.tv.ebuy.util.AppUtils2;

/** 设备绑定接口 */

public class DeviceBindTask extends AsyncTask<Void, Void, BindBeanResult> {
	private BindBean bindBean = new BindBean();

	@Override
	/** 执行网络访问之前给bindBean填值 */
	protected void onPreExecute() {
		super.onPreExecute();
		fillBindInfo(bindBean);
	}

	/** 设备bean填值 */
	private void fillBindInfo(BindBean bindBean) {
		bindBean.setType("Android");
		bindBean.setOdin(AppUtils2.getDeviceId());
	}

	@Override
	protected BindBeanResult doInBackground(Void... params) {
		try {
			return SuningTVEBuyApplication.getInstance().getDataManager().bindAccount(bindBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	/**
	 * 拿到绑定结果BindBeanResult进行处理，key记录到PreferenceStore里去
	 * 
	 * @param result
	 */
	protected void onPostExecute(BindBeanResult result) {
		super.onPostExecute(result);
		// Success is compared as an exact string, so "TRUE", a missing field or a null reply leave
		// the stored key unchanged.
		if (result != null && "true".equals(result.getSuccess())) {
			PreferenceStore.getInstance().setKey(result.getKey());
		}
	}
}
