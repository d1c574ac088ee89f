/*
 * Lets the user pick a colour, version and quantity for one product on a TV screen, then either
 * adds it to the cart or places an order. The activity reads a GoodDetail from the intent, fills
 * two grids with colour and version choices, and shows price, fare and stock state. Picking a grid
 * item looks up the matching model in the colour/version list and starts ModelQueryTask, which
 * replaces goodDetail and redraws the stock state. Showing stock also starts FareLoadTask, whose
 * result overwrites the fare text. The confirm button checks login where needed; a successful
 * login returns through onActivityResult and orders right away.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.DataManager;
import com.mivaro.tv.ebuy.data.LocationStore;
import com.mivaro.tv.ebuy.model.ColorItem;
import com.mivaro.tv.ebuy.model.GoodDetail;
import com.mivaro.tv.ebuy.model.GroupBuyGoodDetail;
import com.mivaro.tv.ebuy.model.GroupBuyGoodDetailResult;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.VersionItem;
import com.mivaro.tv.ebuy.ui.SlideActivity;
import com.mivaro.tv.ebuy.ui.adapter.ColorChooseAdapter;
import com.mivaro.tv.ebuy.ui.adapter.ColorSelectAdapter;
import com.mivaro.tv.ebuy.ui.adapter.VersionChooseAdapter;
import com.mivaro.tv.ebuy.ui.adapter.VersionSelectAdapter;
import com.mivaro.tv.ebuy.ui.task.AddCartTask;
import com.mivaro.tv.ebuy.ui.task.OrderSubmitter;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.LoginHelper;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.utils.StringUtil;
import com.mivaro.tv.ebuy.util.widget.ScaleLayoutHelper;

import java.util.List;

/**
 * 选择颜色、版本、数量的activity
 */
