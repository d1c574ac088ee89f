/*
 * Opens the app's login, member-centre and shop screens. Each login helper takes an isDialog
 * choice. When it is true, it shows the authorization-failure dialog from ChinaMobileAuthUtil and
 * opens no screen. When it is false, it starts LoginFor2dCodeActivity through the intent built by
 * getIntentActiviy. The overloads without isDialog read that choice from the application instance.
 * intentToMyEbuy depends on a one-shot flag held by the application, and enterShop builds the shop
 * page address from the shop code and the stored city code.
 */
package com.mivaro.tv.ebuy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.network.NetworkConfig;
import com.mivaro.tv.ebuy.ui.home.CShopActivity;
import com.mivaro.tv.ebuy.ui.login.LoginFor2dCodeActivity;
import com.mivaro.tv.ebuy.ui.myebuy.MyEbuyActivity;

public class ActivityUtil {
    /**
     * 跳转到登录页面(默认)
     */
    public static void startLoginActivity(Context context) {
        // Takes isDialog from the application-wide flag, so when that flag is set only the dialog
        // appears and no login screen starts.
        startLoginActivity(SuningTVEBuyApplication.instance()
                .isJiangSuMobile(), context);
    }

    /**
     * 跳转到登录页面
     */
    public static void startLoginActivity(boolean isDialog, Context context) {
        // In the dialog branch nothing is started from the context. The user can only exit the app
        // or keep browsing.
        if (isDialog) {
            ChinaMobileAuthUtil authUtil = new ChinaMobileAuthUtil(
                    context);
            authUtil.initAuthDialog();
        } else {
            Intent loginIntent = getIntentActiviy(context);
            context.startActivity(loginIntent);
        }
    }

    /**
     * 跳转到登录页面(默认)
     */
    public static void startForResultLoginActivity(Activity activity,
            int requestCode) {
        startForResultLoginActivity(activity, requestCode,
                SuningTVEBuyApplication.instance().isJiangSuMobile());
    }

    /**
     * 跳转到登录页面
     */
    public static void startForResultLoginActivity(Activity activity,
            int requestCode, boolean isDialog) {
        // requestCode is used only on the screen branch, so the dialog branch never leads to an
        // onActivityResult call.
        if (isDialog) {
            ChinaMobileAuthUtil authUtil = new ChinaMobileAuthUtil(
                    activity);
            authUtil.initAuthDialog();
        } else {
            Intent loginIntent = getIntentActiviy(activity);
            activity.startActivityForResult(loginIntent, requestCode);
        }
    }

    /**
     * 跳转到登录页面(默认)
     */
    public static void startForResultLoginActivity(Activity activity,
            int requestCode, String key, String value) {
        startForResultLoginActivity(activity, requestCode, key, value,
                SuningTVEBuyApplication.instance().isJiangSuMobile());
    }

    /**
     * 跳转到登录页面
     */
    public static void startForResultLoginActivity(Activity activity,
            int requestCode, String key, String value, boolean isDialog) {
        // As in the overload above, key and value are ignored when the dialog is shown.
        if (isDialog) {
            ChinaMobileAuthUtil authUtil = new ChinaMobileAuthUtil(
                    activity);
            authUtil.initAuthDialog();
        } else {
            Intent loginIntent = getIntentActiviy(activity);
            loginIntent.putExtra(key, value);
            activity.startActivityForResult(loginIntent, requestCode);
        }
    }

    private static Intent getIntentActiviy(Context c) {
        Intent loginIntent = new Intent();
        loginIntent.setClass(c, LoginFor2dCodeActivity.class);
        return loginIntent;
    }

    /**
     * 跳转到会员中心
     */
    public static void intentToMyEbuy(Context context) {
        // The flag is cleared before the screen starts, so further calls do nothing until other
        // code sets it again.
        if (SuningTVEBuyApplication.instance().ismIsToMyEbuy()) {
            SuningTVEBuyApplication.instance().setmIsToMyEbuy(false);
            Intent intentEBuy = new Intent(context, MyEbuyActivity.class);
            // Together with CLEAR_TOP, if MyEbuyActivity is already in the task, the screens above
            // it are finished and that instance gets the intent instead of a new copy being
            // stacked.
            intentEBuy.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentEBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intentEBuy);
        }
    }

    public static void enterShop(Context context, String shopCode) {

        if (!TextUtils.isEmpty(shopCode)) {
            Intent salIntent = new Intent(context, CShopActivity.class);
            // Only codes longer than 8 characters lose one leading "00". For example, "0012345678"
            // becomes "12345678", while the 8-character "00123456" is kept as it is.
            if (shopCode.length() > 8) {
                if (shopCode.startsWith("00")) {
                    shopCode = shopCode.substring(2);
                }
            }

            // The code is appended directly after enter_c_shop_url, followed by the persisted city
            // code as a cityCode query parameter.
            salIntent.putExtra("data", NetworkConfig.enter_c_shop_url
                    + shopCode + "&cityCode="
                    + PersistentData.getPersistentData().getCityCode());
            context.startActivity(salIntent);
            // The statistics label carries the code after any "00" has been stripped.
            FunctionUtils.clickPageStatistics(
                    "展示-C店详情-商品编码_" + shopCode, true);
        } else {
            // Reached for a null or empty code, and no screen is started.
            LogUtil.d("shopcode》》》》》" + shopCode);
        }
    }

}
