/*
 * Lists top-level categories from the application-wide allThreeList and turns clicks and
 * selections into a request to show that category's children. Both paths post
 * MSG_GET_SECOUND_CATALOG to the private myHandler, which moves the highlight, stores the position
 * in static itemPressed and forwards MSG_SHOW_CATEGORY_LIST to the activity's handler. Selections
 * are delayed by 800 ms, so fast scrolling sends only the last one. If allThreeList is empty,
 * updataView starts an AllCategoryThreeProcess on the activity's handler and posts a loading
 * message instead of filling the list.
 */
package com.mivaro.tv.ebuy.ui.category;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.category.AllCategoryThreeProcess;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener , AdapterView.OnItemSelectedListener ,View.OnFocusChangeListener {
	
	private CategoryActivity mCategoryActivity;
	private LayoutInflater mInflater;
	private Handler mHandler;
	private List<Category> mItems;
	private AllCategoryThreeProcess processor;
	
	/**
	 * nextView is the row currently drawn as selected; currentView is the row last clicked or
	 * selected, which gets the highlight when the message is handled.
	 */
	private View nextView,
	 		 	 currentView;
	
	
	/**
	 * True until the user first switches category; while true, losing focus repaints the initial
	 * highlight.
	 */
	public static boolean isFirstInfo = true;

	private static final int MSG_GET_SECOUND_CATALOG = 0;

	/**
	 * Index of the highlighted category; getView paints this row selected.
	 */
	public static int itemPressed = 0;
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_SECOUND_CATALOG:  
				int position = (Integer) msg.obj;
				// Choosing the category already shown does nothing, so no duplicate list request
				// goes out.
				if(itemPressed == position)return;
				
				SuningTabActivity.setTabVisible();
				
				// Moves the highlight: clear the old row, paint the new one, then make the new row
				// the old one for next time.
				if(nextView != null && currentView != null){
					nextView.setBackgroundResource(0);
					currentView.setBackgroundResource(R.drawable.categroy_list_selected);
					nextView = currentView;
				}
				itemPressed = position;  
				isFirstInfo = false;
				CategoryActivity.mowLevel = 0;
				Message mMessage = new Message();
				mMessage.obj = position;
				mMessage.what = CategoryActivity.MSG_SHOW_CATEGORY_LIST;
				mHandler.sendMessage(mMessage);
				break;
			}
		}
	};

	public CategoryAdapter(CategoryActivity categoryActivity,Handler nHandler){
		
		this.mCategoryActivity = categoryActivity;
		this.mHandler = nHandler;
		mInflater = LayoutInflater.from(mCategoryActivity);
		mItems = new ArrayList<Category>();
		// These statics survive from any earlier adapter, so they are reset before the first bind.
		itemPressed = 0;
		isFirstInfo = true;
		updataView();
		
	}
	
	
	@Override
	public final int getCount() {
		return mItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return mItems.get(position);  
	}

	@Override
	public final long getItemId(int position) {
		return position;  
	}

	@Override 
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so currentView and
		// nextView always point at the latest view of the highlighted row.
		final View view = mInflater.inflate(R.layout.itemname, null); 
		TextView mTextView = (TextView) view.findViewById(R.id.itemname);
		if(position == itemPressed){
			view.setBackgroundResource(R.drawable.categroy_list_selected);
			currentView = view;
			nextView = view;
		}
		mTextView.setTextSize(TextUtil.formateTextSize("36"));
		mTextView.setPadding(TextUtil.formateTextSize("46", "WIDTH"), 0, 0, 0);
		// Rows whose code or name matches the values tested here show the recharge_pay string
		// instead of their own name.
		if(mItems.get(position).getCategoryCode().equals("223503") || mItems.get(position).getCategoryName().contains("充值")){
			mTextView.setText(mCategoryActivity.getResources().getString(R.string.recharge_pay));
		}else{
			mTextView.setText(mItems.get(position).getCategoryName());
		}
		mTextView.getLayoutParams().height = TextUtil.formateTextSize(139, "HEIGHT");
		view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,	TextUtil.formateTextSize("139", "HEIGHT")));
		
		return view;
	}

	/**
	 * With cached data, rebuilds mItems from fristCategoryName and fristCategoryCode, refreshes,
	 * and asks the activity to show the children of position 0. Otherwise it posts
	 * MSG_SHOW_LOAD_CATEGORY and starts the fetch, whose replies go to the activity's handler.
	 */
	public void updataView(){
		if(SuningEBuyApplication
				.getInstance().allThreeList != null
				&& SuningEBuyApplication
				.getInstance().allThreeList.size() != 0){
			
			mItems.clear();
			for (int i = 0; i < SuningEBuyApplication
					.getInstance().allThreeList.size(); i++) {
				Category mCategory = new Category();
				String categoryName = SuningEBuyApplication
						.getInstance().allThreeList.get(i)
						.get("fristCategoryName").getString();
				String categoryCode = SuningEBuyApplication
						.getInstance().allThreeList.get(i)
						.get("fristCategoryCode").getString();
				mCategory.setCategoryName(categoryName);
				mCategory.setCategoryCode(categoryCode);
				
				mItems.add(mCategory);
			}
			notifyDataSetChanged();
			
			Message mMessage = new Message();
			mMessage.obj = 0;
			mMessage.what = CategoryActivity.MSG_SHOW_CATEGORY_LIST;
			mHandler.sendMessage(mMessage);
		}else{
			
			processor = new AllCategoryThreeProcess(mHandler);
			mHandler.sendEmptyMessage(CategoryActivity.MSG_SHOW_LOAD_CATEGORY);
			processor.post();
		}
		
	}
	
	

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		CategoryActivity.isbookThree=false;
		Message mMessage = new Message();
		mMessage.obj = position;
		mMessage.what = MSG_GET_SECOUND_CATALOG;
		// With a null object, removeMessages drops every pending request of this type, so only the
		// newest position is handled.
		myHandler.removeMessages(MSG_GET_SECOUND_CATALOG, null);
		myHandler.sendMessage(mMessage);
		currentView = view;
		
	}

	
	@Override
	public final void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
		// Selection loads children only at level 0; at other levels, moving through this list
		// changes nothing.
		if (CategoryActivity.mowLevel == 0) {
			CategoryActivity.isbookThree=false;
			Message mMessage = new Message();
			mMessage.obj = position;
			mMessage.what = MSG_GET_SECOUND_CATALOG;
			myHandler.removeMessages(MSG_GET_SECOUND_CATALOG, null);
			// The delay and the removal above work as a debounce: moving over rows 1, 2 and 3
			// within 800 ms loads only row 3.
			myHandler.sendMessageDelayed(mMessage,800);
			currentView = view;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus loss, a pending delayed request is cancelled, so passing through the list loads
		// nothing; before any switch, the initial row keeps its highlight.
		if(!hasFocus){
			if(isFirstInfo && nextView != null)
				nextView.setBackgroundResource(R.drawable.categroy_list_selected);
			myHandler.removeMessages(MSG_GET_SECOUND_CATALOG, null);
		}
	}




	/**
	 * Drops the activity and the list; getCount would then throw on the null list, so the adapter
	 * must not stay bound afterwards.
	 */
	public void cleardata() {
		
		mCategoryActivity = null;
		if(mItems != null){
			mItems.clear();
			mItems = null;
		}
		
		
	}



}
