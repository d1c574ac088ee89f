package com.mivaro.tv.ebuy.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;

import org.robolectric.shadows.ShadowToast;

import shopstub.LoginState;

/** What the login tests do on the screens, as a user with a remote would. */
final class LoginSteps {

    /** The known account of the stand-in's user file. */
    static final String KNOWN = "13912345678";
    /**
     * Must match the known account's password in the test shop's user file; MyEbuySteps repeats
     * the same values.
     */
    static final String KNOWN_PASSWORD = "tv2024shop";
    static final String KNOWN_NICK_NAME = "电视买家";

    private LoginSteps() {
    }

    /**
     * The test shop's login state: its key, the SMS and picture codes it issued, and the accounts
     * it holds.
     */
    static LoginState signIn() {
        return TestShop.shop().state(LoginState.class);
    }

    /**
     * Sets the field's text at once, as if typed; no key events are sent.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Matches by prefix, so a toast with more text after the start still counts; no toast yet
     * reads as null.
     */
    static void waitForToast(final String start) {
        TestShop.idleUntil("a toast starting " + start, () -> {
            String toast = ShadowToast.getTextOfLatestToast();
            return toast != null && toast.startsWith(start);
        });
    }

    /** The login screen as a screen that needs a login opens it (ActivityLauncher). */
    static Activity openLogin() {
        SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
        return TestShop.open(new Intent(app, LoginFor2dCodeActivity.class));
    }

    /**
     * From the login screen: account login (no remembered account yet, 登录 has the focus and the
     * remote's enter opens it), with the known account. Returns the account screen once the login
     * answer has come.
     */
    static Activity logInWithAccount(Activity login) {
        // Enter opens account login only because 登录 has the focus when the screen opens.
        TestShop.press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity form = TestShop.follow(login);
        type(form, R.id.et_account, KNOWN);
        type(form, R.id.et_password, KNOWN_PASSWORD);
        click(form, R.id.rl_login_layout);
        TestShop.idleUntil("logged in", SuningTVEBuyApplication.getInstance()::isLoggedIn);
        return form;
    }
}
