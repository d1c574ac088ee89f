/*
 * Final page of a purchase that shows the result as a dialog over an otherwise static layout.
 * onCreate reads the isSuccess flag and the error title and message from the launching intent,
 * then shows either the success dialog or the error dialog. Both dialogs cannot be cancelled and
 * put focus on their "回首页" button. That button opens ActivityHome with FLAG_ACTIVITY_CLEAR_TOP and
 * the isFromPayFinishActivity extra.
 */
package com.mivaro.tv.ebuy.ui.simplepay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.myebuy.NewOrderListActivity;
import com.mivaro.tv.ebuy.util.widget.CustomDialog2;

/**
 * 购买完结页面
 */
public class PurchaseFinishActivity extends BaseActivity {

    private Context context;
    /**
     * Both defaults are replaced in onCreate whenever an intent is present, even with null if the
     * extra is missing.
     */
    private String orderId = "";
    private String ship = "";

    /**
     * 订单提交错误弹框提示
     */
    private void showErrorDialog(String title, String msg) {
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(context);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("回首页", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intents = new Intent(context, ActivityHome.class);
                intents.putExtra("isFromPayFinishActivity", true);
                // setFlags replaces any existing flags. CLEAR_TOP removes this page only if
                // ActivityHome is already below it in the task.
                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intents);

            }
        });
        builder.setIconResource(R.drawable.icon_dialog_custom4);
        builder.setTitle(title);
        builder.setMessage(msg);
        CustomDialog2 dialog = builder.create();
        // With cancel disabled, the back key cannot close the dialog, so the user must pick a
        // button.
        dialog.setCancelable(false);
        dialog.show();
        // The button is looked up after show() and focused so that remote-control navigation
        // starts on it.
        dialog.findViewById(R.id.positiveButton).requestFocus();
    }


    /**
     * 订单提交成功弹框提示
     */
    private void showSuccessDialog() {

        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(context);

        builder.setNegativeButton("查看订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish only marks this page to close, so the order list started right after
                // still opens on top of the task.
                finish();
                Intent goToOrderList = new Intent(context, NewOrderListActivity.class);
                goToOrderList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToOrderList);

            }
        });
        builder.setPositiveButton("回首页", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, ActivityHome.class);
                intent.putExtra("isFromPayFinishActivity", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        builder.setIconResource(R.drawable.icon_dialog_custom3);
        builder.setTitle("购买成功");

        CustomDialog2 dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.positiveButton).requestFocus();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        this.context = PurchaseFinishActivity.this;

        Intent intent = getIntent();
        String title = null;
        String message = null;
        // If there is no intent or no isSuccess extra, success stays false and the error dialog
        // opens, with a null title and message if those extras are missing too.
        boolean success = false;
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            ship = intent.getStringExtra("ship");

            success = intent.getBooleanExtra("isSuccess", false);
            title = intent.getStringExtra("errorTitle");
            message = intent.getStringExtra("errorMsg");
        }
        if (success) {
            showSuccessDialog();
        } else {
            showErrorDialog(title, message);
        }
    }
}
