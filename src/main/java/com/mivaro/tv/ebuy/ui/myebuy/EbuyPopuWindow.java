/*
 * An abstract popup base that keeps the content view, its context and a tag, and leaves data
 * loading and teardown to subclasses through the abstract loadData and destroy hooks. Callers
 * configure it once with initPopuWindow, then call show, which displays the popup at a position,
 * records the parent view and then calls loadData. Progress dialogs opened through it are queued
 * oldest first in a shared Vector. dismiss closes the window, cancels every queued dialog and then
 * calls destroy, so subclasses free their resources only after the dialogs are gone. It also
 * offers helpers for toasts, a scaled title header and action-only broadcasts.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.DialogFactoryUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.Vector;

public abstract class EbuyPopuWindow extends PopupWindow implements View.OnKeyListener {

    private final Context mContext;

    private final View mCurrentView;

    /**
     * Null until show has run, so getParentView returns null before the first show.
     */
    private View root;

    /**
     * Progress dialogs that are still open, in the order they were opened; the capacity of 5 is
     * only a starting size and the Vector grows past it.
     */
    private final Vector<Dialog> dialogVector = new Vector<Dialog>(5);

    private final String mTag;

    public EbuyPopuWindow(View contentView, int width, int height, boolean focusable, String tag) {
        super(contentView, width, height, focusable);

        this.mTag = tag;
        this.mCurrentView = contentView;
        this.mContext = contentView.getContext();
    }

    public final Context getContent() {
        return mContext;
    }

    public final View getCurrentView() {
        return mCurrentView;
    }

    public final View getParentView() {
        return root;
    }

    public abstract void destroy();

    public final String getTag() {
        return mTag;
    }

    public abstract void loadData();

    /**
     * Meant to be called once after construction and before show; updatePopuWindow is overridable,
     * so subclass hooks run partway through this setup.
     */
    public final void initPopuWindow() {

        setOutsideTouchable(true);
        setFocusable(true);
        mCurrentView.requestFocus();
        updatePopuWindow();
        // PopupWindow relies on a background drawable before outside touches and the back key
        // dismiss it, so an empty BitmapDrawable is set even though nothing visible is drawn.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.GroupListpopwindow_anim_style);

    }

    public void updatePopuWindow() {
        super.update();
    }

    /**
     * root is assigned before loadData runs, so a subclass can already use getParentView inside
     * loadData.
     */
    public final void show(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        root = parent;
        loadData();
    }

    /**
     * Final, so this order is the same for every subclass: close the window, cancel the queued
     * progress dialogs, then run the subclass destroy hook.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        destroyDialog();
        destroy();
    }

    public final void displayToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The content view must contain titleLayout, titleText, title_en, title_zh and title_color;
     * findViewById returns null for any that are missing, and the later calls on it would throw.
     * Every size passes through TextUtil, so 105, 50, 32, 48, 24 and 22 are scaled values rather
     * than raw pixels.
     */
    public final void setSubPageTitleWithBitmap(String en, String zh, int imageID) {
       
        LinearLayout.LayoutParams titlelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                TextUtil.getHightSize(105));
        titlelp.setMargins(TextUtil.formateTextSize(50, "WIDTH"), TextUtil.formateTextSize(32, "HEIGHT"), 0, 0);
        LinearLayout titleLayout = (LinearLayout) mCurrentView
                .findViewById(R.id.titleLayout);
        LinearLayout titleText = (LinearLayout) mCurrentView.findViewById(R.id.titleText);
        TextView en_text = (TextView) mCurrentView.findViewById(R.id.title_en);
        TextView zh_text = (TextView) mCurrentView.findViewById(R.id.title_zh);
        ImageView iv = (ImageView) mCurrentView.findViewById(R.id.title_color);
        
        en_text.setText(en);
        zh_text.setText(zh);
        iv.setBackgroundResource(imageID);
        zh_text.setTextSize(TextUtil.formateTextSize(48));
        en_text.setTextSize(TextUtil.formateTextSize(24));
        titleLayout.setLayoutParams(titlelp);
        titleText.setPadding(TextUtil.formateTextSize(22, "WIDTH"), 0, 0, 0);
        
        
    }
    
    /**
     * Sends an intent with only the action set and no extras, so receivers can react only to the
     * action name.
     */
    public final void sendBroadCastReceiver(String name){
        Intent intent = new Intent();
        intent.setAction(name);
        mContext.sendBroadcast(intent);
    }

    
    /**
     * Empties the queue oldest first and cancels each dialog; the catch covers remove(0) failing
     * if the Vector is emptied elsewhere between the size check and the removal.
     */
    private void destroyDialog() {
        try {
            while (dialogVector.size() > 0) {
                Dialog pg = dialogVector.remove(0);
                pg.cancel();
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Each call queues one more dialog, so every call needs its own hideProgressDialog or a
     * dismiss to close it.
     */
    public void displayProgressDialog(int resource) {
        Dialog dialog = DialogFactoryUtils.displayProgressDialog(mContext, R.string.dialog_title, resource);
        dialogVector.add(dialog);
    }

    /**
     * Cancels the oldest queued dialog, not the newest; when the queue is empty the call does
     * nothing.
     */
    public void hideProgressDialog() {
        if (dialogVector.size() > 0) {
            Dialog pg = dialogVector.remove(0);
            pg.cancel();
        }
    }

    /**
     * Passes a confirm listener that does nothing and a null cancel listener to the dialog
     * factory; the message body is a string resource id.
     */
    public void displayAlertMessage(int title, int msgBody) {
        View.OnClickListener enterlistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
        View.OnClickListener cancellistener = null;
        DialogFactoryUtils.displayAlterDialog(mContext, title, msgBody, enterlistener, cancellistener);

    }

    /**
     * Same as the resource-id overload, except that the body is passed as a ready string.
     */
    public void displayAlertMessage(int title, String msg) {
        View.OnClickListener enterlistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
        View.OnClickListener cancellistener = null;
        DialogFactoryUtils.displayAlterDialog(mContext, title, msg, enterlistener, cancellistener);
    }
}
