package com.mivaro.tv.ebuy.util.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order list pages lay their orders out in one row and follow the adapter when it changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HorizontalListViewTest {

    @Test
    public void showsOneViewPerItemInOrderAndFollowsDataChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> orders = new ArrayList<String>(Arrays.asList("A1", "B2", "C3"));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, orders);
        HorizontalListView listView = new HorizontalListView(activity);

        // The children exist right after setAdapter, with no layout pass or looper idle.
        listView.setAdapter(adapter);

        // The view's single child is the row, with one child per adapter item in adapter order.
        ViewGroup row = (ViewGroup) listView.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("A1", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("C3", ((TextView) row.getChildAt(2)).getText().toString());

        // Only the backing list changes; the notify makes the view rebuild.
        orders.remove(0);
        adapter.notifyDataSetChanged();

        // The row fetched before the change is the one that now holds two children.
        assertEquals(2, row.getChildCount());
        assertEquals("B2", ((TextView) row.getChildAt(0)).getText().toString());
    }
}
