/*
 * Builds a paged request for the SNiPhoneBookAppraiseConsultView action over the http prefix.
 * Callers pass page number, page size, model type, product id and status through setParams before
 * the post parameters are built. The constructor takes an HttpListenerAdapter rather than the
 * IHttpListener interface.
 */
package com.mivaro.tv.ebuy.net.request.json.goodsdetail;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BookProductEvalViewRequest extends JSONRequest implements IStrutsAction {
    private String mPageNum;
    private String mPageSize;
    private String mProductId;
    private String mStatus;
    private String modelType;
    public BookProductEvalViewRequest(HttpListenerAdapter listener){
        super(listener);
    }


    /**
     * Stores all five values as given, with no checks. Fields that were never set stay null, and a
     * later call overwrites every field.
     */
    public void setParams(String pageNum,
    		String pageSize,
    		String modelType,
			String productId,
			String status){
    	mPageNum = pageNum;
    	mPageSize = pageSize;
    	this.modelType=modelType;
    	mProductId=productId;
    	mStatus= status;
    }
    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneBookAppraiseConsultView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("modelType", modelType));
        nvps.add(new SuningNameValuePair("productId", mProductId));
        nvps.add(new SuningNameValuePair("pageNum", mPageNum));
        nvps.add(new SuningNameValuePair("pageSize", mPageSize));
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        // The status argument is posted under the key appraiseLevel, after the constant storeId.
        nvps.add(new SuningNameValuePair("appraiseLevel", mStatus));

        return nvps;
    }
}
