/*
 * Outcome callbacks for the password-setup request: success, or error with a message.
 */
package com.mivaro.mobile.paysdk.pay.password.manager;

public interface PasswordActionCallBackListener {
	/**
	 * 返回成功
	 */
	void onSuccess();

	/**
	 * 网络或其他问题
	 */
	void onError(String stringError);

}
