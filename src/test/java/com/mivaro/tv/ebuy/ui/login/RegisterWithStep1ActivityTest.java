package com.mivaro.tv.ebuy.ui.login;

import static com.mivaro.tv.ebuy.ui.login.LoginSteps.click;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.signIn;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.text;
import static com.mivaro.tv.ebuy.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopstub.LoginState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RegisterWithStep1ActivityTest {

    private static final String PHONE = "13800001111";
    private static final String PASSWORD = "newUser2024";

    @Test
    public void aNewUserRegistersInTwoStepsAndLogsIn() throws Exception {
        LoginState signIn = signIn();
        // the app encrypts the register password with this setting, read when it registers
        UrlConfig.publicKey = signIn.publicKey();
        Activity login = LoginSteps.openLogin();
        // The register entry on the login screen opens step one.
        click(login, R.id.rl_register);
        Activity step1 = TestShop.follow(login);
        type(step1, R.id.et_account, PHONE);
        click(step1, R.id.rl_show_verification_code);
        // The SMS code exists only once it has been sent, so it is read after the toast.
        LoginSteps.waitForToast("验证码已发送");
        type(step1, R.id.et_verification_code, signIn.smsCode(PHONE));
        click(step1, R.id.rl_login_layout);

        Activity step2 = TestShop.follow(step1);
        assertEquals(RegisterWithStep2Activity.class, step2.getClass());
        click(step2, R.id.tv_balance_deal);
        Activity agreement = TestShop.follow(step2);
        assertEquals(ActivityAgreement.class, agreement.getClass());
        WebView page = (WebView) agreement.findViewById(R.id.register_content);
        // The agreement comes from a page bundled in the app's assets.
        assertEquals("file:///android_asset/sn.html", shadowOf(page).getLastLoadedUrl());
        agreement.getAssets().open("sn.html").close(); // the page ships with the app
        TestShop.back();
        // setText leaves the cursor away from the end; at the end, right leaves the field for 注册
        // instead of moving the cursor.
        type(step2, R.id.et_password, PASSWORD);
        ((EditText) step2.findViewById(R.id.et_password)).setSelection(PASSWORD.length()); // as typed
        // the remote: down to the agreement's box, tick it, up to the password, right to 注册
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            TestShop.press(step2, key);
        }

        Activity form = TestShop.follow(step2);
        // After registering, the account login form opens with the new phone shown.
        assertEquals(LoginWithAccountActivity.class, form.getClass());
        assertEquals(PHONE, text(form, R.id.tv_user_name));
        // The test shop could decrypt the password, so it was encrypted with the key set above.
        assertEquals(PASSWORD, signIn.password(PHONE));
        type(form, R.id.et_password, PASSWORD);
        click(form, R.id.rl_login_layout);
        TestShop.idleUntil("logged in", SuningTVEBuyApplication.getInstance()::isLoggedIn);
        // The phone is saved as the logged-in user's id.
        assertEquals(PHONE, PreferenceStore.getInstance().getLogonId());
    }
}
