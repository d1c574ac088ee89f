package com.mivaro.tv.ebuy.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.request.Request;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        final ListView list = new ListView(activity);
        frame.addView(list);
        activity.setContentView(frame);
        final Rows adapter = new Rows(list);
        list.setAdapter(adapter);
        layOut(list);
        Thread tunnel = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new DefaultJSONListener(adapter).onHttpSuccess(
                            new StringEntity("{\"list\":[{\"name\":\"a\"},{\"name\":\"b\"}]}", "UTF-8"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        tunnel.start();
        tunnel.join();

        // The list is laid out at a new height before the posted refresh has run.
        list.layout(0, 0, 1920, 1000);
        assertEquals(0, adapter.getCount());

        TestShop.idleUntil("the page's rows", () -> adapter.getCount() == 2);
        layOut(list);
        assertEquals(2, list.getChildCount() - list.getFooterViewsCount());
        adapter.destory();
    }

    private static void layOut(ListView list) {
        list.measure(MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
    }
}
