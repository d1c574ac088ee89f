/*
 * Base adapter for a TVViewPagerItem page that adds public line, isFirst and firstPosition fields;
 * the constructor records the given first position.
 */
package com.mivaro.tv.ebuy.util.widget.viewpager;

import android.content.Context;

import com.mivaro.tv.ebuy.ui.adapter.BaseCachedListAdapter;

public abstract class TVViewPagerItemAdapter<T> extends BaseCachedListAdapter<T> {
    public int line = 0;
    public boolean isFirst = true;
    public int firstPosition = -1;
    public TVViewPagerItemAdapter(Context context, int first) {
        super(context);
        firstPosition = first;
    }
}
