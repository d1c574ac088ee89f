/*
 * Renders the items of one shop group of a TV shopping cart as list rows, and turns remote-control
 * keys and clicks on those rows into cart operations. One adapter instance is built per group,
 * taking that group from the shared shop list by index. The host Context is also the
 * CartActionListener that receives every change, and click handling casts it to EbuyCartActivity
 * as well. getView binds the model, sizes the views and attaches focus, key and click listeners
 * whose closures capture that row's model and holder. Quantity, tick and delete clicks change the
 * model in place, report a focus target through onItemUpdate and send a one-element operation list
 * through onOperation; the constructor's focus shop code, item number and action code make the
 * matching row take focus again the next time it is bound.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.Cart1_CmmdtyInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_CmmdtyShopDTO;
import com.mivaro.tv.ebuy.cart_model.Cart1_DiscountDetailInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_ExtendInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_HeadBasicInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_MainCmmdtyDetailInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_OperationInfo;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.shopcart.EbuyCartActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-group counters that getView fills in and the confirm-delete click lowers, so the count
 * getters return zero until at least one row has been bound.
 */
public class CartShopAdapter extends BaseAdapter {

    /**
     * Tick state forced onto every row once setSelectAll has run; it is ignored while
     * selectionTouched is still false.
     */
    private boolean allSelected = false; // 标记当前商品是否被全选
    /**
     * Set by setSelectAll and never cleared here; once true, getView stops using each item's own
     * tick status and stops recomputing validCount and invalidCount.
     */
    private boolean selectionTouched = false; // 记录全选按钮是否被操作过
    /**
     * The group this adapter draws, taken from the shop list at the constructor's index; shop code
     * "0" marks the group that getView and the click handler treat as unavailable goods.
     */
    public Cart1_CmmdtyShopDTO shop;
    private Context context;
    /**
     * Promotion details keyed by item number; a row with no entry shows no discount badge and no
     * promotion text.
     */
    private Map<String, Cart1_DiscountDetailInfo> discountMap;
    /**
     * Set to the row count of a valid group while binding and lowered by one on each confirmed
     * delete; invalidCount does the same for the group with shop code "0".
     */
    private int validCount; // 有效商品数
    private int invalidCount; // 失效商品数
    /**
     * Starts from the constructor's count and is lowered when a confirmed delete removes an item
     * whose swlFlag is "1".
     */
    private int bStoreCount; // B店商品总数
    /**
     * Index of the last shop group, compared with shopIndex: equality means this adapter draws the
     * bottom group, and zero means the list holds a single group, which changes both edge
     * scrolling and where focus goes after a delete.
     */
    private int itemIndex = -1;// 当前有商品的店铺索引
    /**
     * Position of this group in shopList; the groups at shopIndex - 1 and shopIndex + 1 are read
     * when focus has to move to a neighbouring group.
     */
    private int shopIndex = -1; // 当前索引
    /**
     * The Context cast at construction, so a host that does not implement the interface fails with
     * ClassCastException before any row is drawn.
     */
    private CartActionListener listener;
    /**
     * Enclosing scroll container, scrolled by its own height when a key would move focus past the
     * first or last row of the whole cart.
     */
    private ScrollView scrollView;
    /**
     * When true, every bound row requests focus on its tick button; the constructor leaves it
     * false.
     */
    private boolean focusSelected = false;
    private boolean selfSupport = false;
    /**
     * Shop code and item number of the row that should regain focus when bound; getView calls
     * equals on both, so they must not be null.
     */
    private String focusShopCode;
    private String focusItemNo;
    /**
     * Which control of that row gets focus, read by the restore switch at the end of getView; -1
     * matches no case there.
     */
    private int focusAction = -1;
    /**
     * Whole list of groups, kept so that a delete or clear-all can name an item in the group above
     * or below as the new focus target.
     */
    private List<Cart1_CmmdtyShopDTO> shopList;

    /**
     * index must be a valid position in list, since list.get throws otherwise; the last argument
     * becomes the focus action code, not an item number.
     */
    public CartShopAdapter(Context context, List<Cart1_CmmdtyShopDTO> list, int index,
            Map<String, Cart1_DiscountDetailInfo> map, boolean isSelfSupport, int count, int shopPos,
            ScrollView scrll, String focusShopCode, String focusItemNo, int itemNo) {
        this.context = context;
        this.shopIndex = index;
        shop = list.get(index);
        listener = (CartActionListener) this.context;
        discountMap = map;
        selfSupport = isSelfSupport;
        bStoreCount = count;
        itemIndex = shopPos;
        scrollView = scrll;
        this.focusShopCode = focusShopCode;
        this.focusItemNo = focusItemNo;
        focusAction = itemNo;
        shopList = list;
    }

    /**
     * 构建操作的数据列表
     *
     * @param deleteFlag 操作类型
     * @param itemNo 商品编号
     * @param goodsNum 操作数量
     * @param selStatus 选中状态
     * @return List<Cart1_OperationInfo> 操作的集合
     */
    private List<Cart1_OperationInfo> buildOperationList(String deleteFlag, String itemNo,
            String goodsNum, String selStatus) {
        // Wraps a single edit in a list because onOperation takes a list; String.valueOf on a
        // String argument yields the same text, or "null" when goodsNum is null.
        Cart1_OperationInfo operationInfo = new Cart1_OperationInfo();
        operationInfo.setDeleteFlag(deleteFlag);
        operationInfo.setItemNo(itemNo);
        operationInfo.setRequestQty(String.valueOf(goodsNum));
        operationInfo.setTickStatus(selStatus);
        List<Cart1_OperationInfo> list = new ArrayList<Cart1_OperationInfo>();
        list.add(operationInfo);
        return list;
    }

    /**
     * 查询购物车页面状态，结果不影响后续流程
     */
    private void refreshCart() {
        // Casts the host to EbuyCartActivity on every click, so the click handler needs that
        // activity as its context; neither outcome of the readiness check changes any state.
        if (!((EbuyCartActivity) context).isReady()) {
            return;
        }
    }

    /**
     * Reflects only the latest binding or delete; it is zero before the first getView call.
     */
    public int getValidCount() {
        return validCount;
    }

