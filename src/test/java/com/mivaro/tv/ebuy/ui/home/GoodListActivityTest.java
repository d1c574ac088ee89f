package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.SecondCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GoodListActivityTest {

    @Test
    public void theGoodsShowAgainWhenTheScreenIsMadeFromItsSavedState() {
        SecondCategory tvs = new SecondCategory();
        tvs.setCategoryName("平板电视");
        tvs.setCategoryCi("1111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodListActivity.class)
                .putExtra("secondcategory", tvs);
        ActivityController<GoodListActivity> first = Robolectric.buildActivity(GoodListActivity.class, intent).setup();
        TestShop.idleUntil("the goods", () -> goods(first.get()) > 0);
        // the process ends behind another screen, and the system makes the screen again from its saved state
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();
        ActivityController<GoodListActivity> screen = Robolectric.buildActivity(GoodListActivity.class, intent).setup(saved);
        TestShop.idleUntil("the goods again", () -> goods(screen.get()) > 0);
        assertEquals(8, goods(screen.get()));
        screen.pause().stop().destroy();
    }

    /** The goods the list's grid holds. */
    private static int goods(GoodListActivity list) {
        // the fragment's grid, in the frame the support library puts around a fragment's view
        ViewGroup frame = (ViewGroup) list.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        return ((GridView) frame.getChildAt(0)).getCount();
    }
}
