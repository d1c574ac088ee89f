/*
 * Flow layout that puts each visible child in a row after a 20-pixel gap and starts a new row when
 * a child's right edge plus gap would pass the width. onMeasure and onLayout repeat the same
 * arithmetic, so they must change together. onLayout relies on the natural sizes measured in
 * onMeasure, and GONE children take no space.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLineLinearLayout extends ViewGroup {
    
    private final int horizontalSpacing = 20;
    private final int verticalSpacing = 20;
    
    public AutoLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
         final int count = getChildCount();  
         final int width = r - l;  
         int row = 0;  
         int xpos = 0;  
         int ypos = 0;  
         
         for (int i = 0; i < count; i++) {  
             final View child = this.getChildAt(i);  
             if (child.getVisibility() != GONE) {  
                 final int childw = child.getMeasuredWidth();  
                 final int childh = child.getMeasuredHeight();  
                 xpos += childw+horizontalSpacing;  
                 // The bottom of row n is (childh + 20) * n + childh + 20, using the current
                 // child's height, so rows line up only when the children are equally tall.
                 ypos = (childh+verticalSpacing) * row + childh + verticalSpacing;  
                 // Example with width 300 and 100x50 children: xpos becomes 120, then 240, then
                 // 360 > 300. That wraps the third child to left 20 on row 1, with bottom 140 and
                 // top 90.
                 if (xpos > width) {  
                     xpos = childw+horizontalSpacing;  
                     row++;  
                     ypos = (childh+verticalSpacing) * row + childh + verticalSpacing;  
                 }  
                 child.layout(xpos - childw, ypos - childh, xpos, ypos);  
             }  
         } 
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);  
        int row = 0;  
        int xpos = 0;  
        int ypos = 0;  
        
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {  
            final View child = this.getChildAt(i);  
            if (child.getVisibility() != GONE) {  
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);  
                final int childw = child.getMeasuredWidth();  
                final int childh = child.getMeasuredHeight();
                
                // Measure adds the same horizontal spacing as onLayout, so rows wrap at
                // the same points as layout.
                xpos += childw+horizontalSpacing;  
                ypos = (childh+verticalSpacing) * row + childh + verticalSpacing;  
                if (xpos > width) {  
                    xpos = childw+horizontalSpacing;  
                    row++;  
                    ypos = (childh+verticalSpacing) * row + childh + verticalSpacing;  
                }  
            }  
        } 
        // The height is the bottom of the last visible child, or 0 when none is visible; the width
        // spec's size is used whatever its mode.
        setMeasuredDimension(width, ypos);  
    }
}
