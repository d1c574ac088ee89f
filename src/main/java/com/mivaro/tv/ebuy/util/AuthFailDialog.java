/*
 * Shows a non-cancelable dialog saying authorization login failed, offering to quit or keep
 * browsing; quitting dismisses it and asks the application to send its finish broadcast.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.content.DialogInterface;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.widget.CustomDialog2;

public class AuthFailDialog {

    private Context context;

    public AuthFailDialog(Context context) {
        this.context = context;
    }

    public void showAuthFailDialog() {
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(context);
        builder.setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SuningTVEBuyApplication.getInstance().sendFinishBroadcast();
            }
        });
        builder.setNegativeButton("继续浏览", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keep browsing only closes the dialog; no other state changes.
                dialog.dismiss();
            }
        });

        builder.setIconResource(R.drawable.icon_dialog_custom2);
        builder.setTitle("授权登录失败，请退出重试");
        CustomDialog2 dialog = builder.create();
        // Non-cancelable means the back key cannot close it, so the user must pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
