package com.mivaro.tv.ebuy.ui.myebuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The delivery area (ui.home.DeliverAddressActivity) as the personal centre's city tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeliverAddressActivityTest {

    private static void choose(Activity screen, int list, String name) {
        ListView rows = (ListView) screen.findViewById(list);
        TestShop.idleUntil(name + " in the list", () -> row(rows, name) != null);
        row(rows, name).performClick();
    }

    private static android.view.View row(ListView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) ((android.view.ViewGroup) rows.getChildAt(i)).getChildAt(0);
            if (name.equals(label.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The delivery area screen, opened from the personal centre's city. */
    private static Activity openAreas(MyEbuyActivity my) {
        my.findViewById(R.id.rl_my_city).performClick();
        ShadowActivity.IntentForResult request = shadowOf(my).peekNextStartedActivityForResult();
        return TestShop.open(request.intent);
    }

    @Test
    public void choosingProvinceCityAndDistrictUpdatesTheDeliveryCity() {
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        assertEquals("南京市", MyEbuySteps.text(my, R.id.tv_my_city));
        Activity areas = openAreas(my);

        choose(areas, R.id.provinceListView, "广东");
        choose(areas, R.id.cityListView, "深圳市");
        choose(areas, R.id.districtListView, "南山区");
        TestShop.idleUntil("the area chosen", areas::isFinishing);

        TestShop.back();
        assertEquals("深圳市", MyEbuySteps.text(my, R.id.tv_my_city));
        assertEquals("9201", PreferenceStore.getInstance().getCityCode());
        assertEquals("广东", PreferenceStore.getInstance().getProvinceName());
    }

    @Test
    public void aDistrictListedAfterAProvinceChangeComesWithItsOwnCity() {
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        Activity areas = openAreas(my);

        choose(areas, R.id.provinceListView, "广东");
        choose(areas, R.id.cityListView, "深圳市");
        TestShop.idleUntil("深圳's districts", () -> row((ListView) areas.findViewById(R.id.districtListView), "南山区") != null);
        // another province: its first city's districts are listed without a city click
        choose(areas, R.id.provinceListView, "北京");
        choose(areas, R.id.districtListView, "东城区");
        TestShop.idleUntil("the area chosen", areas::isFinishing);

        TestShop.back();
        assertEquals("北京市", MyEbuySteps.text(my, R.id.tv_my_city));
        assertEquals("9010", PreferenceStore.getInstance().getCityCode());
    }
}
