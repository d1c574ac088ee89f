package com.mivaro.tv.ebuy.ui.myebuy;

import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.text;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyEbuyActivityTest {

    @Test
    public void showsTheUsersNameAndOrderCounts() {
        // Submitting the order logs in on the way, so no separate login is needed.
        MyEbuySteps.submitOrder();
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        // The counts load after the screen opens; waiting for the order count lets the other texts
        // be read at once.
        waitForText(my, R.id.my_order_num, "1");
        assertEquals(MyEbuySteps.NICK_NAME, text(my, R.id.my_nickname));
        // Nothing has been added to the favourites yet.
        assertEquals("0", text(my, R.id.my_collection_num));
        assertEquals("云钻:120.00", text(my, R.id.my_point_num));
        // the code draws its first focus frame on the order tile, which has the focus
        assertTrue(my.findViewById(R.id.my_order_bg).isFocused());
    }

    @Test
    public void theLogOffConfirmTakesTheKeysAndLogsOff() {
        MyEbuySteps.logIn();
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        // The account tile has to hold the focus so enter opens the log-off confirm.
        my.findViewById(R.id.my_account_bg).requestFocus();
        TestShop.press(my, KeyEvent.KEYCODE_DPAD_CENTER);
        List<View> confirm = Screens.windows(my);
        // The confirm is the only extra window.
        assertEquals(1, confirm.size());
        assertTrue(Screens.visibleTexts(confirm.get(0)).contains("确定要退出账户吗？"));

        // enter on the dialog's focused 确定, not on the screen behind it
        TestShop.press(my, KeyEvent.KEYCODE_DPAD_CENTER);
        TestShop.idleUntil("logged off", () -> !SuningTVEBuyApplication.getInstance().isLoggedIn());
        // The confirm closes after logging off.
        assertTrue(Screens.windows(my).isEmpty());
    }
}
