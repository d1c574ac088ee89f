package com.mivaro.tv.ebuy.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import shopstub.CashierState;
import shopstub.LoginState;
import shopstub.ShopServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The pay SDK's cashier as the app reaches it: PaySubmitTask (from the retry of LoadSDKFailActivity)
 * → CashierPrepareActivity → CashierActivity with CashierConsumptionFragment, against the
 * stand-in's pay service, where nothing is paid unless the test marks the order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest {

    private static final String ORDER = "7000012345";

    private ShopServer shop;
    private CashierState cashier;

    @Before
    public void setUp() {
        shop = TestShop.shop();
        cashier = shop.state(CashierState.class);
        cashier.order(ORDER, 12900, "测试商品");
        // the stand-in's own transport key, not the pay service's
        PayUrlConfig.getInstance().publicKey = cashier.publicKey();
    }

    /** From PaySubmitTask to the cashier's prepare screen, as the retry on LoadSDKFailActivity runs it. */
    private Activity openPrepare() {
        SubmitOrderResult order = new SubmitOrderResult();
        order.setOrderId(ORDER);
        order.setShouldPay("129.00");
        Activity failed = TestShop.open(new Intent(RuntimeEnvironment.getApplication(), LoadSDKFailActivity.class)
                .putExtra("submitOrderResult", order));
        failed.findViewById(R.id.payway_online_fail).performClick();
        Activity prepare = TestShop.follow(failed);
        assertTrue(prepare instanceof CashierPrepareActivity);
        return prepare;
    }

    /** From PaySubmitTask to the cashier screen. */
    private Activity openCashier() {
        Activity cashierScreen = TestShop.follow(openPrepare());
        assertTrue(cashierScreen instanceof CashierActivity);
        return cashierScreen;
    }

    /** The screens' background tasks, the pay code's drawing among them, while they are held. */
    private final List<Runnable> held = new ArrayList<Runnable>();

    private void holdBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /**
     * Runs the held tasks, so the pay code arrives after the screen was left, and lets the clock
     * run on: the pay status queries of the last 30 s of 50, when a poll posted before its
     * poller's cancel has had its one run.
     */
    private int statusQueriesOnceTheCodeArrives() {
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable task : held) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        }
        runClock(20);
        int before = shop.calls("queryOrderPayStatus.do").size();
        runClock(30);
        return shop.calls("queryOrderPayStatus.do").size() - before;
    }

    private static void runClock(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void pay(Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.et_input_password)).setText(password);
        screen.findViewById(R.id.btn_sure_pay).performClick();
    }

    private void chooseCard(Activity screen) {
        screen.findViewById(R.id.rl_choose_pay_kind).performClick();
        ListView list = (ListView) screen.findViewById(R.id.list_pay_choose);
        // EPP balance, BOF balance, the bank card, "add a card"
        assertEquals(4, list.getAdapter().getCount());
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals("工商银行", ((TextView) screen.findViewById(R.id.tv_pay_name)).getText().toString());
    }

    @Test
    public void theBridgeOpensTheCashierWithTheOrdersAmount() {
        Activity screen = openCashier();

        assertEquals(ORDER, shop.calls("paySubmit.do").get(0).param("orderId"));
        assertEquals("129.00", ((TextView) screen.findViewById(R.id.tv_order_money)).getText().toString());
        assertEquals("易付宝", ((TextView) screen.findViewById(R.id.tv_pay_name)).getText().toString());
    }

    @Test
    public void payingByCardWithTheSentSmsCodeEndsUnpaid() {
        Activity screen = openCashier();
        chooseCard(screen);
        // the SMS code row shows only at its step, and the password row goes then
        assertFalse(screen.findViewById(R.id.et_input_code).isShown());
        pay(screen, "pay-pass-1");
        View codeLayout = screen.findViewById(R.id.ll_code);
        TestShop.idleUntil("the SMS code step", () -> codeLayout.getVisibility() == View.VISIBLE);
        assertTrue(screen.findViewById(R.id.et_input_code).isShown());
        assertFalse(screen.findViewById(R.id.et_input_password).isShown());

        // a code other than the one sent is refused; then the one the pay service sent to the
        // wallet's phone (pay.json)
        ((EditText) screen.findViewById(R.id.et_input_code)).setText("000000");
        screen.findViewById(R.id.btn_sure_pay).performClick();
        TestShop.idleUntil("the wrong code refused", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_input_code)).setText(shop.state(LoginState.class).smsCode("13800000000"));
        screen.findViewById(R.id.btn_sure_pay).performClick();
        TestShop.idleUntil("the pay answer", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(2, shop.calls("validateSmsAndPays.do").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPaymentTheTestMarkedPaidShowsTheSuccessScreen() {
        Activity screen = openCashier();
        cashier.markPaid(ORDER);

        pay(screen, "pay-pass-1");
        Activity finish = TestShop.follow(screen);

        assertTrue(finish instanceof PayFinishActivity);
        assertTrue(finish.getIntent().getBooleanExtra("isSuccess", false));
        assertEquals(ORDER, ((TextView) finish.findViewById(R.id.orderIdRight)).getText().toString());
    }

    /** The retry pressed before the page's pay code shows: its poller goes with the page. */
    @Test
    public void theRetryBeforeThePayCodeShowsEndsThePagesPolling() {
        SubmitOrderResult order = new SubmitOrderResult();
        order.setOrderId(ORDER);
        holdBackgroundTasks();
        Activity failed = TestShop.open(new Intent(RuntimeEnvironment.getApplication(), LoadSDKFailActivity.class)
                .putExtra("submitOrderResult", order));
        failed.findViewById(R.id.payway_online_fail).performClick();
        assertTrue(failed.isFinishing());

        assertEquals(0, statusQueriesOnceTheCodeArrives());
    }

    /** The cashier quit (BACK, 确定) before its pay code shows: its poller goes with it. */
    @Test
    public void quittingTheCashierBeforeItsPayCodeShowsEndsItsPolling() {
        Activity prepare = openPrepare();
        holdBackgroundTasks();
        Activity screen = TestShop.follow(prepare);
        TestShop.press(screen, KeyEvent.KEYCODE_BACK);
        TestShop.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen.isFinishing());
        TestShop.back();

        assertEquals(0, statusQueriesOnceTheCodeArrives());
    }

    @Test
    public void theSmsCheckRefusesAnEmptyCode() {
        Activity screen = openCashier();
        chooseCard(screen);
        pay(screen, "pay-pass-1");
        View codeLayout = screen.findViewById(R.id.ll_code);
        TestShop.idleUntil("the SMS code step", () -> codeLayout.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_sure_pay).performClick();

        assertEquals(screen.getString(R.string.paysdk_sms_error_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(shop.calls("validateSmsAndPays.do").isEmpty());
    }
}
