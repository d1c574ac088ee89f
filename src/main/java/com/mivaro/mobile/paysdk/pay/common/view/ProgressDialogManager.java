/*
 * Process-wide singleton that shows a progress message as a full-size layer added to a view found
 * by id in the activity's window, either the base layout or the content area. Each show call first
 * dismisses the previous layer. It then inflates a new dialog view, wraps it in a new LinearLayout
 * and adds that to the parent. dismiss removes the layer and resets every tracked field except
 * messageView. The singleton holds the last activity's views until dismiss runs.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;

public class ProgressDialogManager {
    private View dialogView;

    /**
     * Every reset sets this back to false, and the two-argument show methods pass true.
     */
    private boolean cancelable = false;

    private TextView messageView;

    private LinearLayout dialogLayout;

    private static ProgressDialogManager instance;

    private ViewGroup parentView;

    private ProgressDialogManager() {
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The other methods are not
     * synchronized and touch views, so they must run on the UI thread.
     */
    public static synchronized ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    private void layoutDialog() {
        RelativeLayout.LayoutParams baseViewlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        baseViewlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayout.setLayoutParams(baseViewlayoutParams);
        dialogLayout.setBackgroundColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_transparent));

        LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogLayoutParams.gravity = Gravity.CENTER;
        // The 20 margin on each side is in raw pixels, not scaled for screen density.
        dialogLayoutParams.setMargins(20, 0, 20, 0);
        dialogLayout.addView(dialogView, dialogLayoutParams);

        attachDialog();
    }

    private void attachDialog() {
        // If the parent id is not found, the layer is set up but not added, and a later dismiss
        // has nothing to remove.
        if (parentView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            parentView.addView(dialogLayout, params);
        }
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the layer dismisses it only when cancelable is false. When cancelable is
                // true, taps are consumed with no effect.
                if (!cancelable) {
                    dismiss();
                }
            }
        });
    }

    /**
     * messageView is not cleared here, so it still points to the last inflated text view.
     */
    private void reset() {
        cancelable = false;
        dialogView = null;
        parentView = null;
        dialogLayout = null;
    }


    public void show(Activity activity, String message) {
        show(activity, message, true);
    }

    /**
     * Calling show again before dismiss removes the earlier layout and replaces the tracked views.
     */
    public void show(Activity activity, String message, boolean cancelable) {
        // Dismissing first removes any earlier layer, so repeated show calls never stack layers.
        dismiss();
        dialogView = activity.getLayoutInflater().inflate(ResourceIds.LayoutIds.paysdk_dialog_progress, null);
        messageView = (TextView) dialogView.findViewById(ResourceIds.Id.progress_txt);
        ViewGroup rootView = (ViewGroup) activity.getWindow().findViewById(ResourceIds.Id.layout_base);
        this.parentView = rootView;
        this.cancelable = cancelable;
        dialogLayout = new LinearLayout(activity);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        layoutDialog();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, this returns false when cancelable is true. It also returns false when
        // cancelable is false and a layer is tracked, after dismissing that layer. It returns true
        // for Back with nothing tracked and for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                return false;
            } else {
                if (parentView != null && dialogView != null && dialogLayout != null) {
                    dismiss();
                    return false;
                }
            }
        }
        return true;
    }


    public void dismiss() {
        if (parentView != null && dialogLayout != null) {
            parentView.removeView(dialogLayout);
        }
        reset();
    }


    public void showOnContent(Activity activity, String message) {
        showOnContent(activity, message, true);
    }

    public void showOnContent(Activity activity, String message, boolean cancelable) {
        dismiss();
        dialogView = activity.getLayoutInflater().inflate(ResourceIds.LayoutIds.paysdk_dialog_progress, null);
        messageView = (TextView) dialogView.findViewById(ResourceIds.Id.progress_txt);
        // Same flow as show, but anchored to the content container id, so the layer covers only
        // that area.
        ViewGroup rootView = (ViewGroup) activity.getWindow().findViewById(ResourceIds.Id.skd2_base_content);
        this.parentView = rootView;
        this.cancelable = cancelable;
        dialogLayout = new LinearLayout(activity);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        layoutDialog();
    }

}
