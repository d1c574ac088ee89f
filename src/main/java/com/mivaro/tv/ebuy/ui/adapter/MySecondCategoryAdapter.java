/*
 * Builds the rows of the second-level category list on AllCategoryActivity's screen, with each
 * name cut to five characters, grey when unfocused and white bold when focused. Left sends focus
 * back to the first-level row at the activity's firstSelectedPosition. Right goes to the
 * third-level list when it has items, otherwise to the ad view when it is visible, and is
 * otherwise consumed. Up on the first row and down on the last row are consumed, and clicks go
 * with their position to the callback set through setOnItemClick.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class MySecondCategoryAdapter extends BaseListAdapter<Category> {

	private Context mContext;
	private int mParamWidth;
	private int mParamHeight;

	/**
	 * Row size is scaled by TextUtil from a 300 x 100 design size.
	 */
	public MySecondCategoryAdapter(Context context) {
		mContext = context;
		mParamWidth = TextUtil.getWidthSize(300);
		mParamHeight = TextUtil.getHightSize(100);
	}

	/**
	 * Until setOnItemClick is called this stays null, and row clicks do nothing.
	 */
	private ItemSecondCategoryClick itemSecondCategoryClick;

	public interface ItemSecondCategoryClick {
		public void onItemClick(View view, int index);
	}

	public void setOnItemClick(ItemSecondCategoryClick itemSecondCategoryClick) {
		this.itemSecondCategoryClick = itemSecondCategoryClick;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_second_category, null);
			convertView.setFocusable(true);

			convertView.setLayoutParams(new AbsListView.LayoutParams(mParamWidth, mParamHeight));
			holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
			holder.categoryName.setTextColor(Color.parseColor("#666666"));
			holder.categoryName.setTextSize(TextUtil.formateTextSize("42"));
			holder.categoryName.getPaint().setFakeBoldText(false);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Category category = getItem(position);
		String categoryName = category.getName();
		// Names longer than five characters keep only their first five.
		if (categoryName.length() >= 5)
			categoryName = categoryName.substring(0, 5);
		holder.categoryName.setText(categoryName);

		// Toggles between the focused style (white, 46, bold) and the unfocused style set at
		// inflation (grey, 42, normal).
		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					holder.categoryName.setTextColor(Color.parseColor("#FFFFFF"));
					holder.categoryName.setTextSize(TextUtil.formateTextSize("46"));
					holder.categoryName.getPaint().setFakeBoldText(true);
				} else {
					holder.categoryName.setTextColor(Color.parseColor("#666666"));
					holder.categoryName.setTextSize(TextUtil.formateTextSize("42"));
					holder.categoryName.getPaint().setFakeBoldText(false);
				}
			}
		});

		convertView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						AllCategoryActivity.firstCategoryView.requestFocus();
						// getChildAt counts only visible children, so the index is the selected
						// position minus the first visible one; selected 7 with 3 first visible
						// gives child 4. If that row is scrolled out of view the result is null,
						// and focus stays on the list itself.
						View firstView = AllCategoryActivity.firstCategoryView
								.getChildAt(AllCategoryActivity.firstSelectedPosition
										- AllCategoryActivity.firstCategoryView.getFirstVisiblePosition());
						if (firstView != null) {
							firstView.requestFocus();
						}
						return true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						ListAdapter listAdapter = AllCategoryActivity.thirdCategoryView.getAdapter();
						if (listAdapter != null && listAdapter.getCount() > 0) {
							AllCategoryActivity.thirdCategoryView.requestFocus();
							AllCategoryActivity.thirdCategoryView.setSelection(0);
						} else {
							if (AllCategoryActivity.categoryAdView.getVisibility() == View.VISIBLE) {
								AllCategoryActivity.categoryAdView.requestFocus();
							} else {
								// With no third-level items and no visible ad view, the key is
								// consumed and focus stays on this row, which keeps its focused
								// style.
								return true;
							}
						}
						// Reached only after focus has moved right, so this row is restyled in the
						// category_item colour to mark it as the chosen second-level category.
						holder.categoryName.setTextColor(mContext.getResources().getColor(R.color.category_item));
						holder.categoryName.setTextSize(TextUtil.formateTextSize("46"));
						holder.categoryName.getPaint().setFakeBoldText(true);
						return true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						// Consuming down on the last row and up on the first keeps focus from
						// leaving either end of the list.
						if (position == getCount() - 1)
							return true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						if (position == 0)
							return true;
					}
				}
				return false;
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (itemSecondCategoryClick != null) {
					itemSecondCategoryClick.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's name view, found once at inflation and reached later through the row's tag.
	 */
	private class Holder {
		TextView categoryName;
	}
}
