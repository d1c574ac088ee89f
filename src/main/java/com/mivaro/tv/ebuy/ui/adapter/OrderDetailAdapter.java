/*
 * Binds each product of one order to a list row, and only position 0 also shows the large layout
 * with a four-step status track. getView picks a branch for each row: an item with an empty
 * supplier code or supplierSWL "1" gets a dot-and-line track colored by its supplier status and
 * flow rows from OrderLogisticsTask, and any other item gets an express company, an express number
 * and flow rows from CShopLogisticsTask. Both tasks store their answers in adapter maps, keyed by
 * order-item id or supplier code, so later binds of the same row draw from the map without a new
 * request. Before addViewToParent inflates the flow entries, reverseData or getCShopLogisticsList
 * trims them to the newest three.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.CShopLogistics;
import com.mivaro.tv.ebuy.model.OrderLogistics;
import com.mivaro.tv.ebuy.model.OrderProductDetail;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/***
 * 订单详情页适配器
 * 
 */
public class OrderDetailAdapter extends BaseAdapter {
    protected SuningTVEBuyApplication mApplication = SuningTVEBuyApplication.instance();
    protected LayoutInflater mInflater;
    protected Context mContext;
    /** 当前焦点选中位置 */
    private int mSelect = 0;

    /**
     * Supplier status of the row bound most recently. getView overwrites it on every bind, and
     * CShopLogisticsTask.onPostExecute reads it later, so the message chosen there follows
     * whichever row was bound last.
     */
    private String mOiStatus;
    private List<View> mSimpleViews = null;
    /** 订单商品数据列表 */
    private List<OrderProductDetail> mOrderList = null;

    /**
     * Holds only the newest self-run logistics task. Every bind that starts a fetch replaces this
     * reference, so the getter returns the latest task and not one for a given row.
     */
    private OrderLogisticsTask mOrderLogisticsTask;
    /**
     * Same rule as mOrderLogisticsTask: only the most recent supplier logistics task started by
     * getView is kept here.
     */
    private CShopLogisticsTask mCShopLogisticsTask;
    public CShopLogisticsTask getmCShopLogisticsTask() {
        return mCShopLogisticsTask;
    }

    public void setmCShopLogisticsTask(CShopLogisticsTask mCShopLogisticsTask) {
        this.mCShopLogisticsTask = mCShopLogisticsTask;
    }

    public OrderLogisticsTask getmOrderLogisticsTask() {
        return mOrderLogisticsTask;
    }

    public void setmOrderLogisticsTask(OrderLogisticsTask mOrderLogisticsTask) {
        this.mOrderLogisticsTask = mOrderLogisticsTask;
    }

    /** 订单物流信息 */
    private HashMap<String, List<OrderLogistics>> mLogistics = null;
    /** C店订单物流信息 */
    private HashMap<String, CShopLogistics> mCShopistics = null;
    /** 判断是否已经访问过接口 **/
    private HashMap<String, Boolean> hasCShopistics = new HashMap<String, Boolean>();
    /**
     * Shared across rows. Both the cached path in getView and CShopLogisticsTask.onPostExecute
     * overwrite it with the company of whatever they handled last.
     */
    private String expressCompany;
    private String expressNo;
    private String mOrderId;

    /**
     * Seeds hasCShopistics with false for each product's supplier code, so the first bind of a
     * supplier row is allowed to start a fetch. Products that share a code collapse into one key,
     * and self-run items with an empty code also get an entry.
     */
    public OrderDetailAdapter(Context context, String orderId, List<OrderProductDetail> orderList) {
        mContext = context;
        mOrderList = orderList;
        for (int i = 0; i < orderList.size(); i++) {
            hasCShopistics.put(orderList.get(i).getSupplierCode(), false);
        }
        mOrderId = orderId;
        mInflater = LayoutInflater.from(context);
        // Both caches start empty, so the first bind of every row goes through a background task.
        mLogistics = new HashMap<String, List<OrderLogistics>>();
        mCShopistics = new HashMap<String, CShopLogistics>();
    }

    /**
     * One row per product in the order list passed to the constructor; the adapter never changes
     * that list.
     */
    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position; it carries no product identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        HolderDetail holder = null;
        // The sizes, margins and text sizes below are applied only once for each inflated view. A
        // recycled view keeps them, so anything that differs per item has to be set again in the
        // bind code after this block.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_product_detail, null);
            holder = new HolderDetail();
            holder.root_viewLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
            holder.order_item_layout = (RelativeLayout) convertView.findViewById(R.id.order_item_layout);
            ViewUtils.setViewSize(1380, 492, holder.order_item_layout);

            holder.order_product_image = (RelativeLayout) convertView.findViewById(R.id.order_product_image);
            ViewUtils.setViewMargin(40, 0, 40, 40, holder.order_product_image);
            ViewUtils.setViewSize(400, 400, holder.order_product_image);
            holder.order_pic = (ImageView) convertView.findViewById(R.id.order_pic);
            ViewUtils.setViewSize(400, 400, holder.order_pic);
            ViewUtils.setViewMargin(0, 0, 0, 0, holder.order_pic);

            holder.order_name = (MyTextView) convertView.findViewById(R.id.order_name);
            holder.order_name.setTextSize(TextUtil.formateTextSize(32));
            ViewUtils.setViewMargin(0, 0, 10, 0, holder.order_name);
            holder.order_name.setTextPadding(0.0F, TextUtil.formateTextSize(20), 0.0F, 0.0F);
            ViewUtils.setViewSize(370, Integer.MIN_VALUE, holder.order_name);
            holder.order_name.setMaxLines(2);

