/*
 * Requests a page of the user's delivery order list over the plain HTTP prefix, searching by the
 * member card number. Each time getPostParams runs, it first reloads the user from the bean store.
 * The card number sent therefore comes from whatever userBean is stored at that moment.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 物流订单列表查询
 * 
 * 
 */
public class LogistiscsRequest extends JSONRequest implements IStrutsAction {

    private UserBean user;

    private int mCurrentPage;

    public LogistiscsRequest(IHttpListener listener) {
        super(listener);
    }

    public void setParams(UserBean userBean, int currentPage) {
        user = userBean;
        mCurrentPage = currentPage;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_prefix;
    }

    @Override
    public String getAction() {
        return DISTRIBUTION_SERVICE_LISTVIEW;
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new SuningNameValuePair("searchCriteria", "0"));
        // Replaces whatever user setParams received with the bean store's userBean while keeping
        // mCurrentPage.
        setParamsAgain();
        pairs.add(new SuningNameValuePair("searchKeyWord", user.memberCardNo));
        pairs.add(new SuningNameValuePair("storeId", "10052"));
        pairs.add(new SuningNameValuePair("catalogId", "10051"));
        // The page number is sent as its decimal text; for example, page 2 becomes currentPage=2.
        pairs.add(new SuningNameValuePair("currentPage", String.valueOf(mCurrentPage)));
        return pairs;
    }

    public void setParamsAgain() {
        UserBean mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        setParams(mUser, mCurrentPage);
    }

}
