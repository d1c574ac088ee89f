/*
 * Hosts the installment activation flow: toWhichFragment in the extras selects EppSettingFragment
 * or EppVerifyFragment, and the extras are kept to pass on as arguments. Back first pops fragments
 * off the back stack. Once the stack is empty, Back opens a yes/no dialog about abandoning
 * security setup, with EppAbortCancelListener and EppAbortConfirmListener on its buttons.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.DialogHelper;
import com.mivaro.mobile.paysdk.StringRes2;
import com.mivaro.mobile.paysdk.util.ArgumentUtils;
import com.mivaro.mobile.paysdk.util.ColorResolver;

/**
 * 分期激活界面承载主界面
 */
public class EppActivateActivity extends BaseActivity {
    private Bundle extras;

    /** 
     *  用户点击【返回】键弹出放弃安全设置确认对话框.
     */
    final void showExitDialog (){
        Bundle bundles = new Bundle();
        bundles.putString("content", 
        		ColorResolver.getString(StringRes2.sdk_abort_security_setting));
        bundles.putString("leftTxt", 
        		ColorResolver.getString(StringRes2.sdk_no));
        bundles.putString("rightTxt", 
        		ColorResolver.getString(StringRes2.sdk_yes));
        DialogHelper.setLeftButton(bundles, 
        		ColorResolver.getString(StringRes2.sdk_no));
        DialogHelper.setRightButton(bundles, 
        		ColorResolver.getString(StringRes2.sdk_yes));
        DialogHelper.setCancelListener(new EppAbortCancelListener(this));
        DialogHelper.setConfirmListener(new EppAbortConfirmListener(this));
        DialogHelper.show(this.getSupportFragmentManager(), bundles);
    }
    @Override
    public void onBackPressed() {
        // With two back-stack entries, the first two presses pop them and the third opens the
        // dialog.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            showExitDialog();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // A key equal to neither TAG shows no fragment, but the back listener below is still set.
        String key = ArgumentUtils
                .getString(
                		extras,
                        "toWhichFragment", "");
        // 根据toWhichFragment展示对应界面
        if (EppSettingFragment.TAG.equals(key)) {
            EppSettingFragment eppSettingFragment = new EppSettingFragment();
            eppSettingFragment.setArguments(this.extras);
            showFragment(eppSettingFragment);
        }
        else if (EppVerifyFragment.TAG.equals(key)) {
            EppVerifyFragment eppVerifyFragment = new EppVerifyFragment();
            eppVerifyFragment.setArguments(this.extras);
            showFragment(eppVerifyFragment);
        }
        setBackListener(new EppActivateBackListener(this));
    }
}
