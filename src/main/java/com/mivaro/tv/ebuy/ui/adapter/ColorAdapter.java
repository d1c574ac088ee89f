/*
 * Shows colour choices as fixed-size, focusable rows. The row whose id equals colorId gets a
 * visible icon and a scrolling marquee name. colorId comes from the constructor or setColorId and
 * is compared with each item on every bind, so it must not be null. Clicking a row stores its
 * position in selectedPosition before calling the listener, and the next bind of that position
 * asks the row for focus.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.ColorItem;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.AlwaysMarqueeTextView;

public class ColorAdapter extends ImageAdapter<ColorItem> {

    private String colorId;

    /**
     * -1 means no row has been clicked, so no row requests focus in getView.
     */
    public int selectedPosition = -1;
    private OnParamClickListener clickListener;
    private int itemWidth;
    private int itemHeight;

    public ColorAdapter(Context context,String id) {
        super(context);
        this.colorId = id;
        itemWidth = ScreenUtil.toWidthPx(240);
        itemHeight = ScreenUtil.toHeightPx(80);

    }

    public void setOnParamClickListener(OnParamClickListener listener) {
        this.clickListener = listener;
    }
    public interface OnParamClickListener {
        public void onParamClick(View view, int position);
    }
    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ParamViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_param_choose, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

            convertView.setFocusable(true);
            holder = new ParamViewHolder();
            holder.nameView = (com.mivaro.tv.ebuy.util.widget.AlwaysMarqueeTextView) convertView.findViewById(R.id.param_choose);
            // Text size, line count and icon size are set only when a row is first built, since
            // recycled rows keep them.
            setScaledTextSize(32, holder.nameView);
            holder.nameView.setLines(1);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);


            holder.iconView = (ImageView) convertView.findViewById(R.id.param_choose_icon);
            setScaledSize(59, 58, holder.iconView);

            convertView.setTag(holder);
        } else {
            holder = (ParamViewHolder) convertView.getTag();
        }
        final ColorItem item = getItem(position);
        holder.nameView.setText(item.getColorNm());
        // equals is called on the field, so a null colorId throws here, while a null item id
        // simply does not match.
        if (colorId.equals(item.getColorId())) {
            holder.iconView.setVisibility(View.VISIBLE);
            AppUtils.setMarquee(holder.nameView,true);
        } else {
            holder.iconView.setVisibility(View.GONE);
            AppUtils.setMarquee(holder.nameView,false);
            // END ellipsis is set again after the marquee is turned off, so a recycled row that
            // was the selected one goes back to truncating.
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        }
        holder.nameView.setText(item.getColorNm());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is stored before the listener runs, so a listener that refreshes
                // the list sees this row take focus again on rebind.
                selectedPosition = position;
                if (clickListener != null)
                    clickListener.onParamClick(v, position);
            }
        });
        // Focus is requested while the row is being bound, which keeps the clicked choice focused
        // when the list redraws.
        if(position == selectedPosition){
            convertView.requestFocus();
        }
        return convertView;
    }

    class ParamViewHolder {
        AlwaysMarqueeTextView nameView;
        ImageView iconView;

    }

}