public class ParamsChooseActivity extends SlideActivity implements
        View.OnClickListener, View.OnKeyListener
{

    private TextView tvTitle;
    private RelativeLayout layout;
    private TextView tvColorChoose;
    private GridView gridColor;
    private GridView gridVersion;
    TextView tvMaxBuy;
    private Button tvNumber;
    private Button btnIncrease;
    TextView tvPriceHint;
    TextView tvPrice;
    private TextView tvFare;
    Button btnAddShopcart;
    /**
     * When true, the confirm button acts on groupDetail instead of goodDetail, and login is
     * required even for adding to the cart.
     */
    boolean isGroupBuy;
    GoodDetail goodDetail;
    /**
     * Product used for group buys; a group-buy confirm does nothing while it is null.
     */
    GoodDetail groupDetail;

    ColorSelectAdapter colorAdapter;
    VersionSelectAdapter versionAdapter;
    ScaleLayoutHelper layoutHelper;
    /**
     * Currently chosen colour and version ids; versionCur uses "0" for an empty id so it matches
     * findColorVersion.
     */
    String colorCur = "";
    String versionCur = "";
    /**
     * Kept in step with the number button's text by adjustQuantity and written into the detail on
     * confirm.
     */
    private int quantity = 1;
    private int[] margins;
    /**
     * Stays true only when neither grid took focus in onCreate; it then sends initial focus to the
     * confirm button and lets D-pad up jump to the increase button.
     */
    boolean needFocus = true;
    /**
     * Replaced in onCreate by the intent product's shop code; its emptiness chooses which first
     * fare text updateStorageState shows.
     */
    private String shopCode = "-1";
    /**
     * Group-buy purchase limit; 0 or less means no limit beyond the fixed cap of 99.
     */
    int limitBuyNum = 0;
    /**
     * Read from the intent; chooses between placing an order and adding to the cart, and sets the
     * button text to match.
     */
    private boolean buyImmediately;

    /**
     * 按颜色和版本查找对应的型号，版本为空时按"0"处理
     */
    static GoodDetail.ColorVersion findColorVersion(List<GoodDetail.ColorVersion> list,
            String colorId, String versionId) {
        // A null or empty list yields null. Each entry's empty version id counts as "0", so an
        // entry with colour "A" and version "" matches colorId "A" with versionId "0". The first
        // match in list order is returned.
        if (list != null && list.size() > 0) {
            for (GoodDetail.ColorVersion version : list) {
                String curVersionId = version.getVersionId();
                if (TextUtils.isEmpty(curVersionId)) {
                    curVersionId = "0";
                }
                if (version.getColorId().equals(colorId) && curVersionId.equals(versionId)) {
                    return version;
                }
            }
        }
        return null;
    }

    /**
     * 用团购信息更新商品详情
     */
    static GoodDetail convertGroupDetail(ParamsChooseActivity activity,
            GroupBuyGoodDetailResult result) {
        // Changes activity.goodDetail in place and returns that same object, so the caller gets
        // the activity's current detail even when result or its payload is null. The group price
        // becomes the selling price and the group purchase id becomes the promotion id.
        if (result != null && result.getResult() != null) {
            DataManager.getInstance().refresh();
            activity.goodDetail.setSuningPrice(result.getResult().getGbPrice());
            String vendorCode = result.getResult().getVendorCode();
            if (!TextUtils.isEmpty(vendorCode)) {
                "0".equals(vendorCode);
            }
            activity.goodDetail.setPromotionActiveId(result.getResult().getGrppurId());
            activity.goodDetail.setShopSize("0");
        }
        return activity.goodDetail;
    }

    /**
     * 显示团购限购数量和价格
     */
    static void showGroupBuyInfo(ParamsChooseActivity activity, GroupBuyGoodDetail detail) {
        // An empty limit string keeps the previous limitBuyNum. The group price is shown when
        // present, otherwise the pay price, each prefixed with the currency sign resource.
        String limitNum = detail.getLimitBuyNum();
        if (!TextUtils.isEmpty(limitNum)) {
            activity.limitBuyNum = StringUtil.toInt(limitNum);
        }
        if (activity.limitBuyNum > 0) {
            activity.tvMaxBuy.setText("限购" + activity.limitBuyNum + "件");
            activity.tvMaxBuy.setVisibility(View.VISIBLE);
        } else {
            activity.tvMaxBuy.setVisibility(View.GONE);
        }
        String gbPrice = detail.getGbPrice();
        String payPrice = detail.getPayPrice();
        if (!TextUtils.isEmpty(gbPrice)) {
            activity.tvPrice.setText(activity.getResources().getString(R.string.chinese_sign) + gbPrice);
        } else {
            activity.tvPrice.setText(activity.getResources().getString(R.string.chinese_sign) + payPrice);
        }
        activity.tvPriceHint.setText(R.string.price_hint);
        if (activity.needFocus) {
            activity.btnAddShopcart.requestFocus();
        }
    }

    /**
     * Static entry point so the nested tasks can redraw the stock state of their activity.
     */
    static void applyStorageState(ParamsChooseActivity activity, GoodDetail detail) {
        activity.updateStorageState(detail);
    }
    
    /**
     * "Y" or an empty stock flag counts as in stock; "N" and "Z" disable the button with their own
     * text; any other flag leaves the views as they were. In stock, the promotion price wins over
     * the net price.
     */
    private void updateStorageState(GoodDetail detail) {
        if ("Y".equals(detail.getHasStorage()) || "".equals(detail.getHasStorage())) {
            tvPrice.setVisibility(View.VISIBLE);
            String promotionPrice = detail.getPromotionPrice();
            String netPrice = detail.getNetPrice();
            if (!TextUtils.isEmpty(promotionPrice)) {
                tvPrice.setText(getResources().getString(R.string.chinese_sign) + promotionPrice);
            } else {
                tvPrice.setText(getResources().getString(R.string.chinese_sign) + netPrice);
            }
            tvPriceHint.setText(R.string.price_hint);
            String fare = detail.getFare();
            try {
                // Example: fare "6" parses to 6.0 and shows "+6.0元运费", with the free-over-48 note
                // only when the shop code field is empty; "0" shows "免运费". Text that does not
                // parse is shown unchanged.
                float fare_float = Float.parseFloat(fare);
                if (fare_float > 0) {
                    if (TextUtils.isEmpty(shopCode))
                    {
                        fare = "+" + fare_float + "元运费（满48元免运费）";
                    } else {
                        fare = "+" + fare_float + "元运费";
                    }
                } else {
                    fare = "免运费";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tvFare.setText(fare);
            tvFare.setVisibility(View.VISIBLE);
            btnAddShopcart.setBackgroundResource(R.drawable.btn_address_commit);
            if (buyImmediately) {
                btnAddShopcart.setText(R.string.newxt_to_buy);
            } else {
                btnAddShopcart.setText(R.string.sure_add_shopcart);
            }
            btnAddShopcart.setEnabled(true);
            // This local shadows the shopCode field; an empty shop code is passed to the fare task
            // as "0", which the task turns back into "" for its query.
            String shopCode = detail.getShopCode();
            if (TextUtils.isEmpty(shopCode)) {
                shopCode = "0";
            }
            // The fare shown above is only a first value; this task replaces it when a non-empty
            // fare comes back.
            FareLoadTask fareTask = new FareLoadTask(this,
                    detail.getProductCode(), shopCode, detail.getCityCode());
            fareTask.execute();
        } else if ("N".equals(detail.getHasStorage())) {
            tvPrice.setVisibility(View.GONE);
            tvPriceHint.setText(R.string.no_storage);
            tvFare.setVisibility(View.GONE);
            btnAddShopcart
                    .setBackgroundResource(R.drawable.btn_address_commit_disable);
            btnAddShopcart.setEnabled(false);
            btnAddShopcart.setText(R.string.no_storage);
        } else if ("Z".equals(detail.getHasStorage())) {
            tvPrice.setVisibility(View.GONE);
            tvPriceHint.setText(R.string.no_sale);
            tvFare.setVisibility(View.GONE);
            btnAddShopcart.setText(R.string.no_sale);
            btnAddShopcart
                    .setBackgroundResource(R.drawable.btn_address_commit_disable);
            btnAddShopcart.setEnabled(false);
        } 
        
    }

    /**
     * 调整商品数量
     */
    private void adjustQuantity(boolean increase) {
        // The count is read back from the number button's text before it changes, so the field
        // follows whatever is on screen.
        String tmp = tvNumber.getText().toString();
        if (!TextUtils.isEmpty(tmp)) {
            quantity = Integer.valueOf(tmp);
        }

        if (increase) {
            // Increase stops at 99 or when the count equals a positive limit: with limitBuyNum 3,
            // 3 stays 3. Decrease never goes below 1.
            if (quantity >= 99 || (limitBuyNum > 0 && quantity == limitBuyNum)) {
                return;
            } else {
                quantity++;
            }
        } else {
            if (quantity > 1) {
                quantity--;
            }
        }
        tvNumber.setText(String.valueOf(quantity));
    }

    /**
     * 检查登录并购买
     */
    private void checkLoginAndBuy(boolean buyImmediately, GoodDetail detail) {
        // Group buys always need login. Normal buys need it only when ordering at once, so adding
        // to the cart works logged out. Request code 233 is handled in onActivityResult.
        if (isGroupBuy) {
            if (!SuningTVEBuyApplication.getInstance().isLogin()) {
                LoginHelper.startLogin(this, 233);
            } else {
                submitBuy(buyImmediately, detail);
            }
        } else {
            if (buyImmediately && !SuningTVEBuyApplication.getInstance().isLogin()) {
                LoginHelper.startLogin(this, 233);
            } else {
                submitBuy(buyImmediately, detail);
            }
        }
        // For cart adds the screen closes right after the call, so the result of the cart task is
        // not shown here.
        if (!buyImmediately) {
            finish();
        }
    }
    
    /**
     * 提交购物车数据或下单
     */
    private void submitBuy(boolean buyNow, GoodDetail detail) {
        // Cart adds run AddCartTask; immediate orders go through OrderSubmitter.
        if (!buyNow) {
            new AddCartTask(this, detail).execute();
        } else {
            new OrderSubmitter(this, buyNow, detail).submit();
        }
    }

    /**
     * The sliding panel takes 68% of the screen width, truncated: a width of 1920 gives 1305.
     */
    @Override
    protected final int getSlideWidth() {
        return (int) (SuningTVEBuyApplication.getInstance().getScreenWidth() * 0.68);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("onActivityResult in ParamsChooseActivity");
        switch (requestCode) {
            // After a successful login this always orders at once (buyNow true), using groupDetail
            // for group buys and goodDetail otherwise; a cancelled login does nothing.
            case 233:// 登录返回
                if (resultCode == RESULT_OK) {
                    if (isGroupBuy) {
                        submitBuy(true, groupDetail);
                    } else {
                        submitBuy(true, goodDetail);
                    }
                }
                break;
        }
    }

    /**
     * Returns the current goodDetail to the caller. After a colour or version choice this is the
     * product rebuilt by ModelQueryTask, not the one from the intent.
     */
    @Override
    public void onBackPressed() {
        Intent it = new Intent();
        it.putExtra("goodDetail", goodDetail);
        setResult(RESULT_CANCELED, it);
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_decrease:
            adjustQuantity(false);
            break;
        case R.id.btn_increase:
            adjustQuantity(true);
            break;
        // The chosen quantity is written into the detail before buying so the cart task or order
        // carries it.
        case R.id.btn_add_shopcart:
            if (isGroupBuy) {
                if (groupDetail != null) {
                    groupDetail.setNumber(quantity);
                    LogUtil.info("mConvertGroupDetail.groupId()>>>>"
                            + groupDetail.getPromotionActiveId());
                    checkLoginAndBuy(buyImmediately, groupDetail);
                }
            } else {
                goodDetail.setNumber(quantity);
                checkLoginAndBuy(buyImmediately, goodDetail);
            }
            break;
        }
    }

    /**
     * The order matters: goodDetail and buyImmediately must be read before updateStorageState and
     * the grids use them, and the focus steps below decide which view starts focused.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_params_choose);
        layoutHelper = new ScaleLayoutHelper(this,
                (RelativeLayout) findViewById(R.id.layout));
        margins = new int[] { DimenUtil.scaleWidth(-25), DimenUtil.scaleHeight(-25),
                DimenUtil.scaleWidth(48), DimenUtil.scaleHeight(58) };
        
        // 从intent获得商品型号、价格等信息
        goodDetail = (GoodDetail) getIntent().getSerializableExtra("gooddetail");
        // The intent must carry a "gooddetail" extra; every later step reads from it.
        shopCode = goodDetail.getShopCode();
        versionCur = goodDetail.getVersionCur();
        // An empty version id is stored as "0" to match the lookup rule in findColorVersion.
        if (TextUtils.isEmpty(versionCur)) {
            versionCur = "0";
        }
        colorCur = goodDetail.getColorCur();
        buyImmediately = getIntent().getBooleanExtra("buyImmediately", false);

        layout = (RelativeLayout) findViewById(R.id.layout);
        LayoutUtil.setPadding(85, 0, 60, 0, layout);
        tvTitle = (TextView) findViewById(R.id.params_choose_title);
        setMargins(0, 0, 20, 0, tvTitle);
        tvTitle.setTextSize(DimenUtil.scaleTextSize(44));
        TextView tvNumberChoose = (TextView) findViewById(R.id.tv_number_choose);
        tvNumberChoose.setTextSize(DimenUtil.scaleTextSize(40));
        LayoutUtil.setMargins(0, 0, 50, 40, tvNumberChoose);
        Button btnDecrease = (Button) findViewById(R.id.btn_decrease);
        LayoutUtil.setSize(122, 100, btnDecrease);
        btnDecrease.setTextSize(DimenUtil.scaleTextSize(48));
        btnDecrease.setOnClickListener(this);
        btnIncrease = (Button) findViewById(R.id.btn_increase);
        LayoutUtil.setSize(122, 100, btnIncrease);
        btnIncrease.setTextSize(DimenUtil.scaleTextSize(48));
        btnIncrease.setOnClickListener(this);
        tvNumber = (Button) findViewById(R.id.tv_number);
        tvNumber.setTextSize(DimenUtil.scaleTextSize(48));
        LayoutUtil.setSize(156, 100, tvNumber);
        tvMaxBuy = (TextView) findViewById(R.id.max_buy_num);
        tvMaxBuy.setTextSize(DimenUtil.scaleTextSize(44));
        setMargins(20, 0, 0, 0, tvMaxBuy);

        tvPriceHint = (TextView) findViewById(R.id.tv_price_hint);
        tvPriceHint.setTextSize(DimenUtil.scaleTextSize(36));
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice.setTextSize(DimenUtil.scaleTextSize(54));
        LayoutUtil.setMargins(20, 0, 0, 0, tvPrice);
        tvFare = (TextView) findViewById(R.id.product_fare);
        tvFare.setTextSize(DimenUtil.scaleTextSize(36));
        LayoutUtil.setMargins(20, 0, 0, 0, tvFare);
        btnAddShopcart = (Button) findViewById(R.id.btn_add_shopcart);
        if (buyImmediately) {
            btnAddShopcart.setText(R.string.newxt_to_buy);
        }
        btnAddShopcart.setTextSize(DimenUtil.scaleTextSize(48));
        LayoutUtil.setSize(484, 144, btnAddShopcart);
        btnAddShopcart.setOnClickListener(this);
        btnAddShopcart.setOnKeyListener(this);

        LinearLayout buyLayout = (LinearLayout) findViewById(R.id.buy_layout);
        setMargins(0, 0, 34, 50, buyLayout);
        tvColorChoose = (TextView) findViewById(R.id.tv_color_choose);
        tvColorChoose.setTextSize(DimenUtil.scaleTextSize(40));
        LayoutUtil.setMargins(0, 0, 50, 40, tvColorChoose);
        TextView tvVersionChoose = (TextView) findViewById(R.id.tv_version_choose);
        tvVersionChoose.setTextSize(DimenUtil.scaleTextSize(40));
        LayoutUtil.setMargins(0, 0, 50, 40, tvVersionChoose);
        tvVersionChoose.setText(getResources().getString(R.string.choice_version,
                goodDetail.getVersionDesc()));
        // Draws price, fare and stock for the product from the intent before any choice is made.
        updateStorageState(goodDetail);
        
        List<GoodDetail.ColorVersion> colorVersionMap = goodDetail.getColorVersionMap();
        // 颜色部分
        LinearLayout colorLayout = (LinearLayout) findViewById(R.id.color_layout);
        if (goodDetail.getColorItemList() != null && goodDetail.getColorItemList().size() > 0) {
            colorLayout.setVisibility(View.VISIBLE);
            gridColor = (GridView) findViewById(R.id.gridview_color);
            // The adapter gets the raw colour id from the product to mark the current item.
            colorAdapter = new ColorSelectAdapter(this, goodDetail.getColorCur());
            colorAdapter.setItems(goodDetail.getColorItemList());
            colorAdapter.setOnItemChooseListener(new ColorSelectListener(this, colorVersionMap));
            gridColor.setAdapter(colorAdapter);
            gridColor.requestFocus();
            gridColor.setSelection(0);
            // Once the colour grid has focus, the version grid and confirm button must not take
            // it.
            needFocus = false;
            gridColor.setHorizontalSpacing(DimenUtil.scaleWidth(20));
            gridColor.setVerticalSpacing(DimenUtil.scaleWidth(20));
        } else {
            colorLayout.setVisibility(View.GONE);
        }

        // 版本部分
        LinearLayout versionLayout = (LinearLayout) findViewById(R.id.version_layout);
        if (goodDetail.getVersionItemList() != null && goodDetail.getVersionItemList().size() > 0) {
            versionLayout.setVisibility(View.VISIBLE);
            gridVersion = (GridView) findViewById(R.id.gridview_version);
            versionAdapter = new VersionSelectAdapter(this, goodDetail.getVersionCur());
            versionAdapter.setItems(goodDetail.getVersionItemList());
            versionAdapter.setOnItemChooseListener(new VersionSelectListener(this, colorVersionMap));
            gridVersion.setAdapter(versionAdapter);
            // The version grid takes focus only when there is no colour grid.
            if (needFocus) {
                gridVersion.requestFocus();
                gridVersion.setSelection(0);
            }
            needFocus = false;
            gridVersion.setHorizontalSpacing(DimenUtil.scaleWidth(20));
            gridVersion.setVerticalSpacing(DimenUtil.scaleWidth(20));
        } else {
            versionLayout.setVisibility(View.GONE);
        }
        
        // 最后统一处理焦点问题
        if (needFocus) {
            // With no grids shown, the confirm button starts with focus.
            btnAddShopcart.requestFocus();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
            case R.id.btn_add_shopcart:
                // Only when no grid exists: D-pad up from the confirm button moves to the increase
                // button instead of the default search. Other keys and views fall through and
                // return false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && needFocus) {
                    btnIncrease.requestFocus();
                    return true;
                }
            
            }
        }
        return false;
    }

    /**
     * 按商品编码、店铺、城市查询运费，更新运费显示（空店铺编码按"0"传入）
     */
    private static class FareLoadTask extends AsyncTask<Void, Void, ProductBDResponse> {
        /**
         * Holds a strong reference to the activity; onPostExecute checks isFinishing before
         * touching views.
         */
        private final ParamsChooseActivity activity;
        private final String productCode;
        private final String shopCode;
        private final String cityCode;

        FareLoadTask(ParamsChooseActivity activity, String productCode, String shopCode, String cityCode) {
            this.activity = activity;
            this.productCode = productCode;
            this.shopCode = shopCode;
            this.cityCode = cityCode;
        }

        @Override
        protected ProductBDResponse doInBackground(Void... params) {
            // A shop code of "0" is sent as an empty string.
            return GoodDetailActivity.queryProduct(cityCode, productCode, "0".equals(shopCode) ? "" : shopCode);
        }

        @Override
        protected void onPostExecute(ProductBDResponse result) {
            // A finishing activity, a null response or an empty fare leaves the earlier fare text
            // in place.
            if (activity.isFinishing() || result == null || TextUtils.isEmpty(result.getFreightFare())) {
                return;
            }
            String fare = result.getFreightFare();
            try {
                float fareValue = Float.parseFloat(fare);
                if (fareValue > 0) {
                    // Shop code "0" adds the free-over-48 note, e.g. fare "10" gives
                    // "+10.0元运费（满48元免运费）"; a non-numeric fare is logged and shown as is.
                    fare = "0".equals(shopCode) ? "+" + fareValue + "元运费（满48元免运费）" : "+" + fareValue + "元运费";
                } else {
                    fare = "免运费";
                }
            } catch (NumberFormatException e) {
                LogUtil.error(e);
            }
            activity.tvFare.setText(fare);
            activity.tvFare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中颜色、版本后查询该型号的详情，更新价格与库存
     */
    private static class ModelQueryTask extends AsyncTask<Void, Void, ProductBDResponse> {
        /**
         * partNumber identifies the model found for the chosen colour and version.
         */
        private final ParamsChooseActivity activity;
        private final String partNumber;

        ModelQueryTask(ParamsChooseActivity activity, String partNumber) {
            this.activity = activity;
            this.partNumber = partNumber;
        }

        @Override
        protected ProductBDResponse doInBackground(Void... params) {
            // An empty city code on the product falls back to the stored city number.
            String cityCode = activity.goodDetail.getCityCode();
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = LocationStore.getInstance().getCityNo();
            }
            // Uses the shop code of the current goodDetail, which may already be a product rebuilt
            // by an earlier query.
            return GoodDetailActivity.queryProduct(cityCode, partNumber, activity.goodDetail.getShopCode());
        }

        @Override
        protected void onPostExecute(ProductBDResponse result) {
            if (activity.isFinishing()) {
                return;
            }
            if (result == null) {
                ToastUtil.showShortRes(R.string.network_error);
                return;
            }
            // Replaces goodDetail with a new object, so later confirms and the back result use the
            // new model; a null result shows a network error toast and keeps the old product.
            activity.goodDetail = GoodDetail.fromProduct(result);
            applyStorageState(activity, activity.goodDetail);
        }
    }

    /**
     * 选择颜色：找到当前版本下该颜色的型号并重新查询
     */
    private static class ColorSelectListener implements ColorChooseAdapter.ItemColorClick {
        /**
         * The colour/version list is the one captured in onCreate and is not refreshed when
         * goodDetail is replaced.
         */
        private final ParamsChooseActivity activity;
        private final List<GoodDetail.ColorVersion> colorVersionMap;

        ColorSelectListener(ParamsChooseActivity activity, List<GoodDetail.ColorVersion> colorVersionMap) {
            this.activity = activity;
            this.colorVersionMap = colorVersionMap;
        }

        @Override
        public void onItemClick(View view, int position) {
            ColorItem item = activity.colorAdapter.getItem(position);
            activity.colorCur = item.getColorId();
            activity.colorAdapter.setColorCur(activity.colorCur);
            activity.colorAdapter.notifyDataSetChanged();
            // The highlight changes before the lookup, so the new colour stays marked even when no
            // model exists for this pair and only a toast is shown.
            GoodDetail.ColorVersion version = findColorVersion(colorVersionMap, activity.colorCur, activity.versionCur);
            if (version != null) {
                new ModelQueryTask(activity, version.getPartNumber()).execute();
            } else {
                ToastUtil.showShort("没有该型号的商品");
            }
        }
    }

    /**
     * 选择版本：找到当前颜色下该版本的型号并重新查询
     */
    private static class VersionSelectListener implements VersionChooseAdapter.ItemVersionClick {
        /**
         * Shares the same captured colour/version list as the colour listener.
         */
        private final ParamsChooseActivity activity;
        private final List<GoodDetail.ColorVersion> colorVersionMap;

        VersionSelectListener(ParamsChooseActivity activity, List<GoodDetail.ColorVersion> colorVersionMap) {
            this.activity = activity;
            this.colorVersionMap = colorVersionMap;
        }

        @Override
        public void onItemClick(View view, int position) {
            VersionItem item = activity.versionAdapter.getItem(position);
            // An empty version id is kept as "0" for the lookup, matching findColorVersion.
            activity.versionCur = TextUtils.isEmpty(item.getVersionId()) ? "0" : item.getVersionId();
            // The adapter gets the raw id, which may be empty, not the "0" form used for the
            // lookup.
            activity.versionAdapter.setVersionCur(item.getVersionId());
            activity.versionAdapter.notifyDataSetChanged();
            GoodDetail.ColorVersion version = findColorVersion(colorVersionMap, activity.colorCur, activity.versionCur);
            if (version != null) {
                new ModelQueryTask(activity, version.getPartNumber()).execute();
            } else {
                ToastUtil.showShort("没有该型号的商品");
            }
        }
    }
}
