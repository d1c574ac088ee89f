package com.mivaro.tv.ebuy.ui.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 分类页里一组组上下排列的商品格子：每个 GridView 展开全部行，由外层滚动。
 */
public class myGridView extends GridView {

	public myGridView(Context context) {
		super(context);
	}

	public myGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public myGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits. AT_MOST
		// lets the grid measure all its rows at full height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
