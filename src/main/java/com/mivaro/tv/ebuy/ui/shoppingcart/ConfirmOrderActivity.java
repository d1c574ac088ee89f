/*
 * Runs the order-confirmation screen inside the shopping-cart activity group: the user picks home
 * delivery ("-1") or store pickup ("-2"), fills in recipient, phone, address and invoice title,
 * and submits the order. Network work happens in processors that each receive mHandler, and their
 * results come back as message codes handled in its switch, which updates the fields and views
 * used by the rest of the class. onCreate sizes the views and then asks LastAddressProcessor for
 * the last shipping choice. The SHIPMODE and PICKMODE cases read the lists that processor was
 * given to prefill the form, and setAddress may then replace that prefill with the address saved
 * in shared preferences. The submit button runs verifyConentNull, a same-city check and
 * toConfirmOrder, and a BALANCE_SUCCESS message clears the cart and swaps the group's content to
 * the payment-mode screen; addresses and stores chosen in other screens come back through
 * onActivityResult.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.shoppingcart.ConfirmOrderProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.GetConsigneeProcess;
import com.mivaro.tv.ebuy.logical.shoppingcart.LastAddressProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.model.ConsigneeBean;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.json.statistics.OrderStatisticsRequest;
import com.mivaro.tv.ebuy.ui.area.AreaActivity;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * [确认订单页面]
 */
public class ConfirmOrderActivity extends SuningEBuyActivity implements View.OnClickListener {

	/** 修改配送地址 请求码 */
	public static final int REQUEST_MODIFY_ADDRESS_CODE = 0x10;
	/** 新建配送地址 请求码 */
	public static final int REQUEST_NEW_ADDRESS_CODE = 0x3c;

	/** 选择门店 请求码 */
	private static final int REQUEST_CODE_STORE = 0x32;
	public static final int DATA_SUCCESS_ARRIVE = 0;

	/**
	 * What codes dispatched by mHandler's switch. Each must stay distinct from every other case
	 * value in that switch, since a duplicate case label does not compile.
	 */
	public final static int BALANCE_SUCCESS = 9;
	private static final int LOGON_TAG = 1000;
	public static final int LIST_IS_NULL = 10;
	public final static int BALANCE_FAILURE_MESSAGE = 20;
	public static final int GOODS_STORAGE_DEFICIENCY = 21;
	private static final int ERROR_CODE_DROP_SHIP = 1001;
	private static final int ERROR_CODE_ORDER_CHECK = 1002;
	private static final int ERROR_LOGO_OFF = 1003;
	private static final int FORCLICK = 20086;// 将确定按钮设置普通点击事件
	public static final int CONSIGNEEINFO = 17;// 更新收货人信息;
	public final static int DELETECONSIGNEE = 12;
	private static final int PICKMODE = 210042;

	private static final int SHIPMODE = 210041;// 配送方式
	/** 表示没有上次的配送方式 */
	private final static int MODENULL = 210043;
	/** 表示网络请求超时 */
	private final static int MODETIMEOUT = 210044;
	/** 表示商品状态检查失败 */
	public static final int EXAMINE_GOODS_INFO_FAILURE = 24;
	/** 表示session过期 */
	public static final int SESSION_IS_INVALIDATION = 25;
	/** 选择的收货地区不支持销售 */
	public static final int SELECT_AREA_DONT_SUPPORT_SALE = 23;
	/**
	 * Read from the cityCode extra in onCreate. It is passed on as productCityCode to the
	 * new-address screen and as code to the store picker.
	 */
	private String productCityCode;
	/** 商品总数量 */
	private int sum;
	/**
	 * sum and sumprice come from the sumCount and sumprice extras in setAllGoodsInfo, both
	 * defaulting to 0. sumprice is forwarded as the productPrice string when the order succeeds.
	 */
	private double sumprice;

	/**
	 * @Fields [配送方式]
	 */
	private String mShipModeId = "-1";
	/**
	 * @Fields mSelectedPos [列表选中项]
	 */
	public static int mSelectedPos;
	public static int mCheckedPos;

	/**
	 * @Fields [发票抬头]
	 */
	private String mInvoice;

	/**
	 * @Fields [收件人姓名]
	 */
	private String mName;

	/**
	 * @Fields [联系电话]
	 */
	private String mTelNumber;

	/**
	 * @Fields [配送地址Id]
	 */
	private String mAddressId;

	/**
	 * @Fields [门店名称]
	 */
	private String mSite = "";
	/**
	 * @Fields [门店Id]
	 */
	private String mSiteId = "";

	/**
	 * @Fields [区县Id]
	 */
	private String mDistrictId;
	/**
	 * @Fields [城市名称]
	 */
	private String mCityName;

	/**
	 * City returned by the store picker with the chosen store. goto_pay compares it with mCityName
	 * whenever the store label does not itself contain that city name.
	 */
	private String cityname = "";

	/**
	 * @Fields [城市 区县 地址内容]
	 */
	private String mDetailAddress;
	/**
	 * @Fields [区县]
	 */
	private String mDistrict;

	/**
	 * @Fields [门店]
	 */
	private String mShopName;

	/**
	 * @Fields [门店编号]
	 */
	private String mShopCode;

	/**
	 * @Fields mReceiveCityCode [新建配送地址的城市Code]
	 */
	private String mReceiveCityCode;

	/**
	 * @Fields [确定按钮]
	 */
	private Button mHeadSubmitBillButton;

	/**
	 * Views looked up in initLayout, which sets their margins and text sizes in code from
	 * TextUtil.formateTextSize values.
	 */
	private ImageView mImageTitle;
	private TextView mModeTitle;
	/**
	 * The change listener set in initComponent keeps mShipModeId, mSiteId and isSelfChoice in step
	 * and shows either the pickup panel or the delivery panel.
	 */
	private RadioGroup mShipModeRg;
	private RadioButton mDeliveModeRb;
	private RadioButton mSelfGetModeRb;
	private LinearLayout mSuningDeliverLinearLayout;
	private TextView mConsigneeTitle;
	private TextView mBillTitle;
	private TextView mBillName;
	private EditText mTickNameEdit;
	private TextView mBillType;
	private TextView mBillTypeContent;
	private TextView mSelfNameTitle;
	private TextView mSelfPhoneTitle;
	private TextView mSelfCityTitle;
	private TextView mSelfInfo;
	private TextView mSelfName;
	private EditText mSelfUserName;
	private TextView mSelfPhone;
	private EditText mSelfUserPhoneNumber;
	private TextView mSelfCity;
	private TextView mSelfSelectStoreTv;
	private LinearLayout mSelfSelectLinearLayout;
	private TextView mConfirmProductTitle;
	private TextView mShoppingCartGoodsPrice;
	private TextView mShoppingCartGoodsCount;

	/**
	 * @Fields isSelfChoice [确定选择的是否为自提]
	 */
	private boolean isSelfChoice = false;

	/* 是否选择新建地址 */
	private boolean isNewAddress = false;

	/**
	 * Built by showPop on the first ERROR_LOGO_OFF message and shown again on later ones.
	 */
	private LogonPopuWindow mLogonPopuWindow;
	/**
	 * A new popup is built on every showConsigneeListPop call. FORCLICK dismisses it, so that
	 * message needs the popup to exist.
	 */
	private PopupWindow mConsigneeListPop;
	private GetConsigneeProcess gcp;
	private ListView mConsigneeLv;
	/**
	 * Backing list handed to ConsigneeAdapter. notifyConfignee clears and refills this same
	 * instance, so the adapter sees the new rows without being rebuilt.
	 */
	private List<ConsigneeBean> mListConsignee = new ArrayList<ConsigneeBean>();
	/**
	 * Created in showConsigneeListPop. FORCLICK, DELETECONSIGNEE and the modify-address result all
	 * call it, so they depend on the popup having been opened at least once.
	 */
	ConsigneeAdapter ca;
	/**
	 * Loaded in setAddress from the bean store. Its address list feeds setAddressText.
	 */
	private UserBean mUser;

	/**
	 * Row chosen in the consignee popup. FORCLICK sets it from the adapter's checked index before
	 * setConsigneeCompont copies it into the form.
	 */
	public ConsigneeBean mCheckedConsignee;

