/*
 * ListView subclass that builds one JazzyHelper from the inflation Context and AttributeSet in
 * both of its constructors. Both constructors require an AttributeSet.
 */
package com.mivaro.tv.ebuy.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.mivaro.tv.ebuy.ui.search.anim.JazzyHelper;

public class JazzyListView extends ListView
{
    /**
     * Final, so it is assigned exactly once, in whichever constructor runs.
     */
    private final JazzyHelper helper;

    public JazzyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        helper = createHelper(context, attrs);
    }

    public JazzyListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        helper = createHelper(context, attrs);
    }

    private static JazzyHelper createHelper(Context context, AttributeSet attrs)
    {
        return new JazzyHelper(context, attrs);
    }
}
