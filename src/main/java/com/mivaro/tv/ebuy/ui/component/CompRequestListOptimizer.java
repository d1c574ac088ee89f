/*
 * Callback base through which a loaded bitmap is delivered along with its position id.
 */
package com.mivaro.tv.ebuy.ui.component;

import android.graphics.Bitmap;

public abstract class CompRequestListOptimizer {
	public abstract void onUpdateBitmap(int id, Bitmap bitmap);
}
