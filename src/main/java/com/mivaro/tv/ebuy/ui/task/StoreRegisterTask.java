package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;

/**
 * 门店会员卡注册：手机号、会员卡号、短信验证码和密码提交注册，成功后用返回的会员号自动登录（见 RegisterTask）。
 */
public class StoreRegisterTask extends RegisterTask {

	/**
	 * Passes all four values and the context to RegisterTask unchanged.
	 */
	public StoreRegisterTask(String mobile, String cardNo, String smsCheckCode, String password, Context context) {
		super(mobile, cardNo, smsCheckCode, password, context);
	}
}
