/*
 * Binds a list of order items to rows in a product and logistics detail list, in a ListView-style
 * adapter. Each row has two layouts: a large one with a four-step progress row and up to three
 * logistics entries, and a compact one with a smaller picture, shop name, price and quantity.
 * getView inflates a row once and sizes its views through ViewUtils and TextUtil, caching them in
 * a HolderDetail. Each call then rebinds text, images, progress colours and logistics from the
 * item at that position. Both layouts are stored on the row view under tag keys for whatever code
 * switches between them.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Context;
import android.content.Intent;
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
import com.mivaro.tv.ebuy.model.NewOrderDetailLogistic;
import com.mivaro.tv.ebuy.model.NewOrderDisplay;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.List;

/**
 * Adapter over a caller-supplied list of order display items; the list is held by reference, so
 * the caller must call notifyDataSetChanged after changing it.
 */
public class NewOrderDetailAdapter extends BaseAdapter {

    /**
     * Context used for inflating, reading string and colour resources, and starting the product
     * detail activity on click.
     */
    private Context mContext;
    /**
     * Backing data for getCount, getItem and getView; every lookup indexes it directly, so
     * positions must be within its size.
     */
    private List<NewOrderDisplay> mOrderList;
    private LayoutInflater mInflater;

    /**
     * The order id argument is accepted but not stored; only the context and the list are kept.
     */
    public NewOrderDetailAdapter(Context mContext, String order_id, List<NewOrderDisplay> orderList) {
        this.mContext = mContext;
        this.mOrderList = orderList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public NewOrderDisplay getItem(int position) {
        // Returns the element at the position; a position outside the list throws
        // IndexOutOfBoundsException from the List.
        return mOrderList.get(position);
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable if the list is reordered or items are
        // removed.
        return position;
    }

    /**
     * Uses the view-holder pattern: the sizing and margin calls below run once per inflated row,
     * and every later call only rebinds data onto the cached views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderDetail holder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout params of the XML root, so the row's
            // own size comes from the XML children and the ViewUtils calls that follow.
            convertView = mInflater.inflate(R.layout.item_order_product_detail_new, null);
            holder = new HolderDetail();

            holder.root_viewLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
            holder.order_item_layout = (RelativeLayout) convertView.findViewById(R.id.order_item_layout);
            ViewUtils.setViewSize(1380, 492, holder.order_item_layout);
            // The large layout starts hidden and this adapter never shows it again; it is exposed
            // under the tag_selected key at the end of getView so other code can toggle it.
            holder.order_item_layout.setVisibility(View.GONE);
            holder.order_product_image = (RelativeLayout) convertView.findViewById(R.id.order_product_image);
            ViewUtils.setViewMargin(40, 0, 40, 40, holder.order_product_image);
            ViewUtils.setViewSize(400, 400, holder.order_product_image);

            holder.order_pic = (ImageView) convertView.findViewById(R.id.order_pic);
            ViewUtils.setViewSize(400, 400, holder.order_pic);
            ViewUtils.setViewMargin(0, 0, 0, 0, holder.order_pic);
            holder.order_name = (MyTextView) convertView.findViewById(R.id.order_name);
            holder.order_name.setTextSize(TextUtil.formateTextSize(32));
            ViewUtils.setViewMargin(0, 0, 10, 0, holder.order_name);
            holder.order_name.setPadding(0, (int) TextUtil.formateTextSize(20), 0, 0);
            ViewUtils.setViewSize(370, Integer.MIN_VALUE, holder.order_name);
            // Product names longer than two lines are cut off at two lines in the large layout.
            holder.order_name.setMaxLines(2);
            holder.order_product_price = (LinearLayout) convertView.findViewById(R.id.order_product_price);
            ViewUtils.setViewPadding(15, 10, 15, 0, holder.order_product_price);
            holder.order_item_price = (TextView) convertView.findViewById(R.id.order_item_price);
            holder.order_item_price.setTextSize(TextUtil.formateTextSize(32));
            holder.order_item_count = (TextView) convertView.findViewById(R.id.order_item_count);
            holder.order_item_count.setTextSize(TextUtil.formateTextSize(30));

            // Start of the progress row: four dots, each followed by a label, date and time, with
            // grey connector lines between them. Dots 1 to 4 are recoloured per order status in
            // getView.
            holder.order_detail_layout1 = (LinearLayout) convertView.findViewById(R.id.order_detail_layout1);
            ViewUtils.setViewMargin(0, 0, 50, 0, holder.order_detail_layout1);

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
            // Lines come in pairs between dots: line1 and line2 join dot1 to dot2, line3 and line4
            // join dot2 to dot3, and line5 and line6 join dot3 to dot4. The first line of each
            // pair carries a 130 left margin, the second none.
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
            // line7 follows the last dot and is never recoloured by the status branches, so it
            // keeps whatever colour the layout gives it.
            holder.order_line7 = convertView.findViewById(R.id.order_line7);
            ViewUtils.setViewMargin(130, 0, 61, 0, holder.order_line7);
            ViewUtils.setViewSize(112, 2, holder.order_line7);

            // Container for the three logistics slots; its margin is reset on every bind because
            // one status branch changes it.
            holder.order_detail_layout2 = (LinearLayout) convertView.findViewById(R.id.order_detail_layout2);
            ViewUtils.setViewMargin(0, 0, 0, 0, holder.order_detail_layout2);

            // Each logistics slot is a time line with a 10 top margin followed by a description
            // line, both indented 50.
            holder.order_flow_time1 = (TextView) convertView.findViewById(R.id.order_flow_time1);
            ViewUtils.setViewMargin(50, 10, 10, 0, holder.order_flow_time1);
            holder.order_flow_time1.setTextSize(TextUtil.formateTextSize(30));
            holder.order_flow_desc1 = (TextView) convertView.findViewById(R.id.order_flow_desc1);
            ViewUtils.setViewMargin(50, 0, 10, 0, holder.order_flow_desc1);
            holder.order_flow_desc1.setTextSize(TextUtil.formateTextSize(30));

            holder.order_flow_time2 = (TextView) convertView.findViewById(R.id.order_flow_time2);
            ViewUtils.setViewMargin(50, 10, 10, 0, holder.order_flow_time2);
            holder.order_flow_time2.setTextSize(TextUtil.formateTextSize(30));
            holder.order_flow_desc2 = (TextView) convertView.findViewById(R.id.order_flow_desc2);
            ViewUtils.setViewMargin(50, 0, 10, 0, holder.order_flow_desc2);
            holder.order_flow_desc2.setTextSize(TextUtil.formateTextSize(30));

            holder.order_flow_time3 = (TextView) convertView.findViewById(R.id.order_flow_time3);
            ViewUtils.setViewMargin(50, 10, 10, 0, holder.order_flow_time3);
            holder.order_flow_time3.setTextSize(TextUtil.formateTextSize(30));
            holder.order_flow_desc3 = (TextView) convertView.findViewById(R.id.order_flow_desc3);
            ViewUtils.setViewMargin(50, 0, 10, 0, holder.order_flow_desc3);
            holder.order_flow_desc3.setTextSize(TextUtil.formateTextSize(30));

            // Compact layout shown as the simple product row; it is exposed under the tag_huge key
            // at the end of getView.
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
            // Stores the holder so the reuse branch below can get the views back without calling
            // findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (HolderDetail) convertView.getTag();
        }

        // Captured as final because the click listener below must refer to this position's item
        // even after the row view is recycled.
        final NewOrderDisplay mOrderProductDetail = mOrderList.get(position);
        // Unlike the other views, the shop name view is looked up, sized and given its margin on
        // every bind, not only when the row is inflated.
        holder.tv_shop_name1 = (TextView) convertView.findViewById(R.id.tv_shop_name1);
        holder.tv_shop_name1.setTextSize(TextUtil.formateTextSize(30));
        ViewUtils.setViewMargin(0, 0, 16, 0, holder.tv_shop_name1);

        // Both layouts load the same picture URL, and the category background drawable is passed
        // as the default image.
        SuningTVEBuyApplication.instance().getImageLoader().loadImage(mOrderProductDetail.getGoodPicture(), holder.order_pic, R.drawable.bg_default_category);
        SuningTVEBuyApplication.instance().getImageLoader().loadImage(mOrderProductDetail.getGoodPicture(), holder.order_pic1, R.drawable.bg_default_category);
        holder.order_item_name1.setText(mOrderProductDetail.getProductName());
        // Formatting with a single %s gives the string form of the formatted total. The currency
        // sign from resources is then put in front, so a formatted total of "12.50" shows as the
        // sign followed by "12.50".
        String priceAndNum1 = String.format("%s", FunctionUtils.formatePrice(mOrderProductDetail.getTotalProduct()));
        holder.order_item_price1.setText(mContext.getResources().getString(R.string.chinese_sign) + priceAndNum1);
        // The quantity is shown after " x ", so a quantity of 3 reads " x 3".
        holder.order_item_count1.setText(" x " + mOrderProductDetail.getQuantityInIntValue());
        // TextUtils.isEmpty is true for null or zero-length names, and both fall back to the fixed
        // default shop label.
        if (!TextUtils.isEmpty(mOrderProductDetail.getcShopName())) {
            holder.tv_shop_name1.setText(mOrderProductDetail.getcShopName());
        } else {
            holder.tv_shop_name1.setText("苏宁自营");
        }
        // Highlight the progress dots and lines according to the order status
        String mOiStatus = mOrderList.get(position).getOiStatus();
        // This sets the default look of the progress row: every dot inactive and lines 1 to 6
        // grey. The status branches below only light up a prefix of the row.
        ViewUtils.setBackgroundResource(R.drawable.dot03, holder.order_dot1, holder.order_dot2,
                holder.order_dot3, holder.order_dot4);
        ViewUtils.setBackgroundResource(R.color.gray_line, holder.order_line1, holder.order_line2,
                holder.order_line3, holder.order_line4, holder.order_line5, holder.order_line6);
        // The row's visibility and the logistics margin are reset here because a recycled row may
        // still carry the hidden state and 50 margin from the final else branch of a previous
        // item.
        holder.order_detail_layout1.setVisibility(View.VISIBLE);
        ViewUtils.setViewMargin(0, 0, 0, 0, holder.order_detail_layout2);
        if ("已完成".equals(mOiStatus)) {
            holder.order_dot1.setBackgroundResource(R.drawable.dot01);
            holder.order_dot2.setBackgroundResource(R.drawable.dot01);
            holder.order_dot3.setBackgroundResource(R.drawable.dot01);
            holder.order_dot4.setBackgroundResource(R.drawable.dot01);
            holder.order_line1.setBackgroundResource(R.color.order_money);
            holder.order_line2.setBackgroundResource(R.color.order_money);
            holder.order_line3.setBackgroundResource(R.color.order_money);
            holder.order_line4.setBackgroundResource(R.color.order_money);
            holder.order_line5.setBackgroundResource(R.color.order_money);
            holder.order_line6.setBackgroundResource(R.color.order_money);
        } else if ("待自提".equals(mOiStatus) || "待收货".equals(mOiStatus)) {
            holder.order_dot1.setBackgroundResource(R.drawable.dot01);
            holder.order_dot2.setBackgroundResource(R.drawable.dot01);
            holder.order_dot3.setBackgroundResource(R.drawable.dot01);
            holder.order_line1.setBackgroundResource(R.color.order_money);
            holder.order_line2.setBackgroundResource(R.color.order_money);
            holder.order_line3.setBackgroundResource(R.color.order_money);
            holder.order_line4.setBackgroundResource(R.color.order_money);
        } else if ("已支付".equals(mOiStatus)) {
            holder.order_dot1.setBackgroundResource(R.drawable.dot01);
            holder.order_dot2.setBackgroundResource(R.drawable.dot01);
            holder.order_line1.setBackgroundResource(R.color.order_money);
            holder.order_line2.setBackgroundResource(R.color.order_money);
        } else if ("待支付".equals(mOiStatus) || "订单处理中".equals(mOiStatus)) {
            holder.order_dot1.setBackgroundResource(R.drawable.dot01);
        } else {
            // With the progress row hidden, a 50 right margin is given to the logistics block
            // instead; the reset above undoes this for the next item bound into this view.
            holder.order_detail_layout1.setVisibility(View.GONE);
            ViewUtils.setViewMargin(0, 0, 50, 0, holder.order_detail_layout2);
        }
        // Read before the branch, but it is only used when the status is neither returned nor
        // cancelled.
        List<NewOrderDetailLogistic> logistics = mOrderList.get(position).getLogisticsList();
        // For "已退货" or "已取消", a fixed message replaces the logistics entries in the first time
        // slot, in the province_select colour. The other five slots are cleared so a recycled row
        // shows no stale entries.
        if ("已退货".equals(mOiStatus) || "已取消".equals(mOiStatus)) {
            holder.order_flow_time1.setText("尊敬的顾客您好，您的订单已成功取消，欢迎再次光临苏宁易购！");
            holder.order_flow_time1.setTextColor(mContext.getResources().getColor(
                    R.color.province_select));
            holder.order_flow_desc1.setText("");
            holder.order_flow_time2.setText("");
            holder.order_flow_desc2.setText("");
            holder.order_flow_time3.setText("");
            holder.order_flow_desc3.setText("");
        } else {
            // Only lists of exactly one, two or three entries are shown, in list order, with entry
            // 0 in slot 1. A null list, an empty list or one with four or more entries falls to
            // the last branch and every slot is blank. For example, two entries fill slots 1 and 2
            // and clear slot 3.
            if (logistics != null && logistics.size() == 1) {
                holder.order_flow_time1.setText(logistics.get(0).getTime());
                // The first time slot gets its colour again on each bind because the cancelled
                // branch may have left a different colour on this recycled view.
                holder.order_flow_time1.setTextColor(mContext.getResources().getColor(R.color.order_light_gray));
                holder.order_flow_desc1.setText(logistics.get(0).getContent());
                holder.order_flow_time2.setText("");
                holder.order_flow_desc2.setText("");
                holder.order_flow_time3.setText("");
                holder.order_flow_desc3.setText("");
            } else if (logistics != null && logistics.size() == 2) {
                holder.order_flow_time1.setText(logistics.get(0).getTime());
                holder.order_flow_time1.setTextColor(mContext.getResources().getColor(R.color.order_light_gray));
                holder.order_flow_desc1.setText(logistics.get(0).getContent());
                holder.order_flow_time2.setText(logistics.get(1).getTime());
                holder.order_flow_desc2.setText(logistics.get(1).getContent());
                holder.order_flow_time3.setText("");
                holder.order_flow_desc3.setText("");
            } else if (logistics != null && logistics.size() == 3) {
                holder.order_flow_time1.setText(logistics.get(0).getTime());
                holder.order_flow_time1.setTextColor(mContext.getResources().getColor(R.color.order_light_gray));
                holder.order_flow_desc1.setText(logistics.get(0).getContent());
                holder.order_flow_time2.setText(logistics.get(1).getTime());
                holder.order_flow_desc2.setText(logistics.get(1).getContent());
                holder.order_flow_time3.setText(logistics.get(2).getTime());
                holder.order_flow_desc3.setText(logistics.get(2).getContent());
            } else {
                holder.order_flow_time1.setText("");
                holder.order_flow_desc1.setText("");
                holder.order_flow_time2.setText("");
                holder.order_flow_desc2.setText("");
                holder.order_flow_time3.setText("");
                holder.order_flow_desc3.setText("");
            }
        }

        // The large layout gets the same name, price and quantity as the compact one, formatted
        // the same way.
        holder.order_name.setText(mOrderProductDetail.getProductName());
        String priceAndNum = String.format("%s", FunctionUtils.formatePrice(mOrderProductDetail.getTotalProduct()));
        holder.order_item_price.setText(mContext.getResources().getString(R.string.chinese_sign) + priceAndNum);
        holder.order_item_count.setText(" x " + mOrderProductDetail.getQuantityInIntValue());


        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // product at its current position.
        holder.order_product_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodDetailPdsActivity.class);
                // The detail activity gets the whole item under "good" and the supplier code under
                // "shopCode"; the item must be a type putExtra accepts.
                intent.putExtra("good", mOrderProductDetail);
                intent.putExtra("shopCode", mOrderProductDetail.getSupplierCode());
                mContext.startActivity(intent);
                // The application-wide source page is set after startActivity returns, which
                // happens before the new activity runs.
                SuningTVEBuyApplication.instance().setSourcepage("订单详情");
            }
        });

        // These two tags use resource ids as keys, so they sit alongside the holder stored by the
        // plain setTag call. Code holding only the row view can reach either layout without
        // knowing HolderDetail.
        convertView.setTag(R.id.tag_selected, holder.order_item_layout);
        convertView.setTag(R.id.tag_huge, holder.normalView);
        return convertView;
    }

    /**
     * Caches every view of a row so rebinding avoids findViewById. It is a non-static inner class,
     * so each holder keeps a reference to this adapter.
     */
    class HolderDetail {
        RelativeLayout root_viewLayout;
        MyTextView order_name;
        ImageView order_pic;
        LinearLayout order_product_price;
        RelativeLayout order_product_image;
        TextView order_item_price;
        TextView order_item_count;
        LinearLayout order_detail_layout1;
        /**
         * Dot, label, date and time fields repeat for steps 1 to 4; only the dots and lines are
         * changed per item, while labels, dates and times keep their layout text.
         */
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
        LinearLayout order_detail_layout2;
        /**
         * Three time and description pairs, filled from the first three logistics entries or
         * cleared.
         */
        TextView order_flow_time1;
        TextView order_flow_desc1;
        TextView order_flow_time2;
        TextView order_flow_desc2;
        TextView order_flow_time3;
        TextView order_flow_desc3;
        /**
         * Root of the large layout, hidden at inflation and published under tag_selected.
         */
        RelativeLayout order_item_layout;
        /**
         * Root of the compact layout, published under tag_huge.
         */
        LinearLayout normalView;
        LinearLayout order_product_layout1;
        RelativeLayout order_product_image1;
        ImageView order_pic1;
        TextView order_item_name1;
        LinearLayout order_product_price1;
        TextView order_item_price1;
        TextView order_item_count1;
        /**
         * The only holder field assigned during rebinding instead of at inflation.
         */
        TextView tv_shop_name1;

    }


}
