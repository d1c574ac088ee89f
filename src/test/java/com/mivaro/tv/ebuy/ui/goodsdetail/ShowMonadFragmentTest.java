package com.mivaro.tv.ebuy.ui.goodsdetail;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The buyer-show tab of the goods' more-detail panel opens a clicked article with its own title. */
@RunWith(RobolectricTestRunner.class)
public class ShowMonadFragmentTest {

    @Test
    public void aClickedArticleShowsItsOwnTitle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreDetailActivity.class);
        intent.putExtra("isbook", false);
        intent.putExtra("title", "星河55英寸4K智能电视");
        MoreDetailActivity panel = (MoreDetailActivity) TestShop.open(intent);
        panel.findViewById(R.id.button5).performClick();
        TestShop.idleUntil("the buyer-show list", () -> panel.findViewById(R.id.goodsDetailInfoList) != null);
        ListView list = (ListView) panel.findViewById(R.id.goodsDetailInfoList);
        ShowMonadListAdapter articles = (ShowMonadListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        String page = "{\"totalPage\":\"1\",\"articleList\":[{\"articleId\":7,\"nickName\":\"小李\","
                + "\"title\":\"画面清晰，安装快\",\"createTime\":\"2015-03-01 10:00:00\"}]}";
        new DefaultJSONListener(articles).onHttpSuccess(new StringEntity(page, "UTF-8"));
        TestShop.idleUntil("the article's row", () -> articles.getCount() > 0);

        list.performItemClick(null, 0, 0);

        TestShop.idleUntil("the article", () -> panel.getFragmentManager().findFragmentById(R.id.right_layout) instanceof ShowMonadDetailFragment);
        Fragment article = panel.getFragmentManager().findFragmentById(R.id.right_layout);
        assertEquals("画面清晰，安装快", ((TextView) article.getView().findViewById(R.id.showmonadtitle)).getText().toString());
    }
}
