/*
 * Turns a list of Good items into product tiles, each showing an image, name, price and a flag
 * icon. getView inflates and sizes a tile once, then on every call binds the good at that position
 * and re-attaches the key, focus and click listeners so they carry the current position. Positions
 * past the end of the item list are bound as invisible tiles. Key and focus events go to listener
 * interfaces together with the position, and a click opens the product detail screen and reports
 * the clicked good id.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ClickGoods;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.statistics.ClickGoodsReporter;
import com.mivaro.tv.ebuy.util.volley.ImageUtils;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GoodListAdapter extends BaseItemAdapter<Good> {
    private Context context;
    /**
     * When non-null, receives each tile's key events along with the tile position; returning true
     * from onKey6 consumes the key.
     */
    private OnItemKeyListener keyListener;
    private OnItemFocusChangeListener focusListener;
    /**
     * Rebuilt on each click as a one-element list that is passed to the reporter.
     */
    private List<ClickGoods> clickedGoods;

    public interface OnItemKeyListener {
        boolean onKey6(View v, int keyCode, KeyEvent event,
                       int position);
    }

    public GoodListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text after the first "@", or null when there is no text after an "@".
     */
    private String extractAfterAt(String str) {
        Pattern pattern = Pattern.compile("@");
        String[] tmpStrings = pattern.split(str);
        // Pattern.split drops trailing empty strings, so the result is the text between the first
        // and second "@". For example, "a@b@c" gives "b", "@b" gives "b", and "a@" or "a" give
        // null.
        return tmpStrings.length > 1 ? tmpStrings[1] : null;
    }

    private static class GoodViewHolder {
        RelativeLayout topLayout;
        ImageView topImage;
        ImageView topImageBg;
        IncludeLetterView nameView;
        TextView priceView;
        ImageView hui;
        TextView priceSign;
        LinearLayout bottomLayout;
    }

    /**
     * The listener is replaced on each bind so a recycled tile reports its current position; with
     * no keyListener the key is not consumed.
     */
    private void bindKeyListener(View itemView, final int position) {
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyListener != null) {
                    return keyListener.onKey6(v, keyCode, event, position);
                }
                return false;
            }
        });
    }

    /**
     * itemView is the whole tile whose visibility is set, while itemView1 receives the click
     * listener; getView passes the bottom layout as itemView1.
     */
    private void bindGood(View itemView, final int position,View itemView1, ImageView topImage,
                          TextView priceView, TextView nameView, ImageView hui) {
        // An index at or past the end of items hides the tile with INVISIBLE, so the tile still
        // keeps its space.
        if (position < items.size()) {
            itemView.setVisibility(View.VISIBLE);
            final Good good = items.get(position);
            if (good == null) {
                return;
            }
            ExtenalFileds extenalFileds = good.getExtenalFileds();
            // The image part number is the sub part number from extenalFileds when present and
            // non-empty, otherwise the good's own part number; a null extenalFileds counts as
            // empty.
            String partnumber = null;
            if (extenalFileds != null) {

                partnumber = extenalFileds.getSubPartnumber();
            } else {
                partnumber = "";
            }
            if (TextUtils.isEmpty(partnumber)) {
                partnumber = good.getPartnumber();
            }

            // Contract info, when it has text after "@", overrides the part number with that text.
            String contractPartNumber = !TextUtils.isEmpty(good.getContractInfos()) ? extractAfterAt(good
                    .getContractInfos()) : null;
            String goodPartNumber = TextUtils.isEmpty(contractPartNumber) ? partnumber : contractPartNumber;

            // A null or empty URL from the builder becomes "" before the image is loaded.
            String url = ImageUrlUtils.buildProductImageUrl(good.getShopCode(), goodPartNumber, 1, "400");
            Log.e("imge------", "position:" + position + url);
            url = TextUtils.isEmpty(url) ? "" : url;




            loadImage(topImage, url, 0);
            // A null or empty price shows as "0".
            if (TextUtils.isEmpty(good.getPrice())) {
                priceView.setText("0");
            } else {
                priceView.setText(good.getPrice());
            }
            nameView.setText(good.getGoodName());
            // The hui icon shows only when getBigPolyFlag returns "1"; otherwise GONE removes its
            // space.
            if ("1".equals(good.getBigPolyFlag())) {
                hui.setVisibility(View.VISIBLE);
            } else {
                hui.setVisibility(View.GONE);
            }
            itemView1.setOnClickListener(new GoodClickListener(position, good));

        } else {
            itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reports the view, the position, the view's own id, the index of the last item (getCount() -
     * 1, so 9 for 10 items) and the focus state.
     */
    private void bindFocusListener(View itemView, final int position) {
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChanged(v, position, v.getId(), getCount() - 1, hasFocus);
                }
            }
        });
    }

    /**
     * Protected so a subclass can change how images load; here it delegates to ImageUtils.
     */
    protected void loadImage(ImageView imageView, String url, int resId) {
        ImageUtils.loadImage(imageView, url, resId);
    }

    public interface OnItemFocusChangeListener {
        void onFocusChanged(View itemView, int position, int selectedId, int lastPosition,
                            boolean hasFocus);
    }

    public void setOnItemFocusListener(OnItemFocusChangeListener listener){
        this.focusListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("getView --------", "position=" + position);
        GoodViewHolder holder;
        // Inflation and the fixed dp sizes run only for a new tile; a recycled tile reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new GoodViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.goods_item_new, null);

            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.toplayout1);
            holder.hui = (ImageView) convertView.findViewById(R.id.iv_hui1);
            holder.topImage = (ImageView) convertView.findViewById(R.id.iv_top_pic1);
            holder.topImageBg = (ImageView) convertView.findViewById(R.id.iv_top_pic_bg1);
            holder.nameView = (IncludeLetterView) convertView.findViewById(R.id.tv_top_name1);
            holder.priceSign = (TextView) convertView.findViewById(R.id.tv_price_sign1);
            holder.priceView = (TextView) convertView.findViewById(R.id.iv_price_pic1);


            ViewLayoutUtil.setSizeDp(340, 450, holder.topLayout);
            ViewLayoutUtil.setSizeDp(338, 325, holder.topImage);
            ViewLayoutUtil.setSizeDp(338, 340, holder.topImageBg);
            ViewLayoutUtil.setMarginsDp(0, 0, 0,
                    0, holder.topImage);

            ViewLayoutUtil.setMarginsDp(0, 5, 0,
                    0, holder.priceSign);
            ViewLayoutUtil.setPaddingDp(15, 13, 0, 0, holder.priceSign);
            ViewLayoutUtil.setMarginsDp(30, 0, 0,
                    0, holder.hui);
            holder.priceSign.setTextSize(ScreenUtil.scaleHeight(25));
            holder.priceView.setTextSize(ScreenUtil.scaleHeight(35));
            holder.priceSign.getPaint().setFakeBoldText(true);

            ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 49, holder.priceView);
            holder.nameView.setTextSize(ScreenUtil.scaleHeight(28));
            ViewLayoutUtil.setMarginsDp(20, 20, 0,
                    0, holder.nameView);

            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.toplayout11);
            ViewLayoutUtil.setSizeDp(380, 490, holder.bottomLayout);


            convertView.setTag(holder);
        } else {
            holder = (GoodViewHolder) convertView.getTag();
        }

        // Binding runs on every call, for new and recycled tiles alike, so each tile shows the
        // good now at its position.
        bindGood(convertView, position,holder.bottomLayout, holder.topImage, holder.priceView, holder.nameView,
                holder.hui);
        bindKeyListener(holder.bottomLayout, position);
        bindFocusListener(holder.bottomLayout, position);

        return convertView;
    }

    /**
     * Holds the position and good captured at bind time; the position is stored, but onClick uses
     * only the good.
     */
    private class GoodClickListener implements View.OnClickListener {

        int position = 0;
        Good good = null;

        public GoodClickListener(int position, Good bean) {
            this.position = position;
            this.good = bean;
        }

        @Override
        public void onClick(View v) {
            // Opens the detail screen with the good, its shop code and isFromSearch set to true,
            // then sets the application's device id to a fixed label.
            Intent goodDetailIntent = new Intent(context, GoodDetailPdsActivity.class);
            goodDetailIntent.putExtra("shopCode", good.getShopCode());
            goodDetailIntent.putExtra("good", good);
            goodDetailIntent.putExtra("isFromSearch", true);
            Logger.debug("isFromSearch>>" + goodDetailIntent.getBooleanExtra("isFromSearch", false));
            context.startActivity(goodDetailIntent);
            SuningTVEBuyApplication.getInstance().setDeviceId("商品列表");

            // Reports a single click: the good id, plus the current user name stored as the search
            // id.
            clickedGoods = new ArrayList<ClickGoods>();
            ClickGoods clickGoods = new ClickGoods();
            clickGoods.setGoodsid(good.getGoodId());
            clickGoods.setSearchid(SuningTVEBuyApplication.getInstance().getUserName());
            clickedGoods.add(clickGoods);
            Logger.infoWithTag("getSearchId()", good.getGoodId() + "");

            ClickGoodsReporter.report(clickedGoods);


        }

    }

}
