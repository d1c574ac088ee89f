/*
 * Static helpers that size, pad, place and focus Android views, and that glide a focus frame view
 * onto a target view. Sizes and margins go through TextUtil's width and height converters, except
 * in the two margin setters that write raw values. INVALID marks a side or dimension to leave
 * unchanged. The focus animations read screen rectangles from getLocation and widen the target by
 * offsets. They then animate the frame's left and top margins, width and height together, so the
 * frame's layout params must be MarginLayoutParams. setViewOnFocusChange ties that animation to a
 * view gaining focus.
 */
package com.mivaro.tv.ebuy.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * Holds no state: every member is static, so calls from different screens share nothing but the
 * INVALID constant.
 */
public class ViewUtils {

	/**
	 * Sentinel meaning leave this value unchanged; no real layout uses Integer.MIN_VALUE, so it
	 * cannot clash with a real size or margin.
	 */
	public static final int INVALID = Integer.MIN_VALUE;
	
	/**
	 * 设置控件宽高
	 * @param width
	 * @param height
	 * @param v
	 */
	public static void setViewSize(int width, int height, View v) {
		// Both values are converted before the INVALID checks, so a converted INVALID is computed
		// but never stored.
		int scaledWidth = TextUtil.getWidthSize(width);
		int scaledHeight = TextUtil.getHightSize(height);
		// The cast throws ClassCastException if the parent supplies plain LayoutParams.
		// setLayoutParams afterwards makes the view lay out again with the changed fields.
		MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
		if (width != INVALID) {
			params.width = scaledWidth;
		}
		if (height != INVALID) {
			params.height = scaledHeight;
		}
		v.setLayoutParams(params);
	}

	/**
	 * 设置焦点
	 * @param v
	 */
	public static void requestFocus(View v) {
		if (v != null) {
			// requestFocus does nothing on a view that cannot take focus, so both focusable flags
			// are turned on first. requestFocusFromTouch also takes focus while the device is in
			// touch mode.
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			v.requestFocusFromTouch();
		}
	}
	
	/**
	 * 设置内边距
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @param v
	 */
	public static void setViewPadding(int left, int top, int right, int bottom, View v) {
		// Horizontal sides use the width converter and vertical sides the height converter. There
		// is no INVALID check here, so all four sides are always set.
		v.setPadding(TextUtil.getWidthSize(left), TextUtil.getHightSize(top),TextUtil.getWidthSize(right), TextUtil.getHightSize(bottom));
	}

	/**
	 * Parameters run left, right, top, bottom, not Android's usual left, top, right, bottom. Each
	 * side equal to INVALID keeps its current margin.
	 */
	public static void setViewMargin(int left, int right, int top, int bottom, View v) {
		int scaledLeft = TextUtil.getWidthSize(left);
		int scaledRight = TextUtil.getWidthSize(right);
		int scaledTop = TextUtil.getHightSize(top);
		int scaledBottom = TextUtil.getHightSize(bottom);
		MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
		if (left != INVALID) {
			params.leftMargin = scaledLeft;
		}
		if (right != INVALID) {
			params.rightMargin = scaledRight;
		}
		if (top != INVALID) {
			params.topMargin = scaledTop;
		}
		if (bottom != INVALID) {
			params.bottomMargin = scaledBottom;
		}
		v.setLayoutParams(params);
	}
	
	/**
	 * Writes the margins exactly as given, with no conversion, using the same side order and
	 * INVALID rule as setViewMargin.
	 */
	public static void setViewMarginWithout(int left, int right, int top, int bottom, View v) {
		MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
		if (left != INVALID) {
			params.leftMargin = left;
		}
		if (right != INVALID) {
			params.rightMargin = right;
		}
		if (top != INVALID) {
			params.topMargin = top;
		}
		if (bottom != INVALID) {
			params.bottomMargin = bottom;
		}
		v.setLayoutParams(params);
	}
	
	/**
	 * Behaves like setViewMarginWithout: raw values, left-right-top-bottom order, and INVALID
	 * skips a side.
	 */
	public static void setViewMarginNoScale(int left, int right, int top, int bottom, View v) {
		MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
		if (left != INVALID) {
			params.leftMargin = left;
		}
		if (right != INVALID) {
			params.rightMargin = right;
		}
		if (top != INVALID) {
			params.topMargin = top;
		}
		if (bottom != INVALID) {
			params.bottomMargin = bottom;
		}
		v.setLayoutParams(params);
	}
	
