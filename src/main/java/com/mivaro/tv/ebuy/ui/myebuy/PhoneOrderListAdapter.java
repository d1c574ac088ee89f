/*
 * Pages through the phone top-up orders of one account within an optional date range and draws
 * each order as a list row. The caller sets the account and dates with setParam. Each getRequest
 * then builds an "SNiPhoneFillQueryAllOrderView" request from them and advances the page counter,
 * and getPageInfo refreshes the total page count from the "numberOfPages" response field. Rows
 * come from the "accountInfo" list. getView splits orderName into a type and a company, splits
 * createTime into date and time, and converts salePrice from fen to yuan.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.myebuy.EbuyRequest;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单列表适配器
 */
public class PhoneOrderListAdapter extends EbuyAdapter {

    /**
     * Paging state shared with the base adapter: index 0 counts the pages requested so far and is
     * raised in getRequest, and index 1 is the total page count, which starts at 1 and is
     * refreshed in getPageInfo.
     */
    private final int[] mPageInfo = {0, 1};

    private String mStartDate;

    private String mEndDate;

    private String mAccountNO;

    public PhoneOrderListAdapter(ListView listView) {
        super(listView);
    }

    /**
     * 输入关键条件
     *
     * @param startDate
     * @param endDate
     * @param accountNO
     */
    public void setParam(String startDate, String endDate, String accountNO) {
        // These values are only read when getRequest builds a request, so they must be set before
        // content loads; PhoneOrderListView passes null dates when it wants no date filter.
        mStartDate = startDate;
        mEndDate = endDate;
        mAccountNO = accountNO;
    }

    @Override
    public int[] getPageInfo() {
        // The total is recomputed from the "numberOfPages" field on every call, and the same array
        // instance is returned each time.
        mPageInfo[1] = getTotalPage(this, mPageInfo, "numberOfPages");
        return mPageInfo;
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        // Adds nothing to the base parsing.
        super.onParseOver(jsonParcel);
    }

    @Override
    public String getJSONListKeyName() {
        // Name of the JSON array whose items getStringInContentList reads by row position.
        return "accountInfo";
    }

    @Override
    public Request getRequest() {
        DefaultJSONListener mListener = new DefaultJSONListener(this);
        EbuyRequest request = new EbuyRequest(mListener);
        request.setAction("SNiPhoneFillQueryAllOrderView");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 开始时间
        params.add(new BasicNameValuePair("startDate", mStartDate));
        // 结束时间
        params.add(new BasicNameValuePair("endDate", mEndDate));
        // 用户帐号
        params.add(new BasicNameValuePair("accountNO", mAccountNO));
        request.setParamsList(params);
        // The counter advances as soon as the request object is built, before any response
        // arrives.
        mPageInfo[0]++;
        return request;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent,
            StringBuffer imageUrl) {

        // Every field is read as a string before the views are bound; parsing of these strings
        // happens later, inside the try block.
        String orderId = getStringInContentList(position, "orderNO");
        String lastUpdate = getStringInContentList(position, "createTime");
        String prepayAmount = getStringInContentList(position, "salePrice");
        String tOrderName = getStringInContentList(position, "orderName");

        // orderName is the text before "【"; without it the whole name is shown.
        int openIndex = tOrderName.indexOf("【");
        // Used with openIndex below; the company is taken only when the closing bracket comes
        // after the opening one.
        int closeIndex = tOrderName.indexOf("】");
        String orderName = openIndex >= 0 ? tOrderName.substring(0, openIndex).trim() : tOrderName.trim();
        String oiStatus = getStringInContentList(position, "status");
        // The company is the text between "【" and "】", e.g. "X【Y】" gives "Y"; a missing or
        // reversed bracket pair gives an empty company.
        String mRechargeCompany = openIndex >= 0 && closeIndex > openIndex
              ? tOrderName.substring(openIndex + 1, closeIndex).trim() : "";//充值公司

        // Standard holder pattern: a new row is inflated and styled once, and a recycled row gets
        // its holder back from the view tag.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_person_order,
                    null);

            viewHolder = new ViewHolder();

            // Padding is scaled through TextUtil, so the spacing follows the screen size.
            viewHolder.mLayoutView = convertView.findViewById(R.id.list_item_person_order_layout);
            // 左右各留出间距
            viewHolder.mLayoutView.setPadding(TextUtil.formateTextSize(10,"WEIGHT"), 0, TextUtil.formateTextSize(10,"WEIGHT"), 0);

