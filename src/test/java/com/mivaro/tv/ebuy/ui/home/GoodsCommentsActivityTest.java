package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.CommodityReviews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsCommentsActivityTest {

    @Test
    public void showsTheCataloguesReviews() {
        String code = "000000000101000001";
        JsonArray expected = TestShop.shop().catalogue.goods(code).getAsJsonArray("reviews");
        GoodDetailPdsActivity detail = DetailScreens.open(code, "0000000000");
        // For example, three reviews read "共3条评价"; the count text also shows the detail has loaded
        // its reviews.
        TestShop.idleUntil("the review count",
                () -> DetailScreens.text(detail, R.id.all_praise_count).equals("共" + expected.size() + "条评价"));

        // Through click, so the double-click guard cannot swallow it.
        DetailScreens.click(detail, R.id.all_praise_count);
        GoodsCommentsActivity comments = (GoodsCommentsActivity) TestShop.follow(detail);
        ListView list = (ListView) comments.findViewById(R.id.list_comments);
        // The list must hold more rows than the catalogue's reviews; only the first
        // expected.size() rows are then compared, in order.
        TestShop.idleUntil("the reviews", () -> list.getAdapter().getCount() > expected.size(), 30000);

        ListAdapter shown = list.getAdapter();
        for (int i = 0; i < expected.size(); i++) {
            JsonObject review = expected.get(i).getAsJsonObject();
            CommodityReviews.CommodityReview row = (CommodityReviews.CommodityReview) shown.getItem(i);
            assertEquals(review.get("content").getAsString(), row.getContent());
            assertEquals(review.get("user").getAsString(), row.getUserInfo().getNickName());
        }
    }
}
