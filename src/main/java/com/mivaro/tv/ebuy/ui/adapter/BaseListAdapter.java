package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据放在 list 里（不为 null），子类只需绑定条目视图。
 * 另有按1920*1080换算尺寸、边距和字号的工具方法（见 ViewUtils）。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> list = new ArrayList<T>();

	public BaseListAdapter() {
	}

	/**
	 * 追加数据，不通知刷新
	 */
	public void addAll(List<? extends T> items) {
		if (items != null) {
			list.addAll(items);
		}
	}

	/**
	 * Unlike addAll, reports whether anything was added: false for null or an empty list.
	 */
	public boolean addItems(List<? extends T> items) {
		return items != null && list.addAll(items);
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the data changes.
		return position;
	}

	/**
	 * 列表一行里的条目数（网格样式的一行放几个），默认一个
	 */
	public int getItemChildCount() {
		return 1;
	}

	/**
	 * 一行白字的列表行（高90，左右留白30）：复用 convertView，没有时新建
	 */
	protected TextView textRow(Context context, View convertView) {
		TextView row = (TextView) convertView;
		// Style is set only on a new row, so a reused convertView must be a row built here.
		if (row == null) {
			row = new TextView(context);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ScreenUtil.toHeightPx(90)));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setTextColor(Color.WHITE);
			setTextSize(36, row);
			setViewPadding(30, 0, 30, 0, row);
		}
		return row;
	}

	protected void setTextSize(float size, TextView view) {
		view.setTextSize(ScreenUtil.scaleWidth(String.valueOf(size)));
	}

	/**
	 * 外边距，参数顺序 left, right, top, bottom（同 ViewUtils.setViewMargin）
	 */
	protected void setViewMargin(int left, int right, int top, int bottom, View view) {
		ViewUtils.setViewMargin(left, right, top, bottom, view);
	}

	protected void setViewPadding(int left, int top, int right, int bottom, View view) {
		ViewUtils.setViewPadding(left, top, right, bottom, view);
	}

	protected void setViewSize(int width, int height, View view) {
		ViewUtils.setViewSize(width, height, view);
	}
}
