package com.mivaro.tv.ebuy.ui.search;

import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.ui.BaseActivity;

/**
 * 搜索页面的基类，处理筛选条件
 */
public abstract class BaseSearchActivity extends BaseActivity {

	protected String sortOrder = "0";

	protected String filterText = "";

	public final void setSortOrder(String txt) {
		sortOrder = txt;
	}

	private String filterArgs[] = new String[3];

	private String filterValue;

	private int filterIndex;

	private boolean dataFlag = false;

	public abstract void onSearchStart();

	public abstract void onSearchResult();

	public abstract void onSearchEmpty();

	public abstract void onSearchError();

	/**
	 * Joins the non-empty filter slots in index order, skipping the "all" placeholders. The last
	 * character is then dropped, so each stored argument is expected to end with a one-character
	 * separator.
	 */
	public final void applyFilter(boolean flag) {
		dataFlag = flag;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < filterArgs.length; i++) {
			if (filterArgs[i] != null && !TextUtils.isEmpty(filterArgs[i]) && !filterArgs[i].equals("全部品牌")
					&& !filterArgs[i].equals("全部默认")) {
				buf.append(filterArgs[i]);
			}
		}
		filterText = buf.toString();
		// Trimming only happens when text remains, so an empty result never reaches substring with
		// a negative length.
		if(filterText != null && !TextUtils.isEmpty(filterText)){
			filterText = filterText.substring(0, filterText.length()-1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// mNum selects the slot and must be 0 to 2, otherwise writing into the
				// three-element array throws.
				filterIndex = data.getIntExtra("mNum", 0);
				String filterArgs0 = data.getStringExtra("FilterArgs");
				// A new selection for a slot overwrites the earlier one, so each slot holds one
				// value.
				filterArgs[filterIndex] = filterArgs0;

				filterValue = data.getStringExtra("value");
				applyFilter(data.getBooleanExtra("data", false));
				break;
			}
		}
	}
}
