/*
 * Shows a list of past search keywords as fixed-size white text rows. setHistoryList swaps in a
 * new list and asks the view to redraw, and getView fills each row from that list. clearList
 * empties the list and drops it, after which getCount reports zero rows.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mHistorySearch;

	public HistoryAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mHistorySearch = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		// The list is null after clearList, so this reports zero and the view asks for no rows.
		return mHistorySearch == null ? 0 : mHistorySearch.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistorySearch.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Colour, text size, padding and row size are set only when a row is first inflated; a
		// reused row keeps them and only gets new text.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sift_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.txtKeyword = (TextView) convertView
					.findViewById(R.id.typeMoreText2);
			mViewHolder.txtKeyword.setTextColor(Color.WHITE);
			mViewHolder.txtKeyword.setTextSize(TextUtil.formateTextSize("30"));
			mViewHolder.txtKeyword.setPadding(TextUtil.formateTextSize("40",
					"WIDTH"), 0, TextUtil.formateTextSize("30",
					"WIDTH"), 0);
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil
					.formateTextSize("245", "WIDTH"), TextUtil
					.formateTextSize("79", "HEIGHT")));
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.txtKeyword.setText(mHistorySearch.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView txtKeyword;
	}

	public void setHistoryList(ArrayList<String> mSearchList) {
		// The adapter keeps the caller's list itself, so a later clearList empties that same list
		// object.
		mHistorySearch = mSearchList;
		notifyDataSetChanged();
	}

	public void clearList() {
		if (mHistorySearch != null) {
			mHistorySearch.clear();
		}
		mHistorySearch = null;
	}
}
