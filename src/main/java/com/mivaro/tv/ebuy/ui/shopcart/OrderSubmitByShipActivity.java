package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.data.AreaSettings;
import com.mivaro.tv.ebuy.model.Address;
import com.mivaro.tv.ebuy.model.CardAndCoupon;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.AddressListAdapter;
import com.mivaro.tv.ebuy.ui.adapter.AddressSelectListener;
import com.mivaro.tv.ebuy.ui.adapter.CouponAdapter;
import com.mivaro.tv.ebuy.ui.adapter.CouponSelectAdapter;
import com.mivaro.tv.ebuy.util.PriceUtil;
import com.mivaro.tv.ebuy.util.ScaleUtil;
import com.mivaro.tv.ebuy.util.ViewScaleUtil;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;
import com.mivaro.tv.ebuy.util.widget.MyGridView;

import java.util.List;

/**
 * @category 配送订单确认
 */
public class OrderSubmitByShipActivity extends BaseActivity {
    /**
     * Fields are package-visible so the listener and task classes in this package, which are built
     * with this activity as a constructor argument, can read and write them directly.
     */
    Context context;
    String goodPriceText,goodFreightText,discountPriceText;
    TextView goodPriceView,goodFreightView,discountPriceView,invoiceTitleView;
    Button commitButton;
    MyGridView addressGrid;
    AddressListAdapter addressAdapter;
    List<Address> addresses;
    RelativeLayout couponSelectBgView;
    LinearLayout couponSelectPart,couponUpdatePart;
    MyGridView couponSelectList,couponUpdateList;
    CouponSelectAdapter couponSelectAdapter;
    CouponAdapter couponUpdateAdapter;
    /**
     * firstLoad starts true and becomes false only through disableFirstLoad; nothing in this class
     * reads it.
     */
    boolean clearShopcart,firstLoad = true;
    String couponCode;
    Address selectedAddress;
    List<DetailReq> detailList;
    List<CardAndCoupon> cardAndCouponList;
    /**
     * Both listeners are created with this activity during field initialization, so they already
     * exist when onCreate passes them to views and adapters.
     */
    private AddressSelectListener addressSelectListener = new AddressChangeListener(this);
    private View.OnClickListener clickListener = new CommitClickListener(this);

    // Refreshes the freight, payable and discount amounts shown on screen
    static void updatePriceViews(OrderSubmitByShipActivity activity, String freight, String price, String discount) {
        // The shown amounts are passed through in order as freight, payable price, then discount;
        // a caller that swaps the arguments swaps the labels on screen.
        activity.goodFreightView.setText(String.format(activity.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(freight)));
        activity.goodPriceView.setText(String.format(activity.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(price)));
        // The discount is parsed and passed through Math.abs, so a negative server value such as
        // "-5.00" is shown without its sign as the currency sign followed by 5.00.
        activity.discountPriceView.setText(String.format(activity.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(Math.abs(PriceUtil.parsePrice(discount)) + "")));
    }

    // Stores the selected address's city and province as the current area
    static void saveAddressArea(OrderSubmitByShipActivity activity) {
        // Needs selectedAddress to be non-null; city and province codes and names are written
        // together so the shared area settings stay consistent with one address.
        AreaSettings.getInstance().setCity(activity.selectedAddress.getCity());
        AreaSettings.getInstance().setCityName(activity.selectedAddress.getCityName());
        AreaSettings.getInstance().setProvince(activity.selectedAddress.getProvince());
        AreaSettings.getInstance().setProvinceName(activity.selectedAddress.getProvinceName());
    }

