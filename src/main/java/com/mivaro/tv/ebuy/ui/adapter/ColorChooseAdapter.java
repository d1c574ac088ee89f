/*
 * Builds fixed-size rows for a list of color choices, each showing the color's name and an icon
 * that is visible only on the row whose color id equals the current id. Rows are recycled through
 * a holder kept as the view's tag. A click stores the row's position in focusPosition and passes
 * the click to an optional listener, and that row asks for focus whenever it is bound again.
 * setColorCur sends no notification, so the icon moves only when rows are rebound.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.ColorItem;
import com.mivaro.tv.ebuy.util.CommonUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.widget.AlwaysMarqueeTextView;

public class ColorChooseAdapter extends BaseCachedListAdapter<ColorItem> {
    /**
     * Must not be null while rows are bound, since getView calls equals on it.
     */
    private String colorCur;
    private int mParamWidth, mParamHeight;

    /**
     * -1 matches no row, so no row asks for focus until one is clicked.
     */
    public int focusPosition = -1;

    public ColorChooseAdapter(Context context, String colorCur) {
        super(context);
        this.colorCur = colorCur;
        mParamWidth = TextUtil.getWidthSize(240);
        mParamHeight = TextUtil.getHightSize(80);

    }

    public void setColorCur(String colorCur) {
        this.colorCur = colorCur;
    }

    /**
     * 单击各项接口
     */
    public interface ItemColorClick {
        public void onItemClick(View view, int position);// 鼠标单击某项
    }

    private ItemColorClick itemColorClick;

    /**
     * May stay null; clicks still update focusPosition.
     */
    public void setOnItemClick(ItemColorClick itemColorClick) {

        this.itemColorClick = itemColorClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered; otherwise the cached
        // holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_param_choose, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(mParamWidth, mParamHeight));
            convertView.setFocusable(true);
            holder = new ViewHolder();
            holder.tx = (AlwaysMarqueeTextView) convertView.findViewById(R.id.param_choose);
            setTextSize(32.0f, holder.tx);
            holder.tx.setLines(1);
            holder.tx.setEllipsize(TextUtils.TruncateAt.END);
            holder.img = (ImageView) convertView.findViewById(R.id.param_choose_icon);
            setViewSize(59, 58, holder.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ColorItem colorItem = getItem(position);
        holder.tx.setText(colorItem.getColorNm());
        // Matching is by color id, not by displayed name.
        if (colorCur.equals(colorItem.getColorId())) {
            holder.img.setVisibility(View.VISIBLE);
            CommonUtils.setMarquee(holder.tx, true);
            holder.tx.setText(colorItem.getColorNm());
        } else {
            holder.img.setVisibility(View.GONE);
            CommonUtils.setMarquee(holder.tx, false);
            // Re-applies end ellipsis because a recycled row may still carry the marquee state of
            // a selected row.
            holder.tx.setEllipsize(TextUtils.TruncateAt.END);
            holder.tx.setText(colorItem.getColorNm());
        }
        // Set on every bind so the captured position matches the item now shown in a recycled
        // view.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                focusPosition = position;
                if (itemColorClick != null) {
                    itemColorClick.onItemClick(v, position);
                }

            }
        });

        // After clicking row 3, focusPosition is 3, so row 3 requests focus each time it is
        // rebuilt.
        if (position == focusPosition) {
            convertView.requestFocus();
        }

        return convertView;
    }

    class ViewHolder {
        RelativeLayout layout;
        AlwaysMarqueeTextView tx;
        ImageView img;
    }

}
