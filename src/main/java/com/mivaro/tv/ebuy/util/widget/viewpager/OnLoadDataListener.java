/*
 * Implemented by the hosting Context: TVViewPagerItem casts its context to this type, calls
 * loadDataMethod on a worker thread, then calls loadResult on the UI thread.
 */
package com.mivaro.tv.ebuy.util.widget.viewpager;

import java.util.List;

public interface OnLoadDataListener {
    int loadDataMethod(int currentPageIndex);
    List loadResult();
    void setScrollIndex(int index);
}
