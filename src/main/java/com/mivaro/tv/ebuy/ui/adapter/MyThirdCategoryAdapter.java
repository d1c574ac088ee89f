/*
 * Shows a flat list of third-level categories as rows of three focusable text cells for
 * remote-control navigation. getCount turns the list into a row count, and getView binds items
 * position*3 to position*3+2 into one row, hiding cells past the end of the list. Focus turns a
 * cell's text white and bold. A click opens SearchListActivity for that category and then sends a
 * click statistic. Key handling and the statistic read static fields of AllCategoryActivity (the
 * second-level list, its selected position, the ad view and the first-level list), so those must
 * be set before rows are focused or clicked.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * 三级分类Adapter
 */
public class MyThirdCategoryAdapter extends BaseListAdapter<Category> {
	
	/**
	 * Used both to inflate rows and to start the search activity from click listeners.
	 */
	private Context mContext;
	private int mParamWidth;
	private int mParamHeight;
	
	public MyThirdCategoryAdapter(Context context) {
		mContext = context;
		// Cell width and height are computed once from the 320 and 90 layout values and shared by
		// every cell of every row.
		mParamWidth = TextUtil.getWidthSize(320);
		mParamHeight = TextUtil.getHightSize(90);
	}

	@Override
	public int getCount() {
		// Number of rows of three. For example, 7 items give 7/3 = 2 full rows plus one row for
		// the remainder of 1, so 3 rows.
		int base = list.size() / 3;
		//有余数时，则分为三列 分几行显示
		return base + ((list.size() % 3 == 0) ? 0 : 1);
	}

	@Override
	public Category getItem(int position) {
		// Returns null for every row, because a row holds up to three categories and no single
		// item matches a position.
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_third_category, null);
			
			holder.categoryNameLeft = (TextView) convertView.findViewById(R.id.category_name_left);
			// These fixed layout params replace whatever size the row layout gave the cell.
			holder.categoryNameLeft.setLayoutParams(new LinearLayout.LayoutParams(mParamWidth,mParamHeight));
			holder.categoryNameLeft.setFocusable(true);
			holder.categoryNameLeft.setTextColor(Color.parseColor("#000000"));
			setTextSize(42f, holder.categoryNameLeft);
			setViewMargin(0, 30, 0, 0, holder.categoryNameLeft);
			
			holder.categoryNameCenter = (TextView) convertView.findViewById(R.id.category_name_center);
			holder.categoryNameCenter.setLayoutParams(new LinearLayout.LayoutParams(mParamWidth,mParamHeight));
			holder.categoryNameCenter.setFocusable(true);
			holder.categoryNameCenter.setTextColor(Color.parseColor("#000000"));
			setTextSize(42f, holder.categoryNameCenter);
			setViewMargin(0, 30, 0, 0, holder.categoryNameCenter);
			
			// Unlike the left and center cells, the right cell gets no margin call.
			holder.categoryNameRight = (TextView) convertView.findViewById(R.id.category_name_right);
			holder.categoryNameRight.setLayoutParams(new LinearLayout.LayoutParams(mParamWidth,mParamHeight));
			holder.categoryNameRight.setFocusable(true);
			holder.categoryNameRight.setTextColor(Color.parseColor("#000000"));
			setTextSize(42f, holder.categoryNameRight);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Row indices map to list indices. For example, row 2 holds items 6, 7 and 8.
		final int posLeft = position * 3;
		final int posCenter = position * 3 + 1;
		final int posRight = position * 3 + 2;
		
		// Cells whose index is past the list end are hidden here, but they still get the listeners
		// below.
		initCategoryName(holder.categoryNameLeft, posLeft);
		initCategoryName(holder.categoryNameCenter, posCenter);
		initCategoryName(holder.categoryNameRight, posRight);

		switchCategoryName(holder.categoryNameLeft);
		switchCategoryName(holder.categoryNameCenter);
		switchCategoryName(holder.categoryNameRight);
		
		goSearchList(holder.categoryNameLeft, posLeft);
		goSearchList(holder.categoryNameCenter, posCenter);
		goSearchList(holder.categoryNameRight, posRight);

