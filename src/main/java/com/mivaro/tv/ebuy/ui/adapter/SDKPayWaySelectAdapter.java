/*
 * Lists payment methods for remote control use, treating the last list element as an add entry
 * with its own layout and every earlier element as a method row. getView inflates a fresh row on
 * each call, marks the row at selectPosition with the select drawable and gives unusable methods a
 * different background. Each row gets a key listener that keeps focus from leaving the list at its
 * top and bottom and hides the enclosing choice panel on DPAD_LEFT, plus a click listener that
 * reports the position to the registered ItemSDKPayWayClick.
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
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * 支付方式选择列表的Adapter,最后一项为新增条目
 */
public class SDKPayWaySelectAdapter extends BaseListAdapter<SDKPayWay> {

    // 两种条目类型 0：支付方式条目 1：新增条目
    private final int TYPE_NORMAL = 0;
    private final int TYPE_ADD = 1;
    private Context mContext;
    /**
     * Row width and height are derived once through TextUtil from 360 and 140 and given to every
     * row's layout params.
     */
    private int mParamWidth;
    private int mParamHeight;
    /**
     * Index drawn with the select drawable; it defaults to 0, so the first row looks selected
     * until set, and a change only shows on the next getView.
     */
    private int selectPosition;

    public SDKPayWaySelectAdapter(Context context) {
        this.mContext = context;
        mParamWidth = TextUtil.getWidthSize(360);
        mParamHeight = TextUtil.getHightSize(140);
    }

    public void setSelectPosition(int position){
        this.selectPosition = position;
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index is the add entry, e.g. with three elements positions 0 and 1 are
        // normal and 2 is the add row; positions past the list give -1.
        if (position + 1 < list.size()) {
            return TYPE_NORMAL;
        } else if (position + 1 == list.size()) {
            return TYPE_ADD;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolderNormal holderNormal = null;
        switch (type) {
            case TYPE_NORMAL:
                // convertView is replaced rather than reused, so the holder is built and filled
                // anew on each call and never stored as a tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sdkpay_show, null);
                convertView.setFocusable(true);
                convertView.setLayoutParams(new AbsListView.LayoutParams(mParamWidth, mParamHeight));// LayoutParams 的设置必须在inflate之后
                holderNormal = new ViewHolderNormal();
                holderNormal.paywayTitle = (TextView) convertView.findViewById(R.id.payway_title);
                holderNormal.paywayContent = (TextView) convertView.findViewById(R.id.payway_content);
                holderNormal.paywaySelect = (ImageView) convertView.findViewById(R.id.payway_select);
                // 获取该条目的支付方式信息
                SDKPayWay sdkPayWay = list.get(position);
                String paywayTitle = sdkPayWay
                        .getPaywayTitle();
                holderNormal.paywayTitle.setText(paywayTitle);
                // 像素和英寸转换
                holderNormal.paywayTitle.setTextSize(TextUtil.formateTextSize("40"));

                String paywayContent = sdkPayWay.getPaywayContent();
                holderNormal.paywayContent.setText(paywayContent);
                // 像素和英寸转换
                holderNormal.paywayContent.setTextSize(TextUtil.formateTextSize("32"));

                setViewSize(68, 68, holderNormal.paywaySelect);
                // Rows other than selectPosition are set transparent explicitly, so a redrawn row
                // does not keep an old mark.
                if (selectPosition == position) {
                    // 选中的支付方式图标
                    holderNormal.paywaySelect.setBackgroundResource(R.drawable.bg_sdkpay_select);
                }else{
                    holderNormal.paywaySelect.setBackgroundResource(android.R.color.transparent);
                }
                // Usability only changes the background; the row stays focusable and its click is
                // still reported.
                if(sdkPayWay.isUsable()){
                    convertView.setBackgroundResource(R.drawable.bg_sdkpay_show);
                }else{
                    // 不可用状态
                    convertView.setBackgroundResource(R.drawable.bg_sdkpay_unableshow);
                }
                break;
            case TYPE_ADD:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sdkpay_add, null);
                // The add row takes the same size as method rows but shows no data from its list
                // element.
                convertView.setLayoutParams(new AbsListView.LayoutParams(mParamWidth, mParamHeight));
                convertView.setFocusable(true);
                break;
            default:
                break;
        }

        // The listener captures this call's position and parent; only ACTION_DOWN is examined, and
        // any unhandled key returns false so the list's own focus handling runs.
        convertView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // 向下按键，如果这是是listview的最后一个，则返回true,拦截向下事件
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Consuming DPAD_DOWN on the last row keeps focus inside the list.
                        if (position == getCount() - 1) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // 向上事件，拦截向上事件
                        if (position == 0) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // 隐藏支付方式选择窗口
                        RelativeLayout parentView = (RelativeLayout) parent.getRootView().findViewById(R.id.rl_choose_pay);
                        parentView.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });

        // ListView中的item点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped until setOnItemClick registers a listener.
                if (null != itemSDKPayWayClick){
                    itemSDKPayWayClick.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolderNormal {
        TextView paywayTitle, paywayContent;
        ImageView paywaySelect;
    }


    // 列表项点击事件
    public interface ItemSDKPayWayClick {
        // 定义点击事件接口
        void onItemClick(View v, int pos);
    }

    private ItemSDKPayWayClick itemSDKPayWayClick;

    public void setOnItemClick(ItemSDKPayWayClick itemSDKPayWayClick) {
        this.itemSDKPayWayClick = itemSDKPayWayClick;
    }

}
