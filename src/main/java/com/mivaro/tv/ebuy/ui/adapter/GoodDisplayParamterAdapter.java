/*
 * Shows a product's parameters as name and value rows, reusing rows through a cached holder. It
 * also offers a helper that removes repeated entries from a comma-separated value.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfo;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GoodDisplayParamterAdapter extends BaseCachedListAdapter<GroupGoodParamInfo.GroupGoodParam> {

    public GoodDisplayParamterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_parmeter, null);
            holder.tvparamterName = (TextView) convertView.findViewById(R.id.tv_parmeter_name);
            holder.tvParamterContent = (TextView) convertView.findViewById(R.id.tv_parmeter_content);
            ViewUtils.setViewPadding(40, 0, 40, 0, convertView);
            ViewUtils.setViewMargin(500, 0, 0, 0, holder.tvParamterContent);
            holder.tvparamterName.setTextSize(TextUtil.formateTextSize(30));
            holder.tvParamterContent.setTextSize(TextUtil.formateTextSize(30));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupGoodParamInfo.GroupGoodParam paramter = getItem(position);
        holder.tvparamterName.setText(paramter.getParameterDesc());
        holder.tvParamterContent.setText(paramter.getParameterVal());

        return convertView;
    }

    /**
     * 主要通过HashSet的不能重复性过滤掉重复的字段信息
     */
    public String filterRepeateData(String paramValue) {
        String finalValue = paramValue;
        String separator = ",";
        StringBuilder filterValue = new StringBuilder();
        Set<String> valueSet = new HashSet<String>();
        if (!TextUtils.isEmpty(paramValue)) {
            // A value with no comma leaves the set empty, so it is returned unchanged. A null or
            // empty value is also returned as is.
            if(paramValue.indexOf(separator) != -1) {
                String[] repeateDatas  = paramValue.split(separator);
                for(String data : repeateDatas) {
                    valueSet.add(data);
                }
            }

            if(!valueSet.isEmpty()) {
                Iterator<String> iter = valueSet.iterator();
                while (iter.hasNext()) {
                    String val = iter.next();
                    filterValue.append(val);
                    filterValue.append(separator);
                }
                finalValue = filterValue.toString();
                // Removes the trailing separator that the loop appends after the last entry.
                if(finalValue.lastIndexOf(separator) != -1) {
                    finalValue = finalValue.substring(0,finalValue.lastIndexOf(separator));
                }
            }
        }
        return finalValue;
    }

    private static class ViewHolder {
        TextView tvparamterName;
        TextView tvParamterContent;
    }

}