	/**
	 * Created while the activity is being built on the main thread, so every case may touch views.
	 * Field initializers run top to bottom, so the processor fields further down that take
	 * mHandler must stay declared after it, or they would receive null.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only the codes listed here react; any other what value falls through to default and
			// is ignored.
			switch (msg.what) {

			case BALANCE_SUCCESS: { // 提交订单成功

				// Orders are attributed to the logged-in account, so a user bean must already be
				// in the bean store when an order succeeds.
				UserBean mAccount = ((UserBean) SuningEBuyConfig.getInstance().getBeanStore()
						.getBean("userBean"));
				/* 发起订单统计请求 */
				OrderStatisticsRequest request = new OrderStatisticsRequest(ConfirmOrderActivity.this,
						SuningEBuyApplication.getInstance().conversationId, "R", mAccount.logonId,
						mShoppingCartComponent.mOrderId);
				request.httpPost();

				// The local cart utility is cleared only when the processor produced a non-empty
				// order id. The server-side delete below runs in every case.
				if (mShoppingCartComponent.mOrderId != null && !"".equals(mShoppingCartComponent.mOrderId)) {
					// 删除商品
					SuningFunctionUtils.clearShoppingCart();
				}
				// 清空购物车.
				ShoppingCartProcessor mShoppingCartProcessor = new ShoppingCartProcessor(mHandler,
						ConfirmOrderActivity.this);
				// This processor also reports to mHandler, so any message it sends back lands in
				// this same switch.
				mShoppingCartProcessor.deleteAllShoppingCartGoods();

				// The payment screen needs the order, payment-option flags and reasons filled in
				// by ConfirmOrderProcessor in mShoppingCartComponent, plus this screen's phone,
				// ship mode, pickup flag, price and count.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();

				bundle.putString("orderId", mShoppingCartComponent.mOrderId);
				bundle.putString("portage", mShoppingCartComponent.mPortage);
				bundle.putString("phoneNumber", mTelNumber);
				bundle.putString("shipModeId", mShipModeId);

				bundle.putString("totalAccount", mShoppingCartComponent.mShouldPay);
				// Passed as the text "true" or "false", and the price as String.valueOf of the
				// double, e.g. 299.0 becomes "299.0".
				bundle.putString("isSelfGet", String.valueOf(isSelfChoice));
				bundle.putString("productPrice", String.valueOf(sumprice));
				bundle.putString("supportCOD", mShoppingCartComponent.mSupportCOD);
				bundle.putString("unSupportCODReason", mShoppingCartComponent.mUnSupportCODReason);
				bundle.putString("supportPos", mShoppingCartComponent.mSupportPos);
				bundle.putString("codUnacceptablePOSReason", mShoppingCartComponent.mCodUnacceptablePOSReason);
				bundle.putString("supportCash", mShoppingCartComponent.mSupportCash);
				bundle.putString("codUnacceptableCASHReason", mShoppingCartComponent.mCodUnacceptableCASHReason);
				bundle.putString("accountBalance", mShoppingCartComponent.mAccountBalance);
				bundle.putString("accountStatus", mShoppingCartComponent.mAccountStatus);
				bundle.putString("paymentLimitInfo", mShoppingCartComponent.mPaymentLimitInfo);
				bundle.putString("needValidate", mShoppingCartComponent.mNeedValidate);
				
				bundle.putInt("count", sum);
				
				// The bundle is both stored on the application and attached to the intent, so the
				// payment screen can read it either way.
				SuningEBuyApplication.getInstance().setSelectPayBundle(bundle);

				intent.putExtras(bundle);

				// 支付方式
				intent.setClass(ConfirmOrderActivity.this, SelectPayModeActivity.class);
				// The screen is switched by starting the activity in the group's local manager
				// under the id thirdactivity and making its decor view the group's content, not by
				// a normal startActivity.
				Window window = ShoppingCartGroupActivity.group.getLocalActivityManager()
						.startActivity("thirdactivity", intent);
				View view = window.getDecorView();
				ShoppingCartGroupActivity.group.setContentView(view);