		// Key listeners are set again on every bind, so the captured indices match the row now
		// shown in a reused view.
		holder.categoryNameLeft.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Left from the first column returns focus to the second-level category
						// list. It then tries to focus the child at the selected position,
						// converted to a visible-child index.
						AllCategoryActivity.secondCategoryView.requestFocus();
						View focusView = AllCategoryActivity.secondCategoryView.getChildAt(AllCategoryActivity.secondSelectedPosition - AllCategoryActivity.secondCategoryView.getFirstVisiblePosition());
						// getChildAt gives null when the selected row is scrolled off screen. In
						// that case only the list itself keeps focus.
						if (focusView != null) {
							focusView.requestFocus();
						}
						return true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						// Down is consumed when no visible cell lies directly below. With 7 items
						// the rows are [0,1,2], [3,4,5] and [6]. Left index 3 is 7-4, so the key
						// passes through. Center 4 (7-3) and right 5 (7-2) are consumed, and so is
						// left 6 on the last row.
						if ((posLeft == list.size() - 1) 
								|| (posLeft == list.size() - 2) 
								|| (posLeft == list.size() - 3)) {
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						// Index 0 is the first row, so up there would move toward the ad area.
						if (posLeft == 0) {
							//广告不可见时拦截向上按键
							if(AllCategoryActivity.categoryAdView.getVisibility() == View.GONE){
								return true;
							}
						}
					}
				}
				// Returning false leaves the key to the default focus search.
				return false;
			}
		});
		
		holder.categoryNameCenter.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						if ((posCenter == list.size() - 1) 
								|| (posCenter == list.size() - 2) 
								|| (posCenter == list.size() - 3)) {
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						// Index 1 is the center cell of the first row.
						if (posCenter == 1) {
							//广告不可见时拦截向上按键
							if(AllCategoryActivity.categoryAdView.getVisibility() == View.GONE){
								return true;
							}
						}
					}
				}
				return false;
			}
		});
		
		holder.categoryNameRight.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						if ((posRight == list.size() - 1) 
								|| (posRight == list.size() - 2) 
								|| (posRight == list.size() - 3)) {
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						// Index 2 is the right cell of the first row.
						if (posRight == 2) {
							//广告不可见时拦截向上按键
							if(AllCategoryActivity.categoryAdView.getVisibility() == View.GONE){
								return true;
							}
						}
					}
				}
				return false;
			}
		});
		return convertView;
	}
	
	@SuppressWarnings("deprecation")
	private void initCategoryName(TextView textView, int pos) {
		// Names of six or more characters keep only their first six. For example, an
		// eight-character name shows characters 0 through 5.
		if (pos < list.size()) {
			textView.setVisibility(View.VISIBLE);
			Category category = list.get(pos);
			String categoryName = category.getName();
			if (categoryName.length() >= 6) {
				categoryName = categoryName.substring(0, 6);
			}
			textView.setText(categoryName);
		}else{
			// INVISIBLE rather than GONE keeps the empty cell's space, so the columns stay aligned
			// on a short last row.
			textView.setVisibility(View.INVISIBLE);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void switchCategoryName(final TextView textView) {
		// The unfocused state restores the black text set when the cell was created.
		textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					textView.setTextColor(Color.parseColor("#FFFFFF"));
					textView.getPaint().setFakeBoldText(true);
				}else{
					textView.setTextColor(Color.parseColor("#000000"));
					textView.getPaint().setFakeBoldText(false);
				}
			}
		});	
	}
	
	private void goSearchList(TextView textView, final int pos) {
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks on hidden cells past the list end do nothing.
				if (pos < list.size()) {
					Category category = list.get(pos);
					Intent intent = new Intent(mContext, SearchListActivity.class);
					// The search screen receives the category's name, ci and cf under these keys.
					intent.putExtra("categoryName", category.getName());
					intent.putExtra("categoryCi", category.getCi());
					intent.putExtra("categoryCf", category.getCf());
					mContext.startActivity(intent);
					// The statistic is sent after the search screen is started.
					postCategoryBI(category);
				}
			}
		});
	}
	
	//上报BI全部页分类点击统计
	private void postCategoryBI(Category lastThirdCategory) {
		// The first- and second-level categories come from the selected positions of the lists
		// held in AllCategoryActivity's static fields.
		Category lastFirstCategory = (Category) AllCategoryActivity.firstCategoryView.getAdapter().getItem(AllCategoryActivity.firstSelectedPosition);
		Category lastSecondCategory = (Category) AllCategoryActivity.secondCategoryView.getAdapter().getItem(AllCategoryActivity.secondSelectedPosition);
		StringBuilder sb = new StringBuilder();
		sb.delete(0, sb.length());
		// The reported text is a fixed prefix followed by the first, second and third category
		// names, each joined by "-".
		sb.append("\u5168\u90e8\u5206\u7c7b-");
		sb.append(lastFirstCategory.getName() + "-");
		sb.append(lastSecondCategory.getName() + "-");
		sb.append(lastThirdCategory.getName());
		FunctionUtils.clickPageStatistics(sb.toString(),true);
	}
	
	/**
	 * Caches the three cells of a row so reused views skip findViewById.
	 */
	private class Holder {
		TextView categoryNameLeft;
		TextView categoryNameCenter;
		TextView categoryNameRight;
	}
}
