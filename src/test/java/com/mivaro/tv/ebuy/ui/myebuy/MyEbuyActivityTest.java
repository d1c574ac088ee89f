package com.mivaro.tv.ebuy.ui.myebuy;

import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.text;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.tv.ebuy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyEbuyActivityTest {

    @Test
    public void showsTheUsersNameAndOrderCounts() {
        MyEbuySteps.submitOrder();
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        waitForText(my, R.id.my_order_num, "1");
        assertEquals(MyEbuySteps.NICK_NAME, text(my, R.id.my_nickname));
        assertEquals("0", text(my, R.id.my_collection_num));
        assertEquals("云钻:120.00", text(my, R.id.my_point_num));
        // the code draws its first focus frame on the order tile, which has the focus
        assertTrue(my.findViewById(R.id.my_order_bg).isFocused());
    }
}
