/*
 * Shows a full-screen panel of up to three columns (coupons, gifts and other promotions), built
 * from the PromotionInfoBean that the launching intent carries under "mPromotionBean". onCreate
 * runs the steps in a fixed order. The data is split by activity type id. The list sizes then
 * become the has* flags and column offsets. Last, the visible lists get their adapters and the
 * starting focus. One highlight view, focusView, is moved between columns by focus listeners and
 * is also handed to the coupon adapter. Claiming a coupon runs through onBuyClick, an optional
 * login round trip and CouponTask, which parses the coupon link and reports the server's answer.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.FreeCouponGetResult;
import com.mivaro.tv.ebuy.model.PromotionBean;
import com.mivaro.tv.ebuy.model.PromotionInfoBean;
import com.mivaro.tv.ebuy.model.PromotionListBen;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.GiftAdapter;
import com.mivaro.tv.ebuy.ui.adapter.PromotionAdapter;
import com.mivaro.tv.ebuy.ui.adapter.PromotionAdapter2;
import com.mivaro.tv.ebuy.ui.myebuy.FreeCouponValidateActivity;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.PageAnimUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.widget.ShopcartListView;

import java.util.ArrayList;
import java.util.List;

import static com.mivaro.tv.ebuy.util.ViewLayoutUtil.setMarginsDp;
import static com.mivaro.tv.ebuy.util.ViewLayoutUtil.setPaddingDp;
import static com.mivaro.tv.ebuy.util.ViewLayoutUtil.setSizeDp;

/**
 * Also acts as the coupon adapter's listener, so the coupon rows report clicks and key presses
 * back through onBuyClick and onCouponKey.
 */
public class GoodsCouponActivity extends BaseActivity implements PromotionAdapter2.OnCouponListener {
    private ImageView focusView;
    private RelativeLayout rootView;
    private RelativeLayout couponView;
    private LinearLayout bgCouponView;
    private LinearLayout bgGiftView;
    private LinearLayout bgPromotionView;
    private LinearLayout giftView;
    private LinearLayout promotionView;
    private TextView couponDes;
    private TextView giftDes;
    private TextView promotionDes;
    private ShopcartListView couponList;
    private ListView giftList;
    private ListView promotionList;
    /**
     * Horizontal offsets in dp for the three columns, chosen in updateVisibility and passed as the
     * first argument of setMarginsDp and setFocusBounds. A column that is hidden may keep the
     * default 0.
     */
    private int promotionWidth;
    private int giftWidth;
    private int couponWidth;
    /**
     * Last row reported by each list's item-selected listener. The key listeners compare it with 0
     * and with the adapter's last index to stop focus leaving the list at either end. It stays -1
     * until the list reports a selection.
     */
    private int selectedGiftIndex = -1;
    private int selectedPromotionIndex = -1;

    private PromotionAdapter2 couponAdapter;
    private GiftAdapter giftAdapter;
    private PromotionAdapter promotionAdapter;

    private List<PromotionBean> coupons=new ArrayList<>();
    private List<PromotionListBen.GiftInfoBean> gifts =new ArrayList<>();
    private List<PromotionBean> promotions=new ArrayList<>();

    private PromotionListBen promotionInfo;
    private Context context;
    private boolean hasCoupons=false;
    private boolean hasGifts=false;
    private boolean hasPromotions=false;
    /**
     * Coupon row whose claim waited for login. onActivityResult reads it when request 400 returns.
     */
    private int pendingCouponIndex = -1;

    /**
     * Starts true and is cleared on the first back press, so the exit animation runs only once.
     */
    private boolean backPending = true;

    // 设置焦点View位置和大小
    private void setFocusBounds(int width, int height, int paddingHor, int paddingVer) {
        // Width and paddingHor go through toWidthPx and height and paddingVer through toHeightPx.
        // For example, (1280, 100, 560, 880) becomes the scaled forms of those four numbers, in
        // that order, for animateToRect.
        int[] bounds = new int[]{ScreenUtil.toWidthPx(width),ScreenUtil.toHeightPx(height),ScreenUtil.toWidthPx(paddingHor),ScreenUtil.toHeightPx(paddingVer)};
        ViewLayoutUtil.animateToRect(focusView, bounds);
    }

