/*
 * Lists a product's parameters as rows of description and value, using the inflater and items of
 * the ImageAdapter base. Each row is inflated and spaced once, then refilled from getItem on every
 * call.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfo;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

public class ParameterAdapter extends ImageAdapter<GroupGoodParamInfo.GroupGoodParam> {

    public ParameterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParameterViewHolder holder = null;
        if (convertView == null) {
            holder = new ParameterViewHolder();
            // Padding, margin and text size are set only on a new row; a recycled row keeps them
            // and only gets new text below.
            convertView = inflater.inflate(R.layout.item_parmeter, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_parmeter_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_parmeter_content);
            ViewLayoutUtil.setPaddingDp(40, 0, 40, 0, convertView);
            ViewLayoutUtil.setMarginsDp(500, 0, 0, 0, holder.contentText);
            holder.nameText.setTextSize(ScreenUtil.scaleHeight(30));
            holder.contentText.setTextSize(ScreenUtil.scaleHeight(30));
            convertView.setTag(holder);
        } else {
            holder = (ParameterViewHolder) convertView.getTag();
        }
        
        // getItem is typed by the base class, so the parameter needs no cast.
        GroupGoodParamInfo.GroupGoodParam groupGoodParam = getItem(position);
        holder.nameText.setText(groupGoodParam.getParameterDesc());
        holder.contentText.setText(groupGoodParam.getParameterVal());
        return convertView;
    }

    private static class ParameterViewHolder {
        TextView nameText;
        TextView contentText;
    }
}
