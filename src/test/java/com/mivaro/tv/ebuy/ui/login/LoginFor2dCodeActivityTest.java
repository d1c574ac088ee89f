package com.mivaro.tv.ebuy.ui.login;

import static com.mivaro.tv.ebuy.ui.login.LoginSteps.KNOWN;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.KNOWN_NICK_NAME;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.click;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.signIn;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.ui.myebuy.MyEbuyActivity;
import com.mivaro.tv.ebuy.ui.task.LogoutTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopstub.LoginState;

@RunWith(RobolectricTestRunner.class)
public class LoginFor2dCodeActivityTest {

    private final SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();

    /**
     * As the login screen's receiver opens the personal centre when the home page's 我的易购 opened
     * the login (ActivityLauncher.openMyEbuy).
     */
    private Activity openPersonalCentre() {
        return TestShop.open(new Intent(app, MyEbuyActivity.class));
    }

    @Test
    public void accountLoginShowsTheUserInThePersonalCentre() {
        Activity login = LoginSteps.openLogin();
        Activity form = LoginSteps.logInWithAccount(login);
        assertEquals(LoginNoAccountActivity.class, form.getClass());
        TestShop.idleUntil("the login screens closed", () -> form.isFinishing() && login.isFinishing());
        assertEquals(KNOWN_NICK_NAME, text(openPersonalCentre(), R.id.my_nickname));
        // both login screens, finished below it, are destroyed (their pollers and receivers end)
        assertTrue(form.isDestroyed() && login.isDestroyed());
        assertEquals(1, signIn().sessionsOf(KNOWN));
    }

    @Test
    public void qrLoginCompletesOnceThePhoneHasScannedAndConfirmed() {
        LoginSteps.openLogin();
        LoginState signIn = signIn();
        TestShop.idleUntil("a QR code", () -> signIn.lastQrUuid() != null);
        String uuid = signIn.lastQrUuid();
        assertTrue(signIn.scanQr(uuid, KNOWN));
        LoginSteps.waitForToast("成功扫描");
        assertFalse(app.isLoggedIn());
        assertTrue(signIn.confirmQr(uuid));
        TestShop.idleUntil("QR login", app::isLoggedIn);
        assertEquals("7010000001", app.getLoginResult().getCustNum());
    }

    @Test
    public void qrLoginPollsOnAfterAStatusQueryFails() throws Exception {
        LoginSteps.openLogin();
        LoginState signIn = signIn();
        TestShop.idleUntil("a QR code", () -> signIn.lastQrUuid() != null);
        String uuid = signIn.lastQrUuid();
        // the shop out of reach for a moment: a status query gets no answer
        TestShop.whileShopIsOutOfReach(() -> LoginSteps.waitForToast("服务器返回为空"));
        assertTrue(signIn.scanQr(uuid, KNOWN));
        assertTrue(signIn.confirmQr(uuid));
        TestShop.idleUntil("QR login", app::isLoggedIn);
    }

    /**
     * Log off as the phone assistant's command does (LogoutTask with no screen); the personal
     * centre's log-off button runs the same task from MyEbuyActivity.
     */
    @Test
    public void logOffEndsTheSessionAndTheLoginOffersTheRememberedAccount() {
        LoginSteps.logInWithAccount(LoginSteps.openLogin());
        new LogoutTask().execute();
        TestShop.idleUntil("logged off", () -> signIn().sessionsOf(KNOWN) == 0 && !app.isLoggedIn());
        assertEquals("", PreferenceStore.getInstance().getLogonId());

        Activity login = LoginSteps.openLogin();
        click(login, R.id.rl_login);
        Activity choose = TestShop.follow(login);
        assertEquals(LoginForChooseActivity.class, choose.getClass());
        TestShop.press(choose, KeyEvent.KEYCODE_DPAD_CENTER); // the remembered account has the focus
        Activity form = TestShop.follow(choose);
        assertEquals(LoginWithAccountActivity.class, form.getClass());
        assertEquals(KNOWN, text(form, R.id.tv_user_name));
    }
}
