package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.tv.ebuy.model.Parameter;

/**
 * 商品参数列表：每行“参数名：参数值”
 */
public class ProductParamAdapter extends BaseListAdapter<Parameter> {

	private final Context context;

	public ProductParamAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setTextColor(Color.WHITE);
			setTextSize(32, row);
			// Style is set only on new rows. Reused rows keep it and only get new text.
			setViewPadding(20, 10, 20, 10, row);
		}
		Parameter parameter = getItem(position);
		row.setText(parameter.getParameterName() + "：" + parameter.getParameterContents());
		return row;
	}
}