            holder.order_product_price = (LinearLayout) convertView.findViewById(R.id.order_product_price);
            ViewUtils.setViewPadding(15, 10, 15, 0, holder.order_product_price);
            holder.order_item_price = (TextView) convertView.findViewById(R.id.order_item_price);
            holder.order_item_price.setTextSize(TextUtil.formateTextSize(32));
            holder.order_item_count = (TextView) convertView.findViewById(R.id.order_item_count);
            holder.order_item_count.setTextSize(TextUtil.formateTextSize(30));

            holder.order_detail_layout1 = (LinearLayout) convertView.findViewById(R.id.order_detail_layout1);
            ViewUtils.setViewMargin(0, 0, 50, 0, holder.order_detail_layout1);
            holder.tv_mOiStatus = (TextView) convertView.findViewById(R.id.tv_mOiStatus);
            ViewUtils.setViewMargin(50, 0, 80, 0, holder.tv_mOiStatus);
            holder.tv_mOiStatus.setTextSize(TextUtil.formateTextSize("28"));
            // 供应商
            holder.tv_mOiStatus_cShop = (TextView) convertView.findViewById(R.id.tv_mOiStatus_cShop);
            ViewUtils.setViewMargin(50, 0, 80, 0, holder.tv_mOiStatus_cShop);
            holder.tv_mOiStatus_cShop.setTextSize(TextUtil.formateTextSize("28"));

