package com.mivaro.mobile.paysdk.pay.cashierpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.NetDataHelper;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.VirtualTicketSelectActivity;
import com.mivaro.tv.ebuy.LaunchApp;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.TestShop;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopstub.CashierState;
import shopstub.LoginState;

/**
 * The pay SDK's own entry as a calling app starts it: the prepare screen with the order info, the
 * channel list, and the result handed to the caller's CashierInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPrepareActivityTest {

    private final List<SNPay.SDKResult> results = new ArrayList<SNPay.SDKResult>();

    @Before
    public void setUp() {
        CashierState cashier = TestShop.shop().state(CashierState.class);
        cashier.order("7000030001", 399900, "测试商品");
        PayUrlConfig.getInstance().publicKey = cashier.publicKey();
        // the caller's part
        PayContext.setApplication(RuntimeEnvironment.getApplication());
        SNPay.getInstance().setCashierInterface((result, params) -> results.add(result));
    }

    private Activity start(String payOrderId) {
        return TestShop.open(new Intent(RuntimeEnvironment.getApplication(), CashierPrepareActivity.class)
                .putExtra("orderInfo", "orderId=7000030001&payOrderId=" + payOrderId));
    }

    @Test
    public void theChannelListShowsAndClosingItHandsTheCallerAbort() {
        Activity channels = TestShop.follow(start("P7000030001"));
        assertTrue(channels instanceof CashierChannelActivity);
        ListView list = (ListView) channels.findViewById(R.id.sdk2_channel_listView);
        // the four channels of pay.json and the add-a-card footer
        assertEquals(5, list.getCount());

        channels.findViewById(R.id.sdk2_top_img_left).performClick();

        assertEquals(1, results.size());
        assertEquals(SNPay.SDKResult.ABORT, results.get(0));
    }

    @Test
    public void aScreenMadeAgainWhileTheCashierLoadsStillOpensTheChannelList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierPrepareActivity.class)
                .putExtra("orderInfo", "orderId=7000030001&payOrderId=P7000030001");
        // the cashier request waits in the queue while the screen is made again (a configuration
        // change), which cancels the first screen's request
        RequestQueue queue = RequestManager.getInstance().getRequestQueue();
        queue.stop();
        Bundle saved = new Bundle();
        Activity again;
        try {
            Robolectric.buildActivity(CashierPrepareActivity.class, intent).setup()
                    .pause().saveInstanceState(saved).stop().destroy();
            again = Robolectric.buildActivity(CashierPrepareActivity.class, intent).setup(saved).get();
        } finally {
            queue.start();
        }

        assertTrue(TestShop.follow(again) instanceof CashierChannelActivity);
    }

    @Test
    public void theTicketListMadeAgainKeepsItsTickets() {
        // 5999 元: pay.json's two tickets apply
        TestShop.shop().state(CashierState.class).order("7000030002", 599900, "测试商品");
        Intent tickets = TestShop.nextStarted(TestShop.open(new Intent(RuntimeEnvironment.getApplication(),
                CashierPrepareActivity.class).putExtra("orderInfo", "orderId=7000030002&payOrderId=P7000030002")));
        Bundle saved = new Bundle();
        Robolectric.buildActivity(VirtualTicketSelectActivity.class, tickets).setup()
                .pause().saveInstanceState(saved).stop().destroy();

        // made again (a configuration change): the system rebuilds its fragment from the saved state
        Activity again = Robolectric.buildActivity(VirtualTicketSelectActivity.class, tickets).setup(saved).get();
        assertEquals(2, ((ListView) again.findViewById(R.id.lv_virtual_ticket_select)).getCount());
    }

    /**
     * Presses the keys (KeyEvent names without KEYCODE_, comma-separated) on the screen once it
     * has settled, as the start does.
     */
    private static void keys(Activity screen, String keys) {
        LaunchApp.settle();
        for (String key : keys.split(",")) {
            TestShop.press(screen, KeyEvent.keyCodeFromString("KEYCODE_" + key));
        }
    }

    private static int focus(Activity screen) {
        View focus = screen.getWindow().getDecorView().findFocus();
        return focus == null ? View.NO_ID : focus.getId();
    }

    /** From the channel list by keys: 添加银行卡, a first card's number and 下一步 (its details). */
    private Activity cardDetails() {
        Activity channels = TestShop.follow(start("P7000030001"));
        keys(channels, "DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        Activity first = TestShop.follow(channels);
        keys(first, "DPAD_DOWN,6,2,2,2,0,2,1,2,3,4,5,6,7,8,9,0,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        // the details page takes the focus at its first field; the card page it covers takes none
        TestShop.idleUntil("the card's details", () -> focus(first) == R.id.bankcard_hold_name_value);
        return first;
    }

    @Test
    public void aFirstCardIsSignedByKeysAndThePaymentAnswersUnpaid() {
        Activity first = cardDetails();
        // name, ID number, phone, then 支付 below the agreement: the SMS code page
        keys(first, "W,A,N,G,DPAD_DOWN,1,1,0,1,0,1,1,9,9,0,0,1,0,1,0,0,1,X,DPAD_DOWN,"
                + "1,3,9,1,2,3,4,5,6,7,8,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        TestShop.idleUntil("the SMS code page", () -> focus(first) == R.id.bank_sms_code);
        String code = TestShop.shop().state(LoginState.class).smsCode("13912345678");
        keys(first, code.replaceAll("(.)", "$1,") + "DPAD_DOWN,DPAD_CENTER");

        // unpaid (billing): the answer's dialog over the page
        TestShop.idleUntil("the payment's answer", () -> !Screens.windows(first).isEmpty()
                && Screens.visibleTexts(Screens.windows(first).get(0)).contains("订单未支付"));
        assertEquals(1, TestShop.shop().calls("signQuickPays.do").size());
    }

    @Test
    public void theSigningAgreementIsAPageWithItsTitle() throws Exception {
        Activity first = cardDetails();
        keys(first, "DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        String url = TestShop.nextStarted(first).getStringExtra("url");

        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>快捷支付服务协议</title>"));
        }
    }

    /** From the channel list by keys down to a channel, then DPAD_CENTER: its pay step, the password focused. */
    private Activity payStep(String downToChannel) {
        Activity channels = TestShop.follow(start("P7000030001"));
        keys(channels, downToChannel + ",DPAD_CENTER");
        TestShop.idleUntil("the pay password", () -> focus(channels) == R.id.sdk2_pwd_edit_dense);
        return channels;
    }

    @Test
    public void thePayStepSendsNoEmptyPassword() {
        Activity channels = payStep("DPAD_DOWN");

        // 确认付款 takes neither the focus nor the click while the field is empty
        keys(channels, "DPAD_DOWN,DPAD_CENTER");
        assertEquals(R.id.sdk2_pwd_edit_dense, focus(channels));
        assertTrue(TestShop.shop().calls("submitPays.do").isEmpty());
        keys(channels, "1,3,5,7,9,0,DPAD_DOWN");
        assertEquals(R.id.sdk2_confirm_btn, focus(channels));
    }

    @Test
    public void anotherPayWayIsTakenFromTheSameChannelListAfterAnUnpaidAnswer() {
        // the bank card, its password and 确认付款: the SMS code page over the channel list
        Activity channels = payStep("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN");
        keys(channels, "1,3,5,7,9,0,DPAD_DOWN,DPAD_CENTER");
        Activity sms = TestShop.follow(channels);
        String code = TestShop.shop().state(LoginState.class).smsCode("13800000000");
        keys(sms, "DPAD_DOWN," + code.replaceAll("(.)", "$1,") + "DPAD_DOWN,DPAD_CENTER");
        TestShop.idleUntil("the payment's answer", () -> !Screens.windows(sms).isEmpty());

        // 选择其他付款方式: the channel list below is brought back (singleTask), the SMS page closed
        keys(sms, "DPAD_DOWN,DPAD_CENTER");
        assertSame(channels, TestShop.follow(sms));
        assertTrue(sms.isDestroyed());
        assertTrue(results.isEmpty());
        keys(channels, "DPAD_DOWN,DPAD_CENTER");
        TestShop.idleUntil("the balance's pay step", () -> Screens.visibleTexts(channels).contains("使用易付宝余额付款"));
    }

    /** The text a term row highlights in its detail line. */
    private static String highlighted(View row) {
        Spanned detail = (Spanned) ((TextView) row.findViewById(R.id.sdk2_installment_detail)).getText();
        ForegroundColorSpan span = detail.getSpans(0, detail.length(), ForegroundColorSpan.class)[0];
        return detail.subSequence(detail.getSpanStart(span), detail.getSpanEnd(span)).toString();
    }

    @Test
    public void theInstalmentTermsHighlightTheirAmounts() {
        // 任性付, then 支持分期 above its password
        Activity channels = payStep("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN");
        keys(channels, "DPAD_UP,DPAD_CENTER");
        // the terms page takes the focus; the pay page it covers takes none
        TestShop.idleUntil("the instalment terms", () -> focus(channels) == R.id.sdk2_installment_listview);

        ListView terms = (ListView) channels.findViewById(R.id.sdk2_installment_listview);
        assertEquals("3999.00", highlighted(terms.getAdapter().getView(0, null, terms)));
        String each = highlighted(terms.getAdapter().getView(1, null, terms));
        assertTrue(each, each.matches("\\d+\\.\\d\\d"));
    }

    @Test
    public void anUnknownOrderShowsTheServersMessageAndEndsAsError() {
        Activity prepare = start("P0");
        TestShop.idleUntil("the SDK's result", () -> !results.isEmpty());

        assertEquals(SNPay.SDKResult.ERROR, results.get(0));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(prepare.isFinishing());
    }

    @Test
    public void aDialogsLeftButtonWithoutAListenerOfItsOwnShowsAndCloses() {
        Activity channels = TestShop.follow(start("P7000030001"));
        Bundle bundle = new Bundle();
        CustomDialog.putContent(bundle, "订单未支付");
        CustomDialog.putLeftButtonText(bundle, "确定");
        CustomDialog.showDialog(((FragmentActivity) channels).getSupportFragmentManager(), bundle);
        TestShop.idleUntil("the dialog", () -> !Screens.windows(channels).isEmpty());
        assertTrue(Screens.visibleTexts(Screens.windows(channels).get(0)).contains("确定"));

        // 确定 closes it, as the right button does without a listener of its own
        keys(channels, "DPAD_CENTER");
        assertTrue(Screens.windows(channels).isEmpty());
    }

    @Test
    public void theParametersBuiltForEncryptionStayOutOfTheLog() {
        // the SDK's debug log on, as it starts
        ConfigCashier.getInstance().setDebugMode(true);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("payOrderId", "P7000030001");
        params.put("payPwd", "135790");
        new NetDataHelper() {
            String build() {
                return builderPBEParam(params);
            }
        }.build();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("135790"));
        }
    }
}
