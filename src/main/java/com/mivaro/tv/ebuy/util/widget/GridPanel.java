/*
 * Wraps a GridView and draws its own selection mark: a border View on top of the grid is sized and
 * moved onto the selected cell, and that cell is scaled up slightly. Selection, scroll and key
 * listeners inside the panel move the border and forward each event to the optional Grid*Listener
 * callbacks. The shared scrolling flag holds the border still during a fling; the idle scroll
 * state, or an UP press in the first row, puts it back. keyRepeating, set by the key listener,
 * switches off JazzyHelper's scroll effect while a D-pad key is held.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.search.anim.JazzyHelper;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;

public class GridPanel extends RelativeLayout {

	private GridView gridView;
	private View borderView;
	private GridItemSelectedListener gridItemSelectedListener;
	private GridKeyListener gridKeyListener;
	private GridScrollListener gridScrollListener;
	private View selectedView = null;
	/**
	 * Applied to the grid once, in the constructor; the key handling below computes rows and
	 * columns with the literal 4.
	 */
	protected int numColumns = 4; //default is 4 when it is not given.
	protected int selectionOffset = 0;
	protected int itemWidth = 200;
	protected int itemHeight = 200;
	
	/**
	 * Set by a fling and cleared by any other scroll state; while it is true, animateBorder
	 * returns without moving the border.
	 */
	private boolean scrolling = false;
	private JazzyHelper jazzyHelper = null;
	
	@SuppressWarnings("static-access")
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			if(gridItemSelectedListener != null){
				gridItemSelectedListener.onItemSelected2(parent, view, position, id);
			}
			
			// Restores the previously selected cell to full size before the new one is enlarged,
			// so this listener keeps only one cell scaled up at a time.
			if(selectedView != null){
				selectedView.animate().setDuration(50).scaleX(1f).scaleY(1f).start();
			}
			selectedView = view;
			
			if(selectedView != null){
				selectedView.animate().setDuration(50).scaleX(1.05f).scaleY(1.04f).start();
			} else {
				Logger.debugWithTag("onItemSelected", "view is null");
			}
			
			// The move is animated only when a view exists; with a null view, animateBorder places
			// the border directly and retries until the grid has a selected view.
			if(!scrolling){
				animateBorder(view != null);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
			if(gridItemSelectedListener != null){
				gridItemSelectedListener.onNothingSelected2(parent);
			}
			//should hide border view
			borderView.setVisibility(View.GONE);
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {

	    	int firstVisible = gridView.getFirstVisiblePosition();
	    	int lastVisible = gridView.getLastVisiblePosition();
	    	int visibleCount = gridView.getChildCount();
	    	int totalCount = gridView.getCount();
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				scrolling = true;
				Logger.debugWithTag("onScrollStateChanged", "SCROLL_STATE_FLING1111");
				break;
				
			// Once the grid settles, the border is moved to the current selection.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				Logger.debugWithTag("onScrollStateChanged", "SCROLL_STATE_IDLE22222");
				scrolling = false;
				//should show border view when scroll state is idle
				animateBorder(true);
				break;
				
			default:
				scrolling = false;
				break;
			}
			
			if(gridScrollListener != null){
				gridScrollListener.onScrollStateChanged2(view, scrollState);
			}
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem,
	            int visibleItemCount, int totalItemCount) {

	    	Logger.debugWithTag("onScrollStateChanged", "onScroll");
	    	if(gridScrollListener != null){
	    		gridScrollListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
	    	}
	    	
	    	if (view.getCount() > 0) {
	    		if(!keyRepeating){ //When key is pressed continually, disable "fly in" effect.
	    			jazzyHelper.onScroll(gridView, firstVisibleItem, visibleItemCount, totalItemCount);
	    		}
	        }
	    }
	};
	
	public GridPanel(Context context) {
		this(context, null);
	}

	public GridPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		gridView = new GridView(context);
		gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gridView.setNumColumns(numColumns);
		// A transparent selector hides the GridView's own highlight, leaving borderView as the
		// visible selection mark.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setSelection(0);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setVerticalSpacing(ScreenUtil.toHeightPx(5));//vertical grid space
		gridView.setOnScrollListener(scrollListener);
		gridView.setOnKeyListener(keyListener);
		addView(gridView);
		
		borderView = new View(context);
		borderView.setBackgroundResource(R.drawable.blue_border);
		// Added after the grid, so it draws above it, at a 0x0 size that animateBorder replaces
		// with the cell's size.
		addView(borderView, 0 ,0);
		jazzyHelper = new JazzyHelper();
	}
	
	/**
	 * Returns the cell's bounds in grid coordinates, inset by its left padding on both horizontal
	 * sides and by its top padding on both vertical sides. For example, left 10, width 200 and
	 * paddingLeft 8 give left 18 and right 18 + 184 = 202. A null view gives an empty rect at 0,0.
	 */
	private Rect getSelectionRect(View view){
		Rect selectRect = new Rect();
		if (view != null) {
			int selectionLeft = 0;
			int selectionTop = 0;
			int selectionRight =view.getWidth() - view.getPaddingLeft() * 2; 
			int selectionBottom = view.getHeight() - view.getPaddingTop() * 2; 
			selectionLeft = view.getLeft() + view.getPaddingLeft();
			selectionTop = view.getTop() + view.getPaddingTop();
			selectionRight += selectionLeft;
			selectionBottom += selectionTop; //to get absolute bottom position
			selectRect.left = selectionLeft;
			selectRect.top = selectionTop;
			selectRect.right = selectionRight;
			selectRect.bottom = selectionBottom;
		}
		return selectRect;
	}
	
	/**
	 * Sizes the border to the selected cell plus the border's own padding and shifts it back by
	 * that padding, so the drawable's padding surrounds the cell. A 184x184 cell with 10 px of
	 * border padding on each side gives a 204x204 border placed 10 px up and left of the cell.
	 * Layout is requested only when the size changes.
	 */
	@SuppressLint("NewApi")
	private void animateBorder(boolean animated) {
		if(scrolling){
			return;
		}

		View view = gridView.getSelectedView();
		if (borderView.getVisibility() == View.GONE) {
			borderView.setVisibility(View.VISIBLE);
		}
		
		Rect selectionRect = getSelectionRect(view);
		borderView.setVisibility(View.VISIBLE);
		final int l = borderView.getPaddingLeft();
		final int r = borderView.getPaddingRight();
		final int t = borderView.getPaddingTop();
		final int b = borderView.getPaddingBottom();
		int width = l + r + selectionRect.width();
		int height = t + b + selectionRect.height();
		int x = selectionRect.left + gridView.getLeft() - borderView.getPaddingLeft();
		int y = selectionRect.top + gridView.getTop() - borderView.getPaddingTop();

		LayoutParams borderLayoutParams = (LayoutParams) borderView.getLayoutParams();
		if (borderLayoutParams.width != width || borderLayoutParams.height != height) {
			borderLayoutParams.width = width;
			borderLayoutParams.height = height;
			borderView.requestLayout();
		}

		if (animated) {
			Logger.debugWithTag("animateBorder", "animated is true");
			// Scales the border by the same 1.05/1.04 as the selected cell, over 80 ms.
			borderView.animate().x(x).y(y).scaleX(1.05f).scaleY(1.04f).setDuration(80).start();
		} else {
			borderView.setX(x);
			borderView.setY(y);
		}
		
		// With no selected view yet, this tries again in 50 ms without animation; each attempt
		// reposts itself until a view exists or scrolling begins.
		if(view == null){
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					animateBorder(false);
				}
			}, 50);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    // A zero-distance smoothScrollBy stops any fling or smooth scroll already running
		    // before the key is handled.
		    gridView.smoothScrollBy(0, 0);
		}
		return super.dispatchKeyEvent(event);
	}
	
	private long lastKeyTime = 0;
	private long currentKeyTime = 0;
	private long totalKeyTime = 0;

	private int previousRepeatCount = 0; //record the previous key repeat count
	private int repeatCount = 0; //record the current key repeat count
	private boolean keyRepeating = false; // when key is kept pressing, it is true.
	private int scrollDirection = 1; //if press down key, the direction is 1, otherwise is -1. 
	private OnKeyListener keyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			Logger.debugWithTag("OnKeyListener", "onKey");
			if(gridKeyListener != null){
				gridKeyListener.onKey7(view, keyCode, event);
			}
			
			// Because the previous count is also checked, keyRepeating stays true for one event
			// after a long press ends: counts 3 then 0 give true, while 0 then 0 give false.
			previousRepeatCount = repeatCount;
			repeatCount = event.getRepeatCount();
			Logger.debugWithTag("OnKeyListener", "getRepeatCount is "+event.getRepeatCount());
			if (previousRepeatCount == 0 && repeatCount == 0) {
				keyRepeating = false;
			} else {
				keyRepeating = true;
				Logger.debugWithTag("OnKeyListener", "getRepeatCount ="+event.getRepeatCount());
			}
			
		    gridView.scrollTo(0, 0);
		    if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    	
		    	int itemSelectedPositin = gridView.getSelectedItemPosition(); 
		    	int k;
		    	switch(keyCode){
		    	
			    	case KeyEvent.KEYCODE_DPAD_DOWN:
			    		
			    		scrollDirection = 1;
			    		
			    		// k is the number of items in the last, partial row of 4, and DOWN is
			    		// consumed without scrolling when position + k reaches the count. With 10
			    		// items k is 2: position 8 gives 10 and is consumed, while position 7
			    		// gives 9 and scrolls.
			    		k = gridView.getAdapter().getCount() % 4;
			    		if (itemSelectedPositin + k >= gridView.getAdapter().getCount()) {
				    		scrolling = false;
							return true;
						}
			    		
			    		currentKeyTime = System.currentTimeMillis();
			    		long passedTime = currentKeyTime - lastKeyTime;
			    		totalKeyTime += passedTime;
			    		lastKeyTime = currentKeyTime; // at last, should update the lastKeyTime
			    		
			    		// Scrolls by 230 height units with duration 0; because false is returned
			    		// below, the GridView still moves its selection.
			    		gridView.smoothScrollBy(ScreenUtil.toHeightPx(230), 0);
			    		
			    		break;
			    		
			    	case KeyEvent.KEYCODE_DPAD_UP:
			    		
			    		scrollDirection = -1;
			    		
			    		// k is the row index, so position 5 is row 1.
			    		k = itemSelectedPositin / 4;
						if (k == 0) { // No scrolling needed when the item is in the first row
							scrolling = false; // this must be set before animateBorder
							postDelayed(new Runnable() {
								@Override
								public void run() {
									animateBorder(true);
								}
							}, 50);
							return true;
						}
			    		currentKeyTime = System.currentTimeMillis();
			    		long passedTime2 = currentKeyTime - lastKeyTime;
			    		totalKeyTime += passedTime2;
			    		lastKeyTime = currentKeyTime; // at last, should update the lastKeyTime
			    		Logger.debugWithTag("OnKeyListener", "2passedTime=="+totalKeyTime);
			    		
			    		gridView.smoothScrollBy(-ScreenUtil.toHeightPx(230), 0);
			    		break;
			    		
			    	case KeyEvent.KEYCODE_DPAD_LEFT:
			    		
			    		// At column 0 the enlarged cell is restored and the border hidden, and the
			    		// event is still returned unhandled.
			    		if(itemSelectedPositin % 4 == 0 && selectedView != null){ // means that GridView is at the left border
			    			
			    			selectedView.animate().setDuration(50).scaleX(1f).scaleY(1f).start();
							borderView.setVisibility(View.INVISIBLE);
			    			
			    		}
			    	break;
		    	}
		    }
			return false;
		}
	};

	public GridItemSelectedListener getGridItemSelectedListener() {
		return gridItemSelectedListener;
	}

	public GridKeyListener getGridKeyListener() {
		return gridKeyListener;
	}

	public GridScrollListener getGridScrollListener() {
		return gridScrollListener;
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setGridItemSelectedListener(GridItemSelectedListener onItemSelectedListener) {
		this.gridItemSelectedListener = onItemSelectedListener;
	}

	public void setGridKeyListener(GridKeyListener onKeyListener) {
		this.gridKeyListener = onKeyListener;
	}

	public void setGridScrollListener(GridScrollListener onScrollListener) {
		this.gridScrollListener = onScrollListener;
	}

	public interface GridItemSelectedListener{
		public void onItemSelected2(AdapterView<?> parent, View view, int position, long id);
		public void onNothingSelected2(AdapterView<?> parent);
	}

	public interface GridKeyListener {
		public void onKey7(View view, int keyCode, KeyEvent event);
	}

	public interface GridScrollListener {
		public void onScrollStateChanged2(AbsListView view, int scrollState);
		public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/**
	 * Moves focus into the grid and puts the border on its selected cell.
	 */
	public void focusGrid() {
		gridView.requestFocus();
		animateBorder(false);
	}

	/**
	 * Setting true makes animateBorder return early until a scroll state change or the key
	 * handling clears the flag.
	 */
	public void setmIsScrolling(boolean isScrolling) {
		this.scrolling = isScrolling;
	}
	
}
