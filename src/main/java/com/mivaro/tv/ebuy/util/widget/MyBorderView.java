/*
 * Focusable container whose first child is a full-size layer with the bg_item_light background,
 * shown only while the container has focus. The class registers itself as its own
 * OnFocusChangeListener. Callers therefore attach theirs through setOnFocusChangeListener2, which
 * is called after the layer is updated; calling setOnFocusChangeListener instead would replace the
 * built-in listener, and the layer would stop toggling.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;

public class MyBorderView extends RelativeLayout implements View.OnFocusChangeListener {

	private Context context = null;
	private OnFocusChangeListener externalFocusListener = null;
	private LinearLayout borderLayout = null;

	public MyBorderView(Context context) {
		this(context, null);
	}

	public MyBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		borderLayout = new LinearLayout(this.context);
		borderLayout.setBackgroundResource(R.drawable.bg_item_light);
		borderLayout.setVisibility(View.INVISIBLE);

		// Added in the constructor, before any children inflated from XML, so it is drawn beneath
		// them.
		addView(borderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		borderLayout.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

		// invoke external outline focus listener
		if (externalFocusListener != null) {
			externalFocusListener.onFocusChange(view, hasFocus);
		}
	}

	public void setOnFocusChangeListener2(OnFocusChangeListener listener) {
		this.externalFocusListener = listener;
	}
}
