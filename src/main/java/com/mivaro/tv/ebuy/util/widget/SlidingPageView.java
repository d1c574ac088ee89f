package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

/**
 * 两页左右平滑切换的容器（见 ui.myebuy.SlidingPageView），可直接设置两页并在两页间切换。
 */
public class SlidingPageView extends com.mivaro.tv.ebuy.ui.myebuy.SlidingPageView {

	public SlidingPageView(Context context) {
		super(context);
	}

	public SlidingPageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Delegates to addFirstPage; call before switching pages.
	 */
	public void setFirstView(View view) {
		addFirstPage(view);
	}

	public void setSecondView(View view) {
		addSecondPage(view);
	}

	/**
	 * 当前在第一页则滑到第二页，否则滑回第一页
	 */
	public void switchPage() {
		// Any page value other than 1 slides back to the first page.
		if (getCurrentPage() == 1) {
			showSecondPage();
		} else {
			showFirstPage();
		}
	}

	/**
	 * Delegates to the ViewPager listener setter under this class's method name.
	 */
	public void setOnPageChangedListener(OnPageChangeListener listener) {
		setOnPageChangeListener(listener);
	}
}