            holder.order_item_1 = (RelativeLayout) convertView.findViewById(R.id.order_item_1);
            holder.order_dot1 = (ImageView) convertView.findViewById(R.id.order_dot1);
            ViewUtils.setViewSize(42, 42, holder.order_dot1);
            ViewUtils.setViewMargin(88, 0, 40, 0, holder.order_dot1);
            holder.order_lable1 = (TextView) convertView.findViewById(R.id.order_lable1);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_lable1);
            holder.order_lable1.setTextSize(TextUtil.formateTextSize(30));
            holder.order_date1 = (TextView) convertView.findViewById(R.id.order_date1);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_date1);
            holder.order_date1.setTextSize(TextUtil.formateTextSize(28));
            holder.order_time1 = (TextView) convertView.findViewById(R.id.order_time1);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_time1);
            holder.order_time1.setTextSize(TextUtil.formateTextSize(28));
            holder.order_line1 = convertView.findViewById(R.id.order_line1);
            ViewUtils.setViewMargin(130, 0, 61, 0, holder.order_line1);
            ViewUtils.setViewSize(112, 2, holder.order_line1);

            holder.order_line2 = convertView.findViewById(R.id.order_line2);
            ViewUtils.setViewMargin(0, 0, 61, 0, holder.order_line2);
            ViewUtils.setViewSize(112, 2, holder.order_line2);
            holder.order_dot2 = (ImageView) convertView.findViewById(R.id.order_dot2);
            ViewUtils.setViewSize(42, 42, holder.order_dot2);
            ViewUtils.setViewMargin(88, 0, 40, 0, holder.order_dot2);
            holder.order_lable2 = (TextView) convertView.findViewById(R.id.order_lable2);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_lable2);
            holder.order_lable2.setTextSize(TextUtil.formateTextSize(28));
            holder.order_date2 = (TextView) convertView.findViewById(R.id.order_date2);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_date2);
            holder.order_date2.setTextSize(TextUtil.formateTextSize(28));
            holder.order_time2 = (TextView) convertView.findViewById(R.id.order_time2);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_time2);
            holder.order_time2.setTextSize(TextUtil.formateTextSize(28));
            holder.order_line3 = convertView.findViewById(R.id.order_line3);
            ViewUtils.setViewMargin(130, 0, 61, 0, holder.order_line3);
            ViewUtils.setViewSize(112, 2, holder.order_line3);

            holder.order_line4 = convertView.findViewById(R.id.order_line4);
            ViewUtils.setViewMargin(0, 0, 61, 0, holder.order_line4);
            ViewUtils.setViewSize(112, 2, holder.order_line4);
            holder.order_dot3 = (ImageView) convertView.findViewById(R.id.order_dot3);
            ViewUtils.setViewSize(42, 42, holder.order_dot3);
            ViewUtils.setViewMargin(88, 0, 40, 0, holder.order_dot3);
            holder.order_lable3 = (TextView) convertView.findViewById(R.id.order_lable3);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_lable3);
            holder.order_lable3.setTextSize(TextUtil.formateTextSize(28));
            holder.order_date3 = (TextView) convertView.findViewById(R.id.order_date3);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_date3);
            holder.order_date3.setTextSize(TextUtil.formateTextSize(28));
            holder.order_time3 = (TextView) convertView.findViewById(R.id.order_time3);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_time3);
            holder.order_time3.setTextSize(TextUtil.formateTextSize(28));

            holder.order_line5 = convertView.findViewById(R.id.order_line5);
            ViewUtils.setViewMargin(130, 0, 61, 0, holder.order_line5);
            ViewUtils.setViewSize(112, 2, holder.order_line5);

            holder.order_line6 = convertView.findViewById(R.id.order_line6);
            ViewUtils.setViewMargin(0, 0, 61, 0, holder.order_line6);
            ViewUtils.setViewSize(112, 2, holder.order_line6);
            holder.order_dot4 = (ImageView) convertView.findViewById(R.id.order_dot4);
            ViewUtils.setViewSize(42, 42, holder.order_dot4);
            ViewUtils.setViewMargin(88, 0, 40, 0, holder.order_dot4);
            holder.order_lable4 = (TextView) convertView.findViewById(R.id.order_lable4);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_lable4);
            holder.order_lable4.setTextSize(TextUtil.formateTextSize(28));
            holder.order_date4 = (TextView) convertView.findViewById(R.id.order_date4);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_date4);
            holder.order_date4.setTextSize(TextUtil.formateTextSize(28));
            holder.order_time4 = (TextView) convertView.findViewById(R.id.order_time4);
            ViewUtils.setViewMargin(0, 0, 15, 0, holder.order_time4);
            holder.order_time4.setTextSize(TextUtil.formateTextSize(28));
            holder.order_line7 = convertView.findViewById(R.id.order_line7);
            ViewUtils.setViewMargin(130, 0, 61, 0, holder.order_line7);
            ViewUtils.setViewSize(112, 2, holder.order_line7);
            holder.order_detail_layout2 = (LinearLayout) convertView.findViewById(R.id.order_detail_layout2);
            ViewUtils.setViewMargin(0, 0, 0, 0, holder.order_detail_layout2);

            // C 店
            holder.ll_c_shop = (LinearLayout) convertView.findViewById(R.id.ll_c_shop);
            ViewUtils.setViewMargin(50, Integer.MIN_VALUE, 50, Integer.MIN_VALUE,
                    holder.ll_c_shop);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            holder.tv_company.setTextSize(TextUtil.formateTextSize("36"));
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_company_name.setTextSize(TextUtil.formateTextSize("36"));
            ViewUtils.setViewMargin(10, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.tv_company_name);
            holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tv_no.setTextSize(TextUtil.formateTextSize("36"));
            holder.tv_express_no = (TextView) convertView.findViewById(R.id.tv_express_no);
            holder.tv_express_no.setTextSize(TextUtil.formateTextSize("36"));
            ViewUtils.setViewMargin(10, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.tv_express_no);

            holder.normalView = (LinearLayout) convertView.findViewById(R.id.simple_product);
            holder.order_product_image1 = (RelativeLayout) convertView.findViewById(R.id.order_product_image1);
            ViewUtils.setViewMargin(120, 0, 20, 20, holder.order_product_image1);
            holder.order_pic1 = (ImageView) convertView.findViewById(R.id.order_pic1);
            ViewUtils.setViewSize(240, 240, holder.order_pic1);
            holder.order_product_layout1 = (LinearLayout) convertView.findViewById(R.id.order_product_layout1);
            ViewUtils.setViewMargin(125, 0, 60, 0, holder.order_product_layout1);
            holder.order_item_name1 = (TextView) convertView.findViewById(R.id.order_item_name1);
            holder.order_item_name1.setTextSize(TextUtil.formateTextSize(32));
            holder.order_product_price1 = (LinearLayout) convertView.findViewById(R.id.order_product_price1);
            ViewUtils.setViewMargin(0, 0, 16, 0, holder.order_product_price1);
            holder.order_item_price1 = (TextView) convertView.findViewById(R.id.order_item_price1);
            holder.order_item_price1.setTextSize(TextUtil.formateTextSize(32));
            holder.order_item_count1 = (TextView) convertView.findViewById(R.id.order_item_count1);
            holder.order_item_count1.setTextSize(TextUtil.formateTextSize(30));

            // The holder goes in the untagged slot; the two keyed tags set after this block are
            // separate slots and do not replace it.
            convertView.setTag(holder);
        } else {
            holder = (HolderDetail) convertView.getTag();
        }
        // 将子view设置进父view，与焦点逻辑相关
        convertView.setTag(R.id.tag_selected, holder.order_item_layout);
        convertView.setTag(R.id.tag_huge, holder.normalView);

        final OrderProductDetail mOrderProductDetail = mOrderList.get(position);
        // Marks the flow container with the item it currently shows.
        holder.order_detail_layout2.setTag(mOrderProductDetail);

        // This view is looked up on every bind instead of once in the inflate branch, so its text
        // size and margin are applied again each time.
        holder.tv_shop_name1 = (TextView) convertView.findViewById(R.id.tv_shop_name1);
        holder.tv_shop_name1.setTextSize(TextUtil.formateTextSize(30));
        ViewUtils.setViewMargin(0, 0, 16, 0, holder.tv_shop_name1);
        // Both the large picture and the compact picture load the same product image, with
        // bg_default_category as the fallback drawable.
        SuningTVEBuyApplication.instance().getImageLoader()
                .loadImage(mOrderProductDetail.getProductPicture(), holder.order_pic, R.drawable.bg_default_category);
        SuningTVEBuyApplication.instance().getImageLoader()
                .loadImage(mOrderProductDetail.getProductPicture(), holder.order_pic1, R.drawable.bg_default_category);
        // Only position 0 shows the large item layout. It is set back to VISIBLE for position 0,
        // so a recycled row that once held a later position shows it again.
        if (position != 0) {
            // 如果有多个订单，则只显示第一个订单。
            holder.order_item_layout.setVisibility(View.GONE);
        } else {
            holder.order_item_layout.setVisibility(View.VISIBLE);
        }

        holder.order_item_name1.setText(mOrderProductDetail.getProductName());
        // The total is formatted by FunctionUtils.formatePrice and prefixed with the chinese_sign
        // string. For a quantity of 2 the count reads " x 2".
        String priceAndNum1 = String.format("%s", FunctionUtils.formatePrice(mOrderProductDetail.getTotalProduct()));
        holder.order_item_price1.setText(new StringBuilder(String.valueOf(mContext.getResources().getString(
                R.string.chinese_sign))).append(priceAndNum1).toString());
        holder.order_item_count1.setText(" x " + mOrderProductDetail.getQuantityInIntValue());
        // When the item has no shop name, a fixed self-operated label is shown instead.
        if (!TextUtils.isEmpty(mOrderProductDetail.getcShopName())) {
            holder.tv_shop_name1.setText(mOrderProductDetail.getcShopName());
        } else {
            holder.tv_shop_name1.setText("苏宁自营");
        }
        // Stored in the shared field before branching, because both branches and any
        // CShopLogisticsTask that finishes later read mOiStatus.
        mOiStatus = mOrderList.get(position).getSupplierStatus();
        // An empty supplier code or supplierSWL "1" takes the self-run branch with the status
        // track. Every other item takes the supplier branch. The self-run test uses equals on "",
        // so a null supplier code goes to the supplier branch.
        if ("".equals(mOrderList.get(position).getSupplierCode()) || "1".equals(mOrderList.get(position).getSupplierSWL())) {// 判断是自营还是C店，supplierCode判断是否是C店
            // 对供应商订单、自营订单复用的布局进行margin值的初始化;
            ViewUtils.setViewMargin(0, 0, 0, 0, holder.order_detail_layout2);
            holder.order_detail_layout1.setVisibility(View.VISIBLE);
            // Hides the supplier-only views that a recycled supplier row may have left visible.
            holder.ll_c_shop.setVisibility(View.INVISIBLE);
            holder.tv_mOiStatus_cShop.setVisibility(View.GONE);
            holder.tv_company_name.setVisibility(View.INVISIBLE);
            holder.tv_express_no.setVisibility(View.INVISIBLE);

            holder.tv_no.setVisibility(View.INVISIBLE);
            holder.tv_express_no.setVisibility(View.INVISIBLE);
            holder.tv_mOiStatus.setVisibility(View.GONE);
            // Each status colors a prefix of the dots and lines, starting from gray. The dots and
            // lines are reset to gray first, so a recycled row does not keep the previous colors.
            ViewUtils.setBackgroundResource(R.drawable.dot03, holder.order_dot1, holder.order_dot2,
                    holder.order_dot3, holder.order_dot4);
            ViewUtils.setBackgroundResource(R.color.gray_line, holder.order_line1,
                    holder.order_line2, holder.order_line3, holder.order_line4, holder.order_line5,
                    holder.order_line6);
            if ("SC".equals(mOiStatus)) {
                holder.order_dot1.setBackgroundResource(R.drawable.dot01);
                holder.order_dot2.setBackgroundResource(R.drawable.dot01);
                holder.order_dot3.setBackgroundResource(R.drawable.dot01);
                holder.order_line1.setBackgroundResource(R.color.order_money);

                holder.order_line2.setBackgroundResource(R.color.order_money);
                holder.order_line3.setBackgroundResource(R.color.order_money);

                holder.order_line4.setBackgroundResource(R.color.order_money);

                holder.order_line5.setBackgroundResource(R.color.order_money);

                holder.order_line6.setBackgroundResource(R.color.order_money);
                holder.order_dot4.setBackgroundResource(R.drawable.dot01);
            } else if ("SD".equals(mOiStatus)) {
                holder.order_dot1.setBackgroundResource(R.drawable.dot01);
                holder.order_dot2.setBackgroundResource(R.drawable.dot01);
                holder.order_line1.setBackgroundResource(R.color.order_money);
                holder.order_line2.setBackgroundResource(R.color.order_money);

                holder.order_line3.setBackgroundResource(R.color.order_money);
                holder.order_line4.setBackgroundResource(R.color.order_money);
                holder.order_dot3.setBackgroundResource(R.drawable.dot02);

            } else if ("C".equals(mOiStatus)) {
                holder.order_dot1.setBackgroundResource(R.drawable.dot01);
                holder.order_line1.setBackgroundResource(R.color.order_money);
                holder.order_line2.setBackgroundResource(R.color.order_money);
                holder.order_dot2.setBackgroundResource(R.drawable.dot01);
            } else if ("M".equals(mOiStatus.toUpperCase(Locale.getDefault()))) {
                holder.order_dot1.setBackgroundResource(R.drawable.dot02);

            } else if ("WD".equals(mOiStatus)) {
                holder.order_dot1.setBackgroundResource(R.drawable.dot02);

            } else if ("SOMED".equals(mOiStatus)) {
                holder.order_dot1.setBackgroundResource(R.drawable.dot02);

            } else if ("r".equals(mOiStatus) || "X".equals(mOiStatus)) {
                // For r or X the whole track is made INVISIBLE, so it still takes its space, and a
                // cancel message is shown in its place instead of coloring dots.
                holder.tv_mOiStatus.setTextSize(TextUtil.formateTextSize("30"));
                holder.tv_mOiStatus.setTextColor(mContext.getResources().getColor(R.color.province_select));
                holder.tv_mOiStatus.setVisibility(View.VISIBLE);
                holder.order_detail_layout1.setVisibility(View.INVISIBLE);
                holder.tv_mOiStatus.setText(mContext.getResources().getString(R.string.cancle_order_dec));
            } else if ("e".equals(mOiStatus)) {
                holder.tv_mOiStatus.setTextSize(TextUtil.formateTextSize("30"));
                holder.tv_mOiStatus.setTextColor(mContext.getResources().getColor(R.color.province_select));
                holder.tv_mOiStatus.setVisibility(View.VISIBLE);
                holder.order_detail_layout1.setVisibility(View.INVISIBLE);
                holder.tv_mOiStatus.setText("订单异常");
            } else {
                // Any status not listed above marks only the first dot with dot02.
                holder.order_dot1.setBackgroundResource(R.drawable.dot02);
            }
            // Clears flow rows left by a recycled row, so a row waiting for its task shows no
            // stale entries.
            holder.order_detail_layout2.removeAllViews();
            // 订单物流信息
            List<OrderLogistics> logistics = mLogistics.get(mOrderProductDetail.getOrderItemId());
            // The self-run cache is keyed by order-item id. A null value, whether the key is
            // missing or a null API answer was stored, starts a new fetch.
            if (logistics == null) {
                // The task receives the container together with the item that container is tagged
                // with, so it can tell later whether the row was rebound before the result
                // arrived.
                mOrderLogisticsTask = new OrderLogisticsTask(mOrderId, mOrderProductDetail.getOrderItemId(),
                        holder.order_detail_layout2, convertView, mOrderProductDetail);
                mOrderLogisticsTask.execute();
            } else {
                // A cached list that is empty yields no flow rows.
                List<OrderLogistics> mThreeResult = reverseData(logistics);
                // A cached result is drawn at once, newest entry first, with at most three
                // entries.
                addViewToParent(holder.order_detail_layout2, mThreeResult);
            }
        } else { // C店
            holder.ll_c_shop.setVisibility(View.VISIBLE);
            holder.tv_no.setVisibility(View.VISIBLE);
            holder.tv_express_no.setVisibility(View.VISIBLE);
            // 对供应商订单、自营订单复用的布局进行margin值的设置;
            ViewUtils.setViewMargin(0, 0, -50, 0, holder.order_detail_layout2);
            holder.order_detail_layout2.removeAllViews();
            holder.tv_mOiStatus.setVisibility(View.GONE);
            holder.tv_mOiStatus_cShop.setVisibility(View.VISIBLE);
            holder.order_detail_layout1.setVisibility(View.INVISIBLE);
            holder.ll_c_shop.setVisibility(View.VISIBLE);
            // The supplier cache is keyed by supplier code, so products from the same supplier
            // share one fetch and one result.
            CShopLogistics cShopLogistics = mCShopistics.get(mOrderList.get(position).getSupplierCode());
            // A fetch starts only when nothing is cached and no earlier fetch for this supplier
            // has failed. hasCShopistics turns true only in the failure path of
            // CShopLogisticsTask.
            if (cShopLogistics == null
                    && (!hasCShopistics.get(mOrderList.get(position).getSupplierCode()).booleanValue())) {
                mCShopLogisticsTask = new CShopLogisticsTask(mOrderId, mOrderList.get(position).getSupplierCode(),
                        holder.order_detail_layout2, holder.tv_mOiStatus_cShop, holder.tv_express_no,
                        holder.tv_company_name, holder.ll_c_shop);
                mCShopLogisticsTask.execute();
            } else {
                // A null here means an earlier fetch for this supplier failed. Nothing is added to
                // the flow container then, and the status view keeps whatever text it had.
                if (cShopLogistics != null) {
                    // Supplier flow entries are trimmed by text length as well as by count (see
                    // getCShopLogisticsList), so this list can be shorter than three even when
                    // more entries exist.
                    List<OrderLogistics> mThreeResult = getCShopLogisticsList(cShopLogistics.getDeliveryItemList());
                    addViewToParent(holder.order_detail_layout2, mThreeResult);
                    holder.tv_company_name.setText(cShopLogistics.getExpressCompany());
                    holder.tv_express_no.setText(cShopLogistics.getExpressNo());
                    expressCompany = cShopLogistics.getExpressCompany();
                    // An empty express company hides the whole company and number block, but the
                    // flow rows are still shown.
                    if (TextUtils.isEmpty(expressCompany)) {
                        holder.ll_c_shop.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ll_c_shop.setVisibility(View.VISIBLE);
                    }
                    // No entry survived trimming, so a status message is shown instead: a cancel
                    // text for r or X, the waiting-for-payment text for M, and otherwise the error
                    // text. These match the failure path of CShopLogisticsTask.
                    if (mThreeResult == null || mThreeResult.size() <= 0) {
                        if ("r".equals(mOiStatus) || "X".equals(mOiStatus)) {
                            holder.tv_mOiStatus_cShop.setTextSize(TextUtil.formateTextSize("30"));
                            holder.tv_mOiStatus_cShop
                                    .setTextColor(mContext.getResources().getColor(R.color.province_select));
                            holder.tv_mOiStatus_cShop.setVisibility(View.VISIBLE);
                            holder.tv_mOiStatus_cShop.setText(mContext.getResources().getString(
                                    R.string.cancle_order_dec));
                        } else if ("M".equals(mOiStatus)) {
                            holder.tv_mOiStatus_cShop.setTextSize(TextUtil.formateTextSize("30"));
                            holder.tv_mOiStatus_cShop
                                    .setTextColor(mContext.getResources().getColor(R.color.province_select));
                            holder.tv_mOiStatus_cShop.setVisibility(View.VISIBLE);
                            holder.tv_mOiStatus_cShop.setText(mContext.getResources()
                                    .getString(R.string.wait_pay_cshop));
                            holder.ll_c_shop.setVisibility(View.INVISIBLE);
                        } else {
                            holder.tv_mOiStatus_cShop.setTextSize(TextUtil.formateTextSize("30"));
                            holder.tv_mOiStatus_cShop
                                    .setTextColor(mContext.getResources().getColor(R.color.province_select));
                            holder.tv_mOiStatus_cShop.setVisibility(View.VISIBLE);
                            holder.tv_mOiStatus_cShop.setText(mContext.getResources().getString(R.string.error_cshop));
                        }
                        // The express block is hidden whichever message was chosen in the empty
                        // case.
                        holder.ll_c_shop.setVisibility(View.INVISIBLE);
                    } else {
                        // When entries are shown, the status text is cleared so that a message
                        // from a recycled row does not stay on screen.
                        holder.tv_mOiStatus_cShop.setText("");
                    }

                }
            }
        }

        // The large layout's texts are set on every row, even when position is not 0 and the
        // layout is GONE, so a recycled view that later shows position 0 is already filled.
        holder.order_name.setText(mOrderProductDetail.getProductName());
        String priceAndNum = String.format("%s", FunctionUtils.formatePrice(mOrderProductDetail.getTotalProduct()));
        holder.order_item_price.setText(new StringBuilder(String.valueOf(mContext.getResources()
                .getString(R.string.chinese_sign))).append(priceAndNum).toString());
        holder.order_item_count.setText(" x " + mOrderProductDetail.getQuantityInIntValue());
        // The listener is replaced on every bind and captures this bind's item, so a click on a
        // recycled row opens the product that row shows now.
        holder.order_product_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An item whose extended-warranty flag is "1" ignores the click; any other value
                // opens the product detail screen.
                if ("1".equals(mOrderProductDetail.getExWarrantyFlag())) {
                    // 而外商品
                } else {
                    Intent intent = new Intent(mContext, GoodDetailPdsActivity.class);
                    // The whole item goes in the "good" extra and its supplier code in "shopCode".
                    // putExtra with an object argument needs OrderProductDetail to be Serializable
                    // or Parcelable.
                    intent.putExtra("good", mOrderProductDetail);
                    intent.putExtra("shopCode", mOrderProductDetail.getSupplierCode());
                    mContext.startActivity(intent);
                    // 设置来源页面
                    SuningTVEBuyApplication.instance().setSourcepage("订单详情");
                }
            }
        });
        return convertView;
    }

    /**
     * Groups the compact-row views under the same names that HolderDetail uses for its
     * simple_product block.
     */
    class HolderSimple {
        RelativeLayout order_product_image1;
        ImageView order_pic1;
        TextView order_item_name1;
        TextView order_item_price1;
        TextView order_item_count1;
        LinearLayout order_product_layout1;
        LinearLayout order_product_price1;
        TextView tv_shop_name1;
    }

    /**
     * Caches every lookup done once per inflated row. The fields cover four blocks: the large item
     * view, the four-step track of dots, lines, labels, dates and times, the supplier express
     * block, and the compact simple_product row.
     */
    class HolderDetail {
        RelativeLayout root_viewLayout;
        TextView tv_mOiStatus;
        TextView tv_mOiStatus_cShop;
        // 供应商订单
        TextView tv_company;
        TextView tv_no;
        TextView tv_express_no;
        TextView tv_company_name;
        LinearLayout ll_c_shop;
        RelativeLayout order_item_layout;
        RelativeLayout order_product_image;
        ImageView order_pic;
        MyTextView order_name;
        LinearLayout order_product_price;
        TextView order_item_price;
        TextView order_item_count;
        LinearLayout order_detail_layout1, order_detail_layout2;

        RelativeLayout order_item_1;
        ImageView order_dot1;
        TextView order_lable1;
        TextView order_date1;
        TextView order_time1;
        View order_line1;
        View order_line2;
        ImageView order_dot2;
        TextView order_lable2;
        TextView order_date2;
        TextView order_time2;
        View order_line3;
        View order_line4;
        ImageView order_dot3;
        TextView order_lable3;
        TextView order_date3;
        TextView order_time3;
        View order_line5;
        View order_line6;
        ImageView order_dot4;
        TextView order_lable4;
        TextView order_date4;
        TextView order_time4;
        View order_line7;

        LinearLayout normalView;
        RelativeLayout order_product_image1;
        ImageView order_pic1;
        TextView order_item_name1;
        TextView order_item_price1;
        TextView order_item_count1;
        TextView tv_shop_name1;
        LinearLayout order_product_layout1;
        LinearLayout order_product_price1;
    }

    /**
     * 获取当前焦点位置
     */
    public int getmSelect() {
        // Only stored and returned; no other method in this adapter reads mSelect.
        return mSelect;
    }

    /**
     * 设置当前焦点位置
     */
    public void setmSelect(int mSelect) {
        this.mSelect = mSelect;
    }

    /**
     * Returns up to three entries, newest first, assuming the newest entry is last in the input.
     * For five entries it returns indices 4, 3 and 2. For two entries it returns indices 1 and 0.
     * The input list itself is left unchanged.
     */
    public List<OrderLogistics> reverseData(List<OrderLogistics> result) {
        List<OrderLogistics> mThreeResult = new ArrayList<OrderLogistics>();
        if (result.size() > 2) {
            // The lower bound is computed again on each pass, but the size does not change, so for
            // size 3 the loop visits 2, 1 and 0.
            for (int i = result.size() - 1; i >= result.size() - 3; i--) {
                mThreeResult.add(result.get(i));
            }
        } else if (result.size() == 2) {
            mThreeResult.add(result.get(1));
            mThreeResult.add(result.get(0));
        } else if (result.size() == 1) {
            // Reached for size 1 and returns that entry. An empty list yields an empty result.
            mThreeResult.add(result.get(0));
        }
        return mThreeResult;
    }

    /**
     * Replaces the container's children with one inflated flow row for each entry, in list order,
     * so the caller's ordering (newest first) is what appears on screen. An empty list leaves the
     * container empty.
     */
    public void addViewToParent(LinearLayout parent, List<OrderLogistics> result) {
        // Clearing first makes the method idempotent, so a cached draw and a task result for the
        // same container do not stack their rows.
        parent.removeAllViews();
        for (int i = 0; i < result.size(); i++) {
            OrderLogistics mOrderLogistics = result.get(i);
            View mFlowView = mInflater.inflate(R.layout.item_order_product_flow, null);
            TextView order_flow_time1 = (TextView) mFlowView.findViewById(R.id.order_flow_time1);
            ViewUtils.setViewMargin(50, 10, 0, 0, order_flow_time1);
            order_flow_time1.setTextSize(TextUtil.formateTextSize(30));
            TextView order_flow_desc1 = (TextView) mFlowView.findViewById(R.id.order_flow_desc1);
            ViewUtils.setViewPadding(50, 10, 0, 0, order_flow_desc1);
            order_flow_desc1.setTextSize(TextUtil.formateTextSize(30));
            // When either the date or the time is missing, the time view gets a fixed placeholder
            // text and is made INVISIBLE. It keeps its space, so the description still lines up
            // with the rows that do have a time.
            if (TextUtils.isEmpty(mOrderLogistics.getItemDate()) || TextUtils.isEmpty(mOrderLogistics.getItemTime())) {
                order_flow_time1.setText("2014-09-23  10:52:02");
                order_flow_time1.setVisibility(View.INVISIBLE);
            } else {
                order_flow_time1.setVisibility(View.VISIBLE);
                // Date and time are joined with a single space.
                order_flow_time1.setText(new StringBuilder(String.valueOf(mOrderLogistics.getItemDate())).append(" ")
                        .append(mOrderLogistics.getItemTime()).toString());
            }

            order_flow_desc1.setText(mOrderLogistics.getItemText());
            parent.addView(mFlowView);
        }
    }

    /**
     * 倒序取最新的物流信息（最多三条），并按文字总长度截取
     */
    private List<OrderLogistics> getCShopLogisticsList(List<OrderLogistics> result) {
        // Worked cases with the item text lengths of the newest entries, newest first. Lengths 50,
        // 60, 30 give totals of 50 and 110, which are kept, then 140, which passes 120, so two
        // entries are returned. For two entries the limit is 90 and both tests use the newest
        // length: 40 and 45 give 85, so both are kept; 40 and 60 give 100, so only the newest is
        // kept.
        int totalCount = 0;
        List<OrderLogistics> mThreeResult = new ArrayList<OrderLogistics>();
        if (result.size() > 2) {
            for (int i = result.size() - 1; i >= result.size() - 3; i--) {
                totalCount += result.get(i).getItemText().length();
                // The method returns as soon as the running total passes 120, so an older entry is
                // never kept after a newer one has been dropped.
                if (totalCount > 120) {
                    return mThreeResult;
                }
                mThreeResult.add(result.get(i));
            }
        } else if (result.size() == 2) {
            totalCount = result.get(1).getItemText().length();
            if (totalCount <= 90) {
                mThreeResult.add(result.get(1));
            }
            // The older entry is tested against the sum of both lengths, so it can only pass when
            // the newest one passed too.
            if (totalCount + result.get(0).getItemText().length() <= 90) {
                mThreeResult.add(result.get(0));
            }
        } else if (result.size() == 1) {
            // A single entry is kept whatever its length. An empty list yields an empty result.
            mThreeResult.add(result.get(0));
        }
        return mThreeResult;
    }

    /**
     * Loads one supplier's logistics for this order off the UI thread. It writes the express
     * number and company into the row's views, fills the flow container, and records in
     * hasCShopistics whether the fetch succeeded. It holds the views captured at creation, and
     * unlike OrderLogisticsTask it does not check whether the row was rebound meanwhile.
     */
    public class CShopLogisticsTask extends AsyncTask<Void, Void, CShopLogistics> {
        private String orderId = null;
        private String code = null;
        private SuningTVEBuyApplication mApp;
        private LinearLayout parent = null;
        private TextView tv_mOiStatus = null;
        private TextView tv_express_no = null;
        private TextView tv_company_name = null;
        private LinearLayout ll_c_shop = null;

        public CShopLogisticsTask(String orderId, String code, LinearLayout parent, TextView toast,
                TextView tv_express_no, TextView tv_company_name, LinearLayout ll_c_shop) {
            this.orderId = orderId;
            this.code = code;
            this.parent = parent;
            this.tv_mOiStatus = toast;
            this.tv_express_no = tv_express_no;
            this.tv_company_name = tv_company_name;
            this.ll_c_shop = ll_c_shop;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taken on the UI thread before doInBackground runs, so the background step can call
            // getApi on it.
            mApp = SuningTVEBuyApplication.instance();
        }

        @Override
        protected CShopLogistics doInBackground(Void... arg0) {
            CShopLogistics result = null;
            try {
                // Another task for the same supplier may already have filled the cache, in which
                // case that value is reused without a call.
                CShopLogistics cShopLogistics = mCShopistics.get(code);
                if (cShopLogistics == null) {
                    result = mApp.getApi().getChCShopLogistics(orderId, code);
                    // Whatever the API returns is stored, null included. A null stored here still
                    // fails the cache test in getView, but the failure flag set in onPostExecute
                    // then stops any refetch.
                    mCShopistics.put(code, result);
                } else {
                    result = cShopLogistics;
                }

            } catch (Exception e) {
                // On an exception nothing is cached and null goes to onPostExecute, which takes
                // the failure path.
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(CShopLogistics result) {
            super.onPostExecute(result);
            if (result != null) {
                // Success keeps the flag false; from then on getView finds the cached value and
                // draws from it without fetching.
                hasCShopistics.put(code, false);
                tv_mOiStatus.setText("");
                expressNo = result.getExpressNo();
                expressCompany = result.getExpressCompany();
                tv_express_no.setText(expressNo);
                tv_company_name.setText(expressCompany);
                // The number and the company are shown or hidden together, depending only on
                // whether the company is empty.
                if (TextUtils.isEmpty(expressCompany)) {
                    tv_company_name.setVisibility(View.INVISIBLE);
                    tv_express_no.setVisibility(View.INVISIBLE);
                } else {
                    tv_company_name.setVisibility(View.VISIBLE);
                    tv_express_no.setVisibility(View.VISIBLE);
                }
                List<OrderLogistics> mThreeResult = getCShopLogisticsList(result.getDeliveryItemList());
                addViewToParent(parent, mThreeResult);
            } else {
                // Failure marks the supplier, so later binds of its rows skip both the fetch and
                // the cached draw.
                hasCShopistics.put(code, true);
                // The message depends on the shared mOiStatus field, which holds the status of the
                // row bound last, not one captured when this task was created.
                if ("r".equals(mOiStatus) || "X".equals(mOiStatus)) {
                    tv_mOiStatus.setTextSize(TextUtil.formateTextSize("30"));
                    tv_mOiStatus.setTextColor(mContext.getResources().getColor(R.color.province_select));
                    tv_mOiStatus.setVisibility(View.VISIBLE);
                    tv_mOiStatus.setText(mContext.getResources().getString(R.string.cancle_order_dec));
                } else if ("M".equals(mOiStatus)) {
                    tv_mOiStatus.setTextSize(TextUtil.formateTextSize("30"));
                    tv_mOiStatus.setTextColor(mContext.getResources().getColor(R.color.province_select));
                    tv_mOiStatus.setVisibility(View.VISIBLE);
                    tv_mOiStatus.setText(mContext.getResources().getString(R.string.wait_pay_cshop));
                    ll_c_shop.setVisibility(View.INVISIBLE);
                } else {
                    tv_mOiStatus.setTextSize(TextUtil.formateTextSize("30"));
                    tv_mOiStatus.setTextColor(mContext.getResources().getColor(R.color.province_select));
                    tv_mOiStatus.setVisibility(View.VISIBLE);
                    tv_mOiStatus.setText(mContext.getResources().getString(R.string.error_cshop));
                }
                // The express block is hidden after every failure, whichever message was shown.
                ll_c_shop.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loads the logistics entries of one order item off the UI thread, stores them in mLogistics
     * by order-item id, and draws the newest three into the container passed in.
     */
    public class OrderLogisticsTask extends AsyncTask<Void, Void, List<OrderLogistics>> {
        private String orderId = null;
        private String orderItemId = null;
        private SuningTVEBuyApplication mApp;
        private LinearLayout parent = null;
        private OrderProductDetail mOrderProductDetail;
        private View rootView = null;

        public OrderLogisticsTask(String orderId, String orderItemId, LinearLayout parent, View rootView,
                OrderProductDetail mOrderProductDetail) {
            this.orderId = orderId;
            this.orderItemId = orderItemId;
            this.parent = parent;
            this.rootView = rootView;
            this.mOrderProductDetail = mOrderProductDetail;
        }

        @Override
        protected void onPreExecute() {
            // Taken on the UI thread before the background step, which needs it for getApi.
            mApp = SuningTVEBuyApplication.instance();
        }

        @Override
        protected List<OrderLogistics> doInBackground(Void... arg0) {
            List<OrderLogistics> result = null;
            try {
                // A cached value is reused, so a task started before an earlier one finished for
                // the same item does not call the API again.
                List<OrderLogistics> orderLogistics = mLogistics.get(orderItemId);
                if (orderLogistics == null) {
                    result = mApp.getApi().getOrderLogistics(orderId, orderItemId);
                    // The result is cached even when it is null. A null entry fails the cache test
                    // in getView, so the next bind fetches again.
                    mLogistics.put(orderItemId, result);
                } else {
                    result = orderLogistics;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<OrderLogistics> result) {
            // getView tags the container with the item it shows. The identity check drops the
            // result when the row was recycled for another item before this task finished, and
            // null results from failed fetches draw nothing.
            if (result != null && parent.getTag() == mOrderProductDetail) {
                // An empty list passes this null check, is cached, and yields no flow rows.
                List<OrderLogistics> mThreeResult = reverseData(result);
                addViewToParent(parent, mThreeResult);
            }
        }
    }

}
