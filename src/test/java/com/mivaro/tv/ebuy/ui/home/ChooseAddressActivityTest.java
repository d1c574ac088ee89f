package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.util.widget.weelview.WheelAdapter;
import com.mivaro.tv.ebuy.util.widget.weelview.WheelListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseAddressActivityTest {

    /**
     * The wheel's choice is the adapter's selected position, not the focused view.
     */
    private static String selected(WheelListView wheel) {
        WheelAdapter adapter = (WheelAdapter) wheel.getAdapter();
        return adapter.getItem(adapter.getSelectedPosition());
    }

    @Test
    public void theCurrentCityIsSelectedAndAnotherOneIsDeliveredTo() {
        GoodDetailPdsActivity detail = DetailScreens.open("000000000101000001", "0000000000");
        detail.findViewById(R.id.tv_city).performClick();
        Intent choose = TestShop.nextStarted(detail);
        ChooseAddressActivity address = (ChooseAddressActivity) TestShop.open(choose);
        WheelListView cities = (WheelListView) address.findViewById(R.id.choice_wheel2);
        WheelListView districts = (WheelListView) address.findViewById(R.id.choice_wheel3);
        // The wheels fill only after the district reply, so the test waits before checking the
        // city.
        TestShop.idleUntil("the districts", () -> districts.getAdapter().getCount() > 0);
        assertEquals(PreferenceStore.getInstance().getCityName(), selected(cities));

        // down on the city wheel to the next city, then enter on it
        cities.requestFocus();
        TestShop.press(address, KeyEvent.KEYCODE_DPAD_DOWN);
        String city = selected(cities);
        // The second district request is the one for the newly selected city.
        TestShop.idleUntil("the new city's districts", () -> TestShop.shop().calls("/getDistrictList.htm").size() == 2);
        TestShop.press(address, KeyEvent.KEYCODE_DPAD_CENTER);
        TestShop.back();

        assertEquals(city, DetailScreens.text(detail, R.id.tv_city));
        // The chosen city is also kept in PreferenceStore, not only shown on the detail screen.
        assertEquals(city, PreferenceStore.getInstance().getCityName());
    }
}
