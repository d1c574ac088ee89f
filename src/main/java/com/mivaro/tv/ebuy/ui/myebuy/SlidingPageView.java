/*
 * Lays out two pages side by side, each the full size of this view, and slides between them by
 * scrolling the whole group with a Scroller over 800 ms. A page switch starts when a page gains
 * focus or gets a touch down, through the four listeners set by addFirstPage and addSecondPage.
 * canSwitch blocks a new switch while a slide runs; computeScroll sets it back once the scroller
 * reaches its final x. currentPage uses 1 for the first page and 0 for the second, while the page
 * change listener receives 0 and 1.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 自定义Viewgroup实现两页的平滑滑动切换<br>
 * 
 */
public class SlidingPageView extends ViewGroup {
	private Scroller scroller;// 滑动控制器
	/** 当前页编号：1表示第一页，0表示第二页 */
	private int currentPage = 1;
	private OnPageChangeListener pageChangeListener = null;
	/** 是否可以做切换 */
	private boolean canSwitch = true;

	/**
	 * 构造方法
	 */
	public SlidingPageView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public SlidingPageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		scroller = new Scroller(context);
	}

	/**
	 * @param pageView 要添加的页
	 */
	public final void addFirstPage(View pageView) {
		// addView with an index past the child count throws, so addFirstPage must run before
		// addSecondPage. The page takes this view's own layout params.
		this.addView(pageView, 0, getLayoutParams());
		pageView.setOnFocusChangeListener(new FirstPageFocusListener(this));
		pageView.setOnTouchListener(new FirstPageTouchListener(this));
	}

	/**
	 * @param pageView 要添加的页
	 */
	public final void addSecondPage(View pageView) {
		this.addView(pageView, 1, getLayoutParams());
		pageView.setOnFocusChangeListener(new SecondPageFocusListener(this));
		pageView.setOnTouchListener(new SecondPageTouchListener(this));
	}

	public void computeScroll() {
		super.computeScroll();
		// While the animation runs, scrollTo moves to the current x and postInvalidate schedules a
		// redraw. That redraw calls computeScroll again and steps the slide frame by frame.
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();// 执行invalidate,就会触发父View,父View调用绘图方法，绘自己，
		}

		// This runs on every draw pass, and once the current x equals the target the slide is
		// over. Before any scroll both values are 0, so canSwitch stays true.
		if (this.scroller.getFinalX() == scroller.getCurrX()) {
			canSwitch = true;
		}
	}

	/** 主要是设置子view割符该显示的区域 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int height = child.getMeasuredHeight();
			int width = child.getMeasuredWidth();
			// Each page is made focusable at every layout so D-pad focus can reach either page and
			// fire its focus listener.
			child.setFocusable(true);

			// 因为是水平滑动，所以高那都是要显示的
			if (i == 0) {
				child.layout(0, 0, width, height);
			} else {
				// The second page sits one page width to the right, e.g. with width 1280 it spans
				// 1280 to 2560 and is shown at scrollX 1280. Any further child would be laid at
				// this same place.
				child.layout(width, 0, width * 2, height);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension(width, height);

		for (int i = 0; i < getChildCount(); i++) {
			// 让每一个子view的大小由ViewGroup的大小限制
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * @return int 当前正在显示的页：第一页返回1，第二页返回0
	 */
	public final int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 滑动到第一页
	 */
	public final void showFirstPage() {
		// Ignored while a slide is running or when the first page is already current.
		if (!canSwitch || currentPage == 1) {
			return;
		}
		canSwitch = false;
		currentPage = 1;
		if (pageChangeListener != null) {
			// The listener gets 0 for the first page, unlike currentPage, which stores 1.
			pageChangeListener.onPageSelected(0);
		}

		switch2One();
		invalidate();
	}

	/**
	 * 滑动到第二页
	 */
	public final void showSecondPage() {
		if (!canSwitch || currentPage == 0) {
			return;
		}
		canSwitch = false;

		currentPage = 0;
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(1);
		}

		switch2Two();
		invalidate();
	}

	/** 切换到第二页 */
	private void switch2Two() {
		int dx = getScrollX();
		// Scrolls by one page width from the current x. showSecondPage only runs after any slide
		// has finished and while on the first page, so the start x is 0 and the end is the second
		// page's left edge, e.g. 0 to 1280.
		scroller.startScroll(dx, 0, getChildAt(1).getWidth(), 0, 800);
	}

	/** 切换到第一页 */
	private void switch2One() {
		int dx = getScrollX();
		// A distance of -scrollX always ends at x 0, e.g. from 1280 it scrolls by -1280.
		scroller.startScroll(dx, 0, -dx, 0, 800);
	}

	public final void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/** 第一页获得焦点时滑到第一页 */
	private static class FirstPageFocusListener implements OnFocusChangeListener {
		private final SlidingPageView pageView;

		FirstPageFocusListener(SlidingPageView pageView) {
			this.pageView = pageView;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				pageView.showFirstPage();
			}
		}
	}

	/** 触摸第一页时滑到第一页，事件继续交给页内控件 */
	private static class FirstPageTouchListener implements OnTouchListener {
		private final SlidingPageView pageView;

		FirstPageTouchListener(SlidingPageView pageView) {
			this.pageView = pageView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pageView.showFirstPage();
			}
			// Returning false leaves the touch unconsumed, so the page's own handling still
			// receives it.
			return false;
		}
	}

	/** 第二页获得焦点时滑到第二页 */
	private static class SecondPageFocusListener implements OnFocusChangeListener {
		private final SlidingPageView pageView;

		SecondPageFocusListener(SlidingPageView pageView) {
			this.pageView = pageView;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				pageView.showSecondPage();
			}
		}
	}

	/** 触摸第二页时滑到第二页，事件继续交给页内控件 */
	private static class SecondPageTouchListener implements OnTouchListener {
		private final SlidingPageView pageView;

		SecondPageTouchListener(SlidingPageView pageView) {
			this.pageView = pageView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pageView.showSecondPage();
			}
			return false;
		}
	}

}