	/**
	 * Gives every view passed the same background resource, such as the grey dots or lines of an
	 * order's timeline.
	 */
	public static void setBackgroundResource(int resId, View... views) {
		// A null element throws NullPointerException when reached, after the earlier views have
		// already been changed.
		for (View v : views) {
			v.setBackgroundResource(resId);
		}
	}

	/**
	 * 动态设置listview的高度
	 * @param listView
	 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {     
        // Sizes the list tall enough to show every row at once; with no adapter the height is left
        // alone.
        ListAdapter listAdapter = listView.getAdapter();    
        if (listAdapter != null){
	        int totalHeight = 0;    
	        for (int i = 0; i < listAdapter.getCount(); i++) {    
	            // Passing null gives the adapter no view to reuse, so each row is built anew just
	            // to be measured.
	            View listItem = listAdapter.getView(i, null, listView);
	            // A spec of 0 means UNSPECIFIED with size 0 in both directions. Each row reports
	            // its own wanted height, but because width is unbounded too, rows whose text would
	            // wrap may measure shorter than they lay out.
	            listItem.measure(0, 0);         
	            totalHeight += listItem.getMeasuredHeight();     
	        }    
	        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        // Dividers sit only between rows, so there are count - 1 of them, and none for an empty
	        // list. For example, 3 rows of 100 with a divider of 2 give 304.
	        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));    
	        listView.setLayoutParams(params);
        }
    }  
	/**
	 * 获取控件的位置和大小信息
	 * @param view
	 * @return
	 */
	public static int[] getLocation(View view) {
		// Result is {screen x, screen y, width, height}; getLocationOnScreen fills only the first
		// two slots. Width and height stay 0 until the view has been laid out.
		int[] viewLocation = new int[4];
		view.getLocationOnScreen(viewLocation);
		viewLocation[2] = view.getWidth();
		viewLocation[3] = view.getHeight();
		return viewLocation;
	}
	
