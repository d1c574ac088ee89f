/*
 * Base list adapter that keeps the context and a layout inflater for subclasses and loads images
 * through the application-wide image loader.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

public abstract class BaseCachedListAdapter<T> extends BaseListAdapter<T> {

    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseCachedListAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected void setImage(ImageView image, String url, int defaultResId) {
        SuningTVEBuyApplication.instance().getImageLoader().loadImage(url, image, defaultResId);
    }

    /**
     * Clears items through the base adapter and drops the inflater, so subclasses must not inflate
     * rows afterwards.
     */
    public void destory() {
        super.clear();
        mInflater = null;
    }
}
