/*
 * Binds a list of suggestion entries, each a map of parsed JSON values, to list rows that show the
 * "keyword" value in one text view and leave a second text view blank. A caller replaces the rows
 * through setKeyList, which also refreshes the list, and can empty them with clearList.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelativeWordsAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount and clearList work before setKeyList is first called.
	 * After that call it is the caller's own list object, not a copy.
	 */
	private List<Map<String, DefaultJSONParser.JSONDataHolder>> mKeylist = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();;
	private LayoutInflater mLayoutInflater;

	public RelativeWordsAdapter(LayoutInflater layoutInflater) {
		mLayoutInflater = layoutInflater;
	}

	// Shows at most ten suggestions
	@Override
	public final int getCount() {
		// For example, 14 entries give 10 rows, 3 entries give 3 rows, and a null or empty list
		// gives 0 rows.
		return (mKeylist == null || mKeylist.size() == 0) ? 0
				: (mKeylist.size() > 10 ? 10 : mKeylist.size());
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Holder myHolder = null;
		// A new row is inflated and its two text views are cached in a Holder tag only when no
		// recycled view is passed in. A recycled row reuses the Holder from its tag.
		if (convertView == null) {
			myHolder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.list_item_relative_words,
					null);
			myHolder.relativeWord = (TextView) convertView
					.findViewById(R.id.relative_word);
			myHolder.resultNumber = (TextView) convertView
					.findViewById(R.id.result_number);
			convertView.setTag(myHolder);
		} else
			myHolder = (Holder) convertView.getTag();

		// Each entry must contain a "keyword" value, because its string is read here without a
		// check.
		String keyname = mKeylist.get(position).get("keyword").getString();
		myHolder.relativeWord.setText(keyname);
		myHolder.relativeWord.setTextSize(TextUtil.formateTextSize("36"));
		myHolder.resultNumber.setTextSize(TextUtil.formateTextSize("36"));
		myHolder.resultNumber.setText("");
		return convertView;
	}

	class Holder {
		private TextView relativeWord;
		private TextView resultNumber;
	}

	public final void setKeyList(List<Map<String, DefaultJSONParser.JSONDataHolder>> clist) {
		mKeylist = clist;
		notifyDataSetChanged();
	}

	public final void clearList() {
		mKeylist.clear();
	}

}
