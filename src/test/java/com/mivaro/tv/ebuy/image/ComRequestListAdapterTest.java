package com.mivaro.tv.ebuy.image;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.net.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list's page parsed on the tunnel thread reaches the list only through the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class ComRequestListAdapterTest {

    private static class Rows extends ComRequestListAdapter {
        Rows(ListView list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new View(parent.getContext());
        }

        @Override
        public Request getRequest() {
            return null;
        }

        @Override
        public String getJSONListKeyName() {
            return "list";
        }

        @Override
        public int[] getPageInfo() {
            return new int[] { 1, 1 };
        }
    }

    @Test
    public void aPageParsedOnAnotherThreadWaitsForTheUiThread() throws Exception {
        final ListView list = ComHotZoneRequestListAdapterTest.listOnScreen();
        final Rows adapter = new Rows(list);
        list.setAdapter(adapter);
        ComHotZoneRequestListAdapterTest.layOut(list);
        ComHotZoneRequestListAdapterTest.parseOnTunnelThread(adapter, "{\"list\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");

        // The list is laid out at a new height before the posted refresh has run.
        list.layout(0, 0, 1920, 1000);
        assertEquals(0, adapter.getCount());

        TestShop.idleUntil("the page's rows", () -> adapter.getCount() == 2);
        ComHotZoneRequestListAdapterTest.layOut(list);
        assertEquals(2, list.getChildCount() - list.getFooterViewsCount());
        adapter.destory();
    }
}
