package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.BaseAdapter;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfo;
import com.mivaro.tv.ebuy.util.widget.ScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailPdsActivityTest {

    @Test
    public void showsTheCataloguesNamePriceAndSpecs() {
        GoodDetailPdsActivity detail = DetailScreens.open("000000000101000001", "0000000000");

        assertEquals("星河55英寸4K智能电视", DetailScreens.text(detail, R.id.tv_productname));
        assertEquals("￥3999.00", DetailScreens.text(detail, R.id.tv_suningprice));
        assertEquals("1件,55英寸,黑色", DetailScreens.text(detail, R.id.has_selected_content));
        BaseAdapter params = ((ScrollListView) detail.findViewById(R.id.listview_paramter)).getAdapter();
        TestShop.idleUntil("the parameters", () -> params.getCount() > 0);
        GroupGoodParamInfo.GroupGoodParam last =
                (GroupGoodParamInfo.GroupGoodParam) params.getItem(params.getCount() - 1);
        assertEquals("分辨率", last.getParameterDesc());
        assertEquals("3840x2160", last.getParameterVal());
    }

    @Test
    public void choosingAnotherVersionShowsThatVariantsPrice() {
        GoodDetailPdsActivity detail = DetailScreens.open("000000000101000001", "0000000000");
        detail.findViewById(R.id.btn_modify_selected_content).performClick();
        Intent choose = TestShop.nextStarted(detail);
        ParamsPdsChooseActivity params = (ParamsPdsChooseActivity) TestShop.open(choose);
        GridView versions = (GridView) params.findViewById(R.id.gridview_version);
        TestShop.idleUntil("the versions", () -> versions.getChildCount() == 2);

        versions.getChildAt(1).performClick();
        TestShop.idleUntil("the 65-inch price", () -> DetailScreens.text(params, R.id.tv_price).equals("￥5999.00"));
        DetailScreens.click(params, R.id.btn_add_shopcart);
        ShadowActivity chooser = shadowOf(params);
        shadowOf(detail).receiveResult(choose, chooser.getResultCode(), chooser.getResultIntent());

        TestShop.idleUntil("the detail's new price",
                () -> DetailScreens.text(detail, R.id.tv_suningprice).equals("￥5999.00"));
        assertEquals("1件,65英寸,黑色", DetailScreens.text(detail, R.id.has_selected_content));
    }
}