    /**
     * Makes the given state stick for all later bindings, which also write it back into each bound
     * item's tick status; rows show the new state only once getView runs for them again.
     */
    public void setSelectAll(boolean isSelected) {
        allSelected = isSelected;
        selectionTouched = true;
    }

    /**
     * Counted the same way as getValidCount, and zero until a row of the shop code "0" group has
     * been bound.
     */
    public int getInvalidCount() {
        return invalidCount;
    }

    /**
     * Returns the item list size, or 0 when the group or its list is null or empty; getView uses
     * this count for its first-row, last-row and single-row checks.
     */
    @Override
    public int getCount() {
        if (shop != null && shop.getCmmdtyInfoList() != null
                && shop.getCmmdtyInfoList().size() > 0)
            return shop.getCmmdtyInfoList().size();
        return 0;
    }

    /**
     * No item lookup is offered; rows read their data directly from shop.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Binds one item row: reuses or inflates the layout, reapplies all sizes, fills the product
     * fields, then attaches new listeners whose closures capture this position's model, so a
     * recycled view never keeps the previous row's handlers.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        View currentView;

        // A new view caches its children in a ViewHolder stored as the view tag; a recycled view
        // reads the holder back, so each property set below stays on the view for the next row
        // that reuses it unless that row sets it again.
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied against a parent; sizes come from the explicit calls that follow.
            currentView = LayoutInflater.from(context).inflate(R.layout.top_effective_view, null);
            holder = new ViewHolder();
            holder.parentView = (RelativeLayout) currentView.findViewById(R.id.parent_view);
            holder.rootView = (RelativeLayout) currentView.findViewById(R.id.root_view);
            holder.titleLayout = (LinearLayout) currentView.findViewById(R.id.title);
            holder.storeName = (TextView) currentView.findViewById(R.id.store_name);
            holder.carriageDes = (TextView) currentView.findViewById(R.id.carriage_des);
            holder.storeSign = (ImageView) currentView.findViewById(R.id.b_store_sign);
            holder.storeDes = (TextView) currentView.findViewById(R.id.b_store_des);
            holder.minusLayout = (LinearLayout) currentView.findViewById(R.id.minus);
            holder.minusSign = (TextView) currentView.findViewById(R.id.minus_sign);
            holder.minusDes = (TextView) currentView.findViewById(R.id.minus_des);
            holder.contentLayout = (RelativeLayout) currentView.findViewById(R.id.content_layout);
            holder.shopcartData = (RelativeLayout) currentView.findViewById(R.id.shopcart_data);
            holder.goodsPicBg = (RelativeLayout) currentView.findViewById(R.id.bg_goods_pic);
            holder.goodsPic = (ImageView) currentView.findViewById(R.id.goods_pic);
            holder.couponSign = (ImageView) currentView.findViewById(R.id.coupon_sign);
            holder.goodsName = (TextView) currentView.findViewById(R.id.goods_name);
            holder.goodsPrice = (TextView) currentView.findViewById(R.id.goods_price);
            holder.yanBao = (TextView) currentView.findViewById(R.id.yan_bao);
            holder.optioShopcart = (RelativeLayout) currentView.findViewById(R.id.optio_shopcart);
            holder.deleteBtn = (Button) currentView.findViewById(R.id.delete);
            holder.minusGoodsBtn = (Button) currentView.findViewById(R.id.minus_goods);
            holder.goodsNum = (TextView) currentView.findViewById(R.id.goods_num);
            holder.plusGoodsBtn = (Button) currentView.findViewById(R.id.plus_goods);
            holder.isSelectedBtn = (Button) currentView.findViewById(R.id.is_selected);
            holder.limitedText = (TextView) currentView.findViewById(R.id.limited);
            holder.confirmDeleteBtn = (Button) currentView.findViewById(R.id.confirm_delete);
            holder.partingLine = currentView.findViewById(R.id.parting_line);
            holder.clearAllBtn = (Button) currentView.findViewById(R.id.clear_all);
            holder.leftInclude = (TextView) currentView.findViewById(R.id.left_include);
            holder.rightInclude = (TextView) currentView.findViewById(R.id.right_include);
            holder.goodsGift = (ImageView) currentView.findViewById(R.id.goods_gift);
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (ViewHolder) currentView.getTag();
        }
        // Sizes, margins and text sizes are reapplied on every bind, for new and recycled views
        // alike, through the app's dp and screen scaling helpers.
        ViewLayoutUtil.setSizeDp(1180, Integer.MIN_VALUE, holder.rootView);
        ViewLayoutUtil.setMarginsDp(30, Integer.MIN_VALUE, 30, 30, holder.titleLayout);
        holder.storeName.setTextSize(ScreenUtil.scaleWidth("34"));
        holder.storeName.getPaint().setFakeBoldText(true);
        holder.carriageDes.setTextSize(ScreenUtil.scaleWidth("30"));
        holder.carriageDes.setTextColor(context.getResources().getColor(R.color.sort_color));
        holder.leftInclude.setTextSize(ScreenUtil.scaleWidth("30"));
        ViewLayoutUtil.setMarginsDp(20, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.leftInclude);
        holder.rightInclude.setTextSize(ScreenUtil.scaleWidth("30"));
        holder.leftInclude.setVisibility(View.GONE);
        holder.rightInclude.setVisibility(View.GONE);
        ViewLayoutUtil.setSizeDp(29, 34, holder.storeSign);
        holder.storeDes.setTextSize(ScreenUtil.scaleWidth("30"));
        ViewLayoutUtil.setMarginsDp(13, Integer.MIN_VALUE, Integer.MIN_VALUE, 20, holder.minusLayout);
        ViewLayoutUtil.setSizeDp(90, 36, holder.minusSign);
        holder.minusDes.setTextSize(ScreenUtil.scaleWidth("26"));
        ViewLayoutUtil.setMarginsDp(20, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.minusDes);
        ViewLayoutUtil.setMarginsDp(30, Integer.MIN_VALUE, Integer.MIN_VALUE, 21,
                holder.contentLayout);
        ViewLayoutUtil.setSizeDp(200, 200, holder.goodsPicBg);
        ViewLayoutUtil.setSizeDp(165, 165, holder.goodsPic);
        holder.goodsPic.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewLayoutUtil.setSizeDp(60, 54, holder.couponSign);
        ViewLayoutUtil.setMarginsDp(5, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.couponSign);
        holder.goodsName.setTextSize(ScreenUtil.scaleWidth("30"));
        ViewLayoutUtil.setMarginsDp(20, 450, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.goodsName);
        holder.goodsPrice.setTextSize(ScreenUtil.scaleWidth("30"));
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 20, Integer.MIN_VALUE,
                holder.goodsPrice);
        holder.goodsPrice.getPaint().setFakeBoldText(true);
        holder.yanBao.setTextSize(ScreenUtil.scaleWidth("26"));
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 450, 10, Integer.MIN_VALUE, holder.yanBao);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 30, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.optioShopcart);
        ViewLayoutUtil.setSizeDp(74, 74, holder.deleteBtn);
        ViewLayoutUtil.setSizeDp(74, 74, holder.minusGoodsBtn);
        ViewLayoutUtil.setMarginsDp(25, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.minusGoodsBtn);
        ViewLayoutUtil.setSizeDp(62, 62, holder.goodsNum);
        holder.goodsNum.setTextSize(ScreenUtil.scaleWidth("30"));
        holder.goodsNum.getPaint().setFakeBoldText(true);
        ViewLayoutUtil.setSizeDp(74, 74, holder.plusGoodsBtn);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 25, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.plusGoodsBtn);
        ViewLayoutUtil.setSizeDp(65, 65, holder.isSelectedBtn);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 25, Integer.MIN_VALUE,
                holder.limitedText);
        holder.limitedText.setTextSize(ScreenUtil.scaleWidth("30"));
        ViewLayoutUtil.setSizeDp(160, 74, holder.confirmDeleteBtn);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.confirmDeleteBtn);
        holder.confirmDeleteBtn.setTextSize(ScreenUtil.scaleWidth("30"));
        ViewLayoutUtil.setSizeDp(1150, 2, holder.partingLine);
        ViewLayoutUtil.setMarginsDp(30, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                holder.partingLine);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 24, 17, Integer.MIN_VALUE, holder.clearAllBtn);
        holder.clearAllBtn.setTextSize(ScreenUtil.scaleWidth("30"));
        ViewLayoutUtil.setSizeDp(302, 72, holder.clearAllBtn);
        ViewLayoutUtil.setSizeDp(42, 38, holder.goodsGift);
        ViewLayoutUtil.setMarginsDp(10, Integer.MIN_VALUE, 5, Integer.MIN_VALUE, holder.goodsGift);

        // Final locals the inner listeners capture: the sliding data block, the confirm button to
        // focus, and the item count as it stood at bind time, which the delete-focus logic keeps
        // using even after a row is flagged for deletion.
        final View animationView = holder.shopcartData;
        final View deleteNo = holder.confirmDeleteBtn;
        final int detailListSize = getCount();
        // Reads this position's detail and head info; a missing nested object throws
        // NullPointerException here.
        final Cart1_MainCmmdtyDetailInfo goodDetail = shop.getCmmdtyInfoList().get(position)
                .getMainCmmdtyInfo().getMainCmmdtyDetailInfo();
        final Cart1_HeadBasicInfo goods = shop.getCmmdtyInfoList().get(position).getCmmdtyHeadInfo();
        goodDetail.setGoodsNum();
        holder.goodsNum.setText(String.valueOf(goodDetail.getCmmdtyQty()));
        // 设置图片
        String pic1Url = ImageUrlUtils.buildProductImageUrl(goodDetail.getShopCode(),
                goodDetail.getCmmdtyCode(), 1, "200");
        // The image URL built from shop code and product code above is loaded by the application's
        // controller into the picture view, with a default category drawable as placeholder.
        SuningTVEBuyApplication
                .getInstance()
                .getController()
                .loadImage(pic1Url, holder.goodsPic, R.drawable.bg_default_category);

        // The self-support icon is set first and the swlFlag icon second, so an item that meets
        // both conditions shows the swlFlag icon.
        if ("0000000000".equals(goodDetail.getShopCode()) && selfSupport) {
            holder.storeSign.setBackgroundResource(R.drawable.icon_ziying);
        }
        if ("1".equals(goodDetail.getSwlFlag())) {
            holder.storeSign.setBackgroundResource(R.drawable.bstore_sign);
        }

        // 设置商品名称
        holder.goodsName.setText(goodDetail.getCmmdtyName());
        // 设置商品价格
        holder.goodsPrice.setText(context.getResources().getString(R.string.price_sign)
                + AppUtils2.formatMoney(goodDetail.getSalesPrice()));

        // Slide-out animation used only by confirm delete; when it ends, the row's content block
        // is hidden.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.cart_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                holder.contentLayout.setVisibility(View.GONE);
            }
        });

        // Before setSelectAll, the row follows its own tick status ("1" means ticked) and the
        // counts are refreshed; afterwards every row takes allSelected and writes "1" or "0" back
        // into the model. The Boolean tag set in each branch is what the focus, key and click
        // listeners read later.
        if (!selectionTouched) {
            // getCount is the same for every row, so each bind assigns the same total, for example
            // 3 in a three-item group.
            if ("0".equals(shop.getShopCode())) {
                invalidCount = getCount();
            } else {
                validCount = getCount();
            }
            // 设置商品是否选中
            if ("1".equals(goodDetail.getTickStatus())) {
                holder.isSelectedBtn.setTag(true);
                holder.isSelectedBtn.setBackgroundResource(R.drawable.btn_sel_selector);
            } else {
                holder.isSelectedBtn.setTag(false);
                holder.isSelectedBtn.setBackgroundResource(R.drawable.btn_not_sel_selector);
            }
        } else {
            if (allSelected) {
                holder.isSelectedBtn.setBackgroundResource(R.drawable.btn_sel_selector);
                holder.isSelectedBtn.setTag(true);
                goodDetail.setTickStatus("1");
            } else {
                holder.isSelectedBtn.setTag(false);
                holder.isSelectedBtn.setBackgroundResource(R.drawable.btn_not_sel_selector);
                goodDetail.setTickStatus("0");
            }
        }

        // The coupon badge shows only for activity type "02" together with sub-type "1".
        if ("02".equals(goods.getActivityType()) && "1".equals(goods.getSubActivityType())) {
            holder.couponSign.setVisibility(View.VISIBLE);
        } else {
            holder.couponSign.setVisibility(View.GONE);
        }

        // Looks up the promotion for this item; des and disType stay null when the map has no
        // entry.
        Cart1_DiscountDetailInfo discountDetail = null;
        if (discountMap != null && discountMap.size() > 0
                && discountMap.containsKey(goodDetail.getItemNo())) {
            discountDetail = discountMap.get(goodDetail.getItemNo());
        }
        String des = null;
        String disType = null;
        if (discountDetail != null) {
            des = discountDetail.getPromotionDesc();
            disType = discountDetail.getPromotionType();
        }

        // && binds tighter than ||, so the badge shows when the type is "4" or when it is "7"; a
        // null type fails both tests, since "7".equals(null) is false.
        if (!TextUtils.isEmpty(disType) && "4".equals(disType) || "7".equals(disType)) {
            holder.minusSign.setVisibility(View.VISIBLE);
        } else {
            holder.minusSign.setVisibility(View.GONE);
        }

        // Only the first row shows the group title, and it also hides the parting line above it;
        // later rows hide the title and add a right margin to the content.
        if (position == 0) {
            holder.partingLine.setVisibility(View.GONE);
        }
        if (position != 0) {
            holder.titleLayout.setVisibility(View.GONE);
            ViewLayoutUtil.setMarginsDp(30, Integer.MIN_VALUE, 20, 21, holder.contentLayout);
        }

        // The promotion text row appears only when a description exists.
        if (!TextUtils.isEmpty(des)) {
            holder.minusLayout.setVisibility(View.VISIBLE);
            holder.minusDes.setText(des);
        } else {
            holder.minusLayout.setVisibility(View.GONE);
        }
        // Each extension whose detail has a non-empty item number overwrites the warranty text, so
        // with two such entries the second one's name is shown.
        List<Cart1_ExtendInfo> extend = shop.getCmmdtyInfoList().get(position).getExtendInfos();
        if (extend != null && extend.size() > 0) {
            for (int x = 0; x < extend.size(); x++) {
                if (extend.get(x) != null && extend.get(x).getExtendDetailInfo() != null
                        && !TextUtils.isEmpty(extend.get(x).getExtendDetailInfo().getItemNo())) {
                    holder.yanBao.setText("延保服务:"
                            + extend.get(x).getExtendDetailInfo().getCmmdtyName());
                }
            }
        }
        // The gift icon becomes visible when the item has at least one gift entry.
        if (shop.getCmmdtyInfoList().get(position).getGiftInfos() != null
                && shop.getCmmdtyInfoList().get(position).getGiftInfos().size() > 0) {
            holder.goodsGift.setVisibility(View.VISIBLE);
        }
        // Group code "0" is shown as unavailable goods: quantity, tick and badge views are hidden,
        // the first row gets the clear-all button, and the header uses invalidCount, for example
        // "共2件商品无法购买" for two items.
        if ("0".equals(shop.getShopCode())) {
            holder.storeName.setText("失效商品");
            if (position == 0) {
                holder.clearAllBtn.setVisibility(View.VISIBLE);
            }
            holder.minusGoodsBtn.setVisibility(View.GONE);
            holder.goodsNum.setVisibility(View.GONE);
            holder.plusGoodsBtn.setVisibility(View.GONE);
            holder.isSelectedBtn.setVisibility(View.GONE);
            holder.carriageDes.setVisibility(View.GONE);
            holder.minusDes.setVisibility(View.GONE);
            holder.storeSign.setVisibility(View.GONE);
            holder.minusSign.setVisibility(View.GONE);
            holder.couponSign.setVisibility(View.GONE);
            holder.minusLayout.setVisibility(View.GONE);
            holder.goodsGift.setVisibility(View.GONE);
            holder.storeDes.setText("共" + invalidCount + "件商品无法购买");
            holder.yanBao.setText("无货");
            holder.yanBao.setTextColor(context.getResources().getColor(R.color.scrollbar_color));
            holder.yanBao.getPaint().setFakeBoldText(true);
            holder.goodsPrice
                    .setTextColor(context.getResources().getColor(R.color.scrollbar_color));
        } else {
            // Valid groups show either a fixed name for the shop code literal checked here or the
            // item's own shop name; both side labels stay hidden.
            if ("0000000000".equals(shop.getShopCode())) {
                holder.storeName.setText("星河服务");
                holder.leftInclude.setVisibility(View.GONE);
            } else {
                holder.storeName.setText(goodDetail.getShopName());
                holder.leftInclude.setVisibility(View.GONE);
            }
            holder.rightInclude.setVisibility(View.GONE);
        }

        // When any control in the row gains focus, every control switches to its focus drawable so
        // the whole row looks active; the focused control then gets its selector drawable so it
        // stands out from the rest.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.goodsNum.setTextColor(context.getResources().getColor(R.color.sort_color));
                    holder.deleteBtn.setBackgroundResource(R.drawable.btn_dele_focus);
                    holder.minusGoodsBtn.setBackgroundResource(R.drawable.btn_jian_focus);
                    holder.goodsNum.setBackgroundResource(R.drawable.btn_number_focus);
                    holder.plusGoodsBtn.setBackgroundResource(R.drawable.btn_jia_focus);
                    holder.goodsPicBg.setBackgroundResource(R.drawable.bg_goods_pic_focus);
                    // The tag was set during binding, so this cast reads the current tick state; a
                    // ticked button uses its normal selected drawable while another control of the
                    // row has focus.
                    if ((Boolean) holder.isSelectedBtn.getTag()) {
                        holder.isSelectedBtn.setBackgroundResource(R.drawable.btn_sel_normal);
                    } else {
                        holder.isSelectedBtn.setBackgroundResource(R.drawable.btn_not_sel_focus);
                    }
                    if (v.getId() == R.id.is_selected) {
                        v.setBackgroundResource((Boolean) v.getTag() ? R.drawable.btn_sel_selector
                                : R.drawable.btn_not_sel_selector);
                    }
                    if (v.getId() == R.id.delete) {
                        v.setBackgroundResource(R.drawable.btn_dele_selector);
                    } else if (v.getId() == R.id.minus_goods) {
                        v.setBackgroundResource(R.drawable.btn_jian_selector);
                    } else if (v.getId() == R.id.plus_goods) {
                        v.setBackgroundResource(R.drawable.btn_jia_selector);
                    } else if (v.getId() == R.id.bg_goods_pic) {
                        v.setBackgroundResource(R.drawable.bg_goods_pic_selector);
                    }
                }
            }
        };
        // Handles d-pad presses at the top and bottom edge of the whole cart by scrolling the
        // ScrollView a full page and consuming the key, then restores normal drawables when focus
        // is leaving the row.
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Single group: on the first row, up scrolls unless focus is on delete in the
                    // invalid group; if that row is the only one, down scrolls as well unless
                    // focus is on clear-all; on the last of several rows, down scrolls.
                    if (itemIndex == 0) {
                        if (position == 0) {
                            if (getCount() - 1 == 0) {
                                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                                        && (view.getId() != R.id.delete || !"0".equals(shop
                                                .getShopCode()))) {
                                    // Scrolling by the container's own height moves one page;
                                    // returning true stops the default focus search for this key.
                                    scrollView.scrollBy(0, -scrollView.getHeight());
                                    return true;
                                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                                        && view.getId() != R.id.clear_all) {
                                    scrollView.scrollBy(0, scrollView.getHeight());
                                    return true;
                                }
                            } else if (getCount() - 1 > 0) {
                                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                                        && (view.getId() != R.id.delete || !"0".equals(shop
                                                .getShopCode()))) {
                                    scrollView.scrollBy(0, -scrollView.getHeight());
                                    return true;
                                }
                            }
                        } else if (position == getCount() - 1) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                scrollView.scrollBy(0, scrollView.getHeight());
                                return true;
                            }
                        }
                    } else if (itemIndex > 0) {
                        // Several groups: only the first row of the first group scrolls up, and
                        // only the last row of the last group scrolls down, except when focus is
                        // on clear-all.
                        if (shopIndex == 0 && position == 0) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                                scrollView.scrollBy(0, -scrollView.getHeight());
                                return true;
                            }
                        } else if (shopIndex == itemIndex && position == getCount() - 1) {
                            if (view.getId() != R.id.clear_all
                                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                scrollView.scrollBy(0, scrollView.getHeight());
                                return true;
                            }
                        }
                    }
                    // Right from clear-all, or from delete in the invalid group, points focus at
                    // the go_accout view and clears this row's focus drawables.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && view.getId() == R.id.clear_all) {
                        holder.deleteBtn.setBackgroundResource(R.drawable.btn_dele_normal);
                        holder.clearAllBtn.setNextFocusRightId(R.id.go_accout);
                        holder.goodsPicBg.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && view.getId() == R.id.delete
                            && "0".equals(shop.getShopCode())) {
                        holder.deleteBtn.setBackgroundResource(R.drawable.btn_dele_normal);
                        holder.deleteBtn.setNextFocusRightId(R.id.go_accout);
                        holder.goodsPicBg.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && view.getId() == R.id.is_selected) {
                        // Reached for up or down from any control, or for right from the tick
                        // button, since && binds tighter than ||; an unticked button returns to
                        // its normal drawable, while a ticked one keeps its current drawable.
                        if (!(Boolean) holder.isSelectedBtn.getTag()) {
                            holder.isSelectedBtn.setBackgroundResource(R.drawable.btn_not_sel_normal);
                        }
                        holder.plusGoodsBtn.setBackgroundResource(R.drawable.btn_jia_normal);
                        holder.goodsNum.setBackgroundResource(R.drawable.btn_number_normal);
                        holder.goodsNum.setTextColor(context.getResources().getColor(R.color.not_sort_color));
                        holder.minusGoodsBtn.setBackgroundResource(R.drawable.btn_jian_normal);
                        holder.deleteBtn.setBackgroundResource(R.drawable.btn_dele_normal);
                        holder.goodsPicBg.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                    }
                }
                // Keys not consumed above fall through to the default focus search, which moves
                // focus after the drawables have been reset.
                return false;
            }
        };
        // Used only on the confirm-delete button: any d-pad key or back cancels the pending delete
        // by sliding the row back to its resting place.
        View.OnKeyListener ken = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, final KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_BACK:
                            // Starts at the offset where the delete slide ends, the picture
                            // background width minus 5, and returns to 0 over 500 ms; fillAfter
                            // keeps the final position.
                            Animation animation = new TranslateAnimation(-(holder.goodsPicBg
                                    .getWidth() - 5), 0, 0, 0);
                            animation.setDuration(500);
                            animation.setFillAfter(true);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    holder.confirmDeleteBtn.setVisibility(View.INVISIBLE);
                                    // Left sends focus back to the delete button; any other key
                                    // resets the row's drawables, since focus is leaving the row.
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        ViewLayoutUtil.focusView(holder.deleteBtn);
                                    } else {
                                        if (!((Boolean) holder.isSelectedBtn.getTag())) {
                                            holder.isSelectedBtn
                                                    .setBackgroundResource(R.drawable.cart_not_focus);
                                        }
                                        holder.plusGoodsBtn.setBackgroundResource(R.drawable.btn_jia_normal);
                                        holder.goodsNum.setBackgroundResource(R.drawable.btn_number_normal);
                                        holder.goodsNum.setTextColor(context.getResources().getColor(R.color.not_sort_color));
                                        holder.minusGoodsBtn.setBackgroundResource(R.drawable.btn_jian_normal);
                                        holder.deleteBtn.setBackgroundResource(R.drawable.btn_dele_normal);
                                        holder.goodsPicBg.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }
                            });
                            animationView.startAnimation(animation);
                            // Returning false lets the system still move focus for the key that
                            // triggered the slide.
                            return false;
                        default:
                            return false;
                    }
                }
                return false;
            }
        };
        // Dispatches clicks by view id; every branch works on the goodDetail and holder captured
        // for this row.
        View.OnClickListener sos = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCart();
                // Passed to onOperation so the host can tell edits in the invalid group from
                // normal ones.
                boolean isInvalid = "0".equals(shop.getShopCode());
                int goodsId = v.getId();
                switch (goodsId) {
                    case R.id.minus_goods:
                        // Quantity never goes below 1; at 1 the click is ignored and no callback
                        // runs.
                        if (goodDetail.getGoodsNum() <= 1) {
                            return;
                        }
                        holder.limitedText.setVisibility(View.GONE);
                        // Model count, shown number and requested quantity are updated together;
                        // action 1 asks the host to return focus to the minus button through the
                        // restore switch below.
                        goodDetail.minusQuantity();
                        goodDetail.setCmmdtyQty(String.valueOf(goodDetail.getGoodsNum()));
                        holder.goodsNum.setText(String.valueOf(goodDetail.getGoodsNum()));
                        listener.onItemUpdate(shop.getShopCode(), goodDetail.getItemNo(), 1);
                        listener.onOperation(v, buildOperationList("N", goodDetail.getItemNo(),
                                String.valueOf(goodDetail.getGoodsNum()),
                                goodDetail.getTickStatus()), isInvalid, shopIndex, false, position);
                        break;
                    case R.id.plus_goods:
                        int num = goodDetail.getGoodsNum();
                        // The upper bound is the available quantity capped at 99; for example,
                        // available "150" gives a max of 99, so at 99 the hint "最多购买99件" shows and
                        // nothing is sent.
                        int max = AppUtils2.parseIntSafe(goodDetail.getAvailableQty());
                        if (max >= 99) {
                            max = 99;
                        }
                        if (num >= max) {
                            holder.limitedText.setText("最多购买" + max + "件");
                            holder.limitedText.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Action 2 puts focus back on plus; the isAdd argument of onOperation is
                        // true only in this branch.
                        goodDetail.plusQuantity();
                        goodDetail.setCmmdtyQty(String.valueOf(goodDetail.getGoodsNum()));
                        holder.goodsNum.setText(String.valueOf(goodDetail.getGoodsNum()));
                        listener.onItemUpdate(shop.getShopCode(), goodDetail.getItemNo(), 2);
                        listener.onOperation(v, buildOperationList("N", goodDetail.getItemNo(),
                                String.valueOf(goodDetail.getGoodsNum()),
                                goodDetail.getTickStatus()), isInvalid, shopIndex, true, position);
                        break;
                    case R.id.delete:
                        // First stage of deleting only: slides the data block left by the picture
                        // background width minus 5, shows the confirm button and focuses it; the
                        // model is untouched until confirm is clicked.
                        final Animation deleteAnimation = new TranslateAnimation(0, -(holder.goodsPicBg
                                .getWidth() - 5), 0, 0);
                        deleteAnimation.setDuration(500);
                        deleteAnimation.setFillAfter(true);
                        deleteAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                holder.confirmDeleteBtn.setVisibility(View.VISIBLE);
                                ViewLayoutUtil.focusView(deleteNo);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                        animationView.startAnimation(deleteAnimation);
                        break;
                    case R.id.confirm_delete:
                        // Plays the exit animation and flags the item with delete flag "Y", then
                        // adjusts the counters before telling the host where focus should go.
                        holder.contentLayout.startAnimation(animation);
                        goodDetail.setDeleteFlag("Y");
                        // The invalid group lowers invalidCount and refreshes its header text; a
                        // valid group lowers validCount, and bStoreCount when swlFlag is "1", and
                        // reports the deleted row's tick state with true as the second argument.
                        if ("0".equals(shop.getShopCode())) {
                            invalidCount--;
                            holder.storeDes.setText("共" + invalidCount + "件商品无法购买");
                        } else {
                            if ("1".equals(goodDetail.getSwlFlag())) {
                                bStoreCount--;
                            }
                            validCount--;
                            if ((Boolean) holder.isSelectedBtn.getTag()) {
                                listener.onSelectionChange(true, true);
                            } else {
                                listener.onSelectionChange(false, true);
                            }
                        }
                        // 通知页面删除后应获得焦点的商品
                        if (shopIndex == itemIndex) {
                            // Picks the neighbour that takes focus after the delete, with action 3
                            // for its tick button, 5 for its delete button inside the invalid
                            // group (whose rows have no tick button), and 4 for clear-all followed
                            // by delete in a next group that is invalid.
                            if (itemIndex > 0) {
                                // A lone row in the last group: focus goes to the last item of the
                                // group above, for example group 1 when this is group 2.
                                if (detailListSize == 1) {
                                    int size = shopList.get(shopIndex - 1).getCmmdtyInfoList().size();
                                    listener.onItemUpdate(shopList.get(shopIndex - 1).getShopCode(),
                                            shopList.get(shopIndex - 1).getCmmdtyInfoList()
                                                    .get(size - 1).getMainCmmdtyInfo()
                                                    .getMainCmmdtyDetailInfo().getItemNo(), 3);
                                } else if (position != detailListSize - 1) {
                                    // Not the last row: the next row takes focus, on its delete
                                    // button in the invalid group and on its tick button
                                    // otherwise.
                                    if ("0".equals(shop.getShopCode())) {
                                        listener.onItemUpdate(
                                                shop.getShopCode(),
                                                shop.getCmmdtyInfoList().get(position + 1)
                                                        .getMainCmmdtyInfo()
                                                        .getMainCmmdtyDetailInfo().getItemNo(), 5);
                                    } else {
                                        listener.onItemUpdate(
                                                shop.getShopCode(),
                                                shop.getCmmdtyInfoList().get(position + 1)
                                                        .getMainCmmdtyInfo()
                                                        .getMainCmmdtyDetailInfo().getItemNo(), 3);
                                    }
                                } else if ("0".equals(shop.getShopCode())) {
                                    // Last of several rows: the row above takes focus instead.
                                    listener.onItemUpdate(
                                            shop.getShopCode(),
                                            shop.getCmmdtyInfoList().get(position - 1)
                                                    .getMainCmmdtyInfo()
                                                    .getMainCmmdtyDetailInfo().getItemNo(), 5);
                                } else {
                                    listener.onItemUpdate(
                                            shop.getShopCode(),
                                            shop.getCmmdtyInfoList().get(position - 1)
                                                    .getMainCmmdtyInfo()
                                                    .getMainCmmdtyDetailInfo().getItemNo(), 3);
                                }
                            } else if (detailListSize > 1) {
                                // Only one group in the list: the same next-or-previous choice
                                // inside this group; a lone row has no neighbour, so no focus
                                // target is reported.
                                if (position != detailListSize - 1) {
                                    if ("0".equals(shop.getShopCode())) {
                                        listener.onItemUpdate(
                                                shop.getShopCode(),
                                                shop.getCmmdtyInfoList().get(position + 1)
                                                        .getMainCmmdtyInfo()
                                                        .getMainCmmdtyDetailInfo().getItemNo(), 5);
                                    } else {
                                        listener.onItemUpdate(
                                                shop.getShopCode(),
                                                shop.getCmmdtyInfoList().get(position + 1)
                                                        .getMainCmmdtyInfo()
                                                        .getMainCmmdtyDetailInfo().getItemNo(), 3);
                                    }
                                } else {
                                    // For the last row the previous row is reported with action 3,
                                    // then reported again with 5 in the invalid group or 3
                                    // otherwise.
                                    listener.onItemUpdate(
                                            shop.getShopCode(),
                                            shop.getCmmdtyInfoList().get(position - 1)
                                                    .getMainCmmdtyInfo()
                                                    .getMainCmmdtyDetailInfo().getItemNo(), 3);
                                    if ("0".equals(shop.getShopCode())) {
                                        listener.onItemUpdate(
                                                shop.getShopCode(),
                                                shop.getCmmdtyInfoList().get(position - 1)
                                                        .getMainCmmdtyInfo()
                                                        .getMainCmmdtyDetailInfo().getItemNo(), 5);
                                    } else {
                                        listener.onItemUpdate(
                                                shop.getShopCode(),
                                                shop.getCmmdtyInfoList().get(position - 1)
                                                        .getMainCmmdtyInfo()
                                                        .getMainCmmdtyDetailInfo().getItemNo(), 3);
                                    }
                                }
                            }
                        } else if (detailListSize == 1) {
                            // A lone row in a group that is not last: focus moves to the first
                            // item of the next group, with action 4 when that group is the invalid
                            // one so its clear-all and then its delete button are focused.
                            if ("0"
                                    .equals(shopList.get(shopIndex + 1).getShopCode())) {
                                listener.onItemUpdate(
                                        shopList.get(shopIndex + 1).getShopCode(),
                                        shopList.get(shopIndex + 1).getCmmdtyInfoList().get(0)
                                                .getMainCmmdtyInfo()
                                                .getMainCmmdtyDetailInfo().getItemNo(), 4);
                            } else {
                                listener.onItemUpdate(shopList.get(shopIndex + 1)
                                        .getShopCode(), shopList.get(shopIndex + 1)
                                        .getCmmdtyInfoList().get(0).getMainCmmdtyInfo()
                                        .getMainCmmdtyDetailInfo().getItemNo(), 3);
                            }
                        } else if (position != detailListSize - 1) {
                            // Several rows in a group that is not last: the next row takes focus,
                            // or the previous one when this is the last row.
                            listener.onItemUpdate(shop.getShopCode(), shop.getCmmdtyInfoList()
                                    .get(position + 1).getMainCmmdtyInfo()
                                    .getMainCmmdtyDetailInfo().getItemNo(), 3);
                        } else {
                            listener.onItemUpdate(shop.getShopCode(), shop.getCmmdtyInfoList()
                                    .get(position - 1).getMainCmmdtyInfo()
                                    .getMainCmmdtyDetailInfo().getItemNo(), 3);
                        }
                        // The delete request goes out last, carrying flag "Y" with the current
                        // quantity and tick status.
                        listener.onOperation(
                                v,
                                buildOperationList("Y", goodDetail.getItemNo(),
                                        String.valueOf(goodDetail.getGoodsNum()),
                                        goodDetail.getTickStatus()), isInvalid, shopIndex, false,
                                position);
                        break;

                    case R.id.is_selected:
                        // Flips the tag and drawable, writes "1" or "0" into the model, reports
                        // action 3 so focus returns to this button, tells the host the new state
                        // with false as the second argument, and sends the new tick status
                        // explicitly.
                        boolean isSelected = (Boolean) v.getTag();
                        listener.onItemUpdate(shop.getShopCode(), goodDetail.getItemNo(), 3);
                        if (isSelected) {
                            v.setTag(false);
                            v.setBackgroundResource(R.drawable.btn_not_sel_selector);
                            goodDetail.setTickStatus("0");
                            listener.onSelectionChange(false, false);
                            listener.onOperation(v, buildOperationList("N", goodDetail.getItemNo(),
                                    String.valueOf(goodDetail.getGoodsNum()), "0"), isInvalid,
                                    shopIndex, false, position);
                        } else {
                            v.setTag(true);
                            v.setBackgroundResource(R.drawable.btn_sel_selector);
                            goodDetail.setTickStatus("1");
                            listener.onSelectionChange(true, false);
                            listener.onOperation(v, buildOperationList("N", goodDetail.getItemNo(),
                                    String.valueOf(goodDetail.getGoodsNum()), "1"), isInvalid,
                                    shopIndex, false, position);
                        }
                        break;
                    case R.id.bg_goods_pic:
                        // Opens the product detail screen with a Good holding only the name and
                        // product code, plus the shop code as a separate extra, then sets the
                        // application's device id to the cart label.
                        Good good = new Good();
                        good.setCatentdesc(goodDetail.getCmmdtyName());
                        good.setPartnumber(goodDetail.getCmmdtyCode());
                        Intent goPdsActivity = new Intent(context, GoodDetailPdsActivity.class);
                        goPdsActivity.putExtra("good", good);
                        goPdsActivity.putExtra("shopCode", goodDetail.getShopCode());
                        context.startActivity(goPdsActivity);
                        SuningTVEBuyApplication.getInstance().setDeviceId("购物车");
                        break;
                    case R.id.clear_all:
                        // When itemIndex is above zero, the last item of the group at shopIndex -
                        // 1 is reported with action 3, then this row with action 2, and onRefresh
                        // asks the host to reload the cart.
                        if (itemIndex > 0) {
                            int size = shopList.get(shopIndex - 1).getCmmdtyInfoList().size();
                            listener.onItemUpdate(shopList.get(shopIndex - 1).getShopCode(),
                                    shopList.get(shopIndex - 1).getCmmdtyInfoList().get(size - 1).getMainCmmdtyInfo()
                                            .getMainCmmdtyDetailInfo().getItemNo(), 3);
                        }
                        listener.onItemUpdate(shop.getShopCode(), goodDetail.getItemNo(), 2);
                        listener.onRefresh();
                        break;
                }
            }
        };
        holder.confirmDeleteBtn.setOnFocusChangeListener(focusListener);
        holder.isSelectedBtn.setOnFocusChangeListener(focusListener);
        holder.plusGoodsBtn.setOnFocusChangeListener(focusListener);
        holder.minusGoodsBtn.setOnFocusChangeListener(focusListener);
        holder.deleteBtn.setOnFocusChangeListener(focusListener);
        holder.goodsPicBg.setOnFocusChangeListener(focusListener);
        holder.clearAllBtn.setOnFocusChangeListener(focusListener);
        holder.confirmDeleteBtn.setOnKeyListener(keyListener);
        holder.isSelectedBtn.setOnKeyListener(keyListener);
        holder.plusGoodsBtn.setOnKeyListener(keyListener);
        holder.minusGoodsBtn.setOnKeyListener(keyListener);
        holder.deleteBtn.setOnKeyListener(keyListener);
        holder.goodsPicBg.setOnKeyListener(keyListener);
        // A view keeps only its most recent key listener, so ken replaces keyListener on the
        // confirm button set above.
        holder.confirmDeleteBtn.setOnKeyListener(ken);
        holder.clearAllBtn.setOnKeyListener(keyListener);
        holder.isSelectedBtn.setOnClickListener(sos);
        holder.deleteBtn.setOnClickListener(sos);
        holder.confirmDeleteBtn.setOnClickListener(sos);
        holder.plusGoodsBtn.setOnClickListener(sos);
        holder.minusGoodsBtn.setOnClickListener(sos);
        holder.goodsPicBg.setOnClickListener(sos);
        holder.clearAllBtn.setOnClickListener(sos);
        // Stores the tick button on the row under its own key, so code holding the row view can
        // reach it without the holder.
        currentView.setTag(R.id.tag_selected, holder.isSelectedBtn);
        if (focusSelected) {
            ViewLayoutUtil.focusView(holder.isSelectedBtn);
        }
        // Restores focus to the control last used on this item; the values come from the
        // constructor, so every bind of the matching row requests that focus again.
        if (focusShopCode.equals(shop.getShopCode())
                && focusItemNo
                .equals(goodDetail.getItemNo())) {
            // 恢复上次操作的焦点：1 减少，2 增加，3 选中，4 清空（随后落到删除），5 删除
            switch (focusAction) {
                case 1:
                    ViewLayoutUtil.focusView(holder.minusGoodsBtn);
                    break;
                case 2:
                    ViewLayoutUtil.focusView(holder.plusGoodsBtn);
                    break;
                case 3:
                    ViewLayoutUtil.focusView(holder.isSelectedBtn);
                    break;
                // With no break, clear-all takes focus first and the delete button right after,
                // leaving focus on delete.
                case 4:
                    ViewLayoutUtil.focusView(holder.clearAllBtn);
                case 5:
                    ViewLayoutUtil.focusView(holder.deleteBtn);
                    break;
                default:
                    break;
            }
        }
        return currentView;
    }

    /**
     * 自定义交互类，可将事件的变化通知给调用者
     */
    public interface CartActionListener {
        /**
         * Reports the shop code and item number that should regain focus and, as action, which
         * control, in the codes the restore switch in getView reads.
         */
        void onItemUpdate(String shopCode, String itemNo, int action);

