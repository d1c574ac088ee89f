package com.mivaro.tv.ebuy.ui.search.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表滚动时的飞入效果：滚动中新露出来的条目从滚动方向一侧淡入滑到原位。第一次布局出来的条目不做动画。
 */
public class JazzyHelper {

	private static final long DURATION = 300;

	/**
	 * -1 until the first onScroll. That call only records the visible range, so rows of the first
	 * layout never fly in.
	 */
	private int firstVisible = -1;
	private int lastVisible = -1;

	public JazzyHelper() {
	}

	public JazzyHelper(Context context, AttributeSet attrs) {
		this();
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first 10 with 4 visible gives last 13. With nothing visible it is first-1,
		// and the guard below skips animating.
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		if (firstVisible != -1 && visibleItemCount > 0) {
			// rows that came in at the top while scrolling up
			for (int position = firstVisibleItem; position < Math.min(firstVisible, lastVisibleItem + 1); position++) {
				// Child index is relative to the first visible row: with rows 10..13 shown, row 11
				// is child 1.
				flyIn(view.getChildAt(position - firstVisibleItem), false);
			}
			// rows that came in at the bottom while scrolling down
			for (int position = Math.max(lastVisible + 1, firstVisibleItem); position <= lastVisibleItem; position++) {
				flyIn(view.getChildAt(position - firstVisibleItem), true);
			}
		}
		firstVisible = firstVisibleItem;
		lastVisible = lastVisibleItem;
	}

	private void flyIn(View item, boolean fromBelow) {
		if (item == null) {
			return;
		}
		int height = item.getHeight();
		// Starts one full row height off its place, on the side it scrolled in from.
		item.setTranslationY(fromBelow ? height : -height);
		item.setAlpha(0f);
		item.animate().translationY(0f).alpha(1f).setDuration(DURATION).start();
	}
}
