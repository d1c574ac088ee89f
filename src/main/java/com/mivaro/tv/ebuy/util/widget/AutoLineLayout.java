/*
 * Lays children out left to right in rows and wraps to a new row when a child would reach the
 * width given by the parent. onMeasure measures each child at its natural size, works out its
 * rectangle and stores it in childBounds. onLayout only places children from that table, so
 * measure must run before layout. Rows start at the left padding and 18 pixels down, with a
 * 20-pixel gap between neighbours and between rows.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoLineLayout extends LinearLayout {
    
    /**
     * Rectangles from the last onMeasure, keyed by child view; onLayout skips any child with no
     * entry.
     */
    Hashtable<View, ChildPosition> childBounds = new Hashtable<View, ChildPosition>();
    int childLeft;
    int childRight;
    int rowTop;
    int rowBottom;
    private final int horizontalSpacing = 20;
    private final int verticalSpacing = 20;
    
    public AutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineLayout(Context context) {
        super(context);
    }

    public AutoLineLayout(Context context, int horizontal, int vertical) {
        super(context);
    }
    
    /**
     * Returns the left edge of the child that is index places into its row: the left padding plus
     * each earlier row member's width and 20-pixel gap, summed by recursion backwards from the
     * child at childCount - 1.
     */
    private int computeLeft(int index, int childCount) {
        if (index > 0) {
            View lastChild = getChildAt(childCount - 1);
            return computeLeft(--index, --childCount)
                    + lastChild.getMeasuredWidth() + horizontalSpacing;
        } else {
            return getPaddingLeft();
        }
    }

    @Override
    protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(1, 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ChildPosition bounds = childBounds.get(child);
            if (bounds != null) {
                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int startPosition=0;
        int threshold = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        childRight = childLeft = horizontalSpacing;
        rowBottom = rowTop = 18;
        
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            childRight = childRight + width;
            
            ChildPosition bounds = new ChildPosition();
            childLeft = computeLeft(i-startPosition, i);
            childRight = childLeft + child.getMeasuredWidth();
            // Example with width 300, no padding and three 100x50 children: the left edges are 0,
            // 120 and 240. The third child would end at 340, so it moves to left 0 on a new row
            // whose top is 70 lower, taken from the wrapping child's own height.
            if (childRight >= threshold) {
                childLeft = getPaddingLeft();
                
                childRight = childLeft + child.getMeasuredWidth();
                rowTop += (height + verticalSpacing);
                startPosition = i;
            }
            rowBottom = rowTop + child.getMeasuredHeight();
            
            bounds.left = childLeft;
            bounds.top = rowTop;
            bounds.right = childRight;
            bounds.bottom = rowBottom;
            childBounds.put(child, bounds);
        }

        setMeasuredDimension(threshold, rowBottom + getPaddingBottom());
    }

    /**
     * 子控件在本布局中的位置
     */
    static class ChildPosition {
        int left;
        int top;
        int right;
        int bottom;
    }
}
