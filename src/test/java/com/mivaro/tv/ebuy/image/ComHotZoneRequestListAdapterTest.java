package com.mivaro.tv.ebuy.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.ui.component.CompRequestListOptimizer;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hot-zone list of two pictures a row loads each row's pictures into its items. */
@RunWith(RobolectricTestRunner.class)
public class ComHotZoneRequestListAdapterTest {

    private static class TwoPicturesARow extends ComHotZoneRequestListAdapter {
        TwoPicturesARow(ListView list) {
            super(list);
            listRow = 2;
            mImageUrl = new String[2];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, String[] imageUrls) {
            imageUrls[0] = getStringInContentList(position * 2, "img");
            imageUrls[1] = getStringInContentList(position * 2 + 1, "img");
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
    public void aDrawnRowsPicturesReachItsItems() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        ListView list = new ListView(activity);
        frame.addView(list);
        activity.setContentView(frame);
        final TwoPicturesARow adapter = new TwoPicturesARow(list);
        final Map<Integer, Bitmap> updated = new HashMap<Integer, Bitmap>();
        adapter.setListOptimizer(new CompRequestListOptimizer() {
            @Override
            public void onUpdateBitmap(int id, Bitmap bitmap) {
                updated.put(id, bitmap);
            }
        });
        String json = "{\"list\":[{\"img\":\"" + TestShop.shop().url("/img/hot/1.png") + "\"},"
                + "{\"img\":\"" + TestShop.shop().url("/img/hot/2.png") + "\"}]}";
        new DefaultJSONListener(adapter).onHttpSuccess(new StringEntity(json, "UTF-8"));

        adapter.getView(0, null, list);

        TestShop.idleUntil("the row's two pictures", () -> updated.size() == 2);
        assertSame(updated.get(0), adapter.getBitmap(0));
        assertSame(updated.get(1), adapter.getBitmap(1));
        assertEquals(64, adapter.getBitmap(1).getWidth());
        adapter.destory();
    }
}
