/*
 * Shows a dialog that the user cannot cancel, saying that authorization login failed. "退出" (exit)
 * dismisses it and exits the app through the application instance, and "继续浏览" (keep browsing) only
 * dismisses it. The context passed to the constructor is the one the dialog is built on, and each
 * call creates and shows a new dialog.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.content.DialogInterface;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.widget.CustomDialog;

public class ChinaMobileAuthUtil  {
	private Context context;
	
	public ChinaMobileAuthUtil(Context _context) {
		this.context = _context;		
	}

	public void initAuthDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                    int which) {
                dialog.dismiss();
                SuningTVEBuyApplication.instance().exit();

            }
        });
        builder.setNegativeButton("继续浏览",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });
        builder.setIcon(R.drawable.icon_dialog_custom2);
        builder.setTitle("授权登录失败，请退出重试");
        CustomDialog customDialog = builder.create();
        // Not cancelable, so the back key cannot close it and the user must press one of the two
        // buttons.
        customDialog.setCancelable(false);
        customDialog.show();
	}
}
