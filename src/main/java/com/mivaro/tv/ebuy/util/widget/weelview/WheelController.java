package com.mivaro.tv.ebuy.util.widget.weelview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * 遥控器操作滚轮列表：上下键移动选中行（可设为首尾相接），确定键确认选中行，左右键交给页面移动焦点。
 * 选中行变化和确认都通过 ChoiceListener 通知页面。
 */
public class WheelController implements View.OnKeyListener, WheelAdapter.ItemClickListener,
		WheelAdapter.ItemSelectListener, WheelAdapter.ClickListener, WheelAdapter.SelectListener {

	/**
	 * 页面关心的事件。onKey/onMove 都收到左右键（键码、按下或抬起），onItemChosen/onChoose 都收到选中行的变化与确认；
	 * 页面只需覆盖用到的方法。
	 */
	public static abstract class ChoiceListener {
		public void onKey(int keyCode, int action) {
		}

		public void onMove(int keyCode, int action) {
		}

		/**
		 * @param isClicked 按了确定键（或点了该行）
		 */
		public void onItemChosen(String selectedItem, int position, boolean fromUser, boolean isClicked) {
		}

		/**
		 * @param isZero 选的是第一项（“全部”）
		 * @param touchUp 按了确定键（或点了该行）
		 */
		public void onChoose(String item, int position, boolean isZero, boolean touchUp) {
		}
	}

	/** 滚动时选中行停在从上往下第几行 */
	private static final int FIXED_ROW = 2;

	private final WheelListView wheel;
	private ChoiceListener choiceListener;
	private boolean cyclic;

	public WheelController(Context context, WheelListView wheel) {
		this.wheel = wheel;
		// Rows are not focusable, so key events stay with the list and reach this OnKeyListener.
		wheel.setFocusable(true);
		wheel.setItemsCanFocus(false);
		wheel.setOnKeyListener(this);
	}

	public void setChoiceListener(ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}

	/**
	 * 首尾相接：最后一行再往下回到第一行，第一行再往上到最后一行
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	private WheelAdapter adapter() {
		return (WheelAdapter) wheel.getAdapter();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		WheelAdapter adapter = adapter();
		if (adapter == null) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Moves only on ACTION_DOWN, and repeats of a held key are also ACTION_DOWN. Returning
			// true for up and down keeps ListView from moving its own selection.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				move(keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Confirms on key release and ignores an empty list.
			if (event.getAction() == KeyEvent.ACTION_UP && adapter.getCount() > 0) {
				adapter.click(adapter.getSelectedPosition());
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (choiceListener != null) {
				choiceListener.onKey(keyCode, event.getAction());
				choiceListener.onMove(keyCode, event.getAction());
			}
			// Not consumed, so normal focus search can still move focus out of the wheel.
			return false;
		default:
			return false;
		}
	}

	private void move(int delta) {
		WheelAdapter adapter = adapter();
		int count = adapter.getCount();
		if (count == 0) {
			return;
		}
		// Example with 5 rows at row 4, moving down: cyclic gives 0, otherwise it stays at 4 and
		// no one is notified.
		int position = adapter.getSelectedPosition() + delta;
		if (position < 0) {
			position = cyclic ? count - 1 : 0;
		} else if (position >= count) {
			position = cyclic ? 0 : count - 1;
		}
		if (position != adapter.getSelectedPosition()) {
			adapter.select(position);
		}
	}

	@Override
	public void onItemSelect(int position) {
		keepInView(position);
		notifyChoice(position, false);
	}

	@Override
	public void onSelect(int position) {
		onItemSelect(position);
	}

	@Override
	public void onItemClick(int position) {
		notifyChoice(position, true);
	}

	@Override
	public void onClick(int position) {
		onItemClick(position);
	}

	private void notifyChoice(int position, boolean clicked) {
		if (choiceListener == null) {
			return;
		}
		// fromUser is always true. isZero holds for row 0 whatever its text.
		String item = adapter().getItem(position);
		choiceListener.onItemChosen(item, position, true, clicked);
		choiceListener.onChoose(item, position, position == 0, clicked);
	}

	private void keepInView(int position) {
		// Row 0 sits at the top and row 1 has one row above it. From row 2 on, the selection stays
		// on the third visible row.
		scrollToSelection(Math.min(position, FIXED_ROW));
	}

	/**
	 * 只改选中行，不通知页面
	 */
	public void setSelection(int position) {
		WheelAdapter adapter = adapter();
		if (adapter != null && position >= 0 && position < adapter.getCount()) {
			adapter.setSelectedPosition(position);
		}
	}

	/**
	 * 滚动列表，让选中行上面露出 rowsAbove 行
	 */
	public void scrollToSelection(int rowsAbove) {
		WheelAdapter adapter = adapter();
		if (adapter == null) {
			return;
		}
		wheel.setSelectionFromTop(adapter.getSelectedPosition(), rowsAbove * adapter.getItemHeight());
	}

	public void scrollToTop() {
		setSelection(0);
		// Scrolls to the top even when the list is empty and the selection was left unchanged.
		wheel.setSelectionFromTop(0, 0);
	}

	/**
	 * 数据变化后刷新：选中行超出范围时回到第一行
	 */
	public void refresh() {
		WheelAdapter adapter = adapter();
		if (adapter == null) {
			return;
		}
		// setSelectedPosition already notifies the list, so notifyDataSetChanged is needed only in
		// the other branch.
		if (adapter.getSelectedPosition() >= adapter.getCount()) {
			adapter.setSelectedPosition(0);
		} else {
			adapter.notifyDataSetChanged();
		}
		keepInView(adapter.getSelectedPosition());
	}

	/**
	 * 回到第一行
	 */
	public void reset() {
		scrollToTop();
	}

	public void focusWheel() {
		wheel.requestFocus();
	}
}
