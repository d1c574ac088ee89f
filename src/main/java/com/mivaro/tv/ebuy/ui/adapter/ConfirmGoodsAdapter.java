/*
 * Fills the rows of the order-confirmation goods list, one per ConfirmGoodsListCmmdtyInfos item. A
 * new row is inflated and its child views are sized once through the base adapter's scaling
 * helpers. Every bind reads the name, price, quantity and codes from the item's main detail info.
 * Blank values are replaced with defaults, and the product image is loaded through the application
 * controller with a placeholder. The price line is built from the currency sign, the formatted
 * money value, " × " and the quantity.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmdtyInfos;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListMainCmmdtyDetailInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListMainCmmdtyInfo;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;

/**
 * 简单支付之确认订单界面商品列表适配器
 */
public class ConfirmGoodsAdapter extends BaseItemAdapter<ConfirmGoodsListCmmdtyInfos> {

    private Context context;

    /**
     * Read once from the chinese_sign string resource in the constructor and put in front of every
     * price shown.
     */
    private String currencySign;

    public ConfirmGoodsAdapter(Context cxt) {
        context = cxt;
        currencySign = context.getResources().getString(R.string.chinese_sign);
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups and the size scaling.
     */
    private class ConfirmGoodsHolder {
        private LinearLayout upperLayout;
        private ImageView imageView;// 商品图
        private RelativeLayout lowerLayout;
        private TextView nameView;// 商品名称
        private TextView priceView;// 商品价格
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfirmGoodsHolder holder = null;
        // Lookups and scaling run only for a new row; a recycled convertView already carries its
        // holder from an earlier call.
        if (convertView == null) {
            holder = new ConfirmGoodsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_purchaseorder_list, null);
            // The row itself is made non-focusable, so it takes no focus on its own.
            convertView.setFocusable(false);
            holder.upperLayout = (LinearLayout) convertView.findViewById(R.id.good_parent_up);
            setScaledSize(200, 200, holder.upperLayout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.good_image);
            setScaledSize(180, 180, holder.imageView);
            holder.lowerLayout = (RelativeLayout) convertView.findViewById(R.id.good_parent_down);
            setScaledSize(250, 200, holder.lowerLayout);
            holder.nameView = (TextView) convertView.findViewById(R.id.good_name);
            setScaledTextSize(28f, holder.nameView);
            setScaledPadding(10, 0, 0, 0, holder.nameView);
            holder.priceView = (TextView) convertView.findViewById(R.id.good_price);
            setScaledTextSize(28f, holder.priceView);
            setScaledPadding(10, 0, 0, 10, holder.priceView);
            convertView.setTag(holder);
        } else {
            holder = (ConfirmGoodsHolder) convertView.getTag();
        }

        // All five values start null and are filled only when the item, its main info and its
        // detail info are all present.
        String productName = null;
        String price = null;
        String quantity = null;
        String productCode = null;
        String shopCode = null;

        ConfirmGoodsListCmmdtyInfos item = getItem(position);

        if (item != null) {
            ConfirmGoodsListMainCmmdtyInfo mainCmmdtyInfo = item.getMainCmmdtyInfo();

            if (mainCmmdtyInfo != null) {
                // A null detail info leaves the defaults below in place.
                ConfirmGoodsListMainCmmdtyDetailInfo mainCmmdtyDetailInfo = mainCmmdtyInfo.getMainCmmdtyDetailInfo();

                if (mainCmmdtyDetailInfo != null) {
                    productName = mainCmmdtyDetailInfo.getCmmdtyName();
                    price = mainCmmdtyDetailInfo.getSalesPrice();
                    quantity = mainCmmdtyDetailInfo.getCmmdtyQty();
                    productCode = mainCmmdtyDetailInfo.getCmmdtyCode();
                    shopCode = mainCmmdtyDetailInfo.getShopCode();
                }
            }
        }

        // Blank values fall back to defaults: "" for the name, "0.00" for the price and "1" for
        // the quantity. The shop and product codes get no default and can still be null when the
        // image URL is built.
        if (TextUtils.isEmpty(productName)) {
            productName = "";
        }

        if (TextUtils.isEmpty(price)) {
            price = "0.00";
        }

        if (TextUtils.isEmpty(quantity)) {
            quantity = "1";
        }

        // Uses the shop and product codes from the detail info together with the fixed arguments 1
        // and "200".
        String imageUrl = ImageUrlUtils.buildProductImageUrl(shopCode, productCode, 1, "200");

        // 获取商品图片
        SuningTVEBuyApplication.getInstance().getController()
                .loadImage(imageUrl, holder.imageView, R.drawable.bg_simplepay_good);

        holder.nameView.setText(productName);
        // currencySign becomes the start of the format pattern. For price "12.5" and quantity "2",
        // the row shows the sign, then AppUtils2.formatMoney("12.5"), then " × 2".
        price = String.format(currencySign + "%s", AppUtils2.formatMoney(price));
        holder.priceView.setText(price + " × " + quantity);

        return convertView;
    }
}
