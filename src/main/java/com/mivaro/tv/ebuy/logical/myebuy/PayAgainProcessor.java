/*
 * Fetches the payment details needed to pay an existing order again and reports the outcome to a
 * Handler. The constructor stores the order id and wraps this object in a DefaultJSONListener.
 * loadContent posts the request, and the parser later calls back either onParseOver or
 * parserJSONError. On success the public fields are filled before PAY_AGAIN_SUCCESS is sent, so
 * the handler reads them from this object rather than from the message.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Handler;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.myebuy.PayAgainReadyRequest;
import com.mivaro.tv.ebuy.ui.myebuy.ProductListPopuWindow;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

public class PayAgainProcessor implements IJSONParseOverListener {

	private PayAgainReadyRequest request;
	private Handler mHandler;
	private DefaultJSONListener mListener;
	/**
	 * Set once by the constructor and sent as the only request parameter by loadContent.
	 */
	private String orderId = null;
	
	/**
	 * The public fields from here down are filled only on the success branch of onParseOver. After
	 * any error they keep their previous values, which start as null.
	 */
	public String shouldPay;
	public String productPrice;
	public String sunpackPrice;
	public String portage;
	public String orderDiscount;
	public String supportCOD;
	public String unSupportCODReason;
	public String supportPos;
	public String codUnacceptablePOSReason;
	public String supportCash;
	public String codUnacceptableCASHReason;
	public String accountBalance;
	public String accountStatus;
	public String paymentLimitInfo;
	public String needValidate;
	/**
	 * Holds the last errorCode read from the response; an empty string means success and selects
	 * the branch that fills the other public fields.
	 */
	public String errorCode;
	

	public PayAgainProcessor(String id, Handler mHandler) {
		orderId = id;
		this.mHandler = mHandler;
		mListener = new DefaultJSONListener(this);
	}
	
	public void loadContent() {
		// A new request object is built on each call, and every one reports to the single listener
		// created in the constructor.
		request = new PayAgainReadyRequest(mListener);
		request.setParams(orderId);
        request.httpPost();
	}
	
	
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		
		errorCode = jsonParcel.get("errorCode").getString();
		// Any non-empty code is an error, but only the four codes below map to a message; any
		// other non-empty code is logged and sends nothing.
		if (!"".equals(errorCode)) {
			LogX.d("PayAgainProcessor", "errorCode=" + errorCode);
			if ("OrderError".equals(errorCode)) {
				mHandler.sendEmptyMessage(ProductListPopuWindow.PAY_AGAIN_ORDER_ERROR);
			}
			else if ("LogonError".equals(errorCode)) {
				mHandler.sendEmptyMessage(ProductListPopuWindow.PAY_AGAIN_LOGON_ERROR);
			}
			else if ("OrderStateSucess".equals(errorCode)) {
				mHandler.sendEmptyMessage(ProductListPopuWindow.PAY_AGAIN_ORDER_STATE_SUCESS);
			}
			else if ("OrderStateError".equals(errorCode)) {
				mHandler.sendEmptyMessage(ProductListPopuWindow.PAY_AGAIN_ORDER_STATE_ERROR);
			}
		}else {
			shouldPay = jsonParcel.get("shouldPay").getString();
			productPrice = jsonParcel.get("productPrice").getString();
			sunpackPrice = jsonParcel.get("sunpackPrice").getString();
			portage = jsonParcel.get("portage").getString();
			orderDiscount = jsonParcel.get("orderDiscount").getString();
			supportCOD = jsonParcel.get("supportCOD").getString();
			unSupportCODReason = jsonParcel.get("unSupportCODReason").getString();
			supportPos = jsonParcel.get("supportPos").getString();
			codUnacceptablePOSReason = jsonParcel.get("codUnacceptablePOSReason").getString();
			supportCash = jsonParcel.get("supportCash").getString();
			codUnacceptableCASHReason = jsonParcel.get("codUnacceptableCASHReason").getString();
			accountBalance = jsonParcel.get("accountBalance").getString();
			accountStatus = jsonParcel.get("accountStatus").getString();
			paymentLimitInfo = jsonParcel.get("paymentLimitInfo").getString();
			needValidate = jsonParcel.get("needValidate").getString();
			
			mHandler.sendEmptyMessage(ProductListPopuWindow.PAY_AGAIN_SUCCESS);
		}
		
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// A parse or network failure maps to the single PAY_AGAIN_ORDER_OTHER_ERROR message,
		// whatever its code.
		LogX.d("PayAgainProcessor", "parserJSONError");
		mHandler.sendEmptyMessage(ProductListPopuWindow.PAY_AGAIN_ORDER_OTHER_ERROR);
	}
	
	

	
}
