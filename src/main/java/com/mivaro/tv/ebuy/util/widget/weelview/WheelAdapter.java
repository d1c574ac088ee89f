package com.mivaro.tv.ebuy.util.widget.weelview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮列表的适配器：每行一段文字，行高固定。记着选中的行，选中行用选中颜色、大一号加粗显示；
 * 设了渐变色时，其余行按离选中行的远近取色。选中或点击某行时通知监听器（通常是 WheelController）。
 */
public class WheelAdapter extends BaseAdapter {

	/** 选中行在渐变色数组里的下标 */
	private static final int SELECTED_COLOR_INDEX = 2;

	/**
	 * Two listener pairs exist; select and click notify the Item variant first, then the other.
	 */
	public interface ItemClickListener {
		void onItemClick(int position);
	}

	public interface ItemSelectListener {
		void onItemSelect(int position);
	}

	public interface ClickListener {
		void onClick(int position);
	}

	public interface SelectListener {
		void onSelect(int position);
	}

	private Context context;
	private List<String> items = new ArrayList<String>();
	private int itemHeight;
	private int textColor = Color.WHITE;
	private int selectedTextColor = Color.WHITE;
	private int[] colors;
	private int selectedPosition = 0;

	private ItemClickListener itemClickListener;
	private ItemSelectListener itemSelectListener;
	private ClickListener clickListener;
	private SelectListener selectListener;

	public WheelAdapter(Context context, int itemHeight) {
		this.context = context;
		this.itemHeight = itemHeight;
	}

	public WheelAdapter(Context context, List<String> items, int itemHeight) {
		this(context, itemHeight);
		setItems(items);
	}

	public void setItems(List<String> items) {
		// A null list becomes empty. The list is stored as given, and the list view is not
		// notified here.
		this.items = items == null ? new ArrayList<String>() : items;
		// Keeps the selection inside the new list. An empty list also resets it to 0, which has no
		// row behind it.
		if (selectedPosition >= this.items.size()) {
			selectedPosition = 0;
		}
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public void setSelectedTextColor(int color) {
		this.selectedTextColor = color;
	}

	/**
	 * 渐变色：第 2 个是选中行的颜色，往后依次是离选中行越来越远的行，选中行上下一样（前两个不用：上面第二行的深灰在滚轮的深色背景上看不清）
	 */
	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setListener(ClickListener listener) {
		this.clickListener = listener;
	}

	public void setListener(SelectListener listener) {
		this.selectListener = listener;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setOnItemSelectListener(ItemSelectListener listener) {
		this.itemSelectListener = listener;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * 只改选中行，不通知监听器
	 */
	public void setSelectedPosition(int position) {
		// No range check here; WheelController.setSelection checks the range first.
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 选中一行并通知选中监听器
	 */
	public void select(int position) {
		setSelectedPosition(position);
		if (itemSelectListener != null) {
			itemSelectListener.onItemSelect(position);
		}
		if (selectListener != null) {
			selectListener.onSelect(position);
		}
	}

	/**
	 * 点击（确认）一行并通知点击监听器
	 */
	public void click(int position) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position);
		}
		if (clickListener != null) {
			clickListener.onClick(position);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old text, colour, size and click listener, so all of these are
		// set again below.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
		}
		textView.setText(items.get(position));
		boolean selected = position == selectedPosition;
		textView.setTextColor(colorOf(position));
		// The selected row is drawn a size up, 40 against 36 before screen scaling.
		textView.setTextSize(ScreenUtil.scaleWidth(selected ? "40" : "36"));
		textView.getPaint().setFakeBoldText(selected);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select runs first, so listeners see the new selection before the confirmation.
				select(position);
				click(position);
			}
		});
		return textView;
	}

	int colorOf(int position) {
		if (position == selectedPosition) {
			return selectedTextColor;
		}
		if (colors == null || colors.length == 0) {
			return textColor;
		}
		// Rows beside the selection start at index 3. With 6 colours, a row 2 away uses colors[4],
		// and a row 5 away gives index 7, clamped to colors[5].
		int index = Math.abs(position - selectedPosition) + SELECTED_COLOR_INDEX;
		return colors[Math.max(0, Math.min(colors.length - 1, index))];
	}
}