				break;
			}

			case BALANCE_FAILURE_MESSAGE: {// 提交订单失败
				/* 弹出Toast， 提示结算失败 */
				displayToast(getResources().getString(R.string.fail_submit_order));
				break;
			}

			case GOODS_STORAGE_DEFICIENCY: {// 库存不足
				/* 弹出Toast， 提示库存不足 */
				displayToast(getResources().getString(R.string.storage_deficiency));
				break;
			}

			case SELECT_AREA_DONT_SUPPORT_SALE:{
				/* 弹出Toast， 提示收货地区不支持销售 */
				displayToast(getResources().getString(R.string.area_wrong));
				break;
			}
			case EXAMINE_GOODS_INFO_FAILURE:{// 商品状态检查失败
				displayToast(getResources().getString(R.string.examine_goods_failure));
				break;
			}

			case SESSION_IS_INVALIDATION:{
				displayToast(getResources().getString(R.string.session_invalide));
				break;
			}
			case LIST_IS_NULL: {
				// No saved address exists. The label shows a new-address prompt, and isNewAddress
				// makes the next tap on the delivery panel open the address editor instead of the
				// consignee list.
				mAddressQueryComponent.mAddressText.setText("新建地址");

				isNewAddress = true;
				break;
			}

			case DELETECONSIGNEE: {
				// Success means an empty errorCode in the parsed reply. On success the list is
				// shown if no popup exists yet, otherwise the existing adapter is told the change
				// succeeded.
				boolean isSuccess = "".equals(((Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj)
						.get("errorCode").getString());
				if (isSuccess) {
					if (mConsigneeListPop == null) {
						showConsigneeListPop();
					} else {
						ca.notifySucess();
					}
				}
			}
				break;

			case ERROR_CODE_DROP_SHIP: {// 存在厂送 ，不能自提
				displayToast("存在厂送，不能自提");
				break;
			}

			case ERROR_CODE_ORDER_CHECK: {// 订单检查异常
				displayToast("订单检查异常");
				break;
			}
			case ERROR_LOGO_OFF: {
				LogX.e("ConfirmOrderActivity", "=======" + mAddressId);
				// A lost login brings up the login popup: it is built on first use, and later
				// messages reuse both the popup and the contentView that showPop kept.
				if (mLogonPopuWindow == null) {
					showPop();
				} else {
					mLogonPopuWindow.show(contentView, Gravity.LEFT | Gravity.TOP, 0, 0);
				}
				LogX.e("ConfirmOrderActivity", "1=======" + mAddressId);
				break;
			}
			case FORCLICK: {
				// Confirms the popup choice. With a non-empty list the adapter's checked row
				// becomes mCheckedConsignee, is copied into the form and its id saved to
				// preferences. The popup is closed and the tabs restored even when the list is
				// empty.
				if (mListConsignee.size() > 0) {
					mCheckedConsignee = mListConsignee.get(ca.getCurrentCheckedIndex());
					setConsigneeCompont();
					saveAddress();
				}
				mConsigneeListPop.dismiss();
				SuningTabActivity.setTabVisible();
				break;
			}
			case CONSIGNEEINFO: {
				// Reply to GetConsigneeProcess.post from showConsigneeListPop; msg.obj must be the
				// parsed map.
				notifyConfignee((Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj);
				break;
			}
			case SHIPMODE: {
				// Last choice was delivery. Row 0 of mList holds the address, read field by field,
				// and the display string is province, city, district, town and detail joined with
				// no separators.
				mModeName = mAddressQueryComponent.mList.get(0).get("name").getString();
				mModePhone = mAddressQueryComponent.mList.get(0).get("cellphone").getString();
				mAddressId = mAddressQueryComponent.mList.get(0).get("addressId").getString();

				mModeAddress = new StringBuffer();
				mModeAddress.append(mAddressQueryComponent.mList.get(0).get("provinceName").getString());

				// An empty city name from the server is replaced by the cart's mCityName, so the
				// later same-city check can still match.
				if (mAddressQueryComponent.mList.get(0).get("cityName").getString().equals("")) {
					mModeAddress.append(mCityName);
				} else {
					mModeAddress.append(mAddressQueryComponent.mList.get(0).get("cityName").getString());
				}

				mModeAddress.append(mAddressQueryComponent.mList.get(0).get("districtName").getString());
				mModeAddress.append(mAddressQueryComponent.mList.get(0).get("townName").getString());
				mModeAddress.append(mAddressQueryComponent.mList.get(0).get("detail").getString());

				mAddressQueryComponent.mNameText.setText(mModeName);
				mTickNameEdit.setText(mModeName);
				mAddressQueryComponent.mNumberText.setText(mModePhone);

				// Without a district the address label is left empty, which makes verifyConentNull
				// reject submission until another address is chosen.
				if (TextUtils.isEmpty(mAddressQueryComponent.mList.get(0).get("districtName").getString())) {
					mAddressQueryComponent.mAddressText.setText("");
				} else {
					mAddressQueryComponent.mAddressText.setText(mModeAddress);
				}

				// Runs last, so an address found through the saved preference, or address index 1,
				// overrides the name, phone, address and mAddressId just set from mList.
				setAddress();
				break;
			}

			case PICKMODE: {
				// Last choice was pickup. Row 0 of mList holds the pickup site and contact, and
				// row 0 of mList1 holds a delivery address, so both lists need at least one row
				// here.
				mModeName = mAddressQueryComponent.mList.get(0).get("name").getString();
				mModePhone = mAddressQueryComponent.mList.get(0).get("cellphone").getString();
				mAddressId = mAddressQueryComponent.mList.get(0).get("addressId").getString();
				mSiteId = mAddressQueryComponent.mList.get(0).get("siteCode").getString();
				// The site code also becomes mShopCode, so verifyConentNull's store check passes
				// without opening the picker.
				mShopCode = mSiteId;

				mModeAddress = new StringBuffer();
				mModeAddress.append(mAddressQueryComponent.mList.get(0).get("provinceName").getString());
				mModeAddress.append(mAddressQueryComponent.mList.get(0).get("cityName").getString());
				mModeAddress.append(mAddressQueryComponent.mList.get(0).get("districtName").getString());
				mModeAddress.append(mAddressQueryComponent.mList.get(0).get("siteName").getString());

				mSite = mAddressQueryComponent.mList.get(0).get("siteName").getString();
				mDistrict = mAddressQueryComponent.mList.get(0).get("districtName").getString();
				mDistrictId = mAddressQueryComponent.mList.get(0).get("districtId").getString();

				mSelfUserName.setText(mModeName);
				mTickNameEdit.setText(mModeName);
				mSelfUserPhoneNumber.setText(mModePhone);
				// The store label shows the site address only when both name and phone came back
				// non-empty; otherwise it keeps the choose-store prompt.
				if (!"".equals(mModeName) && !"".equals(mModePhone)) {
					mSelfSelectStoreTv.setText(mModeAddress);
				}

				// The delivery fields are filled from mList1 too, so switching to delivery later
				// already shows an address.
				mModeName1 = mAddressQueryComponent.mList1.get(0).get("name").getString();
				mModePhone1 = mAddressQueryComponent.mList1.get(0).get("cellphone").getString();
				// mList's address id takes priority; mList1's is used only when mList returned an
				// empty one.
				if ("".equals(mAddressId)) {
					mAddressId = mAddressQueryComponent.mList1.get(0).get("addressId").getString();
				}
				mModeAddress1 = new StringBuffer();
				mModeAddress1.append(mAddressQueryComponent.mList1.get(0).get("provinceName").getString());

				if (mAddressQueryComponent.mList1.get(0).get("cityName").getString().equals("")) {
					mModeAddress1.append(mCityName);
				} else {
					mModeAddress1.append(mAddressQueryComponent.mList1.get(0).get("cityName").getString());
				}

				mModeAddress1.append(mAddressQueryComponent.mList1.get(0).get("districtName").getString());
				mModeAddress1.append(mAddressQueryComponent.mList1.get(0).get("townName").getString());
				mModeAddress1.append(mAddressQueryComponent.mList1.get(0).get("detail").getString());

				mAddressQueryComponent.mNameText.setText(mModeName1);
				mTickNameEdit.setText(mModeName1);
				mAddressQueryComponent.mNumberText.setText(mModePhone1);

				if (TextUtils.isEmpty(mAddressQueryComponent.mList1.get(0).get("districtName").getString())) {
					mAddressQueryComponent.mAddressText.setText("");
				} else {
					mAddressQueryComponent.mAddressText.setText(mModeAddress1);
				}

				setAddress();
				break;
			}

			case MODENULL: {
				// Nothing to prefill: the form keeps its initial values.
				LogX.d(this, "did't have last shipmode");
				break;
			}
			case MODETIMEOUT: {
				displayToast("网络请求超时");
				break;
			}
			default:
				break;
			}// end switch
		}// end handleMessage
	};
	/**
	 * Scratch values from the last-shipping-mode reply: the plain names come from mList, the names
	 * ending in 1 from mList1.
	 */
	private String mModePhone;
	private String mModeName;
	private String mModeName1;
	private String mModePhone1;
	private StringBuffer mModeAddress;
	private StringBuffer mModeAddress1;

	/**
	 * Handles the delivery panel, the store label and the submit button; the popup's new-address
	 * button goes to the activity's own onClick instead.
	 */
	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.suning_delivery_id:
				// With no saved address the editor opens directly; otherwise the tab bar is hidden
				// and the consignee list popup opens.
				if (isNewAddress) {
					SuningEBuyApplication.getInstance().isNewAddress = 2;
					Intent newAddressIntent = new Intent();
					newAddressIntent.putExtra("productCityCode", productCityCode);
					newAddressIntent.putExtra("cityName", mCityName);
					newAddressIntent.setClass(ConfirmOrderActivity.this, EditReceivingAddressActivity.class);
					// Started through the parent group activity, so the result reaches this class
					// only if the parent passes it on to onActivityResult.
					getParent().startActivityForResult(newAddressIntent, REQUEST_NEW_ADDRESS_CODE);
				} else {
					SuningTabActivity.setTabInvisible();
					showConsigneeListPop();
				}
				break;

			// The store flag asks AreaActivity for a store choice in the cart's city. The reply is
			// handled under REQUEST_CODE_STORE.
			case R.id.selectSelfStoreTv:
				Intent storeIntent = new Intent();
				storeIntent.setClass(ConfirmOrderActivity.this, AreaActivity.class);
				storeIntent.putExtra("store", true);
				storeIntent.putExtra("code", productCityCode);
				getParent().startActivityForResult(storeIntent, REQUEST_CODE_STORE);
				break;

			case R.id.goto_pay:
				// Validation failure has already shown a toast, so the click just ends.
				if (!verifyConentNull())
					return;
				// 送货到门店时 门店地址与商品只能同市
				if (mShipModeId.equals("-2")) {

					// canTake comes from the last-address reply and is compared as text. A value
					// of "0" blocks pickup before any city check.
					if (mAddressQueryComponent.canTake.equals("0")) {
						displayToast("本次购买有商品不支持门店自提 ");
						return;
					}

					// The store must be in the cart's city. After the picker returns, the label
					// holds only the store name, so the label test usually fails and the picker's
					// city decides: e.g. mCityName Nanjing with cityname Nanjing submits, while
					// cityname Suzhou shows the mismatch toast.
					if (!(mSelfSelectStoreTv.getText().toString().contains(mCityName))) {

						if (cityname.equals(mCityName)) {
							toConfirmOrder();
						} else {
							displayToast("您好！购物车中商品送货城市和所选自提门店城市不一致，请修改自提门店！");
						}

						return;
					}
					toConfirmOrder();
				} else {
					// 送货上门时 收货地址与发货地址必须同市
					if (mShipModeId.equals("-1") && (mAddressQueryComponent.mAddressText.getText().toString()
							.contains(mCityName) == false)) {

						// Delivery is blocked when the address text lacks the cart city, e.g.
						// mCityName Nanjing against an address built as Jiangsu Suzhou and so on.
						displayToast("您好！购物车中商品送货城市和所选配送城市不一致，请修改配送城市！");
						return;
					}
					toConfirmOrder();
				}

				break;

			}
		}
	};

	/**
	 * Both helper objects are built at field-initialization time. mLastAddressProcessor writes the
	 * lists that the SHIPMODE and PICKMODE cases read from mAddressQueryComponent.
	 */
	private AddressQueryComponent mAddressQueryComponent = new AddressQueryComponent();
	private LastAddressProcessor mLastAddressProcessor = new LastAddressProcessor(mHandler, mAddressQueryComponent,
			this);
	/**
	 * Shared with ConfirmOrderProcessor, which fills its order and payment fields; BALANCE_SUCCESS
	 * reads them back from this same instance.
	 */
	private ShoppingCartActivity.ShoppingCartComponent mShoppingCartComponent = new ShoppingCartActivity.ShoppingCartComponent();
	private ConfirmOrderProcessor mShoppingCartProcessor = new ConfirmOrderProcessor(mHandler,
			mShoppingCartComponent);

	/**
	 * Collects the form for the current ship mode and hands it to ConfirmOrderProcessor as intent
	 * extras; the intent is only a parameter carrier and is never started. The result comes back
	 * later through mHandler.
	 */
	public void toConfirmOrder() {

		// 自提
		if (mShipModeId.equals("-2")) {
			// 得到开票人信息
			mInvoice = mTickNameEdit.getText().toString();
			// 得到收获人信息
			mName = mSelfUserName.getText().toString();
			// Pickup takes name and phone from its own edit fields. Delivery takes them from the
			// address labels, which may have been filled by a prefill, the popup or the
			// new-address result.
			mTelNumber = mSelfUserPhoneNumber.getText().toString();

			// 配送地址Id
			mAddressId = "";

		} else {
			// 送货上门
			// 得到开票人信息
			mInvoice = mTickNameEdit.getText().toString();
			// 得到收获人信息
			mName = mAddressQueryComponent.mNameText.getText().toString();
			mTelNumber = mAddressQueryComponent.mNumberText.getText().toString();

		}
		// mAddressId is blanked for pickup before this point, so the log shows an empty id in that
		// mode.
		LogX.e("ConfirmOrderActivity", "ConfirmOrderActivity=======" + mAddressId);
		/* 发起订单提交请求 */
		Intent intent = new Intent();
		// Delivery sends only the address id. Pickup sends store, district and contact details
		// instead. Any other ship mode sends just the mode, tax title and coupon flag.
		intent.putExtra("shipmode", mShipModeId);
		intent.putExtra("taxTitle", mInvoice);

		if ("-1".equals(mShipModeId)) {
			intent.putExtra("addressId", mAddressId);
		} else if ("-2".equals(mShipModeId)) {
			intent.putExtra("siteId", mSiteId);
			intent.putExtra("site", mSite);
			intent.putExtra("cellphone", mTelNumber);
			intent.putExtra("districtId", mDistrictId);
			intent.putExtra("district", mDistrict);
			intent.putExtra("receiveName", mName);
		}

		intent.putExtra("useCoupon", "0");

		/* 置零， 开始进行订单提交 */
		mShoppingCartProcessor.mNoSameCount = 0;
		mShoppingCartProcessor.sendNewRequest(intent);
		
		// Pickup cleared mAddressId above, so it is restored from the last-address reply. This
		// happens after the request was built, so it does not affect the order but keeps the id
		// for FORCLICK, preferences and the consignee adapter.
		if(TextUtils.isEmpty(mAddressId)){
			mAddressId = mAddressQueryComponent.addressId;
		}
		
	}

	/**
	 * Builds a new consignee popup on each call: it clears mListConsignee, attaches a fresh
	 * adapter and starts the address fetch, and the list is filled when CONSIGNEEINFO arrives.
	 */
	public void showConsigneeListPop() {
		View consineeListPopView = LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.pop_consignee, null);
		
		Button newConsignee = (Button)consineeListPopView.findViewById(R.id.new_consignee);
		int newConsigneeWidth = TextUtil.formateTextSize("345", "WIDTH");
		int newConsigneeHeight = TextUtil.formateTextSize("125", "HEIGHT");
		float newConsigneeSize = TextUtil.formateTextSize("30");
		LinearLayout.LayoutParams newConsigneeLp = new LinearLayout.LayoutParams(newConsigneeWidth, newConsigneeHeight);
		newConsignee.setLayoutParams(newConsigneeLp);
		newConsignee.setTextSize(newConsigneeSize);
		
		// The new-address button reports to the activity's own onClick, which closes this popup
		// and opens the address editor.
		newConsignee.setOnClickListener(this);

		mConsigneeLv = (ListView) consineeListPopView.findViewById(R.id.consignee_lv);
		android.widget.LinearLayout.LayoutParams mConsigneeLvLp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// List height scales with the tab activity's wWidth against 1920, using integer division:
		// 1920 gives 680, and 1280 gives 1280*680/1920 = 453.
		mConsigneeLvLp.height = SuningTabActivity.wWidth * 680 / 1920;
		mConsigneeLv.setLayoutParams(mConsigneeLvLp);
		mListConsignee.clear();

		// The adapter receives mHandler to post FORCLICK and DELETECONSIGNEE, and the current
		// mAddressId to mark the address already in use.
		ca = new ConsigneeAdapter(this, mListConsignee, mHandler, mAddressId);
		mConsigneeLv.setAdapter(ca);

		mConsigneeLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The static mSelectedPos is the row that the modify-address result later updates
				// in onActivityResult.
				mSelectedPos = position;
				ca.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		gcp = new GetConsigneeProcess(mHandler);
		gcp.post();

		// Fixed width of 1080 pixels, full height, anchored on the right edge.
		mConsigneeListPop = new PopupWindow(consineeListPopView, 1080, LayoutParams.MATCH_PARENT);
		// A background drawable is set because older platform versions only dismiss a PopupWindow
		// on an outside touch when it has a background.
		mConsigneeListPop.setBackgroundDrawable(new BitmapDrawable());
		mConsigneeListPop.setFocusable(true);
		mConsigneeListPop.setOutsideTouchable(true);
		mConsigneeListPop.showAtLocation(consineeListPopView, Gravity.RIGHT, 0, 0);

		// Any dismissal, including the outside touch, brings the tab bar back, matching
		// setTabInvisible before the popup opened.
		mConsigneeListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				SuningTabActivity.setTabVisible();
			}
		});
	}

	/**
	 * Rebuilds the consignee list from the GetConsigneeProcess reply. The list is always cleared
	 * first, but the adapter is refreshed only on success, so on an error the old rows stay on
	 * screen until the next refresh.
	 */
	private void notifyConfignee(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		List<Map<String, DefaultJSONParser.JSONDataHolder>> jsonList = null;

		mListConsignee.clear();

		if ("".equals(jsonParcel.get("errorCode").getString())) {
			jsonList = jsonParcel.get("address").getList();
			for (int i = 0; i < jsonList.size(); i++) {
				ConsigneeBean cb = new ConsigneeBean(jsonList.get(i));

				// Only rows with recipient, phone and address content are kept; e.g. three rows
				// where one has an empty phone leave two in the list.
				if (!TextUtils.isEmpty(cb.getRecipient()) && !TextUtils.isEmpty(cb.getTel())
						&& !TextUtils.isEmpty(cb.getAddressContent())) {
					mListConsignee.add(cb);
				}

			}

			// The checked index is recomputed before notifying, so FORCLICK reads a valid position
			// in the rebuilt list.
			ca.setCurrentCheckedIndex();
			ca.notifyDataSetChanged();

		}

	}

	/**
	 * Order matters: the content view must exist before initLayout and initCell look up views, and
	 * the views must exist before initComponent attaches listeners and fills the totals.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_confirmorder);

		initLayout();

		mAddressQueryComponent.initCell();
		mShoppingCartComponent.initCell();
		initComponent();
		
		// The launching intent must carry extras, since getExtras is read directly. The cityName
		// extra becomes mCityName, which the same-city checks and the city fallback in SHIPMODE
		// and PICKMODE rely on.
		productCityCode = getIntent().getStringExtra("cityCode");
		if(getIntent().getExtras().getString("cityName") != null){
			mCityName = getIntent().getExtras().getString("cityName");
			mSelfCity.setText(mCityName);
		}
		
		// Sent after mCityName is set. Its reply arrives later through mHandler and prefills the
		// delivery or pickup form.
		mLastAddressProcessor.sendRequest();
		
		// The store label starts with a choose-store prompt. PICKMODE may replace it with the last
		// pickup site.
		mSelfSelectStoreTv.setText(getResources().getString(R.string.chooseStore));
	}

	/**
	 * Fills the totals, focuses the delivery button and wires the radio group and click listeners.
	 */
	private void initComponent() {
		/* 商品总计 */
		setAllGoodsInfo();		
		mDeliveModeRb.requestFocus();
		mDeliveModeRb.requestFocusFromTouch();
		
		/* 选择配送方式 */
		if ("-1".equals(mShipModeId)) {
			// The button is checked before the change listener is registered, so the listener does
			// not run for the initial state, and the panel visibility starts from the layout file.
			mDeliveModeRb.setChecked(true);
		} else {
			mSelfGetModeRb.setChecked(true);
		}

		// Switching modes changes only the mode fields and which panel is visible; the entered
		// name, phone and address stay as they are.
		mShipModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb1: {
					// 配送
					mShipModeId = "-1";

					// 配送， 就没有门店id
					mSiteId = "";

					// isSelfChoice tracks mShipModeId, so verifyConentNull checks the same mode
					// that goto_pay and toConfirmOrder use.
					isSelfChoice = false;
					
					mSelfSelectLinearLayout.setVisibility(View.GONE);
					mSuningDeliverLinearLayout.setVisibility(View.VISIBLE);

					break;
				}

				case R.id.rb2: {
					// 自提
					mShipModeId = "-2";

					// 自提， 门店id取已选门店code
					mSiteId = mShopCode;

					// mShopCode may still be null here if no store was picked or prefilled;
					// verifyConentNull then blocks submission.
					isSelfChoice = true;
					
					mSelfSelectLinearLayout.setVisibility(View.VISIBLE);
					mSuningDeliverLinearLayout.setVisibility(View.GONE);
					
					break;
				}

				default:
					break;
				}
			}
		});

		// 配送地址区域点击事件
		mSuningDeliverLinearLayout.setOnClickListener(mButtonClickListener);
		
		// 选择自提门店的TextView
		mSelfSelectStoreTv.setOnClickListener(mButtonClickListener);

		/* 确定按钮 */
		mHeadSubmitBillButton.setOnClickListener(mButtonClickListener);
	}

	/**
	 * 商品总计处理事件
	 */
	public void setAllGoodsInfo() {
		// Missing extras default to 0, so the screen shows zero goods at price 0.0 rather than
		// failing.
		sum = getIntent().getIntExtra("sumCount", 0);
		sumprice = getIntent().getDoubleExtra("sumprice", 0);

		mShoppingCartGoodsCount.setText(sum + getResources().getString(R.string.goods_num));
		mShoppingCartGoodsPrice.setText(getResources().getString(R.string.price_flag)
				+ SuningFunctionUtils.formatePrice(Double.toString(sumprice)));
	}

	/**
	 * 校验输入框内容是否为空
	 * 
	 * @return
	 */
	private boolean verifyConentNull() {
		// With matches() the whole text must be 2 to 7 characters from the CJK ideograph range:
		// e.g. 张三 passes, while 张 alone or Tom fails.
		Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{2,7}");
		if (isSelfChoice) {
			// 姓名是否为空
			if (TextUtils.isEmpty(mSelfUserName.getText().toString())) {
				Toast.makeText(this, "请确认姓名是否填写！", Toast.LENGTH_SHORT).show();
				return false;
			}
			// Pickup checks run in the order name, name format, phone, phone format, store,
			// invoice title and its format, and only the first failure is shown.
			Matcher nameCheck = pattern.matcher(mSelfUserName.getText().toString());
			if (!nameCheck.matches()) {
				displayToast("姓名格式不正确，请输入2到7位的汉字！");
				return false;
			}
			// 手机号是否为空
			if (TextUtils.isEmpty(mSelfUserPhoneNumber.getText().toString())) {
				Toast.makeText(this, "请确认手机号是否填写！", Toast.LENGTH_SHORT).show();
				return false;
			}
			// With matches() the number must be exactly 11 digits starting with 1: 13812345678
			// passes, 23812345678 and the 10-digit 1381234567 fail.
			Pattern pMobile = Pattern.compile("[1][0-9]{10}$");
			Matcher matcher = pMobile.matcher(mSelfUserPhoneNumber.getText().toString());
			if (!matcher.matches()) {
				displayToast("手机号码格式不正确！");
				return false;
			}
			// 自提时 是否选择门店
			if (TextUtils.isEmpty(mShopCode)) {
				// Only mShopCode is checked. It is set by the store picker or by the PICKMODE
				// prefill.
				Toast.makeText(this, "请确认是否选择门店！", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (TextUtils.isEmpty(mTickNameEdit.getText().toString())) {
				Toast.makeText(this, "请确认发票头是否填写！", Toast.LENGTH_SHORT).show();
				return false;
			}
			Matcher matchers = pattern.matcher(mTickNameEdit.getText().toString());
			if (!matchers.matches()) {
				displayToast("发票抬头格式不正确，请输入2到7位的汉字！");
				return false;
			}

		} else {
			// The delivery branch checks the name only for emptiness, not for the CJK pattern; the
			// address label must also be non-empty.
			Matcher matcherNameCheck;
			// 姓名是否为空
			if (TextUtils.isEmpty(mAddressQueryComponent.mNameText.getText().toString())) {
				Toast.makeText(this, "请确认姓名是否填写！", Toast.LENGTH_SHORT).show();
				return false;
			}
			// 手机号是否为空
			if (TextUtils.isEmpty(mAddressQueryComponent.mNumberText.getText().toString())) {
				Toast.makeText(this, "请确认手机号是否填写！", Toast.LENGTH_SHORT).show();
				return false;
			}
			Pattern pMobile = Pattern.compile("[1][0-9]{10}$");
			Matcher matcher = pMobile.matcher(mAddressQueryComponent.mNumberText.getText().toString());
			if (!matcher.matches()) {
				displayToast("手机号码格式不正确！");
				return false;
			}
			// 配送地址内容是否为空
			if (TextUtils.isEmpty(mAddressQueryComponent.mAddressText.getText().toString())) {
				Toast.makeText(this, "配送地址内容不能为空！", Toast.LENGTH_SHORT).show();
				return false;
			}

			if (TextUtils.isEmpty(mTickNameEdit.getText().toString())) {
				Toast.makeText(this, "请确认发票头是否填写！", Toast.LENGTH_SHORT).show();
				return false;
			}
			matcherNameCheck = pattern.matcher(mTickNameEdit.getText().toString());
			if (!matcherNameCheck.matches()) {
				displayToast("发票抬头格式不正确，请输入2到7位的汉字！");
				return false;
			}
		}

		return true;
	}

	/**
	 * Copies the chosen consignee into the delivery labels, the invoice title, mAddressId and
	 * mReceiveCityCode. The address is province, city, district, town and detail joined with no
	 * separators. With no consignee chosen, the three labels are blanked.
	 */
	public void setConsigneeCompont() {

		if (mCheckedConsignee != null) {
			// 姓名
			mName = mCheckedConsignee.getRecipient();
			mAddressQueryComponent.mNameText.setText(mName);
			// The invoice title is reset to the recipient's name each time an address is chosen,
			// replacing any title the user typed.
			mTickNameEdit.setText(mName);

			// 手机号
			mTelNumber = mCheckedConsignee.getTel();
			mAddressQueryComponent.mNumberText.setText(mTelNumber);

			// 详细地址
			mDetailAddress = new StringBuilder(String.valueOf(mCheckedConsignee.getProvinceName()))
					.append(mCheckedConsignee.getCityName())
					.append(mCheckedConsignee.getDistrictName()).append(mCheckedConsignee.getTownName())
					.append(mCheckedConsignee.getAddressContent()).toString();
			mAddressQueryComponent.mAddressText.setText(mDetailAddress);

			// 配送地址id
			mAddressId = mCheckedConsignee.getAddressNo();

			// 城市id
			mReceiveCityCode = mCheckedConsignee.getCity();
		} else {
			// Blank labels make verifyConentNull fail, so a delivery order cannot be sent until an
			// address is chosen.
			mAddressQueryComponent.mNameText.setText("");
			mAddressQueryComponent.mNumberText.setText("");
			mAddressQueryComponent.mAddressText.setText("");
		}
	}

	/**
	 * Only RESULT_OK results are used, and their intent must carry extras. The request code picks
	 * between the store, new-address and modify-address replies.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case android.app.Activity.RESULT_OK:
			Bundle bundle = data.getExtras();
			if (REQUEST_CODE_STORE == requestCode) {

				/* 门店code */
				mShopCode = bundle.getString("shopCode");
				/* 门店名称 */
				mShopName = bundle.getString("shop");

				/* 城区id（由区域信息页面得到） 和 名称 */
				mDistrictId = bundle.getString("districtCode");
				mDistrict = bundle.getString("district");
				
				// Kept for the same-city check in goto_pay, since the label below shows only the
				// store name.
				cityname = bundle.getString("city");

				mSelfSelectStoreTv.setText(mShopName);
				// mSiteId is updated even while delivery is selected; choosing delivery clears it
				// again in the radio listener.
				mSiteId = mShopCode;
				mSite = mShopName;
			}

			/* 传送新建配送地址，由配送地址页面跳转过来，一个返回码对应一个跳转页面 */
			if (REQUEST_NEW_ADDRESS_CODE == requestCode) {
				/* 姓名 */
				mName = data.getStringExtra("name");
				// The returned name also becomes the invoice title, as in setConsigneeCompont.
				mAddressQueryComponent.mNameText.setText(mName);
				mTickNameEdit.setText(mName);

				/* 手机号 */
				mTelNumber = data.getStringExtra("phonenumber");
				mAddressQueryComponent.mNumberText.setText(mTelNumber);

				/* 详细地址 */
				mDetailAddress = data.getStringExtra("address");
				mAddressQueryComponent.mAddressText.setText(mDetailAddress);

				/* 配送地址id */
				mAddressId = data.getStringExtra("addressNo");

				/* 城市id */
				mReceiveCityCode = data.getStringExtra("cityCode");

				/* 已经有新建配送地址 */
				isNewAddress = false;
			}

			// Updates the consignee row at the static mSelectedPos in place with every field
			// returned by the editor.
			if (requestCode == REQUEST_MODIFY_ADDRESS_CODE) {
				try {

					mListConsignee.get(mSelectedPos).setRecipient(data.getStringExtra("name"));
					mListConsignee.get(mSelectedPos).setTel(data.getStringExtra("phonenumber"));
					mListConsignee.get(mSelectedPos).setAddressContent(data.getStringExtra("addressContent"));
					mListConsignee.get(mSelectedPos).setAddressNo(data.getStringExtra("addressNo"));
					mListConsignee.get(mSelectedPos).setProvince(data.getStringExtra("province"));
					mListConsignee.get(mSelectedPos).setCity(data.getStringExtra("cityCode"));
					mListConsignee.get(mSelectedPos).setDistrict(data.getStringExtra("district"));
					mListConsignee.get(mSelectedPos).setTown(data.getStringExtra("town"));
					mListConsignee.get(mSelectedPos).setProvinceName(data.getStringExtra("provinceName"));
					mListConsignee.get(mSelectedPos).setCityName(data.getStringExtra("cityName"));
					mListConsignee.get(mSelectedPos).setDistrictName(data.getStringExtra("districtName"));
					mListConsignee.get(mSelectedPos).setTownName(data.getStringExtra("townName"));
					mListConsignee.get(mSelectedPos).setUsedByEasilyBuy(data.getStringExtra("usedByEasilyBuy"));

				} catch (Exception e) {
					// A bad position, such as an empty list, is only logged, so the adapter is
					// still refreshed below.
					e.printStackTrace();
				}

				// ca must exist, which holds once the popup has been opened.
				ca.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Back is handled here instead of finishing the activity: the group's content is switched back
	 * to the cart screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is taken; auto-repeated key events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			/* 返回购物车页面 */
			Intent intent = new Intent(ConfirmOrderActivity.this, ShoppingCartActivity.class);
			// Started under the id secondtofirst in the group's local activity manager, then its
			// decor view becomes the group's content.
			Window window = ShoppingCartGroupActivity.group.getLocalActivityManager().startActivity("secondtofirst",
					intent);
			View v = window.getDecorView();
			ShoppingCartGroupActivity.group.setContentView(v);
			// Returning true consumes the key so the group activity does not also act on it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives only the new-consignee button of the popup, registered in showConsigneeListPop.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.new_consignee:
			// The popup is closed and the tabs restored first, so the editor does not open over
			// it.
			if (mConsigneeListPop != null) {
				mConsigneeListPop.dismiss();
				SuningTabActivity.setTabVisible();
			}

			// Same launch as the delivery panel takes when isNewAddress is set; the reply is
			// handled under REQUEST_NEW_ADDRESS_CODE.
			SuningEBuyApplication.getInstance().isNewAddress = 2;
			Intent newAddressIntent = new Intent();
			newAddressIntent.putExtra("productCityCode", productCityCode);

			newAddressIntent.putExtra("cityName", mCityName);
			newAddressIntent.setClass(ConfirmOrderActivity.this, EditReceivingAddressActivity.class);
			getParent().startActivityForResult(newAddressIntent, REQUEST_NEW_ADDRESS_CODE);
			break;

		default:
			break;
		}

	}

	/**
	 * Inflated once in showPop and reused as the anchor when the login popup is shown again.
	 */
	private View contentView;

	/**
	 * 显示登录弹窗
	 */
	private void showPop() {
		// Inflated with the group activity as context, since this activity runs embedded in that
		// group.
		contentView = LayoutInflater.from(ShoppingCartGroupActivity.group).inflate(R.layout.activity_logon, null);
		// The popup reports back through mHandler with LOGON_TAG.
		mLogonPopuWindow = new LogonPopuWindow(contentView, -1, -1, true, mHandler, LOGON_TAG);
		mLogonPopuWindow.initPopuWindow();
		mLogonPopuWindow.show(contentView, Gravity.LEFT | Gravity.TOP, 0, 0);
	}

	/**
	 * Looks up the views and sets their margins, sizes and padding in code. All are looked up with
	 * findViewById, so setContentView must run first.
	 */
	private void initLayout() {

		/* 小图标"提交订单" */
		mImageTitle = (ImageView) findViewById(R.id.confirmorder_image_title);
		int mImageTitleWidth = TextUtil.formateTextSize("539", "WIDTH");
		int mImageTitleHeight = TextUtil.formateTextSize("46", "HEIGHT");
		int mImageTitleTop = TextUtil.formateTextSize("38", "HEIGHT");
		int mImageTitleRight = TextUtil.formateTextSize("51", "WIDTH");
		RelativeLayout.LayoutParams mImageTitleLp = new RelativeLayout.LayoutParams(mImageTitleWidth, mImageTitleHeight);
		mImageTitleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mImageTitleLp.setMargins(0, mImageTitleTop, mImageTitleRight, 0);
		mImageTitle.setLayoutParams(mImageTitleLp);

		// "送货方式"
		mModeTitle = (TextView) findViewById(R.id.confirmorder_mode_title);
		int mModeTitleLeft = TextUtil.formateTextSize("44", "WIDTH");
		float mModeTitleSize = TextUtil.formateTextSize("36");
		LinearLayout.LayoutParams mModeTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mModeTitleLp.setMargins(mModeTitleLeft, 0, 0, 0);
		mModeTitle.setLayoutParams(mModeTitleLp);
		mModeTitle.setTextSize(mModeTitleSize);

		mShipModeRg = (RadioGroup) findViewById(R.id.rg1);

		// "送货上门"
		mDeliveModeRb = (RadioButton) findViewById(R.id.rb1);
		int mDeliveModeRbWidth = TextUtil.formateTextSize("315", "WIDTH");
		int mDeliveModeRbHeight = TextUtil.formateTextSize("115", "HEIGHT");
		int mDeliveModeRbLeft = TextUtil.formateTextSize("10", "WIDTH");
		LinearLayout.LayoutParams mDeliveModeRbLp = new LinearLayout.LayoutParams(mDeliveModeRbWidth, mDeliveModeRbHeight);
		mDeliveModeRbLp.setMargins(mDeliveModeRbLeft, 0, 0, 0);
		mDeliveModeRb.setLayoutParams(mDeliveModeRbLp);
		mDeliveModeRb.setTextSize(mModeTitleSize);

		// 门店自提
		mSelfGetModeRb = (RadioButton) findViewById(R.id.rb2);
		// Pickup uses the same width and height as the delivery button, but no left margin.
		LayoutParams mSelfGetModeRbLp = new LinearLayout.LayoutParams(mDeliveModeRbWidth, mDeliveModeRbHeight);
		mSelfGetModeRb.setLayoutParams(mSelfGetModeRbLp);
		mSelfGetModeRb.setTextSize(mModeTitleSize);

		// 新建配送地址按钮,送货上门的控件
		mSuningDeliverLinearLayout = (LinearLayout) findViewById(R.id.suning_delivery_id);
		int mSuningDeliverLinearLayoutWidth = TextUtil.formateTextSize("1217", "WIDTH");
		RelativeLayout.LayoutParams mSuningDeliverLinearLayoutLp = new RelativeLayout.LayoutParams(
				mSuningDeliverLinearLayoutWidth, LayoutParams.WRAP_CONTENT);
		mSuningDeliverLinearLayoutLp.setMargins(mModeTitleLeft, 0, 0, 0);
		mSuningDeliverLinearLayout.setLayoutParams(mSuningDeliverLinearLayoutLp);
		
		// "配送地址"
		mConsigneeTitle = (TextView) findViewById(R.id.consigneetitle);
		int mConsigneeTitleLeft = TextUtil.formateTextSize("16", "WIDTH");
		int mConsigneeTitleTop = TextUtil.formateTextSize("10", "HEIGHT");
		LinearLayout.LayoutParams mConsigneeTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mConsigneeTitleLp.setMargins(mConsigneeTitleLeft, mConsigneeTitleTop, 0, 0);
		mConsigneeTitle.setLayoutParams(mConsigneeTitleLp);
		mConsigneeTitle.setTextSize(mModeTitleSize);
		

		// "发票抬头"
		mBillTitle = (TextView) findViewById(R.id.bill_title);
		int mBillTitleLeft = TextUtil.formateTextSize("60", "WIDTH");
		int mBillTitleTop = TextUtil.formateTextSize("40", "HEIGHT");
		LinearLayout.LayoutParams mBillTitleLeftLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mBillTitleLeftLp.setMargins(mBillTitleLeft, mBillTitleTop, 0, 0);
		mBillTitle.setLayoutParams(mBillTitleLeftLp);
		mBillTitle.setTextSize(mModeTitleSize);

		// 发票抬头姓名
		mBillName = (TextView) findViewById(R.id.bill_name);
		int mBillNameLeft = TextUtil.formateTextSize("132", "WIDTH");
		float mBillNameSize = TextUtil.formateTextSize("30");
		LinearLayout.LayoutParams mBillNameLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mBillNameLp.setMargins(mBillNameLeft, 0, 0, 0);
		mBillName.setLayoutParams(mBillNameLp);
		mBillName.setTextSize(mBillNameSize);

		mTickNameEdit = (EditText) findViewById(R.id.billtarget);
		int mTickNameEditWidth = TextUtil.formateTextSize("335", "WIDTH");
		int mTickNameEditHeight = TextUtil.formateTextSize("100", "HEIGHT");
		int mTickNameEditPaddingLeft = TextUtil.formateTextSize("45", "WIDTH");
		LayoutParams mTickNameEditLp = new LinearLayout.LayoutParams(mTickNameEditWidth, mTickNameEditHeight);
		mTickNameEdit.setLayoutParams(mTickNameEditLp);
		mTickNameEdit.setTextSize(mBillNameSize);
		mTickNameEdit.setPadding(mTickNameEditPaddingLeft, 0, 0, 0);

		// "发票内容"
		mBillType = (TextView) findViewById(R.id.bill_type);
		LinearLayout.LayoutParams mBillTypeLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mBillTypeLp.setMargins(mBillNameLeft, 0, 0, 0);
		mBillType.setLayoutParams(mBillTypeLp);
		mBillType.setTextSize(mBillNameSize);

		// "电器商品"
		mBillTypeContent = (TextView) findViewById(R.id.billtype);
		int mBillTypeContentLeft = TextUtil.formateTextSize("45", "WIDTH");
		LinearLayout.LayoutParams mBillTypeContentLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mBillTypeContentLp.setMargins(mBillTypeContentLeft, 0, 0, 0);
		mBillTypeContent.setLayoutParams(mBillTypeContentLp);
		mBillTypeContent.setTextSize(mBillNameSize);

		// "姓名（填写联系人姓名即可）"
		mSelfNameTitle = (TextView) findViewById(R.id.consigneeinfo_name_title);
		int mSelfNameTitleLeft = TextUtil.formateTextSize("88", "WIDTH");
		int mSelfNameTitleTop = TextUtil.formateTextSize("20", "HEIGHT");
		float mSelfNameTitleSize = TextUtil.formateTextSize("30");
		LinearLayout.LayoutParams mSelfNameTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mSelfNameTitleLp.setMargins(mSelfNameTitleLeft, mSelfNameTitleTop, 0, 0);
		mSelfNameTitle.setLayoutParams(mSelfNameTitleLp);
		mSelfNameTitle.setTextSize(mSelfNameTitleSize);

		// "联系电话（填写能联系到您的电话）"
		mSelfPhoneTitle = (TextView) findViewById(R.id.consigneeinfo_telphone_title);
		LinearLayout.LayoutParams mSelfPhoneTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mSelfPhoneTitleLp.setMargins(mSelfNameTitleLeft, 0, 0, 0);
		mSelfPhoneTitle.setLayoutParams(mSelfPhoneTitleLp);
		mSelfPhoneTitle.setTextSize(mSelfNameTitleSize);

		// "送货城市"
		mSelfCityTitle = (TextView) findViewById(R.id.consigneeinfo_addr_title);
		LinearLayout.LayoutParams mSelfCityTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mSelfCityTitleLp.setMargins(mSelfNameTitleLeft, 0, 0, 0);
		mSelfCityTitle.setLayoutParams(mSelfCityTitleLp);
		mSelfCityTitle.setTextSize(mSelfNameTitleSize);

		mSelfInfo = (TextView) findViewById(R.id.confirm_self_info);
		// Several views share one LayoutParams instance: mBillTitleLeftLp is reused for mSelfInfo,
		// mSelfCity and mSelfSelectStoreTv, and mTickNameEditLp for the two pickup edit fields, so
		// changing one object changes all of them.
		mSelfInfo.setLayoutParams(mBillTitleLeftLp);
		mSelfInfo.setTextSize(mModeTitleSize);

		mSelfName = (TextView) findViewById(R.id.confirm_self_name);
		mSelfName.setLayoutParams(mBillNameLp);
		mSelfName.setTextSize(mBillNameSize);

		mSelfUserName = (EditText) findViewById(R.id.selfUserName);
		mSelfUserName.setLayoutParams(mTickNameEditLp);
		mSelfUserName.setTextSize(mBillNameSize);
		mSelfUserName.setPadding(TextUtil.formateTextSize("20", "WIDTH"), 0, 0, 0);

		mSelfPhone = (TextView) findViewById(R.id.confirm_self_phone);
		mSelfPhone.setLayoutParams(mBillTypeLp);
		mSelfPhone.setTextSize(mBillNameSize);

		mSelfUserPhoneNumber = (EditText) findViewById(R.id.selfPhoneNumber);
		mSelfUserPhoneNumber.setLayoutParams(mTickNameEditLp);
		mSelfUserPhoneNumber.setTextSize(mBillNameSize);
		mSelfUserPhoneNumber.setPadding(TextUtil.formateTextSize("20", "WIDTH"), 0, 0, 0);

		mSelfCity = (TextView) findViewById(R.id.confirm_self_city);
		mSelfCity.setLayoutParams(mBillTitleLeftLp);
		mSelfCity.setTextSize(mModeTitleSize);
		mSelfCity.setPadding(TextUtil.formateTextSize("20", "WIDTH"), 0, 0, 0);

		// 自提点选择
		mSelfSelectStoreTv = (TextView) findViewById(R.id.selectSelfStoreTv);
		mSelfSelectStoreTv.setLayoutParams(mBillTitleLeftLp);
		mSelfSelectStoreTv.setTextSize(mBillNameSize);
		mSelfSelectStoreTv.setPadding(TextUtil.formateTextSize("30", "WIDTH"), 0, 0, 0);
		
		// 门店选择LinearLayout, 当自提选择的时候显示
		mSelfSelectLinearLayout = (LinearLayout) findViewById(R.id.self_select_store_id);

		/* 商品列表标题"本次购物商品共" */
		mConfirmProductTitle = (TextView) findViewById(R.id.confirm_product_title);
		float confirmProductSize = TextUtil.formateTextSize("30");
		mConfirmProductTitle.setTextSize(confirmProductSize);

		// 优惠后 商品总价
		mShoppingCartGoodsPrice = (TextView) findViewById(R.id.shopping_cart_price);
		float mShoppingCartGoodsPriceSize = TextUtil.formateTextSize("33");
		mShoppingCartGoodsPrice.setTextSize(mShoppingCartGoodsPriceSize);

		// 商品总数量
		mShoppingCartGoodsCount = (TextView) findViewById(R.id.shopping_cart_count);
		float mShoppingCartGoodsCountSize = TextUtil.formateTextSize("24");
		mShoppingCartGoodsCount.setTextSize(mShoppingCartGoodsCountSize);

		// 确定按钮
		mHeadSubmitBillButton = (Button) findViewById(R.id.goto_pay);
		int confirmButtonWidth = TextUtil.formateTextSize("300", "WIDTH");
		int confirmButtonHeight = TextUtil.formateTextSize("125", "HEIGHT");
		float confirmButtonSize = TextUtil.formateTextSize("36");
		LinearLayout.LayoutParams confirmButtonLp = new LinearLayout.LayoutParams(confirmButtonWidth,
				confirmButtonHeight);
		mHeadSubmitBillButton.setLayoutParams(confirmButtonLp);
		mHeadSubmitBillButton.setTextSize(confirmButtonSize);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume hands the tab activity a new list of this screen's views.
		SuningTabActivity.setViewList(getViewList());
	}

	/**
	 * Returns a new list each call with the views in this fixed order: delivery button, delivery
	 * panel, invoice title, pickup name, pickup phone, store label.
	 */
	public ArrayList<View> getViewList() {
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(mDeliveModeRb);
		viewlist.add(mSuningDeliverLinearLayout);
		viewlist.add(mTickNameEdit);
		viewlist.add(mSelfUserName);
		viewlist.add(mSelfUserPhoneNumber);
		viewlist.add(mSelfSelectStoreTv);
		return viewlist;
	}

	/**
	 * 地址queryAddress组成部分
	 */
	public class AddressQueryComponent {
		/**
		 * Filled from the last-address reply: the last ship mode, the pickup flag canTake compared
		 * with "0" in goto_pay, an address id used by toConfirmOrder to restore mAddressId, and a
		 * city code.
		 */
		public String lastShipMode;
		public String canTake;
		public String addressId;
		public String cityCode;
		
		/**
		 * mList carries the last mode's address or pickup site and mList1 a delivery address. Both
		 * are read at row 0 by the handler.
		 */
		public List<Map<String, DefaultJSONParser.JSONDataHolder>> mList;
		public List<Map<String, DefaultJSONParser.JSONDataHolder>> mList1;
		public TextView mNameText;
		public TextView mNumberText;
		public TextView mAddressText;

		/**
		 * Must run after setContentView, because it uses the outer activity's findViewById. It
		 * also replaces both lists with new empty ones.
		 */
		void initCell() {
			mList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
			mList1 = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();

			// 姓名
			mNameText = (TextView) findViewById(R.id.consigneeinfo_name);
			int mNameTextTop = TextUtil.formateTextSize("20", "HEIGHT");
			float mNameTextSize = TextUtil.formateTextSize("30");
			LinearLayout.LayoutParams mNameTextLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mNameTextLp.setMargins(0, mNameTextTop, 0, 0);
			mNameText.setLayoutParams(mNameTextLp);
			mNameText.setTextSize(mNameTextSize);

			// 电话
			mNumberText = (TextView) findViewById(R.id.consigneeinfo_telphone);
			LinearLayout.LayoutParams mNumberTextLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mNumberTextLp.setMargins(0, 0, 0, 0);
			mNumberText.setLayoutParams(mNumberTextLp);
			mNumberText.setTextSize(mNameTextSize);

			// 地址
			mAddressText = (TextView) findViewById(R.id.consigneeinfo_addr);
			LinearLayout.LayoutParams mAddressTextLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mAddressTextLp.setMargins(0, 0, 0, 0);
			mAddressText.setLayoutParams(mAddressTextLp);
			mAddressText.setTextSize(mNameTextSize);
		}
	}

	/**
	 * Remembers the last confirmed address id so that setAddress can prefer it on the next
	 * prefill.
	 */
	private void saveAddress() {
		SharedPreferences sp = getSharedPreferences("saveadd", MODE_PRIVATE);
		// commit writes synchronously before returning.
		sp.edit().putString("addressId", mAddressId).commit();
	}

	/**
	 * Picks which stored user address to show after a prefill. A matching saved id selects that
	 * address, a missing match or no saved id selects index 1, and nothing changes when the
	 * account has at most one address.
	 */
	private void setAddress() {
		// 获取addressId
		SharedPreferences sp = getSharedPreferences("saveadd", MODE_PRIVATE);
		// Reads the id written by saveAddress; missing means the default empty string.
		String saveAddressId = sp.getString("addressId", "");

		// 获取addres
		mUser = ((UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean"));

		int i = 0;
		// The single bar is a non-short-circuit OR, so both comparisons always run.
		if (!(saveAddressId.equals(null) | saveAddressId.equals(""))) {
			LogX.d(this, "saveAddressId=" + saveAddressId);
			// Linear search by addressNo. When nothing matches, the loop leaves i equal to the
			// list size.
			for (i = 0; i < mUser.address.size(); i++) {
				LogX.d(this, "i=" + i);
				if (saveAddressId.equals(mUser.address.get(i).get("addressNo").getString())) {
					break;
				}
				LogX.d(this, "i=" + i);
			}
			LogX.d(this, "size=" + mUser.address.size());
			LogX.d(this, "i=" + i);
		// Example: three addresses with the saved id at index 0 gives setAddressText(0); no match
		// gives index 1; a single address leaves the prefill untouched.
		if (mUser.address.size() > 1) {
			
			// 保存的地址不在地址列表中时取第二个地址
			if (mUser.address.size() > 1 && i == mUser.address.size()) {
				setAddressText(1);
			} else {
				setAddressText(i);
			}
		
		}
		} else {
			// 没有保存的地址
			if (mUser.address.size() > 1) {
				// With no saved id, index 1 is used, not index 0.
				setAddressText(1);
			}
		}

	}
	
	/**
	 * Copies one stored address into the delivery labels, the invoice title and mAddressId; i must
	 * be within the user's address list.
	 */
	private void setAddressText(int i) {

		mAddressQueryComponent.mNameText.setText(mUser.address.get(i).get("recipient").getString());
		mTickNameEdit.setText(mUser.address.get(i).get("recipient").getString());
		mAddressQueryComponent.mNumberText.setText(mUser.address.get(i).get("tel").getString());
		mAddressQueryComponent.mAddressText.setText(mUser.address.get(i).get("addressDetail").getString());
		mAddressId = mUser.address.get(i).get("addressNo").getString();
	}
	
}
