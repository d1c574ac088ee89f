/*
 * Shows an update dialog whose title is built from versionName and whose body is updescText, with
 * a focused update button. Dialog calls onCreate on the first show, so both setters must be called
 * before that. A null versionName appears as the text "null" in the title.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

public class UpdateDialog extends Dialog {
    private String updescText;
    private String versionName;
    /**
     * Assigned in initView, so it stays null until the dialog has been shown; callers attach the
     * update action after show().
     */
    public TextView posButton;

    public UpdateDialog(Context context, int style) {
        super(context, style);
    }

    public void setUpdescText(String descText) {
        this.updescText = descText;

    }

    public void setVersionName(String version) {
        this.versionName = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);
        initView();
    }

    public void initView() {
        LinearLayout updateLayout = (LinearLayout) this.findViewById(R.id.rl_layout);
        ViewUtils.setViewSize(818, Integer.MIN_VALUE, updateLayout);
        ViewUtils.setViewPadding(20, 20, 20, 20, updateLayout);
        TextView updateTitle = (TextView) this.findViewById(R.id.tv_title1);
        updateTitle.setTextSize(TextUtil.formateTextSize("54"));
        updateTitle.setText("易购TV"+versionName+"版本");
        TextView updateContent = (TextView) this.findViewById(R.id.tv_title2);
        updateContent.setTextSize(TextUtil.formateTextSize("40"));
        ViewUtils.setViewMargin(0, 0, 60, 85, updateContent);
        updateContent.setText(updescText);

        posButton = (TextView) this.findViewById(R.id.tv_update);
        ViewUtils.setViewSize(560, 110, posButton);
        posButton.setTextSize(TextUtil.formateTextSize("45"));
        posButton.setGravity(Gravity.CENTER);
        posButton.setFocusable(true);
        // The button requests focus so it is the first target for key input.
        posButton.requestFocus();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