	/**
	 * 外部传入的View的属性动态添加和改变值
	 * @param objectView 
	 * @param firstLocation 第一个View的位置和大小信息
	 * @param nextLocation 第二个View的位置和大小信息
	 */
	public static void setFocusView(final View objectView,int[] firstLocation,int[] nextLocation){
		// A null frame makes this a no-op. A location array that is null or not four long leaves
		// its rectangle at 0,0,0,0, so the frame animates from or toward the screen's top-left
		// corner with zero size.
		if(objectView!=null){
			int firstX = 0;
			int firstY = 0;
			int firstWidth = 0;
			int firstHeight = 0;
			if(firstLocation!=null && firstLocation.length==4){
			    firstX = firstLocation[0];
				firstY = firstLocation[1];
				firstWidth = firstLocation[2];
				firstHeight = firstLocation[3];
			}
			int nextX = 0;
			int nextY = 0;
			int nextWidth = 0;
			int nextHeight = 0;
			if(nextLocation!=null && nextLocation.length==4){
				// The target moves out by the converted 20 at left and top and grows by the
				// converted 40. If these convert to 20 and 40, a target at (100, 200) sized 300 by
				// 50 gives (80, 180) sized 340 by 90, an even 20 border.
				nextX = nextLocation[0] - TextUtil.getWidthSize(20);
				nextY = nextLocation[1] - TextUtil.getHightSize(20);
				nextWidth = nextLocation[2]+ TextUtil.getWidthSize(40);
				nextHeight = nextLocation[3]+ TextUtil.getHightSize(40);
			}
			// On devices the application instance flags, the border widens by a further converted
			// 5 on each side. This is applied even when nextLocation was rejected.
			if(SuningTVEBuyApplication.instance().isXiaoMiDevice()){
				nextX = nextX - TextUtil.getWidthSize(5);
				nextY = nextY - TextUtil.getHightSize(5);
				nextWidth = nextWidth + TextUtil.getWidthSize(10);
				nextHeight = nextHeight + TextUtil.getHightSize(10);
			}
			// Screen x becomes the frame's leftMargin, so the frame lands on the target only when
			// its parent's origin is the screen's top-left corner.
			ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(firstX, nextX);
			valueAnimatorX.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each animated float is truncated toward zero to whole pixels, and
					// requestLayout makes every frame of the animation take effect.
					float animatedValue = (Float) animation.getAnimatedValue();
					((MarginLayoutParams) objectView.getLayoutParams()).leftMargin = (int) animatedValue;
					objectView.requestLayout();
				}
			});

			ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(firstY, nextY);
			valueAnimatorY.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (Float) animation.getAnimatedValue();
					((MarginLayoutParams) objectView.getLayoutParams()).topMargin = (int) animatedValue;
					objectView.requestLayout();
				}
			});
			ValueAnimator valueAnimatorWidth = ValueAnimator.ofFloat(firstWidth, nextWidth);
			valueAnimatorWidth.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (Float) animation.getAnimatedValue();
					((MarginLayoutParams) objectView.getLayoutParams()).width = (int) animatedValue;
					objectView.requestLayout();
				}
			});

			ValueAnimator valueAnimatorHeight = ValueAnimator.ofFloat(firstHeight, nextHeight);
			valueAnimatorHeight.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (Float) animation.getAnimatedValue();
					((MarginLayoutParams) objectView.getLayoutParams()).height = (int) animatedValue;
					objectView.requestLayout();
				}
			});
			// The set's 500 ms duration overrides each child animator's own, so all four
			// properties start and finish together.
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(500);
			animatorSet.setTarget(objectView);
			animatorSet.playTogether(valueAnimatorX,valueAnimatorY,valueAnimatorWidth,valueAnimatorHeight); // 一起播放
			animatorSet.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animatorSet.start();
		}
	}
	
	/**
	 * Default offsets of 20 and 40 give the same border as the array-based overload.
	 */
	public static void setFocusView(final View firstView,final View nextView) {
		setFocusView(firstView, nextView, 20, 40);
	}
	public static void setFocusView(final View firstView,final View nextView, int offSetLocation,int offSetLength) {
		// Uses a default duration of 500 ms.
		setFocusView(firstView, nextView, offSetLocation, offSetLength, 500);
	}
	public static void setFocusView(final View firstView,final View nextView, int offSetLocation,int offSetLength, long animationTime) {
		// 获取当前坐标位置
		int[] firstLocation = getLocation(firstView);
		float firstX = firstLocation[0];
		float firstY = firstLocation[1];
		float firstWidth = firstLocation[2];
		float firstHeight = firstLocation[3];

		// 获得将要聚焦的坐标位置
		int[] nextLocation = getLocation(nextView);
		// offSetLocation pushes the top-left corner outward and offSetLength enlarges the size.
		// The border is even on all sides when the converted length is twice the converted
		// location.
		float nextX = nextLocation[0] - TextUtil.getWidthSize(offSetLocation);
		float nextY = nextLocation[1] - TextUtil.getHightSize(offSetLocation);
		float nextWidth = nextLocation[2]+ TextUtil.getWidthSize(offSetLength);
		float nextHeight = nextLocation[3]+ TextUtil.getHightSize(offSetLength);
		if(SuningTVEBuyApplication.instance().isXiaoMiDevice()){
			nextX = nextX - TextUtil.getWidthSize(5);
			nextY = nextY - TextUtil.getHightSize(5);
			nextWidth = nextWidth + TextUtil.getWidthSize(10);
			nextHeight = nextHeight + TextUtil.getHightSize(10);
		}
		
		// Logs the target rectangle at error level on every call.
		LogUtil.e("ViewUtil", "nextX = "+nextX+"nextY = "+nextY+"nextWidth = "+nextWidth+"nextHeight = "+nextHeight);
		
		ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(firstX, nextX);
		valueAnimatorX.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				((MarginLayoutParams) firstView.getLayoutParams()).leftMargin = (int) animatedValue;
				firstView.requestLayout();
			}
		});

		ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(firstY, nextY);
		valueAnimatorY.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				((MarginLayoutParams) firstView.getLayoutParams()).topMargin = (int) animatedValue;
				firstView.requestLayout();
			}
		});
		ValueAnimator valueAnimatorWidth = ValueAnimator.ofFloat(firstWidth, nextWidth);
		valueAnimatorWidth.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				((MarginLayoutParams) firstView.getLayoutParams()).width = (int) animatedValue;
				firstView.requestLayout();
			}
		});

		ValueAnimator valueAnimatorHeight = ValueAnimator.ofFloat(firstHeight, nextHeight);
		valueAnimatorHeight.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				((MarginLayoutParams) firstView.getLayoutParams()).height = (int) animatedValue;
				firstView.requestLayout();
			}
		});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(animationTime);
		animatorSet.setTarget(firstView);
		animatorSet.playTogether(valueAnimatorX, valueAnimatorY, valueAnimatorWidth, valueAnimatorHeight); // 一起播放
		animatorSet.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Visibility is set only when the animation finishes, so a frame hidden before the
				// call shows up once it reaches the target.
				firstView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animatorSet.start();
	}
	/**
	 * Same animation as the view-to-view overload, but the target comes from a precomputed array,
	 * with fixed offsets of 20 and 40 and 500 ms. A null or wrong-length array sends the frame
	 * toward the origin with zero size, plus the device border.
	 */
	public static void setFocusView(final View firstView,int[] endLocation) {

		// 获取当前坐标位置
		int[] firstLocation = getLocation(firstView);
		float firstX = firstLocation[0];
		float firstY = firstLocation[1];
		float firstWidth = firstLocation[2];
		float firstHeight = firstLocation[3];

		// 获得将要聚焦的坐标位置
		int nextX = 0;
		int nextY = 0;
		int nextWidth = 0;
		int nextHeight = 0;
		if(endLocation!=null && endLocation.length==4){
			nextX = endLocation[0] - TextUtil.getWidthSize(20);
			nextY = endLocation[1] - TextUtil.getHightSize(20);
			nextWidth = endLocation[2]+ TextUtil.getWidthSize(40);
			nextHeight = endLocation[3]+ TextUtil.getHightSize(40);
		}
		if(SuningTVEBuyApplication.instance().isXiaoMiDevice()){
			nextX = nextX - TextUtil.getWidthSize(5);
			nextY = nextY - TextUtil.getHightSize(5);
			nextWidth = nextWidth + TextUtil.getWidthSize(10);
			nextHeight = nextHeight + TextUtil.getHightSize(10);
		}
		
		ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(firstX, nextX);
		valueAnimatorX.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				((MarginLayoutParams) firstView.getLayoutParams()).leftMargin = (int) animatedValue;
				firstView.requestLayout();
			}
		});

		ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(firstY, nextY);
		valueAnimatorY.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				((MarginLayoutParams) firstView.getLayoutParams()).topMargin = (int) animatedValue;
				firstView.requestLayout();
			}
		});
		ValueAnimator valueAnimatorWidth = ValueAnimator.ofFloat(firstWidth, nextWidth);
		valueAnimatorWidth.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				((MarginLayoutParams) firstView.getLayoutParams()).width = (int) animatedValue;
				firstView.requestLayout();
			}
		});

		ValueAnimator valueAnimatorHeight = ValueAnimator.ofFloat(firstHeight, nextHeight);
		valueAnimatorHeight.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				((MarginLayoutParams) firstView.getLayoutParams()).height = (int) animatedValue;
				firstView.requestLayout();
			}
		});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.setTarget(firstView);
		animatorSet.playTogether(valueAnimatorX, valueAnimatorY, valueAnimatorWidth, valueAnimatorHeight); // 一起播放
		animatorSet.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				firstView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animatorSet.start();
	}
	
	/**
	 * 给外部View添加焦点动画
	 * 
	 * @param firstView
	 *            做动画移动的焦点框view
	 * @param view
	 *            动画聚焦的view
	 */
	public static void setViewOnFocusChange(final View firstView,final View view) {
		// Uses the default offsets of 20 and 40.
		setViewOnFocusChange(firstView, view, 20, 40);
	}

	public static void setViewOnFocusChange(final View firstView,final View view, final int offSetLocation, final int offSetLength) {
		// Replaces any focus listener already set on view. The frame moves only when view gains
		// focus; losing focus leaves it in place until another hooked view takes focus.
		view.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setFocusView(firstView, view, offSetLocation, offSetLength);
				}
			}
		});
	}
	
	/**
	 * 设置控件宽高相等
	 * @param size 宽高统一大小
	 * @param v
	 */
	public static void setViewSizeWidthEqual(int size, View v) {
		// Both sides use the width converter, so the view stays square whatever the height
		// conversion gives; a null view is ignored.
		if(v!=null){
			int scaledSize = TextUtil.getWidthSize(size);
			MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
			if (size != INVALID) {
				params.width = scaledSize;
			}
			if (size != INVALID) {
				params.height = scaledSize;
			}
			v.setLayoutParams(params);
		}
		
	}
	
	/**
	 * 设置控件宽高相等
	 * @param size 宽高统一大小
	 * @param v
	 */
	public static void setViewSizeHeightEqual(int size, View v) {
		if(v!=null){
			// Counterpart of setViewSizeWidthEqual that uses the height converter for both sides.
			int scaledSize = TextUtil.getHightSize(size);
			MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
			if (size != INVALID) {
				params.width = scaledSize;
			}
			if (size != INVALID) {
				params.height = scaledSize;
			}
			v.setLayoutParams(params);
		}
		
	}
}
