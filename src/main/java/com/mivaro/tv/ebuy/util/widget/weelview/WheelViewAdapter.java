/*
 * Adapter for a vertical wheel of strings. The first mTopNoContentItems positions (2 by default)
 * are blank spacer views of height mItemHeight, and each string follows as one text row. At bind
 * time only the first data row is drawn large and bold. Focus changes restyle a row and are
 * forwarded to the ScrollListener, and key events record the key code and are forwarded to the
 * KeyPressedListener, so both listeners must be set before any row gets focus or a key.
 * mSelectedPosition is written from outside through setSelectedPosition and decides which row
 * keeps the highlight when focus leaves sideways.
 */
package com.mivaro.tv.ebuy.util.widget.weelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class WheelViewAdapter extends BaseAdapter {

    /**
     * These values match the literals 0, 1 and 2 that getItemViewType returns.
     */
    private final int ITEMVIEW_TYPE_TOP = 0;
    private final int ITEMVIEW_TYPE_END = 1;
    private final int ITEMVIEW_TYPE_NORMAL = 2;


    private Context mContext = null;
    /**
     * The itemHeight-only constructor keeps this empty list, so getCount then reports just the
     * spacer rows.
     */
    private List<String> mDataList = new ArrayList<String>();
    private int mItemHeight = 0;
    /**
     * The default 2 is the first data row when mTopNoContentItems keeps its default.
     */
    private int mSelectedPosition = 2;
    private int[] mRangeColors = null;
    private int mSelectedColor = Color.WHITE;
    private int mUnSelectedColor = Color.WHITE;
    private int mItemMarginLeft = 0;
    private int mItemMarginRight = 0;
    /**
     * Offset between adapter positions and data indexes: position p shows mDataList index p -
     * mTopNoContentItems.
     */
    private int mTopNoContentItems = 2;
    /**
     * Last key code seen by any row's key listener, read when a row loses focus.
     */
    private int mKeycode = 0;

    public interface ScrollListener{
        public void scroll(View v, boolean hasFocus, int position);
    }

    public interface KeyPressedListener{
        public boolean onKeyPressed(View v, int keyCode, KeyEvent event);
    }

    private ScrollListener mScrollListener;
    private KeyPressedListener mKeyPressedListener;

    public WheelViewAdapter(Context context, List<String> datas){
        mContext = context;
        mDataList = datas ;
    }

    public WheelViewAdapter(Context context, int itemHeight){
        mContext = context;
        mItemHeight = itemHeight;
    }

    public WheelViewAdapter(Context context, List<String> datas, int itemHeight){
        mContext = context;
        mDataList = datas ;
        mItemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        // With 5 strings and the default offset this returns 7: positions 0 and 1 are spacers and
        // 2 to 6 are data rows.
        return mDataList.size() + mTopNoContentItems;
    }

    @Override
    public Object getItem(int position) {
        // Spacer positions and positions past the data return null.
        if(position >= mTopNoContentItems && position < mDataList.size() + mTopNoContentItems){
            return mDataList.get(position - mTopNoContentItems);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int itemType = getItemViewType(position);


        if(convertView == null){

            // Spacer views get a null tag, so when one is recycled the holder is null and the
            // binding block below is skipped.
            if(itemType == ITEMVIEW_TYPE_TOP || itemType == ITEMVIEW_TYPE_END){
                holder = null;
                convertView = new View(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);

                convertView.setLayoutParams(lp);
                convertView.setTag(holder);

            }else{
                holder = new ViewHolder();
                // Each data row inflates R.layout.item_wheel and gets a holder for its
                // R.id.wheel_item TextView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wheel, null);
                convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.textView = (TextView)convertView.findViewById(R.id.wheel_item);
                // The text view is fixed at mItemHeight so every row has the same height until it
                // gains focus.
                LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mItemHeight);
                tvLayout.gravity = Gravity.CENTER;
                holder.textView.setLayoutParams(tvLayout);
                convertView.setTag(holder);
            }
        }else{

            holder = (ViewHolder) convertView.getTag();
        }


        if(holder != null){

            // The selected style here depends only on the position being the first data row, not
            // on mSelectedPosition.
            if(position == mTopNoContentItems){
                holder.textView.setText(mDataList.get(position - mTopNoContentItems));
                holder.textView.setTextColor(mSelectedColor);
                holder.textView.setTextSize(TextUtil.formateTextSize(40));
                holder.textView.setSingleLine( true );
                holder.textView.setMaxEms( 4 );
                holder.textView.setEllipsize( TextUtils.TruncateAt.END );
                TextPaint tp = holder.textView.getPaint();
                tp.setFakeBoldText(true);
            }else{
                holder.textView.setText(mDataList.get(position - mTopNoContentItems));
                holder.textView.setTextColor(mUnSelectedColor);
                holder.textView.setTextSize(TextUtil.formateTextSize(36));
                holder.textView.setSingleLine( true );
                holder.textView.setMaxEms( 4 );
                holder.textView.setEllipsize( TextUtils.TruncateAt.END );
                holder.textView.getPaint().setFakeBoldText(false);
            }

            // Listeners are set again on every bind, so a recycled row's closures capture the
            // current position and holder.
            holder.textView.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    if( hasFocus ){
                        // A focused row grows to wrap its content and may wrap onto several lines
                        // with a border; losing focus restores the fixed height and a single line.
                        LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.textView.setLayoutParams( tvLayout );
                        holder.textView.setMaxEms(4);

                        holder.textView.setSingleLine( false );
                        holder.textView.setTextColor( mSelectedColor );
                        holder.textView.setTextSize(TextUtil.formateTextSize(40));
                        holder.textView.setBackgroundResource( R.drawable.blue_border );
                        holder.textView.setEllipsize( TextUtils.TruncateAt.MIDDLE );
                        TextPaint tp = holder.textView.getPaint();
                        tp.setFakeBoldText(true);
                    }else{
                        LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
                        holder.textView.setLayoutParams(tvLayout);
                        holder.textView.setSingleLine( true );
                        // Leaving the wheel sideways keeps the selected item highlighted
                        if(mSelectedPosition == position && (mKeycode == KeyEvent.KEYCODE_DPAD_LEFT || mKeycode == KeyEvent.KEYCODE_DPAD_RIGHT)){
                            holder.textView.setTextColor(mSelectedColor);
                            holder.textView.setTextSize(TextUtil.formateTextSize(40));
                            holder.textView.setBackgroundDrawable(null);
                            holder.textView.setMaxEms(4);
                            holder.textView.setEllipsize( TextUtils.TruncateAt.END );
                            TextPaint tp = holder.textView.getPaint();
                            tp.setFakeBoldText(true);
                        }else{
                            holder.textView.setTextColor(mUnSelectedColor);
                            holder.textView.setTextSize(TextUtil.formateTextSize(36));
                            holder.textView.setBackgroundDrawable(null);
                            holder.textView.setMaxEms(4);
                            holder.textView.setEllipsize( TextUtils.TruncateAt.END );
                            holder.textView.getPaint().setFakeBoldText(false);
                        }

                    }
                    // Called for both gain and loss with the row's adapter position;
                    // mScrollListener must not be null here.
                    mScrollListener.scroll(v, hasFocus, position);
                }
            } );

            holder.textView.setOnKeyListener( new View.OnKeyListener() {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event ) {
                    // Recorded before delegating, so the focus loss that the key causes can see
                    // which key moved focus away.
                    mKeycode = keyCode;
                    return mKeyPressedListener.onKeyPressed( v, keyCode, event );
                }
            } );
        }

        return convertView;
    }

    private class ViewHolder
    {
        public TextView textView;
    }

    public void setItemHeight(int itemHeight){
        mItemHeight = itemHeight;
    }

    public int getItemHeight(){
        return mItemHeight;
    }

    public List<String> getDataList() {
        return mDataList;
    }

    public void setDataList(List<String> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {

        if(position < mTopNoContentItems){
            return 0;
        }else if(position > mDataList.size() + mTopNoContentItems -1){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns so the ListView
        // recycles each kind of row separately.
        return 3;
    }

    /**
     * New colors apply to rows the next time they are bound or change focus.
     */
    public void setSelectedTextColor(int selectedColor){
        mSelectedColor = selectedColor;
    }

    public void setUnSelectedTextColor(int unselectedColor){
        mUnSelectedColor = unselectedColor;
    }

    public int getItemMarginLeft() {
        return mItemMarginLeft;
    }

    public void setItemMarginLeft(int itemMarginLeft) {
        mItemMarginLeft = itemMarginLeft;
    }

    public int getmItemMarginRight() {
        return mItemMarginRight;
    }

    public void setmItemMarginRight(int itemMarginRight) {
        mItemMarginRight = itemMarginRight;
    }

    public ScrollListener getScrollListener() {
        return mScrollListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    public KeyPressedListener getKeyPressedListener() {
        return mKeyPressedListener;
    }

    public void setKeyPressedListener(KeyPressedListener keyPressedListener) {
        mKeyPressedListener = keyPressedListener;
    }

    public int getTopNoContentItems() {
        return mTopNoContentItems;
    }

    /**
     * Changes the mapping from positions to data indexes; WheelViewProxy copies this value only
     * when it is given the list.
     */
    public void setTopNoContentItems(int topNoContentItems) {
        mTopNoContentItems = topNoContentItems;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * The value compared with a row's position when that row loses focus.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public int[] getRangeColors() {
        return mRangeColors;
    }

    public void setRangeColors(int[] rangeColors) {
        mRangeColors = rangeColors;
    }
}
