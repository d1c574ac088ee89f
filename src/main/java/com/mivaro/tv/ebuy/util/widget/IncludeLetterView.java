package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 中文里夹着字母、数字的文字：按字符换行，不把一整串字母数字挪到下一行而在上一行留下空白。
 * 做法是在字符之间插入零宽空格，让断行可以落在任意两个字符之间。
 */
public class IncludeLetterView extends TextView {

	private static final char ZERO_WIDTH_SPACE = '\u200B';

	public IncludeLetterView(Context context) {
		super(context);
	}

	public IncludeLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IncludeLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Every setText call passes through here, including the text set during construction.
		// getText returns the text with the zero-width spaces inserted.
		super.setText(breakAnywhere(text), type);
	}

	/**
	 * 带样式的文字原样返回；其余在每两个字符之间放一个零宽空格
	 */
	static CharSequence breakAnywhere(CharSequence text) {
		// Spanned text is returned unchanged, so its span offsets stay valid. Text shorter than 2
		// characters has nothing to split.
		if (text == null || text.length() < 2 || text instanceof Spanned) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Existing zero-width spaces are dropped first, so running this twice gives the same
			// result.
			if (c == ZERO_WIDTH_SPACE) {
				continue;
			}
			// No break is placed before a low surrogate, so a surrogate pair stays together.
			// Example: "ab" becomes a, zero-width space, b.
			if (sb.length() > 0 && !Character.isLowSurrogate(c)) {
				sb.append(ZERO_WIDTH_SPACE);
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
