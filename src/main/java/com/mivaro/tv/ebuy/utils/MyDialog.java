/*
 * Builds and shows a custom alert dialog with a prompt and an OK button, and optionally a Cancel
 * button, sized for the current screen through TextUtil. The first call to either show method
 * creates the dialog, sets its layout and wires the buttons. Every later call to either method
 * only replaces the prompt text and shows the same dialog again, so whichever one- or two-button
 * form was built first stays. Button clicks close the dialog, then forward the click to whatever
 * listener is stored at that moment.
 */
package com.mivaro.tv.ebuy.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;

public class MyDialog {

    /**
     * The single dialog instance shared by both show methods; it is null until the first show
     * call.
     */
    private AlertDialog builder;

    private TextView promptText;

    private Button okBt;

    private Button cancleBt;

    private View.OnClickListener mOnClickListener;
    
    private View.OnClickListener mCancleListener;

    /**
     * Sets only the OK listener; a cancel listener set earlier stays in place.
     */
    public void setOnclickListener(View.OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * Listeners are read when a button is clicked, so they can be set before or after the dialog
     * is shown.
     */
    public void setOnclickListener(View.OnClickListener okListener, View.OnClickListener cancleListener) {
        mOnClickListener = okListener;
        mCancleListener = cancleListener;
    }

    public void showDialog(Context nContext, String prompt) {
        if (builder == null) {
            // The dialog is shown before its content is set, so the custom layout replaces the
            // window content of a dialog that has already been created.
            builder = new AlertDialog.Builder(nContext).create();
            builder.show();
            Window window = builder.getWindow();
            window.setContentView(R.layout.mydialog);
            LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                    TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));
            okBt = (Button) window.findViewById(R.id.dialogOk);
            cancleBt = (Button) window.findViewById(R.id.dialogcancle);
            // The single-button form hides Cancel, and GONE also frees its space in the row.
            cancleBt.setVisibility(View.GONE);
            promptText = (TextView) window.findViewById(R.id.dialogText);
            promptText.setText(prompt);
            // Width-scaled and then divided by density, so 48 on a 1280-wide screen at density 1
            // gives 32.
            promptText.setTextSize(TextUtil.formateTextSize("48"));
            okBt.setTextSize(TextUtil.formateTextSize("40"));
            WindowManager.LayoutParams params = builder.getWindow().getAttributes();
            // Width scales by screen width and height by screen height, so 1530x651 becomes
            // 1020x434 on a 1280x720 screen.
            params.width = TextUtil.formateTextSize("1530","WIDTH");
            params.height = TextUtil.formateTextSize("651","HEIGHT");
            builder.getWindow().setAttributes(params);
            okBt.setLayoutParams(okParams);
            okBt.requestFocus();
            okBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancels the dialog first, then forwards the click to the OK listener if one
                    // is set.
                    builder.cancel();
                    if(mOnClickListener != null){
                        mOnClickListener.onClick(v);
                    }

                }
            });
        } else {
            // Reuses the existing views, so the layout, sizes and buttons keep whatever the first
            // call set up.
            promptText.setText(prompt);
            builder.show();
        }
        
    }
    
    public void showTwoDialog(Context nContext, String prompt){
        if (builder == null) {
            builder = new AlertDialog.Builder(nContext).create();
            builder.show();
            Window window = builder.getWindow();
            window.setContentView(R.layout.mydialog);
            LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                    TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    TextUtil.getWidthSize(220), TextUtil.getWidthSize(110));
            // Cancel gets a width-scaled left margin of 90 to separate it from OK, which is 60
            // pixels on a 1280-wide screen.
            cancelParams.setMargins(TextUtil.getWidthSize( 90), 0, 0, 0);
            okBt = (Button) window.findViewById(R.id.dialogOk);
            cancleBt = (Button) window.findViewById(R.id.dialogcancle);
            promptText = (TextView) window.findViewById(R.id.dialogText);
            promptText.setText(prompt);
            promptText.setTextSize(TextUtil.formateTextSize("48"));
            okBt.setTextSize(TextUtil.formateTextSize("40"));
            cancleBt.setTextSize(TextUtil.formateTextSize("40"));
            WindowManager.LayoutParams params = builder.getWindow().getAttributes();
            params.width = TextUtil.formateTextSize("1530","WIDTH");
            params.height = TextUtil.formateTextSize("651","HEIGHT");
            builder.getWindow().setAttributes(params);
            okBt.setLayoutParams(okParams);
            okBt.requestFocus();
            okBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    builder.cancel();
                    if(mOnClickListener != null){
                        mOnClickListener.onClick(v);
                    }

                }
            });
            cancleBt.setLayoutParams(cancelParams);
            cancleBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes the dialog, then calls the cancel listener if one is set.
                    builder.cancel();
                    if(mCancleListener != null){
                        mCancleListener.onClick(v);
                    }

                }
            });
        } else {
            promptText.setText(prompt);
            builder.show();
        }
    }

}
