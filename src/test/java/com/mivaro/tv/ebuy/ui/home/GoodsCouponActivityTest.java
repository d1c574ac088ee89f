package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.myebuy.FreeCouponValidateActivity;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsCouponActivityTest {

    @Test
    public void aCouponThatAsksForACodeOpensTheCodeScreen() {
        // The coupon claim below runs with a logged-in user.
        CartSteps.logIn();
        // the fridge's promotions hold the big-appliance coupon, whose claim asks for a picture code
        GoodDetailPdsActivity detail = DetailScreens.open("000000000101000003", "0000000000");
        TestShop.idleUntil("the promotions",
                () -> detail.findViewById(R.id.tv_look_all_promotion).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_look_all_promotion).performClick();
        GoodsCouponActivity coupons = (GoodsCouponActivity) TestShop.follow(detail);
        ViewGroup list = (ViewGroup) coupons.findViewById(R.id.coupon_list);
        TestShop.idleUntil("the coupon", () -> list.getChildCount() == 1);

        // The claim button in a coupon row carries the id 0, so it is looked up by that id.
        Button claim = (Button) ((ViewGroup) list.getChildAt(0)).findViewById(0);
        claim.performClick();

        Intent code = TestShop.nextStarted(coupons);
        assertEquals(FreeCouponValidateActivity.class.getName(), code.getComponent().getClassName());
        // The code screen receives the claimed coupon's activity id and key.
        assertEquals("A1003", code.getStringExtra("actId"));
        assertEquals("K1003", code.getStringExtra("actKey"));
    }
}