            // 订单号
            viewHolder.mOrderNumTextView = ((TextView) convertView
                    .findViewById(R.id.person_order_id));
            viewHolder.mOrderNumTextView.setTextSize(TextUtil.formateTextSize(30));

            // 类型
            viewHolder.mOrderTypeLayout = (LinearLayout)convertView.findViewById(R.id.list_item_person_order_layout_1);
            // The type layout, type view and company view are made visible here because this list
            // shows both fields.
            viewHolder.mOrderTypeLayout.setVisibility(View.VISIBLE);
            viewHolder.mOrderTypeView = (TextView)convertView.findViewById(R.id.person_order_type);
            viewHolder.mOrderTypeView.setTextSize(TextUtil.formateTextSize(30));
            viewHolder.mOrderTypeView.setVisibility(View.VISIBLE);

            // 充值公司
            viewHolder.mCompanyView = (TextView) convertView
                    .findViewById(R.id.person_order_company);
            viewHolder.mCompanyView.setTextSize(TextUtil.formateTextSize(30));
            viewHolder.mCompanyView.setVisibility(View.VISIBLE);

            // 下单时间
            viewHolder.mOrderTimeTextView = (TextView) convertView
                    .findViewById(R.id.person_order_time);
            viewHolder.mOrderTimeTextView.setTextSize(TextUtil.formateTextSize(30));

            // Receives the part of createTime after the first space, while mOrderTimeTextView
            // receives the part before it.
            viewHolder.mOrderSecondsView = (TextView) convertView
                    .findViewById(R.id.person_order_seconds);
            viewHolder.mOrderSecondsView.setTextSize(TextUtil.formateTextSize(30));

            // 实付款
            viewHolder.mPriceTextView = ((TextView) convertView
                    .findViewById(R.id.person_order_cash));
            viewHolder.mPriceTextView.setTextSize(TextUtil.formateTextSize(30));

            // 状态
            viewHolder.mOrderStateView = (TextView) convertView
                    .findViewById(R.id.person_order_state);
            viewHolder.mOrderStateView.setTextSize(TextUtil.formateTextSize(30));

            // Stores the holder so the else branch can reuse it for a recycled row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are set in order, so a parse failure leaves every later view showing what the
        // recycled row held before.
        try {
            viewHolder.mOrderNumTextView.setText(orderId);

            viewHolder.mOrderTypeView.setText(orderName);
            viewHolder.mOrderStateView.setText(oiStatus);
            viewHolder.mCompanyView.setText(mRechargeCompany);

            // createTime is split at its first space. With no space, indexOf returns -1,
            // substring(0, -1) throws StringIndexOutOfBoundsException, and both time views and the
            // price keep their old text.
            viewHolder.mOrderTimeTextView.setText(lastUpdate.substring(0, lastUpdate.indexOf(" ")));
            viewHolder.mOrderSecondsView.setText(lastUpdate.substring(lastUpdate.indexOf(" ") + 1));

            // 金额以分为单位，转换为元
            viewHolder.mPriceTextView.setText("￥"
                  + SuningFunctionUtils.formatePrice(String.valueOf(Integer.parseInt(prepayAmount) * 1.0 / 100)));
            
        } catch (IndexOutOfBoundsException e) {
            // Catches the missing-space case from createTime; the exception is only printed.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // Thrown when salePrice is not an integer string, such as "10.50". A valid value such
            // as "1050" becomes 1050 * 1.0 / 100 = 10.5 before formatting.
            e.printStackTrace();
        }
        // The same view is returned whether it was just inflated or recycled.
        return convertView;
    }


    /**
     * Caches the views of one inflated row so that a recycled row skips its findViewById lookups.
     */
    private static class ViewHolder {
        private View mLayoutView;

        // 订单类型
        private TextView mOrderTypeView;
        // 充值公司
        private TextView mCompanyView;

        // 布局
        private LinearLayout mOrderTypeLayout;
        private TextView mOrderNumTextView;

        private TextView mOrderTimeTextView;
        
        private TextView mOrderSecondsView;

        private TextView mPriceTextView;

        private TextView mOrderStateView;
    }
}
