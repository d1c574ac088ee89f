/*
 * Lists the sub-search results held in SubSearchResultsFragment's static list, with each row
 * showing the name part of that entry's "subkey". The count is 0 while the list is null.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * 商品搜索界面侧边filter列表展示Adapter
 */
public class SubSearchAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	public SubSearchAdapter(Handler handler, LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	@Override
	public int getCount() {
		return SubSearchResultsFragment.subSearchResultsList == null ? 0
				: SubSearchResultsFragment.subSearchResultsList.size();
	}

	@Override
	public Object getItem(int position) {
		return SubSearchResultsFragment.subSearchResultsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. Row size and text
		// size are scaled through TextUtil.formateTextSize.
		View view = mInflater.inflate(R.layout.sift_item, null);
		TextView typeMoreText = (TextView) view.findViewById(R.id.typeMoreText2);
		typeMoreText.setTextSize(TextUtil.formateTextSize("30"));
		typeMoreText.setPadding(TextUtil.formateTextSize("40", "WIDTH"), 0,
				TextUtil.formateTextSize("30", "WIDTH"), 0);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(TextUtil.formateTextSize("245",
				"WIDTH"), TextUtil.formateTextSize("79", "HEIGHT"));
		view.setLayoutParams(param);
		// The name is the part of subkey before the first "@". If subkey has no "@", the
		// whole subkey is used.
		String subkey = SubSearchResultsFragment.subSearchResultsList.get(position)
				.get("subkey").getString();
		// For example, "Phones@12" shows "Phones".
		int flage = subkey.indexOf("@");
		String search_name_data = flage < 0 ? subkey : subkey.substring(0, flage);
		if (search_name_data != null) {
			typeMoreText.setText(search_name_data.toString());
		}
		return view;
	}
}
