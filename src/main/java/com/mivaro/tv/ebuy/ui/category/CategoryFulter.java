/*
 * Drives a filter bar: a grid whose first cell resets all filters and whose other cells each open
 * a popup listing one field's values. Fields come from the static mFilterList, which must be set
 * before init, since initData sizes the per-field arrays values (shown label) and mConditionList
 * (chosen value) from it. Picking a value in the popup rebuilds mCondition as a comma-prefixed
 * fieldName:value list and posts 1317 to the handler; the reset cell clears everything and posts
 * 1319. Callers read the result through getCondition.
 */
package com.mivaro.tv.ebuy.ui.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级分类筛选 
 * @ClassName: CategoryFulter 
 * @Description: 二级分类筛选
 */
public class CategoryFulter implements AdapterView.OnItemClickListener,PopupWindow.OnDismissListener{
	
	private Handler mHandler;
	private Activity mSuningEBuyActivity;
	private GridView mFilter;
	private GridView province;
	private FilterListAdapter filterListAdapter;
	private PopupWindow popFilter;
	private View myView;
	/**
	 * Shared field definitions; each entry is read for fieldName, fieldNameDesc and a values list
	 * whose rows hold valueDesc and value.
	 */
	public static List<Map<String, DefaultJSONParser.JSONDataHolder>> mFilterList = null;
	private LinearLayout layout;
	
	private TextView itemName;
	/**
	 * Index into mFilterList of the field whose popup is open, which is the grid position minus
	 * one.
	 */
	private int mPostiton;
	/** 筛选条件 */
	private String mCondition = "";
	
	public static List<Map<String, DefaultJSONParser.JSONDataHolder>> mFilterValueMap = null;
	
	/**
	 * Popup labels: index 0 is the all_default text and index i is value i-1 of the current field.
	 */
	private String[] nowArray = null;
	
	private String[] values;
	private String[]mConditionList;
	
	/**
	 * Values of the open field, aligned with nowArray shifted by one.
	 */
	private  List<Map<String, DefaultJSONParser.JSONDataHolder>> filterValue = new ArrayList<Map<String,DefaultJSONParser.JSONDataHolder>>();

	public CategoryFulter(Activity nCategoryActivity,GridView mGridView,Handler myHandler){
		this.mSuningEBuyActivity = nCategoryActivity;
		this.mFilter = mGridView;
		this.mHandler = myHandler;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		
		// Cell 0 is the reset cell; blanking both arrays makes every cell show its field name
		// again.
		if(position == 0){
			mCondition = "";
			for (int i = 0; i < values.length; i++) {
				values[i] = "";
				mConditionList[i] = "";
			}
			filterListAdapter.notifyDataSetChanged();
			mHandler.sendEmptyMessage(1319);
			return;
		}
		
				// Grid cell n maps to field n-1; e.g. with fields A and B, cell 2 opens B.
				mPostiton = position - 1;
				filterValue = mFilterList.get(position - 1).get("values").getList();
				nowArray = new String[filterValue.size()+1];
				nowArray[0] = mSuningEBuyActivity.getResources().getString(R.string.all_default );
				for (int i = 1; i < filterValue.size()+1; i++) {
					nowArray[i] = filterValue.get(i-1).get("valueDesc").getString();
				}
				
				// Tapping while the popup is showing only closes it.
				if (popFilter.isShowing()) {
					popFilter.dismiss();
				} else {
					itemName.setText(mFilterList.get(position - 1)
							.get("fieldNameDesc").getString());
					province.setAdapter(updataAdapter());
					popFilter.showAtLocation((View) mSuningEBuyActivity.findViewById(R.id.MyCategory),Gravity.LEFT |
			                Gravity.TOP, 0, 0);
					popFilter.update(); 
				}
	}

	public void init() {
		initData();
		initPopup();
		initListView();
	}
    /**
     * 初始化数据
     */
	private void initData() {
		// When isAfterFilter is set, the arrays keep their contents, so earlier choices survive;
		// otherwise both are sized to mFilterList and blanked.
		if(!CategoryActivity.isAfterFilter){
			int size = mFilterList.size();
			values = new String[size];
			mConditionList = new String[size];
			
			
			for (int i = 0 ; i < size ;i++ ){
				values[i] = "";
				mConditionList[i] = "";
			}
		}
	}

