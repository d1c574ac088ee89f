/*
 * Shows the detail of one gift ticket: its number, its validity range and its usage rule. onCreate
 * takes the GiftTicket passed in the "giftTicket" intent extra, sizes each view and fills it;
 * formatDate rewrites the ticket's start and end dates, and formatRuleText turns the rule's <br/>
 * tags into line breaks.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.GiftTicket;
import com.mivaro.tv.ebuy.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 礼品券规则详情界面
 */
public class MyGiftTicketRuleActivity extends BaseActivity {

    /**
     * Parses text in the "yyyy-MM-dd hh:mm:ss" pattern and returns only the day part in
     * "yyyy.MM.dd" form; null or unparseable input throws inside the try and yields an empty
     * string.
     */
    public static String formatDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");//小写的mm表示的是分钟
        try {
            Date date = sdf.parse(str);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
            return date != null ? sdf2.format(date) : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String formatRuleText(String ruleText) {
        // "<br/>" contains no regex metacharacters, so replaceAll swaps it literally; for example
        // "a<br/>b" becomes "a", CR LF, "b". Null, empty or tag-free text is returned unchanged.
        if (!TextUtils.isEmpty(ruleText) && ruleText.contains("<br/>")) {
            ruleText = ruleText.replaceAll("<br/>", "\r\n");
        }
        return ruleText;
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_ticket_rule);

        Intent intent = getIntent();
        GiftTicket giftTicket = null;
        if (intent != null) {
            // The cast requires the extra to be a GiftTicket; its getters are called below when
            // the views are filled.
            giftTicket = (GiftTicket) intent.getSerializableExtra("giftTicket");
        }

        LinearLayout couponRuleTop = (LinearLayout) findViewById(R.id.couponRuleTop);
        layoutView(1080, 180, couponRuleTop);

        TextView serialNumber = (TextView) findViewById(R.id.serialNumber);
        setScaledTextSize(36f, serialNumber);
        layoutViewMargins(40, 0, 0, 0, serialNumber);
        serialNumber.setText("券    号：" + giftTicket.getSerialNumber());

        TextView date = (TextView) findViewById(R.id.date);
        setScaledTextSize(36f, date);
        layoutViewMargins(40, 0, 23, 0, date);
        // The range is built from two formatDate calls, so a date that fails to parse shows as an
        // empty part around the "至" separator.
        date.setText("有效期："
                + formatDate(giftTicket.getStartDate())
                + "至"
                + formatDate(giftTicket.getEndDate()));

        LinearLayout couponRuleMiddle = (LinearLayout) findViewById(R.id.couponRuleMiddle);
        layoutView(1080, Integer.MIN_VALUE, couponRuleMiddle);

        TextView couponTemplateDescTitle = (TextView) findViewById(R.id.couponTemplateDescTitle);
        setScaledTextSize(30f, couponTemplateDescTitle);
        layoutViewMargins(40, 0, 60, 0, couponTemplateDescTitle);

        TextView couponTemplateDesc = (TextView) findViewById(R.id.couponTemplateDesc);
        // Concatenating with "" makes the argument a string, so a null rule would display as the
        // text "null".
        couponTemplateDesc.setText("" + formatRuleText(giftTicket.getUseRule()));
        setScaledTextSize(28f, couponTemplateDesc);
        layoutViewMargins(40, 40, 20, 75, couponTemplateDesc);

        ImageView couponRuleBottom = (ImageView) findViewById(R.id.couponRuleBottom);
        layoutView(1080, 10, couponRuleBottom);

    }

}
