/*
 * Turns an ImageView into a three-state checkbox whose state picks which background drawable is
 * shown. The starting state and the three drawables come from XML attributes. A click calls
 * toggle, which flips between unchecked and checked and then informs the listener, while the
 * disabled state ignores clicks. setCheckState changes state and background without any callback.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;

public class ImageViewCheckBox extends ImageView {

    //0:不允许点击[checkedDisabledBkg] 1:未选中[uncheckedBkg] 2:选中[checkedBkg]
    private int checkState;

    private int uncheckedBkg;

    private int checkedBkg;

    private int checkedDisabledBkg;

    private OnCheckStateChangedListener checkStateListener;

    public ImageViewCheckBox(Context context) {
        this(context, null);
    }

    public ImageViewCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.ImageViewCheckBox);

        // Without the attribute the view starts unchecked; absent drawables fall back to resource
        // id 0.
        checkState = typedArray.getInteger(ResourceIds.Styleable.ImageViewCheckBox_default_state, 1);
        checkedBkg = typedArray.getResourceId(ResourceIds.Styleable.ImageViewCheckBox_checked_bkg, 0);
        uncheckedBkg = typedArray.getResourceId(ResourceIds.Styleable.ImageViewCheckBox_unchecked_bkg, 0);
        checkedDisabledBkg = typedArray.getResourceId(ResourceIds.Styleable.ImageViewCheckBox_checked_disabled, 0);

        updateBackground();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        typedArray.recycle();
    }

    private void updateBackground() {
        // Tests 1 first, then 0; every other value, such as 2 or 5, gets checkedBkg.
        setBackgroundResource(checkState == 1 ? uncheckedBkg : (checkState == 0 ? checkedDisabledBkg : checkedBkg));
    }

    private void notifyCheckStateChanged() {
        if (checkStateListener == null) {
            return;
        }

        if (checkState == 1) {
            checkStateListener.onCheckStateChanged(false);
        } else if (checkState == 2) {
            checkStateListener.onCheckStateChanged(true);
        }
    }

    public void toggle() {
        // Disabled: a click changes nothing and fires no callback.
        if (checkState == 0) {
            return;
        }

        // An out-of-range state stays as it is but still refreshes the background, and notify then
        // stays silent.
        if (checkState == 1) {
            checkState = 2;
        } else if (checkState == 2) {
            checkState = 1;
        }
        updateBackground();
        notifyCheckStateChanged();
    }

    public boolean isChecked() {
        return checkState == 2;
    }

    public int getCheckedState() {
        return checkState;
    }

    /**
     * Stores the value unvalidated and never calls the listener.
     */
    public void setCheckState(int checkState) {
        this.checkState = checkState;
        updateBackground();
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener l) {
        checkStateListener = l;
    }

    /**
     * Gets true after a toggle into state 2, false after one into state 1.
     */
    public interface OnCheckStateChangedListener {

        void onCheckStateChanged(boolean isChecked);
    }
}
