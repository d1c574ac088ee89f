/*
 * Base for list adapters backed by the protected items list, which each subclass creates in its
 * constructor; a position maps directly to a list index and an item id.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected List<T> items;

    /**
     * Appends without calling notifyDataSetChanged, so callers refresh the list themselves.
     */
    public void  addItems(List<T> model){
        items.addAll(model);
    }

    @Override
    public int getCount() {
        return (items.size() > 0)  ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return (items!=null && items.size()>0) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
