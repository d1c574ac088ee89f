/*
 * Button whose setBackgroundDrawable ignores its argument and always installs R.drawable.btn_item,
 * so any background passed to it is replaced by that resource.
 */
package com.mivaro.tv.ebuy.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.mivaro.tv.ebuy.R;

public class CompButton extends Button {

	public CompButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_item));
	}
	

}
