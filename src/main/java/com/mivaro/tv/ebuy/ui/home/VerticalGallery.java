package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 竖向的图片画廊：图片一张接一张竖排，焦点所在的一张居中（商品详情的大图、首页广告）。
 * 条目用 VerticalGallery.LayoutParams 给出宽高。
 */
public class VerticalGallery extends ListView {

	public VerticalGallery(Context context) {
		super(context);
		init();
	}

	public VerticalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		// Items take no focus; the list holds focus and selection itself.
		setItemsCanFocus(false);
	}

	@Override
	public void setSelection(int position) {
		// 选中的一张停在中间
		setSelectionFromTop(position, Math.max(0, (getHeight() - getChildHeight()) / 2));
	}

	private int getChildHeight() {
		return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
	}

	/**
	 * 画廊条目的宽高
	 */
	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