    static void disableFirstLoad(OrderSubmitByShipActivity activity) {
        activity.firstLoad = false;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 returns from the coupon screen and 2 from the address screen; any other
		// code is ignored in both branches.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// On success, clears the coupon selection and reruns the coupon selection with "0"
				// so the prices are recalculated without a chosen coupon.
				couponSelectAdapter.clearSelection();
				couponSelectAdapter.notifyDataSetChanged();
				new CouponSelectTask(this, "0").execute();
			} else if (requestCode == 2) {
				// After an address change, the first entry is selected again and coupons are
				// reloaded, because the usable coupons may depend on the address.
				addressAdapter.selectedPosition = 0;
				new CouponLoadTask(this, (byte) 0).execute();
			}
		} else {
			// On cancel, only the views are refreshed; no task runs, so the prices shown stay as
			// they were.
			if (requestCode == 1) {
				couponSelectAdapter.notifyDataSetChanged();
			} else if (requestCode == 2) {
				addressAdapter.selectedPosition = 0;
				addressAdapter.notifyDataSetChanged();
			}
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_ship);
        context = this;
        // setMargins and the ViewScaleUtil sizes take design-pixel values that are scaled to the
        // screen, so change the numbers in design units, not device pixels.
        setMargins(50, 0, 50, 0, (LinearLayout)findViewById(R.id.bgOrderWay));
		TextView orderTitle = (TextView) findViewById(R.id.orderTitle);
		orderTitle.setTextSize(ScaleUtil.scaleTextSize("40"));
		orderTitle.setText("选择配送方式：");
        LinearLayout orderPointLayout = (LinearLayout) findViewById(R.id.orderPoint);
        orderPointLayout.setFocusable(true);
        orderPointLayout.setOnClickListener(clickListener);
        orderPointLayout.setBackgroundResource(R.drawable.bg_address_to_pickup);
        ViewScaleUtil.setSize(253, 86, orderPointLayout);
        // Pointing left focus at the view itself keeps D-pad focus from leaving the row on the
        // left.
        orderPointLayout.setNextFocusLeftId(R.id.orderPoint);
        orderPointLayout.setNextFocusRightId(R.id.orderCommit);
        TextView attentionview = (TextView) findViewById(R.id.orderAttention);
        attentionview.setTextSize(ScaleUtil.scaleTextSize("40"));
        attentionview.setText("星河配送");
        setMargins(0, 15, 0, 0, attentionview);
        ImageView orderJump = (ImageView) findViewById(R.id.orderJump);
        ViewScaleUtil.setSize(32, 19, orderJump);
        ImageView orderProgress = (ImageView) findViewById(R.id.orderProgress);
        ViewScaleUtil.setSize(388, 85, orderProgress);
        setMargins(0,0,25,0, orderProgress);
        Intent intent = getIntent();
        String sourceTag = null;
        int goodCount = 0;
        if (intent != null) {
            goodCount = intent.getIntExtra("goodCount", 0);
            // A missing extra falls back to 0, so the string becomes "0.0", which
            // PriceUtil.formatPrice has to accept.
            goodPriceText = intent.getFloatExtra("goodPrice", 0) + "";
            goodFreightText = intent.getFloatExtra("goodFreight", 0) + "";
            discountPriceText = intent.getFloatExtra("discountPrice", 0) + "";
            clearShopcart = intent.getBooleanExtra("isClearShopcart", false);
            sourceTag = intent.getStringExtra("from");
            // Coming back from the pickup flow puts focus on the pickup entry; with no "from" tag,
            // focus goes to the commit button further down.
            if("pickup".equals(sourceTag)){
            	orderPointLayout.requestFocus();
            }
            // Orders with a "hasCShopGood" item hide pickup entirely, but keep its layout space
            // through INVISIBLE; otherwise canTake "N" only disables it.
            if(intent.getBooleanExtra("hasCShopGood", false)){
            	orderTitle.setText("配送");
            	orderPointLayout.setVisibility(View.INVISIBLE);
            }else if("N".equals(intent.getStringExtra("canTake"))){
            	orderPointLayout.setEnabled(false);
            	orderPointLayout.setFocusable(false);
            	orderJump.setVisibility(View.INVISIBLE);
            }
            // This can stay null when the extra is absent or the intent is null, so later readers
            // must handle null.
            detailList = intent.getParcelableArrayListExtra("detaillist");

        }
        TextView goodCountview = (TextView) findViewById(R.id.goodCount);
        goodCountview.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodCountview.setText("已选" + goodCount + "件商品");
        setMargins(30, 0, 80, 0, goodCountview);
        TextView invoiceTitleGuideview = (TextView) findViewById(R.id.invoiceTitleGuide);
        invoiceTitleGuideview.setTextSize(ScaleUtil.scaleTextSize("36"));
        invoiceTitleGuideview.setText("发票抬头：");
        setMargins(30, 0, 30, 0, invoiceTitleGuideview);
        invoiceTitleView = (TextView) findViewById(R.id.invoiceTitle);
        invoiceTitleView.setTextSize(ScaleUtil.scaleTextSize("36"));
        //优惠信息
        TextView goodlowPriceGuideview = (TextView) findViewById(R.id.goodlowPriceGuide);
        goodlowPriceGuideview.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodlowPriceGuideview.setText("优　　惠：");
        setMargins(30, 0, 5, 0, goodlowPriceGuideview);
        discountPriceView = (TextView) findViewById(R.id.goodlowPrice);
        discountPriceView.setTextSize(ScaleUtil.scaleTextSize("36"));
        // These amounts are set from the intent so the screen shows values right away, before the
        // coupon task sets them again through updatePriceViews.
        discountPriceView.setText(String.format(context.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(discountPriceText)));
        //运费信息
        TextView goodFreightGuideview = (TextView) findViewById(R.id.goodFreightGuide);
        goodFreightGuideview.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodFreightGuideview.setText("运　　费：");
        setMargins(30, 0, 5, 0, goodFreightGuideview);
        goodFreightView = (TextView) findViewById(R.id.goodFreight);
        goodFreightView.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodFreightView.setText(String.format(context.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(goodFreightText)));
        //应付金额
        TextView goodPriceGuideview = (TextView) findViewById(R.id.goodPriceGuide);
        goodPriceGuideview.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodPriceGuideview.setText("应付金额：");
        setMargins(30, 0, 5, 0, goodPriceGuideview);
        goodPriceView = (TextView) findViewById(R.id.goodPrice);
        goodPriceView.setTextSize(ScaleUtil.scaleTextSize("36"));
        goodPriceView.setText(String.format(context.getResources()
                .getString(R.string.chinese_sign)+"%s", PriceUtil.formatPrice(goodPriceText)));

        commitButton = (Button) findViewById(R.id.orderCommit);
        // Focus up, down and right all point back to the button, so the D-pad cannot move focus
        // off it except to the left.
        commitButton.setNextFocusUpId(R.id.orderCommit);
        commitButton.setNextFocusDownId(R.id.orderCommit);
        commitButton.setNextFocusRightId(R.id.orderCommit);
        commitButton.setTextSize(ScaleUtil.scaleTextSize("48"));
        // Submit stays disabled until other code enables it, which keeps orders from being sent
        // before addresses and coupons have loaded.
        commitButton.setEnabled(false);
        commitButton.setText("提交订单");
        ViewScaleUtil.setSize(484, 144, commitButton);
        setMargins(0, 0, 50, 0, commitButton);
        commitButton.setOnClickListener(clickListener);
        if(TextUtils.isEmpty(sourceTag))
        	commitButton.requestFocus();
        addressAdapter = new AddressListAdapter(context);
		addressAdapter.setOnAddressSelectListener(addressSelectListener);
		addressGrid = (MyGridView) findViewById(R.id.address);
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) addressGrid.getLayoutParams();
		// The grid is two 620-pixel design columns wide; it must match the adapter's item width,
		// or the columns wrap.
		params.width = ScaleUtil.scalePx(620)*2;
		addressGrid.setVerticalSpacing(ScaleUtil.scalePx(0));
		addressGrid.setHorizontalSpacing(ScaleUtil.scalePx(0));
		setMargins(90, 0, 20, 0, addressGrid);
		//选择优惠券栏
		couponSelectBgView = (RelativeLayout)findViewById(R.id.couponSelectBg);
        ViewScaleUtil.setSize(320, 100, couponSelectBgView);
        couponSelectBgView.setFocusable(true);
        couponSelectBgView.setOnClickListener(clickListener);
        setMargins(0, 0, 40, 40, couponSelectBgView);
        // The coupon bar starts hidden; the load task decides which coupon panel becomes visible.
        couponSelectBgView.setVisibility(View.GONE);
        couponSelectBgView.setNextFocusLeftId(R.id.couponSelectBg);
        couponSelectBgView.setNextFocusRightId(R.id.orderCommit);
        // Moving up from the coupon bar goes to the address grid, and moving right goes to submit.
        couponSelectBgView.setNextFocusUpId(R.id.address);

        TextView couponTitle = (TextView)findViewById(R.id.couponTitle);
        couponTitle.setText("使用优惠券");
        setScaledTextSize(36,couponTitle);
        ImageView couponSelect = (ImageView)findViewById(R.id.couponSelect);
        ViewScaleUtil.setSize(32, 19, couponSelect);
        setMargins(15, 0, 0, 0, couponSelect);

        couponSelectPart = (LinearLayout)findViewById(R.id.couponSelectPart);
        TextView couponSelectTitle = (TextView) findViewById(R.id.couponSelectTitle);
        couponSelectTitle.setText("使用优惠券");
        couponSelectTitle.setTextSize(ScaleUtil.scaleTextSize("40"));
        setMargins(50, 0, 50, 0, couponSelectTitle);
        couponSelectAdapter = new CouponSelectAdapter(context);
        couponSelectList = (MyGridView) findViewById(R.id.couponSelectList);
        setMargins(90, 0, 20, 0, couponSelectList);
        android.widget.LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) couponSelectList
                .getLayoutParams();
        params2.width =ScaleUtil.scalePx(620)*2;
        couponSelectList.setVerticalSpacing(ScaleUtil.scalePx(0));
        couponSelectList.setHorizontalSpacing(ScaleUtil.scalePx(0));
        Button couponConfirm = (Button)findViewById(R.id.couponConfirm);
        ViewScaleUtil.setSize(210, 100, couponConfirm);
        couponConfirm.setText("确定");
        couponConfirm.setTextSize(ScaleUtil.scaleTextSize("36"));
        couponConfirm.setOnClickListener(clickListener);
        couponConfirm.setFocusable(true);
        setMargins(0, 0, 40, 40, couponConfirm);
        couponConfirm.setNextFocusLeftId(R.id.couponConfirm);
        couponConfirm.setNextFocusRightId(R.id.orderCommit);
        couponConfirm.setNextFocusUpId(R.id.couponSelectList);
        //修改优惠券栏
        couponUpdatePart = (LinearLayout) findViewById(R.id.couponUpdatePart);
        TextView couponUpdateTitle = (TextView) findViewById(R.id.couponUpdateTitle);
        couponUpdateTitle.setText("使用优惠券");
        couponUpdateTitle.setTextSize(ScaleUtil.scaleTextSize("40"));
        setMargins(50, 0, 50, 0, couponUpdateTitle);
        couponUpdateAdapter = new CouponAdapter(context);
        couponUpdateList = (MyGridView) findViewById(R.id.couponList);
        setMargins(90, 0, 20, 0, couponUpdateList);
        android.widget.LinearLayout.LayoutParams params3 = (android.widget.LinearLayout.LayoutParams) couponUpdateList
                .getLayoutParams();
        params3.width = ScaleUtil.scalePx(620) * 2;
        couponUpdateList.setVerticalSpacing(ScaleUtil.scalePx(0));
        couponUpdateList.setHorizontalSpacing(ScaleUtil.scalePx(0));
        Button couponAdd = (Button)findViewById(R.id.couponUpdate);
        ViewScaleUtil.setSize(320, 100, couponAdd);
        couponAdd.setText("修改优惠券");
        couponAdd.setTextSize(ScaleUtil.scaleTextSize("36"));
        couponAdd.setOnClickListener(clickListener);
        couponAdd.setFocusable(true);
        setMargins(0, 0, 40, 40, couponAdd);
        couponAdd.setNextFocusLeftId(R.id.couponUpdate);
        couponAdd.setNextFocusRightId(R.id.orderCommit);
        couponAdd.setNextFocusUpId(R.id.couponList);
        // Starts the first coupon load only after every view and adapter it may touch has been
        // assigned.
        new CouponLoadTask(this, (byte)0).execute();
	}
}
