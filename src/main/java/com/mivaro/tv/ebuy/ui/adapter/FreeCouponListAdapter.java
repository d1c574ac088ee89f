/*
 * Binds FreeCoupon items to TV cards and forwards a card click to an optional
 * CouponItemClickInterface. Each card shows a currency sign, a price split into integer and
 * decimal parts, the coupon rule, and the shop name plus template name. Views are inflated, sized
 * and cached in a ViewHolder once per new row. Each bind then sets the texts, the price text sizes
 * and the click listener. The currency sign string is read once in the constructor.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.FreeCoupon;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

public class FreeCouponListAdapter extends BaseListAdapter<FreeCoupon> {

    private String mChineseSign;
    private Context mContext;
    private CouponItemClickInterface couponItemClickInterface;

    public interface CouponItemClickInterface {
        void onItemClick(FreeCoupon coupon);
    }

    /**
     * Can be set at any time, because each click checks for null; without a listener, clicks do
     * nothing.
     */
    public void setOnItemClick(CouponItemClickInterface couponItemClickListener) {
        couponItemClickInterface = couponItemClickListener;
    }

    public FreeCouponListAdapter(Context context) {
        mContext = context;
        mChineseSign = mContext.getString(R.string.chinese_sign);
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        View convertView = convert;
        ViewHolder holder;
        // Fixed sizes and paddings are applied only when a row is created, since recycled rows
        // keep them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_freecoupon_list, null);
            holder.couponParentOut = (LinearLayout) convertView.findViewById(R.id.coupon_parent_out);
            holder.couponParentOut.setFocusable(true);
            setViewSize(530, 250, holder.couponParentOut);
            holder.couponParentIn = (LinearLayout) convertView.findViewById(R.id.coupon_parent_in);
            setViewSize(480, 200, holder.couponParentIn);
            holder.priceSign = (TextView) convertView.findViewById(R.id.price_sign);
            setTextSize(24.0F, holder.priceSign);
            setViewPadding(0, 0, 0, 5, holder.priceSign);
            holder.integerPrice = (TextView) convertView.findViewById(R.id.integer_price);
            setTextSize(40.0F, holder.integerPrice);
            holder.decimalPrice = (TextView) convertView.findViewById(R.id.decimal_price);
            setTextSize(24.0F, holder.decimalPrice);
            setViewPadding(0, 0, 0, 5, holder.decimalPrice);
            holder.rule = (TextView) convertView.findViewById(R.id.rule);
            setTextSize(28.0F, holder.rule);
            setViewPadding(0, 25, 15, 0, holder.rule);
            holder.description = (IncludeLetterView) convertView.findViewById(R.id.description);
            setTextSize(24.0F, holder.description);
            setViewPadding(0, 12, 15, 0, holder.description);
            holder.getNow = (TextView) convertView.findViewById(R.id.get_now);
            setTextSize(28.0F, holder.getNow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FreeCoupon coupon = getItem(position);
        holder.rule.setText(coupon.getCouponDes());
        holder.description.setText(coupon.getShopName() + " " + coupon.getCouponTmpName());
        // The formatted value is split at its first point. For example, "12.5" gives "12" and
        // ".5". With no point, both parts stay empty.
        String parvalue = FunctionUtils.getDouble(coupon.getParValue(), "##0.0");
        if (!TextUtils.isEmpty(parvalue)) {
            String priceInteger = "";
            String priceDecimal = "";
            int pointPosition = parvalue.indexOf(".");
            if (pointPosition >= 0) {
                priceInteger = parvalue.substring(0, pointPosition);
                priceDecimal = parvalue.substring(pointPosition, parvalue.length());
            }
            holder.priceSign.setText(mChineseSign);
            holder.integerPrice.setText(priceInteger);
            // A whole amount such as "20.0" shows only "20" in larger sizes (34/52) and hides the
            // decimal. Other decimals, such as ".5", stay visible in sizes 30/46. Both branches
            // reset sizes and visibility because a recycled row carries the previous coupon's
            // state.
            if (".0".equals(priceDecimal)) {
                setTextSize(34.0F, holder.priceSign);
                setTextSize(52.0F, holder.integerPrice);
                setTextSize(34.0F, holder.decimalPrice);
                holder.decimalPrice.setText(priceDecimal);
                holder.decimalPrice.setVisibility(View.GONE);
            } else {
                setTextSize(30.0F, holder.priceSign);
                setTextSize(46.0F, holder.integerPrice);
                setTextSize(30.0F, holder.decimalPrice);
                holder.decimalPrice.setText(priceDecimal);
                holder.decimalPrice.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the texts are cleared, so the text sizes and decimal visibility keep whatever
            // the row last had.
            holder.priceSign.setText("");
            holder.integerPrice.setText("");
            holder.decimalPrice.setText("");
        }
        // A new listener is set on every bind, so a click reports the coupon currently bound to
        // this row.
        holder.couponParentOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponItemClickInterface != null) {
                    couponItemClickInterface.onItemClick(coupon);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout couponParentOut;
        private LinearLayout couponParentIn;
        private TextView priceSign;
        private TextView integerPrice;
        private TextView decimalPrice;
        private TextView rule;
        private TextView getNow;
        private IncludeLetterView description;
    }

}
