package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 电视用的 ViewPager：遥控器左右键先交给当前页内的控件移动焦点，页内没有下一个焦点时翻到相邻页
 * （ViewPager 的 dispatchKeyEvent/arrowScroll）；翻页通过 OnPageChangeListener 通知。
 */
public class TVViewPager extends ViewPager {

	/**
	 * 翻页监听：onPageSelected 报告新的当前页
	 */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	/**
	 * Adds no behaviour of its own; key handling and page changes are ViewPager's.
	 */
	public TVViewPager(Context context) {
		super(context);
	}

	public TVViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