	private void initListView() {
		
		filterListAdapter = new FilterListAdapter(mSuningEBuyActivity);

		mFilter.setAdapter(filterListAdapter);
		mFilter.setOnItemClickListener(this);

	}

	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) mSuningEBuyActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myView = inflater.inflate(R.layout.popwindow_layout, null);
		layout = (LinearLayout)myView. findViewById(R.id.popwindow);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				TextUtil.formateTextSize("700","WIDTH"),ViewGroup.LayoutParams.FILL_PARENT);
		// The panel is 700 scaled units wide and shifted right by the screen width minus that
		// width, so it sits against the right edge.
		lp.setMargins(SuningTabActivity.wWidth-TextUtil.formateTextSize("700","WIDTH"), 0, 0, 0);
		layout.setLayoutParams(lp);
		
		itemName = (TextView) myView.findViewById(R.id.fultername_text);
		province = (GridView) myView.findViewById(R.id.fultername_grid);
		itemName.setTextSize(TextUtil.formateTextSize("48"));
		itemName.setPadding(TextUtil.formateTextSize("40","WIDTH"),TextUtil.formateTextSize("40","HEIGHT"),0,0);
		province.setPadding(TextUtil.formateTextSize("155","WIDTH"),TextUtil.formateTextSize("52","HEIGHT"),0,0);
		
		province.requestFocus();
		province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int position, long arg3) {

					// Choosing the all entry stores the field's name as the label, so the bar
					// shows the name again rather than a value.
					if (nowArray[position]
							.equals(mSuningEBuyActivity.getResources()
									.getString(R.string.all_default))) {
						values[mPostiton] = mFilterList
								.get(mPostiton)
								.get("fieldNameDesc")
								.getString().trim();
					} else {
						values[mPostiton] = nowArray[position];
					}
					filterListAdapter.notifyDataSetChanged();

					try {
						if(mSuningEBuyActivity.getResources().getString(R.string.all_default).equals(nowArray[position])){
							mConditionList[mPostiton] = "" ;
						}else{
							// Popup position p maps to filterValue p-1, because nowArray holds the
							// all entry at 0.
							mConditionList[mPostiton] = filterValue.get(position - 1)
									.get("value").getString();
						}
							
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Rebuilds the whole condition from every field; e.g. field A set to x and
					// field B blank gives ",A:x".
					mCondition = "";
					for(int i = 0 ; i < mFilterList.size() ; i++){
							if(mConditionList[i] != null && !mConditionList[i].equals("")){
								mCondition += "," + mFilterList.get(i).get("fieldName").getString() + ":"
								+ mConditionList[i];
							}
					}
				if(mCondition == null){
					mCondition = "";
				}

				mHandler.sendEmptyMessage(1317);
				
				popFilter.dismiss();	
			}
		});
		
		popFilter = new PopupWindow(myView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		// A PopupWindow needs a background drawable to close on the back key or an outside touch.
		popFilter.setBackgroundDrawable(new BitmapDrawable());
		
		popFilter.setFocusable(true);
		popFilter.update();
		popFilter.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {
		
	}

	class ViewHolder {
		public TextView filterName;
	}

	private class FilterListAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;

		public FilterListAdapter(Context context) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The reset cell adds one to the count, but with no fields the grid shows no cells at
			// all.
			if (mFilterList == null || mFilterList.size() == 0) {
				return 0;
			}
			return mFilterList.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return mFilterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored.
			convertView = mLayoutInflater.inflate(R.layout.sift_item,null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.filterName = (TextView) convertView.findViewById(R.id.typeMoreText2);
			convertView.setTag(viewHolder);
			viewHolder.filterName.setTextSize(TextUtil.formateTextSize("30"));
			viewHolder.filterName.setPadding(TextUtil.formateTextSize("50","WIDTH"),0,TextUtil.formateTextSize("30","WIDTH"), 0);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
				TextUtil.formateTextSize("245","WIDTH"),TextUtil.formateTextSize("79","HEIGHT")));
			if(position == 0){
				viewHolder.filterName.setText(mSuningEBuyActivity.getResources().getString(R.string.all_default));
			}else {
				// An empty label shows the field's name; otherwise it shows the chosen value's
				// text.
				if(values[position-1].equals("")){
				viewHolder.filterName.setText(mFilterList.get(position - 1).get(
				"fieldNameDesc").getString());}
				else{
					viewHolder.filterName.setText(values[position-1]);
				}
				}
			
			return convertView;
		}
	}

	/**
	 * Empty when nothing is chosen; otherwise it begins with a comma.
	 */
	public String getCondition() {
		return mCondition;
	}

	/**
	 * Wraps nowArray as one map per label under the key filterName, which MySimpleAdapter reads
	 * back.
	 */
	private MySimpleAdapter updataAdapter() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < nowArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("filterName", nowArray[i]);
			data.add(map);
		}
		return new MySimpleAdapter(mSuningEBuyActivity, data,
				R.layout.productdetail_item,
				new String[] { "filterName" },
				new int[] { R.id.item_text });
	}
	
	
	
	/**
	 * Keeps the items as string maps and draws each popup cell itself at a fixed scaled size.
	 */
	public class MySimpleAdapter extends SimpleAdapter{
		
		private LayoutInflater mInflater;
		List<HashMap<String, String>> data;

		@SuppressWarnings("unchecked")
		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> items, int resource,
				String[] from, int[] to) {
			super(context, items, resource, from, to);
			
			this.mInflater=LayoutInflater.from(context);
			data = (List<HashMap<String, String>>) items;
		}
		
		@Override  
		public final View getView(int position, View convertView, ViewGroup parent) {

			View view = mInflater.inflate(R.layout.productdetail_item,null);
			 
			TextView myText = (TextView)view. findViewById(R.id.item_text);
			myText.setTextSize(TextUtil.formateTextSize("30"));
			myText.setText(data.get(position).get("filterName"));
			view.setLayoutParams(new AbsListView.LayoutParams(
					TextUtil.formateTextSize(386,"WIDTH"), TextUtil.formateTextSize(82,"HEIGHT")));	
			
			return view;  
		}

		
		
	}

	/**
	 * Clears the static mFilterList list itself, so every holder of that list sees it empty and
	 * the grid shows no cells.
	 */
	public void release() {
		if (filterListAdapter != null) {
			if (mFilterList != null) {
				mFilterList.clear();
				filterListAdapter.notifyDataSetChanged();
			}
			filterListAdapter = null;
		}
		mCondition = "";
	}
}
