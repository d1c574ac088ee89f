/*
 * Shows one shared dialog built from a Bundle. Callers fill the bundle with the put helpers, may
 * register click listeners through the static setters, and then call showDialog, which removes any
 * dialog already shown under the tag custom_dialog and adds a fresh instance. onCreateView reads
 * the title, content and button texts back from the arguments, hides whatever is empty, wires the
 * buttons and clears the static listeners. The static dialogInstance remembers the latest dialog
 * so dismissDialog can close it from anywhere. Every add and remove here commits while allowing
 * state loss.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

public class CustomDialog extends DialogFragment {

    /**
     * Holds the latest instance created by showDialog and is shared by all callers, so
     * dismissDialog closes only the most recent dialog.
     */
    private static CustomDialog dialogInstance;

    /**
     * Static and used once: it is set before showDialog and cleared by the next onCreateView. Only
     * the next dialog view built receives it; a view built later falls back to the default dismiss
     * handler.
     */
    private static View.OnClickListener leftClickListener;

    private static View.OnClickListener rightClickListener;

    /**
     * STYLE_NO_FRAME drops the platform dialog frame, so the paysdk_dialog style and the custom
     * layout supply the whole look.
     */
    private static CustomDialog createInstance() {
        CustomDialog instance = new CustomDialog();
//        设置window主题
        instance.setStyle(
                STYLE_NO_FRAME,
                ResourceIds.style.paysdk_dialog
        );

        return instance;
    }

    public static CustomDialog showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // Pending transactions run first because show() commits asynchronously. Without this, a
        // dialog from an earlier call that has not been added yet would be missed by the tag
        // lookup, and a second dialog would be shown beside it.
        try {
//            强制执行挂起
            fragmentManager.executePendingTransactions();

//            找到标记过的DialogFragment
            CustomDialog existingDialog = (CustomDialog) fragmentManager.findFragmentByTag("custom_dialog");
            FragmentTransaction trans = null;
            // Any dialog already shown under the tag is removed, so at most one custom_dialog is
            // shown at a time.
            if (existingDialog != null) {
                trans = fragmentManager.beginTransaction();
            }

//            移除找到的DialogFragment
            if (trans != null) {
                trans.remove(existingDialog).commitAllowingStateLoss();
            }
//            重新创建一个DialogFragment的实例，赋值给dialogInstance
            dialogInstance = CustomDialog.createInstance();

//            设置dialog是否可取消
            boolean cancelable = bundle.getBoolean("isCancelable", true);
            // isCancelable defaults to true when the bundle lacks the key. The bundle must not be
            // null, since it is read here and kept as the arguments.
            dialogInstance.setCancelable(cancelable);

//            为所创建的实例配置参数
            dialogInstance.setArguments(bundle);

//            显示DialogFragment
            dialogInstance.show(fragmentManager, "custom_dialog");
        } catch (IllegalStateException e) {
            // An IllegalStateException is only logged as a warning, and any other exception is
            // logged at debug level. In both cases the method still returns dialogInstance, which
            // may be an instance that was never shown.
            Logger.logWarning("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            Logger.logDebugThrowable(e);
        }
        return dialogInstance;
    }

    public CustomDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//        加载自定义对话框布局，不立即附加到container中
        View view = inflater.inflate(ResourceIds.layout.paysdk_dialog_coustom, container, false);

        // The arguments are the bundle passed to showDialog; a missing key leaves its text null,
        // which TextUtils.isEmpty treats the same as an empty string.
        Bundle bundle = getArguments();
        String title = null;
        String content = null;
        String cancelText = null;
        String okText = null;
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }

            if (bundle.containsKey("content")) {
                content = bundle.getString("content");
            }

            if (bundle.containsKey("leftBtnTxt")) {
                cancelText = bundle.getString("leftBtnTxt");
            }

            if (bundle.containsKey("rightBtnTxt")) {
                okText = bundle.getString("rightBtnTxt");
            }
        }

        // An empty title also hides the divider line under it.
        if (!TextUtils.isEmpty(title)) {
            TextView dnTitle = (TextView) view.findViewById(ResourceIds.id.dialog_title);
            dnTitle.setText(title);
        } else {
            view.findViewById(ResourceIds.id.dialog_title).setVisibility(View.GONE);
            view.findViewById(ResourceIds.id.dialog_line).setVisibility(View.GONE);
        }

        // Empty content leaves whatever text the layout defines in dialog_content.
        if (!TextUtils.isEmpty(content)) {
            TextView dnContent = (TextView) view.findViewById(ResourceIds.id.dialog_content);
            dnContent.setText(content);
        }

        Button dnLeft = (Button) view.findViewById(ResourceIds.id.dd_left);
        Button dnRight = (Button) view.findViewById(ResourceIds.id.dd_right);
        // With no left text, only the right button shows, and it takes the paysdk_dialog_btn
        // background; the right-button branch below mirrors this. For example, a bundle with only
        // content and rightBtnTxt "OK" gives no title, no line and a single OK button that
        // dismisses the dialog. With neither text set, both buttons are hidden.
        if (!TextUtils.isEmpty(cancelText)) {
            dnLeft.setText(cancelText);
        } else {
            dnLeft.setVisibility(View.GONE);
            dnRight.setBackgroundResource(ResourceIds.drawable.paysdk_dialog_btn);
        }

        // With no listener set, a left button that has text still shows, and it dismisses the
        // dialog, as the right button does.
        if (leftClickListener != null) {
            dnLeft.setOnClickListener(leftClickListener);
        } else {
            dnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        // Cleared right after use so that this listener does not carry over to the next dialog.
        leftClickListener = null;
        if (!TextUtils.isEmpty(okText)) {
            dnRight.setText(okText);
        } else {
            dnRight.setVisibility(View.GONE);
            dnLeft.setBackgroundResource(ResourceIds.drawable.paysdk_dialog_btn);
        }

        //添加右点击事件
        if (rightClickListener != null) {
            dnRight.setOnClickListener(rightClickListener);
        } else {
            //默认点击事件
            dnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        // Cleared for the same reason as the left listener.
        rightClickListener = null;

        return view;
    }

    /**
     * toString keeps only the characters; spans such as colour or bold are lost, because the
     * bundle stores a plain String.
     */
    public static void putContent(Bundle bundle, Spanned spannedString) {
        bundle.putString("content", spannedString.toString());
    }

    public static void putContent(Bundle bundle, String text) {
        bundle.putString("content", text);
    }

    /**
     * The string id is resolved immediately through ResourceUtils, so the bundle holds the text
     * and not the id.
     */
    public static void putLeftButtonText(Bundle bundle, int id) {
        bundle.putString("leftBtnTxt", ResourceUtils.getString(id));
    }

    //设置左边点击事件
    public static void setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
    }

    public static void putLeftButtonText(Bundle bundle, String text) {
        bundle.putString("leftBtnTxt", text);
    }

    public static void putRightButtonText(Bundle bundle, int id) {
        putRightButtonText(bundle, ResourceUtils.getString(id));
    }

    //设置右边点击事件
    public static void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }

    public static void putRightButtonText(Bundle bundle, String string) {
        bundle.putString("rightBtnTxt", string);
    }

    /**
     * Does nothing before the first showDialog; failures are logged instead of thrown.
     */
    public static void dismissDialog() {
        if (dialogInstance != null) {
            try {
                dialogInstance.dismissAllowingStateLoss();
            } catch (Exception e) {
                Logger.logDebugThrowable(e);
            }
        }
    }

    /**
     * Removes this dialog fragment (its dialog goes with its view), committing while allowing
     * state loss; the support library in use has no such method of its own.
     */
    public void dismissAllowingStateLoss() {
        // When there is no fragment manager (the dialog was never added, or is already removed),
        // nothing happens.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
