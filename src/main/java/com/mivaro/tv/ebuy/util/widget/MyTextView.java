package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 商品名称文字：按字符换行（见 IncludeLetterView），超过最大行数时末尾显示省略号；可单独设置行距和文字内边距。
 */
public class MyTextView extends IncludeLetterView {

	public MyTextView(Context context) {
		super(context);
		// The END ellipsis only shows once a maximum line count is set.
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * 行与行之间额外的间距（像素）
	 */
	public void setLineSpacing(float extra) {
		// A multiplier of 1.0 keeps the font's own line height, and extra is added on top of it.
		setLineSpacing(extra, 1.0f);
	}

	public void setLineSpace(float extra) {
		setLineSpacing(extra, 1.0f);
	}

	/**
	 * 文字与控件边缘的距离（像素）
	 */
	public void setTextPadding(float left, float top, float right, float bottom) {
		// Fractions are dropped. Example: 2.7 becomes 2.
		setPadding((int) left, (int) top, (int) right, (int) bottom);
	}

	public void setTextPaddings(float left, float top, float right, float bottom) {
		setTextPadding(left, top, right, bottom);
	}
}
