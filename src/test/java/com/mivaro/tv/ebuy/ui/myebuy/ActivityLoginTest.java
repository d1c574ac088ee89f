package com.mivaro.tv.ebuy.ui.myebuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Test
    public void aLoginKeepsTheAccountButNotItsPassword() {
        SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
        Activity login = TestShop.open(new Intent(app, ActivityLogin.class));
        ((TextView) login.findViewById(R.id.user_name)).setText(MyEbuySteps.USER);
        ((TextView) login.findViewById(R.id.user_password)).setText(MyEbuySteps.PASSWORD);
        // the screen shows its picture-code field from the start and asks it before any request
        ((TextView) login.findViewById(R.id.user_verify_code)).setText("1234");
        login.findViewById(R.id.login_button).performClick();
        TestShop.idleUntil("logged in", app::isLoggedIn);

        SharedPreferences stored = app.getSharedPreferences("persistentData", Context.MODE_PRIVATE);
        assertEquals(MyEbuySteps.USER, stored.getString("loginName", ""));
        assertFalse(stored.contains("loginPassword"));
    }
}
