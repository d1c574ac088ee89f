/*
 * Draws a TextView's text by hand, reusing its Layout for line breaks. Every line except the last,
 * and except lines ending in '\n', is stretched to the measured width by adding equal space after
 * each character. Lines that are not stretched are drawn unchanged at x = 0.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 
 * 说明：两端对齐的TextView
 * 
 */
public class JustifyTextView extends TextView {

	private int viewWidth;
	private int baseline;

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(this.getCurrentTextColor());
		paint.drawableState = getDrawableState();
		viewWidth = this.getMeasuredWidth();
		String text = this.getText().toString();

		baseline = 0;

		// The first baseline sits one text size below the top, and padding is not added.
		baseline += this.getTextSize();

		Layout layout = this.getLayout();
		// Nothing is drawn until the TextView has built its layout.
		if (layout == null) {
			return;
		}

		Paint.FontMetrics fm = paint.getFontMetrics();

		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);

		// Line step in pixels, for example ceil(descent - ascent) = 30 with multiplier 1.0 and add
		// 0 gives 30.
		textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
				.getSpacingAdd());

		for (int i = 0; i < layout.getLineCount(); i++) {

			int start = layout.getLineStart(i);
			int end = layout.getLineEnd(i);

			float width = StaticLayout.getDesiredWidth(text, start, end,
					getPaint());

			String line = text.substring(start, end);

			if (i < layout.getLineCount() - 1) {
				// 中间行：不以换行符结尾的做两端对齐绘制
				boolean isLineEndding = false;
				if (line != null) {
					if (line.length() != 0) {
						// A line that does not end in '\n' was wrapped by the layout, so it is
						// justified.
						isLineEndding = (line.charAt(line.length() - 1) != '\n');
					} else {
						isLineEndding = false;
					}
				} else {
					isLineEndding = false;
				}

				if (isLineEndding) {

					float x = 0;

					boolean ifTwoSpace = false;

					if (line.length() > 3 && line.charAt(0) == ' '
							&& line.charAt(1) == ' ') {

						ifTwoSpace = true;
					}

					// Two leading ASCII spaces are drawn as one block, with no extra gap, and
					// removed before the gap is computed.
					if (ifTwoSpace) {
						line = line.substring(2);

						canvas.drawText("  ", x, baseline, getPaint());

						x = x
								+ (StaticLayout.getDesiredWidth("  ", getPaint()));
					}

					// The leftover width is shared among the gaps between characters, so viewWidth
					// 300, width 280 and 11 characters give 20 / 10 = 2 px per gap.
					float gap_pix = (viewWidth - width)
							/ (line.length() - 1);

					// --------中文两个全角字符处理------------
					boolean ifTwoTwo = false;

					if (line.length() > 2 && line.charAt(0) == '　'
							&& line.charAt(1) == '　') {
						ifTwoTwo = true;
					}

					int j = 0;

					int ln = line.length();

					// Two leading full-width spaces, used as a paragraph indent, are drawn
					// together, and j starts at 2 so they get no gap.
					if (ifTwoTwo) {

						j = 2;

						String temp = line.substring(0, 2);

						float twoTwoWidth = StaticLayout
								.getDesiredWidth(temp, getPaint());

						canvas.drawText(temp, x, baseline, getPaint());

						x = x + twoTwoWidth;
					}

					// -----------------------------------------

					for (; j < ln; j++) {

						String c = String.valueOf(line.charAt(j));

						float cw = StaticLayout.getDesiredWidth(c, getPaint());
						// Each character is drawn alone, then x advances by its own width plus
						// gap_pix.
						canvas.drawText(c, x, baseline, getPaint());

						x = x + cw + gap_pix;
					}

				} else {// 换行的做普通绘制处理
					canvas.drawText(line, 0, baseline, paint);
				}

			} else {
				// 最后一行做普通绘制处理

				canvas.drawText(line, 0, baseline, paint);

			}

			// -------------------------------------
			baseline = baseline + textHeight;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

}
