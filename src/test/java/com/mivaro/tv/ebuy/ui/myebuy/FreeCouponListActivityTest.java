package com.mivaro.tv.ebuy.ui.myebuy;

import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.type;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForToast;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.LoginState;

@RunWith(RobolectricTestRunner.class)
public class FreeCouponListActivityTest {

    /** From the start (which reads the coupon switch) to the personal centre's coupon centre. */
    private Activity openCouponCentre() {
        // The start reads the coupon switch, so it has to run before the coupon centre opens.
        TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        MyEbuySteps.logIn();
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        my.findViewById(R.id.my_getcoupon_bg).performClick();
        Activity coupons = TestShop.follow(my);
        // The test shop offers three coupons; all three have to be laid out before one is pressed.
        TestShop.idleUntil("the coupons", () -> grid(coupons) != null && grid(coupons).getChildCount() == 3);
        return coupons;
    }

    private static GridView grid(Activity coupons) {
        // The grid is nested in the pager's first page; before that page is added there is no
        // grid.
        View page = ((android.view.ViewGroup) coupons.findViewById(R.id.ticket_viewpager)).getChildAt(0);
        return page == null ? null : (GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) page).getChildAt(0)).getChildAt(0);
    }

    private static void receive(Activity coupons, int index) {
        // The index counts laid-out cells of the grid.
        grid(coupons).getChildAt(index).findViewById(R.id.coupon_parent_out).performClick();
    }

    @Test
    public void aCouponIsReceivedOnceAndRefusedTheSecondTime() {
        Activity coupons = openCouponCentre();
        receive(coupons, 0);
        waitForToast("领取成功");
        receive(coupons, 0);
        waitForToast("您已领取过该优惠券");
        // the personal centre's coupons: the received one is there, and counts once in the sum
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        MyEbuySteps.waitForText(my, R.id.my_coupon_num, "70.00元");
        my.findViewById(R.id.my_coupon_bg).performClick();
        MyEbuySteps.waitUntilShown(TestShop.follow(my), "电视满2000减20");
    }

    @Test
    public void aGuardedCouponAsksForThePictureCode() {
        Activity coupons = openCouponCentre();
        // The third coupon is guarded and opens the picture-code screen.
        receive(coupons, 2);
        Activity validate = TestShop.follow(coupons);
        // The uuid is the key the test shop issues the picture code under.
        String uuid = validate.getIntent().getStringExtra("uuid");
        LoginState pictures = TestShop.shop().state(LoginState.class);
        TestShop.idleUntil("the picture code", () -> pictures.imageCode(uuid) != null);

        // A wrong code is refused, and the screen stays open.
        type(validate, R.id.coupon_code_input, "0000");
        validate.findViewById(R.id.coupon_code_validate).performClick();
        waitForToast("校验验证码失败");

        type(validate, R.id.coupon_code_input, pictures.imageCode(uuid));
        validate.findViewById(R.id.coupon_code_validate).performClick();
        waitForToast("领取成功");
        // A correct code receives the coupon and closes the screen.
        assertTrue(validate.isFinishing());
    }
}
