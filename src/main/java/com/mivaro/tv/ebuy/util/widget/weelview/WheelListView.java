package com.mivaro.tv.ebuy.util.widget.weelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 滚轮样式的竖直列表：没有分割线和滚动条，可整行上下滚动，也可回到最上面。
 */
public class WheelListView extends ListView {

	public WheelListView(Context context) {
		super(context);
		init();
	}

	public WheelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// No divider and a transparent selector, so only the adapter's colour and size mark the
		// selected row.
		setDivider(null);
		setDividerHeight(0);
		setVerticalScrollBarEnabled(false);
		setSelector(android.R.color.transparent);
	}

	/**
	 * 回到第一行
	 */
	public void resetPosition() {
		setSelectionFromTop(0, 0);
	}

	/**
	 * 向下滚一行（行高取可见的第 fixPosition 行），让获得焦点的行停在原来的位置
	 */
	public void downScroll(int fixPosition) {
		scrollListBy(rowHeight(fixPosition));
	}

	/**
	 * 向上滚一行
	 */
	public void upScroll(int fixPosition) {
		scrollListBy(-rowHeight(fixPosition));
	}

	/**
	 * fixPosition indexes visible children, not adapter rows. It falls back to the first visible
	 * row, and with no children it gives 0, so nothing scrolls.
	 */
	private int rowHeight(int fixPosition) {
		View row = getChildAt(fixPosition);
		if (row == null) {
			row = getChildAt(0);
		}
		return row == null ? 0 : row.getHeight();
	}
}
