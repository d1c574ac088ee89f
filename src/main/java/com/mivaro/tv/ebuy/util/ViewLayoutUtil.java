/*
 * Sizes and positions views through their layout params, scaling design units to pixels with
 * ScreenUtil's width and height conversions. It also moves a focus frame over a target view by
 * animating the frame's margins and size. The animation path runs animateOnFocus →
 * animateOnFocusWithPadding → animateToViewWithPadding → animateToViewWithDuration, each filling
 * in a default; animateToRect does the same from a given rectangle. Both read positions with
 * getScreenBounds and write them as leftMargin/topMargin, so the frame lines up only when its
 * parent starts at the screen origin. Methods that cast to MarginLayoutParams need a view whose
 * parent supplies that type.
 */
package com.mivaro.tv.ebuy.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

public class ViewLayoutUtil {

    /**
     * 设置Padding
     */
    public static void setPaddingDp(int left, int top, int right, int bottom, View view) {
        // Horizontal values are scaled with toWidthPx and vertical ones with toHeightPx, so each
        // axis follows its own screen ratio.
        view.setPadding(ScreenUtil.toWidthPx(left),
                ScreenUtil.toHeightPx(top), ScreenUtil.toWidthPx(right), ScreenUtil
                        .toHeightPx(bottom));
    }

    /**
     * Same as setPaddingDp; the input is still scaled, not taken as raw pixels.
     */
    public static void setPadding(int left, int top, int right, int bottom, View view) {
        setPaddingDp(left, top, right, bottom, view);
    }

    /**
     * 设置长宽
     */
    public static void setSizeDp(int width, int height, View view) {

        // Both values are converted even when a side carries the Integer.MIN_VALUE skip marker,
        // but only unmarked ones are assigned.
        int widthDp = ScreenUtil.toWidthPx(width);
        int heightDp = ScreenUtil
                .toHeightPx(height);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        // Passing Integer.MIN_VALUE leaves that dimension as it was, e.g.
        // setSizeDp(Integer.MIN_VALUE, 100, v) changes only the height.
        if (width != Integer.MIN_VALUE) {
            layoutParams.width = widthDp;
        }

        if (height != Integer.MIN_VALUE) {
            layoutParams.height = heightDp;
        }

        // Setting the params back triggers a new layout pass with the changed values.
        view.setLayoutParams(layoutParams);
    }

    public static void setSize(int width, int height, View view) {
        setSizeDp(width, height, view);
    }

