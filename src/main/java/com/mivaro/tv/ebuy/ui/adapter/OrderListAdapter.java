/*
 * Binds each order to a TV card in a paged order list and drives D-pad focus among the cards.
 * getView fills a card, stores its top view in itemViews by position, installs click, key and
 * focus listeners, and calls focusItem to put focus back on focusedPosition when this fragment's
 * page is the current one. When a card gains focus, startSlide copies the order's picture URLs and
 * names into shared fields, and slideHandler steps through them every two seconds. Losing focus
 * stops the slide, and because the slide fields are shared, only one card slides at a time.
 * Clicking a card raises an overlay with a purchase-order button, which opens the order details,
 * and a confirm button, which calls the registered listener.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Order;
import com.mivaro.tv.ebuy.ui.fragment.OrderListPagerFragment;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityOrderDetail;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.MyBorderView;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; getCount, getOrder and getItem all read it directly, so a
     * position is an index into it.
     */
    private List<Order> orders = null;
    protected LayoutInflater inflater;
    /**
     * Receives message 0 whenever D-pad up is pressed on a card.
     */
    private Handler eventHandler;
    private OnOrderClickListener orderClickListener;
    private OrderListPagerFragment fragment;
    /**
     * Number of pictures shown so far in the current slide cycle; after a tick it equals the
     * 1-based index of the picture on screen.
     */
    private int slideIndex = 0;
    /**
     * Views of the card that is currently sliding; startSlide sets them and slideHandler writes
     * into them.
     */
    private ImageView picView = null;
    private TextView picCountView = null;
    private TextView nameView = null;
    /**
     * Copies of the sliding order's picture URLs and product names; itemNames is read at the same
     * index as picUrls, so it must be at least as long.
     */
    private List<String> picUrls = new ArrayList<String>();
    private List<String> itemNames = new ArrayList<String>();
    private Runnable slideRunnable = null;
    /**
     * Top view of each bound card, indexed by list position; the overlay key listener uses it to
     * move left or right, and focusItem uses it to restore focus.
     */
    private List<MyBorderView> itemViews = new ArrayList<MyBorderView>();
    /**
     * Total number of pages in the pager; a pageIndex equal to pageCount - 1 marks the last page.
     */
    private int pageCount;
    private SuningTVEBuyApplication application = SuningTVEBuyApplication.getInstance();

    /**
     * The inflater is taken from the fragment's activity, so the fragment must already be attached
     * when the adapter is built.
     */
    public OrderListAdapter(OrderListPagerFragment fragment, List<Order> orders,
                            Handler eventHandler, int pageCount) {
        this.orders = orders;
        this.eventHandler = eventHandler;
        this.fragment = fragment;
        inflater = LayoutInflater.from(this.fragment.getActivity());
        this.pageCount = pageCount;
    }

    /**
     * Gives an overlay button its D-pad handling. Right and left close the overlay and move focus
     * to the neighbouring card through itemViews, and back closes it with an animation and
     * refocuses the card. Each handled key returns true so that no default focus search follows;
     * other keys and key-up events return false.
     */
    private void bindKeyListener(View v, final ViewHolder holder) {
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        holder.preLayout.setVisibility(View.INVISIBLE);
                        Object obj = holder.topLayout.getTag();
                        MyBorderView parent = null;
                        if (obj != null && obj instanceof Integer) {
                            int position = (Integer) obj;
                            position++;
                            // The tag is reset on every bind, so it names the card's current
                            // position.
                            if (position < itemViews.size()) {
                                parent = itemViews.get(position);
                            }
                        }

                        // With no next card stored, focus returns to this card and a synthetic
                        // right key is injected, so the card's own key listener and the views
                        // above it handle it. For example, on the last of four cards (tag 3), the
                        // next position 4 is not below an itemViews size of 4.
                        if (parent != null) {
                            parent.requestFocus();
                        } else {
                            holder.topLayout.requestFocus();
                            // Instrumentation.sendKeySync may not be called on the main thread, so
                            // the injected key is sent from a new thread.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    new Instrumentation()
                                            .sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN,
                                                    KeyEvent.KEYCODE_DPAD_RIGHT));
                                }
                            }).start();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        holder.preLayout.setVisibility(View.INVISIBLE);
                        Object obj = holder.topLayout.getTag();
                        MyBorderView parent = null;
                        if (obj != null && obj instanceof Integer) {
                            int position = (Integer) obj;
                            position--;
                            // On the first card the position becomes -1, so the same fallback
                            // injects a left key instead.
                            if (position >= 0) {
                                parent = itemViews.get(position);
                            }
                        }

                        if (parent != null) {
                            parent.requestFocus();
                        } else {
                            holder.topLayout.requestFocus();
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    new Instrumentation()
                                            .sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN,
                                                    KeyEvent.KEYCODE_DPAD_LEFT));
                                }
                            }).start();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        // Back closes the overlay with the push_bottom_out animation and hands
                        // focus back to the card, and the key is consumed here.
                        holder.preLayout.setVisibility(View.INVISIBLE);
                        holder.preLayout.setAnimation(AnimationUtils.loadAnimation(
                                fragment.getActivity(), R.anim.push_bottom_out));
                        holder.topLayout.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public Order getOrder(int position) {
        return orders.get(position);
    }

    /**
     * Cancels only the pending next-slide runnable; unlike startSlide, it does not remove a
     * message 0 that is already queued.
     */
    public void stopSlide() {
        slideHandler.removeCallbacks(slideRunnable);
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * adapter. Each message 0 shows the next picture, its name and an "n/total" counter, then
     * schedules a runnable two seconds later. With three pictures the ticks show 1/3, 2/3 and 3/3,
     * then one tick only resets slideIndex to 0, so the third picture stays for four seconds
     * before 1/3 returns.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                if (slideIndex < picUrls.size()) {
                    String url = picUrls.get(slideIndex);
                    String name = itemNames.get(slideIndex);
                    slideIndex++;
                    SuningTVEBuyApplication.getInstance().getController().loadImage(url, picView,
                            R.drawable.bg_default_category);
                    if (picUrls.size() > 1) {
                        picCountView.setText(slideIndex + "/" + picUrls.size());
                        picCountView.setVisibility(View.VISIBLE);
                    } else {
                        picCountView.setVisibility(View.GONE);
                    }
                    nameView.setText(name);
                } else {
                    slideIndex = 0;
                }

                // A new runnable is stored on each tick so that stopSlide and startSlide cancel
                // the latest one; with a single picture it sends nothing, so the slide stops after
                // that picture is shown.
                slideRunnable = new Runnable() {
                    public void run() {
                        if (picUrls.size() > 1) {
                            slideHandler.sendEmptyMessage(0);
                        }
                    }
                };
                postDelayed(slideRunnable, 2000);
            }
            super.handleMessage(msg);
        };
    };

    public void setOrderClickListener(OnOrderClickListener listener) {
        orderClickListener = listener;
    }

    /**
     * Reveals the product name on a card; hideItemName reverses it, and getView hides it again on
     * every bind.
     */
    public void showItemName(MyBorderView parent) {
        TextView name = (TextView) parent.findViewById(R.id.order_item_name);
        name.setVisibility(View.VISIBLE);
    }

    /**
     * Position of the card that last gained focus; focusItem restores focus to it after each bind.
     */
    public int focusedPosition = 0;

    /**
     * Replaces the card's focus listener for the order now at this position, after clearing focus,
     * removing the old listener and stopping any slide. On focus gain it records focusedPosition,
     * starts the slide, shows the name and sets the fragment's selection state to true. On focus
     * loss it stops the slide, sets the state to false and hides the name.
     */
    public void setItemFocusListener(final MyBorderView parent, final int position) {

        final Order order = getOrder(position);

        parent.clearFocus();
        parent.setOnFocusChangeListener2(null);
        stopSlide();
        parent.setOnFocusChangeListener2(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    boolean f = false;
                    // The Boolean returned by get is unboxed, so the fragment's selection map must
                    // already hold an entry for this position when focus arrives.
                    if (fragment.getSelectionStates().get(position) == false) {
                        f = fragment.getSelectionStates().get(position);
                    }
                    Logger.infoWithTag("ORDERLIST", fragment.pageIndex + "页,保存焦点：" + position);
                    focusedPosition = position;
                    if (!f) {
                        startSlide(parent, order.getOrderPicture(), order.getOrderProductName(),
                                R.drawable.bg_default_category);
                        showItemName(parent);
                        fragment.getSelectionStates().put(position, true);
                    }
                } else {
                    stopSlide();
                    fragment.getSelectionStates().put(position, false);
                    hideItemName(parent);
                }

            }

        });
    }

    /**
     * Views of one inflated card, looked up once and kept as the row's tag; position is the list
     * position of the order last bound to the card.
     */
    private static class ViewHolder {
        int position;
        MyBorderView topLayout;
        RelativeLayout orderItemLayout;
        RelativeLayout picLayout;
        ImageView pic;
        MyTextView itemNameView;
        TextView itemCountView;
        TextView picCountView;
        LinearLayout priceLayout;
        TextView priceLabel;
        TextView priceView;
        TextView timeView;
        LinearLayout statusLayout;
        TextView numberView;
        TextView statusView;
        RelativeLayout preLayout;// 前置布局
        MyBorderView purchaseParent;// 查看采购订单父布局
        Button purchaseButton;// 查看采购订单
        MyBorderView confirmParent;// 确认收货父布局
        Button confirmButton;// 确认收货

    }

    public void hideItemName(MyBorderView parent) {
        TextView name = (TextView) parent.findViewById(R.id.order_item_name);
        name.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the order's first picture and first product name before any slide starts. When
     * itemPicUrls holds entries, itemNames must be non-empty. With a null or empty picture list,
     * url stays null and the name text is left unchanged.
     */
    protected void loadPicture(MyBorderView view,
                               List<String> itemPicUrls, List<String> itemNames, int resId) {

        ImageView image = (ImageView) view.findViewById(R.id.order_pic);
        MyTextView itemNameView = (MyTextView) view.findViewById(R.id.order_item_name);

        String url = null;
        // The picture is kept from taking focus, so D-pad focus stays on the card's border view.
        image.setFocusable(false);
        if (itemPicUrls != null && itemPicUrls.size() > 0) {
            url = itemPicUrls.get(0);
            itemNameView.setText(itemNames.get(0));
        }
        SuningTVEBuyApplication.getInstance().getController().loadImage(url, image, resId);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 焦点列
     */
    public void focusItem() {

        // Runs at the end of every getView, but acts only when this fragment's page is the pager's
        // current page. It then focuses the card at focusedPosition, starts its slide and marks it
        // selected. itemViews must already hold an entry at focusedPosition, or get throws.
        Order order = getOrder(focusedPosition);
        if (fragment.pageIndex == fragment.getOrderListFragment().getCurrentPage()) {
            MyBorderView view = itemViews.get(focusedPosition);
            Logger.infoWithTag("ORDERLIST", fragment.pageIndex + "页,设置焦点：" + focusedPosition);
            view.setFocusable(true);
            view.requestFocus();
            view.requestFocusFromTouch();
            TextView statusView = (TextView) view.findViewById(R.id.order_status);
            startSlide(view, order.getOrderPicture(), order.getOrderProductName(),
                    R.drawable.bg_default_category);
            showItemName(view);
            fragment.getSelectionStates().put(focusedPosition, true);
        }
    }

    /**
     * Points the shared slide views at this card and copies both lists, so neither argument may be
     * null, because addAll would throw. Resetting slideIndex and removing any queued message and
     * runnable leaves a single slide cycle running. For N pictures above one the counter starts at
     * "1/N", and message 0 shows the first picture at once; an empty list queues nothing.
     */
    public void startSlide(MyBorderView view, List<String> picUrls, List<String> itemNames,
                           int resId) {

        picView = (ImageView) view.findViewById(R.id.order_pic);
        picCountView = (TextView) view.findViewById(R.id.item_pic_count);
        nameView = (TextView) view.findViewById(R.id.order_item_name);
        picView.setFocusable(false);
        this.picUrls.clear();
        this.picUrls.addAll(picUrls);
        this.itemNames.clear();
        this.itemNames.addAll(itemNames);
        slideIndex = 0;
        slideHandler.removeMessages(0);
        slideHandler.removeCallbacks(slideRunnable);
        if (this.picUrls != null && this.picUrls.size() > 0) {
            if (this.picUrls.size() > 1) {
                picCountView.setText("1/" + this.picUrls.size());
                picCountView.setVisibility(View.VISIBLE);
            } else {
                picCountView.setVisibility(View.GONE);
            }
            slideHandler.sendEmptyMessage(0);
        }
    }

    /**
     * A fresh row inflates item_order_list, looks up every view once and applies fixed dp sizes,
     * margins and scaled text sizes; a recycled row reuses the holder from its tag. Each bind then
     * fills the texts, reinstalls every listener for the current order, updates itemViews, sets
     * the focus listener and calls focusItem.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_order_list, null);
            holder.topLayout = (MyBorderView) view.findViewById(R.id.toplayout);
            holder.orderItemLayout = (RelativeLayout) view.findViewById(R.id.orderItemlayout);
            holder.picLayout = (RelativeLayout) view.findViewById(R.id.order_pic_layout);
            holder.itemNameView = (MyTextView) view.findViewById(R.id.order_item_name);
            holder.pic = (ImageView) view.findViewById(R.id.order_pic);
            holder.itemCountView = (TextView) view.findViewById(R.id.order_item_count);
            holder.picCountView = (TextView) view.findViewById(R.id.item_pic_count);
            holder.priceLayout = (LinearLayout) view.findViewById(R.id.order_price_layout);
            holder.priceLabel = (TextView) view.findViewById(R.id.order_price_lable);
            holder.priceView = (TextView) view.findViewById(R.id.order_price);
            holder.timeView = (TextView) view.findViewById(R.id.order_time);
            holder.statusLayout = (LinearLayout) view.findViewById(R.id.order_status_layout);
            holder.numberView = (TextView) view.findViewById(R.id.order_number);
            holder.statusView = (TextView) view.findViewById(R.id.order_status);
            holder.preLayout = (RelativeLayout) view.findViewById(R.id.order_item_pre_layout);
            holder.purchaseParent = (MyBorderView) view
                    .findViewById(R.id.show_purchase_order_parent);
            holder.purchaseParent.setFocusable(true);
            ViewLayoutUtil.setSizeDp(380, 145, holder.purchaseParent);
            ViewLayoutUtil.setMarginsDp(0, 0, 0, -10, holder.purchaseParent);
            holder.purchaseButton = (Button) view.findViewById(R.id.show_purchase_order);
            holder.purchaseButton.setTextSize(ScreenUtil.scaleHeight(40));
            ViewLayoutUtil.setSizeDp(320, 90, holder.purchaseButton);
            ViewLayoutUtil.setMarginsDp(22, 20, 23, 10, holder.purchaseButton);
            holder.confirmParent = (MyBorderView) view
                    .findViewById(R.id.confirm_purchase_order_parent);
            holder.confirmParent.setFocusable(true);
            ViewLayoutUtil.setSizeDp(380, 145, holder.confirmParent);
            ViewLayoutUtil.setMarginsDp(0, 0, 0, 50, holder.confirmParent);
            holder.confirmButton = (Button) view.findViewById(R.id.confirm_purchase_order);
            holder.confirmButton.setTextSize(ScreenUtil.scaleHeight(40));
            ViewLayoutUtil.setSizeDp(320, 90, holder.confirmButton);
            ViewLayoutUtil.setMarginsDp(22, 20, 23, 10, holder.confirmButton);
            ViewLayoutUtil.setSizeDp(406, 754, holder.topLayout);
            ViewLayoutUtil.setMarginsDp(10, 10, 26, 10, holder.orderItemLayout);
            ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 280, holder.picLayout);
            ViewLayoutUtil.setMarginsDp(0, 0, 20, 20, holder.picLayout);
            ViewLayoutUtil.setSizeDp(280, 280, holder.pic);
            holder.itemNameView.setTextPaddings(ScreenUtil.scaleHeight(20),
                    ScreenUtil.scaleHeight(10), ScreenUtil.scaleHeight(20),
                    ScreenUtil.scaleHeight(20));
            holder.itemNameView.setLineSpacing(ScreenUtil.scaleHeight(5));
            ViewLayoutUtil.setSizeDp(Integer.MAX_VALUE, 100,
                    holder.itemNameView);
            holder.itemNameView.setTextSize(ScreenUtil.scaleHeight(28));
            holder.itemNameView.setMaxLines(2);
            ViewLayoutUtil.setMarginsDp(30, 30, 20, 0, holder.itemCountView);
            holder.itemCountView.setTextSize(ScreenUtil.scaleHeight(30));
            ViewLayoutUtil.setMarginsDp(10, 10, 0, 0, holder.picCountView);
            holder.picCountView.setTextSize(ScreenUtil.scaleHeight(28));
            ViewLayoutUtil.setPaddingDp(5, 2, 5, 2, holder.picCountView);
            ViewLayoutUtil.setMarginsDp(30, 30, 20, 0, holder.priceLayout);
            holder.priceLabel.setTextSize(ScreenUtil.scaleHeight(28));
            holder.priceView.setTextSize(ScreenUtil.scaleHeight(48));
            ViewLayoutUtil.setMarginsDp(30, 30, 10, 0, holder.timeView);
            holder.timeView.setTextSize(ScreenUtil.scaleHeight(24));
            ViewLayoutUtil.setSizeDp(Integer.MAX_VALUE, 100,
                    holder.statusLayout);
            ViewLayoutUtil.setMarginsDp(30, 30, 20, 0, holder.numberView);
            holder.numberView.setTextSize(ScreenUtil.scaleHeight(28));
            ViewLayoutUtil.setMarginsDp(0, 0, 0, 10, holder.statusView);
            holder.statusView.setTextSize(ScreenUtil.scaleHeight(28));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Order order = getOrder(position);
        holder.position = position;
        // The overlay key listener reads this tag to find the neighbouring card, so the tag is
        // rewritten on every bind.
        holder.topLayout.setTag(position);
        holder.itemNameView.setVisibility(View.INVISIBLE);
        final String price;
        //订单支付金额格式化
        price = String.format("%s", AppUtils2.formatMoney(order.getPrepayAmount()));
        holder.priceView.setText(fragment.getActivity().getResources().getString(R.string.chinese_sign) + price);

        // Each known status code maps to a fixed label. The comparison is case-sensitive, so only
        // lowercase "r" and "e" match those branches, and a null or unlisted code gets the last
        // label.
        if ("M".equals(order.getOiStatus())) {
            holder.statusView.setText("待支付");
        } else if ("SOMED".equals(order.getOiStatus())) {
            holder.statusView.setText("部分已发货");
        } else if ("SD".equals(order.getOiStatus())) {
            holder.statusView.setText("已发货");
        } else if ("C".equals(order.getOiStatus())) {
            holder.statusView.setText("已支付");
        } else if ("SC".equals(order.getOiStatus())) {
            holder.statusView.setText("已完成");
        } else if ("r".equals(order.getOiStatus())) {
            holder.statusView.setText("已退货");
        } else if ("X".equals(order.getOiStatus())) {
            holder.statusView.setText("已取消");
        } else if ("e".equals(order.getOiStatus())) {
            holder.statusView.setText("订单异常");
        } else if ("WD".equals(order.getOiStatus())) {
            holder.statusView.setText("待发货");
        } else {
            holder.statusView.setText("未知状态");
        }

        holder.itemCountView
                .setText("共计" + String.valueOf(order.getOrderProductCount()) + "件商品");
        holder.numberView.setText("订单号 " + order.getOrderId());
        // Keeps the first 16 characters of the update time; a string shorter than 16 characters
        // makes substring throw StringIndexOutOfBoundsException.
        holder.timeView.setText(order.getLastUpdate().substring(0, 16));
        // As in startSlide, the counter shows "1/N" only when there is more than one picture;
        // getOrderPicture must not return null here.
        if (order.getOrderPicture().size() > 1) {
            holder.picCountView.setText("1/" + order.getOrderPicture().size());
            holder.picCountView.setVisibility(View.VISIBLE);
        } else {
            holder.picCountView.setVisibility(View.GONE);
        }

        holder.topLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the card slides the overlay in with push_bottom_in.
                holder.preLayout.setVisibility(View.VISIBLE);
                holder.preLayout.setAnimation(AnimationUtils.loadAnimation(
                        fragment.getActivity(), R.anim.push_bottom_in));

                // The purchase button gets focus 500 ms after the overlay is made visible.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        holder.purchaseParent.requestFocus();
                    }
                }, 500);
            }
        });
        // Both overlay buttons share the left, right and back handling of bindKeyListener.
        bindKeyListener(holder.purchaseParent, holder);
        holder.purchaseParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP reuses an ActivityOrderDetail already on the task stack
                // and finishes the activities above it.
                Intent intent = new Intent(fragment.getActivity(), ActivityOrderDetail.class);
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("ship", order.getTotalShipPrice());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ArrayList<String> supplierCodeList = new ArrayList<String>();

                for (int i = 0; i < order.getSupplierList().size(); i++) {
                    supplierCodeList.add(order.getSupplierList().get(i).getSupplierCode());
                }
                // Repeated supplier codes are dropped before the list goes into the intent extra.
                intent.putStringArrayListExtra("supplierCode", AppUtils2.removeDuplicates(supplierCodeList));

                // Maps each supplier code to that supplier's order status and stores the map on
                // the application object, not in the intent; when a code repeats, the later status
                // wins.
                Map<String, String> mapOfStateOfOrder = new HashMap<String, String>();
                for (int i = 0; i < order.getSupplierList().size(); i++) {
                    mapOfStateOfOrder.put(order.getSupplierList().get(i).getSupplierCode(),
                            order.getSupplierList().get(i).getSupplierOrderStatus());
                }
                application.setSettings(mapOfStateOfOrder);
                // Started from the fragment with request code 2, so the result goes to the
                // fragment's onActivityResult.
                fragment.startActivityForResult(intent, 2);
            }
        });

        bindKeyListener(holder.confirmParent, holder);
        holder.confirmParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a registered listener, the confirm button does nothing.
                if (orderClickListener != null) {
                    orderClickListener.onOrderClick(order);
                }
            }
        });

        holder.topLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // D-pad up is reported to eventHandler as message 0 and the method still
                    // returns false, so default focus handling also runs.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        eventHandler.sendMessage(eventHandler.obtainMessage(0));
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && getCount() - 1 == position
                            && fragment.pageIndex == pageCount - 1) {
                        // the last item of the last page swallows the right key
                        return true;
                    }
                }
                return false;
            }
        });

        // Positions that arrive in order are appended, and a rebind of an earlier position
        // replaces its entry. A position beyond the end is not stored: binding 5 while itemViews
        // holds 3 entries leaves it out.
        if (itemViews.size() == holder.position) {
            itemViews.add(holder.topLayout);
        } else if (itemViews.size() > holder.position) {
            itemViews.set(holder.position, holder.topLayout);
        }

        loadPicture(holder.topLayout, order.getOrderPicture(), order.getOrderProductName(),
                R.drawable.bg_default_category);
        setItemFocusListener(holder.topLayout, holder.position);

        // Called on every bind, so scrolling or recycling can pull focus back to focusedPosition
        // while this page is current.
        focusItem();

        return view;

    }

    /**
     * Receives the order whose confirm button was clicked.
     */
    public interface OnOrderClickListener {
        void onOrderClick(Order order);
    }

}
