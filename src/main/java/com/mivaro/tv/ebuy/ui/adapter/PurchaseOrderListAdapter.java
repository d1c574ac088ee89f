/*
 * Binds each goods entry of the order confirmation list to a row showing the product image, its
 * name and a unit price × quantity line. Rows are inflated and sized once, with their views held
 * in a ViewHolder stored as the row's tag, and reused rows only get new text and a new image.
 * Missing item data falls back to defaults, so a row always renders.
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
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.ImageURIBuilder;

/**
 * 确认订单中商品列表的Adapter
 */
public class PurchaseOrderListAdapter extends BaseListAdapter<ConfirmGoodsListCmmdtyInfos>{

    private Context mContext;
    /**
     * Currency sign read once from resources and put before every formatted price.
     */
    private String mChineseSign;

    public PurchaseOrderListAdapter(Context context) {
        this.mContext = context;
        mChineseSign = mContext.getResources().getString(R.string.chinese_sign);
    }

    @Override
    public View getView(final int position, View convert, final ViewGroup parent) {
        View convertView = convert;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the sizes come from the base adapter's helpers below
            // rather than from the layout root's own params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_purchaseorder_list, null);
            convertView.setFocusable(false);
            // 子布局的父布局(上)
            viewHolder.goodParentUp = (LinearLayout) convertView.findViewById(R.id.good_parent_up);
            // Sizes, text sizes and margins are set only here, on first inflation; recycled rows
            // keep them from then on.
            setViewSize(200, 200, viewHolder.goodParentUp);
            // 商品图片
            viewHolder.goodImage = (ImageView) convertView.findViewById(R.id.good_image);
            setViewSize(180, 180, viewHolder.goodImage);

            // 子布局的父布局(下)
            viewHolder.goodParentDown = (RelativeLayout) convertView.findViewById(R.id.good_parent_down);
            setViewSize(250, 200, viewHolder.goodParentDown);
            // 商品名称
            viewHolder.goodName = (TextView) convertView.findViewById(R.id.good_name);
            setTextSize(28.0f, viewHolder.goodName);
            setViewMargin(10, 0, 0, 0, viewHolder.goodName);
            // 商品价格
            viewHolder.goodPrice = (TextView) convertView.findViewById(R.id.good_price);
            setTextSize(28.0f, viewHolder.goodPrice);
            setViewMargin(10, 0, 0, 10, viewHolder.goodPrice);

            convertView.setTag(viewHolder);
        } else {
            // Recycled row: the tag set above already holds the view references, so no lookups are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String cmmdtyName = null;
        String  salesPrice = null;
        String cmmdtyQty = null;
        String  cmmdtyCode =  null;
        String storeCode = null;
        // If the item or its main info is null, every field stays null and is replaced by the
        // defaults below.
        ConfirmGoodsListCmmdtyInfos com = getItem(position);
        if (null != com){
            ConfirmGoodsListMainCmmdtyInfo mainCmmdtyInfo = com.getMainCmmdtyInfo();
            if (null != mainCmmdtyInfo){
                // 主商品列表对象
                ConfirmGoodsListMainCmmdtyDetailInfo cmmdtyDetailInfo = mainCmmdtyInfo.getMainCmmdtyDetailInfo();
                cmmdtyName = cmmdtyDetailInfo.getCmmdtyName();// 商品名称
                salesPrice = cmmdtyDetailInfo.getSalesPrice();// 商品单价
                cmmdtyQty = cmmdtyDetailInfo.getCmmdtyQty();// 商品数量
                cmmdtyCode =  cmmdtyDetailInfo.getCmmdtyCode();
                storeCode = cmmdtyDetailInfo.getShopCode();
            }
        }

        // The defaults keep the price line complete, e.g. an item with no quantity ends its line
        // with × 1 instead of a blank count.
        if (TextUtils.isEmpty(cmmdtyName)){
            cmmdtyName = "";
        }
        if(TextUtils.isEmpty(salesPrice)){
            salesPrice = "0.00";
        }
        if(TextUtils.isEmpty(cmmdtyQty)){
            cmmdtyQty = "1";
        }
        // 获取图片URI
        String uri = ImageURIBuilder.buildImgURI(storeCode, cmmdtyCode, 1, "200");
        // 加载图片
        SuningTVEBuyApplication.instance().getImageLoader().loadImage(uri, viewHolder.goodImage, R.drawable.bg_simplepay_good);
        viewHolder.goodName.setText(cmmdtyName);
        // 显示商品单价和数量
        String unitPrice = String.format(mChineseSign + "%s", FunctionUtils.formatePrice(salesPrice));
        // The line is the sign, the formatePrice output, a multiplication sign and the quantity,
        // e.g. quantity "2" ends the text with " × 2".
        viewHolder.goodPrice.setText(unitPrice +" \u00D7 "+ cmmdtyQty);
        return convertView;
    }

    /**
     * Holds a row's views so getView can rebind recycled rows without calling findViewById again;
     * the two parent layouts are kept only for the sizing done at inflation.
     */
    private class ViewHolder{

        private LinearLayout goodParentUp;
        private RelativeLayout goodParentDown;
        private ImageView goodImage;
        private TextView goodName, goodPrice;

    }

}
