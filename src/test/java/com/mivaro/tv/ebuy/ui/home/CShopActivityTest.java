package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.Good;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CShopActivityTest {

    private CShopActivity openShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CShopActivity.class);
        intent.putExtra("data", TestShop.shop().url("/ott-web/cstore/forwardToCStoreIndex.htm?shopCode=00007001&cityCode=9173"));
        return (CShopActivity) TestShop.open(intent);
    }

    @Test
    public void aLinkToTheShopsOwnPagesLoadsInTheShop() {
        CShopActivity shop = openShop();
        WebView web = (WebView) shop.findViewById(R.id.epp_recharge_webview);

        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                TestShop.shop().url("/ott-web/cstore/forwardToCStoreIndex.htm?shopCode=00007002&cityCode=9173")));
    }

    @Test
    public void aLinkToAnotherSiteIsHandedToTheSystemInsteadOfTheShopsWebView() {
        CShopActivity shop = openShop();
        WebView web = (WebView) shop.findViewById(R.id.epp_recharge_webview);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/news.htm"));

        Intent next = TestShop.nextStarted(shop);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://www.example.com/news.htm", next.getDataString());
    }

    @Test
    public void aGoodsLinkOpensItsDetailWithTheLinksPriceAndName() {
        CShopActivity shop = openShop();
        WebView web = (WebView) shop.findViewById(R.id.epp_recharge_webview);
        String link = TestShop.shop().url("/goodsdetails_client.htm?goodsid=101000002&goodsnumber=000000000101000002"
                + "&shopcode=0000000000&goodsname=" + Uri.encode("星河42英寸平板电视") + "&goodsprice=2199.00&cstore=0");

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));

        Good good = (Good) TestShop.nextStarted(shop).getParcelableExtra("good");
        assertEquals("2199.00", good.getPrice());
        assertEquals("星河42英寸平板电视", good.getCatentdesc());
    }
}
