/*
 * Builds the rows of a store list. Each row shows one StoreInfo's price, shipping text, shop name,
 * a percentage taken from the shop grade, and a star rating looked up in a review list supplied
 * separately. Rows are inflated once and reused through ViewHolder, with sizes scaled by TextUtil
 * from fixed design values. Clicking a row hands the shop code back to the hosting
 * StoreListActivity as a RESULT_OK result and finishes it, while the enter-store button opens the
 * shop. Ratings only appear for rows drawn after setShopReviewList, and the isDropDown flag is
 * shared by every row's key and focus listeners.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.StoreInfo;
import com.mivaro.tv.ebuy.model.StoreReviewList;
import com.mivaro.tv.ebuy.ui.home.GoodPdsDetailLogic;
import com.mivaro.tv.ebuy.ui.home.StoreListActivity;
import com.mivaro.tv.ebuy.util.ActivityUtil;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

import java.util.List;

public class MenuAdapter extends BaseCachedListAdapter<StoreInfo> {

    /**
     * Set by casting the constructor's Context, so the adapter can only be built with a
     * StoreListActivity; any other Context throws ClassCastException at construction.
     */
    private StoreListActivity mContext;
    private int mParamWidth;
    private int mParamHeight;
    /**
     * Design sizes scaled by TextUtil. The list row gets ITEM_ALL_HEIGHT (580) while the focusable
     * inner layout gets ITEM_HEIGHT (436), so each row is taller than its clickable area.
     */
    public static final int ITEM_WIDTH = 536;
    public static final int ITEM_HEIGHT = 436;
    public static final int ITEM_ALL_HEIGHT = 580;
    /**
     * Shared by all rows: the key listener sets it on each key-down, and the focus listener skips
     * its show/hide logic while it is true. When focus leaves a row after a down press, the
     * enter-store button therefore keeps its current visibility.
     */
    boolean isDropDown = false;
    private int oldPosition;
    /**
     * Reviews matched to rows by shop code; while null or empty, no row gets a rating.
     */
    private List<StoreReviewList.ShopReview> shopReviewList;

    public MenuAdapter(Context context) {
        super(context);
        mContext = (StoreListActivity) context;
        mParamWidth = TextUtil.getWidthSize(ITEM_WIDTH);
        mParamHeight = TextUtil.getHightSize(ITEM_HEIGHT);
    }

    public StoreInfo getItem(int i) {
        return super.getItem(i);
    }

    public List<StoreReviewList.ShopReview> getShopReviewList() {
        return shopReviewList;
    }

    /**
     * Only stores the reference and does not refresh rows; views already bound keep their old
     * ratings until they are bound again.
     */
    public void setShopReviewList(List<StoreReviewList.ShopReview> shopReviewList) {
        this.shopReviewList = shopReviewList;
    }

    /**
     * The inflation and sizing branch runs only when no recycled view is passed. Every field and
     * listener is then bound again from the item at position, so a reused row never keeps the
     * previous store's text, rating or handlers.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Shared left margin for the inner layout and the price, name, praise and goods blocks.
        int leftSpace = 60;
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row's layout params are set explicitly below; the
            // outer view takes AbsListView params because its parent is a list.
            convertView = mInflater.inflate(R.layout.item_good_detail_store_list, null);
            holder = new ViewHolder();

            holder.layout = (LinearLayout) convertView.findViewById(R.id.toplayout);

            ViewUtils.setViewMargin(leftSpace, 0, 0, 0, holder.layout);
            holder.layout.setFocusable(true);
            holder.layout.setLayoutParams(new LinearLayout.LayoutParams(mParamWidth, mParamHeight));
            convertView.setLayoutParams(new AbsListView.LayoutParams(mParamWidth, TextUtil.getHightSize(ITEM_ALL_HEIGHT)));

            holder.productPrice = (TextView) convertView.findViewById(R.id.store_goods_price);
            holder.productPrice.setTextSize(TextUtil.formateTextSize(30));
            ViewUtils.setViewMargin(leftSpace, 0, 80, 0, holder.productPrice);

            holder.productFare = (TextView) convertView.findViewById(R.id.store_goods_fare);
            holder.productFare.setTextSize(TextUtil.formateTextSize(30));
            ViewUtils.setViewMargin(0, 60, 0, 10, holder.productFare);

            holder.storeNameHint = (TextView) convertView.findViewById(R.id.store_name_hint);
            holder.storeName = (TextView) convertView.findViewById(R.id.store_name);
            holder.storeNameHint.setTextSize(TextUtil.formateTextSize(28));
            holder.storeName.setTextSize(TextUtil.formateTextSize(28));
            ViewUtils.setViewMargin(0, 30, 0, 0, holder.storeName);

            holder.storeNameLayout = (LinearLayout) convertView.findViewById(R.id.store_name_layout);
            ViewUtils.setViewMargin(leftSpace, 0, 30, 0, holder.storeNameLayout);
            ViewUtils.setViewPadding(0, 0, 20, 0, holder.storeNameLayout);

            holder.goodPraiseHint = (TextView) convertView.findViewById(R.id.store_goods_praise_hint);
            holder.goodPraise = (TextView) convertView.findViewById(R.id.store_goods_praise);
            holder.goodPraiseHint.setTextSize(TextUtil.formateTextSize(28));
            holder.goodPraise.setTextSize(TextUtil.formateTextSize(28));

            holder.storeGoodsPraiseLayout = (LinearLayout) convertView.findViewById(R.id.store_goods_praise_layout);
            ViewUtils.setViewMargin(leftSpace, 0, 60, 0, holder.storeGoodsPraiseLayout);

            holder.sellerPraiseHint = (TextView) convertView.findViewById(R.id.store_goods_evaluate_hint);
            holder.sellerPraise = (RatingBar) convertView.findViewById(R.id.store_goods_evaluate);
            holder.sellerPraiseHint.setTextSize(TextUtil.formateTextSize(28));

            // The star drawable is decoded only to read its height so the rating bar fits the star
            // image; on devices reported as XiaoMi a fixed height of 30 is used instead.
            Bitmap ratBitMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_start_on);
            LinearLayout.LayoutParams ratLp = (LinearLayout.LayoutParams) holder.sellerPraise.getLayoutParams();
            if (SuningTVEBuyApplication.instance().isXiaoMiDevice()) {
                ratLp.height = 30;
            } else {
                ratLp.height = ratBitMap.getHeight();
            }

            holder.storeGoodsLayout = (LinearLayout) convertView.findViewById(R.id.store_goods_layout);
            ViewUtils.setViewMargin(leftSpace, 0, 48, 0, holder.storeGoodsLayout);

            holder.btnEnterStore = (Button) convertView.findViewById(R.id.enter_store_btn);
            // The button is 50 narrower than the row and 100 high.
            ViewUtils.setViewSize(mParamWidth - 50, 100, holder.btnEnterStore);
            ViewUtils.setViewMargin(0, 0, 30, 0, holder.btnEnterStore);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final copy so the anonymous listeners below can use the holder.
        final ViewHolder finalHolder = holder;

        StoreInfo info = getItem(position);
        if (info != null) {
            // The price is shown with the currency sign from resources prefixed, formatted by
            // GoodPdsDetailLogic.
            GoodPdsDetailLogic.setBigPrice(new StringBuilder(mContext.getResources().getString(R.string.chinese_sign)).append(info.getProductPrice()).toString(), holder.productPrice);
            String fare = info.getFare();
            String showFare = "";
            // A positive fare is shown as the float followed by the freight suffix, e.g. "12"
            // gives "12.0元运费". Zero or a negative value shows the free-shipping text, text that is
            // not a number is shown unchanged, and null or empty is passed straight to setText.
            if (!TextUtils.isEmpty(fare)) {
                try {
                    float fa = Float.parseFloat(fare);
                    if (fa > 0) {
                        showFare += fa + "元运费";
                    } else {
                        showFare = "免运费";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showFare = fare;
                }
            } else {
                showFare = fare;
            }
            holder.productFare.setText(showFare);
            holder.storeName.setText(info.getShopName());

            String grade = info.getShopGrade();
            if (!TextUtils.isEmpty(grade)) {
                try {
                    // The grade is read as a score out of 5 and turned into a whole percentage.
                    // For example "2.5" gives 2.5 / 5 * 100 = 50, floor gives "50.0", and
                    // removeTailZero makes it "50%". If parsing fails, the raw grade text is shown
                    // instead.
                    float gradePercent = FunctionUtils.parseFloatByString(grade) / 5.0f * 100;
                    holder.goodPraise.setText(removeTailZero(String.valueOf(Math.floor(gradePercent))) + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.goodPraise.setText(grade);
                }
            } else {
                holder.goodPraise.setText(grade);
            }

            // The rating is set only when a matching review exists; otherwise it stays at zero.
            holder.sellerPraise.setRating(0);
            setRatingBarGrade(info.getShopCode(), holder.sellerPraise);

            // The row click returns the shop code to whoever started StoreListActivity and closes
            // it; it does not open the shop.
            holder.layout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("shopCode", info.getShopCode());
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();

                }
            });

            // Records on each key-down whether the key was DPAD_DOWN. Returning false lets normal
            // focus navigation still handle the key.
            holder.layout.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (v.getId()) {
                        case R.id.toplayout:
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                isDropDown = true;
                            } else {
                                isDropDown = false;
                            }

                            break;

                        default:
                            break;
                        }
                    }
                    return false;
                }

            });

            // On focus, the enter-store button is shown only if the store has a shop code; on
            // focus loss it is hidden. Both steps are skipped while isDropDown is set.
            holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!isDropDown) {
                        if (hasFocus) {
                            if (FunctionUtils.isEmpty(info.getShopCode())) {
                                finalHolder.btnEnterStore.setVisibility(View.INVISIBLE);
                            } else {
                                finalHolder.btnEnterStore.setVisibility(View.VISIBLE);
                            }
                        } else {
                            finalHolder.btnEnterStore.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            });

            // Opens the shop page for this store's code through ActivityUtil.
            holder.btnEnterStore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtil.enterShop(mContext, info.getShopCode());
                }
            });
        }

        return convertView;
    }

    /** 
     * 去除数字字符串末尾的零，末尾为小数点时一并去除
     */
    public String removeTailZero(String x) {
        // Counts trailing '0' characters from the end, then also drops a '.' left in last place;
        // "50.0" stops at the '.', giving "50". Input that is empty or made only of zeros drives
        // the index to -1, and charAt throws.
        String s = x.toString();
        int len = s.length();
        int idx = 0;
        for (idx = 0; idx < len; idx++) {
            if (s.charAt(len - 1 - idx) != '0') {
                break;
            }
        }
        if (s.charAt(len - idx - 1) == '.') {
            return s.substring(0, len - idx - 1);
        } else {
            return s.substring(0, len - idx);
        }
    }

    /**
     * Linear search that applies the star value of the first review whose shop code matches and
     * then stops. An empty code is replaced by a fixed placeholder code, so it only matches a
     * review carrying that exact code. With no match the bar is left as it was, which is why
     * getView sets it to 0 first.
     */
    public void setRatingBarGrade(String shopCode, RatingBar ratingBar) {
        List<StoreReviewList.ShopReview> shvList = getShopReviewList();
        String SHOP_CODE = FunctionUtils.isEmpty(shopCode) ? "0000000000" : shopCode;
        if (shvList != null && shvList.size() > 0) {
            for (int i = 0; i < shvList.size(); i++) {
                StoreReviewList.ShopReview sr = shvList.get(i);
                if (SHOP_CODE.equals(sr.getShopCode())) {
                    ratingBar.setRating(FunctionUtils.getFloatFromString(sr.getShopStar()));
                    return;
                }
            }
        }
    }

    /**
     * Caches each row's child views, found once at inflation and reached later through the row's
     * tag.
     */
    class ViewHolder {
        private Button btnEnterStore;//进入店铺按钮
        private TextView productPrice;
        private TextView productFare;
        private TextView storeName;
        private TextView storeNameHint;
        private TextView goodPraise;
        private TextView goodPraiseHint;
        private TextView sellerPraiseHint;
        private RatingBar sellerPraise;
        private LinearLayout layout;
        private LinearLayout storeNameLayout;
        private LinearLayout storeGoodsPraiseLayout;
        private LinearLayout storeGoodsLayout;
    }
}
