/*
 * Backs a button list of second-level categories built from parsed JSON rows, and wraps long names
 * onto two lines. A click stores its position in the static passbt and posts
 * MSG_BOOK_ADAPTER_RETURN with that position to the handler given at construction. When the
 * activity's getIfback is true, the button at position passbt takes focus once and the flag is
 * cleared, so focus returns to the last clicked button.
 */
package com.mivaro.tv.ebuy.ui.category;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookAdapter extends BaseAdapter{
	
	/**
	 * Position of the last clicked button; static, so it outlives this adapter and is shared by
	 * every instance.
	 */
	public static int passbt = 0;
	private CategoryActivity mCategoryActivity;
	private LayoutInflater mInflater;
	private Handler mHandler;
	private static int MAX_LEAGTH = 7;

	private List<Category> mGroupList;
	
	public BookAdapter(CategoryActivity categoryActivity,Handler handler){
		this.mHandler = handler;
		this.mCategoryActivity = categoryActivity;
		mGroupList = new ArrayList<Category>();
		mInflater = LayoutInflater.from(mCategoryActivity);
	}
	

	@Override
	public final int getCount() {
		return mGroupList.size();
	}

	@Override
	public final Object getItem(int position) {
		
		return mGroupList.get(position);  
	}

	@Override
	public final long getItemId(int position) {
		return position;  
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		Holds myHolds;
        if (convertView == null){
        	myHolds = new Holds();
        	convertView = mInflater.inflate(R.layout.categoryspecificitem,null);
        	myHolds.myButton = (Button) convertView.findViewById(R.id.button1);
        	// Layout params are set only on fresh inflation; recycled rows keep the height set
        	// here.
        	convertView.setTag(myHolds);
        	convertView.setLayoutParams(new AbsListView.LayoutParams(
       			ViewGroup.LayoutParams.WRAP_CONTENT, TextUtil.formateTextSize("160", "HEIGHT")));
           
        }else{
        	myHolds=(Holds)convertView.getTag();
        }
        
        // Calling setBack(false) makes the refocus happen on one bind only, not on every later
        // rebind of that row.
        if(mCategoryActivity.getIfback() && position == passbt){
        	myHolds.myButton.requestFocus();
        	mCategoryActivity.setBack(false);
        }
        
		String name = mGroupList.get(position).getCategoryName();
		// Names longer than MAX_LEAGTH wrap; e.g. a 10-character name becomes its first 7
		// characters, a newline, then the last 3.
		if(name.length() > MAX_LEAGTH){
			myHolds.myButton.setText(name.substring(0, MAX_LEAGTH) + "\n" + name.substring(MAX_LEAGTH));
		}else{
			myHolds.myButton.setText(name);
		}
		myHolds.myButton.setTextSize(TextUtil.formateTextSize("36"));
		myHolds.myButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				passbt = position;
				Message mMessage = new Message();
				mMessage.what = CategoryActivity.MSG_BOOK_ADAPTER_RETURN;
				mMessage.obj = position;
				mHandler.sendMessage(mMessage);
			}
		});
		

		return convertView;  
	}
	class Holds{
	    private Button myButton;
        
	}
	/**
	 * Replaces the list with one Category per row from secondCategoryCode and secondCategoryName;
	 * a row missing either key fails at getString. No notifyDataSetChanged is made here, so the
	 * list redraws only when notified elsewhere.
	 */
	public void setItem(List<Map<String, DefaultJSONParser.JSONDataHolder>> groupList) {
		mGroupList.clear();
		for(int i=0;i<groupList.size();i++){
			Category category = new Category();
			category.setCategoryCode(groupList.get(i).get("secondCategoryCode").getString());
			category.setCategoryName(groupList.get(i).get("secondCategoryName").getString());
			mGroupList.add(category);
		}
		
	}

	


}
