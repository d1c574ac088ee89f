/*
 * Hosts the payment-password flow. It opens on the entry fragment and, while the password-setting
 * fragment is present, routes the back key to it first, so back on the confirm step returns to the
 * first entry instead of leaving.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;

/**
 * 设置账户密码容器
 */
public class MobilePayPwdActivity extends BaseActivity {

    BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBackButton();
        currentFragment = new MobilePayPwdEnteryFragment();
        // Intent extras become the fragment arguments; the entry fragment forwards this same
        // bundle to the setting fragment, which adds the hashed password to it before submitting.
        currentFragment.setArguments(getIntent().getExtras());
        addFragment(currentFragment, currentFragment.getClass().getSimpleName());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lookup relies on the tag being the class simple name, which is the tag the entry
        // fragment uses when it swaps the setting fragment in.
        if (fragmentManager.findFragmentByTag(MobilePayPwdSetFragment.class.getSimpleName()) != null) {
            MobilePayPwdSetFragment setFragment =
                    (MobilePayPwdSetFragment) fragmentManager.findFragmentByTag(
                            MobilePayPwdSetFragment.class.getSimpleName());
            // When the page took the key, the event is consumed by returning false here;
            // otherwise default back handling runs.
            if (setFragment.handleBackKey(keyCode, event)) {
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }
}
