/*
 * Shows a centred dialog from the dialog_custom layout with up to three buttons, each hidden until
 * its setter gets a listener. onCreate sizes the window and finds the text views, so setTitle and
 * setMessage work only after the dialog has been shown. Each button setter reveals its layout and
 * wraps the listener so the dialog dismisses after the listener runs. prepare must be called last
 * to lay out the shown buttons and choose which one has focus.
 */
package com.mivaro.tv.ebuy.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;

public class CustomDialog extends Dialog {
    private TextView titileView, messageView, questionView;
    /**
     * One LayoutParams object is given to every button that is shown, so all of them get the same
     * size.
     */
    private LinearLayout.LayoutParams mErrorParams;

    public CustomDialog(Context context, int theme) {
        super(context, R.style.dialog_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();

        // Button and window sizes are computed through TextUtil from fixed values, not taken from
        // the layout.
        mErrorParams = new LinearLayout.LayoutParams(
                TextUtil.getWidthSize(274), TextUtil.getWidthSize(80));

        p.width = TextUtil.formateTextSize(1000, "WEIGHT");
        p.height = TextUtil.formateTextSize(650, "HEIGHT");

        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        titileView = (TextView) findViewById(R.id.alertTitle);
        titileView.setTextSize(TextUtil.formateTextSize(48));
        messageView = (TextView) findViewById(R.id.message);
        messageView.setTextSize(TextUtil.formateTextSize(48));
        questionView = (TextView) findViewById(R.id.tv_question);
        questionView.setTextSize(TextUtil.formateTextSize(48));
    }

    /**
     * titileView is set in onCreate, so calling this before show() throws a NullPointerException.
     * Dialog's setTitle(int) resolves the resource and ends up here too.
     */
    @Override
    public void setTitle(CharSequence title) {
        titileView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * A null listener leaves the button hidden. The wrapper calls the listener before dismiss, so
     * the listener can still read the dialog's views.
     */
    public void setPositiveButton(CharSequence positiveTitle,
                                  final View.OnClickListener positiveListener) {
        if (positiveListener != null) {
            Button positiveButton = (Button) findViewById(R.id.button1);
            View ll = findViewById(R.id.layout_button1);
            // 设置显示按钮一
            ll.setVisibility(View.VISIBLE);
            positiveButton.setSingleLine(true);
            positiveButton.setTextSize(TextUtil.formateTextSize(36));
            positiveButton.setText(positiveTitle);
            positiveButton.setLayoutParams(mErrorParams);
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    positiveListener.onClick(v);
                    CustomDialog.this.dismiss();
                }
            });
        }
    }

    public void setNegativeButton(CharSequence negativeTitle,
                                  final View.OnClickListener negativeListener) {
        if (negativeListener != null) {
            Button negativeButton = (Button) findViewById(R.id.button2);
            View ll = findViewById(R.id.layout_button2);
            // 设置显示按钮二
            ll.setVisibility(View.VISIBLE);
            negativeButton.setSingleLine(true);
            negativeButton.setTextSize(TextUtil.formateTextSize(36));
            negativeButton.setText(negativeTitle);
            negativeButton.setLayoutParams(mErrorParams);
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    negativeListener.onClick(v);
                    CustomDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Shows the third button with the fixed pub_cancel text, in larger type than the other two,
     * and runs the given listener before dismissing. It registers no Dialog cancel listener.
     */
    public void setOnCancelListener(final View.OnClickListener cancelListener) {
        if (cancelListener != null) {
            Button cancelButton = (Button) findViewById(R.id.button3);
            View ll = findViewById(R.id.layout_button3);
            // 设置显示按钮三
            ll.setVisibility(View.VISIBLE);
            cancelButton.setSingleLine(true);
            cancelButton.setTextSize(TextUtil.formateTextSize(48));
            cancelButton.setText(R.string.pub_cancel);
            cancelButton.setLayoutParams(mErrorParams);
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v);
                    CustomDialog.this.dismiss();

                }
            });
        }
    }

    /**
     * [prepare()]根据已显示的按钮调整布局并设置焦点
     *
     * @param context
     */
    public void prepare(Context context) {
        // Reads each layout's visibility, so this must be called after the button setters.
        boolean mIsButton1Shown, mIsButton2Shown, mIsButton3Shown;
        mIsButton1Shown = findViewById(R.id.layout_button1).getVisibility() == View.VISIBLE;
        mIsButton2Shown = findViewById(R.id.layout_button2).getVisibility() == View.VISIBLE;
        mIsButton3Shown = findViewById(R.id.layout_button3).getVisibility() == View.VISIBLE;
        // Focus is requested for button3, then button2, then button1, so the last shown one keeps
        // it. Example: with the positive and negative buttons shown, button2 gets the left margin
        // and focus ends on button1; with only the third shown, button3 keeps focus.
        if (mIsButton3Shown) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    SuningFunctionUtils.dip2px(context, 250),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout tempLayout = (LinearLayout) findViewById(R.id.layout_button3);
            tempLayout.setLayoutParams(param);
            findViewById(R.id.button3).requestFocus();
        }
        if (mIsButton2Shown) {

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(TextUtil.getWidthSize(90), 0, 0, 0);

            LinearLayout tempLayout = (LinearLayout) findViewById(R.id.layout_button2);
            tempLayout.setLayoutParams(param);
            findViewById(R.id.button2).requestFocus();
        }
        if (mIsButton1Shown) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout tempLayout = (LinearLayout) findViewById(R.id.layout_button1);
            tempLayout.setLayoutParams(param);
            findViewById(R.id.button1).requestFocus();
        }
    }

}
