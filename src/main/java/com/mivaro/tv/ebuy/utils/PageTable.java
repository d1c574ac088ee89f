/*
 * Fills a sub-page title bar inside a given view with the Chinese title, an optional English
 * subtitle and an image background. It then sizes the bar, its margins and its text for the
 * current screen.
 */
package com.mivaro.tv.ebuy.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;

public class PageTable {
    /**
     * v must contain views with the ids titleLayout, titleText, title_en, title_zh and
     * title_color, because each lookup is used without a null check.
     */
    public static void setSubPageTitleWithBitmap(String titleEN, String titleZH, int imageID, View v) {
        LinearLayout.LayoutParams titlelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, TextUtil.getHightSize(105));
        titlelp.setMargins(TextUtil.getWidthSize(50), TextUtil.getHightSize(32), 0, 0);
        LinearLayout titleLayout = (LinearLayout)v.findViewById (R.id.titleLayout);
        LinearLayout titleText = (LinearLayout)v.findViewById (R.id.titleText);
        TextView en = (TextView)v.findViewById (R.id.title_en);
        TextView zh = (TextView)v.findViewById (R.id.title_zh);
        ImageView iv = (ImageView)v.findViewById (R.id.title_color);
        // A null or empty English title hides its view with GONE instead of leaving a blank line.
        if (titleEN != null && !"".equals(titleEN)) {
            en.setText(titleEN);
        }
        else{
            en.setVisibility (View.GONE);
        }
        zh.setText(titleZH);
        iv.setBackgroundResource(imageID);
        zh.setTextSize(TextUtil.formateTextSize("48"));
        en.setTextSize(TextUtil.formateTextSize("24"));
        titleLayout.setLayoutParams(titlelp);
        titleText.setPadding(TextUtil.formateTextSize(22,"WIDTH"), 0, 0, 0);
    }
}
