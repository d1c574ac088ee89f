/*
 * Hosts the cashier screen. It reads a CashierPrepareBean from the Intent extras, picks a normal
 * or a special cashier fragment by order type, and replaces the content with it without adding a
 * back-stack entry. The Back key never leaves the screen directly; it opens a yes/no dialog whose
 * buttons are wired to ExitCancelListener and ExitConfirmListener. Screen capture is blocked on
 * API 14 and above.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.DialogHelper;
import com.mivaro.mobile.paysdk.StringRes2;
import com.mivaro.mobile.paysdk.util.ColorResolver;
import com.mivaro.mobile.paysdk.model.CashierPrepareBean;
import com.mivaro.mobile.paysdk.model.cashierprepare.OrderInfo;

/**
 * 收银台Activity.
 *  按订单类型展示对应的收银台界面.
 */
public class CashierActivity extends BaseActivity {

    /** 
     *  返回点击事件监听
     */
    View.OnClickListener clickListener = new CashierClickListener(this);
    /** 
     *  初始化数据、控件.
     * @param savedInstanceState Bundle
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // clickListener is built with this activity when the field is initialised, before onCreate
        // runs.
        setBackListener(clickListener);
        
        // 禁止截屏
        if (Build.VERSION.SDK_INT >= 14) {
            // The flag is added only when SDK_INT is 14 or higher; older devices get no flag.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // With no extras or no "cashier" key, no fragment is added and the activity stays empty.
        if (extras != null && extras.containsKey("cashier")) {
            CashierPrepareBean bean = (CashierPrepareBean) extras.getSerializable("cashier");
            OrderInfo orderInfo = bean.getOrderInfo();
            // "00" selects CashierNormalFragment and "01" selects CashierSpecialFragment; any
            // other value adds no fragment. Both fragments receive the full extras, including the
            // cashier bean, as arguments.
            if ("00".equals(orderInfo.getOrderType())) {
                CashierNormalFragment normalFragment = new CashierNormalFragment();
                normalFragment.setArguments(extras);
                replaceFragmentWithoutBackStack(normalFragment,
                        CashierNormalFragment.TAG);
            }else if ("01".equals(orderInfo.getOrderType())) {
                CashierSpecialFragment cashierSpecialFragment = new CashierSpecialFragment();
                cashierSpecialFragment.setArguments(extras);
                replaceFragmentWithoutBackStack(cashierSpecialFragment,
                        CashierSpecialFragment.TAG);
            }
            
        }
    }

    /** 
     *  用户点击【返回】键弹出确认取消支付对话框.
     * @param keyCode keyCode
     * @param event keyEvent
     * @return boolean
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // For Back, the method opens the dialog and returns false without calling super, so
        // super.onKeyDown's default back handling is skipped. Every other key goes to super, and
        // its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    /** 
     *  用户点击【返回】键弹出确认取消支付对话框.
     */
    final void showExitDialog (){
        // The same No and Yes texts go into the bundle as leftTxt and rightTxt and also to
        // DialogHelper.setLeftButton and setRightButton.
        Bundle bundles = new Bundle();
        bundles.putString("content",
        		ColorResolver.getString(StringRes2.sdk_pay_not_complete));
        bundles.putString("leftTxt", 
        		ColorResolver.getString(StringRes2.sdk_no));
        bundles.putString("rightTxt", 
        		ColorResolver.getString(StringRes2.sdk_yes));
        DialogHelper.setLeftButton(bundles, 
        		ColorResolver.getString(StringRes2.sdk_no));
        DialogHelper.setRightButton(bundles, 
        		ColorResolver.getString(StringRes2.sdk_yes));
        // Both listeners are set before show is called, and each holds this activity.
        DialogHelper.setCancelListener(
        		new ExitCancelListener(this));
        DialogHelper.setConfirmListener(
        		new ExitConfirmListener(this));
        DialogHelper.show(this.getSupportFragmentManager(), bundles);
    }
}
