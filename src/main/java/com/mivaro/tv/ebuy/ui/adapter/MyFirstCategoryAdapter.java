/*
 * Builds the rows of the first-level category list on AllCategoryActivity's screen: an icon loaded
 * from a URL and a name cut to four characters. Focus enlarges and brightens the icon and bolds
 * the name; losing focus restores the smaller, dimmed style. A right press moves focus into the
 * activity's static second-level list when that list has items, and leaves this row in a
 * highlighted style coloured category_item. Clicks are passed with their position to the callback
 * set through setOnItemClick.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.network.NetworkConfig;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class MyFirstCategoryAdapter extends BaseListAdapter<Category> {

	private Context mContext;
	private int mParamWidth;
	private int mParamHeight;

	/**
	 * Row size is scaled by TextUtil from a 440 x 100 design size.
	 */
	public MyFirstCategoryAdapter(Context context) {
		mContext = context;
		mParamWidth = TextUtil.getWidthSize(440);
		mParamHeight = TextUtil.getHightSize(100);
	}

	/**
	 * Until setOnItemClick is called this stays null, and row clicks do nothing.
	 */
	private ItemFirstCategoryClick itemFirstCategoryClick;

	public interface ItemFirstCategoryClick {
		public void onItemClick(View view, int index);
	}

	public void setOnItemClick(ItemFirstCategoryClick itemFirstCategoryClick) {
		this.itemFirstCategoryClick = itemFirstCategoryClick;
	}

	/**
	 * Listeners are attached again on every call because a recycled row may now show a different
	 * position and category.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_category, null);
			convertView.setFocusable(true);

			convertView.setLayoutParams(new AbsListView.LayoutParams(mParamWidth, mParamHeight));

			holder.categoryIcon = (ImageView) convertView.findViewById(R.id.category_icon);

			holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
			setViewMargin(25, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.categoryName);
			// A new row starts in the same dimmed, 42-size, non-bold style that the focus listener
			// applies on focus loss.
			holder.categoryIcon.setAlpha(0.75f);
			setViewSize(42, 42, holder.categoryIcon);
			holder.categoryName.setTextColor(Color.parseColor("#FFFFFF"));
			holder.categoryName.setTextSize(TextUtil.formateTextSize("42"));
			holder.categoryName.setAlpha(0.75f);
			holder.categoryName.getPaint().setFakeBoldText(false);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Category category = getItem(position);
		String categoryName = category.getName();
		// Names are cut to the first four characters, e.g. a six-character name shows only its
		// first four.
		if (categoryName.length() >= 4)
			categoryName = categoryName.substring(0, 4);
		holder.categoryName.setText(categoryName);
		final String focusImage = NetworkConfig.category_prefix_url + category.getFocus_image();
		final String blurImage = NetworkConfig.category_prefix_url + category.getBlur_image();
		// Every load in this adapter uses the focus image except the right-press branch, which
		// switches to the blur image.
		SuningTVEBuyApplication.instance().getImageLoader()
				.loadImage(focusImage, holder.categoryIcon, R.drawable.ic_category_default);

		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					SuningTVEBuyApplication.instance().getImageLoader()
							.loadImage(focusImage, holder.categoryIcon, R.drawable.ic_category_default);
					holder.categoryIcon.setAlpha(1.0f);
					setViewSize(56, 56, holder.categoryIcon);
					holder.categoryName.setTextColor(Color.parseColor("#FFFFFF"));
					holder.categoryName.setTextSize(TextUtil.formateTextSize("46"));
					holder.categoryName.setAlpha(1.0f);
					holder.categoryName.getPaint().setFakeBoldText(true);
				} else {
					SuningTVEBuyApplication.instance().getImageLoader()
							.loadImage(focusImage, holder.categoryIcon, R.drawable.ic_category_default);
					holder.categoryIcon.setAlpha(0.75f);
					setViewSize(42, 42, holder.categoryIcon);
					holder.categoryName.setTextColor(Color.parseColor("#FFFFFF"));
					holder.categoryName.setTextSize(TextUtil.formateTextSize("42"));
					holder.categoryName.setAlpha(0.75f);
					holder.categoryName.getPaint().setFakeBoldText(false);

				}
			}
		});

		convertView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						// Right is always consumed, so focus stays on this row when the
						// second-level list has no adapter or no items; only a non-empty list
						// takes focus, with its first entry selected.
						ListAdapter listAdapter = AllCategoryActivity.secondCategoryView.getAdapter();
						if (listAdapter != null && listAdapter.getCount() > 0) {
							AllCategoryActivity.secondCategoryView.requestFocus();
							AllCategoryActivity.secondCategoryView.setSelection(0);
							SuningTVEBuyApplication.instance().getImageLoader()
									.loadImage(blurImage, holder.categoryIcon, R.drawable.ic_category_default);
							holder.categoryIcon.setAlpha(1.0f);
							setViewSize(56, 56, holder.categoryIcon);
							// The category_item colour keeps this row marked as the chosen
							// category while focus is in the second-level list.
							holder.categoryName.setTextColor(mContext.getResources().getColor(R.color.category_item));
							holder.categoryName.setTextSize(TextUtil.formateTextSize("46"));
							holder.categoryName.setAlpha(1.0f);
							holder.categoryName.getPaint().setFakeBoldText(true);
						}
						return true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						// Consuming down on the last row keeps focus from leaving the bottom of
						// the list.
						if (position == getCount() - 1)
							return true;
					}
				}
				return false;
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (itemFirstCategoryClick != null) {
					itemFirstCategoryClick.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView categoryIcon;
		TextView categoryName;
	}
}
