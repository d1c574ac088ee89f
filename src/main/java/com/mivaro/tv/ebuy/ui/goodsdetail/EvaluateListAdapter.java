/*
 * Loads a product's customer evaluations one page per request and draws each one as a list row.
 * getRequest builds the request for the next page and advances mPageInfo[0], and getPageInfo
 * refreshes the page total in mPageInfo[1], so both work on the same array. getView fills each row
 * by position from the loaded list: title, star rating, reviewer, time, pros, cons and body.
 * setPosition marks one row as focused, and getView then draws that row's divider with the focus
 * line instead of the plain one.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ProductEvalViewRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class EvaluateListAdapter extends CompRequestListAdapter {
    
    /**
     * Paging state shared by getRequest and getPageInfo: [0] counts pages already requested and
     * [1] holds the total page count. It starts as {0, Integer.MAX_VALUE}, so no upper bound
     * applies until a total has been read.
     */
    private final int[] mPageInfo;
    
    private String mProductCode;
    private String mProductId;
    private String mStatus;
    
    /**
     * Position of the focused row, set by setPosition. It starts at 0, so the first row's divider
     * shows the focus line until setPosition is called.
     */
    private int index;
    
    public EvaluateListAdapter(ListView listView, String productId, String productCode, String status) {
        super(listView);
        
        mPageInfo = new int[] { 0, Integer.MAX_VALUE };
        
        
        mProductCode = productCode;
        mProductId = productId;
        mStatus = status;
    }
    
    /**
     * Returns null when the product code or id is missing, and then leaves the page counter
     * unchanged. Otherwise the page sent is one past the count of pages already requested. With
     * mPageInfo[0] at 0, the request asks for page "1" and the counter becomes 1, so the next call
     * asks for "2".
     */
    @Override
    public Request getRequest() {
        Request request = null;
        if (mProductCode != null && mProductId != null) {
            DefaultJSONListener jsonResponse = new DefaultJSONListener(this);
            request = new ProductEvalViewRequest(jsonResponse);
            ((ProductEvalViewRequest) request).setParams(""+(mPageInfo[0] + 1), mProductCode,
                    mProductId,mStatus);
            ++mPageInfo[0];
        }
        return request;
    }
    
    /**
     * Supplies "searchList" as this adapter's JSON list key. The field names read in getView
     * ("stars", "evaluationTime" and so on) are looked up per entry through
     * getStringInContentList.
     */
    @Override
    public String getJSONListKeyName() {
        return "searchList";
    }
    
    /**
     * Child views are found and sized only when no recycled view is given. A recycled convertView
     * brings its ViewHolder back through its tag, so the sizing below runs once per row view, not
     * once per position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, StringBuffer buffer) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_goodsdetail_evaluate_item, null);
            holder.zhuti = (TextView) convertView.findViewById(R.id.goodszhuti);
            // Margins and text sizes are given as strings and converted by
            // TextUtil.formateTextSize, with "WIDTH" or "HEIGHT" naming the axis. zhutilpLeft
            // (from "36") is reused as the left margin of the title, stars, name and every label.
            LinearLayout.LayoutParams zhutilp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int zhutilpLeft = TextUtil.formateTextSize("36", "WIDTH");
            int zhutilpTop = TextUtil.formateTextSize("74", "HEIGHT");
            float zhutilpSize = TextUtil.formateTextSize("40");
            zhutilp.setMargins(zhutilpLeft, zhutilpTop, 0, 0);
            holder.zhuti.setLayoutParams(zhutilp);
            holder.zhuti.setTextSize(zhutilpSize);
            
            holder.star = (RatingBar) convertView.findViewById(R.id.goodsstar);
            LinearLayout.LayoutParams starlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int starlpTop = TextUtil.formateTextSize("22", "HEIGHT");
            starlp.setMargins(zhutilpLeft, starlpTop, 0, 0);
            holder.star.setLayoutParams(starlp);
            
            holder.name = (TextView) convertView.findViewById(R.id.goodsDetailEvalerName);
            LinearLayout.LayoutParams namelp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int namelpTop = TextUtil.formateTextSize("18", "HEIGHT");
            float namelpSize = TextUtil.formateTextSize("24");
            namelp.setMargins(zhutilpLeft, namelpTop, 0, 0);
            holder.name.setLayoutParams(namelp);
            holder.name.setTextSize(namelpSize);
            
            holder.time = (TextView) convertView.findViewById(R.id.goodsDetailEvalTime);
            LinearLayout.LayoutParams timelp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The time, virtue, lack and content views use this left margin (from "20") instead of
            // zhutilpLeft.
            int timelpLeft = TextUtil.formateTextSize("20", "WIDTH");
            timelp.setMargins(timelpLeft, namelpTop, 0, 0);
            holder.time.setLayoutParams(timelp);
            holder.time.setTextSize(namelpSize);
            
            holder.virtue_title = (TextView) convertView
                    .findViewById(R.id.goodsvirtue_title);
            LinearLayout.LayoutParams virtuetlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int virtuetlpTop = TextUtil.formateTextSize("28", "HEIGHT");
            float virtuetlpSize = TextUtil.formateTextSize("28");
            virtuetlp.setMargins(zhutilpLeft, virtuetlpTop, 0, 0);
            holder.virtue_title.setLayoutParams(virtuetlp);
            holder.virtue_title.setTextSize(virtuetlpSize);
            
            holder.virtue = (TextView) convertView.findViewById(R.id.goodsvirtue);
            LinearLayout.LayoutParams virtuelp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            virtuelp.setMargins(timelpLeft, virtuetlpTop, 0, 0);
            holder.virtue.setLayoutParams(virtuelp);
            holder.virtue.setTextSize(virtuetlpSize);
            
            holder.lack_title = (TextView) convertView
                    .findViewById(R.id.goodslack_title);
            LinearLayout.LayoutParams lacktlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // lacktlp and lacklp are shared: content_title and content reuse these same
            // LayoutParams objects below, so changing either object moves both views that hold it.
            lacktlp.setMargins(zhutilpLeft, namelpTop, 0, 0);
            holder.lack_title.setLayoutParams(lacktlp);
            holder.lack_title.setTextSize(virtuetlpSize);
            
            holder.lack = (TextView) convertView.findViewById(R.id.goodslack);
            LinearLayout.LayoutParams lacklp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lacklp.setMargins(timelpLeft, namelpTop, 0, 0);
            holder.lack.setLayoutParams(lacklp);
            holder.lack.setTextSize(virtuetlpSize);
            
            holder.content_title = (TextView) convertView
                    .findViewById(R.id.goodsusecontent);
            holder.content_title.setLayoutParams(lacktlp);
            holder.content_title.setTextSize(virtuetlpSize);
            
            holder.content = (TextView) convertView
                    .findViewById(R.id.goodsDetailEvalContent);
            holder.content.setLayoutParams(lacklp);
            holder.content.setTextSize(virtuetlpSize);
            holder.divder_image = (ImageView) convertView.findViewById(R.id.d_line);
            // The divider is placed with RelativeLayout rules, below R.id.layout_use with a top
            // margin from "30", so it only lays out as intended inside a RelativeLayout parent.
            RelativeLayout.LayoutParams dilp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dilp.addRule(RelativeLayout.BELOW, R.id.layout_use);
            int dilpTop = TextUtil.formateTextSize("30", "HEIGHT");
            dilp.setMargins(0, dilpTop, 0, 0);
            holder.divder_image.setLayoutParams(dilp);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Title, pros, cons and body pass through SuningFunctionUtils.htmlfrom before display,
        // while name and time are set as plain text.
        String tZhuti = getStringInContentList(position, "evaluationTitle");
        holder.zhuti.setText(SuningFunctionUtils.htmlfrom(tZhuti));
        
        // The "stars" value must be numeric text, because Float.parseFloat throws on anything
        // else. For example, "4" gives a rating of 4.0.
        String tStar = getStringInContentList(position, "stars");
        holder.star.setRating(Float.parseFloat(tStar));
        
        holder.name.setText(getStringInContentList(position, "evaluationPerson"));
        // Only the first 19 characters of the time are shown. The value must therefore be at least
        // 19 characters long, or substring throws StringIndexOutOfBoundsException.
        holder.time.setText(getStringInContentList(position, "evaluationTime").substring(0, 19));
        
        String tVirtue = getStringInContentList(position, "advantage");
        holder.virtue.setText(SuningFunctionUtils.htmlfrom(tVirtue));
        
        String tLack = getStringInContentList(position, "inadequate");
        holder.lack.setText(SuningFunctionUtils.htmlfrom(tLack));
        
        String text = getStringInContentList(position, "evaluationContents");
        holder.content.setText(SuningFunctionUtils.htmlfrom(text));
        
        // Only the row whose position equals index gets the focus line. Every other row gets the
        // plain line, which also clears the focus line from a recycled view that last showed it.
        if (index == position) {
            holder.divder_image.setBackgroundResource(R.drawable.evaluate_focusline);
        } else {
            holder.divder_image.setBackgroundResource(R.drawable.evaluate_line);
        }
        
        convertView.setTag(holder);
        return convertView;
    }
    
    /**
     * Keeps a row's child views so that a recycled row skips findViewById.
     */
    private static class ViewHolder {
        TextView zhuti;
        RatingBar star;
        TextView name;
        TextView time;
        TextView virtue_title;
        TextView virtue;
        TextView lack_title;
        TextView lack;
        TextView content_title;
        TextView content;
        ImageView divder_image;
    }
    
    /**
     * Moves the focus line to row inx. notifyDataSetChanged makes the list call getView again, so
     * both the old and the new row redraw their dividers.
     */
    public void setPosition(int inx){
        index = inx;
        notifyDataSetChanged();
    }
    
    /**
     * Refreshes the total in mPageInfo[1] through the base class's getTotalPage, using the
     * "totlePage" key. It returns the same array that getRequest increments, so callers see both
     * counters live.
     */
    @Override
    public int[] getPageInfo() {
        mPageInfo[1] = getTotalPage(this, mPageInfo, "totlePage");
        return mPageInfo;
    }
}
