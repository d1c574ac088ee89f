package com.mivaro.tv.ebuy.ui.shopcart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.ui.cart.AddCartTask;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import shopstub.CartState;

/** What the cart, order and pay tests do, as a user with a remote would. */
public final class CartSteps {

    private CartSteps() {
    }

    public static final String TV = "000000000101000001"; // 3999.00, self-run
    public static final String PHONE = "000000000101000005"; // 1499.00, shop 0070000001

    /** Adds one piece of the goods through the app's add-to-cart task and waits for the answer. */
    public static void addToCart(String code, String shopCode) {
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

    public static EbuyCartActivity openCart(final String total) {
        final EbuyCartActivity cart = Robolectric.buildActivity(EbuyCartActivity.class).setup().get();
        TestShop.idleUntil("the total " + total, () -> total.equals(text(cart, R.id.goods_price)));
        return cart;
    }

    public static String text(EbuyCartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /** The goods names of the cart rows, top to bottom. */
    public static List<String> names(EbuyCartActivity cart) {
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
    public static View rowControl(EbuyCartActivity cart, String name, int id) {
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

    public static final String CUST_NUM = "7010000001";

    public static void signIn() {
        PreferenceStore.getInstance().setUserId(CUST_NUM);
        PreferenceStore.getInstance().setCustNum(CUST_NUM);
        SuningTVEBuyApplication.getInstance().setLoggedIn(true);
    }

    /** The user's home address, as the phone page behind the add-address QR code saves it. */
    public static void homeAddress() {
        JsonObject a = new JsonObject();
        a.addProperty("recipient", "王小明");
        a.addProperty("tel", "13912345678");
        a.addProperty("province", "100");
        a.addProperty("provinceName", "江苏");
        a.addProperty("city", "9173");
        a.addProperty("cityName", "南京市");
        a.addProperty("district", "11365");
        a.addProperty("districtName", "玄武区");
        a.addProperty("town", "1136501");
        a.addProperty("townName", "新街口街道");
        a.addProperty("addressContent", "中山路1号");
        TestShop.shop().state(CartState.class).addAddress(CUST_NUM, a);
    }

    /**
     * From the cart showing the total: press settle and open the order screen. The app ignores a
     * press within two seconds of the one before (AppUtils2.isDoubleClick, whichever screen it was
     * on), so the step presses again after that, as a user would.
     */
    public static Activity settle(final EbuyCartActivity cart) {
        final Intent[] next = new Intent[1];
        for (int press = 0; press < 2 && next[0] == null; press++) {
            cart.findViewById(R.id.go_accout).performClick();
            final long until = System.currentTimeMillis() + 2500;
            TestShop.idleUntil("the order screen", () -> {
                next[0] = shadowOf(cart).getNextStartedActivity();
                return next[0] != null || System.currentTimeMillis() > until;
            });
        }
        Activity order = TestShop.open(next[0]);
        assertEquals(SubmitOrderActivityNew.class, order.getClass());
        return order;
    }
}
