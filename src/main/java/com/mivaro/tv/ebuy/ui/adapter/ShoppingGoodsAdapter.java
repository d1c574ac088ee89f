/*
 * Shows the items of one shop group in a cart as rows of a TV list, where the remote's D-pad moves
 * focus. getView reuses or inflates a row, sizes its views, fills name, price, picture and badges,
 * sets the tick state, and attaches focus, key and click listeners. Clicks change the row's
 * product model in place, then report to the hosting Context through DelLayoutListener. Before
 * most reports they pass setFocusParam a shop code, item number and control index, and getView
 * later matches those against mShopCode, mItemNo and mFocusIndex to put focus back on the right
 * control. Key presses on the first or last rows of the cart scroll the ScrollView by one page.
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
import com.mivaro.tv.ebuy.cart_model.Cart1_CmmdtyShopDTO;
import com.mivaro.tv.ebuy.cart_model.Cart1_DiscountDetailInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_ExtendInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_HeadBasicInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_MainCmmdtyDetailInfo;
import com.mivaro.tv.ebuy.cart_model.Cart1_OperationInfo;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.shopcart.EbuyCartActivity;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.ImageURIBuilder;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车商品列表适配器
 */

public class ShoppingGoodsAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The group this adapter shows, taken from shopList at the constructor's index; getCount and
     * every row read their data from it.
     */
    public Cart1_CmmdtyShopDTO shopBean;
    /**
     * The full list of groups, kept so the click handlers can reach the groups at mAdapterIndex-1
     * and mAdapterIndex+1 when choosing where focus lands after a clear or a delete.
     */
    private List<Cart1_CmmdtyShopDTO> combineShopList;
    /**
     * Promotion details keyed by item number; getView looks up each row's item number to fill the
     * discount line and the minus badge.
     */
    private Map<String,Cart1_DiscountDetailInfo> promotionMap;
    /**
     * Row count of the group whose shop code is "0". getView sets it while checkOption is false, a
     * confirmed delete in that group lowers it by one, and it fills the "共N件商品无法购买" text.
     */
    private int invalidSize;
    /**
     * Row count for any group whose shop code is not "0", kept the same way as invalidSize and
     * lowered by one on each confirmed delete there.
     */
    private int effectSize;
    /**
     * The forced tick value that getView applies to every row once setAllCheck has run.
     */
    private boolean isAllCheck = false;
    /**
     * Once true, getView stops reading each model's tick status and writes isAllCheck into it
     * instead; only setAllCheck sets it.
     */
    private boolean checkOption = false;
    /**
     * Position of shopBean within combineShopList, passed to delCallBack as shopIndex and compared
     * with mAdapterSize to tell the first and last groups.
     */
    private int mAdapterIndex;
    private DelLayoutListener mDelCallback;
    /**
     * When set, every bound row asks focus for its tick button.
     */
    private boolean focusFlag = false;//是否需要自动获取焦点

    /**
     * Enables the badge for the all-zero shop code in getView.
     */
    private boolean hasBStore = false;
    /**
     * Lowered by one when a confirmed delete removes an item whose swlFlag is "1".
     */
    private int bStoreGoodsNum;
    /**
     * Shop code and item number of the row that should take focus after a rebind; getView calls
     * equals on both, so neither may be null.
     */
    private String mShopCode, mItemNo;
    /**
     * Acts as the index of the last group: 0 means the cart has one group, and mAdapterIndex ==
     * mAdapterSize marks this adapter as the last group; for example, with three groups it is 2.
     */
    private int mAdapterSize;
    private ScrollView mScrollView;
    private static final int FLAG_REFRESH = 0;
    /**
     * Which control of the matching row takes focus: 1 minus, 2 plus, 3 tick, 4 clear all, 5
     * delete, as the switch at the end of getView maps it; any other value requests nothing.
     */
    private int mFocusIndex = -1;

    /**
     * The Context is cast to DelLayoutListener, so it must implement that interface or
     * construction throws ClassCastException; index must be a valid position in shopList, because
     * shopList.get(index) runs immediately.
     */
    public ShoppingGoodsAdapter(Context context,List<Cart1_CmmdtyShopDTO> shopList,int index,Map<String,Cart1_DiscountDetailInfo> promotionMap,
                                boolean hasBStore,int bStoreGoodsNum,int adapterSize,ScrollView scrollView,String shopCode,String itemNo,int focusIndex){
        mContext = context;
        mAdapterIndex = index;
        shopBean = shopList.get(index);
        mDelCallback = (DelLayoutListener) mContext;
        this.promotionMap = promotionMap;
        this.hasBStore = hasBStore;
        this.bStoreGoodsNum = bStoreGoodsNum;
        mAdapterSize = adapterSize;
        mScrollView = scrollView;
        mShopCode = shopCode;
        mItemNo = itemNo;
        mFocusIndex = focusIndex;
        combineShopList = shopList;
    }

    public boolean isHasBStore() {
        return hasBStore;
    }

    public void setHasBStore(boolean hasBStore) {
        this.hasBStore = hasBStore;
    }

    public int getbStoreGoodsNum() {
        return bStoreGoodsNum;
    }

    public void setbStoreGoodsNum(int bStoreGoodsNum) {
        this.bStoreGoodsNum = bStoreGoodsNum;
    }

    /**
     * Switches getView to forced mode: each row bound afterwards shows isAllCheck and copies it
     * into its model's tick status as "1" or "0". The adapter's owner must refresh the list for
     * rows already shown to change.
     */
    public void setAllCheck(boolean isAllCheck){
        this.isAllCheck = isAllCheck;
        checkOption = true;
    }

    /**
     * Callbacks the hosting Context must provide, used by the click handlers to send cart changes
     * and to say where focus should go after the list is rebuilt.
     */
    public static interface DelLayoutListener{
        /**
         * Receives a one-element operation list from setParam. isInvaild is true for the group
         * with shop code "0", shopIndex is mAdapterIndex, and isAutoTick is true only for a plus
         * click.
         */
        public void delCallBack(View view, List<Cart1_OperationInfo> info,boolean isInvaild,int shopIndex,boolean isAutoTick,int position);
        /**
         * Called as (true,false) on tick, (false,false) on untick, and (true,true) or (false,true)
         * on a confirmed delete, depending on whether the deleted row was ticked.
         */
        public void alterCartNum(boolean isAdd,boolean isDelete);
        /**
         * Called by the clear-all button after its focus target has been set.
         */
        public void clearAll();
        /**
         * imageId uses the same 1 to 5 control codes that getView's final switch reads through
         * mFocusIndex.
         */
        public void setFocusParam(String shopCode,String itemNo,int imageId);
    }

    /**
     * Caches every view of one row so that a reused row needs no new findViewById calls; it is
     * stored as the row's tag.
     */
    private class TopEffectiveHolder{
        private RelativeLayout parent_view;
        private RelativeLayout root_view;
        private LinearLayout title_view;
        private TextView store_name;
        private TextView carriage_des;
        private TextView right_include;
        private TextView left_include;
        private ImageView b_store_sign;
        private TextView b_store_des;
        private LinearLayout minus_view;
        private TextView minus_sign;
        private TextView minus_des;
        private RelativeLayout content_view;
        private RelativeLayout shopcart_data_view;
        private RelativeLayout goods_pic_view;
        private ImageView goods_pic;
        private ImageView coupon_sign;
        private TextView goods_name;
        private TextView goods_price;
        private TextView yan_bao;
        private RelativeLayout optio_shopcart_view;
        private Button delete;
        private Button minus_goods;
        private TextView goods_num;
        private Button plus_goods;
        private Button is_selected;
        private TextView limited_des;
        private Button confirm_delete;
        private View parting_line_view;
        private Button clear_all;
        private ImageView goods_gift;
    }

    public void setFocusFlag(boolean focusFlag) {
        this.focusFlag = focusFlag;
    }

    public int getmAdapterIndex() {
        return mAdapterIndex;
    }

    public int getEffectSize() {
        return effectSize;
    }

    public void setEffectSize(int effectSize) {
        this.effectSize = effectSize;
    }

    public int getInvalidSize() {
        return invalidSize;
    }

    public void setInvalidSize(int invalidSize) {
        this.invalidSize = invalidSize;
    }

    /**
     * Yields 0 when shopBean is null or its item list is null or empty, otherwise the item list's
     * size.
     */
    @Override
    public int getCount() {
        return (shopBean != null) ? (shopBean.getCmmdtyInfoList() != null && shopBean.getCmmdtyInfoList().size() >0) ? shopBean.getCmmdtyInfoList().size() : 0 : 0;
    }

    /**
     * getView reads rows from shopBean by position, so no item object or id is exposed through
     * getItem or getItemId.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one item row. The click, key and focus listeners are created on every call and capture
     * this row's position, holder and productBean, so on a reused view they replace the old ones
     * and always act on the current item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopEffectiveHolder holder;
        // A new row is inflated and its views looked up once; a reused row gets its holder back
        // from the tag set here.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.top_effective_view,null);
            holder = new TopEffectiveHolder();
            holder.parent_view = (RelativeLayout) convertView.findViewById(R.id.parent_view);
            holder.root_view = (RelativeLayout) convertView.findViewById(R.id.root_view);
            holder.title_view = (LinearLayout) convertView.findViewById(R.id.title);
            holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            holder.carriage_des = (TextView) convertView.findViewById(R.id.carriage_des);
            holder.b_store_sign = (ImageView) convertView.findViewById(R.id.b_store_sign);
            holder.b_store_des = (TextView) convertView.findViewById(R.id.b_store_des);
            holder.minus_view = (LinearLayout) convertView.findViewById(R.id.minus);
            holder.minus_sign = (TextView) convertView.findViewById(R.id.minus_sign);
            holder.minus_des = (TextView) convertView.findViewById(R.id.minus_des);
            holder.content_view = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            holder.shopcart_data_view = (RelativeLayout) convertView.findViewById(R.id.shopcart_data);
            holder.goods_pic_view = (RelativeLayout) convertView.findViewById(R.id.bg_goods_pic);
            holder.goods_pic = (ImageView) convertView.findViewById(R.id.goods_pic);
            holder.coupon_sign = (ImageView) convertView.findViewById(R.id.coupon_sign);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.yan_bao = (TextView) convertView.findViewById(R.id.yan_bao);
            holder.optio_shopcart_view = (RelativeLayout) convertView.findViewById(R.id.optio_shopcart);
            holder.delete = (Button) convertView.findViewById(R.id.delete);
            holder.minus_goods = (Button) convertView.findViewById(R.id.minus_goods);
            holder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
            holder.plus_goods = (Button) convertView.findViewById(R.id.plus_goods);
            holder.is_selected = (Button) convertView.findViewById(R.id.is_selected);
            holder.limited_des = (TextView) convertView.findViewById(R.id.limited);
            holder.confirm_delete = (Button) convertView.findViewById(R.id.confirm_delete);
            holder.parting_line_view = convertView.findViewById(R.id.parting_line);
            holder.clear_all = (Button) convertView.findViewById(R.id.clear_all);
            holder.left_include = (TextView) convertView.findViewById(R.id.left_include);
            holder.right_include = (TextView) convertView.findViewById(R.id.right_include);
            holder.goods_gift = (ImageView) convertView.findViewById(R.id.goods_gift);
            convertView.setTag(holder);
        }else{
            holder = (TopEffectiveHolder) convertView.getTag();
        }

        // Sizes, margins and text sizes are applied on every bind, reused or not, so a row whose
        // layout was changed for an earlier item starts each bind from the same base.
        ViewUtils.setViewSize(1180, Integer.MIN_VALUE,holder.root_view);
        ViewUtils.setViewMargin(30,Integer.MIN_VALUE,30,30,holder.title_view);
        holder.store_name.setTextSize(TextUtil.formateTextSize("34"));
        holder.store_name.getPaint().setFakeBoldText(true);
        holder.carriage_des.setTextSize(TextUtil.formateTextSize("30"));
        holder.carriage_des.setTextColor(mContext.getResources().getColor(R.color.sort_color));
        holder.left_include.setTextSize(TextUtil.formateTextSize("30"));
        ViewUtils.setViewMargin(20,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.left_include);
        holder.right_include.setTextSize(TextUtil.formateTextSize("30"));
        // The two include labels are hidden here and again in each shop branch below, so a reused
        // row never shows them.
        holder.left_include.setVisibility(View.GONE);
        holder.right_include.setVisibility(View.GONE);
        ViewUtils.setViewSize(29,34,holder.b_store_sign);
        holder.b_store_des.setTextSize(TextUtil.formateTextSize("30"));
        ViewUtils.setViewMargin(13,Integer.MIN_VALUE,Integer.MIN_VALUE,20,holder.minus_view);
        ViewUtils.setViewSize(90,36,holder.minus_sign);
        holder.minus_des.setTextSize(TextUtil.formateTextSize("26"));
        ViewUtils.setViewMargin(20,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.minus_des);
        // The content margin is reset on every bind because rows after the first change it further
        // down; otherwise a reused view moved to position 0 would keep the later rows' margin.
        ViewUtils.setViewMargin(30,Integer.MIN_VALUE,Integer.MIN_VALUE,21,holder.content_view);
        ViewUtils.setViewSize(200,200,holder.goods_pic_view);
        ViewUtils.setViewSize(165,165,holder.goods_pic);
        holder.goods_pic.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewUtils.setViewSize(60,54,holder.coupon_sign);
        ViewUtils.setViewMargin(5,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.coupon_sign);
        holder.goods_name.setTextSize(TextUtil.formateTextSize("30"));
        ViewUtils.setViewMargin(20,450,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.goods_name);
        holder.goods_price.setTextSize(TextUtil.formateTextSize("30"));
        ViewUtils.setViewMargin(Integer.MIN_VALUE,Integer.MIN_VALUE,20,Integer.MIN_VALUE,holder.goods_price);
        holder.goods_price.getPaint().setFakeBoldText(true);
        holder.yan_bao.setTextSize(TextUtil.formateTextSize("26"));
        ViewUtils.setViewMargin(Integer.MIN_VALUE,450,10,Integer.MIN_VALUE,holder.yan_bao);
        ViewUtils.setViewMargin(Integer.MIN_VALUE,30,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.optio_shopcart_view);
        ViewUtils.setViewSize(74,74,holder.delete);
        ViewUtils.setViewSize(74,74,holder.minus_goods);
        ViewUtils.setViewMargin(25,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.minus_goods);
        ViewUtils.setViewSize(62,62,holder.goods_num);
        holder.goods_num.setTextSize(TextUtil.formateTextSize("30"));
        holder.goods_num.getPaint().setFakeBoldText(true);
        ViewUtils.setViewSize(74,74,holder.plus_goods);
        ViewUtils.setViewMargin(Integer.MIN_VALUE,25,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.plus_goods);
        ViewUtils.setViewSize(65,65,holder.is_selected);
        ViewUtils.setViewMargin(Integer.MIN_VALUE,Integer.MIN_VALUE,25,Integer.MIN_VALUE,holder.limited_des);
        holder.limited_des.setTextSize(TextUtil.formateTextSize("30"));
        ViewUtils.setViewSize(160,74,holder.confirm_delete);
        ViewUtils.setViewMargin(Integer.MIN_VALUE,20,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.confirm_delete);
        holder.confirm_delete.setTextSize(TextUtil.formateTextSize("30"));
        ViewUtils.setViewSize(1150,2,holder.parting_line_view);
        ViewUtils.setViewMargin(30,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.parting_line_view);
        ViewUtils.setViewMargin(Integer.MIN_VALUE,24,17,Integer.MIN_VALUE,holder.clear_all);
        holder.clear_all.setTextSize(TextUtil.formateTextSize("30"));
        ViewUtils.setViewSize(302, 72, holder.clear_all);
        ViewUtils.setViewSize(42,38,holder.goods_gift);
        ViewUtils.setViewMargin(10,Integer.MIN_VALUE,5,Integer.MIN_VALUE,holder.goods_gift);

        // Kept final so the animation and key listeners below can slide the data block and focus
        // the confirm button of this exact row.
        final View centerView = holder.shopcart_data_view;
        final View confirmView = holder.confirm_delete;
        // Captured at bind time; the confirm-delete handler uses it to choose the neighbouring
        // item that should take focus.
        final int totalCount = getCount();
        // The row's product model. The click handlers change its quantity, tick status and delete
        // flag directly, so the list's data reflects a change before the server is told.
        final Cart1_MainCmmdtyDetailInfo productBean = shopBean.getCmmdtyInfoList().get(position).getMainCmmdtyInfo().getMainCmmdtyDetailInfo();
        final Cart1_HeadBasicInfo headBean = shopBean.getCmmdtyInfoList().get(position).getCmmdtyHeadInfo();
        // Prepares the goods number that the plus and minus handlers read through getGoodsNum,
        // before the quantity text is filled.
        productBean.setGoodsNum();
        holder.goods_num.setText(String.valueOf(productBean.getCmmdtyQty()));
        // Picture address built from the item's shop code and item code at the 200 size that
        // matches the 200 by 200 picture frame.
        String url = ImageURIBuilder.buildImgURI(productBean.getShopCode(), productBean.getCmmdtyCode(), 1, "200");
        SuningTVEBuyApplication.instance().getImageLoader().loadImage(url, holder.goods_pic, R.drawable.bg_default_category);
        // The swlFlag check runs second, so an item with swlFlag "1" gets bstore_sign even when
        // its shop code would also give it icon_ziying.
        if("0000000000".equals(productBean.getShopCode()) && hasBStore){
            holder.b_store_sign.setBackgroundResource(R.drawable.icon_ziying);
        }
        if("1".equals(productBean.getSwlFlag())){//B店
            holder.b_store_sign.setBackgroundResource(R.drawable.bstore_sign);
        }
        holder.goods_name.setText(productBean.getCmmdtyName());
        holder.goods_price.setText(mContext.getResources().getString(R.string.price_sign) + FunctionUtils.formatePrice(productBean.getSalesPrice()));

        // Runs when delete is confirmed; once the animation ends the row's content block is
        // hidden, so the row disappears before the list is rebuilt.
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.cart_exit);   // 加载动画文件并初始化动画对象
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                holder.content_view.setVisibility(View.GONE);
            }
        });

        // Default mode takes the tick state from the model and recounts the group. Forced mode,
        // entered through setAllCheck, overwrites the model so later requests carry the forced
        // status. In both branches the button's tag is set to a Boolean, which the focus, key and
        // click handlers cast without checking, so every bind must set it.
        if(!checkOption){//加载默认或者销毁
            if("0".equals(shopBean.getShopCode())){
                // Recounted on every bind while not in forced mode, so the invalid-item text below
                // always starts from the current list size.
                invalidSize = getCount();
            }else{
                effectSize = getCount();
            }
            if("1".equals(productBean.getTickStatus())){//待勾选
                holder.is_selected.setTag(true);
                holder.is_selected.setBackgroundResource(R.drawable.btn_sel_selector);
            }else{//待取消勾选
                holder.is_selected.setTag(false);
                holder.is_selected.setBackgroundResource(R.drawable.btn_not_sel_selector);
            }
        }else{//操作购物车
            if(isAllCheck){//全勾选或不勾选
                holder.is_selected.setBackgroundResource(R.drawable.btn_sel_selector);
                holder.is_selected.setTag(true);
                productBean.setTickStatus("1");
            }else{
                holder.is_selected.setTag(false);
                holder.is_selected.setBackgroundResource(R.drawable.btn_not_sel_selector);
                productBean.setTickStatus("0");
            }
        }

        // The coupon badge shows only when the head's activity type is "02" and its sub-type is
        // "1"; any other pair hides it.
        if(!"02".equals(headBean.getActivityType()) || !"1".equals(headBean.getSubActivityType())){
            holder.coupon_sign.setVisibility(View.GONE);
        }else{
            holder.coupon_sign.setVisibility(View.VISIBLE);
        }

        // Stays null when the map is null, empty or has no entry for this item number, which
        // leaves both discount text and type null and hides the discount views.
        Cart1_DiscountDetailInfo discountdetailinfo = null;
        if(promotionMap != null && promotionMap.size() > 0){
            if(promotionMap.containsKey(productBean.getItemNo())){//如果包含此key
                discountdetailinfo = promotionMap.get(productBean.getItemNo());
            }
        }

        String discount = null;
        String type = null;
        if(discountdetailinfo != null){
            discount = discountdetailinfo.getPromotionDesc();
            type = discountdetailinfo.getPromotionType();
        }

        // The minus badge shows only when the promotion type is "4" or "7"; a null type matches
        // neither and hides it.
        if(!TextUtils.isEmpty(type) && "4".equals(type) || "7".equals(type)){
            holder.minus_sign.setVisibility(View.VISIBLE);
        }else{
            holder.minus_sign.setVisibility(View.GONE);
        }

        //确保每个网点标题最上方的分割线隐藏
        if(position == 0){
            // The first row of a group carries the group title and no divider above it; every
            // later row hides the title, shows the divider and takes a right margin of 20.
            holder.parting_line_view.setVisibility(View.GONE);
            holder.title_view.setVisibility(View.VISIBLE);
        }
        //除了每写网点标题网点外的其他商品网点都不显示标题
        if(position != 0){
            holder.parting_line_view.setVisibility(View.VISIBLE);
            holder.title_view.setVisibility(View.GONE);
            ViewUtils.setViewMargin(30,Integer.MIN_VALUE,20,21,holder.content_view);
        }
        // The discount line shows only for a non-empty promotion description.
        if(!TextUtils.isEmpty(discount)){//显示优惠信息
            holder.minus_view.setVisibility(View.VISIBLE);
            holder.minus_des.setText(discount);
        }else{//隐藏优惠信息
            holder.minus_view.setVisibility(View.GONE);
        }

        // Each extend entry with a non-empty item number overwrites the text, so with several
        // entries the last qualifying one is shown.
        List<Cart1_ExtendInfo> list = shopBean.getCmmdtyInfoList().get(position).getExtendInfos();
        if(list != null && list.size() > 0){
            for(int i=0;i<list.size();i++){
                if(list.get(i) != null && list.get(i).getExtendDetailInfo() != null){
                    if(!TextUtils.isEmpty(list.get(i).getExtendDetailInfo().getItemNo())){
                        //显示延保服务信息
                        holder.yan_bao.setText("延保服务:"+list.get(i).getExtendDetailInfo().getCmmdtyName());
                    }

                }
            }
        }

        // The gift icon shows whenever the item has at least one gift entry.
        if(shopBean.getCmmdtyInfoList().get(position).getGiftInfos() != null && shopBean.getCmmdtyInfoList().get(position).getGiftInfos().size() > 0){
            holder.goods_gift.setVisibility(View.VISIBLE);
        }else{
            holder.goods_gift.setVisibility(View.GONE);
        }

        // Shop code "0" is the invalid group. Its rows hide quantity, tick and badge controls,
        // show clear all only on the first row, show "无货" in the extend line, and gray the price.
        // These views are hidden after the badge steps above, so this branch wins over them.
        if("0".equals(shopBean.getShopCode())){//失效商品
            holder.store_name.setText("失效商品");
            if(position == 0){//当前为失效商品头部
                holder.clear_all.setVisibility(View.VISIBLE);
            }else{
                holder.clear_all.setVisibility(View.GONE);
            }
            holder.minus_goods.setVisibility(View.GONE);
            holder.goods_num.setVisibility(View.GONE);
            holder.plus_goods.setVisibility(View.GONE);
            holder.is_selected.setVisibility(View.GONE);
            holder.carriage_des.setVisibility(View.GONE);
            holder.minus_des.setVisibility(View.GONE);
            holder.b_store_sign.setVisibility(View.GONE);
            holder.minus_sign.setVisibility(View.GONE);
            holder.coupon_sign.setVisibility(View.GONE);
            holder.minus_view.setVisibility(View.GONE);
            holder.goods_gift.setVisibility(View.GONE);
            // Uses invalidSize as recounted earlier in this same bind, so for a group of 3 items
            // it reads "共3件商品无法购买".
            holder.b_store_des.setText("共"+invalidSize+"件商品无法购买");
            holder.yan_bao.setText("无货");
            holder.yan_bao.setTextColor(mContext.getResources().getColor(R.color.scrollbar_color));
            holder.yan_bao.getPaint().setFakeBoldText(true);
            holder.goods_price.setTextColor(mContext.getResources().getColor(R.color.scrollbar_color));

        }else if("0000000000".equals(shopBean.getShopCode())){
            // The all-zero shop code gets a fixed group title instead of the item's shop name.
            holder.store_name.setText("苏宁服务");
            holder.left_include.setVisibility(View.GONE);
            holder.right_include.setVisibility(View.GONE);
        }else{
            // Any other group is titled with the shop name of the row's own item.
            holder.store_name.setText(productBean.getShopName());
            holder.left_include.setVisibility(View.GONE);
            holder.right_include.setVisibility(View.GONE);
        }

        //网点焦点监听
        View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {
            // When any control of the row gains focus, all controls are repainted in the focused
            // style and the focused control then gets its selector drawable. Loss of focus does
            // nothing here; the key listener restores the normal drawables when focus leaves the
            // row.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    holder.goods_num.setTextColor(mContext.getResources().getColor(R.color.sort_color));
                    holder.delete.setBackgroundResource(R.drawable.btn_dele_focus);
                    holder.minus_goods.setBackgroundResource(R.drawable.btn_jian_focus);
                    holder.goods_num.setBackgroundResource(R.drawable.btn_number_focus);
                    holder.plus_goods.setBackgroundResource(R.drawable.btn_jia_focus);
                    holder.goods_pic_view.setBackgroundResource(R.drawable.bg_goods_pic_focus);
                    // The tick button's drawable depends on its Boolean tag, so the focused style
                    // keeps showing whether the item is ticked.
                    if(!(Boolean) holder.is_selected.getTag()){
                        holder.is_selected.setBackgroundResource(R.drawable.btn_not_sel_focus);
                    }else{
                        holder.is_selected.setBackgroundResource(R.drawable.btn_sel_normal);
                    }
                    //处理勾选、取消勾选焦点自动生成的问题
                    if(v.getId() == R.id.is_selected){
                        // The focused tick button switches back to a selector that matches its
                        // current tag, so its look follows the state after a click.
                        if((Boolean) v.getTag()){//取消勾选时动态切换状态
                            v.setBackgroundResource(R.drawable.btn_sel_selector);
                        }else{
                            v.setBackgroundResource(R.drawable.btn_not_sel_selector);
                        }
                    }
                    //处理删除、加减时的焦点监听
                    if(v.getId() == R.id.delete){
                        v.setBackgroundResource(R.drawable.btn_dele_selector);
                    }else if(v.getId() == R.id.minus_goods){
                        v.setBackgroundResource(R.drawable.btn_jian_selector);
                    }else if(v.getId() == R.id.plus_goods){
                        v.setBackgroundResource(R.drawable.btn_jia_selector);
                    }else if(v.getId() == R.id.bg_goods_pic){
                        v.setBackgroundResource(R.drawable.bg_goods_pic_selector);
                    }

                }
            }
        };
        // Handles only key-down events. It scrolls the ScrollView at the edges of the cart, sends
        // rightward focus from clear all to the checkout control, and resets the row's drawables
        // when focus moves up or down. Returning true consumes the key, which stops the normal
        // focus search; returning false lets it proceed.
        View.OnKeyListener setOnKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With one group (mAdapterSize 0) the top and bottom rows scroll the page. For
                // example, with one item, UP scrolls up by the view's height unless the key comes
                // from delete in the invalid group, and DOWN scrolls down unless it comes from
                // clear all.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    //只有一个网点时
                    if(mAdapterSize == 0){
                        if(position == 0){
                            if((getCount()-1) == 0){//网点只有一件商品
                                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                                    if(v.getId() != R.id.delete || !"0".equals(shopBean.getShopCode())){
                                        mScrollView.scrollBy(0,-mScrollView.getHeight());
                                        return true;
                                    }
                                }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){//列表第一个商品向下
                                    if(v.getId() != R.id.clear_all){
                                        mScrollView.scrollBy(0,mScrollView.getHeight());
                                        return true;
                                    }
                                }

                            }else if(getCount()-1 > 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                                // With several items in the single group, only UP on the first row
                                // scrolls, with the same exception for delete in the invalid
                                // group.
                                if(v.getId() != R.id.delete || !"0".equals(shopBean.getShopCode())){
                                    mScrollView.scrollBy(0,-mScrollView.getHeight());
                                    return true;
                                }
                            }
                        }else if(position == getCount()-1){
                            // DOWN on the last row of the single group always scrolls down one
                            // page.
                            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){//只处理最后一个商品
                                mScrollView.scrollBy(0,mScrollView.getHeight());
                                return true;
                            }
                        }
                    }else if(mAdapterSize > 0){//购物车列表焦点监听
                        // With several groups, only the first row of group 0 scrolls up and only
                        // the last row of the last group scrolls down; clear all is left out so
                        // focus can still move off it normally.
                        if(mAdapterIndex == 0 && position == 0){//购物车列表第一个商品
                            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                                mScrollView.scrollBy(0,-mScrollView.getHeight());
                                return true;
                            }

                        }else if(mAdapterIndex == mAdapterSize && position == getCount()-1){//购物车列表最后一个商品
                            if(v.getId() != R.id.clear_all){//清空按钮不拦截
                                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                                    mScrollView.scrollBy(0,mScrollView.getHeight());
                                    return true;
                                }
                            }

                        }
                    }
                    //去结算焦点右键监听
                    if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && v.getId() == R.id.clear_all){
                        // Pressing RIGHT on clear all, or on delete in the invalid group, points
                        // focus at the checkout control and clears this row's focused look;
                        // returning false lets focus move there.
                        holder.delete.setBackgroundResource(R.drawable.btn_dele_normal);
                        holder.clear_all.setNextFocusRightId(R.id.go_accout);
                        holder.goods_pic_view.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                        return false;
                    }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && v.getId() == R.id.delete){
                        if("0".equals(shopBean.getShopCode())){
                            holder.delete.setBackgroundResource(R.drawable.btn_dele_normal);
                            holder.delete.setNextFocusRightId(R.id.go_accout);
                            holder.goods_pic_view.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                            return false;
                        }
                    }

                    //处理向下、向上移动时的背景资源
                    if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                        // Up or down leaves the row, so every control returns to its normal
                        // drawable; an unticked tick button does too, while a ticked one keeps its
                        // drawable.
                        if(!(Boolean)holder.is_selected.getTag()){
                            holder.is_selected.setBackgroundResource(R.drawable.btn_not_sel_normal);
                        }
                        holder.plus_goods.setBackgroundResource(R.drawable.btn_jia_normal);
                        holder.goods_num.setBackgroundResource(R.drawable.btn_number_normal);
                        holder.goods_num.setTextColor(mContext.getResources().getColor(R.color.not_sort_color));
                        holder.minus_goods.setBackgroundResource(R.drawable.btn_jian_normal);
                        holder.delete.setBackgroundResource(R.drawable.btn_dele_normal);
                        holder.goods_pic_view.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                    }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && v.getId() == R.id.is_selected){//右移离开勾选框时恢复背景
                        // Pressing RIGHT off the tick button resets the row the same way as up or
                        // down.
                        if(!(Boolean)holder.is_selected.getTag()){
                            holder.is_selected.setBackgroundResource(R.drawable.btn_not_sel_normal);
                        }
                        holder.plus_goods.setBackgroundResource(R.drawable.btn_jia_normal);
                        holder.goods_num.setBackgroundResource(R.drawable.btn_number_normal);
                        holder.goods_num.setTextColor(mContext.getResources().getColor(R.color.not_sort_color));
                        holder.minus_goods.setBackgroundResource(R.drawable.btn_jian_normal);
                        holder.delete.setBackgroundResource(R.drawable.btn_dele_normal);
                        holder.goods_pic_view.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                    }
                }
                return false;
            }
        };

        // Attached to the confirm-delete button. Any D-pad key or BACK cancels the delete by
        // sliding the data block back from its shifted place to 0 over 500 ms and hiding the
        // confirm button. It returns false, so the key still does its usual work.
        final View.OnKeyListener confirmKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, final KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    switch (event.getKeyCode()){
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_BACK:
                            // Starts at the offset where the delete slide ended: for a 200-pixel
                            // picture frame, -195, back to 0. setFillAfter keeps the block where
                            // the animation ends.
                            Animation rightAnimation = new TranslateAnimation( -(holder.goods_pic_view.getWidth()-5),0,0,0);
                            rightAnimation.setDuration(500);
                            rightAnimation.setFillAfter(true);
                            rightAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    holder.confirm_delete.setVisibility(View.INVISIBLE);
                                    // LEFT sends focus back to delete; any other key resets the
                                    // row's drawables, with a different drawable for an unticked
                                    // tick button than the key listener uses.
                                    if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                                        ViewUtils.requestFocus(holder.delete);
                                    }else{
                                        if(!(Boolean)holder.is_selected.getTag()){
                                            holder.is_selected.setBackgroundResource(R.drawable.cart_not_focus);
                                        }
                                        holder.plus_goods.setBackgroundResource(R.drawable.btn_jia_normal);
                                        holder.goods_num.setBackgroundResource(R.drawable.btn_number_normal);
                                        holder.goods_num.setTextColor(mContext.getResources().getColor(R.color.not_sort_color));
                                        holder.minus_goods.setBackgroundResource(R.drawable.btn_jian_normal);
                                        holder.delete.setBackgroundResource(R.drawable.btn_dele_normal);
                                        holder.goods_pic_view.setBackgroundResource(R.drawable.bg_goods_pic_normal);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }
                            });
                            centerView.startAnimation(rightAnimation);
                            break;
                    }
                }
                return false;
            }
        };

        //网点点击监听
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            // Handles every clickable control in the row. Each case changes the local model and
            // view first, then sets the focus target, and ends by reporting through mDelCallback.
            @Override
            public void onClick(View v) {
                canAlter();
                // Marks the group with shop code "0" so the host knows whether the change concerns
                // an invalid item.
                boolean isInvaild = false;
                if("0".equals(shopBean.getShopCode())){
                    isInvaild = true;
                }
                switch (v.getId()){
                    // When the cart has several groups, the first focus target is the last item of
                    // the group before this one, so mAdapterIndex must be at least 1 here. The
                    // current item with code 2 is passed next, then clearAll runs.
                    case R.id.clear_all://清空所有失效商品
                        if(mAdapterSize > 0){//大于1才生效
                            int size = combineShopList.get(mAdapterIndex-1).getCmmdtyInfoList().size();
                            mDelCallback.setFocusParam(combineShopList.get(mAdapterIndex-1).getShopCode(),combineShopList.get(mAdapterIndex-1).getCmmdtyInfoList().get(size-1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);

                        }
                        mDelCallback.setFocusParam(shopBean.getShopCode(),productBean.getItemNo(),2);
                        mDelCallback.clearAll();
                        break;
                    // Opens the detail screen with a Good that carries the item's name and code,
                    // plus the shop code as an extra, and records "购物车" as the source page.
                    case R.id.bg_goods_pic:
                        Good good = new Good();
                        good.setCatentdesc(productBean.getCmmdtyName());
                        good.setPartnumber(productBean.getCmmdtyCode());
                        final Intent intent = new Intent(mContext, GoodDetailPdsActivity.class);
                        intent.putExtra("good", good);
                        intent.putExtra("shopCode",productBean.getShopCode());
                        mContext.startActivity(intent);
                        SuningTVEBuyApplication.instance().setSourcepage("购物车");
                        break;
                    // Slides the data block left by the picture frame's width minus 5 to reveal
                    // the confirm button, which becomes visible and takes focus when the slide
                    // starts. setFillAfter keeps the block shifted until the confirm key listener
                    // slides it back.
                    case R.id.delete://左平移
                        Animation leftAnimation = new TranslateAnimation(0, -(holder.goods_pic_view.getWidth()-5),0,0);
                        leftAnimation.setDuration(500);
                        leftAnimation.setFillAfter(true);
                        leftAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                holder.confirm_delete.setVisibility(View.VISIBLE);
                                ViewUtils.requestFocus(confirmView);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                        centerView.startAnimation(leftAnimation);
                        break;
                    // Quantity never goes below 1: at 1 nothing happens. Otherwise the model is
                    // lowered, its quantity string is synced, focus is set to return to minus, and
                    // the new count is sent with delete flag "N".
                    case R.id.minus_goods://减少商品数量
                        if(productBean.getGoodsNum() > 1){
                            holder.limited_des.setVisibility(View.GONE);
                            productBean.minusQuantity();
                            productBean.setCmmdtyQty(String.valueOf(productBean.getGoodsNum()));
                            holder.goods_num.setText(String.valueOf(productBean.getGoodsNum()));
                            mDelCallback.setFocusParam(shopBean.getShopCode(),productBean.getItemNo(),1);
                            mDelCallback.delCallBack(v, setParam("N", productBean.getItemNo(), String.valueOf(productBean.getGoodsNum()), productBean.getTickStatus()), isInvaild, mAdapterIndex, false, position);
                        }

                        break;
                    // The cap is the parsed available quantity, held at most to 99. For example,
                    // an available quantity of 120 gives 99, and a current count of 5 with 5
                    // available shows "最多购买5件" with no request sent. Below the cap the count rises
                    // by one, focus is set to return to plus, and the request is sent with
                    // isAutoTick true.
                    case R.id.plus_goods:
                        int quantity = productBean.getGoodsNum();
                        int tempQty = FunctionUtils.parseIntByString(productBean.getAvailableQty());
                        int limitQty = (tempQty >= 99) ? 99 : tempQty;
                        if(quantity >= limitQty){//限制购买
                            holder.limited_des.setText("最多购买"+limitQty+"件");
                            holder.limited_des.setVisibility(View.VISIBLE);

                        }else{
                            productBean.plusQuantity();
                            productBean.setCmmdtyQty(String.valueOf(productBean.getGoodsNum()));
                            holder.goods_num.setText(String.valueOf(productBean.getGoodsNum()));
                            mDelCallback.setFocusParam(shopBean.getShopCode(),productBean.getItemNo(),2);

                            mDelCallback.delCallBack(v, setParam("N", productBean.getItemNo(), String.valueOf(productBean.getGoodsNum()), productBean.getTickStatus()), isInvaild, mAdapterIndex, true, position);

                        }


                        break;
                    // Flips the Boolean tag and the model's tick status together, updates the
                    // host's count, then sends the new status with the current quantity. Focus is
                    // set to come back to this tick button.
                    case R.id.is_selected://勾选网点
                        boolean isChecked =(Boolean)v.getTag();
                        mDelCallback.setFocusParam(shopBean.getShopCode(),productBean.getItemNo(),3);
                        if(isChecked){//欲取消勾选 向服务器取消
                            v.setTag(false);
                            v.setBackgroundResource(R.drawable.btn_not_sel_selector);
                            productBean.setTickStatus("0");
                            mDelCallback.alterCartNum(false, false);
                            mDelCallback.delCallBack(v, setParam("N", productBean.getItemNo(), String.valueOf(productBean.getGoodsNum()), "0"), isInvaild, mAdapterIndex, false, position);
                        }else{//向服务器请求加入
                            v.setTag(true);
                            v.setBackgroundResource(R.drawable.btn_sel_selector);
                            productBean.setTickStatus("1");
                            mDelCallback.alterCartNum(true,false);
                            mDelCallback.delCallBack(v, setParam("N", productBean.getItemNo(), String.valueOf(productBean.getGoodsNum()), "1"), isInvaild, mAdapterIndex, false, position);
                        }
                        break;
                    // Starts the exit animation, flags the model with "Y", adjusts the counts that
                    // apply, picks the item that should take focus after the rebuild, and finally
                    // sends the delete request.
                    case R.id.confirm_delete://向服务器请求删除
                        holder.content_view.startAnimation(animation);//执行动画
                        productBean.setDeleteFlag("Y");
                        if("0".equals(shopBean.getShopCode())){//失效商品
                            invalidSize = invalidSize-1;
                            holder.b_store_des.setText("共"+invalidSize+"件商品无法购买");
                        }else{//有效商品
                            if("1".equals(productBean.getSwlFlag())){//B店商品
                                bStoreGoodsNum = bStoreGoodsNum - 1;
                            }
                            effectSize = effectSize-1;
                            // Tells the host whether the removed row was ticked, so its ticked
                            // count changes only for a ticked row.
                            boolean isTick = (Boolean)holder.is_selected.getTag();
                            if(isTick){
                                mDelCallback.alterCartNum(true,true);
                            }else{
                                mDelCallback.alterCartNum(false,true);
                            }

                        }

                        // For the last group, the deleted item's neighbour takes focus. For
                        // example, deleting position 2 of 3 picks position 1, and deleting
                        // position 0 picks position 1. Items in the invalid group use code 5 to
                        // focus delete; others use code 3 to focus the tick button.
                        if(mAdapterIndex == mAdapterSize){//处理最后一个网点时的焦点设置
                            if(mAdapterSize > 0){//当前网点>1
                                // When the last group loses its only item, focus goes to the last
                                // item of the group before it.
                                if(totalCount == 1){//当前网点该id(mAdapterIndex-1)仅有一件商品,则取id为mAdapterIndex-1的网点的最后一项
                                    int size = combineShopList.get(mAdapterIndex-1).getCmmdtyInfoList().size();
                                    mDelCallback.setFocusParam(combineShopList.get(mAdapterIndex-1).getShopCode(),combineShopList.get(mAdapterIndex-1).getCmmdtyInfoList().get(size-1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);

                                }else if(position == totalCount-1){//非当前网点仅有一件商品,取前一商品
                                    if("0".equals(shopBean.getShopCode())){//删除的是已失效商品
                                        mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position-1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),5);
                                    }else{
                                        mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position-1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);
                                    }
                                }else{//取后一个商品
                                    if("0".equals(shopBean.getShopCode())){//删除的是已失效商品
                                        mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position+1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),5);
                                    }else{
                                        mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position+1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);
                                    }
                                }
                            }else{//当前网点==1
                                // In a single-group cart with one item, no focus target is set
                                // before the delete is sent.
                                if(totalCount > 1){
                                    if(position == totalCount-1){//当前网点的最后一个商品
                                        mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position-1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);

                                        if("0".equals(shopBean.getShopCode())){//删除的是已失效商品,取前一商品
                                            mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position-1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),5);
                                        }else{
                                            mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position-1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);
                                        }

                                    }else{
                                        if("0".equals(shopBean.getShopCode())){//删除的是已失效商品,取后一商品
                                            mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position+1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),5);
                                        }else{
                                            mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position+1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);
                                        }
                                    }
                                }
                            }
                        }else{//处理非最后一个网点
                            // When a group that is not last loses its only item, focus goes to the
                            // first item of the next group: clear all (code 4) if that group is
                            // the invalid one, otherwise its tick button (code 3).
                            if(totalCount == 1){//非最后一个网点,并且只有一件商品，取id+1网点index的第一项
                                if("0".equals(combineShopList.get(mAdapterIndex+1).getShopCode())){
                                    mDelCallback.setFocusParam(combineShopList.get(mAdapterIndex+1).getShopCode(),combineShopList.get(mAdapterIndex+1).getCmmdtyInfoList().get(0).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),4);

                                }else{
                                    mDelCallback.setFocusParam(combineShopList.get(mAdapterIndex+1).getShopCode(),combineShopList.get(mAdapterIndex+1).getCmmdtyInfoList().get(0).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);
                                }
                            }else{
                                // Otherwise the previous item takes focus when the last row is
                                // deleted, and the next item in every other case.
                                if(position == totalCount-1){//当前网点最后一个商品
                                    mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position-1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);

                                }else{
                                    mDelCallback.setFocusParam(shopBean.getShopCode(),shopBean.getCmmdtyInfoList().get(position+1).getMainCmmdtyInfo().getMainCmmdtyDetailInfo().getItemNo(),3);

                                }
                            }
                        }
                        // Sent last, after the counts and focus target are settled, with delete
                        // flag "Y" and the item's current quantity and tick status.
                        mDelCallback.delCallBack(v, setParam("Y", productBean.getItemNo(), String.valueOf(productBean.getGoodsNum()), productBean.getTickStatus()), isInvaild, mAdapterIndex, false, position);

                        break;
                }
            }
        };
        // These seven controls share one focus listener, so focusing any of them repaints the
        // whole row.
        holder.confirm_delete.setOnFocusChangeListener(onFocusListener);
        holder.is_selected.setOnFocusChangeListener(onFocusListener);
        holder.plus_goods.setOnFocusChangeListener(onFocusListener);
        holder.minus_goods.setOnFocusChangeListener(onFocusListener);
        holder.delete.setOnFocusChangeListener(onFocusListener);
        holder.goods_pic_view.setOnFocusChangeListener(onFocusListener);
        holder.clear_all.setOnFocusChangeListener(onFocusListener);

        holder.confirm_delete.setOnKeyListener(setOnKeyListener);
        holder.is_selected.setOnKeyListener(setOnKeyListener);
        holder.plus_goods.setOnKeyListener(setOnKeyListener);
        holder.minus_goods.setOnKeyListener(setOnKeyListener);
        holder.delete.setOnKeyListener(setOnKeyListener);
        holder.goods_pic_view.setOnKeyListener(setOnKeyListener);
        // A view holds one OnKeyListener, so this call replaces the shared listener set above and
        // confirm delete is handled only by confirmKeyListener.
        holder.confirm_delete.setOnKeyListener(confirmKeyListener);
        holder.clear_all.setOnKeyListener(setOnKeyListener);

        // One click listener serves every control and tells them apart by view id.
        holder.is_selected.setOnClickListener(onClickListener);
        holder.delete.setOnClickListener(onClickListener);
        holder.confirm_delete.setOnClickListener(onClickListener);
        holder.plus_goods.setOnClickListener(onClickListener);
        holder.minus_goods.setOnClickListener(onClickListener);
        holder.goods_pic_view.setOnClickListener(onClickListener);
        holder.clear_all.setOnClickListener(onClickListener);

        // Stores the tick button on the row view under a separate key, so code holding only the
        // row can reach it without the holder.
        convertView.setTag(R.id.tag_selected,holder.is_selected);
        // Runs before the match below, so a matching row's focus request comes after this one.
        if(focusFlag){
            ViewUtils.requestFocus(holder.is_selected);
        }
        // Restores focus to the control chosen before the list was rebuilt, but only on the row
        // whose shop code and item number both match.
        if(mShopCode.equals(shopBean.getShopCode()) && mItemNo.equals(productBean.getItemNo())){
            switch (mFocusIndex){
                case 1://获取"-"焦点
                    ViewUtils.requestFocus(holder.minus_goods);
                    break;
                case 2://获取"＋"焦点
                    ViewUtils.requestFocus(holder.plus_goods);
                    break;
                case 3://获取的是勾选的焦点
                    ViewUtils.requestFocus(holder.is_selected);
                    break;
                case 4:
                    ViewUtils.requestFocus(holder.clear_all);
                    break;
                case 5:
                    ViewUtils.requestFocus(holder.delete);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Wraps one operation in a new list, the form delCallBack takes. deleFlag is "Y" only from
     * confirm delete, yvqty is the quantity as text, and status is the tick status, "1" or "0".
     */
    private List<Cart1_OperationInfo> setParam(String deleFlag, String itemNo, String yvqty, String status){
        Cart1_OperationInfo model = new Cart1_OperationInfo();
        model.setDeleteFlag(deleFlag);
        model.setItemNo(itemNo);
        model.setRequestQty(String.valueOf(yvqty));
        model.setTickStatus(status);
        List<Cart1_OperationInfo> likedList = new ArrayList<Cart1_OperationInfo>();
        likedList.add(model);
        return likedList;
    }

    /**
     * 可修改
     */
    private void canAlter(){
        if(!((EbuyCartActivity)mContext).isReady()){
        }
    }
}
