package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopstub.DetailState;

@RunWith(RobolectricTestRunner.class)
public class PhoneShoppingActivityTest {

    /**
     * Indexed by digit value: DIGITS['7' - '0'] is R.id.seven.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    private DetailState sales;

    @Before
    public void takeOrdersAllDay() {
        // The sale window covers the whole day, so orders fall inside it at any clock time; the
        // out-of-hours test narrows it again.
        sales = TestShop.shop().state(DetailState.class);
        sales.setPhoneSaleWindow("00:00:00", "23:59:59");
    }

    /** The phone-order screen as the detail screen's phone button opens it for the 55-inch TV. */
    private PhoneShoppingActivity phoneOrder() {
        GoodDetailPdsActivity detail = DetailScreens.open("000000000101000001", "0000000000");
        // Waiting for the single /getShowOption.do call keeps a late call from landing in the
        // counts the tests take afterwards.
        TestShop.idleUntil("the phone button", () -> detail.findViewById(R.id.phone_sale_layout).isEnabled()
                && TestShop.shop().calls("/getShowOption.do").size() == 1);
        detail.findViewById(R.id.phone_sale_layout).performClick();
        return (PhoneShoppingActivity) TestShop.follow(detail);
    }

    private static void dial(PhoneShoppingActivity phone, String number) {
        for (char c : number.toCharArray()) {
            // The number may hold only the digits 0 to 9; any other character indexes outside
            // DIGITS.
            phone.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    @Test
    public void anOrderInTheSaleTimeIsTaken() {
        PhoneShoppingActivity phone = phoneOrder();
        dial(phone, "13812345678");
        // The field groups the digits 3-4-4 with spaces, while the sent orderPhone carries none.
        assertEquals("138 1234 5678", DetailScreens.text(phone, R.id.phone_number_edit));

        phone.findViewById(R.id.commit_phone_num).performClick();
        TestShop.idleUntil("the success frame",
                () -> phone.findViewById(R.id.commit_success_frame).getVisibility() == View.VISIBLE);
        List<JsonObject> orders = sales.phoneOrders();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject("order");
        assertEquals("13812345678", order.get("orderPhone").getAsString());
        assertEquals("000000000101000001", order.get("orderFirstGoodsNumber").getAsString());
        // The order carries the price the detail screen showed for this goods.
        assertEquals("3999.00", order.get("orderPrice").getAsString());
    }

    @Test
    public void anEmptyNumberIsRefusedWithoutAsking() {
        PhoneShoppingActivity phone = phoneOrder();
        // The baseline is taken after setup, so only a call made by the empty submit would change
        // it.
        int checks = TestShop.shop().calls("/getShowOption.do").size();

        phone.findViewById(R.id.commit_phone_num).performClick();
        // Runs any posted work, so the checks below see everything the empty submit triggered.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, phone.findViewById(R.id.error_tip).getVisibility());
        assertEquals(checks, TestShop.shop().calls("/getShowOption.do").size());
        assertEquals(0, TestShop.shop().calls("/mxShopping/behavior.do").size());
    }

    @Test
    public void anOrderOutsideTheSaleTimeIsNotSent() {
        PhoneShoppingActivity phone = phoneOrder();
        // a window that starts an hour from now and lasts an hour
        long hour = 3600000L;
        // The window is set as "HH:mm:ss" strings, the form setPhoneSaleWindow takes.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        String start = format.format(new Date(System.currentTimeMillis() + hour));
        String end = format.format(new Date(System.currentTimeMillis() + 2 * hour));
        sales.setPhoneSaleWindow(start, end);
        dial(phone, "13812345678");

        phone.findViewById(R.id.commit_phone_num).performClick();
        TestShop.idleUntil("the error tip", () -> phone.findViewById(R.id.error_tip).getVisibility() == View.VISIBLE);

        // The tip shows hours and minutes only, e.g. "12:05:30" becomes "12:05".
        assertEquals("不在电话订购时间内，订购时间：" + start.substring(0, 5) + "-" + end.substring(0, 5),
                DetailScreens.text(phone, R.id.error_tip));
        assertEquals(0, sales.phoneOrders().size());
    }
}