    /**
     * The argument order is left, right, top, bottom, unlike the padding methods' left, top,
     * right, bottom.
     */
    public static void setMarginsDp(int left, int right, int top,
                                    int bottom, View view) {
        int leftD = ScreenUtil.toWidthPx(left);
        int rightD = ScreenUtil.toWidthPx(right);
        int topD = ScreenUtil.toHeightPx(top);
        int bottomD = ScreenUtil
                .toHeightPx(bottom);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        if (left != Integer.MIN_VALUE) {
            layoutParams.leftMargin = leftD;
        }

        if (right != Integer.MIN_VALUE) {
            layoutParams.rightMargin = rightD;
        }

        if (top != Integer.MIN_VALUE) {
            layoutParams.topMargin = topD;
        }

        if (bottom != Integer.MIN_VALUE) {
            layoutParams.bottomMargin = bottomD;
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * Same skip rule and argument order as setMarginsDp, but values are applied as raw pixels with
     * no scaling.
     */
    public static void setMargins(int left, int right, int top,
                                  int bottom, View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        if (left != Integer.MIN_VALUE) {
            layoutParams.leftMargin = left;
        }

        if (right != Integer.MIN_VALUE) {
            layoutParams.rightMargin = right;
        }

        if (top != Integer.MIN_VALUE) {
            layoutParams.topMargin = top;
        }

        if (bottom != Integer.MIN_VALUE) {
            layoutParams.bottomMargin = bottom;
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * 使焦点在一个控件上
     */
    public static void focusView(View view) {
        if (view == null) {
            return;
        }

        // Focusability is enabled in both modes first, since a focus request on a view that cannot
        // take focus in the current mode has no effect.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    /**
     * toView获得焦点时，这个View移动到toView上
     */
    public static void animateOnFocus(final View view, final View toView) {
        animateOnFocusWithPadding(view, toView, 20, 40);
    }

    /**
     * toView获得焦点时，这个View移动到toView上
     */
    public static void animateOnFocusWithPadding(final View view,
                                                 final View toView, final int paddingTopBottom, final int paddingLeftRight) {
        // This replaces any focus listener already on toView; the frame moves only when focus
        // arrives, and nothing happens on focus loss.
        toView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    animateToViewWithPadding(view, toView, paddingTopBottom, paddingLeftRight);
            }
        });
    }

    /**
     * view 移动到 toView，周边空出20px
     */
    public static void animateToView(final View view, final View toView) {
        // The defaults give a 20-unit offset up and left and 40 units of extra size, so the frame
        // overhangs toView by 20 on every side; the duration is 500 ms.
        animateToViewWithPadding(view, toView, 20, 40);
    }

    /**
     * view 移动到 toView，位置偏移paddingTopBottom，尺寸扩大paddingLeftRight
     */
    public static void animateToViewWithPadding(final View view, final View toView,
                                                final int paddingTopBottom, final int paddingLeftRight) {
        animateToViewWithDuration(view, toView, paddingTopBottom, paddingLeftRight, 500l);
    }

    /**
     * view 移动到 toView，位置偏移paddingTopBottom，尺寸扩大paddingLeftRight，移动时间为duration
     */
    public static void animateToViewWithDuration(final View view, final View toView,
                                                 final int paddingTopBottom, final int paddingLeftRight, final long duration) {
        // Start bounds are read at call time, so a call during an earlier move begins from the
        // frame's current on-screen spot.
        final int[] currentBounds = getScreenBounds(view);
        float currentX = currentBounds[0];
        float currentY = currentBounds[1];
        float currentWidth = currentBounds[2];
        float currentHeight = currentBounds[3];

        int[] nextBounds = getScreenBounds(toView);
        // The top/bottom padding shifts both x and y, while the left/right padding grows both
        // width and height. At a scale where the conversions return their input, toView at (100,
        // 200) sized 300×150 with paddings 20 and 40 gives a target of (80, 180) sized 340×190.
        float nextX = nextBounds[0] - ScreenUtil.toWidthPx(paddingTopBottom);
        float nextY = nextBounds[1] - ScreenUtil.toHeightPx(paddingTopBottom);
        float nextWidth = nextBounds[2] + ScreenUtil.toWidthPx(paddingLeftRight);
        float nextHeight = nextBounds[3] + ScreenUtil.toHeightPx(paddingLeftRight);
        // When this application flag is set, the frame is pushed 5 more units outward on every
        // side, adding 10 to each dimension.
        if (SuningTVEBuyApplication.getInstance().isMiBox()) {
            nextX -= ScreenUtil.toWidthPx(5);
            nextY -= ScreenUtil.toHeightPx(5);
            nextWidth += ScreenUtil.toWidthPx(10);
            nextHeight += ScreenUtil.toHeightPx(10);
        }
        Logger.debugWithTag("ViewUtil", "nextX = " + nextX + "nextY = " + nextY + "nextWidth = " + nextWidth + "nextHeight = " + nextHeight);

        // Each of the four animators drives one field of the same layout params and calls
        // requestLayout on every frame; the int cast truncates the float, so 79.6 becomes 79.
        ValueAnimator animX = ValueAnimator.ofFloat(currentX, nextX);
        animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nextX = (Float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = (int) nextX;
                view.requestLayout();
            }
        });

        ValueAnimator animY = ValueAnimator.ofFloat(currentY, nextY);
        animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nextY = (Float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = (int) nextY;
                view.requestLayout();
            }
        });

        ValueAnimator animWidth = ValueAnimator.ofFloat(currentWidth, nextWidth);
        animWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nextWidth = (Float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.width = (int) nextWidth;
                view.requestLayout();
            }
        });

        ValueAnimator animHeight = ValueAnimator.ofFloat(currentHeight, nextHeight);
        animHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nextHeight = (Float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.height = (int) nextHeight;
                view.requestLayout();
            }
        });

        // The set's duration overrides each child's, so all four values start and finish together.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.setTarget(view);
        set.playTogether(animX, animY, animWidth, animHeight);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an AnimatorSet also delivers onAnimationEnd, so the frame is made
                // visible whether the move completes or is cut short; a frame the caller left
                // hidden becomes visible at that point.
                view.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * view 移动到 rect，周边有20px，不传空值
     */
    public static void animateToRect(final View view, final int[] rect) {
        // Rect is {x, y, width, height} in screen pixels, like the output of getScreenBounds; the
        // 20/40 padding and the 500 ms duration are fixed here.
        final int[] currentBounds = getScreenBounds(view);
        float currentX = currentBounds[0];
        float currentY = currentBounds[1];
        float currentWidth = currentBounds[2];
        float currentHeight = currentBounds[3];

        float nextX = 0, nextY = 0, nextWidth = 0, nextHeight = 0;

        // A null rect, or one without exactly four entries, leaves the target at (0, 0) sized 0×0,
        // so the frame shrinks toward the corner, then gets the flag adjustment below.
        if (rect != null && rect.length == 4) {
            nextX = rect[0] - ScreenUtil.toWidthPx(20);
            nextY = rect[1] - ScreenUtil.toHeightPx(20);
            nextWidth = rect[2] + ScreenUtil.toWidthPx(40);
            nextHeight = rect[3] + ScreenUtil.toHeightPx(40);
        }

        if (SuningTVEBuyApplication.getInstance().isMiBox()) {
            nextX -= ScreenUtil.toWidthPx(5);
            nextY -= ScreenUtil.toHeightPx(5);
            nextWidth += ScreenUtil.toWidthPx(10);
            nextHeight += ScreenUtil.toHeightPx(10);
        }

        ValueAnimator animX = ValueAnimator.ofFloat(currentX, nextX);
        animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nextX = (Float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = (int) nextX;
                view.requestLayout();
            }
        });

        ValueAnimator animY = ValueAnimator.ofFloat(currentY, nextY);
        animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nextY = (Float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = (int) nextY;
                view.requestLayout();
            }
        });

        ValueAnimator animWidth = ValueAnimator.ofFloat(currentWidth, nextWidth);
        animWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nextWidth = (Float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.width = (int) nextWidth;
                view.requestLayout();
            }
        });

        ValueAnimator animHeight = ValueAnimator.ofFloat(currentHeight, nextHeight);
        animHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nextHeight = (Float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.height = (int) nextHeight;
                view.requestLayout();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setTarget(view);
        set.playTogether(animX, animY, animWidth, animHeight);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // As in animateToViewWithDuration, this also runs when the set is cancelled.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Returns {x, y, width, height}: getLocationOnScreen fills only the first two slots, and the
     * view's current size fills the rest; before the view is laid out, width and height are 0.
     */
    public static int[] getScreenBounds(View view) {
        int[] bounds = new int[4];
        view.getLocationOnScreen(bounds);
        bounds[2] = view.getWidth();
        bounds[3] = view.getHeight();
        return bounds;
    }

}
