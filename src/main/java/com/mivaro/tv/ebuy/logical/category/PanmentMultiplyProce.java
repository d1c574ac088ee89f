/*
 * Fetches account and payment details for a charge account and reports the outcome to a
 * caller-supplied Handler. setParams stores the query fields, and post sends them in a
 * PanmentMultiplyRequest. The shared DefaultJSONListener then calls back onParseOver or
 * parserJSONError. On success the returned account fields are copied into the public fields and
 * message 1 is sent. On failure any error text is first put on the PaymentHomeFragment, then
 * message 2 is sent. setParams must run before post, or the request carries the empty-string
 * defaults.
 */
package com.mivaro.tv.ebuy.logical.category;

import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.model.AccountModel;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.PanmentMultiplyRequest;
import com.mivaro.tv.ebuy.ui.payment.PaymentHomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanmentMultiplyProce implements IJSONParseOverListener {
	/**
	 * Message codes the owning Handler checks; only the what field is set, with no payload.
	 */
	private static final int UPDATE_QUEST_ACCOUNT_SUCCESS = 1;
	private static final int UPDATE_QUEST_ACCOUNT_FAIL = 2;

	/**
	 * Public results, read by the caller after the success message; with several accounts in the
	 * response they hold the last entry's values.
	 */
	public String mUserName;
	public String mBalance;
	public String mPayAmount;
	public String mContractNo;
	public String mBeginDate;
	public String mEndDate;
	public String mAccountTerm;
	public String mPayMode;

	/**
	 * Request parameters, empty until setParams; post sends whatever is held at call time.
	 */
	private String strTypecode = "";
	private String strAreaCode = "";
	private String strCompanyId = "";
	private String strChargeAccount = "";
	private String strModecode = "";
	private Handler mHandler;
	private PaymentHomeFragment mPaymentHome;
	/**
	 * Routes the network reply back to this object's onParseOver and parserJSONError.
	 */
	private DefaultJSONListener mJSONListener = new DefaultJSONListener(this);

	public PanmentMultiplyProce(PaymentHomeFragment paymentHome,
			Handler handler) {
		mPaymentHome = paymentHome;
		mHandler = handler;
	}

	public void post() {
		PanmentMultiplyRequest request = new PanmentMultiplyRequest(
				mJSONListener);
		request.setParams(strTypecode, strAreaCode, strCompanyId,
				strChargeAccount, strModecode);
		request.httpPost();
	}

	public void setParams(String type, String areaCode, String companyid,
			String chargeAccount, String pModeCode) {
		strTypecode = type;
		strAreaCode = areaCode;
		strCompanyId = companyid;
		strChargeAccount = chargeAccount;
		strModecode = pModeCode;
	}

	public void onParseOver(
			Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {

		// A null or empty errorCode means the server accepted the request; any other text is
		// passed to the fragment as the error.
		String str_error = jsonParcel.get("errorCode").getString();

		if (TextUtils.isEmpty(str_error)) {
			String customerName = null;
			String balance = null;
			String payAmount = null;
			String contractNo = null;
			String beginDate = null;
			String endDate = null;
			String accountTerm = null;

			List<Map<String, DefaultJSONParser.JSONDataHolder>> items = jsonParcel.get(
					"accountInfo").getList();

			// A reply with no accountInfo entries is still treated as a failure, with a fixed
			// message asking the user to check the account.
			if ((items != null) && (items.size() > 0)) {

				List<AccountModel> Companys = new ArrayList<AccountModel>();
				int count = items.size();
				for (int i = 0; i < count; i++) {

					customerName = items.get(i).get("customerName").getString();
					mUserName = customerName;
					balance = items.get(i).get("balance").getString();
					mBalance = balance;
					payAmount = items.get(i).get("payAmount").getString();
					mPayAmount = payAmount;
					contractNo = items.get(i).get("contractNo").getString();
					mContractNo = contractNo;
					beginDate = items.get(i).get("beginDate").getString();
					mBeginDate = beginDate;
					endDate = items.get(i).get("endDate").getString();
					mEndDate = endDate;
					accountTerm = items.get(i).get("accountTerm").getString();
					mAccountTerm = accountTerm;
					// The pay mode is read from the top level of the response, not from the
					// account entry, so every account gets the same value.
					mPayMode = jsonParcel.get("model").getString();

					AccountModel company = new AccountModel();
					company.setAccountaccountTerm(accountTerm);
					company.setAccountbalance(balance);
					company.setAccountbeginDate(beginDate);
					company.setAccountcontractNo(contractNo);
					company.setAccountendDate(endDate);
					company.setAccountName(customerName);
					company.setAccountpayAmount(payAmount);
					company.setAccountPayMode(mPayMode);

					Companys.add(company);

				}
				// Sent once after the loop, so the handler reads the public fields only after all
				// entries are processed.
				mHandler.sendEmptyMessage(UPDATE_QUEST_ACCOUNT_SUCCESS);
			} else {
				mPaymentHome.setErrorCode("服务器数据获取失败，请确认你的账号是否正确");
				mHandler.sendEmptyMessage(UPDATE_QUEST_ACCOUNT_FAIL);
			}

		} else {
			mPaymentHome.setErrorCode(str_error);
			mHandler.sendEmptyMessage(UPDATE_QUEST_ACCOUNT_FAIL);
		}
	}

	/**
	 * Parse errors only signal failure; unlike onParseOver they leave the fragment's error code
	 * unchanged.
	 */
	public void parserJSONError(int errorCode, String why) {

		mHandler.sendEmptyMessage(UPDATE_QUEST_ACCOUNT_FAIL);

	}
}
