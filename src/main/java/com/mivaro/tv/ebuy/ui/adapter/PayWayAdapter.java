/*
 * Shows the payment ways as fixed-size rows in a TV list and treats the last entry as a separate
 * "add" row with its own layout. Each pay-way row shows its title and content. The row at
 * selectedIndex gets a selection mark, and the background depends on whether the pay way is
 * usable. Every row is inflated fresh on each getView, with a key listener and a click listener.
 * The key listener keeps D-pad focus inside the list at both ends and hides the rl_choose_pay
 * panel on LEFT. The click listener passes the row position to the OnPayWayClickListener that was
 * set.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.SDKPayWay;
import com.mivaro.tv.ebuy.util.ScreenUtil;

public class PayWayAdapter extends BaseItemAdapter<SDKPayWay> {

    private Context context;

    /**
     * Position of the row that shows the selection mark. As an int field it starts at 0, so the
     * first row is marked until setSelectedIndex is called. Setting it does not redraw any rows.
     */
    private int selectedIndex;

    private OnPayWayClickListener clickListener;

    private final int TYPE_PAY_WAY = 0;

    private final int TYPE_ADD = 1;

    /**
     * Row width and height, converted once from 360 by 140 design units through ScreenUtil and
     * applied as list layout params to both row kinds.
     */
    private int itemWidth;

    private int itemHeight;

    public PayWayAdapter(Context cxt) {
        context = cxt;

        itemWidth = ScreenUtil.toWidthPx(360);
        itemHeight = ScreenUtil.toHeightPx(140);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnItemClickListener(OnPayWayClickListener listenerClick) {
        clickListener = listenerClick;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    class PayWayHolder {
        TextView titleView;

        TextView contentView;

        ImageView selectView;
    }

    /**
     * Only the last position of items becomes the add row. With 3 items, positions 0 and 1 are pay
     * ways and position 2 is TYPE_ADD, so the last SDKPayWay's title and content are not shown.
     * Positions past the list give -1.
     */
    @Override
    public int getItemViewType(int position) {
        int payMethodSize = items.size();
        if (position + 1 < payMethodSize) {
            return TYPE_PAY_WAY;
        } else if (position + 1 == payMethodSize) {
            return TYPE_ADD;
        }
        return -1;
    }

    /**
     * Matches the two types returned by getItemViewType, because the list keeps a separate pool of
     * recycled views for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PayWayHolder payWayHolder = null;

        switch (getItemViewType(position)) {
            case TYPE_PAY_WAY:
                // A new row is inflated on every call and the passed convertView is not reused, so
                // the holder and the listeners are rebuilt each time.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sdkpay_show, null);
                convertView.setFocusable(true);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                payWayHolder = new PayWayHolder();
                payWayHolder.titleView = (TextView) convertView.findViewById(R.id.payway_title);
                payWayHolder.contentView = (TextView) convertView.findViewById(R.id.payway_content);
                payWayHolder.selectView = (ImageView) convertView.findViewById(R.id.payway_select);
                SDKPayWay payway = items.get(position);
                payWayHolder.titleView.setText(payway.getPaywayTitle());
                payWayHolder.titleView.setTextSize(ScreenUtil.scaleWidth("40"));
                payWayHolder.contentView.setText(payway.getPaywayContent());
                payWayHolder.contentView.setTextSize(ScreenUtil.scaleWidth("32"));
                setScaledSize(68, 68, payWayHolder.selectView);
                // The mark is drawn only on the row whose position equals selectedIndex; every
                // other row gets a transparent background.
                payWayHolder.selectView.setBackgroundResource(selectedIndex == position ? R.drawable.bg_sdkpay_select
                        : android.R.color.transparent);
                // An unusable pay way only gets a different background; it stays focusable and
                // clickable.
                convertView.setBackgroundResource(payway.isUsable() ? R.drawable.bg_sdkpay_show
                        : R.drawable.bg_sdkpay_unableshow);

                break;
            case TYPE_ADD:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sdkpay_add, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                convertView.setFocusable(true);
                break;

            default:
                break;
        }

        convertView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled. Consuming DOWN on the last row and UP on the
                // first row stops focus from leaving the list at either end.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == getCount() - 1) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {
                            return true;
                        }
                    }
                    /** 支付方式左移动隐藏 **/
                    else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ((RelativeLayout) (parent.getRootView().findViewById(R.id.rl_choose_pay)))
                                .setVisibility(View.GONE);
                        // LEFT hides the rl_choose_pay panel, found through the root view, and is
                        // consumed so that focus does not move left as well.
                        return true;
                    }
                }
                // All other keys fall through to the default focus handling.
                return false;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click is forwarded with the row position only when a listener has been set.
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    public interface OnPayWayClickListener {
        public void onItemClick(View view, int position);
    }
}
