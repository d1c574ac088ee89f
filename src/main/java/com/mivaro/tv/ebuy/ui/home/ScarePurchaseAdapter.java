/*
 * Shows a grid of flash-sale products and opens a detail screen when one is clicked. The
 * constructor adds a loading/empty view to the grid's parent and creates an empty product list. It
 * hands that same list and the caller's Handler to QuickBuyProcessor, then starts a fetch at once.
 * getCount and getView read the shared list, and getView takes each cell's image from the
 * processor at the same position, so the list and the processor's images must stay indexed alike.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.home.QuickBuyProcessor;
import com.mivaro.tv.ebuy.model.QuickProduct;
import com.mivaro.tv.ebuy.ui.goodsdetail.ScarePurchaseActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ScarePurchaseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Public so callers can reach the view the grid shows while the list is empty.
     */
    public View emptyView; // 当list数据为空时显示的视图
    private List<QuickProduct> mQuickList; // 抢购商品信息列表
    private QuickBuyProcessor mQuickBuyProcessor; // 获取抢购商品信息action

    /**
     * The grid must already sit inside a ViewGroup, because its parent is cast and the empty view
     * is added to it.
     */
    public ScarePurchaseAdapter(Context context, GridView gridView, Handler temHandler) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        emptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.compListEmptyViewLoadingText);
        tv.setTextSize(TextUtil.formateTextSize(40));
        // The empty view is attached only when the grid has none, so a second adapter on the same
        // grid does not stack another overlay.
        if (gridView.getEmptyView() == null) {
            ((ViewGroup) gridView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            gridView.setEmptyView(emptyView);
        }
        mQuickList = new ArrayList<QuickProduct>();
        // The list is given to the processor before the first fetch, so whatever the fetch stores
        // there is what getCount and getView read.
        mQuickBuyProcessor = new QuickBuyProcessor(temHandler, mQuickList, mContext);
        mQuickBuyProcessor.postQucikInfor();
    }

    /**
     * 重新请求抢购商品信息
     */
    public void loadAgain() {
        // Reuses the same processor and list, so a retry works on the list this adapter already
        // reads.
        mQuickBuyProcessor.postQucikInfor();
    }

    @Override
    public int getCount() {
        return mQuickList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // 准确数据
        String mPrice = mQuickList.get(position).price;
        String mName = mQuickList.get(position).quickName;
        // 展示数据
        String showPrice;
        // A null price means the item shows the sold-out string instead of a ¥ amount.
        if (mPrice != null) {
            showPrice = "￥" + SuningFunctionUtils.formatePrice(mPrice);
        } else {
            showPrice = mContext.getResources().getString(R.string.product_sale_out);
        }
        String showName = mName;
        // Views are inflated and sized only when there is no recycled view. A recycled view brings
        // back its ViewHolder through its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mygradviewitem, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.goodsname);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.price = (TextView) convertView.findViewById(R.id.goodsprice);
            // The fixed cell size is set once, when the view is created, and recycled views keep
            // it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil.getWidthSize(305),
                    TextUtil.getHightSize(431)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text, sizes and padding are set on every bind, new or recycled, so a reused cell never
        // shows the previous product's values.
        viewHolder.title.setText(showName);
        viewHolder.title.setTextSize(TextUtil.formateTextSize(30));
        viewHolder.price.setText(showPrice);
        viewHolder.price.setTextSize(TextUtil.formateTextSize(40));
        viewHolder.icon.setPadding(TextUtil.getWidthSize(4), TextUtil.getWidthSize(4), TextUtil.getWidthSize(4), TextUtil.getWidthSize(4));
        // The image is looked up by grid position, the same index used for mQuickList above.
        viewHolder.icon.setImageBitmap(mQuickBuyProcessor.getBitmap(position));
        return convertView;
    }

    /**
     * Caches the three child views of a cell, so each bind skips findViewById.
     */
    public class ViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView price;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The position indexes mQuickList directly, the same list getView draws from.
        int postation = position;
        QuickProduct qproduct = mQuickList.get(postation);
        Intent intent = new Intent();
        intent.setClass(mContext, ScarePurchaseActivity.class);
        // The city code comes from the application singleton, not from the product.
        String cityCode = SuningEBuyApplication.getInstance().getCityCode();
        // Extras are keyed by plain strings, so the receiving activity has to read these exact
        // names.
        intent.putExtra("productCode", qproduct.productCode);
        intent.putExtra("productId", qproduct.productId);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("xgrppu_id", qproduct.groupId);
        intent.putExtra("starttime", qproduct.startTime);
        intent.putExtra("endtime", qproduct.endTime);
        intent.putExtra("price", qproduct.price);
        intent.putExtra("curtime", qproduct.curTime);
        intent.putExtra("limit_count", qproduct.limitCount);
        intent.putExtra("subCount", qproduct.leftCount);
        intent.putExtra("catenname", qproduct.quickName);
        intent.putExtra("catentry_desc", qproduct.productDes);
        intent.putExtra("netPrice", qproduct.ebuyPrice);
        mContext.startActivity(intent);
    }
}
