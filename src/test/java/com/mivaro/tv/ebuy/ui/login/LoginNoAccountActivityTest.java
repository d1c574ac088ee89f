package com.mivaro.tv.ebuy.ui.login;

import static com.mivaro.tv.ebuy.ui.login.LoginSteps.KNOWN;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.KNOWN_PASSWORD;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.click;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.signIn;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginNoAccountActivityTest {

    private final SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();

    /**
     * Opens the account form directly, without going through the login screen first.
     */
    private Activity openForm() {
        return TestShop.open(new Intent(app, LoginNoAccountActivity.class));
    }

    @Test
    public void anEmptyAccountIsRefusedBeforeAnyRequest() {
        Activity form = openForm();
        // Only the password is filled in, so the account field stays empty.
        type(form, R.id.et_password, KNOWN_PASSWORD);
        click(form, R.id.rl_login_layout);
        // Runs the posted main-looper work so the toast is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.error_name), ShadowToast.getTextOfLatestToast());
        // The empty account is caught on the screen, so no login request may have been recorded.
        assertTrue(TestShop.shop().calls("/ids/login").isEmpty());
    }

    /**
     * LoginTask encrypts the password with the passport's own fixed key, which the stand-in can't
     * read; so the wrong password goes through the same data-manager call encrypted with the
     * stand-in's key. After it the passport asks for the picture code, which the screen shows
     * and sends.
     */
    @Test
    public void aWrongPasswordShowsTheServersMessageAndThenThePictureCodeIsAsked() throws Exception {
        // This failed login is counted by the passport, which is why the form login below is asked
        // for a picture code.
        LoginNewBaseResult wrong = app.getDataManager().login(KNOWN,
                EncryptUtil.encrypt("not-the-password1", signIn().publicKey()), "", "request-1");
        // The server's message for the failure is shown as the toast.
        AppUtils2.handleLoginResult(wrong, KNOWN, "not-the-password1", null, null);
        assertEquals("密码输入错误,剩余4次", ShadowToast.getTextOfLatestToast());

        Activity form = openForm();
        type(form, R.id.et_account, KNOWN);
        type(form, R.id.et_password, KNOWN_PASSWORD);
        click(form, R.id.rl_login_layout);
        // Waits for both the picture request and the code field becoming visible, since the
        // request is recorded before the screen shows the field.
        TestShop.idleUntil("the picture code", () -> !TestShop.shop().calls("/vcs/imageCode.htm").isEmpty()
                && form.findViewById(R.id.rl_input_verification_code).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.bad_verify_code), ShadowToast.getTextOfLatestToast());

        // The uuid the screen sent with its picture request is the key the test shop issued the
        // code under.
        String requestId = TestShop.shop().calls("/vcs/imageCode.htm").get(0).param("uuid");
        type(form, R.id.et_verification_code, signIn().imageCode(requestId));
        click(form, R.id.rl_login_layout);
        TestShop.idleUntil("logged in", app::isLoggedIn);
    }
}
