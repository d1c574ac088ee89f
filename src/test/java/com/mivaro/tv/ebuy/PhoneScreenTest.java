package com.mivaro.tv.ebuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.home.SearchActivity;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;
import com.mivaro.tv.ebuy.ui.login.LoginFor2dCodeActivity;
import com.mivaro.tv.ebuy.ui.login.LoginNoAccountActivity;
import com.mivaro.tv.ebuy.ui.shopcart.EbuyCartActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/**
 * The first screens on a phone of 360 by 740 dp, followed by touch from the start (Touch): each
 * control a way goes through is shown, has a size, lies on the screen and is what a touch at its
 * middle reaches, and touching it opens the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Touch.PHONE_SCREEN)
public class PhoneScreenTest {

    @After
    public void drawOnlyWhenAsked() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void theWaysInFromTheHomePageGoByTouch() {
        Touch.usePhone();
        // frames are drawn as the clock moves on, so that the pager settles after a swipe
        ShadowView.setUseRealDrawTraversals(true);
        Activity home = TestShop.follow(TestShop.open(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)));
        assertEquals(ActivityHome.class, home.getClass());
        String name = TestShop.shop().catalogue.goods("000000000101000001").get("name").getAsString();
        TestShop.idleUntil("the home page's goods", () -> Screens.visibleTexts(home).contains(name));

        // a goods tile, its detail (with its reviews' entry), 加入购物车 and the cart
        Activity detail = touch(home, R.id.home_1_middle_single_product_7, GoodDetailPdsActivity.class);
        TestShop.idleUntil("the goods' price and reviews", () -> Screens.visibleTexts(detail).contains("￥3999.00")
                && Screens.visibleTexts(detail).contains("共2条评价"));
        shown(detail, R.id.tv_productname, R.id.btn_buy);
        control(detail, R.id.all_praise_count);
        Touch.tap(detail, control(detail, R.id.btn_shopcart));
        TestShop.idleUntil("the goods to be added", () -> ShadowToast.getTextOfLatestToast() != null);
        back(touch(detail, R.id.shopcart_layout, EbuyCartActivity.class));
        back(detail);

        // the second page: search, all categories, and 我的易购 with the account login
        Touch.swipe(home, "LEFT");
        Activity search = touch(home, R.id.home_2_search, SearchActivity.class);
        TestShop.idleUntil("the hot goods", () -> search.findViewById(R.id.imageView1) != null);
        shown(search, R.id.imageView1);
        back(search);
        back(touch(home, R.id.home_2_all_types, AllCategoryActivity.class));
        Activity qrLogin = touch(home, R.id.home_2_login_lay, LoginFor2dCodeActivity.class);
        Activity login = touch(qrLogin, R.id.btn_login, LoginNoAccountActivity.class);
        shown(login, R.id.et_account, R.id.et_password, R.id.btn_login);
    }

    /** Touches a control (checked first) and returns the screen that the touch opens. */
    private static Activity touch(Activity screen, int id, Class<? extends Activity> opens) {
        Touch.tap(screen, control(screen, id));
        Activity next = TestShop.follow(screen);
        assertEquals(opens, next.getClass());
        return next;
    }

    /** A control of the screen once it is shown, has a size, lies on the screen and takes a touch at its middle. */
    private static View control(Activity screen, int id) {
        View control = shown(screen, id)[0];
        View reached = Touch.reached(screen, control);
        assertTrue(Touch.describe(control) + " is reached by a touch, not " + (reached == null ? "nothing" : Touch.describe(reached)),
                reached != null && (within(reached, control) || within(control, reached)));
        return control;
    }

    /** The views of a screen, each checked: shown, with a size (a text with its word), on the screen. */
    private static View[] shown(Activity screen, int... ids) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View view = screen.findViewById(ids[i]);
            String described = Touch.describe(view);
            assertTrue(described + " is shown", view.isShown());
            assertTrue(described + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(described + " lies on the screen", !Touch.offScreen(view));
            assertTrue(described + " has its word", !(view instanceof TextView) || ((TextView) view).getText().length() > 0
                    || ((TextView) view).getHint() != null);
            views[i] = view;
        }
        return views;
    }

    private static boolean within(View view, View outer) {
        for (ViewParent at = view.getParent(); at instanceof View; at = at.getParent()) {
            if (at == outer) {
                return true;
            }
        }
        return view == outer;
    }

    private static void back(Activity screen) {
        screen.finish();
        TestShop.back();
    }
}
