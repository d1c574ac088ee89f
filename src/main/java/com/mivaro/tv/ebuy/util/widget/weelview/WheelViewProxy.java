/*
 * Drives a WheelListView through its WheelViewAdapter: it implements both adapter listener
 * interfaces, tracks the focused row in mFixPosition, scrolls the wheel one step when focus moves,
 * and turns key presses into IKeywordListener notifications. scroll runs on each row's focus
 * change, compares the row with the previous position to choose downScroll or upScroll, then
 * stores the row as the adapter's selected position. onKeyPressed reports the string focus is
 * about to reach on up or down, the current string on Enter, and passes left and right on;
 * returning true consumes the key. The list must already hold its adapter when the two-argument
 * constructor or setWheelListView runs, and a keyword listener must be set before keys arrive.
 */
package com.mivaro.tv.ebuy.util.widget.weelview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public class WheelViewProxy implements WheelViewAdapter.ScrollListener, WheelViewAdapter.KeyPressedListener {


    public interface IKeywordListener {
        void onKeywordNotify( String content, int position, boolean isFirst, boolean isClick );

        void onKeyPressed( int keyCode, int duration );
    }

    private WheelListView mWheelListView = null;
    private WheelViewAdapter mAdapter = null;
    private IKeywordListener mKeywordListener = null;
    private int mTopNoContentItemNum = 2;
    /**
     * Set from the default 2 when the object is created, not from the adapter; resetFixPosition
     * and initFocus re-sync it with mTopNoContentItemNum.
     */
    private int mFixPosition = mTopNoContentItemNum;
    private boolean isFirstItemValidate = false;

    /**
     * Leaves the list and adapter null, so setWheelListView must be called before anything else.
     */
    public WheelViewProxy( Context context ) {

    }

    public WheelViewProxy( Context context, WheelListView wheelListView ) {
        mWheelListView = wheelListView;
        // The list's adapter must be a WheelViewAdapter; unlike setWheelListView this path does
        // not check for null.
        mAdapter = (WheelViewAdapter) mWheelListView.getAdapter();
        mTopNoContentItemNum = mAdapter.getTopNoContentItems();
    }

    public WheelListView getWheelListView() {
        return mWheelListView;
    }

    public void setWheelListView( WheelListView wheelListView ) {
        mWheelListView = wheelListView;
        mAdapter = (WheelViewAdapter) mWheelListView.getAdapter();
        if( mAdapter != null )
            mTopNoContentItemNum = mAdapter.getTopNoContentItems();
    }


    @Override
    public void scroll( View v, boolean hasFocus, int position ) {
        // Moving focus from row 3 to row 4: the loss on row 3 matches mFixPosition 3 and scrolls
        // nothing, then the gain on row 4 is greater, calls downScroll(3) and sets mFixPosition to
        // 4.
        if( position > mFixPosition ){//down

            if(hasFocus){
                mWheelListView.downScroll( mFixPosition );
            }
        } else if( position < mFixPosition && position >= 2){//up

            if( hasFocus ){
                mWheelListView.upScroll( mFixPosition );
            }
        }

        // Updated on losses as well as gains, so the last focus event always sets the selected
        // position.
        mFixPosition = position;
        mAdapter.setSelectedPosition(mFixPosition);
    }

    private long oldTime = 0;
    private long newTime = 0;
    private long passedTime = 0;

    @Override
    public boolean onKeyPressed( View v, int keyCode, KeyEvent event ) {

        boolean result = false;
        if( event.getAction() == KeyEvent.ACTION_DOWN ){
            switch( keyCode ){
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // The first data row is reported with isFirst true unless
                    // setFirstItemValidate(true) was called.
                    if( mFixPosition == mTopNoContentItemNum && !isFirstItemValidate ){
                        // The data index is mFixPosition minus the offset, for example row 4 with
                        // offset 2 gives index 2.
                        mKeywordListener.onKeywordNotify( mAdapter.getDataList().get( mFixPosition - mTopNoContentItemNum ), mFixPosition - mTopNoContentItemNum, true, true );
                    } else
                        mKeywordListener.onKeywordNotify( mAdapter.getDataList().get( mFixPosition - mTopNoContentItemNum ), mFixPosition - mTopNoContentItemNum, false, true );
                    result = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mKeywordListener.onKeyPressed( KeyEvent.KEYCODE_DPAD_LEFT, 0 );
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mKeywordListener.onKeyPressed( KeyEvent.KEYCODE_DPAD_RIGHT, 0 );
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Intervals between UP presses add up in passedTime. Because oldTime starts at
                    // 0, the first press exceeds 200 ms, resets the sum and returns false so the
                    // list moves. Later presses are consumed until the sum passes 200 ms again,
                    // which limits upward moves to about one per 200 ms.
                    newTime = System.currentTimeMillis();
                    long offSet = newTime - oldTime;
                    passedTime += offSet;

                    // Reports the string one row above, but only when that row is a data row.
                    if( ( mFixPosition - 1 ) >= mTopNoContentItemNum){
                        if(mFixPosition - 1 == mTopNoContentItemNum && !isFirstItemValidate){
                            mKeywordListener.onKeywordNotify( mAdapter.getDataList().get( mFixPosition - mTopNoContentItemNum - 1 ), mFixPosition - mTopNoContentItemNum - 1, true, false );
                        } else {
                            mKeywordListener.onKeywordNotify( mAdapter.getDataList().get( mFixPosition - mTopNoContentItemNum - 1 ), mFixPosition - mTopNoContentItemNum-1, false, false );
                        }
                    }

                    // At the first data row the key is consumed so focus cannot move up into the
                    // spacers, and oldTime is not updated.
                    if( mFixPosition == ((WheelViewAdapter)mWheelListView.getAdapter()).getTopNoContentItems() )
                        result = true;
                    else{
                        oldTime = newTime;
                        if (passedTime > 200) {
                            passedTime = 0; 
                            result = false;
                        } else
                            result = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With offset 2 and 5 strings the bound is 7 - 2 + 1 = 6: rows 2 to 5 report
                    // the next index, and at row 6 (index 4, the last string) the key is consumed
                    // instead.
                    if( mFixPosition < mAdapter.getCount() - mAdapter.getTopNoContentItems() + 1 ){
                        mKeywordListener.onKeywordNotify( mAdapter.getDataList().get( mFixPosition - mTopNoContentItemNum + 1 ), mFixPosition - mTopNoContentItemNum + 1, false, false );
                    }
                    if( mFixPosition == mAdapter.getCount() - mAdapter.getTopNoContentItems() + 1 )
                        result = true;
                    break;
            }
        }
        return result;
    }

    public IKeywordListener getKeywordListener() {
        return mKeywordListener;
    }

    public void setKeywordListener( IKeywordListener keywordListener ) {
        mKeywordListener = keywordListener;
    }

    /**
     * getChildAt counts visible children, not adapter positions; if that child has not been laid
     * out yet, focus is not requested.
     */
    public void initFocus(){// call this will request focus
        mFixPosition = mTopNoContentItemNum;

        if( mWheelListView.getChildAt( mFixPosition ) != null )
            mWheelListView.getChildAt( mFixPosition ).requestFocus();
    }

    public void requestFocus( int position ){// call this will request focus
        if( mWheelListView.getChildAt( position ) != null )
            mWheelListView.getChildAt( position ).requestFocus();
    }

    public void resetFixPosition(){
        mFixPosition = mTopNoContentItemNum;
    }

    /**
     * Position is 1-based: position 3 with offset 2 runs i = 2 and 3, scrolls down twice and ends
     * on row 4, which is data index 2. A position of 1 or less leaves mFixPosition as it was.
     */
    public void scrollToPostion( int position ){
        for(int i=mTopNoContentItemNum;i<mTopNoContentItemNum+position-1;i++){
            mWheelListView.downScroll( i );
            mFixPosition = i + 1;
        }

        // Runs even when the loop does nothing, so the adapter is re-synced with the current row.
        mAdapter.setSelectedPosition(mFixPosition);

    }

    public boolean isFirstItemValidate() {
        return isFirstItemValidate;
    }

    public void setFirstItemValidate(boolean firstItemValidate) {
        isFirstItemValidate = firstItemValidate;
    }
}
