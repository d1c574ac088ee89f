/*
 * Base for the list adapters. It owns the items list that subclasses read directly and answers
 * count, item and id queries from it. It also wraps ScreenUtil and ViewLayoutUtil so subclasses
 * can size text, padding, margins and views in screen-scaled units.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T> extends BaseAdapter{
	protected final List<T> items = new ArrayList<T>();
	
	/**
	 * 将指定的列表添加到数据列表末尾
	 * 
	 * @param datas
	 * @return 添加成功与否
	 */
	public boolean addItems(List<? extends T> datas){
		// Appends in order and returns ArrayList.addAll's result, which is false for an empty
		// list. A null argument throws NullPointerException. The caller must still call
		// notifyDataSetChanged.
		return items.addAll(datas);
	}
	
	public void clear(){
		if (items != null) {
			items.clear();
		}
	}
	
	protected void setScaledTextSize(float size, TextView view) {
		// The size is passed as text, so 30f becomes "30.0", and the scaled value becomes the text
		// size.
		view.setTextSize(ScreenUtil.scaleWidth("" + size));
	}

	/**
	 * Despite the name, sets padding through setPaddingDp.
	 */
	public void setScaledMargins(int left, int top, int right, int bottom, View view){
		ViewLayoutUtil.setPaddingDp(left, top, right, bottom, view);
	}
	
	public void setScaledSize(int width, int height, View view){
		ViewLayoutUtil.setSizeDp(width, height, view);
	}
	
	protected void adaptLayout(View view){
		ViewLayoutUtil.focusView(view);
	}
	/**
	 * Despite the name, sets margins through setMarginsDp.
	 */
	public void setScaledPadding(int recommendedLeft, int recommended_top,int right1,int bottom1,View view) {
		ViewLayoutUtil.setMarginsDp(recommendedLeft, recommended_top, right1, bottom1, view);
	}

	@Override
	public int getCount(){
		return items == null ? 0 : items.size();
	}
	
	@Override
	public T getItem(int position){
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position){
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}
	
	@Override
	public boolean isEmpty(){
		return items == null ? true : items.isEmpty();
	}
	
	public int getDefaultViewTypeCount(){
		return 1;
	}
}
