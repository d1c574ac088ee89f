package com.mivaro.tv.ebuy.ui.myebuy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.login.LoginFor2dCodeActivity;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;

import org.robolectric.shadows.ShadowToast;

import shopstub.CartState;

/** What the personal-centre tests do on the screens, as a user with a remote would. */
final class MyEbuySteps {

    /** The stand-in's known account (users.json). */
    static final String USER = "13912345678";
    /**
     * These are the same account values as in LoginSteps.
     */
    static final String PASSWORD = "tv2024shop";
    static final String NICK_NAME = "电视买家";

    private MyEbuySteps() {
    }

    /** Logs in through the login screens with the known account, as a screen needing a login opens them. */
    static void logIn() {
        SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
        Activity login = TestShop.open(new Intent(app, LoginFor2dCodeActivity.class));
        // The login screen's button opens the account form.
        login.findViewById(R.id.rl_login).performClick();
        Activity form = TestShop.follow(login);
        type(form, R.id.et_account, USER);
        type(form, R.id.et_password, PASSWORD);
        form.findViewById(R.id.rl_login_layout).performClick();
        TestShop.idleUntil("logged in", app::isLoggedIn);
    }

    /**
     * Submits an order through the cart as a user would (the cart part's steps): the shop's phone,
     * paid online only, so it waits for payment. Returns the stand-in's order.
     */
    static JsonObject submitOrder() {
        // The delivery address is set before settling.
        CartSteps.homeAddress();
        CartSteps.addToCart(CartSteps.PHONE, "0070000001");
        // The cart opens once it shows the phone's price.
        Activity order = CartSteps.signInAndSettle(CartSteps.openCart("￥1,499.00"));
        // The order is committed only after the coupon list is asked for, which comes after the
        // pay type.
        TestShop.idleUntil("the coupons asked for after the pay type", () ->
                !TestShop.shop().calls("/csc/cart2/queryCouponList.htm").isEmpty());
        order.findViewById(R.id.info_commit).performClick();
        TestShop.nextStarted(order);
        // This is the first order of the test shop, so no order may have been submitted before in
        // the test.
        return TestShop.shop().state(CartState.class).orders().get(0);
    }

    /** The personal centre, as the home page opens it once somebody is logged in. */
    static MyEbuyActivity openPersonalCentre() {
        return (MyEbuyActivity) TestShop.open(new Intent(SuningTVEBuyApplication.getInstance(), MyEbuyActivity.class));
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void waitForText(Activity screen, int id, String expected) {
        TestShop.idleUntil(expected + " on the screen", () -> expected.equals(text(screen, id)));
    }

    /** Whether a shown text view under the view reads exactly the text. */
    static boolean shows(View view, String text) {
        // A hidden view never counts, and its children are not searched.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // MyTextView puts zero-width spaces between the characters
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().replace("\u200B", ""))) {
            return true;
        }
        // Searches the children depth first; the first match ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void waitUntilShown(Activity screen, String text) {
        TestShop.idleUntil(text + " shown", () -> shows(screen.getWindow().getDecorView(), text));
    }

    /**
     * Presses a button until the toast says so: the app ignores a press within two seconds of the
     * one before (AppUtils2.isDoubleClick, on any screen), so a user presses again after that.
     */
    static void pressUntilToast(Activity screen, int id, String expected) {
        // At most two presses, each given 2.5 s, more than the 2 s window, so the second press is
        // not ignored.
        for (int press = 0; press < 2; press++) {
            screen.findViewById(id).performClick();
            long until = System.currentTimeMillis() + 2500;
            TestShop.idleUntil("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast())
                    || System.currentTimeMillis() > until);
            // The wait above also ends on its time limit, so the toast is checked again.
            if (expected.equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
        }
        // If neither press showed the toast in time, it waits on without a limit of its own.
        waitForToast(expected);
    }

    static void waitForToast(String expected) {
        // Matches the whole toast, unlike the prefix match of the login steps.
        TestShop.idleUntil("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
