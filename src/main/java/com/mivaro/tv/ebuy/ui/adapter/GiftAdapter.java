/*
 * Lists a promotion's gift items. Each row shows a product image, the gift name, a formatted price
 * with the currency sign and the per-time quantity prefixed by "x". The caller's list is stored as
 * given, not copied, and getCount and getView read it directly. activityId is combined with each
 * gift id to build the image URL.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.PromotionListBen;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.volley.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private Context context;
    private List<PromotionListBen.GiftInfoBean> gifts = new ArrayList<>();
    private String activityId;

    public GiftAdapter(Context context, List<PromotionListBen.GiftInfoBean> gifts, String activityId) {
        this.context = context;
        this.gifts = gifts;
        this.activityId = activityId;
    }

    /**
     * A null, empty or literal "null" price becomes "0.00"; any other price goes through
     * AppUtils2.formatPrice with 3, 2 and ','. A leading "-," becomes "-", so "-,100.00" turns
     * into "-100.00".
     */
    private String formatPrice(String price) {
        String ret = "0.00";
        if (price == null || price.length() < 1) {
            ret = "0.00";
        } else if (price.equals("null")) {
            ret = "0.00";
        } else {
            ret = AppUtils2.formatPrice(price, 3, 2, ',');
        }
        if(ret.startsWith("-,")){
            ret=ret.replace("-,", "-");
        }
        return ret;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret =null;
        GiftViewHolder giftViewHolder = null;

        // The view lookups and scaled sizes are done only when a row is inflated; recycled rows
        // reuse the holder from their tag.
        if(convertView==null){
            ret = LayoutInflater.from(context).inflate(R.layout.item_goods_gift, null);
            giftViewHolder = new GiftViewHolder();
            giftViewHolder.picture = (ImageView)ret.findViewById(R.id.goods_pic);
            ViewLayoutUtil.setSizeDp(160,160,giftViewHolder.picture);
            giftViewHolder.name = (TextView)ret.findViewById(R.id.goods_name);
            giftViewHolder.name.setTextSize(ScreenUtil.scaleWidth("28"));
            giftViewHolder.price = (TextView)ret.findViewById(R.id.goods_price);
            giftViewHolder.price.setTextSize(ScreenUtil.scaleWidth("30"));
            giftViewHolder.number = (TextView)ret.findViewById(R.id.goods_num);
            giftViewHolder.number.setTextSize(ScreenUtil.scaleWidth("30"));
            ViewLayoutUtil.setMarginsDp(10,Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, giftViewHolder.number);
            ret.setTag(giftViewHolder);
        }else{
            ret=convertView;
            giftViewHolder = (GiftViewHolder)ret.getTag();
        }

        // Rebuilt and reloaded on every bind, so a recycled row never keeps the previous gift's
        // picture.
        String pictureUrl = ImageUrlUtils.buildProductImageUrl(activityId, gifts.get(position).getGiftId(), 1, "400");
        ImageUtils.loadImage(giftViewHolder.picture, pictureUrl, 0);
        giftViewHolder.name.setText(gifts.get(position).getGiftName());
        giftViewHolder.price.setText(context.getResources().getString(R.string.chinese_sign) + formatPrice(gifts.get(position).getGiftPrice()));
        // A per-time number of 3, for example, shows as "x3".
        giftViewHolder.number.setText("x" + gifts.get(position).getGiftNumberOnetime());
        return ret;
    }

    private class GiftViewHolder{
       public ImageView picture;
       public TextView name;
       public TextView price;
       public TextView number;
    }


}
