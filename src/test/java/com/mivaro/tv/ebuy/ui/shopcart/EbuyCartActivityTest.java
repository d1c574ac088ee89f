package com.mivaro.tv.ebuy.ui.shopcart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.cart.AddCartTask;
import com.mivaro.tv.ebuy.model.ProductBDResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart: goods added from the detail page's task show with their total, and follow edits. */
@RunWith(RobolectricTestRunner.class)
public class EbuyCartActivityTest {

    static final String TV = "000000000101000001"; // 3999.00, self-run
    static final String PHONE = "000000000101000005"; // 1499.00, shop 0070000001

    /** Adds one piece of the goods through the app's add-to-cart task and waits for the answer. */
    static void addToCart(String code, String shopCode) {
        ProductBDResponse product = new ProductBDResponse();
        product.setPartNumber(code);
        product.setShopCode(shopCode);
        product.setNumber("1");
        final int before = TestShop.shop().calls("/csc/cart1/changeTempCartCity.htm").size();
        new AddCartTask(SuningTVEBuyApplication.getInstance(), product).execute();
        // a successful add moves the cart to the current city next
        TestShop.idleUntil("the goods added", () ->
                TestShop.shop().calls("/csc/cart1/changeTempCartCity.htm").size() > before);
    }

    static EbuyCartActivity openCart(final String total) {
        final EbuyCartActivity cart = Robolectric.buildActivity(EbuyCartActivity.class).setup().get();
        TestShop.idleUntil("the total " + total, () -> total.equals(text(cart, R.id.goods_price)));
        return cart;
    }

    static String text(EbuyCartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /** The goods names of the cart rows, top to bottom. */
    static List<String> names(EbuyCartActivity cart) {
        List<String> names = new ArrayList<String>();
        collect(cart.findViewById(R.id.list_data_layout), names);
        return names;
    }

    private static void collect(View v, List<String> names) {
        if (v.getId() == R.id.goods_name) {
            names.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), names);
            }
        }
    }

    /** A control of the cart row that shows the goods name. */
    static View rowControl(EbuyCartActivity cart, String name, int id) {
        View v = find(cart.findViewById(R.id.list_data_layout), name);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    private static View find(View v, String name) {
        if (v.getId() == R.id.goods_name && name.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void twoGoodsAddedShowWithTheirTotal() {
        addToCart(TV, "");
        addToCart(PHONE, "0070000001");
        EbuyCartActivity cart = openCart("￥5,498.00");
        assertEquals("[星河55英寸4K智能电视, 远航智能手机32G]", names(cart).toString());
        assertEquals("￥5,498.00", text(cart, R.id.real_money));
    }

    @Test
    public void changedQuantityMovesTheTotal() {
        addToCart(TV, "");
        addToCart(PHONE, "0070000001");
        final EbuyCartActivity cart = openCart("￥5,498.00");
        rowControl(cart, "星河55英寸4K智能电视", R.id.plus_goods).performClick();
        TestShop.idleUntil("the new total", () -> "￥9,497.00".equals(text(cart, R.id.goods_price)));
        assertEquals("2", ((TextView) rowControl(cart, "星河55英寸4K智能电视", R.id.goods_num)).getText().toString());
    }

    @Test
    public void deletedLineLeavesTheCart() {
        addToCart(TV, "");
        addToCart(PHONE, "0070000001");
        final EbuyCartActivity cart = openCart("￥5,498.00");
        rowControl(cart, "远航智能手机32G", R.id.delete).performClick();
        rowControl(cart, "远航智能手机32G", R.id.confirm_delete).performClick();
        TestShop.idleUntil("the total without the phone", () -> "￥3,999.00".equals(text(cart, R.id.goods_price)));
        assertEquals("[星河55英寸4K智能电视]", names(cart).toString());
    }
}
