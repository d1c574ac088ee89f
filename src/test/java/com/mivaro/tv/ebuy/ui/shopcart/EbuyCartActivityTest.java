package com.mivaro.tv.ebuy.ui.shopcart;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart: goods added from the detail page's task show with their total, and follow edits. */
@RunWith(RobolectricTestRunner.class)
public class EbuyCartActivityTest {

    @Test
    public void twoGoodsAddedShowWithTheirTotal() {
        // The phone is added with "0070000001" and the TV with an empty string; the submit tests
        // show the phone's goods are paid online only.
        CartSteps.addToCart(CartSteps.TV_65, "");
        CartSteps.addToCart(CartSteps.PHONE, "0070000001");
        // The 65-inch TV plus the phone is 7,498.00. The phone alone settles at 1,499.00, so the
        // 65-inch TV counts for 5,999.00.
        EbuyCartActivity cart = CartSteps.openCart("￥7,498.00");
        assertEquals("[星河65英寸4K智能电视, 远航智能手机32G]", CartSteps.names(cart).toString());
        assertEquals("￥7,498.00", CartSteps.text(cart, R.id.real_money));
    }

    @Test
    public void changedQuantityMovesTheTotal() {
        CartSteps.addToCart(CartSteps.TV, "");
        CartSteps.addToCart(CartSteps.PHONE, "0070000001");
        final EbuyCartActivity cart = CartSteps.openCart("￥5,498.00");
        CartSteps.rowControl(cart, "星河55英寸4K智能电视", R.id.plus_goods).performClick();
        // The total changes after the click, not at once, so this polls. One more 55-inch TV gives
        // 5,498.00 + 3,999.00 = 9,497.00.
        TestShop.idleUntil("the new total", () -> "￥9,497.00".equals(CartSteps.text(cart, R.id.goods_price)));
        assertEquals("2", ((TextView) CartSteps.rowControl(cart, "星河55英寸4K智能电视", R.id.goods_num)).getText().toString());
    }

    @Test
    public void deletedLineLeavesTheCart() {
        CartSteps.addToCart(CartSteps.TV, "");
        CartSteps.addToCart(CartSteps.PHONE, "0070000001");
        final EbuyCartActivity cart = CartSteps.openCart("￥5,498.00");
        // Deleting takes two clicks in the same row: delete, then its confirmation.
        CartSteps.rowControl(cart, "远航智能手机32G", R.id.delete).performClick();
        CartSteps.rowControl(cart, "远航智能手机32G", R.id.confirm_delete).performClick();
        // 5,498.00 less the phone's 1,499.00 is 3,999.00.
        TestShop.idleUntil("the total without the phone", () -> "￥3,999.00".equals(CartSteps.text(cart, R.id.goods_price)));
        assertEquals("[星河55英寸4K智能电视]", CartSteps.names(cart).toString());
    }
}
