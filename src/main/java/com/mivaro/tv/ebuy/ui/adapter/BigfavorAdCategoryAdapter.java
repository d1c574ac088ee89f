/*
 * Builds fixed-size, focusable text cells for a category list, one per item from the base adapter.
 * The cell whose position equals the selected position is highlighted, and the rest are drawn dim.
 * Names are cut to six characters. Key, focus and click events on each cell are passed, with that
 * cell's position, to optional callbacks. A new selected position shows only when getView runs
 * again for the affected rows.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.BigfavorCateg;
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * 超值特价分类信息适配器
 */
public class BigfavorAdCategoryAdapter extends BaseListAdapter<BigfavorCateg> {

    private Context mContext;
    // item 长、宽
    private int mParamHeight, mParamWidth;

    /**
     * -1 leaves every row unhighlighted, since list positions start at 0.
     */
    private int selectPosition = -1;

    public BigfavorAdCategoryAdapter(Context context) {
        mContext = context;
        // The 250 by 80 design size is scaled through TextUtil once, then applied to every newly
        // inflated cell.
        mParamWidth = TextUtil.getWidthSize(250);
        mParamHeight = TextUtil.getHightSize(80);
    }

    public void setOnItemKey(ItemBigfavorlCateporyKey itemKey) {
        itemBigfavorlCateporyKey = itemKey;
    }

    public void setOnItemFocus(ItemBigfavorlCateporyFocus itemFocus) {
        itemBigfavorlCateporyFocus = itemFocus;
    }

    public void setOnItemClick(ItemBigfavorlCateporyClick itemClick) {
        itemBigfavorlCateporyClick = itemClick;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // A cell is inflated only when no recycled view is offered. The holder caches the TextView
        // so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigfavorl_ad_category, null);
            convertView.setFocusable(true);
            convertView.setLayoutParams(new AbsListView.LayoutParams(mParamWidth, mParamHeight));
            holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
            holder.categoryName.setTextColor(Color.parseColor("#60ffffff"));
            holder.categoryName.setTextSize(TextUtil.formateTextSize("36"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both branches set the background and the colour, because a recycled view may still carry
        // another row's highlight.
        if (selectPosition == position) {
            holder.categoryName.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
            holder.categoryName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.categoryName.setBackgroundDrawable(null);
            holder.categoryName.setTextColor(Color.parseColor("#60ffffff"));
        }

        BigfavorCateg category = this.getItem(position);
        String categName = category.getCategName();
        // Names of six or more characters keep only their first six, so an eight-character name
        // loses its last two.
        if (categName.length() >= 6) {
            categName = categName.substring(0, 6);
        }
        holder.categoryName.setText(categName);

        // Listeners are replaced on every bind so the captured position matches the row now shown.
        // Callback fields are read only when an event fires, so the setters still take effect
        // after cells exist.
        convertView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (itemBigfavorlCateporyKey != null) {
                    return itemBigfavorlCateporyKey.onItemKey(v, keyCode, event, position);
                }
                // Returning false leaves the key to default handling, such as list focus movement.
                return false;
            }
        });

        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (itemBigfavorlCateporyFocus != null) {
                    itemBigfavorlCateporyFocus.onItemFocus(v, hasFocus, position);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBigfavorlCateporyClick != null) {
                    itemBigfavorlCateporyClick.onItemClick(v, position);
                }
            }

        });
        return convertView;
    }

    private class Holder {
        TextView categoryName;
    }

    /**
     * Each callback is optional. When one is null, clicks and focus changes are ignored, and keys
     * are left unhandled.
     */
    private ItemBigfavorlCateporyClick itemBigfavorlCateporyClick;

    private ItemBigfavorlCateporyFocus itemBigfavorlCateporyFocus;

    private ItemBigfavorlCateporyKey itemBigfavorlCateporyKey;

    public interface ItemBigfavorlCateporyClick {
        public void onItemClick(View v, int position);
    }

    public interface ItemBigfavorlCateporyFocus {
        public void onItemFocus(View v, boolean hasFocus, int position);
    }

    /**
     * Returning true consumes the key event, and returning false passes it on to default handling.
     */
    public interface ItemBigfavorlCateporyKey {
        public boolean onItemKey(View v, int keyCode, KeyEvent event, int position);
    }
}
