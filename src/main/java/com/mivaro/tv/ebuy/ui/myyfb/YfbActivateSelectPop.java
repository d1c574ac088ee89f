/*
 * Shows a drop-down popup under an anchor view that lists strings. Choosing a row sends the row's
 * text and index to the handler under one of two message codes, chosen by a flag, and then closes
 * the popup. iniPop must run before setList, showPop or setFouse, because it creates the adapter
 * and the PopupWindow. setWH must run before iniPop for its width to take effect. A dismiss drops
 * the adapter, so setList after a dismiss needs iniPop to have run again.
 */
package com.mivaro.tv.ebuy.ui.myyfb;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;

import java.util.ArrayList;

public class YfbActivateSelectPop implements PopupWindow.OnDismissListener, View.OnKeyListener {
    private View relativeView;
    private LayoutInflater mInflater;
    /**
     * Read only by iniPop when it builds the PopupWindow; the height and the setXY values are not
     * stored.
     */
    private int mWidth;
    private PopupWindow relativePop;
    private ListView relativeListView;
    private ActivateSelectAdapter mActivateSelectAdapter;
    private ArrayList<String> mKeylist;
    private View searchView;
    private TextView text;
    private Handler mHandler;

    /**
     * Chooses which of the two message codes a row click sends; it is set through setflag.
     */
    private boolean issafetyProblem;

    public YfbActivateSelectPop(LayoutInflater inflater, Handler handler) {
        mInflater = inflater;
        mKeylist = new ArrayList<String>();
        mHandler = handler;
    }

    public void setWH(int width, int height) {
        mWidth = width;

    }

    public void setXY(int x, int y) {

    }

    public void iniPop(View sView) {
        searchView = sView;
        relativeView = mInflater.inflate(R.layout.relative_words, null);
        relativeListView = (ListView) relativeView
                .findViewById(R.id.relative_words_list);
        text = (TextView) relativeView.findViewById(R.id.search_text);

        mActivateSelectAdapter = new ActivateSelectAdapter(mInflater);
        relativeListView.setAdapter(mActivateSelectAdapter);

        // Moves focus on D-pad keys: up makes the popup unfocusable and returns focus to the
        // anchor view, and down moves focus into the list.
        text.setOnKeyListener(this);
        relativeListView.setLayoutAnimation(SuningFunctionUtils
                .getListAnimationController());
        relativeListView.setNextFocusDownId(R.id.relative_words_list);
        relativeListView.setOnItemClickListener(mOnItemClickListener);

        relativePop = new PopupWindow(relativeView, mWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        relativePop.setBackgroundDrawable(new BitmapDrawable());
        relativePop.setOutsideTouchable(true);
        relativePop.setOnDismissListener(this);
        relativePop.setFocusable(true);
        relativePop.update();

    }

    public final void setList(ArrayList<String> Keylist) {
        // The same list object is shared with the adapter, so clearing it in onDismiss empties
        // both.
        mKeylist = Keylist;
        mActivateSelectAdapter.setKeyList(Keylist);
    }

    public void showPop(View mV) {
        if (!relativePop.isShowing()) {
            relativePop.showAsDropDown(searchView);
            // The popup is shown unfocusable so key input stays on the anchor view; setFouse later
            // makes it focusable so the list can take keys.
            relativePop.setFocusable(false);
            searchView.requestFocus();
            relativePop.update();
        }
    }

    public void setFouse() {
        if (relativePop != null && relativePop.isShowing()) {
            relativePop.setOutsideTouchable(true);
            relativePop.setFocusable(true);
            relativePop.update();
        }
    }

    public boolean isShowing() {
        if (relativePop != null) {
            return relativePop.isShowing();
        }
        return false;
    }

    public void dismissPop() {
        if (relativePop != null && relativePop.isShowing()) {
            relativePop.dismiss();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // mKeylist is the list given to the adapter, so a position maps directly to the string
            // shown. For example, with the flag false, clicking the third row sends
            // MSG_UPDATE_UI_CREDENTIALS with that row's text as obj and 2 as arg1.
            String keyname = mKeylist.get(position);
            Message mMessage = new Message();
            if (issafetyProblem) {
                mMessage.what = YfbActivateFragment.MSG_UPDATE_UI_QUESTION;
            } else {
                mMessage.what = YfbActivateFragment.MSG_UPDATE_UI_CREDENTIALS;
            }
            mMessage.obj = keyname;
            mMessage.arg1 = position;
            mHandler.sendMessage(mMessage);
            dismissPop();

        }

    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == text.getId()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                relativePop.setFocusable(false);
                relativePop.update();
                searchView.requestFocus();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                relativeListView.requestFocus();
            }
        }
        // Returns false so each key, after the focus move, still reaches the default handling.
        return false;
    }

    @Override
    public void onDismiss() {
        // After setList, this list is the caller's list, so the caller's list is emptied too. The
        // adapter reference is dropped, and only iniPop creates a new one.
        mKeylist.clear();
        if (mActivateSelectAdapter != null) {
            mActivateSelectAdapter.clearList();
            mActivateSelectAdapter = null;
        }

    }

    public void clearData() {
        if (relativePop != null) {
            // Dismissing runs onDismiss, which clears the list before the references are nulled.
            // After this, isShowing returns false and dismissPop does nothing.
            dismissPop();
            relativePop = null;
        }
        if (mKeylist != null) {
            mKeylist.clear();
            mKeylist = null;
        }
    }

    public void setflag(boolean flag) {
        issafetyProblem = flag;
    }
}
