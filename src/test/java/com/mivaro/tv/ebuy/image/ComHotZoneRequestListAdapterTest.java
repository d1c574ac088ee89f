package com.mivaro.tv.ebuy.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.ui.component.CompRequestListOptimizer;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hot-zone list of one or more pictures a row loads each row's pictures into its items. */
@RunWith(RobolectricTestRunner.class)
public class ComHotZoneRequestListAdapterTest {

    private static class PicturesARow extends ComHotZoneRequestListAdapter {
        PicturesARow(ListView list, int perRow) {
            super(list);
            listRow = perRow;
            mImageUrl = new String[perRow];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, String[] imageUrls) {
            for (int i = 0; i < listRow; i++) {
                imageUrls[i] = getStringInContentList(position * listRow + i, "img");
            }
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

    public static ListView listOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        ListView list = new ListView(activity);
        frame.addView(list);
        activity.setContentView(frame);
        return list;
    }

    /** An optimizer that keeps each picture the adapter hands it, by position. */
    public static CompRequestListOptimizer updatesInto(final Map<Integer, Bitmap> updated) {
        return new CompRequestListOptimizer() {
            @Override
            public void onUpdateBitmap(int id, Bitmap bitmap) {
                updated.put(id, bitmap);
            }
        };
    }

    private static Map<Integer, Bitmap> drawFirstRow(PicturesARow adapter, ListView list, int pictures) throws Exception {
        Map<Integer, Bitmap> updated = new HashMap<Integer, Bitmap>();
        adapter.setListOptimizer(updatesInto(updated));
        String json = "{\"list\":[{\"img\":\"" + TestShop.shop().url("/img/hot/1.png") + "\"},"
                + "{\"img\":\"" + TestShop.shop().url("/img/hot/2.png") + "\"}]}";
        new DefaultJSONListener(adapter).onHttpSuccess(new StringEntity(json, "UTF-8"));
        TestShop.idleUntil("the page", () -> adapter.getCount() > 0);

        adapter.getView(0, null, list);

        TestShop.idleUntil("the row's pictures", () -> updated.size() == pictures);
        return updated;
    }

    @Test
    public void aDrawnRowsPicturesReachItsItems() throws Exception {
        ListView list = listOnScreen();
        PicturesARow adapter = new PicturesARow(list, 2);
        Map<Integer, Bitmap> updated = drawFirstRow(adapter, list, 2);
        assertSame(updated.get(0), adapter.getBitmap(0));
        assertSame(updated.get(1), adapter.getBitmap(1));
        assertEquals(64, adapter.getBitmap(1).getWidth());
        adapter.destory();
    }

    @Test
    public void aRowOfOnePictureLoadsIt() throws Exception {
        ListView list = listOnScreen();
        PicturesARow adapter = new PicturesARow(list, 1);
        Map<Integer, Bitmap> updated = drawFirstRow(adapter, list, 1);
        assertSame(updated.get(0), adapter.getBitmap(0));
        adapter.destory();
    }

    @Test
    public void picturesStillLoadingReachTheirItemsAfterAnItemAboveIsRemoved() throws Exception {
        ListView list = listOnScreen();
        final PicturesARow adapter = new PicturesARow(list, 1);
        Map<Integer, Bitmap> updated = new HashMap<Integer, Bitmap>();
        adapter.setListOptimizer(updatesInto(updated));
        parseOnTunnelThread(adapter, "{\"list\":[{\"img\":\"\"},{\"img\":\""
                + TestShop.shop().url("/img/hot/b.png") + "\"},{\"img\":\"" + TestShop.shop().url("/img/hot/c.png") + "\"}]}");
        TestShop.idleUntil("the page", () -> adapter.getCount() == 3);

        adapter.getView(1, null, list);
        adapter.getView(2, null, list);
        adapter.removeItem(0);

        TestShop.idleUntil("both pictures", () -> updated.size() == 2);
        assertSame(updated.get(0), adapter.getBitmap(0));
        assertSame(updated.get(1), adapter.getBitmap(1));
        adapter.destory();
    }

    @Test
    public void aPageParsedOnAnotherThreadWaitsForTheUiThread() throws Exception {
        final ListView list = listOnScreen();
        final PicturesARow adapter = new PicturesARow(list, 1);
        list.setAdapter(adapter);
        layOut(list);
        parseOnTunnelThread(adapter, "{\"list\":[{\"img\":\"\"},{\"img\":\"\"}]}");

        // The list is laid out at a new height before the posted refresh has run.
        list.layout(0, 0, 1920, 1000);
        assertEquals(0, adapter.getCount());

        TestShop.idleUntil("the page's rows", () -> adapter.getCount() == 2);
        adapter.destory();
    }

    /** Hands the page to the adapter on another thread, as the tunnel does, and waits for it. */
    public static void parseOnTunnelThread(final IJSONParseOverListener adapter, final String json) throws InterruptedException {
        Thread tunnel = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new DefaultJSONListener(adapter).onHttpSuccess(new StringEntity(json, "UTF-8"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        tunnel.start();
        tunnel.join();
    }

    static void layOut(ListView list) {
        list.measure(MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
    }
}
