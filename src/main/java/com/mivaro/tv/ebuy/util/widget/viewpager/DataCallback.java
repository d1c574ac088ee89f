/*
 * Declares the callbacks a paged view can use to query page count, load state, child sizes and
 * lines, to set focus and to add pages.
 */
package com.mivaro.tv.ebuy.util.widget.viewpager;

public interface DataCallback {
    int size();
    boolean isPageLoaded(int currentIndex);
    int childSize(int childIndex);
    void setFocus(int start, int focusIndex);
    void add(TVViewPagerItem child);

    int line(int childIndex) throws Exception;
}
