package com.mivaro.mobile.paysdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.tv.ebuy.LaunchApp;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.PaySubmitResult;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.pay.CashierPrepareActivity;

import java.io.File;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopstub.CashierState;

/**
 * The pay SDK as a program that uses it (README, "Pay SDK"): its caller's part against the shop
 * stand-in. An order waits for payment there; the caller submits its pay as PaySubmitTask does and
 * starts the SDK's cashier (CashierPrepareActivity, then CashierActivity) with the order info; the
 * keys of -Dkeys (default KEYS: a bank card, the pay password, then SMS codes) are pressed on the
 * cashier one by one. After each, the screen's focus, texts and any new toast are printed and its
 * picture written (target/cashier*.png); at the end, whether the stand-in holds the order paid (it
 * never does: nothing here marks it).
 * sdk() starts the SDK's own entry instead, as a calling app does (README).
 * Not a test (its name does not end in Test): mvn -q test -Dtest=PaySdkExample#pay (or #sdk) [-Dkeys=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PaySdkExample {

    /**
     * The same id is used for the order, its pay submit and the paid check at the end.
     */
    static final String ORDER = "7000020001";
    /**
     * The pay chooser, the bank card, the pay password 135790 and 确定 (the SMS code step); then the
     * code 123 (refused by the cashier: too short) and 123456 (refused by the pay service).
     */
    static final String KEYS = "DPAD_CENTER,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER,DPAD_DOWN,1,3,5,7,9,0,DPAD_DOWN,DPAD_CENTER,"
            + "DPAD_UP,1,2,3,DPAD_DOWN,DPAD_CENTER,DPAD_UP,4,5,6,DPAD_DOWN,DPAD_CENTER";

    @Test
    public void pay() throws Exception {
        CashierState cashier = TestShop.shop().state(CashierState.class);
        // the order the shop's order submit leaves for the pay service
        cashier.order(ORDER, 399900, "星河55英寸4K智能电视");
        // the SDK encrypts its cashier request with this key: the stand-in's own
        PayUrlConfig.getInstance().publicKey = cashier.publicKey();

        // the caller's part, as PaySubmitTask does: the order's pay submit off the main thread, then
        // the cashier with the order info it hands back
        PaySubmitResult submit = Executors.newSingleThreadExecutor().submit(() ->
                SuningTVEBuyApplication.getInstance().getDataManager().submitPayment(ORDER)).get();
        // Printed so a run shows whether the submit succeeded and which order info goes to the
        // cashier.
        System.out.println("PAYSUBMIT " + submit.getIsSuccess() + " " + submit.getSdkString());
        // The amount due matches the order: 399900 fen is 3999.00 元.
        SubmitOrderResult order = new SubmitOrderResult();
        order.setOrderId(ORDER);
        order.setShouldPay("3999.00");
        Activity screen = TestShop.open(new Intent(RuntimeEnvironment.getApplication(), CashierPrepareActivity.class)
                .putExtra("orderInfo", submit.getSdkString()).putExtra("appId", "YOUR_APP_ID")
                .putExtra("submitOrderResult", order));
        show(screen, "cashier-prepare");
        screen = TestShop.follow(screen);
        LaunchApp.settle();
        show(screen, "cashier");

        int step = 0;
        // -Dkeys replaces the whole list. Names are KeyEvent names without the KEYCODE_ prefix,
        // e.g. DPAD_CENTER or 5.
        for (String key : System.getProperty("keys", KEYS).split(",")) {
            System.out.println("KEY " + key.trim());
            TestShop.press(screen, KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
            LaunchApp.settle();
            // A key may start another activity; the following keys are then pressed on that one.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = TestShop.open(next);
                LaunchApp.settle();
            }
            // Pictures are numbered in press order: target/cashier-1.png, cashier-2.png and so on.
            show(screen, "cashier-" + (++step));
        }
        System.out.println("PAID " + cashier.isPaid(ORDER));
    }

    /**
     * The SDK's own entry (cashierpay/CashierPrepareActivity), as a calling app starts it: the
     * channel list shows; the keys of -Dkeys (default SDK_KEYS) are pressed through the focused
     * window and each screen is printed as the start prints it (target/sdk*.png); the result the
     * SDK hands its CashierInterface is printed (RESULT).
     */
    @Test
    public void sdk() throws Exception {
        CashierState cashier = TestShop.shop().state(CashierState.class);
        // -Dfee: the order's amount in fen (pay.json's virtual tickets need 5000 元)
        cashier.order(ORDER, Long.parseLong(System.getProperty("fee", "399900")), "星河55英寸4K智能电视");
        PayUrlConfig.getInstance().publicKey = cashier.publicKey();
        // the caller's part: the SDK's context and the session's cookies, and who takes its result
        PayContext.setApplication(RuntimeEnvironment.getApplication());
        PayContext.setCookieStore(SuningTVEBuyApplication.getInstance().getDataManager().getCookieStore());
        SNPay.getInstance().setCashierInterface((result, params) -> System.out.println("RESULT " + result + " " + params));
        // The submit runs off the main thread. get() waits for it and rethrows any failure wrapped
        // in ExecutionException.
        PaySubmitResult submit = Executors.newSingleThreadExecutor().submit(() ->
                SuningTVEBuyApplication.getInstance().getDataManager().submitPayment(ORDER)).get();
        Activity screen = TestShop.open(new Intent(RuntimeEnvironment.getApplication(),
                com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity.class)
                .putExtra("orderInfo", System.getProperty("orderInfo", submit.getSdkString())));
        LaunchApp.settle();
        screen = LaunchApp.host(screen);
        // A null screen means none is left: the remaining keys are skipped and the end prints
        // CLOSED.
        if (screen != null) {
            LaunchApp.show(screen, "sdk");
        }
        int step = 0;
        for (String key : System.getProperty("keys", SDK_KEYS).split(",")) {
            // Empty entries, such as from doubled commas or a lone space, are skipped.
            if (screen == null || key.trim().isEmpty()) {
                continue;
            }
            System.out.println("KEY " + key.trim());
            TestShop.press(screen, KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
            LaunchApp.settle();
            screen = LaunchApp.host(screen);
            if (screen != null) {
                LaunchApp.show(screen, "sdk-" + (++step));
            }
        }
        if (screen == null) {
            // The latest toast is added only if one was shown after LaunchApp.toastsShown was
            // counted.
            System.out.println("CLOSED the SDK has no screen left" + (ShadowToast.shownToastCount() > LaunchApp.toastsShown
                    ? "; TOAST " + ShadowToast.getTextOfLatestToast() : ""));
        }
        System.out.println("PAID " + cashier.isPaid(ORDER));
    }

    /**
     * 易付宝余额, the pay password 135790 and 确认付款 (the stand-in answers unpaid: 付款失败), then 取消:
     * the SDK ends and hands the caller FAILURE.
     */
    static final String SDK_KEYS = "DPAD_DOWN,DPAD_CENTER,1,3,5,7,9,0,DPAD_DOWN,DPAD_CENTER,DPAD_CENTER";

    /**
     * Number of toasts show() has already seen; only a higher count prints.
     */
    private static int toasts;

    private static void show(Activity screen, String name) throws Exception {
        // The path is relative to the working directory of the test run.
        File png = Screens.saveScreenshot(screen, new File("target/" + name + ".png"));
        System.out.println("SCREEN " + screen.getClass().getName() + " " + png.getPath());
        View focus = screen.getWindow().getDecorView().findFocus();
        // a row of the pay chooser has no id: its title names it
        TextView row = focus == null ? null : (TextView) focus.findViewById(R.id.payway_title);
        System.out.println("FOCUS " + (focus == null ? "none" : focus.getId() != View.NO_ID
                ? screen.getResources().getResourceEntryName(focus.getId()) : row != null ? row.getText() : "a row"));
        for (String text : Screens.visibleTexts(screen)) {
            System.out.println("TEXT " + text);
        }
        // Only the latest toast is printed, so two toasts shown between calls appear as one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        }
    }
}
