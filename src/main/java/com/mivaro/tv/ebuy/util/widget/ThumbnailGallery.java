/*
 * A Gallery that swallows a left press on the first item and a right press on the last, so the
 * D-pad cannot move past either end. Every other key-down is first passed to an optional
 * GalleryKeyListener and then handled as usual by the Gallery.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * 缩略图画廊，在首尾项上拦截左右方向键
 */
public class ThumbnailGallery extends Gallery {

	private GalleryKeyListener keyListener;
	
	public ThumbnailGallery(Context context) {
		super(context);
	}

	public ThumbnailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbnailGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, with 5 items a right press at position 4 returns true without reaching
			// the listener. With no items, the selected position is -1 and so is getCount() - 1,
			// so a right press is swallowed.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && getSelectedItemPosition() == 0) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getSelectedItemPosition() == getCount() - 1){
				return true;
			}
		}
		if (keyListener != null) {
			// The listener can only observe keys; its result is not used and it cannot stop the
			// normal handling.
			keyListener.onKey(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setGalleryKeyListener(GalleryKeyListener listener) {
		keyListener = listener;
	}
	
	public interface GalleryKeyListener{
		void onKey(int keyCode, KeyEvent event);
	}
}
