/*
 * Activity for a form that collects a receiver's name, mobile number, region and street detail,
 * and either returns the address to its caller or submits it. The global isNewAddress value picks
 * the mode: 1 pre-fills the form from the launching intent and, on confirm, either returns the
 * data directly (when flag is 1) or sends it through UpdateAddressProcessor; 2 sends it through
 * NewAddressProcessor for the logged-in user. The region is picked in AreaActivity and comes back
 * through onActivityResult, which refreshes the region names and codes held in fields. Both
 * processors share mHandler and mNewDeliverAddressComponent, and the handler turns their outcome
 * into a result intent or a toast.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.shoppingcart.NewAddressProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.UpdateAddressProcessor;
import com.mivaro.tv.ebuy.ui.area.AreaActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditReceivingAddressActivity extends SuningEBuyActivity{

    /**
     * Request code used with AreaActivity; onActivityResult only reads the region extras when the
     * returning request carries this value.
     */
    public static final int CHOOSE_CITY = 1;

    /**
     * Message codes handled by mHandler; the handler is passed to both processors, so these values
     * are the ones it reacts to.
     */
    private static final int OBTAIN_DATA_SUCCESS = 0;

    private static final int OBTAIN_DATA_FAILURE = 1;

    private static final int OBTAIN_NEWADDRESS_DATA_SUCCESS = 3;

    private static final int OBTAIN__NEWADDRESS_DATA_FAILURE = 4;

    private static final int OBTAIN_NEWADDRESS_DATA_ERROR = 5;

    private Button mCancelButton;

    private Button mHeadFinishButton;

    private EditText mNameEditText;

    private EditText mTelEditText;

    private EditText mAddressEditText;

    private TextView mSelectDetailAddressTextView;

    private TextView mReceiveAddress;
    private LinearLayout mReceiverLayout;
    private TextView mReceiverName;
    private TextView mReceiverTip;
    private LinearLayout mPhoneLayout;
    private TextView mPhoneTitle;
    private TextView mPhoneTip;
    private TextView mDetailTitle;
    private LinearLayout mCityLayout;
    private TextView mCityHide;
    private TextView mCity;
    private LinearLayout mDistractLayout;
    private TextView mDistractHide;
    private LinearLayout mDetailLayout;
    private LinearLayout mButtonLayout;

    /**
     * Only set in edit mode (isNewAddress == 1) from the launching intent, and then forwarded
     * unchanged on confirm.
     */
    private String addressId;

    /**
     * Reused buffer for the region label; each rebuild clears it with setLength(0) first, so old
     * names never carry over.
     */
    private StringBuffer mAddressDetail;

    /**
     * Region names and codes for the current selection; they start from the intent in edit mode
     * and are replaced whenever AreaActivity returns a result.
     */
    private String mStreetName;
    private String mCityName;
    private String mProvinceName;
    private String mDistrictName;

    private String mProvinceCode;
    private String mCityCode;
    private String mDistrictCode;
    private String mStreetCode;

    /**
     * Runs on the main thread, so toasts, dialog dismissal and finish() are allowed here; each
     * branch first hides the progress dialog shown when confirm sent a request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = null;
            switch (msg.what) {
                case OBTAIN_DATA_SUCCESS:
                    hideProgressDialog();
                    // Name, phone, address id and city code are taken from the shared component,
                    // while the other region codes and names come from this activity's own fields.
                    intent = new Intent();
                    intent.putExtra("name", mNewDeliverAddressComponent.mName);
                    intent.putExtra("phonenumber", mNewDeliverAddressComponent.mPhoneNumber);
                    // The full address is the region label shown on screen followed by the typed
                    // street detail, so it reflects whatever label is currently visible.
                    intent.putExtra("address", mSelectDetailAddressTextView.getText().toString()
                            + mAddressEditText.getText().toString());
                    intent.putExtra("addressDetail",mSelectDetailAddressTextView.getText().toString());
                    intent.putExtra("addressContent", mAddressEditText.getText().toString());
                    intent.putExtra("addressNo", mNewDeliverAddressComponent.mAddressId);
                    intent.putExtra("cityCode",mNewDeliverAddressComponent.mCityCode);
                    intent.putExtra("province",mProvinceCode);
                    intent.putExtra("district",mDistrictCode);
                    intent.putExtra("town",mStreetCode);
                    intent.putExtra("provinceName", mProvinceName);
                    intent.putExtra("cityName", mCityName);
                    intent.putExtra("districtName", mDistrictName);
                    intent.putExtra("townName", mStreetName);

                    // The caller receives RESULT_OK with these extras and this screen closes; a
                    // failure message leaves the form open so the user can retry.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case OBTAIN_DATA_FAILURE:
                    hideProgressDialog();
                    Toast.makeText(EditReceivingAddressActivity.this, " 修改地址失败." , Toast.LENGTH_SHORT).show();
                    break;
                case OBTAIN_NEWADDRESS_DATA_SUCCESS:
                    hideProgressDialog();

                    // Same payload as the edit case except that the region label on its own
                    // ("addressDetail") is not included.
                    Intent newIntent = new Intent();
                    newIntent.putExtra("name", mNewDeliverAddressComponent.mName);
                    newIntent.putExtra("phonenumber", mNewDeliverAddressComponent.mPhoneNumber);
                    newIntent.putExtra("address", mSelectDetailAddressTextView.getText().toString()
                            + mAddressEditText.getText().toString());
                    newIntent.putExtra("addressNo", mNewDeliverAddressComponent.mAddressId);
                    newIntent.putExtra("cityCode", mNewDeliverAddressComponent.mCityCode);
                    newIntent.putExtra("province",mProvinceCode);
                    newIntent.putExtra("district",mDistrictCode);
                    newIntent.putExtra("town",mStreetCode);
                    newIntent.putExtra("addressContent", mAddressEditText.getText().toString());
                    newIntent.putExtra("provinceName", mProvinceName);
                    newIntent.putExtra("cityName", mCityName);
                    newIntent.putExtra("districtName", mDistrictName);
                    newIntent.putExtra("townName", mStreetName);

                    setResult(RESULT_OK, newIntent);
                    finish();
                    break;
                case OBTAIN__NEWADDRESS_DATA_FAILURE:
                    hideProgressDialog();
                    Toast.makeText(EditReceivingAddressActivity.this, "新建地址失败.", Toast.LENGTH_SHORT).show();
                    break;
                // An error code is treated the same as a failure: the dialog closes and the form
                // stays open.
                case OBTAIN_NEWADDRESS_DATA_ERROR:
                	   hideProgressDialog();
                	   Toast.makeText(EditReceivingAddressActivity.this, "新建地址失败.", Toast.LENGTH_SHORT).show();
                	   break;
            }
        }
    };
    private String productCityCode;//得到商品当前所在的城市

    /**
     * Mutable holder shared by reference with both processors; in this class the handler reads
     * only mName, mPhoneNumber, mAddressId and mCityCode from it.
     */
    public static class NewDeliverAddressComponent {

        public String mName;
        public String mPhoneNumber;
        public String mAddressId;
        public String mProvinceCode;
        public String mCityCode;
        public String mDistrictCode;
        public String mTownCode;
        public String mUsedByEasilyBuy;
        public String mAddressContent;
    }

    /**
     * Field initializers run in textual order, so the component and mHandler must be declared
     * above the processors; moving them below would hand null to the processor constructors.
     */
    private NewDeliverAddressComponent mNewDeliverAddressComponent = new NewDeliverAddressComponent();
    private UpdateAddressProcessor mUpdateAddressProcessor = new UpdateAddressProcessor(mHandler, mNewDeliverAddressComponent);
    private NewAddressProcessor mNewAddressProcessor = new NewAddressProcessor(mHandler, mNewDeliverAddressComponent);
    /**
     * Opens AreaActivity to pick a region, optionally seeding it with a starting city code through
     * the "code" extra.
     */
    private View.OnClickListener mTextForAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            intent.setClass(EditReceivingAddressActivity.this, AreaActivity.class);
        	// In edit mode the address's current city code is passed; otherwise the product's city
        	// code is used. A null or empty code leaves the extra out entirely.
        	if(SuningEBuyApplication.getInstance().isNewAddress==1){
        		if(mCityCode!=null&&!mCityCode.equals("")){
        			 LogX.d(this, "mCityCode=" + mCityCode);
                     intent.putExtra("code", mCityCode);
        		}
        	}else{
        		if(productCityCode!=null&&!productCityCode.equals("")){
        			LogX.d(this, "productCityCode=" + productCityCode);
        			intent.putExtra("code", productCityCode);
        		}
        	}
           
            // The result arrives in onActivityResult under CHOOSE_CITY.
            startActivityForResult(intent, CHOOSE_CITY);
        }
    };


    /**
     * Handles both buttons; cancel closes without setting a result, and confirm acts only after
     * verifyHasContent passes.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.consignee_edit_cancel:
                    finish();
                    break;
                case R.id.consignee_edit_confirm:
                	// Edit mode: the form data is packed into an intent that is either returned to
                	// the caller or sent as an update request.
                	if(SuningEBuyApplication.getInstance().isNewAddress==1){
                		if (verifyHasContent()) {
	                		Intent intent = new Intent();
							intent.putExtra("addressId", addressId);
				            intent.putExtra("state", mProvinceCode);
				            intent.putExtra("city", mCityCode);
				            intent.putExtra("addressField1", mDistrictCode);
				            intent.putExtra("addressField2", mStreetCode );
							intent.putExtra("address1", mAddressEditText.getText().toString());
							intent.putExtra("firstNames", mNameEditText.getText().toString());
							intent.putExtra("phone1", mTelEditText.getText().toString());
				
							intent.putExtra("address",mSelectDetailAddressTextView.getText().toString()+mAddressEditText.getText().toString());
							intent.putExtra("selectAddress",mSelectDetailAddressTextView.getText().toString());
							// With flag == 1 no request is sent: the intent goes straight back as
							// the result, and its keys ("firstNames", "selectAddress", ...) are
							// the ones the caller reads.
							if(SuningEBuyApplication.getInstance().flag==1){
								setResult(RESULT_OK, intent);
								finish();
							}else{
								// The request runs before the dialog is shown; the dialog is
								// hidden again by whichever handler message the request produces.
								mUpdateAddressProcessor.sendRequest(intent);
		                		displayProgressDialog(R.string.message_wait);
							}
	                    }
                	}else{
                		// New-address mode needs a logged-in user id as well as valid input; when
                		// globleUserId is null the click does nothing and shows no message.
                		if(SuningEBuyApplication.getInstance().isNewAddress==2){
		                    if (verifyHasContent() && SuningEBuyApplication.getInstance().globleUserId != null) {
		                		Intent intent = new Intent();
				
							intent.putExtra("memberId", SuningEBuyApplication.getInstance().globleUserId); // 当前登录用户的 ID
							intent.putExtra("state", mProvinceCode);
							intent.putExtra("city", mCityCode);
							intent.putExtra("addressField1", mDistrictCode);
							intent.putExtra("addressField2", mStreetCode );
							intent.putExtra("address1", mAddressEditText.getText().toString());
							intent.putExtra("firstName", mNameEditText.getText().toString());
							intent.putExtra("phone1", mTelEditText.getText().toString());
							intent.putExtra("nickName", SuningEBuyApplication.getInstance().globleUserNickName);
		                		// Unlike edit mode there is no direct-return path; a new address
		                		// always goes through the processor.
		                		mNewAddressProcessor.sendRequest(intent);
		                		displayProgressDialog(R.string.message_wait);
		                    }
                    }
                }
                    // For isNewAddress values other than 1 or 2, confirm does nothing.
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initLayout finds the views that initComponent wires up, and
        // productCityCode must be read before dealData, which only falls back to the address's
        // city code when it is empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_consignee_edit);
        initLayout();
        initComponent();
        productCityCode=getIntent().getStringExtra("productCityCode");
        // dealData may replace this name in edit mode when flag is not 1, so the city shown on the
        // next line is the name from the intent unless that branch overwrote it.
        mCityName = getIntent().getStringExtra("cityName");
        LogX.e("", "productCityCode---"+productCityCode);
        dealData();
        mCity.setText(mCityName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Must run after initLayout, because the listeners are attached to views looked up there.
     */
    public void initComponent() {
        mAddressDetail = new StringBuffer();

        mHeadFinishButton.setOnClickListener(mButtonListener);
        mCancelButton.setOnClickListener(mButtonListener);
        mSelectDetailAddressTextView.setOnClickListener(mTextForAddressListener);
        // Placeholder prompt; in edit mode dealData replaces it with the stored region label.
        mSelectDetailAddressTextView.setText(getResources().getString(R.string.select_address_code));
    }

    /**
     * Pre-fills the form only in edit mode; in new-address mode fields stay empty and the
     * placeholder remains.
     */
    private void dealData() {
    	if(SuningEBuyApplication.getInstance().isNewAddress==1){
    		 Intent intent = getIntent();
    	        Bundle bundle = intent.getExtras();
    		 mNameEditText.setText(bundle.getString("name"));
             mTelEditText.setText(bundle.getString("phonenumber"));
             mAddressEditText.setText(bundle.getString("addressContent"));

             addressId = bundle.getString("addressId");
             mProvinceCode = bundle.getString("province");
             mCityCode = bundle.getString("cityCode");
             mDistrictCode = bundle.getString("district");
             mStreetCode = bundle.getString("town");
             // Makes the region picker start from the address's own city when the caller gave no
             // product city.
             if(productCityCode==null||productCityCode.equals("")){
            	 productCityCode=mCityCode;
             }
           
             // With flag == 1 the caller supplies the finished label; otherwise the label is
             // rebuilt from the four names, always including the province, with no municipality
             // check as in onActivityResult.
             if(SuningEBuyApplication.getInstance().flag==1){
                    mSelectDetailAddressTextView.setText(bundle.getString("addressDetail"));
             }else{
                mAddressDetail.setLength(0);
                mProvinceName = bundle.getString("provinceName");
                mCityName = bundle.getString("cityName");
                mDistrictName = bundle.getString("districtName");
                mStreetName = bundle.getString("townName");
                mAddressDetail.append(bundle.getString("provinceName"));
                mAddressDetail.append(bundle.getString("cityName"));
                mAddressDetail.append(bundle.getString("districtName"));
                mAddressDetail.append(bundle.getString("townName"));
                mSelectDetailAddressTextView.setText(mAddressDetail.toString());
             }
    	}
    }


    /**
     * Checks run in order and stop at the first failure, which shows one message and returns
     * false; true only when all four pass.
     */
    private boolean verifyHasContent() {
        boolean verify = false;
        // matches() needs the whole name to be 2 to 7 characters in the CJK Unified Ideographs
        // range U+4E00–U+9FA5: a 2-character Chinese name passes, while Latin letters, spaces or 8
        // characters fail.
        Pattern p =Pattern.compile("^[\u4e00-\u9fa5]{2,7}");
		Matcher nameCheck =p.matcher(mNameEditText.getText().toString());
		// With matches() the number must be exactly 11 digits starting with 1: "13800000000"
		// passes, while 10 digits or a leading 2 fail.
		Pattern pMobile = Pattern.compile("[1][0-9]{10}$");
		Matcher telCheck = pMobile.matcher(mTelEditText.getText().toString());
        if (!nameCheck.matches()) {
			displayToast("姓名格式不正确，请输入2到7位的汉字！");
		} else if (!telCheck.matches()) {
			displayToast("手机号码格式不正确！");
		} else if (TextUtils.isEmpty(mAddressEditText.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.address_is_null_message), Toast.LENGTH_SHORT)
                    .show();
		}  else if(TextUtils.isEmpty(mProvinceCode)){
			Toast.makeText(this, "请选择省市区县！", Toast.LENGTH_SHORT)
            .show();
		}else {
			verify = true;
        }
        return verify;
    }

    // 获取系统地址数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the CHOOSE_CITY request is handled; a cancelled pick leaves the
        // previous region names, codes and label untouched.
        switch (resultCode) {
            case RESULT_OK:
                if (CHOOSE_CITY == requestCode) {
                    Bundle bundle = data.getExtras();
                    mProvinceName = bundle.getString("province");
                    mCityName = bundle.getString("city");
                    mDistrictName = bundle.getString("district");
                    mStreetName = bundle.getString("street");
                    mAddressDetail.setLength(0);
                    // For the four listed province names the province is left out of the label:
                    // province P, city C, district D, street S normally give "PCDS", but give
                    // "CDS" when P is one of those four.
                    if (!"北京".equals(mProvinceName) && !"上海".equals(mProvinceName)
                            && !"重庆".equals(mProvinceName) && !"天津".equals(mProvinceName)) {
                        mAddressDetail.append(mProvinceName);
                    }
                    String addressDetail = mAddressDetail.append(mCityName).append(mDistrictName).append(mStreetName).toString();
                    mSelectDetailAddressTextView.setText(addressDetail);
                    // Codes are stored after the names, and together they replace the whole
                    // previous selection, so the next confirm sends the newly picked region.
                    mProvinceCode = bundle.getString("provinceCode");
                    mCityCode = bundle.getString("cityCode");
                    mDistrictCode = bundle.getString("districtCode");
                    mStreetCode = bundle.getString("streetCode");
                }
                break;
        }
    }

    
    /**
     * Each size is a design value passed to TextUtil.formateTextSize with the axis "WIDTH" or
     * "HEIGHT", or with no axis for text sizes, and the result is applied as margins, sizes or
     * padding.
     */
    private void initLayout() {
        mReceiveAddress = (TextView) this.findViewById(R.id.edit_consignee_info);
        int mReceiveAddressLeft = TextUtil.formateTextSize("222", "WIDTH");
        int mReceiveAddressTop = TextUtil.formateTextSize("50", "HEIGHT");
        float mReceiveAddressSize = TextUtil.formateTextSize("30");
        LinearLayout.LayoutParams mReceiveAddressLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mReceiveAddressLp.setMargins(mReceiveAddressLeft, mReceiveAddressTop, 0, 0);
        mReceiveAddress.setLayoutParams(mReceiveAddressLp);
        mReceiveAddress.setTextSize(mReceiveAddressSize);

        mReceiverLayout = (LinearLayout) this.findViewById(R.id.layout_receiver);
        int mReceiverLayoutTop = TextUtil.formateTextSize("60", "HEIGHT");
        LinearLayout.LayoutParams mReceiverLayoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mReceiverLayoutLp.setMargins(0, mReceiverLayoutTop, 0, 0);
        mReceiverLayout.setLayoutParams(mReceiverLayoutLp);

        mReceiverName = (TextView) this.findViewById(R.id.consignee_edit_name_title);
        int mReceiverNameLeft = TextUtil.formateTextSize("250", "WIDTH");
        float mReceiverNameSize = TextUtil.formateTextSize("36");
        LinearLayout.LayoutParams mReceiverNameLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mReceiverNameLp.setMargins(mReceiverNameLeft, 0, 0, 0);
        mReceiverName.setLayoutParams(mReceiverNameLp);
        mReceiverName.setTextSize(mReceiverNameSize);

        mNameEditText = (EditText) this.findViewById(R.id.consignee_name_et);
        int mNameEditTextWidth = TextUtil.formateTextSize("335", "WIDTH");
        int mNameEditTextHeight = TextUtil.formateTextSize("100", "HEIGHT");
        int mNameEditTextLeft = TextUtil.formateTextSize("50", "WIDTH");
        float mNameEditTextSize = TextUtil.formateTextSize("32");
        LinearLayout.LayoutParams mNameEditTextLp = new LinearLayout.LayoutParams(
                mNameEditTextWidth,
                mNameEditTextHeight);
        mNameEditTextLp.setMargins(mNameEditTextLeft, 0, 0, 0);
        mNameEditText.setLayoutParams(mNameEditTextLp);
        mNameEditText.setTextSize(mNameEditTextSize);
        mNameEditText.setPadding(TextUtil.formateTextSize("15", "WIDTH"), 0, 0, 0);

        mReceiverTip = (TextView) this.findViewById(R.id.consignee_name_tip);
        int mReceiverTipLeft = TextUtil.formateTextSize("20", "WIDTH");
        float mReceiverTipSize = TextUtil.formateTextSize("30");
        LinearLayout.LayoutParams mReceiverTipLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mReceiverTipLp.setMargins(mReceiverTipLeft, 0, 0, 0);
        mReceiverTip.setLayoutParams(mReceiverTipLp);
        mReceiverTip.setTextSize(mReceiverTipSize);

        mPhoneLayout = (LinearLayout) this.findViewById(R.id.layout_phone);
        int mPhoneLayoutTop = TextUtil.formateTextSize("20", "HEIGHT");
        LinearLayout.LayoutParams mPhoneLayoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPhoneLayoutLp.setMargins(0, mPhoneLayoutTop, 0, 0);
        mPhoneLayout.setLayoutParams(mPhoneLayoutLp);

        mPhoneTitle = (TextView) this.findViewById(R.id.consignee_cellphone_title);
        // The same LayoutParams instance is assigned to several views: mReceiverNameLp to every
        // row title, mNameEditTextLp to every input and value field, and mPhoneLayoutLp to the
        // phone, city, district and detail rows. Changing one of these objects later changes all
        // the views that share it.
        mPhoneTitle.setLayoutParams(mReceiverNameLp);
        mPhoneTitle.setTextSize(mReceiverNameSize);

        mTelEditText = (EditText) this.findViewById(R.id.consignee_cellphone_et);
        mTelEditText.setLayoutParams(mNameEditTextLp);
        mTelEditText.setTextSize(mNameEditTextSize);
        mTelEditText.setPadding(TextUtil.formateTextSize("15", "WIDTH"), 0, 0, 0);

        mPhoneTip = (TextView) this.findViewById(R.id.consignee_cellphone_tip);
        mPhoneTip.setLayoutParams(mReceiverTipLp);
        mPhoneTip.setTextSize(mReceiverTipSize);

        mCityLayout = (LinearLayout) this.findViewById(R.id.layout_city);
        mCityLayout.setLayoutParams(mPhoneLayoutLp);

        mCityHide = (TextView) this.findViewById(R.id.consignee_city_hide);
        mCityHide.setLayoutParams(mReceiverNameLp);
        mCityHide.setTextSize(mReceiverNameSize);

        mCity = (TextView) this.findViewById(R.id.consignee_city);
        mCity.setLayoutParams(mNameEditTextLp);
        mCity.setTextSize(mNameEditTextSize);
        mCity.setPadding(TextUtil.formateTextSize("15", "WIDTH"), 0, 0, 0);

        mDistractLayout = (LinearLayout) this.findViewById(R.id.layout_distract);
        mDistractLayout.setLayoutParams(mPhoneLayoutLp);

        mDistractHide = (TextView) this.findViewById(R.id.consignee_distract_hide);
        mDistractHide.setLayoutParams(mReceiverNameLp);
        mDistractHide.setTextSize(mReceiverNameSize);

        mSelectDetailAddressTextView = (TextView) this.findViewById(R.id.consignee_addr_front_et);
        mSelectDetailAddressTextView.setLayoutParams(mNameEditTextLp);
        mSelectDetailAddressTextView.setTextSize(mNameEditTextSize);
        mSelectDetailAddressTextView.setPadding(TextUtil.formateTextSize("15", "WIDTH"), 0, 0, 0);

        mDetailLayout = (LinearLayout) this.findViewById(R.id.layout_detail);
        mDetailLayout.setLayoutParams(mPhoneLayoutLp);

        mDetailTitle = (TextView) this.findViewById(R.id.consignee_detail_hide);
        mDetailTitle.setLayoutParams(mReceiverNameLp);
        mDetailTitle.setTextSize(mReceiverNameSize);

        mAddressEditText = (EditText) this.findViewById(R.id.consignee_addr_end_et);
        mAddressEditText.setLayoutParams(mNameEditTextLp);
        mAddressEditText.setTextSize(mNameEditTextSize);
        // Unlike the other fields, the street detail input also has right padding of the same
        // scaled width.
        mAddressEditText.setPadding(TextUtil.formateTextSize("15", "WIDTH"), 0, TextUtil.formateTextSize("15", "WIDTH"), 0);

        mButtonLayout = (LinearLayout) this.findViewById(R.id.layout_button);
        int mButtonLayoutTop = TextUtil.formateTextSize("40", "HEIGHT");
        LinearLayout.LayoutParams mButtonLayoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mButtonLayoutLp.setMargins(0, mButtonLayoutTop, 0, 0);
        mButtonLayout.setLayoutParams(mButtonLayoutLp);

        mHeadFinishButton = (Button) this.findViewById(R.id.consignee_edit_confirm);
        int mHeadFinishButtonWidth = TextUtil.formateTextSize("295", "WIDTH");
        int mHeadFinishButtonHeight = TextUtil.formateTextSize("125", "HEIGHT");
        LinearLayout.LayoutParams mHeadFinishButtonLp = new LinearLayout.LayoutParams(
                mHeadFinishButtonWidth,
                mHeadFinishButtonHeight);
        // The confirm button reuses the name title's left margin, so it lines up with the row
        // titles.
        mHeadFinishButtonLp.setMargins(mReceiverNameLeft, 0, 0, 0);
        mHeadFinishButton.setLayoutParams(mHeadFinishButtonLp);
        mHeadFinishButton.setTextSize(mNameEditTextSize);

        // The cancel button takes the same width and height as confirm but has its own params
        // object, so only its left margin differs.
        mCancelButton = (Button) this.findViewById(R.id.consignee_edit_cancel);
        int mCancelButtonLeft = TextUtil.formateTextSize("10", "WIDTH");
        LinearLayout.LayoutParams mCancelButtonLp = new LinearLayout.LayoutParams(
                mHeadFinishButtonWidth,
                mHeadFinishButtonHeight);
        mCancelButtonLp.setMargins(mCancelButtonLeft, 0, 0, 0);
        mCancelButton.setLayoutParams(mCancelButtonLp);
        mCancelButton.setTextSize(mNameEditTextSize);
    }
}
