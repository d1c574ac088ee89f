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
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.ui.cart.AddCartTask;
import com.mivaro.tv.ebuy.ui.login.LoginFor2dCodeActivity;
import com.mivaro.tv.ebuy.ui.login.LoginNoAccountActivity;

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
    public static final String TV_65 = "000000000101900011"; // the TV's 65英寸 variant, 5999.00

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

    /** The stand-in's known account (users.json). */
    public static final String ACCOUNT = "13912345678";
    public static final String PASSWORD = "tv2024shop";
    public static final String CUST_NUM = "7010000001";

    /**
     * Account login from the login screen the app opened: its account button opens the account
     * form (or, once an account was remembered, the account chooser, whose new-account way is the
     * same form); returns once signed in.
     */
    public static void logIn() {
        Activity form = TestShop.open(new Intent(SuningTVEBuyApplication.getInstance(), LoginNoAccountActivity.class));
        ((TextView) form.findViewById(R.id.et_account)).setText(ACCOUNT);
        ((TextView) form.findViewById(R.id.et_password)).setText(PASSWORD);
        form.findViewById(R.id.rl_login_layout).performClick();
        TestShop.idleUntil("signed in", SuningTVEBuyApplication.getInstance()::isLoggedIn);
    }

    /** Signs in on the login screen, opened as a screen that needs a login opens it. */
    public static void signIn() {
        TestShop.open(new Intent(SuningTVEBuyApplication.getInstance(), LoginFor2dCodeActivity.class));
        logIn();
    }

    /**
     * A guest settling the cart: the cart asks for a login first, then merges the guest's goods into
     * the account's cart and settles, opening the order screen.
     */
    public static Activity signInAndSettle(final EbuyCartActivity cart) {
        Intent login = press(cart, R.id.go_accout);
        assertEquals(LoginFor2dCodeActivity.class.getName(), login.getComponent().getClassName());
        TestShop.open(login);
        logIn();
        shadowOf(cart).receiveResult(login, Activity.RESULT_OK, null);
        Activity order = TestShop.open(TestShop.nextStarted(cart));
        assertEquals(SubmitOrderActivityNew.class, order.getClass());
        return order;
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
     * Presses a button of the screen and returns the screen it starts. The app ignores a press
     * within two seconds of the one before (AppUtils2.isDoubleClick, whichever screen it was on),
     * so the step presses again after that, as a user would.
     */
    public static Intent press(final Activity screen, int id) {
        final Intent[] next = new Intent[1];
        for (int press = 0; press < 2 && next[0] == null; press++) {
            screen.findViewById(id).performClick();
            final long until = System.currentTimeMillis() + 2500;
            TestShop.idleUntil("a screen started", () -> {
                next[0] = shadowOf(screen).getNextStartedActivity();
                return next[0] != null || System.currentTimeMillis() > until;
            });
        }
        return next[0];
    }
}
