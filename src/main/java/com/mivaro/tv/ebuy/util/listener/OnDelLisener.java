/*
 * Callback that reports a deletion by item position and an integer type.
 */
package com.mivaro.tv.ebuy.util.listener;

public interface OnDelLisener {

	void onDel(int position, int type); 
	
}
