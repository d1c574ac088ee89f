/*
 * Binds FreeCoupon rows into coupon cards. The face value is split into a currency sign, an
 * integer part and an optional decimal part, each in its own TextView with its own scaled size.
 * Layout sizes and margins are set once when a card is inflated; the price font sizes are set on
 * every bind because they depend on the value. Clicking a card's outer layout hands its coupon to
 * the listener registered through setListener, if any.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.FreeCoupon;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

public class FreeCouponAdapter extends BaseItemAdapter<FreeCoupon> {

    private Context context;
    /**
     * Read once from resources in the constructor and reused for every row.
     */
    private String currencySign;//人民币（￥）
    private OnCouponClickListener listener;
    public FreeCouponAdapter(Context context){
        this.context = context;
        currencySign = this.context.getResources().getString(R.string.chinese_sign);
    }
    /**
     * May stay null; clicks are then ignored.
     */
    public void setListener(OnCouponClickListener l) {
        listener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder;
        View ret = convertView;
        if(ret==null){
            couponViewHolder = new CouponViewHolder();
            ret = LayoutInflater.from(context).inflate(R.layout.item_freecoupon_list, null);
            couponViewHolder.outerLayout = (LinearLayout)ret.findViewById(R.id.coupon_parent_out);
            // Made focusable so the D-pad can select the card and trigger its click listener.
            couponViewHolder.outerLayout.setFocusable(true);
            setScaledSize(530,250,couponViewHolder.outerLayout);
            couponViewHolder.innerLayout = (LinearLayout)ret.findViewById(R.id.coupon_parent_in);
            setScaledSize(480,200,couponViewHolder.innerLayout);

            couponViewHolder.priceSign = (TextView)ret.findViewById(R.id.price_sign);
            setScaledTextSize(24,couponViewHolder.priceSign);
            setScaledMargins(0,0,0,5,couponViewHolder.priceSign);
            couponViewHolder.integerPrice = (TextView)ret.findViewById(R.id.integer_price);
            setScaledTextSize(40,couponViewHolder.integerPrice);
            couponViewHolder.decimalPrice = (TextView)ret.findViewById(R.id.decimal_price);
            setScaledTextSize(24,couponViewHolder.decimalPrice);
            setScaledMargins(0,0,0,5,couponViewHolder.decimalPrice);

            couponViewHolder.rule = (TextView)ret.findViewById(R.id.rule);
            setScaledTextSize(28, couponViewHolder.rule);
            setScaledMargins(0,25,15,0,couponViewHolder.rule);
            couponViewHolder.description = (IncludeLetterView)ret.findViewById(R.id.description);
            setScaledTextSize(24, couponViewHolder.description);
            setScaledMargins(0,12,15,0,couponViewHolder.description);

            couponViewHolder.getNow = (TextView)ret.findViewById(R.id.get_now);
            setScaledTextSize(28,couponViewHolder.getNow);

            ret.setTag(couponViewHolder);

        }else{
            couponViewHolder = (CouponViewHolder)ret.getTag();
        }

        final FreeCoupon coupon = getItem(position);
        couponViewHolder.rule.setText(coupon.getCouponDes());
        couponViewHolder.description.setText(coupon.getShopName() +" "+coupon.getCouponTmpName());
        // Formatted with exactly one decimal place, e.g. 5 becomes "5.0" and 12.5 becomes "12.5".
        String priceString = AppUtils2.formatWithPattern(coupon.getParValue(),"##0.0");
        if(!TextUtils.isEmpty(priceString)) {
            String priceInteger = "";
            String priceDecimal = "";
            // Splits at the first dot, so "12.5" gives "12" and ".5". If there is no dot, both
            // parts stay empty and only the sign has text.
            int index = priceString.indexOf(".");
            if(index>=0) {
                priceInteger = priceString.substring(0,index);
                priceDecimal = priceString.substring(index, priceString.length());
            }
            //给价格显示赋值
            couponViewHolder.priceSign.setText(currencySign);
            couponViewHolder.integerPrice.setText(priceInteger);
            // A ".0" fraction is hidden and the sign and integer are drawn larger (34/52 instead
            // of 30/46). "5.0" shows the sign and "5" large, while "12.5" shows the sign, "12" and
            // ".5" small. Both branches set all sizes because recycled cards keep the previous
            // row's sizes.
            if (priceDecimal!=null && !".0".equals(priceDecimal)) {
                setScaledTextSize(30,couponViewHolder.priceSign);
                setScaledTextSize(46,couponViewHolder.integerPrice);
                setScaledTextSize(30,couponViewHolder.decimalPrice);
                couponViewHolder.decimalPrice.setText(priceDecimal);
                couponViewHolder.decimalPrice.setVisibility(View.VISIBLE);
            } else {
                setScaledTextSize(34,couponViewHolder.priceSign);
                setScaledTextSize(52,couponViewHolder.integerPrice);
                setScaledTextSize(34,couponViewHolder.decimalPrice);
                couponViewHolder.decimalPrice.setText(priceDecimal);
                couponViewHolder.decimalPrice.setVisibility(View.GONE);
            }
        } else {
            // An empty formatted value clears all three price fields, so a recycled card does not
            // keep the previous coupon's price.
            couponViewHolder.priceSign.setText("");
            couponViewHolder.integerPrice.setText("");
            couponViewHolder.decimalPrice.setText("");
        }
        // A fresh listener is made per bind so the click carries this row's coupon. The listener
        // field is read at click time, so a later setListener still takes effect.
        couponViewHolder.outerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onCouponClick(coupon);
                }
            }
        });
        return ret;
    }

    public interface OnCouponClickListener {
        public void onCouponClick(FreeCoupon coupon);
    }


    /**
     * Holds the view lookups in each card's tag. innerLayout and getNow are only sized, never
     * bound to data.
     */
    private class CouponViewHolder {
        private LinearLayout outerLayout;
        private LinearLayout innerLayout;

        private TextView priceSign;

        private TextView integerPrice;
        private TextView decimalPrice;

        private TextView rule;
        private IncludeLetterView description;
        private TextView getNow;
    }
}
