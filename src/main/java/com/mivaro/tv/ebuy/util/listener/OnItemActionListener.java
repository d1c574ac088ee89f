package com.mivaro.tv.ebuy.util.listener;

import android.view.View;

/**
 * 列表条目里某个操作控件（勾选、加、减、删除）被点击：focus 是该控件，item 是条目数据
 */
public interface OnItemActionListener {
	/**
	 * One listener serves all four actions, so focus tells which control fired.
	 */
	void onItemAction(View focus, Object item);
}
