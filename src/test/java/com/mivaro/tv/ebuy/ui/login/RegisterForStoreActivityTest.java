package com.mivaro.tv.ebuy.ui.login;

import static com.mivaro.tv.ebuy.ui.login.LoginSteps.click;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.signIn;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.text;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.task.MemberLookupTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopstub.LoginState;

@RunWith(RobolectricTestRunner.class)
public class RegisterForStoreActivityTest {

    /** A store card holder of the stand-in's user file, with no shop account yet. */
    private static final String CARD_PHONE = "13700000002";

    /**
     * The home page looks the phone's store membership up and opens the store registration; the
     * member number the shop then answers is sent on to the auto login encrypted with the app's
     * key table, which the stand-in can't read, so that login is refused.
     */
    @Test
    public void aStoreCardHolderRegistersWithTheSmsCode() {
        SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
        LoginState signIn = signIn();
        Activity home = TestShop.open(new Intent(app, ActivityHome.class));
        // Runs the membership look-up the home page would start, for the card holder's phone.
        new MemberLookupTask(home, CARD_PHONE).execute();
        // The look-up's answer starts the store registration from the home page.
        Activity store = TestShop.follow(home);
        assertEquals(RegisterForStoreActivity.class, store.getClass());
        // The registration opens with the looked-up phone already filled in.
        assertEquals(CARD_PHONE, text(store, R.id.et_account));

        click(store, R.id.rl_show_verification_code);
        // The code can only be typed once the test shop has issued it.
        TestShop.idleUntil("the SMS code", () -> signIn.smsCode(CARD_PHONE) != null);
        // The first press, with the code field empty, has to be refused with a toast.
        click(store, R.id.rl_register_layout);
        LoginSteps.waitForToast("验证码不为能空!");
        type(store, R.id.et_verification_code, signIn.smsCode(CARD_PHONE));
        click(store, R.id.rl_register_layout);
        Activity step2 = TestShop.follow(store);
        assertEquals(RegisterWithStep2Activity.class, step2.getClass());
        type(step2, R.id.et_password, "card2024pw");
        ((CheckBox) step2.findViewById(R.id.cb_agreement)).setChecked(true);
        click(step2, R.id.rl_register_layout);

        LoginSteps.waitForToast("注册成功");
        // The test shop now holds an account for the card phone.
        assertNotNull(signIn.account(CARD_PHONE));
        // Only the auto-login request is checked, since its answer is a refusal.
        TestShop.idleUntil("the auto login", () -> !TestShop.shop().calls("/login/newAutoLogin.do").isEmpty());
    }

    /**
     * On the operator's box (channel 50169) the home page asks the operator's sign-on for its
     * ticket; the look-up gives the ticket's phone, which has no shop account: the store
     * registration opens for it. With the remote: 获取验证码, the code sent, right to 注册, which
     * registers the store member.
     */
    @Test
    public void theOperatorsSignOnOfANewPhoneOpensTheStoreRegistration() {
        SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
        app.setBizCode("50169");
        // The operator sign-on reads its ticket from this property; it is cleared in finally
        // because system properties outlive the test in the same JVM.
        System.setProperty("sso.ticket", "CM13600000003");
        try {
            Activity home = TestShop.open(new Intent(app, ActivityHome.class));
            Activity store = TestShop.follow(home);
            assertEquals(RegisterForStoreActivity.class, store.getClass());
            // The ticket's phone fills the account field.
            assertEquals("13600000003", text(store, R.id.et_account));
            // Enter on the focused 获取验证码 asks for the SMS code.
            TestShop.press(store, KeyEvent.KEYCODE_DPAD_CENTER);
            LoginState signIn = signIn();
            TestShop.idleUntil("the code sent, the focus on its field", () ->
                    store.findViewById(R.id.et_verification_code).isFocused());
            for (char digit : signIn.smsCode("13600000003").toCharArray()) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so the digit '7' gives KEYCODE_0 + 7,
                // which is KEYCODE_7; the code must be all digits.
                TestShop.press(store, KeyEvent.KEYCODE_0 + digit - '0');
            }
            // From the code field, right moves the focus to 注册.
            TestShop.press(store, KeyEvent.KEYCODE_DPAD_RIGHT);
            TestShop.press(store, KeyEvent.KEYCODE_DPAD_CENTER);
            TestShop.idleUntil("the store member registered", () -> signIn.account("13600000003") != null);
        } finally {
            System.clearProperty("sso.ticket");
        }
    }
}