    private void initData() {
        context = this;
        // 添加焦点视图
        focusView=new ImageView(this);
        focusView.setBackgroundResource(R.drawable.bg_focus);
        focusView.setVisibility(View.INVISIBLE);

        // The extra may be absent. In that case promotionInfo stays null and every list stays
        // empty, so updateVisibility hides all three columns.
        PromotionInfoBean promotionInfoBean = (PromotionInfoBean) getIntent().getSerializableExtra("mPromotionBean");
        if (promotionInfoBean != null) {
            promotionInfo = promotionInfoBean.getPromotion();
        }
        if (promotionInfo != null) {
            if (promotionInfo.getActivityList() != null) {
                List<PromotionBean> list = promotionInfo.getActivityList();
                if (list.size()>0){
                    for (int i = 0; i < list.size(); i++) {
                        if ("8".equals(list.get(i).getActivityTypeId())) { //活动类型 8 为优惠券
                            coupons.add(list.get(i));
                        }
                    }

                    // A second pass collects every entry whose type id is not "8". The two lists
                    // split the activity list completely and keep its order.
                    List<PromotionBean> prem = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) { //其余为促销活动
                        if (!"8".equals(list.get(i).getActivityTypeId())) {
                            prem.add(list.get(i));
                        }
                    }

                    // size tracks the list length as entries are removed, so both loops see the
                    // shortened list.
                    int size=0;
                    if (prem.size()>0)
                        size= prem.size();

                    // 去除同类型的重复促销活动
                    for (int i = 0; i < size - 1; i++) {
                        String m_id = prem.get(i).getActivityTypeId();
                        for (int j = i + 1; j < size; j++) {
                            if (m_id.equals(prem.get(j).getActivityTypeId())) {
                                prem.remove(j);
                                j--;
                                size--;
                            }
                        }
                    }

                    promotions=prem;
                }
            }
            // Gifts come straight from the bean without filtering. The list object is used as
            // returned, not copied.
            if (promotionInfo.getGiftInfoList()!= null) {
                gifts = promotionInfo.getGiftInfoList();
            }
        }
    }

    private void initViews() {
        // Must run after setContentView, because every view is looked up in the
        // activity_all_coupon layout.
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        PageAnimUtil.animateIn(rootView, this);
        couponView = (RelativeLayout) findViewById(R.id.coupon_view);
        bgCouponView = (LinearLayout) findViewById(R.id.bg_coupon_view);
        bgGiftView = (LinearLayout) findViewById(R.id.bg_gift_view);
        bgPromotionView = (LinearLayout) findViewById(R.id.bg_promotion_view);
        giftView = (LinearLayout) findViewById(R.id.gift_view);
        promotionView = (LinearLayout) findViewById(R.id.promotion_view);

        couponDes = (TextView) findViewById(R.id.coupon_des);
        giftDes = (TextView) findViewById(R.id.gift_des);
        promotionDes = (TextView) findViewById(R.id.promotion_des);

        couponList = (ShopcartListView) findViewById(R.id.coupon_list);
        giftList = (ListView) findViewById(R.id.gift_list);
        promotionList = (ListView) findViewById(R.id.promotion_list);
    }

    /**
     * Sets each has* flag only when its list is non-empty, then shows or hides each column with
     * its background. It then picks the column offsets from the flag combination. With all three
     * columns the offsets are coupon 80, gift 680 and promotion 1280. With coupons and promotions
     * only, coupon moves to 680. With coupons and gifts only, they are 680 and 1280. With coupons
     * alone, the coupon offset is 1280.
     */
    private void updateVisibility() {
        if (coupons!=null && coupons.size()>0){
            hasCoupons=true;
        }else{
            couponView.setVisibility(View.GONE);
            bgCouponView.setVisibility(View.GONE);
        }
        if (gifts!=null && gifts.size()>0){
            hasGifts=true;
        }else{
            giftView.setVisibility(View.GONE);
            bgGiftView.setVisibility(View.GONE);
        }
        if (promotions!=null && promotions.size()>0){
            hasPromotions=true;
        }else{
            promotionView.setVisibility(View.GONE);
            bgPromotionView.setVisibility(View.GONE);
        }

        // The flags only ever go from false to true here, so this second pass decides the final
        // visibility even though the first pass may already have hidden a column.
        if (!hasCoupons){
            couponView.setVisibility(View.GONE);
            bgCouponView.setVisibility(View.GONE);
        }else{
            couponView.setVisibility(View.VISIBLE);
            bgCouponView.setVisibility(View.VISIBLE);
        }

        if (!hasGifts){
            giftView.setVisibility(View.GONE);
            bgGiftView.setVisibility(View.GONE);
        }else{
            giftView.setVisibility(View.VISIBLE);
            bgGiftView.setVisibility(View.VISIBLE);
        }

        if (!hasPromotions){
            promotionView.setVisibility(View.GONE);
            bgPromotionView.setVisibility(View.GONE);
        }else{
            promotionView.setVisibility(View.VISIBLE);
            bgPromotionView.setVisibility(View.VISIBLE);
        }

        if (hasPromotions){
            promotionWidth=1280;
            if (hasGifts){
                giftWidth=680;
                couponWidth = 80;
            }else {
                couponWidth = 680;
            }
        }else{
            if (!hasGifts){
                couponWidth = 1280;
            }else{
                couponWidth = 680;
                giftWidth=1280;
            }
        }

    }

    /**
     * Needs the widths from updateVisibility, so it must run after it. It adds focusView to the
     * root, gives all six column containers the same 560x880 dp size and sets a 36 text size for
     * each heading. It then applies each column's offset to the column and to its background, so
     * the two stay aligned.
     */
    private void layoutViews() {
        rootView.addView(focusView);
        setSizeDp(560, 880, couponView);
        setSizeDp(560, 880, bgCouponView);
        setSizeDp(560, 880, promotionView);
        setSizeDp(560, 880, bgGiftView);
        setSizeDp(560, 880, bgPromotionView);
        setSizeDp(560, 880, giftView);

        setScaledTextSize(36.0F, couponDes);
        setScaledTextSize(36.0F, giftDes);
        setScaledTextSize(36.0F, promotionDes);

        setMarginsDp(couponWidth, Integer.MIN_VALUE, 100, Integer.MIN_VALUE, couponView);
        setMarginsDp(couponWidth, Integer.MIN_VALUE, 100, Integer.MIN_VALUE, bgCouponView);
        setPaddingDp(0, 0,0,20, couponView);

        setMarginsDp(giftWidth, Integer.MIN_VALUE, 100, Integer.MIN_VALUE, giftView);
        setMarginsDp(giftWidth, Integer.MIN_VALUE, 100, Integer.MIN_VALUE, bgGiftView);

        setMarginsDp(promotionWidth, Integer.MIN_VALUE, 100, Integer.MIN_VALUE, promotionView);
        setMarginsDp(promotionWidth, Integer.MIN_VALUE, 100, Integer.MIN_VALUE, bgPromotionView);


        setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 50, 50, couponDes);
        setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 50, 50, giftDes);
        setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 50, 50, promotionDes);

        setMarginsDp(40, 40, Integer.MIN_VALUE, Integer.MIN_VALUE, couponList);
        setMarginsDp(40, 40, Integer.MIN_VALUE, Integer.MIN_VALUE, giftList);
        setMarginsDp(40, 40, Integer.MIN_VALUE, Integer.MIN_VALUE, promotionList);
    }

    private void bindListeners() {

        // When the gift list takes focus, the highlight slides onto the whole gift column rather
        // than onto one row.
        giftList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    ViewLayoutUtil.animateToView(focusView,giftView);
            }
        });

        // Right moves focus to the promotion column when one exists, but returns false so the list
        // still sees the key. Up on the first row and Down on the last row are consumed, so focus
        // never leaves the column vertically.
        giftList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (hasPromotions)
                            ViewLayoutUtil.focusView(promotionList);
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && selectedGiftIndex == 0) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && selectedGiftIndex == giftAdapter.getCount() - 1) {
                        return true;
                    }
                }
                return false;
            }
        });

        giftList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedGiftIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Left jumps to the gift column and consumes the key only when gifts exist. Otherwise the
        // key falls through to the list. The ends of the list are guarded in the same way as the
        // gift list.
        promotionList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (hasGifts) {
                            ViewLayoutUtil.focusView(giftList);

                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && selectedPromotionIndex == 0) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && selectedPromotionIndex == promotionAdapter.getCount() - 1) {
                        return true;
                    }
                }
                return false;
            }
        });

        promotionList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    ViewLayoutUtil.animateToView(focusView,promotionView);
            }
        });


        promotionList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPromotionIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Must run after updateVisibility, because each adapter is created only for a column whose
     * flag is set. It also needs focusView from initData, which is passed to the coupon adapter.
     */
    private void setupAdapters() {
        if (hasPromotions){
            promotionAdapter = new PromotionAdapter(this,promotions);
            promotionList.setAdapter(promotionAdapter);
            promotionList.setDividerHeight(ScreenUtil.toHeightPx(30));
            promotionList.setFocusable(false);
        }
        if (hasGifts){
            // An empty store id is used when there is no promotion info. The adapter receives
            // whichever value results.
            String cId="";
            if (promotionInfo!=null)
                cId=promotionInfo.getStoreId();
            giftAdapter = new GiftAdapter(this,gifts,cId);
            giftList.setAdapter(giftAdapter);
            giftList.setDividerHeight(ScreenUtil.toHeightPx(40));
            giftList.setFocusable(false);
        }
        if (hasCoupons){
            couponAdapter = new PromotionAdapter2(this,focusView,coupons);
            couponList.setFocusable(false);
            couponList.setAdapter(couponAdapter);
            couponList.setDividerHeight(ScreenUtil.toHeightPx(20));
            couponAdapter.notifyDataSetChanged();
        }

        // When there are no coupons, the first focus goes to gifts if present, otherwise to
        // promotions. The highlight is placed at that column's offset with the same 100/560/880
        // figures.
        if (!hasCoupons){
            if (hasGifts){
                ViewLayoutUtil.focusView(giftList);
                setFocusBounds(giftWidth,100,560,880);
            }else {
                ViewLayoutUtil.focusView(promotionList);
                setFocusBounds(promotionWidth,100,560,880);
            }
        }
    }

    // 领卡
    public CouponTask couponTask;
    /**
     * Runs one claim request. actId and actKey are kept in fields so that showResult can forward
     * them when the server asks for validation.
     */
    private class CouponTask extends AsyncTask {

        private String actId;
        private String actKey;

        /**
         * Expects a link with exactly one "?" and exactly two "&"-separated pairs, each holding
         * one "=". For example, "x?a=12&b=ab" gives actId "12" and actKey "ab". If the link has
         * another shape, the fields keep their earlier values and getFreeCoupon is still called.
         * Any exception gives null, which showResult reports as a network error.
         */
        protected FreeCouponGetResult requestCoupon(String... params) {
            try {
                if (!TextUtils.isEmpty(params[0])) {
                    // split takes a regex, so the question mark must be escaped.
                    String[] split = params[0].split("\\?");
                    if (null != split && split.length == 2) {
                        String string = split[1];
                        if (!TextUtils.isEmpty(string)) {
                            String[] split1 = string.split("&");
                            if (null != split1 && split1.length == 2) {
                                if (!TextUtils.isEmpty(split1[0])) {
                                    String[] split2 = split1[0].split("=");
                                    if (null != split2 && split2.length == 2) {
                                        actId = split2[1];
                                    }
                                }
                                if (!TextUtils.isEmpty(split1[1])) {
                                    String[] split2 = split1[1].split("=");
                                    if (null != split2 && split2.length == 2) {
                                        actKey = split2[1];
                                    }
                                }
                            }
                        }
                    }
                }

                return SuningTVEBuyApplication.getInstance().getDataManager().getFreeCoupon(actId, actKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Code "0" shows the success text. Code "1003" opens FreeCouponValidateActivity with uuid,
         * sceneId and the parsed ids and shows no toast. Any other code shows the server's
         * message, falling back to the default failure text when that message is empty.
         */
        protected void showResult(FreeCouponGetResult freeCouponGetResult) {
            if (null != freeCouponGetResult) {
                String resultMsg = "领取失败";

                if ("0".equals(freeCouponGetResult.getResultCode())) {
                    resultMsg = "领取成功";
                } else if ("1003".equals(freeCouponGetResult.getResultCode())) {
                    Intent intent = new Intent(context, FreeCouponValidateActivity.class);
                    intent.putExtra("uuid", freeCouponGetResult.getUuid());
                    intent.putExtra("sceneId", freeCouponGetResult.getSceneId());
                    intent.putExtra("actId", actId);
                    intent.putExtra("actKey", actKey);
                    context.startActivity(intent);

                    return;
                } else {
                    resultMsg = freeCouponGetResult.getResultMsg();
                    if (TextUtils.isEmpty(resultMsg)) {
                        resultMsg = "领取失败";
                    }
                }

                ToastUtil.showShort(resultMsg);
            } else {
                ToastUtil.showShortRes(R.string.network_error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because every caller passes a String array holding the coupon's
            // activity link.
            return requestCoupon((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the UI thread, so showResult can show toasts and start an
            // activity.
            showResult((FreeCouponGetResult) o);
        }
    }

    /**
     * Logged-in users claim at once through a new CouponTask. Otherwise the row is saved in
     * pendingCouponIndex and login is started with request code 400, and the claim resumes in
     * onActivityResult.
     */
    @Override
    public void onBuyClick(int position) {
        if (SuningTVEBuyApplication.getInstance().isLoggedIn()) {
            couponTask = new CouponTask();
            couponTask.execute(new String[]{coupons.get(position).getActivityLink()});
        } else {
            pendingCouponIndex = position;
            ActivityLauncher.startLoginForResult(this, 400);
        }
    }

    @Override
    public boolean onCouponKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                promotionList.setFocusable(false);

                if (hasGifts)
                    ViewLayoutUtil.focusView(giftList);
                else if (hasPromotions)
                    ViewLayoutUtil.focusView(promotionList);
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 400 is handled, and only when login succeeded. A cancelled login leaves the
        // pending row unclaimed.
        if (requestCode == 400 && app.isLoggedIn()) {
            couponTask = new CouponTask();
            couponTask.execute(new String[]{coupons.get(pendingCouponIndex).getActivityLink()});
        }
    }

    @Override
    public void onBackPressed() {

        if (backPending) {
            backPending = false;
            PageAnimUtil.animateOut(rootView, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_coupon);

        initData();
        initViews();

        updateVisibility();

        layoutViews();

        bindListeners();

        setupAdapters();

    }
}
