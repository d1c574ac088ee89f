/*
 * Collects a new delivery address for the signed-in user and sends it to the server. Tapping the
 * region row opens AddressSelectActivity with request code 0, and onActivityResult copies the
 * returned province, city, district and town codes into the shared address object and shows their
 * names. The "完成" button runs AddressAddClickListener.submit. That method validates the inputs and
 * packs them, with the user id and nickname, into an Intent for NewAddressProcessor. SubmitHandler
 * receives the outcome, and on success the screen returns RESULT_OK to its caller and closes.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.shoppingcart.NewAddressProcessor;
import com.mivaro.tv.ebuy.model.Address;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.model.Province;
import com.mivaro.tv.ebuy.model.Town;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.listener.OnTVFocusChangeListener;

/**
 * 添加收货地址
 */
public class AddressAddActivity extends BaseActivity {

	/**
	 * Holds the region codes from the selector between onActivityResult and submit; submit treats
	 * an empty district code as no region chosen.
	 */
	Address address = new Address();
	/**
	 * One listener serves both the region row and the submit button and tells them apart by view
	 * id.
	 */
	private View.OnClickListener clickListener = new AddressAddClickListener(this);
	private TextView districtText;
	EditText nameInput;
	EditText phoneInput;
	EditText detailInput;
	Context context;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one the region row uses to start AddressSelectActivity, so other
		// results are ignored here.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Each level is read the same way: a present object sets its code on address and gives
			// its name, while a missing object or empty name becomes "" so "null" is never shown.
			// A missing level leaves its code on address as it was.
			Province p = (Province) data.getSerializableExtra("province");
			String provinceName = null;
			if (p != null) {
				provinceName = p.getProvinceName();
				address.setProvince(p.getProvinceCode());
			}
			if (TextUtils.isEmpty(provinceName)) {
				provinceName = "";
			}
			City city = (City) data.getSerializableExtra("city");
			String cityName = null;
			if (city != null) {
				cityName = city.getCityName();
				address.setCity(city.getCityNo());
			}
			if (TextUtils.isEmpty(cityName)) {
				cityName = "";
			}
			District d = (District) data.getSerializableExtra("district");
			String distName = null;
			if (d != null) {
				distName = d.getDistName();
				address.setDistrict(d.getDistNo());
			}
			if (TextUtils.isEmpty(distName)) {
				distName = "";
			}
			Town t = (Town) data.getSerializableExtra("town");
			String townName = null;
			if (t != null) {
				townName = t.getTownName();
				address.setTown(t.getTownNo());
			}
			if (TextUtils.isEmpty(townName)) {
				townName = "";
			}
			// Names are joined with no separator; when the selector returns no town, as it does
			// for districts without towns, only the province, city and district names appear.
			districtText.setText(provinceName + cityName + distName + townName);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_address_add);
		context = this;

		TextView addressGuide = (TextView) findViewById(R.id.addressAddGuide);
		addressGuide.setTextSize(DimenUtil.textSize("48"));
		addressGuide.setText("添加新地址");
		setMargins(0, 0, 125, 0, addressGuide);

		nameInput = (EditText) findViewById(R.id.name);
		nameInput.setFocusable(true);
		nameInput.setTextSize(DimenUtil.textSize("36"));
		LayoutUtil.setSize(600, 90, nameInput);
		setMargins(0, 0, 30, 0, nameInput);
		nameInput.setOnFocusChangeListener(new OnTVFocusChangeListener((ViewGroup) findViewById(R.id.loadview)));

		phoneInput = (EditText) findViewById(R.id.phone);
		phoneInput.setFocusable(true);
		phoneInput.setTextSize(DimenUtil.textSize("36"));
		LayoutUtil.setSize(600, 90, phoneInput);
		setMargins(0, 0, 20, 0, phoneInput);
		phoneInput.setOnFocusChangeListener(new OnTVFocusChangeListener((ViewGroup) findViewById(R.id.loadview)));

		RelativeLayout districtLayout = (RelativeLayout) findViewById(R.id.districtBg);
		// The region row is a focusable layout rather than an input, so the D-pad can land on it
		// and a click opens the selector.
		districtLayout.setOnClickListener(clickListener);
		LayoutUtil.setSize(600, 90, districtLayout);
		setMargins(0, 0, 20, 0, districtLayout);
		districtLayout.setFocusable(true);
		districtLayout.setOnFocusChangeListener(new OnTVFocusChangeListener((ViewGroup) findViewById(R.id.loadview)));
		districtText = (TextView) findViewById(R.id.district);
		districtText.setTextSize(DimenUtil.textSize("36"));
		ImageView ivSelect = (ImageView) findViewById(R.id.districtSelect);
		LayoutUtil.setSize(19, 33, ivSelect);
		setMargins(20, 20, 0, 0, ivSelect);

		detailInput = (EditText) findViewById(R.id.addressDetail);
		detailInput.setFocusable(true);
		detailInput.setTextSize(DimenUtil.textSize("36"));
		LayoutUtil.setSize(600, 140, detailInput);
		setMargins(0, 0, 20, 0, detailInput);
		detailInput.setOnFocusChangeListener(new OnTVFocusChangeListener((ViewGroup) findViewById(R.id.loadview)));

		Button addressSubmit = (Button) findViewById(R.id.addressSubmit);
		addressSubmit.setTextSize(DimenUtil.textSize("48"));
		LayoutUtil.setSize(600, 100, addressSubmit);
		addressSubmit.setText("完成");
		setMargins(0, 0, 50, 0, addressSubmit);
		addressSubmit.setOnClickListener(clickListener);
		addressSubmit.setOnFocusChangeListener(new OnTVFocusChangeListener((ViewGroup) findViewById(R.id.loadview)));
	}

	/**
	 * 地区一栏打开地区选择；“完成”检查填写内容后提交新地址，成功后返回上一页
	 */
	static class AddressAddClickListener implements View.OnClickListener {
		private final AddressAddActivity activity;

		AddressAddClickListener(AddressAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.districtBg:
				// Request code 0 must match the check in onActivityResult, which only then reads
				// the selected region.
				activity.startActivityForResult(new Intent(activity, AddressSelectActivity.class), 0);
				break;
			case R.id.addressSubmit:
				submit();
				break;
			default:
				break;
			}
		}

		/**
		 * Inputs are trimmed first, so an all-space entry counts as empty. Checks stop at the
		 * first failure with a toast, so a blank name is reported before a blank phone when both
		 * are empty.
		 */
		private void submit() {
			String name = activity.nameInput.getText().toString().trim();
			String phone = activity.phoneInput.getText().toString().trim();
			String detail = activity.detailInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showShort("请填写收货人姓名");
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showShort("请填写手机号码");
				return;
			}
			// The region is judged by its district code alone; the town may be empty because the
			// selector can finish at district level.
			if (TextUtils.isEmpty(activity.address.getDistrict())) {
				ToastUtil.showShort("请选择所在地区");
				return;
			}
			if (TextUtils.isEmpty(detail)) {
				ToastUtil.showShort("请填写详细地址");
				return;
			}
			activity.address.setRecipient(name);
			activity.address.setTel(phone);
			activity.address.setAddressContent(detail);
			SuningEBuyApplication app = SuningEBuyApplication.getInstance();
			Intent intent = new Intent();
			// A null user id, town or nickname is sent as "", while the province, city and
			// district codes are sent as stored.
			intent.putExtra("memberId", app.globleUserId == null ? "" : app.globleUserId);
			intent.putExtra("state", activity.address.getProvince());
			intent.putExtra("city", activity.address.getCity());
			intent.putExtra("addressField1", activity.address.getDistrict());
			intent.putExtra("addressField2", activity.address.getTown() == null ? "" : activity.address.getTown());
			intent.putExtra("address1", detail);
			intent.putExtra("firstName", name);
			intent.putExtra("phone1", phone);
			intent.putExtra("nickName", app.globleUserNickName == null ? "" : app.globleUserNickName);
			// The handler is created here, during the click on the main thread, so through
			// Handler's no-argument constructor its messages run on that thread and may touch
			// views.
			new NewAddressProcessor(new SubmitHandler(activity)).sendRequest(intent);
		}
	}

	/**
	 * 新地址提交的结果
	 */
	static class SubmitHandler extends Handler {
		private final AddressAddActivity activity;

		SubmitHandler(AddressAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only OBTAIN_NEWADDRESS_DATA_SUCCESS closes the screen. A timeout shows the network
			// error text and any other code shows a retry prompt, leaving the form filled for
			// another attempt.
			switch (msg.what) {
			case NewAddressProcessor.OBTAIN_NEWADDRESS_DATA_SUCCESS:
				ToastUtil.showShort("地址添加成功");
				activity.setResult(RESULT_OK);
				activity.finish();
				break;
			case NewAddressProcessor.NET_TIME_OUT:
				ToastUtil.showShortRes(R.string.network_error);
				break;
			default:
				ToastUtil.showShort("地址添加失败，请重试");
				break;
			}
		}
	}
}
