package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容区的加载中遮罩（见 LoadingView）：加载时可先隐藏内容区原有的控件。
 */
public class ScaleLayoutHelper extends LoadingView {

	/**
	 * Kept so show() can make the whole content area visible again.
	 */
	private final ViewGroup layout;
	/** 内容区原有的控件（不含遮罩） */
	private final List<View> contentViews = new ArrayList<View>();

	/**
	 * Only children present when this constructor runs are tracked; views added later are never
	 * hidden or shown here. With one child or none the list stays empty.
	 */
	public ScaleLayoutHelper(Context context, ViewGroup layout) {
		super(context, layout);
		this.layout = layout;
		// the overlay was added last
		for (int i = 0; i < layout.getChildCount() - 1; i++) {
			contentViews.add(layout.getChildAt(i));
		}
	}

	public void setBackgroundRes(int backgroundColorRes) {
		setBackgroundColorRes(backgroundColorRes);
	}

	/**
	 * Uses INVISIBLE, so the hidden controls still take up their space.
	 */
	public void hideContent() {
		for (View view : contentViews) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/** 加载完成后重新显示内容区原有的控件 */
	public void showContent() {
		for (View view : contentViews) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示内容区（遮罩在其上）
	 */
	public void show() {
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始显示加载中
	 */
	public void start() {
		showLoading();
	}
}
