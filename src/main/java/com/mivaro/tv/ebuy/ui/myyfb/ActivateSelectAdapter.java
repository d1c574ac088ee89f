/*
 * Shows a list of strings as rows, one string per row, with each row's second text field left
 * empty. A caller passes the list to setKeyList, which also redraws the list. Each row is inflated
 * once, and its two TextViews are cached in a Holder stored as the view's tag so recycled rows can
 * reuse them.
 */
package com.mivaro.tv.ebuy.ui.myyfb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivateSelectAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;

    public ActivateSelectAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    /**
     * Starts empty so getCount and clearList work before any list is set. setKeyList stores the
     * caller's list itself rather than a copy, so later changes to that list show up here.
     */
    private List<String> mKeylist = new ArrayList<String>();

    @Override
    public final int getCount() {
        // A null list gives zero rows instead of throwing, which covers a null passed to
        // setKeyList.
        return (mKeylist == null || mKeylist.size() == 0) ? 0 : mKeylist
                .size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position, not the string, so a click handler has to look the text up in its
        // own list by index.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Holder myHolder;
        // Only a fresh row is inflated and has its views looked up; a recycled row gets its Holder
        // back from the tag.
        if (null == convertView) {
            myHolder = new Holder();
            // 取得布局实例
            convertView = mLayoutInflater.inflate(
                    R.layout.list_item_relative_words, null);
            // 实例化主绑定器类
            myHolder.relativeWord = (TextView) convertView
                    .findViewById(R.id.relative_word);
            myHolder.resultNumber = (TextView) convertView
                    .findViewById(R.id.result_number);
            convertView.setTag(myHolder);
        } else {
            myHolder = (Holder) convertView.getTag();
        }
        String keyname = mKeylist.get(position);
        myHolder.relativeWord.setText(keyname);
        myHolder.relativeWord.setTextSize(TextUtil.formateTextSize("36"));
        myHolder.resultNumber.setTextSize(TextUtil.formateTextSize("36"));
        // Blanked on every bind so a recycled row cannot keep text from an earlier position.
        myHolder.resultNumber.setText("");
        return convertView;
    }

    public final void setKeyList(ArrayList<String> Keylist) {
        mKeylist = Keylist;
        notifyDataSetChanged();
    }

    public final void clearList() {
        // Empties the list in place without calling notifyDataSetChanged, so a visible list keeps
        // its rows until it is next notified. If the list came from setKeyList, the caller's list
        // is emptied too.
        mKeylist.clear();
    }

    class Holder {
        private TextView relativeWord;
        private TextView resultNumber;
    }

}
