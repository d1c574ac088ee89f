/*
 * Loads a product's parameter list in one request and writes each entry as its own row view into a
 * supplied LinearLayout, instead of through the ListView it was built with. The product code and
 * id come from the Bundle; if either is missing, getRequest returns null and nothing is loaded.
 * When parsing ends, onParseOver posts work to the given Handler. That work hides the layout's
 * progress bar, adds one row per loaded entry, and then sends FOUCS_SCROLL through the same
 * Handler so its owner can react once all rows are in place.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ProductAttrViewRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.StringUtil;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.Map;

public class GoodsParamsListAdapter extends CompRequestListAdapter {
    /**
     * Message code sent to mHandler after all parameter rows have been added.
     */
    public static final int FOUCS_SCROLL = 30086;
    
    private final int[] mPageInfo;
    
    private String mProductCode;
    private String mProductId;
    
    private Handler mHandler;
    
    private LinearLayout mGoodsParam;
    
    public GoodsParamsListAdapter(ListView listView, Bundle bundle, Handler handler, LinearLayout v) {
        super(listView);
        
        // {0, 1} means no pages requested yet and a total of one page, so a single request covers
        // every parameter.
        mPageInfo = new int[] { 0, 1 };
        
        if (bundle != null) {
            mProductCode = bundle.getString("productCode");
            mProductId = bundle.getString("productId");
        }
        
        mHandler = handler;
        
        mGoodsParam = v;
    }

    public Request getRequest() {
        ProductAttrViewRequest request = null;
        if (mProductCode != null && mProductId != null) {
            DefaultJSONListener jsonResponse = new DefaultJSONListener(this);
            request = new ProductAttrViewRequest(jsonResponse);
            request.setParams(mProductCode, mProductId);
            // The request takes no page number, so this count only moves mPageInfo[0] from 0 to 1,
            // matching the one-page total.
            ++mPageInfo[0];
        }
        return request;
    }

    public String getJSONListKeyName() {
        return "parameters";
    }
    
    @Override
    public void onParseOver(final Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        super.onParseOver(jsonParcel);

        // Row views are built inside a Runnable on mHandler, so the work runs on that Handler's
        // thread. mHandler and mGoodsParam must be non-null by this point.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mGoodsParam.findViewById(R.id.progressbar).setVisibility(View.GONE);

                // Each call appends getCount() new rows to mGoodsParam without removing rows added
                // earlier.
                for (int i = 0;i<getCount();i++) {
                    View v = mInflater.inflate(R.layout.activity_goodsdetail_params_itemformore, null);
                    mGoodsParam.addView(v);
                    TextView tv_Title = (TextView) v.findViewById(R.id.goodsDetailParamTitle);
                    float textSize = TextUtil.formateTextSize("36");
                    tv_Title.setTextSize(textSize);
                    
                    TextView tv_info = (TextView) v.findViewById(R.id.goodsDetailParamInfo);
                    tv_info.setTextSize(textSize);

                    String parameterName0 = getStringInContentList(i, "parameterName");
                    if (parameterName0 != null) {
                        tv_Title.setText(parameterName0 +"   ");
                    }
                    
                    String parameterContents0 = getStringInContentList(i, "parameterContents");
                    if (parameterContents0 != null) {
                        // Contents are cleaned in this order: replaceBlank, then toDBC, then
                        // stringFilter. Null contents leave the info text as it was inflated.
                        parameterContents0 = StringUtil.stringFilter(StringUtil.toDBC(StringUtil.replaceBlank(parameterContents0)));
                        tv_info.setText(parameterContents0);
                    }

                }
                mHandler.sendEmptyMessage(FOUCS_SCROLL);
            }
            
        });
    }

    /**
     * Nothing is drawn here: the list view gets back whatever view it passed in, and the visible
     * rows come from onParseOver.
     */
    public View getView(int position, View convertView, ViewGroup parent, StringBuffer buffer) {
        return convertView;
    }

    public int[] getPageInfo() {
        return mPageInfo;
    }
    
}
