/*
 * Looks up store membership for a phone number in the background and routes the JSON reply on the
 * UI thread. A non-empty "memberFlag" opens the store registration screen marked as a member.
 * Otherwise a non-empty "cardNo" opens it with that card number, and otherwise a non-empty
 * "custNum" starts an auto-login with it. Only the first match acts. A failed request is swallowed
 * and yields null, which ends the flow silently, as does malformed JSON.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.ui.login.RegisterForStoreActivity;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.LogUtil;

import org.json.JSONObject;

public class LocationMemberTask extends AsyncTask<Void, Void, String> {
	private SuningTVEBuyApplication mApp;
	private String phoneNumber;
	private Context con;

	public LocationMemberTask(Context con,String phoneNum) {
		// The application instance is taken at construction, not in onPreExecute, so mApp is ready
		// before doInBackground runs.
		this.mApp = SuningTVEBuyApplication.instance();
		this.phoneNumber = phoneNum;
		this.con = con;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {//按手机号定位门店会员信息

		String response = null;
		try {
			
			LogUtil.d("开始去定位云商的会员 号>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");
			
			response = mApp.getApi().locationMember(phoneNumber);
		} catch (Exception e) {
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LogUtil.e("result===========>>>>>>>>"+result);
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj != null) {
					// The order matters: a reply carrying both a card number and a member number
					// only opens the registration screen and never starts the auto-login.
					final String custNum = "custNum";//门店会员号(可能存在)
					final String cardNo = "cardNo";//会员卡号(可能存在)
					final String memberFlag = "memberFlag";
					if (obj.has(memberFlag)&&!FunctionUtils.isEmpty(obj.getString(memberFlag))) {

						Intent intent = new Intent(con,RegisterForStoreActivity.class);
							intent.putExtra("phoneNumber", phoneNumber);
							// The screen receives the phone number and a true memberFlag instead
							// of the reply's memberFlag text.
							intent.putExtra("memberFlag", true);
							con.startActivity(intent);
					}else if (obj.has(cardNo)&&!FunctionUtils.isEmpty(obj.getString(cardNo))) {
						
						Intent intent = new Intent(con,RegisterForStoreActivity.class);
						intent.putExtra("phoneNumber", phoneNumber);
						intent.putExtra("cardNo", obj.getString(cardNo));
						con.startActivity(intent);

					}else if(obj.has(custNum)&&!FunctionUtils.isEmpty(obj.getString(custNum))){
						String number=obj.getString(custNum);
						LogUtil.d("custNum>>>>>>>"+number);
						// This is the only path that logs in rather than opening a screen, and it
						// needs no Context.
						new ChinaMobileNewAutoLoginTask(number).execute();
					}else{
						LogUtil.d("门店会员号返回为空");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 门店会员号（custNum）自动登录，同 AutoLoginTask
	 */
	static class ChinaMobileNewAutoLoginTask extends AutoLoginTask {
		/**
		 * The subclass adds no behaviour; the member number goes unchanged to the AutoLoginTask
		 * constructor.
		 */
		ChinaMobileNewAutoLoginTask(String custNum) {
			super(custNum);
		}
	}
}
