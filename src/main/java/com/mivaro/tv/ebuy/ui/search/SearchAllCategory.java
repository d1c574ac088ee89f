/*
 * Drives a two-level category picker inside one GridView. It starts with the top-level categories
 * held in the application's typeList. Clicking one loads that entry's "children" list into
 * subNodeListData and swaps in a second adapter and click listener, whose first cell returns to
 * the top level. Clicking any other second-level cell stores that child's id as a string and its
 * name, which the owner then reads through the two getters.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.List;
import java.util.Map;

public class SearchAllCategory {

	private GridView mGridView;
	private Activity mMixSearchActivity;
	private List<Map<String, DefaultJSONParser.JSONDataHolder>> typeListListData;
	private List<Map<String, DefaultJSONParser.JSONDataHolder>> subNodeListData;
	private Handler mHandler;
	/**
	 * Both stay null until a second-level category is clicked, and they keep the last pick when
	 * the user goes back up a level.
	 */
	private String catgroupId,categoryName;

	public String getCatgroupId() {
		return catgroupId;
	}

	public String getCategoryName() {
		return categoryName;
	}
	public SearchAllCategory(Activity act, GridView gridView,
			Handler myHandler) {
		this.mGridView = gridView;
		this.mMixSearchActivity = act;
		// The application's list is taken by reference once, so the grid always reflects whatever
		// that same list object holds when it is laid out.
		typeListListData = SuningEBuyApplication.getInstance().typeList;
		mHandler = myHandler;
		FilterListAdapter filterListAdapter = new FilterListAdapter(act);
		mGridView.setAdapter(filterListAdapter);
		mGridView.setOnItemClickListener(mOnItemClickListener);
	}

	private class FilterListAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;

		public FilterListAdapter(Context context) {
			this.mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return typeListListData.size();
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
		public View getView(final int position, View convertViewIn, ViewGroup parent) {
			// Every call inflates a fresh cell and ignores the recycled view, so each cell is
			// built with its own ViewHolder tag.
			View convertView = mLayoutInflater.inflate(R.layout.sift_item, null);
			ViewHolder tag = new ViewHolder();
			tag.filterName = (TextView) convertView
					.findViewById(R.id.typeMoreText2);
			convertView.setTag(tag);
			tag.filterName.setText(typeListListData.get(position).get("name")
					.getString());
			tag.filterName.setTextSize(TextUtil.formateTextSize("30"));
			tag.filterName.setPadding(TextUtil.formateTextSize("50", "WIDTH"),
					0, TextUtil.formateTextSize("30", "WIDTH"), 0);
			// Cell width and height come from TextUtil.formateTextSize with the "WIDTH" and
			// "HEIGHT" modes. ListAdaper uses the same values, so both levels share one cell size.
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil
					.formateTextSize("254", "WIDTH"), TextUtil
					.formateTextSize("79", "HEIGHT")));
			return convertView;
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Each top-level entry must carry a "children" list, whose entries need "id" and
			// "name" values for drawing and clicking.
			subNodeListData = typeListListData.get(position).get("children")
					.getList();
			// Swapping the adapter and the listener together keeps clicks routed to the handler
			// that matches the level on screen.
			mGridView.setAdapter(new ListAdaper(mMixSearchActivity));
			mGridView.setOnItemClickListener(nOnItemClickListener);
		}
	};

	private AdapterView.OnItemClickListener nOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The first entry leads back to the top-level categories
			if (position == 0) {
				mGridView.setAdapter(new FilterListAdapter(mMixSearchActivity));
				mGridView.setOnItemClickListener(mOnItemClickListener);
			} else {
				// Cells are shifted by one against subNodeListData, so clicking cell 3 reads child
				// index 2. The int id is turned into a string, so 17 becomes "17".
				catgroupId = String.valueOf(subNodeListData.get(position - 1)
						.get("id").getInt());
				categoryName = subNodeListData.get(position - 1).get("name").getString();
				// MixSearchFragment.RELOAD_DATA tells the owner to read getCatgroupId and
				// getCategoryName.
				mHandler.sendEmptyMessage(MixSearchFragment.RELOAD_DATA);
			}
		}

	};

	private static class ViewHolder {
		public TextView filterName;
	}

	private class ListAdaper extends BaseAdapter {

		private LayoutInflater mLayoutInflater;

		public ListAdaper(Context context) {
			// Fetching the inflater as a system service gives the same kind of inflater that
			// LayoutInflater.from returns in FilterListAdapter.
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The extra cell is for the back entry, so five children give six cells.
			return subNodeListData.size() + 1;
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
		public View getView(final int position, View convertViewIn, ViewGroup parent) {

			View convertView = mLayoutInflater.inflate(R.layout.sift_item, null);
			ViewHolder tag = new ViewHolder();
			tag.filterName = (TextView) convertView
					.findViewById(R.id.typeMoreText2);
			convertView.setTag(tag);
			// Cell 0 shows the back_parent string resource, and cell n shows child n - 1.
			if (position == 0) {
				tag.filterName.setText(mMixSearchActivity.getResources()
						.getString(R.string.back_parent));
			} else {
				tag.filterName.setText(subNodeListData.get(position - 1)
						.get("name").getString());
			}
			tag.filterName.setTextSize(TextUtil.formateTextSize("30"));
			tag.filterName.setPadding(TextUtil.formateTextSize("50", "WIDTH"),
					0, TextUtil.formateTextSize("30", "WIDTH"), 0);
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil
					.formateTextSize("254", "WIDTH"), TextUtil
					.formateTextSize("79", "HEIGHT")));
			return convertView;
		}

	}
}
