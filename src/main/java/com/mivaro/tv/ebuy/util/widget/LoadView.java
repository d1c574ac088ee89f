/*
 * Manages a full-size overlay inside a host ViewGroup that switches between a loading indicator
 * and an error or empty message with an optional underlined retry link. Each constructor inflates
 * both child layouts and resolves the host. init() then stacks the two children, centered, in one
 * RelativeLayout and adds that layout to the host with both children hidden. The display methods
 * show one child and paint the overlay with backgroundRes, and the hide methods hide it and clear
 * the overlay to transparent. A retry click hides the error view and executes the supplied
 * AsyncTask.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class LoadView {
    private View mLoadView;
    private View mErrorView;
    private RelativeLayout mLayout;
    /**
     * One-shot flag: the next displayErrorView, displayEmptyView or displayEmptyNullView hides the
     * retry link and resets it to false, so it must be set again before each call that should hide
     * retry.
     */
    private boolean mHideRetry;
    private ViewGroup mFragmentView;
    /**
     * Holds a color resource id, not a color value; it is resolved with getColor on each display
     * call, so setBackGroundRes takes effect on the next display.
     */
    private int backgroundRes = R.color.transparent;
    private int errorColorRes = R.color.white;
    /**
     * Passed as a string to TextUtil.formateTextSize, and read only by displayEmptyView when a
     * picture is given.
     */
    private int errorSize = 48;


    /**
     * The Context is cast to Activity for its inflater and window, so it must be an Activity; the
     * view with fragmentId must already be in the window, or mFragmentView is null and addLoadView
     * throws a NullPointerException.
     */
    public LoadView(Context act, int fragmentId) {
        this.mLoadView = ((Activity) act).getLayoutInflater().inflate(R.layout.loading, null);
        this.mErrorView = ((Activity) act).getLayoutInflater().inflate(R.layout.loading_error, null);
        mFragmentView = (ViewGroup) ((Activity) act).getWindow().findViewById(fragmentId);
        mLayout = new RelativeLayout(act);
        init();
    }

    public LoadView(Context act, ViewGroup viewGroup) {
        this.mLoadView = ((Activity) act).getLayoutInflater().inflate(R.layout.loading, null);
        this.mErrorView = ((Activity) act).getLayoutInflater().inflate(R.layout.loading_error, null);
        mFragmentView = viewGroup;
        mLayout = new RelativeLayout(act);
        init();
    }

    /**
     * Same as the two-argument constructor except that loading_small is inflated as the loading
     * view.
     */
    public LoadView(Context act, ViewGroup viewGroup, boolean isSmall) {//小加载图标
        this.mLoadView = ((Activity) act).getLayoutInflater().inflate(R.layout.loading_small, null);
        this.mErrorView = ((Activity) act).getLayoutInflater().inflate(R.layout.loading_error, null);
        mFragmentView = viewGroup;
        mLayout = new RelativeLayout(act);
        init();
    }

    private void init() {
        // -1 is MATCH_PARENT, so both children fill the overlay and overlap; only their visibility
        // decides which one shows.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayout.addView(mLoadView, params);
        mLayout.addView(mErrorView, params);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        mLayout.setLayoutParams(layoutParams);

        addLoadView();
    }
    
    public void setBackGroundRes(int id){
        backgroundRes = id;
    }
    
    public void setErrorColorRes(int id){
        errorColorRes = id;
    }
    
    public void setErrorSize(int size){
        errorSize = size;
    }

    private void addLoadView() {
        // Added as the host's last child, so the overlay draws above the host's earlier children;
        // both children start GONE, so nothing shows until a display call.
        mFragmentView.addView(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        mLoadView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void displayLoadView() {
        // Must run before displayLoadView(null) because hideErrorView clears the shared overlay
        // background, which the next call repaints.
        hideErrorView();
        displayLoadView(null);
    }

    public void displayLoadView(String msg) {
        // A null message keeps whatever text the loading layout already holds, from the layout
        // file or an earlier call.
        if (msg != null) {
            ((TextView) mLoadView.findViewById(R.id.loading_txt)).setText(msg);
            ((TextView) mLoadView.findViewById(R.id.loading_txt)).setTextSize(TextUtil.formateTextSize("40"));
        }
        mLayout.setBackgroundColor(mLayout.getResources().getColor(backgroundRes));
        mLoadView.setVisibility(View.VISIBLE);

        mLoadView.requestFocus();
        ((TextView) mLoadView.findViewById(R.id.loading_txt)).setTextSize(TextUtil.formateTextSize("40"));
        ((TextView) mLoadView.findViewById(R.id.loading_txt)).requestFocus();
        //这里显示时取消事件
        mLoadView.setOnClickListener(null);
        mLoadView.setOnKeyListener(null);
    }

    public void displayLoadView(int resId) {
        displayLoadView(SuningTVEBuyApplication.instance().getResources().getString(resId));
    }

    public void setHideRetry(boolean hideRetry) {
        this.mHideRetry = hideRetry;
    }

    public void hideLoadView() {
        mLoadView.setVisibility(View.GONE);
        // Color 0 is fully transparent, so the overlay stops covering the host while staying
        // attached.
        mLayout.setBackgroundColor(0);
    }

    /**
     * A null message keeps the current errorMsg text. A non-null asyncTask runs on a retry click;
     * an AsyncTask can execute only once, so it must not have run before.
     */
    public void displayErrorView(String message, final AsyncTask<Void, Void, ?> asyncTask) {
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setOnClickListener(null);
        mLayout.setBackgroundColor(mLayout.getResources().getColor(backgroundRes));

        if (message != null) {
            ((TextView) mErrorView.findViewById(R.id.errorMsg)).setText(message);
        }
        TextView textView = (TextView) mErrorView.findViewById(R.id.errorTx);

        if (mHideRetry) {
            textView.setVisibility(View.GONE);
            mHideRetry = false;
        } else {
            textView.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString(SuningTVEBuyApplication.instance().getResources().getString
                    (R.string.retry));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textView.setText(content);
            textView.requestFocus();

            // Clearing first means a call with a null task leaves no retry action from an earlier
            // call.
            textView.setOnClickListener(null);
            if (asyncTask != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        asyncTask.execute();
                    }
                });
            }
        }
    }

    /**
     * Reuses the error view as an empty state. With a non-null message and a nonzero pictureId,
     * the picture sits left of the text at 140 by 140 scaled through TextUtil, and errorSize and
     * errorColorRes are applied. A zero pictureId removes any drawable. A null message changes
     * neither text nor picture.
     */
    @SuppressLint("ResourceAsColor")
    public void displayEmptyView(String message, int pictureId, Context context, final AsyncTask<Void, Void, ?> asyncTask) {
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.requestFocus();
        mErrorView.setOnClickListener(null);
        mErrorView.setOnKeyListener(null);

        mLayout.setBackgroundColor(mLayout.getResources().getColor(backgroundRes));
        if (message != null) {
            TextView messageView = (TextView) mErrorView.findViewById(R.id.errorMsg);
            messageView.setText(message);
            messageView.setFocusable(true);
            messageView.requestFocus();
            if (pictureId != 0) {
                Drawable drawable = context.getResources().getDrawable(pictureId);
                // setCompoundDrawables draws the drawable with its current bounds, so without
                // setBounds the picture would have zero size.
                drawable.setBounds(0, 0, TextUtil.getWidthSize(140), TextUtil
                        .getHightSize(140));
                TextView errorText = (TextView) mErrorView.findViewById(R.id.errorMsg);
                errorText.setCompoundDrawables(drawable, null, null, null);
                errorText.setGravity(Gravity.CENTER);
                errorText.setTextSize(TextUtil.formateTextSize(String.valueOf(errorSize)));
                errorText.setTextColor(SuningTVEBuyApplication.instance().getResources().getColor(errorColorRes));
            }else{
                ((TextView) mErrorView.findViewById(R.id.errorMsg)).setCompoundDrawables(null, null, null, null);
            }
        }
        TextView textView = (TextView) mErrorView.findViewById(R.id.errorTx);
        if (mHideRetry) {
            textView.setVisibility(View.GONE);
            mHideRetry = false;
        } else {
            textView.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString(SuningTVEBuyApplication.instance().getResources().getString
                    (R.string.retry));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textView.setText(content);
            textView.requestFocus();

            if (asyncTask != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        asyncTask.execute();
                    }
                });
            }
        }
    }

    /**
     * Works like displayEmptyView, but the text size comes from textSize and the text color is
     * left as is. A zero pictureId also leaves any earlier drawable in place.
     */
    @SuppressLint("ResourceAsColor")
    public void displayEmptyNullView(String message, int pictureId, Context context, final AsyncTask<Void, Void, ?> asyncTask, String textSize) {
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.requestFocus();
        mErrorView.setOnClickListener(null);
        mErrorView.setOnKeyListener(null);

        mLayout.setBackgroundColor(mLayout.getResources().getColor(backgroundRes));
        if (message != null) {
            TextView messageView = (TextView) mErrorView.findViewById(R.id.errorMsg);
            messageView.setText(message);
            messageView.setFocusable(true);
            messageView.requestFocus();
            if (pictureId != 0) {
                Drawable drawable = context.getResources().getDrawable(pictureId);
                drawable.setBounds(0, 0, TextUtil.getWidthSize(140), TextUtil.getHightSize(140));
                messageView.setCompoundDrawables(drawable, null, null, null);
                messageView.setGravity(Gravity.CENTER);
                messageView.setTextSize(TextUtil.formateTextSize(textSize));
            }
        }
        TextView textView = (TextView) mErrorView.findViewById(R.id.errorTx);
        if (mHideRetry) {
            textView.setVisibility(View.GONE);
            mHideRetry = false;
        } else {
            textView.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString(SuningTVEBuyApplication.instance().getResources().getString
                    (R.string.retry));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textView.setText(content);
            textView.requestFocus();

            if (asyncTask != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        asyncTask.execute();
                    }
                });
            }
        }
    }

    public void displayErrorView(final AsyncTask<Void, Void, ?> asyncTask) {
        displayErrorView(null, asyncTask);
    }

    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
        mLayout.setBackgroundColor(0);
    }

    public void remove() {
        // Only detaches the overlay; later display calls still change the retained views, but they
        // are no longer on screen.
        mFragmentView.removeView(mLayout);
    }

    public View getErrorView() {
        return mErrorView;
    }
}
