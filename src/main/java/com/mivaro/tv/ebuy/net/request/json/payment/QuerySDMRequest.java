/*
 * Builds the POST parameters for a fee-payment query sent to the HTTPS prefix from the shared
 * config singleton. Callers set the type code and time range through setParams. At send time
 * getPostParams adds the account number read from the config's bean store, so the request always
 * reflects whichever user bean is stored then.
 */
package com.mivaro.tv.ebuy.net.request.json.payment;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class QuerySDMRequest extends JSONRequest implements IStrutsAction {

	private String mTypeCode;
	private String mTimeRange;
	
	public QuerySDMRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppFeePaymentQueryView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		// typeCode and timeRange are null here if setParams was not called before the request was
		// built.
		nvps.add(new SuningNameValuePair("typeCode", mTypeCode));
		// A bean must be stored under the key "userBean" by the time params are built. If the
		// lookup returns null, reading accountNo throws a NullPointerException.
		final UserBean userBean = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
		LogX.i("QuerySDMRequest", "accountNo" + userBean.accountNo);
		nvps.add(new SuningNameValuePair("accountNo", userBean.accountNo));
		nvps.add(new SuningNameValuePair("timeRange", mTimeRange));
		return nvps;
	}

	public void setParams(String page, String typecode, String timerange) {
		mTypeCode = typecode;
		mTimeRange = timerange;
	}
}
