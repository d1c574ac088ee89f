package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.StoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {

    @Test
    public void aChosenStoreSellsTheGoodsOnTheDetail() {
        GoodDetailPdsActivity detail = DetailScreens.open("000000000101000003", "0000000000");
        detail.findViewById(R.id.shop_name).performClick();
        Intent stores = TestShop.nextStarted(detail);
        StoreListActivity list = (StoreListActivity) TestShop.open(stores);
        GridView grid = (GridView) list.findViewById(R.id.store_gridView);
        TestShop.idleUntil("the stores", () -> grid.getChildCount() == 2);
        assertEquals("共2个商家", DetailScreens.text(list, R.id.store_num));
        StoreInfo second = (StoreInfo) grid.getAdapter().getItem(1);
        assertEquals("上海徐家汇店", second.getShopName());

        grid.getChildAt(1).findViewById(R.id.toplayout).performClick();
        TestShop.back();

        TestShop.idleUntil("the store's name on the detail",
                () -> DetailScreens.text(detail, R.id.shop_name).equals("上海徐家汇店"));
        assertEquals("15.0元运费", DetailScreens.text(detail, R.id.product_fare));
    }

    @Test
    public void theStoresShowWhenTheirRatingsAreNotGiven() {
        GoodDetailPdsActivity detail = DetailScreens.open("000000000101000003", "0000000000");
        TestShop.shop().route("/ott-web/shopReview/shopReviewScore.do", call -> call.json("{\"code\":\"0\",\"msg\":\"busy\"}"));
        detail.findViewById(R.id.shop_name).performClick();
        StoreListActivity list = (StoreListActivity) TestShop.follow(detail);
        GridView grid = (GridView) list.findViewById(R.id.store_gridView);

        TestShop.idleUntil("the stores", () -> grid.getChildCount() == 2);
        assertEquals("共2个商家", DetailScreens.text(list, R.id.store_num));
        assertEquals("上海徐家汇店", ((StoreInfo) grid.getAdapter().getItem(1)).getShopName());
    }
}