        /**
         * The first argument is the row's tick state; the second is true when sent after a
         * confirmed delete and false after a tick click.
         */
        void onSelectionChange(boolean isAllSelectionCompleted, boolean input);

        /**
         * Carries a one-element operation list, whether the row belongs to the invalid group, this
         * group's index, true only for a quantity increase, and the row position.
         */
        void onOperation(View v, List<Cart1_OperationInfo> operationInfoList, boolean invalidShop,
                int shopIndex, boolean isAdd, int index);

        /**
         * Sent only by clear-all, after its focus targets have been reported.
         */
        void onRefresh();
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById on every bind.
     */
    private class ViewHolder {
        private RelativeLayout parentView; // 一个购物车的大布局
        private RelativeLayout rootView; // 填充数据的根view
        private LinearLayout titleLayout; // 店铺标题布局
        private TextView storeName; // 店铺名称
        private TextView carriageDes; // 运费描述(包邮等)
        private ImageView storeSign; // 自营或者B店的标示
        private TextView storeDes; // B店描述
        private TextView limitedText; // 限购提示语
        private TextView leftInclude; // 左侧附加信息
        private TextView rightInclude; // 右侧附加信息

        private LinearLayout minusLayout; // 满减布局
        private TextView minusSign; // 满减的标识
        private TextView minusDes; // 满减描述

        private RelativeLayout contentLayout; // 商品列表的父布局
        private RelativeLayout shopcartData; // 删除时滑动的商品数据布局
        private ImageView goodsPic; // 商品图片
        private ImageView goodsGift; // 赠品图标
        private ImageView couponSign; // 优惠券标记
        private TextView goodsName; // 商品名称
        private TextView goodsPrice; // 商品价格
        private TextView yanBao; // 延保

        private RelativeLayout optioShopcart; // 购物车操作相关的按钮布局
        private Button deleteBtn; // 删除按钮
        private Button minusGoodsBtn; // 减少数量按钮
        private TextView goodsNum; // 商品数量
        private Button plusGoodsBtn; // 增加数量按钮
        private Button isSelectedBtn; // 是否选中
        private RelativeLayout goodsPicBg; // 图片背景
        private Button confirmDeleteBtn;// 确认删除按钮
        private View partingLine; // 购物车商品之间的分割线

        private Button clearAllBtn; // 清空失效商品按钮
    }

}
