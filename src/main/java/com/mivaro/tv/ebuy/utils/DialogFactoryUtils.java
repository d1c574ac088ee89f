/*
 * Builds and shows preset dialogs: two CustomDialog alerts that differ only in whether the message
 * is a string resource or plain text, and a spinner ProgressDialog with a custom layout. Each
 * returns a dialog that is already showing and cancelable.
 */
package com.mivaro.tv.ebuy.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;

/**
 * [显示工具类]<br>
 * [功能详细描述]: 所有类型Dialog自定义样式<br>
 */
public class DialogFactoryUtils {

    /**
     * displayAlterDialog[显示警示框]
     *
     * @param context
     * @param titleResId
     * @param msgResId
     * @param positiveOnClickListener
     * @param cancelOnClickListener
     * @return Dialog
     */
    public static Dialog displayAlterDialog(Context context, int titleResId, int msgResId,
                                            View.OnClickListener positiveOnClickListener, View.OnClickListener cancelOnClickListener) {
        // show() comes first because CustomDialog finds its views in onCreate, which the first
        // show triggers; setting the title or buttons earlier would hit null views.
        final CustomDialog dialog = new CustomDialog(context, R.style.dialog_1);
        dialog.show();
        dialog.setCancelable(true);
        // -1 skips the title; the message below uses the same marker.
        if (titleResId != -1) {
            dialog.setTitle(titleResId);
        }
        if (msgResId != -1) {
            TextView message = (TextView) dialog
                    .findViewById(R.id.message);
            // Replaces the text size set in onCreate for this message.
            message.setTextSize(TextUtil.formateTextSize(40));
            message.setText(context.getResources().getString(msgResId));
        }
        if (positiveOnClickListener != null) {
            // Buttons appear only for non-null listeners. prepare then lays them out and moves
            // focus to the confirm button when it is shown.
            dialog.setPositiveButton("确认", positiveOnClickListener);
        }
        if (cancelOnClickListener != null) {
            dialog.setNegativeButton("取消", cancelOnClickListener);
        }
        dialog.prepare(context);
        return dialog;
    }
    
    /**
     * displayAlterDialog[显示警示框]
     *
     * @param context
     * @param titleResId
     * @param msg
     * @param positiveOnClickListener
     * @param cancelOnClickListener
     * @return Dialog
     */
    public static Dialog displayAlterDialog(Context context, int titleResId, String msg,
                                            View.OnClickListener positiveOnClickListener, View.OnClickListener cancelOnClickListener) {
        final CustomDialog dialog = new CustomDialog(context, R.style.dialog_1);
        dialog.show();
        dialog.setCancelable(true);
        if (titleResId != -1) {
            dialog.setTitle(titleResId);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the layout's own
        // message text.
        if (!TextUtils.isEmpty(msg)) {
            TextView message = (TextView) dialog
                    .findViewById(R.id.message);
            message.setTextSize(TextUtil.formateTextSize(40));
            message.setText(msg);
        }
        if (positiveOnClickListener != null) {
            dialog.setPositiveButton("确认", positiveOnClickListener);
        }
        if (cancelOnClickListener != null) {
            dialog.setNegativeButton("取消", cancelOnClickListener);
        }
        dialog.prepare(context);
        return dialog;
    }

    /**
     * displayProgressDialog[显示加载框]
     *
     * @return Dialog
     */

    public static Dialog displayProgressDialog(Context context, int titleResId, int msgResId) {
        // Showing the dialog first lets ProgressDialog build its own content, which the custom
        // layout below then replaces; findViewById then searches that layout.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.show();


        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.getWindow().setContentView(R.layout.progress_dialog_custom);
        WindowManager.LayoutParams  p = dialog.getWindow().getAttributes();
        // The window size comes through TextUtil from fixed values.
        p.width = TextUtil.formateTextSize(800, "WEIGHT");
        p.height = TextUtil.formateTextSize(230, "HEIGHT");
         dialog.getWindow().setAttributes(p);

        if(titleResId != -1){
            dialog.setTitle(context.getResources().getString(titleResId));
        }
        if (msgResId != -1) {
            TextView message = (TextView) dialog
                    .findViewById(R.id.message);
            message.setVisibility(View.VISIBLE);
            message.setTextSize(TextUtil.formateTextSize("40"));
            message.setText(context.getResources().getString(msgResId));
        }
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        return dialog;
    }
}
