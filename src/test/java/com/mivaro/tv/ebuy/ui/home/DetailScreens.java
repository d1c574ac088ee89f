package com.mivaro.tv.ebuy.ui.home;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.util.AppUtils2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The goods detail tests' way to the detail screen and its buttons. */
final class DetailScreens {

    private DetailScreens() {
    }

    /** The detail screen of a goods as a home-page goods tile opens it, once its price shows. */
    static GoodDetailPdsActivity open(String goodsCode, String shopCode) {
        return shown((GoodDetailPdsActivity) TestShop.open(intent(goodsCode, shopCode)));
    }

    /** The intent a home-page goods tile opens the detail screen of a goods with. */
    static Intent intent(String goodsCode, String shopCode) {
        Good good = new Good();
        good.setPartnumber(goodsCode);
        good.setShopCode(shopCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailPdsActivity.class);
        intent.putExtra("good", good);
        intent.putExtra("shopCode", shopCode);
        return intent;
    }

    /** Waits until the detail screen shows its goods. */
    static GoodDetailPdsActivity shown(GoodDetailPdsActivity detail) {
        TestShop.idleUntil("the goods price", () -> text(detail, R.id.tv_suningprice).length() > 0);
        return detail;
    }

    /** A view's text, without the zero-width spaces MyTextView puts between characters. */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace("\u200B", "");
    }

    /** Clicks a button that ignores a second click within two seconds (AppUtils2.isDoubleClick). */
    static void click(android.app.Activity activity, int id) {
        ReflectionHelpers.setStaticField(AppUtils2.class, "lastClickTime", 0L);
        activity.findViewById(id).performClick();
    }
}
