package com.mivaro.tv.ebuy.ui.component;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.image.ComHotZoneRequestListAdapterTest;
import com.mivaro.tv.ebuy.net.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A row's picture reaches that row, wherever removals have moved it. */
@RunWith(RobolectricTestRunner.class)
public class CompRequestListAdapterTest {

	private static class Pictures extends CompRequestListAdapter {
		Pictures(ListView list) {
			super(list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, StringBuffer imgUrl) {
			imgUrl.append(getStringInContentList(position, "img"));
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
	public void picturesStillLoadingReachTheirRowsAfterARowAboveIsRemoved() throws Exception {
		ListView list = ComHotZoneRequestListAdapterTest.listOnScreen();
		final Pictures adapter = new Pictures(list);
		Map<Integer, Bitmap> updated = new HashMap<Integer, Bitmap>();
		adapter.setListOptimizer(ComHotZoneRequestListAdapterTest.updatesInto(updated));
		ComHotZoneRequestListAdapterTest.parseOnTunnelThread(adapter, "{\"list\":[{\"img\":\"\"},{\"img\":\""
				+ TestShop.shop().url("/img/row/b.png") + "\"},{\"img\":\"" + TestShop.shop().url("/img/row/c.png") + "\"}]}");
		TestShop.idleUntil("the page", () -> adapter.getCount() == 3);

		adapter.getView(1, null, list);
		adapter.getView(2, null, list);
		adapter.removeItem(0);

		TestShop.idleUntil("both pictures", () -> updated.size() == 2);
		assertSame(updated.get(0), adapter.getBitmap(0));
		assertSame(updated.get(1), adapter.getBitmap(1));
		adapter.destory();
	}
}
