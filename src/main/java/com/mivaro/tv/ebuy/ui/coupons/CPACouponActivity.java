package com.mivaro.tv.ebuy.ui.coupons;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.CPAReturnBean;
import com.mivaro.tv.ebuy.ui.BaseActivity;

/**
 * CPA 红包：我的易购中连按六次“我的版本”进入，为本机设备领取 CPA 红包并显示结果
 */
public class CPACouponActivity extends BaseActivity {

	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpa_coupon);
		TextView titleText = (TextView) findViewById(R.id.cpa_title);
		setScaledTextSize(48.0F, titleText);
		resultText = (TextView) findViewById(R.id.cpa_result);
		setScaledTextSize(36.0F, resultText);
		resultText.setText(R.string.cpa_getting);
		new RedPackTask(PreferenceStore.getInstance().getDeviceID()).execute();
	}

	/** 用设备号领取红包 */
	private class RedPackTask extends AsyncTask<Void, Void, CPAReturnBean> {
		private String deviceId;

		RedPackTask(String deviceId) {
			this.deviceId = deviceId;
		}

		@Override
		protected CPAReturnBean doInBackground(Void... params) {
			try {
				return getDataManager().getCpaReturn(deviceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(CPAReturnBean result) {
			// The activity may close while the request runs. Its views are then left untouched.
			if (isFinishing()) {
				return;
			}
			// null means the request threw, so any exception is shown as a network error.
			if (result == null) {
				resultText.setText(R.string.network_error);
			} else if (TextUtils.isEmpty(result.getErrorCode())) {
				resultText.setText(getString(R.string.cpa_success,
						TextUtils.isEmpty(result.getTime()) ? "" : result.getTime()));
			} else if (!TextUtils.isEmpty(result.getErrorMsg())) {
				resultText.setText(result.getErrorMsg());
			} else {
				resultText.setText(getString(R.string.cpa_failure, result.getErrorCode()));
			}
		}
	}
}
