/*
 * Runs a D-pad order confirmation screen with four side-by-side panels: delivery address, payment
 * mode, coupons with a referee phone, and an amount summary with a submit button. Server work is
 * done by a chain of AsyncTasks, each started from the previous one's onPostExecute: delivery
 * support, address list, delivery info for the chosen address, available pay types, saving the
 * first pay type, saving the invoice title, then coupon save and reload. These tasks all read and
 * write shared fields such as cart2No, selectedAddress, the four amount strings and addressStyle,
 * and updateAmounts redraws the summary from those fields. Pressing RIGHT in a panel collapses it
 * into a result card through showPanel, and clicking a card reopens panels through
 * transitionToPanel. SubmitOrderTask ends the flow: it opens a finish or payment screen and then
 * finishes this activity.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.CouponSaveResponse;
import com.mivaro.tv.ebuy.cart_model.CouponSave_UseInfo;
import com.mivaro.tv.ebuy.cart_model.Coupon_Info;
import com.mivaro.tv.ebuy.cart_model.Head;
import com.mivaro.tv.ebuy.cart_model.HeadAndCart2No;
import com.mivaro.tv.ebuy.cart_model.QueryAddressList;
import com.mivaro.tv.ebuy.cart_model.QueryCouponListReqBean;
import com.mivaro.tv.ebuy.cart_model.QueryCouponListResponse;
import com.mivaro.tv.ebuy.cart_model.QueryDeliveryResponseBean;
import com.mivaro.tv.ebuy.cart_model.QueryPayTypeResponse;
import com.mivaro.tv.ebuy.cart_model.RecDeliveryInfoBean;
import com.mivaro.tv.ebuy.cart_model.RecDeliveryInfo_Response;
import com.mivaro.tv.ebuy.cart_model.RecInvoiceInfoBean;
import com.mivaro.tv.ebuy.cart_model.RecPayTypeBean;
import com.mivaro.tv.ebuy.cart_model.RecPayTypeResponse;
import com.mivaro.tv.ebuy.cart_model.RecPhoneReqBean;
import com.mivaro.tv.ebuy.cart_model.SaveCouponReqBean;
import com.mivaro.tv.ebuy.cart_model.SubmitOrderResponse;
import com.mivaro.tv.ebuy.cart_model.SubmitOrder_OrderInfo;
import com.mivaro.tv.ebuy.cart_model.SubmitOrder_OrderItem;
import com.mivaro.tv.ebuy.model.Address;
import com.mivaro.tv.ebuy.model.Paymode;
import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.model.pay.PayQRRequest;
import com.mivaro.tv.ebuy.model.pay.PayQRRequestOrderID;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.AddressAdapter;
import com.mivaro.tv.ebuy.ui.adapter.CouponAdapter;
import com.mivaro.tv.ebuy.ui.adapter.PaymodeAdapter;
import com.mivaro.tv.ebuy.ui.cart.QueryCartTask;
import com.mivaro.tv.ebuy.ui.task.ClearCacheTask;
import com.mivaro.tv.ebuy.ui.pay.PayDialogActivity;
import com.mivaro.tv.ebuy.ui.pay.PayFinishActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.statistics.OrderPayReporter;
import com.mivaro.tv.ebuy.util.statistics.OrderSubmitReporter;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivityNew extends BaseActivity {

    /**
     * Tag passed to Logger.debugWithTag by every task when its network call throws.
     */
    public static final String TAG = SubmitOrderActivityNew.class.getSimpleName();

    // 区域序号
    private static final int ADDRESS = 0;
    /**
     * PAYMODE and COUPON, together with ADDRESS above, are the only index values that showPanel
     * and transitionToPanel branch on. Any other value makes showPanel do nothing, and makes
     * transitionToPanel only read the card visibilities.
     */
    private static final int PAYMODE = 1;
    private static final int COUPON = 2;

    /**
     * Each panel is laid out 550 units wide. The address panel has an 80-unit left gap and the
     * others have 50, so the lefts fall at 80, 680, 1280 and 1880 (80+550+50=680, +600=1280,
     * +600=1880). The animations use these x values and move by 600-unit steps.
     */
    private LinearLayout addressPart;
    private LinearLayout paymodePart;
    private LinearLayout couponPart;
    private RelativeLayout infoPart;

    /**
     * Root view of the screen. It hosts the focus frame added by layoutFocusView and every
     * LoadingView the tasks create.
     */
    private RelativeLayout rootLayout;
    /**
     * Set to this in onCreate before initViews, because the adapters, intents and LoadingViews
     * built later all take it.
     */
    private Context context;
    /**
     * Currency sign from resources followed by %s, filled by String.format with
     * AppUtils2.formatMoney output. onCreate sets it before initViews, which already formats the
     * intent amounts with it.
     */
    private String priceFormat; // 价格格式
    private TextView couponDiscount, refereePhone; // 优惠券折扣, 推荐人手机号
    private TextView discountText, invoiceText; // 折扣信息, 发票信息
    private TextView freightTitle; // 运费标题
    private TextView freightText, shouldPayText; // 运费信息, 应付总额
    private TextView infoTitle, refereePhoneTitle, couponDiscountTitle; // 标题栏
    private TextView addressResultName, addressResultPhone, addressResultDetail; // 地址结果部分
    private TextView paymodeAttention; // 支付方式提示
    private TextView couponResultSize, couponResultSizeTitle; // 实际使用优惠券数目

    // 地址部分
    private LinearLayout addressAddManualLayout; // 添加新地址按钮最外层容器
    private LinearLayout addressAddParent; // 添加新地址按钮组

    private TextView addressTitle;
    private RelativeLayout addressResultPart;
    private ImageView addressAddCode;
    private ScrollView addressListScroll;
    private MyListView addressListView;
    private AddressAdapter addressAdapter;
    /**
     * Holds only the most recently started DeliveryInfoTask. A new address choice or address
     * reload replaces it, and onDestroy cancels whatever it points to.
     */
    private DeliveryInfoTask deliveryTask;
    // -- 处理焦点
    private ImageView focusView = null;
    // 收货地址聚焦
    private AddressAdapter.OnAddressClickListener addressSelectListener = new AddressAdapter.OnAddressClickListener() {

        // Choosing an address first switches between pickup and delivery from the site code, then
        // empties the payment list because pay types depend on the address. DeliveryInfoTask then
        // saves the address, and only its success starts QueryPayTypeTask to refill the payment
        // list.
        @Override
        public void onItemClick(View view, int adapterPosition, String siteCode) {
            // Runs before the address is saved, so the freight rows and the summary switch at
            // once, using the amounts from the last server reply.
            updateDeliveryMode(siteCode);

            // 选择新的地址则清空支付方式相关选择信息
            paymodeAdapter.clear();
            paymodeAdapter.notifyDataSetChanged();
            paymodeAttention.setVisibility(View.GONE);

            // 保存选择的地址信息
            selectedAddress = (Address) addressAdapter.getItem(adapterPosition);
            selectedAddressIndex = adapterPosition;
            deliveryTask = new DeliveryInfoTask(selectedAddress);
            deliveryTask.execute();

        }

    };
    /**
     * Most recent RecPayTypeTask, cancelled by onDestroy. It is started either by a payment click
     * or automatically by QueryPayTypeTask for the first row.
     */
    private RecPayTypeTask payTypeTask;
    // 地址KEY事件
    private AddressAdapter.OnAddressKeyListener addressKeyListener = new AddressAdapter.OnAddressKeyListener() {

        // On DPAD_RIGHT the address panel collapses only when a payment list exists for the
        // current address and no collapse animation is running. Otherwise the key is consumed,
        // with a hint toast in the first case. DPAD_DOWN on the last row is consumed so focus
        // stays in the list. Returning false lets any other key, including UP, go to default focus
        // search.
        @Override
        public boolean onKey3(View v, KeyEvent event, int adapterPosition) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // addressAnimIdle is false between an animation's start and end listeners, so
                    // a second RIGHT pressed during the 500 ms collapse is swallowed instead of
                    // starting an overlapping animation.
                    if (addressAnimIdle) {
                        // The payment list is filled only by QueryPayTypeTask after a successful
                        // DeliveryInfoTask, and it is emptied on every address click. An empty
                        // list therefore means the current address has no usable pay type loaded
                        // yet.
                        if (paymodeAdapter.getCount() == 0) {
                            ToastUtil.showShort("请先确定送货地址吧~");
                            return true;
                        }
                        showPanel(ADDRESS);
                        return true;
                    } else {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Consuming DOWN on the final row stops focus from leaving the list downward.
                    if (adapterPosition == addressAdapter.getCount() - 1) {
                        return true;
                    }
                }
            }

            return false;
        }

    };

    // 新增收货地址按钮
    private View.OnKeyListener addressAddKeyListener = new View.OnKeyListener() {
        // The add-address button consumes RIGHT with a hint because there is no address to confirm
        // yet. All other keys fall through to normal handling.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.showShort("请先确定送货地址吧~");
                    return true;
                }
            }

            return false;
        }
    };

    // 收货地址选择结果
    private View.OnKeyListener addressResultKeyListener = new View.OnKeyListener() {

        // The address result card is the top card, so UP is always consumed. DOWN is consumed
        // unless the payment result card is visible, so focus can only move down onto a collapsed
        // payment card.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // clearBackground is true only for VISIBLE. A payment card that is INVISIBLE
                    // or GONE therefore blocks DOWN.
                    if (!clearBackground(paymodeResultPart)) {
                        return true;
                    }
                }
            }

            return false;
        }

    };

    // 支付方式部分
    private TextView paymodeTitle;
    private MyListView paymodeListView;
    private PaymodeAdapter paymodeAdapter;

    // 选择一种支付方式
    private RelativeLayout paymodeResultPart;
    /**
     * Maps the clicked style to its server code: cash to 03, pos to 04, online to 01, the same
     * mapping QueryPayTypeTask uses. It then shows the matching result image and saves the code
     * with RecPayTypeTask, whose success marks the row and refreshes the amounts.
     */
    private PaymodeAdapter.OnPaymodeClickListener paymodeSelectListener = new PaymodeAdapter.OnPaymodeClickListener() {
        @Override
        public void onItemClick(View view, int adapterPosition) {
            Paymode payMode = (Paymode) paymodeAdapter.getItem(adapterPosition);
            // The index is stored before the task starts because RecPayTypeTask.onPostExecute
            // reads it to mark the row and to read selectedPayType back.
            selectedPaymodeIndex = adapterPosition;
            // A style other than cash, pos or online changes only selectedPaymodeIndex and sends
            // no request.
            if ("cash".equals(payMode.getPaymodeStyle())) {

                selectedPayType = "cash";

                paymodeResultImage.setBackgroundResource(R.drawable.bg_submit_order_paymode_cash_result);
                payTypeTask = new RecPayTypeTask("03");
                payTypeTask.execute();

            } else if ("pos".equals(payMode.getPaymodeStyle())) {
                selectedPayType = "pos";
                paymodeResultImage.setBackgroundResource(R.drawable.bg_submit_order_paymode_pos_result);
                payTypeTask = new RecPayTypeTask("04");
                payTypeTask.execute();

            } else if ("online".equals(payMode.getPaymodeStyle())) {
                selectedPayType = "online";
                paymodeResultImage.setBackgroundResource(R.drawable.bg_submit_order_paymode_online_result);
                payTypeTask = new RecPayTypeTask("01");
                payTypeTask.execute();

            }
        }
    };

    // 支付方式KEY事件
    private PaymodeAdapter.OnPaymodeKeyListener paymodeKeyListener = new PaymodeAdapter.OnPaymodeKeyListener() {

        // On RIGHT the payment panel collapses only when a row is marked selected and no animation
        // is running. DOWN on the last row and UP on the first row are consumed so focus stays
        // inside the list. Keys between those edges fall through.
        @Override
        public boolean onKey5(View v, int keyCode, KeyEvent event, int adapterPosition) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (addressAnimIdle) {
                        // getSelectedPosition is -1 after QueryPayTypeTask resets the list and
                        // after a failed RecPayTypeTask. It becomes a row index only when a save
                        // succeeds.
                        if (paymodeAdapter.getSelectedPosition() == -1) {
                            ToastUtil.showShort("请先确定支付方式吧~");
                            return true;
                        }
                        showPanel(PAYMODE);
                        return true;
                    } else {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // An edge row consumes the key so focus cannot leave the list vertically.
                    if (adapterPosition == paymodeAdapter.getCount() - 1) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (adapterPosition == 0) {
                        return true;
                    }
                }
            }

            return false;
        }

    };
    /**
     * Adapter row of the chosen payment mode. QueryPayTypeTask sets it to -1, and RecPayTypeTask
     * then falls back to row 0, the same row QueryPayTypeTask saved.
     */
    private int selectedPaymodeIndex;
    private ImageView paymodeResultImage;
    /**
     * The payment result card consumes DOWN unless the coupon result card is visible. UP falls
     * through to default focus search, which can reach the address card above it.
     */
    private View.OnKeyListener paymodeResultKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Same visibility test as the address card uses, one card lower.
                    if (!clearBackground(couponResultPart)) {
                        return true;
                    }
                }
            }

            return false;
        }

    };

    // 优惠券部分
    private LinearLayout withCouponLayout, withoutCouponLayout; // 是否使用优惠券布局
    /**
     * Zero-alpha layout that holds focus while the payment panel re-expands. It is shown at the
     * start of that animation and hidden again by the next successful RecPayTypeTask.
     */
    private LinearLayout withPayLayout; // 支付方式过渡布局
    private LinearLayout couponAddManualLayout;
    /**
     * Add-coupon button group. It opens CouponAddActivity with request code 1 and is the focus
     * target when no real coupon is listed.
     */
    private LinearLayout couponAddParent; // 添加优惠券按钮组
    private TextView couponTitle;
    /**
     * Collapsed coupon card. Its visibility is the signal transitionToPanel and updateTitleColors
     * use to tell that the coupon panel is folded.
     */
    private RelativeLayout couponResultPart; // 优惠券结果部分
    private ScrollView couponListScroll;
    private MyListView couponListView;
    private CouponAdapter couponAdapter;
    /**
     * Referee phone field. Typing 11 characters triggers RecPhoneTask through refereeTextWatcher.
     */
    private EditText refereePhoneInput; // 推荐人手机号码输入框
    private TextView refereeAttention; // 手机号码格式提示
    // 优惠券点击
    private List<String> usedCouponNums;
    /**
     * Filtered server coupons followed by one empty Coupon_Info appended by QueryCouponTask.
     * Because of that extra entry, every "has real coupons" check in this class uses getCount() >
     * 1.
     */
    private List<Coupon_Info> couponList = null;
    /**
     * Set by onActivityResult after a coupon is added. The next QueryCouponTask success then
     * re-ticks the saved coupon numbers, refocuses the list and resets this flag.
     */
    private boolean needRefreshCoupons; // 是否需要刷新优惠券列表
    /**
     * Clicking a coupon toggles it and immediately sends the whole current selection to the
     * server. The server reply carries the new amounts that SaveCouponTask passes to
     * updateAmounts.
     */
    private CouponAdapter.OnCouponClickListener couponSelectListener = new CouponAdapter.OnCouponClickListener() {

        @Override
        public void onItemClick(View view, int adapterPosition) {
            // 使用/取消使用优惠券
            ImageView couponSelect = (ImageView) view.findViewById(R.id.coupon_select);
            // The image is chosen from the state before toggleSelection. A row that was selected
            // gets the normal image and an unselected row gets the checked image.
            couponSelect.setBackgroundResource(couponAdapter.isSelected(adapterPosition) ? R.drawable.btn_coupon_check_normal : R.drawable.btn_coupon_check_select);
            couponAdapter.toggleSelection(adapterPosition);

            // 保存优惠券选择信息请求
            List<Integer> selectedCoupons = couponAdapter.getSelectedCoupons();
            List<Coupon_Info> couponInfoList = null;
            // Selected positions are turned back into Coupon_Info rows, so the request carries
            // coupon numbers, types and amounts rather than list positions.
            if (selectedCoupons != null && selectedCoupons.size() > 0) {
                couponInfoList = new ArrayList<Coupon_Info>();
                for (int position : selectedCoupons) {
                    couponInfoList.add(couponAdapter.getItem(position));
                }
                new SaveCouponTask(couponInfoList).execute();
            } else if (selectedCoupons == null || selectedCoupons.size() == 0) {
                // This branch is the exact complement of the one above, so every click sends one
                // save. An empty list is sent as well, which means untagging the last coupon also
                // goes out as a save.
                couponInfoList = new ArrayList<Coupon_Info>();
                new SaveCouponTask(couponInfoList).execute();
            }

        }

    };

    // 优惠券KEY事件
    private CouponAdapter.OnCouponKeyListener couponKeyListener = new CouponAdapter.OnCouponKeyListener() {

        // On RIGHT the coupon texts are refreshed and the coupon panel collapses, unless its
        // animation is running. UP on row 0 is consumed. Any other UP, and every DOWN, sets the
        // next focus id to this view's id minus or plus one before default handling moves focus.
        @Override
        public boolean onKey4(View v, int keyCode, KeyEvent event, int adapterPosition) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 处理右键点击
                    if (couponAnimIdle) {
                        updateCouponSummary();
                        showPanel(COUPON);
                        return true;
                    } else {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // 上一项
                    if (adapterPosition == 0) {
                        return true;
                    } else {
                        // Row views are expected to carry neighbouring ids, so id - 1 addresses
                        // the row above.
                        v.setNextFocusUpId(v.getId() - 1);
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // 下一项
                    v.setNextFocusDownId(v.getId() + 1);
                }
            }

            return false;
        }
    };

    // 添加优惠券
    private View.OnKeyListener couponAddKeyListener = new View.OnKeyListener() {
        // Same RIGHT handling as the coupon rows. It applies when only the add button is shown
        // because the list holds nothing but its trailing empty entry.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 处理右键点击
                    if (couponAnimIdle) {
                        updateCouponSummary();
                        showPanel(COUPON);
                        return true;
                    } else {
                        return true;
                    }
                }
            }

            return false;
        }
    };

    // 优惠券选择结果
    private View.OnKeyListener couponResultKeyListener = new View.OnKeyListener() {
        // The coupon card is the lowest card, so DOWN is consumed there. UP falls through to the
        // payment card above.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
            }

            return false;
        }
    };

    // 推荐人手机号码
    private View.OnKeyListener refereeKeyListener = new View.OnKeyListener() {

        // RIGHT leaves the phone field only when the field is empty or the cursor is at the end,
        // so RIGHT still moves the cursor inside typed digits. UP always jumps out of the field
        // and is consumed.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 处理右键点击
                    String phone = refereePhoneInput.getText() + "";
                    // 输入框为空或光标位于末尾时才离开输入框
                    if (TextUtils.isEmpty(phone) || (!TextUtils.isEmpty(phone) && phone.length() == refereePhoneInput.getSelectionEnd())) {
                        // Same guarded collapse as the coupon rows, using couponAnimIdle.
                        if (couponAnimIdle) {
                            updateCouponSummary();
                            showPanel(COUPON);
                            return true;
                        } else {
                            return true;
                        }
                    }

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // 上一项
                    if (couponAdapter.getCount() > 1) {
                        // With real coupons present, count - 1 is the index of the trailing empty
                        // entry, so focus lands on the list's last row. Without real coupons it
                        // goes to the add button instead.
                        couponListView.requestFocus();
                        couponListView.setSelection(couponAdapter.getCount() - 1);
                    } else {
                        couponAddParent.requestFocus();
                    }

                    return true;
                }
            }

            return false;
        }

    };

    // 商品信息部分
    private TextView infoCouponDiscount;
    /**
     * Submit button. It starts SubmitOrderTask and receives focus when the coupon panel collapses.
     */
    private Button commitButton;

    /**
     * Parcelable detail list from the launching intent. When it holds exactly one entry,
     * oneGoodProduct is read, and on success it is passed to OrderSubmitReporter.
     */
    private List<DetailReq> detailList;

    /**
     * Single click handler for both add buttons, the submit button and the three result cards. A
     * result card reopens its panel and hides every card from that panel rightwards. For example,
     * clicking the payment card hides the payment and coupon cards but keeps the address card.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Request code 2 is used for a new address, and onActivityResult has no case for it.
            // Code 1 is used for a new coupon, which onActivityResult answers with a coupon
            // reload.
            if (R.id.address_add_parent == v.getId()) {
                // 新增地址
                Intent intent = new Intent(context, AddAddressActivity.class);
                // addressStyle is passed as isShip or isPickup, whichever the current address
                // selection has set.
                intent.putExtra("addressStyle", addressStyle);
                ((Activity) context).startActivityForResult(intent, 2);
            } else if (R.id.coupon_add_parent == v.getId()) {
                // 新增优惠券
                Intent intent = new Intent(context, CouponAddActivity.class);
                ((Activity) context).startActivityForResult(intent, 1);
            } else if (R.id.info_commit == v.getId()) {
                // The request carries only the head and cart2No. The address, payment type,
                // invoice title and coupons were already saved to the same cart by the earlier
                // tasks.
                new SubmitOrderTask().execute();
            } else if (R.id.address_result_part == v.getId()) {
                // transitionToPanel must run before the cards are hidden, because it reads which
                // result cards are visible to decide which panels to bring back.
                transitionToPanel(ADDRESS);
                addressResultPart.setVisibility(View.INVISIBLE);
                paymodeResultPart.setVisibility(View.INVISIBLE);
                couponResultPart.setVisibility(View.INVISIBLE);

            } else if (R.id.paymode_result_part == v.getId()) {
                transitionToPanel(PAYMODE);
                paymodeResultPart.setVisibility(View.INVISIBLE);
                couponResultPart.setVisibility(View.INVISIBLE);

            } else if (R.id.coupon_result_part == v.getId()) {
                transitionToPanel(COUPON);
                couponResultPart.setVisibility(View.INVISIBLE);
            }
        }
    };

    // 手机号变动监听
    private TextWatcher refereeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Only an input of exactly 11 characters is sent, and every edit that reaches that length
        // starts another RecPhoneTask. Any other non-empty length shows the length hint, and
        // clearing the field hides the hint and its text.
        @Override
        public void afterTextChanged(Editable s) {
            String phone = refereePhoneInput.getText() + "";
            if (!TextUtils.isEmpty(phone)) {
                // Only the length is checked here. For example, 10 characters show the hint, and
                // 11 characters send the phone without hiding a hint shown earlier.
                if (phone.length() == 11) {
                    new RecPhoneTask(phone).execute();

                } else {
                    refereeAttention.setVisibility(View.VISIBLE);
                    refereeAttention.setText("请输入11位推荐人手机号");
                }

            } else {
                refereeAttention.setVisibility(View.GONE);
                refereeAttention.setText("");
            }

        }

    };
    /**
     * Item count read from the intent and shown once by initViews. No later server reply changes
     * it.
     */
    private int goodCount = 0; // 商品数量
    /**
     * Amounts are kept as strings. They start from the intent floats and are replaced by every
     * successful delivery, pay-type or coupon reply, which then calls updateAmounts.
     */
    private String goodPrice;
    private String goodFreight;
    private String discountPrice;
    private String couponAmount;
    /**
     * Holds cash, pos or online once a payment is chosen. SubmitOrderTask picks the follow-up
     * screen and statistics codes from it.
     */
    private String selectedPayType;
    /**
     * Cart identifier from the launching intent. Every request except the address list query
     * includes it.
     */
    private String cart2No;
    /**
     * Address currently chosen. Its city is the key for coupon queries and saves, and its
     * recipient name becomes the invoice title.
     */
    private Address selectedAddress;
    /**
     * -1 marks the automatic first pick made by QueryAddressTask. DeliveryInfoTask turns -1 into 0
     * on success.
     */
    private int selectedAddressIndex;
    /**
     * Set when the payment panel re-expands. The next successful RecPayTypeTask then hides
     * withPayLayout, hands row 0 to setupView and clears the flag.
     */
    private boolean payTypeNeedsReset = false;
    /**
     * Created and registered once in onStart and unregistered in onDestroy.
     */
    private AddressReceiver addressReceiver;
    /**
     * Static so getOrderProduct can return it without an instance. onCreate and onDestroy null it,
     * and it is set only when the detail list has exactly one entry.
     */
    private static ShoppingCartProduct oneGoodProduct = null;// 单商品信息

    /**
     * isShip or isPickup, set by updateDeliveryMode from the address site code. updateAmounts, the
     * add-address intent and the tagged trailing address entry all read it, and SubmitOrderTask
     * reads it for statistics.
     */
    private String addressStyle = "isShip"; // 地址配送方式, 默认为配送

    /**
     * From the isClearShopcart extra. When true, a successful submit also runs ClearCacheTask.
     */
    private boolean clearShopcart;

    //自提方式相关
    private boolean pickupUnsupported = false;        //是否不支持自提
    /**
     * Built by QueryDeliveryTask from the reply fields, but only when pickup is unsupported and
     * the reply's delivery type is 01.
     */
    private Address defaultAddress = null;            //保存默认地址
    /**
     * Filtered addresses plus one trailing empty Address tagged with addressStyle. The address
     * checks compare getCount() > 1 because of that extra entry.
     */
    private List<Address> addressList = null;             //收货地址列表

    private Address pickupAddress = null;
    private int pickupIndex = -1;
    /**
     * Shared by the address collapse and the payment collapse. It is false from either animation's
     * start until its end, and the address and payment key listeners swallow RIGHT while it is
     * false.
     */
    private boolean addressAnimIdle = true;    //地址部分区域动画空闲状态
    /**
     * Same guard for the coupon collapse. It is cleared and restored by the info-panel slide in
     * showPanel(COUPON).
     */
    private boolean couponAnimIdle = true; //优惠券区域动画空闲状态

    /**
     * Returns null unless the current order was opened with a one-entry detail list.
     */
    public static ShoppingCartProduct getOrderProduct() {
        return oneGoodProduct;
    }

    /**
     * 收起当前区域并显示其选择结果
     *
     * @param index 区域
     */
    private void showPanel(int index) {
        // ADDRESS: the address panel shrinks to 30% height from its top-left corner and fades to
        // 0.3 alpha over 500 ms, then becomes GONE. Its result card fades in from 0.1 over 800 ms
        // after a 500 ms delay, so the card appears only once the panel is folded.
        if (index == ADDRESS) {
            // setupView receives the first payment row before the collapse starts. The payment and
            // coupon steps instead wait for the animation end.
            if (paymodeAdapter.getCount() > 0) {
                setupView(paymodeListView.getChildAt(0));
            }
            ObjectAnimator addressScaleY = ObjectAnimator.ofFloat(addressPart, "scaleY", 1.0f, 0.3f);
            // A pivot of (0, 0) anchors the shrink to the panel's top-left, so the panel folds
            // upward toward the title.
            addressPart.setPivotX(0.0f);
            addressPart.setPivotY(0.0f);
            addressScaleY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    addressAnimIdle = true;
                    addressPart.setVisibility(View.GONE);
                    updateTitleColors();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    addressAnimIdle = false;
                }
            });
            // Alpha and scale are two separate 500 ms animators started back to back, so they run
            // in step without an AnimatorSet.
            ObjectAnimator addressAlpha = ObjectAnimator.ofFloat(addressPart, "alpha", 1.0f, 0.3f);
            addressAlpha.setTarget(addressPart);
            addressAlpha.setDuration(500L).start();
            addressScaleY.setTarget(addressPart);
            addressScaleY.setDuration(500L).start();
            // All three result cards use the same 0.1-to-1.0 fade. Only its start listener does
            // anything, and that listener makes the card visible.
            ObjectAnimator resultAlpha = ObjectAnimator.ofFloat(addressResultPart, "alpha", 0.1f, 1.0f);
            resultAlpha.setTarget(addressResultPart);
            resultAlpha.setStartDelay(500L);
            resultAlpha.setDuration(800L).start();
            resultAlpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // VISIBLE is set when the delayed fade actually starts, so the card keeps its
                    // earlier visibility during the first 500 ms.
                    addressResultPart.setVisibility(View.VISIBLE);
                }
            });
        } else if (index == PAYMODE) {
            // PAYMODE: the payment panel moves one 600-unit step left and 280 down while shrinking
            // and fading. The AnimatorSet chains the four animators with play().with(), so all of
            // them start together and run 500 ms.
            ObjectAnimator paymodeTranslationX = ObjectAnimator.ofFloat(paymodePart, "translationX", ScreenUtil.toWidthPx(0), -ScreenUtil.toWidthPx(600));
            ObjectAnimator paymodeTranslationY = ObjectAnimator.ofFloat(paymodePart, "translationY", ScreenUtil.toWidthPx(0), ScreenUtil.toWidthPx(280));
            ObjectAnimator paymodeScaleY = ObjectAnimator.ofFloat(paymodePart, "scaleY", 1.0f, 0.3f);
            ObjectAnimator paymodeAlpha = ObjectAnimator.ofFloat(paymodePart, "alpha", 1.0f, 0.3f);
            // Pivot x 275 is half of the 550-unit panel width, so the shrink is centred
            // horizontally and anchored at the top edge.
            paymodePart.setPivotX(ScreenUtil.toWidthPx(275));
            paymodePart.setPivotY(0.0f);
            paymodeScaleY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE keeps the payment panel in the layout, unlike the address panel,
                    // which goes GONE.
                    paymodePart.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            AnimatorSet paymodeSet = new AnimatorSet();
            paymodeSet.play(paymodeTranslationX).with(paymodeTranslationY);
            paymodeSet.play(paymodeTranslationY).with(paymodeScaleY);
            paymodeSet.play(paymodeScaleY).with(paymodeAlpha);
            paymodeSet.setDuration(500L);
            paymodeSet.start();
            // The coupon panel's absolute x goes from its home column at 1280 to 680, one 600 step
            // left, into the column the payment panel has just left.
            ObjectAnimator couponMove = ObjectAnimator.ofFloat(couponPart, "x", ScreenUtil.toWidthPx(1280), ScreenUtil.toWidthPx(680));
            couponMove.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end of this slide, not the payment shrink, restores addressAnimIdle.
                    // Focus then goes to the first real coupon, or to the add button when the list
                    // holds only its trailing empty entry.
                    addressAnimIdle = true;
                    if (couponAdapter.getCount() > 1) {
                        setupView(couponListView.getChildAt(0));
                    } else {
                        setupView(couponAddParent);
                    }
                    updateTitleColors();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    addressAnimIdle = false;
                }
            });
            // setTarget below moves this animator from couponPart to infoPart. As a result the
            // info panel's x goes from 1880 to 1280 alongside the coupon slide.
            ObjectAnimator infoMove = ObjectAnimator.ofFloat(couponPart, "x", ScreenUtil.toWidthPx(1880), ScreenUtil.toWidthPx(1280));
            couponMove.setTarget(couponPart);
            infoMove.setTarget(infoPart);
            couponMove.setDuration(500L).start();
            infoMove.setDuration(500L).start();
            // Same delayed fade as the address card, applied to the payment card.
            ObjectAnimator resultAlpha = ObjectAnimator.ofFloat(paymodeResultPart, "alpha", 0.1f, 1.0f);
            resultAlpha.setTarget(paymodeResultPart);
            resultAlpha.setStartDelay(500L);
            resultAlpha.setDuration(800L).start();
            resultAlpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    paymodeResultPart.setVisibility(View.VISIBLE);
                }
            });
        } else if (index == COUPON) {
            // COUPON: the info panel slides its x from its home at 1280 to 680. When that slide
            // ends, couponAnimIdle is restored and the submit button is passed to setupView,
            // making submitting the next step.
            ObjectAnimator infoMove = ObjectAnimator.ofFloat(infoPart, "x", ScreenUtil.toWidthPx(1280), ScreenUtil.toWidthPx(680));
            infoMove.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    couponAnimIdle = true;
                    setupView(commitButton);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    couponAnimIdle = false;
                }
            });
            // For a panel whose layout left is 1280, the earlier x of 680 equals translationX
            // -600. The coupon panel therefore moves one more step to -1200, drops 560 and shrinks
            // to 30%.
            ObjectAnimator couponTranslationX = ObjectAnimator.ofFloat(couponPart, "translationX",
                    -ScreenUtil.toWidthPx(600), -ScreenUtil.toWidthPx(600) * 2);
            ObjectAnimator couponTranslationY = ObjectAnimator.ofFloat(couponPart, "translationY", ScreenUtil.toHeightPx(0), ScreenUtil.toHeightPx(560));
            ObjectAnimator couponScaleY = ObjectAnimator.ofFloat(couponPart, "scaleY", 1.0f, 0.3f);
            ObjectAnimator couponScaleY2 = ObjectAnimator.ofFloat(couponPart, "scaleY", 1.0f, 0.3f);
            // Same centred, top-anchored pivot as the payment panel.
            couponPart.setPivotX(ScreenUtil.toWidthPx(275));
            couponPart.setPivotY(0.0f);
            couponScaleY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Titles are recoloured only after couponPart is INVISIBLE, so
                    // updateTitleColors sees the info panel as the current one.
                    couponPart.setVisibility(View.INVISIBLE);
                    updateTitleColors();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            infoMove.setTarget(infoPart);
            infoMove.setDuration(500L).start();
            AnimatorSet couponSet = new AnimatorSet();
            couponSet.play(couponTranslationX).with(couponTranslationY);
            couponSet.play(couponTranslationY).with(couponScaleY);
            couponSet.play(couponScaleY).with(couponScaleY2);
            couponSet.setDuration(500L);
            couponSet.start();
            ObjectAnimator resultAlpha = ObjectAnimator.ofFloat(couponResultPart, "alpha", 0.1f, 1.0f);
            resultAlpha.setTarget(couponResultPart);
            resultAlpha.setStartDelay(500L);
            resultAlpha.setDuration(800L).start();
            resultAlpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    couponResultPart.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 重新展开指定区域
     *
     * @param index 区域
     */
    private void transitionToPanel(int index) {
        // Both visibilities are read before any branch changes them. The click handler hides cards
        // only after this returns, so these values describe the cards shown before the click.
        boolean paymodeResultVisible = clearBackground(paymodeResultPart);
        boolean couponResultVisible = clearBackground(couponResultPart);
        // COUPON is the reverse of the coupon collapse. The panel returns from translationX -1200
        // to -600 and from 560 down to 0, its scale and alpha go from 0.3 to 1, and the info panel
        // slides back from 680 to 1280.
        if (index == COUPON) {
            couponPart.setVisibility(View.VISIBLE);
            // The info panel's x reverses its collapse slide, from 680 back to its home at 1280.
            ObjectAnimator infoMove = ObjectAnimator.ofFloat(infoPart, "x", ScreenUtil.toWidthPx(680), ScreenUtil.toWidthPx(1280));
            ObjectAnimator couponTranslationX = ObjectAnimator.ofFloat(couponPart, "translationX",
                    -ScreenUtil.toWidthPx(600) * 2, -ScreenUtil.toWidthPx(600));
            ObjectAnimator couponTranslationY = ObjectAnimator.ofFloat(couponPart, "translationY", ScreenUtil.toHeightPx(560), ScreenUtil.toHeightPx(0));
            ObjectAnimator couponScaleY = ObjectAnimator.ofFloat(couponPart, "scaleY", 0.3f, 1.0f);
            ObjectAnimator couponAlpha = ObjectAnimator.ofFloat(couponPart, "alpha", 0.3f, 1.0f);
            couponScaleY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The coupon card is made GONE only after the panel has fully grown back,
                    // because the click handler had only made it INVISIBLE.
                    couponResultPart.setVisibility(View.GONE);
                    if (couponAdapter.getCount() > 1) {
                        setupView(couponListView.getChildAt(0));
                        couponListView.setSelection(0);
                        withCouponLayout.setVisibility(View.INVISIBLE);
                    } else {
                        setupView(couponAddParent);
                        withoutCouponLayout.setVisibility(View.INVISIBLE);
                    }
                    updateTitleColors();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // While the panel grows, the zero-alpha layout matching the coupon state is
                    // shown and handed to setupView so it holds focus. At the end that layout is
                    // made INVISIBLE, and focus moves to coupon row 0 or to the add button.
                    if (couponAdapter.getCount() > 1) {
                        couponListScroll.fullScroll(View.FOCUS_UP);
                        withCouponLayout.setVisibility(View.VISIBLE);
                        setupView(withCouponLayout);
                    } else {
                        withoutCouponLayout.setVisibility(View.VISIBLE);
                        setupView(withoutCouponLayout);
                    }
                }
            });
            infoMove.setTarget(infoPart);
            infoMove.setDuration(500L).start();
            AnimatorSet couponSet = new AnimatorSet();
            couponSet.play(couponTranslationX).with(couponTranslationY);
            couponSet.play(couponTranslationY).with(couponScaleY);
            couponSet.play(couponScaleY).with(couponAlpha);
            couponSet.setDuration(500L);
            couponSet.start();
        } else if (index == PAYMODE) {
            // PAYMODE: if the coupon card was hidden, the coupon panel and the info panel each
            // slide one step right by x. If the coupon card was showing, the coupon panel also
            // unfolds from translationX -1200 straight to 0, two columns right, and the info panel
            // goes from 680 to 1880.
            paymodePart.setVisibility(View.VISIBLE);
            if (!couponResultVisible) {
                ObjectAnimator infoMove = ObjectAnimator.ofFloat(infoPart, "x", ScreenUtil.toWidthPx(1280), ScreenUtil.toWidthPx(1880));
                ObjectAnimator couponMove = ObjectAnimator.ofFloat(couponPart, "x", ScreenUtil.toWidthPx(680), ScreenUtil.toWidthPx(1280));
                infoMove.setTarget(infoPart);
                infoMove.setDuration(500L).start();
                couponMove.setTarget(couponPart);
                couponMove.setDuration(500L).start();
            } else {
                // A collapsed coupon panel is INVISIBLE, so it is made visible before it grows
                // back.
                couponPart.setVisibility(View.VISIBLE);
                ObjectAnimator infoMove = ObjectAnimator.ofFloat(infoPart, "x", ScreenUtil.toWidthPx(680), ScreenUtil.toWidthPx(1880));
                ObjectAnimator couponTranslationX = ObjectAnimator.ofFloat(couponPart, "translationX",
                        -ScreenUtil.toWidthPx(600) * 2, -ScreenUtil.toWidthPx(0));
                ObjectAnimator couponTranslationY = ObjectAnimator.ofFloat(couponPart, "translationY", ScreenUtil.toHeightPx(560), ScreenUtil.toHeightPx(0));
                ObjectAnimator couponScaleY = ObjectAnimator.ofFloat(couponPart, "scaleY", 0.3f, 1.0f);
                ObjectAnimator couponAlpha = ObjectAnimator.ofFloat(couponPart, "alpha", 0.3f, 1.0f);
                couponScaleY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        couponResultPart.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                infoMove.setTarget(infoPart);
                infoMove.setDuration(500L).start();
                AnimatorSet couponSet = new AnimatorSet();
                couponSet.play(couponTranslationX).with(couponTranslationY);
                couponSet.play(couponTranslationY).with(couponScaleY);
                couponSet.play(couponScaleY).with(couponAlpha);
                couponSet.setDuration(500L);
                couponSet.start();
            }
            // The payment panel reverses its collapse: translationX from -600 to 0, translationY
            // from 280 to 0, and scale and alpha from 0.3 to 1.
            ObjectAnimator paymodeTranslationX = ObjectAnimator.ofFloat(paymodePart, "translationX", -ScreenUtil.toWidthPx(600), ScreenUtil.toWidthPx(0));
            ObjectAnimator paymodeTranslationY = ObjectAnimator.ofFloat(paymodePart, "translationY", ScreenUtil.toWidthPx(280), ScreenUtil.toWidthPx(0));
            ObjectAnimator paymodeScaleY = ObjectAnimator.ofFloat(paymodePart, "scaleY", 0.3f, 1.0f);
            ObjectAnimator paymodeAlpha = ObjectAnimator.ofFloat(paymodePart, "alpha", 0.3f, 1.0f);
            paymodeScaleY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    paymodeResultPart.setVisibility(View.GONE);
                    updateTitleColors();
                    // Setting the flag before re-querying pay types tells the following
                    // RecPayTypeTask to drop withPayLayout and refocus row 0. Reopening the
                    // payment panel therefore reloads the pay types and saves the first one again
                    // on the server.
                    payTypeNeedsReset = true;
                    new QueryPayTypeTask().execute();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The coupon list scrolls back to its top, so a later reopen of the coupon
                    // panel starts at row 0.
                    if (couponAdapter.getCount() > 1) {
                        couponListScroll.fullScroll(View.FOCUS_UP);
                    }
                    // withPayLayout holds focus while the list animates back, because the payment
                    // rows are about to be rebuilt by QueryPayTypeTask.
                    withPayLayout.setVisibility(View.VISIBLE);
                    setupView(withPayLayout);
                }
            });
            AnimatorSet paymodeSet = new AnimatorSet();
            paymodeSet.play(paymodeTranslationX).with(paymodeTranslationY);
            paymodeSet.play(paymodeTranslationY).with(paymodeScaleY);
            paymodeSet.play(paymodeScaleY).with(paymodeAlpha);
            paymodeSet.setDuration(500L);
            paymodeSet.start();
        } else if (index == ADDRESS) {
            // ADDRESS brings every folded panel back. If the coupon card shows, the coupon and
            // payment panels expand together in one AnimatorSet. If only the payment card shows,
            // the payment panel expands and the coupon panel slides from x 680 back to 1280. Then
            // the address panel unfolds.
            addressPart.setVisibility(View.VISIBLE);
            if (couponResultVisible) {
                ObjectAnimator infoMove = ObjectAnimator.ofFloat(infoPart, "x", ScreenUtil.toWidthPx(680), ScreenUtil.toWidthPx(1880));
                couponPart.setVisibility(View.VISIBLE);
                ObjectAnimator couponTranslationX = ObjectAnimator.ofFloat(couponPart, "translationX",
                        -ScreenUtil.toWidthPx(600) * 2, -ScreenUtil.toWidthPx(0));
                ObjectAnimator couponTranslationY = ObjectAnimator.ofFloat(couponPart, "translationY", ScreenUtil.toHeightPx(560), ScreenUtil.toHeightPx(0));
                ObjectAnimator couponScaleY = ObjectAnimator.ofFloat(couponPart, "scaleY", 0.3f, 1.0f);
                ObjectAnimator couponAlpha = ObjectAnimator.ofFloat(couponPart, "alpha", 0.3f, 1.0f);
                couponScaleY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        couponResultPart.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                // The payment panel here uses the same reverse values as the PAYMODE branch.
                paymodePart.setVisibility(View.VISIBLE);
                ObjectAnimator paymodeTranslationX = ObjectAnimator.ofFloat(paymodePart, "translationX", -ScreenUtil.toWidthPx(600), ScreenUtil.toWidthPx(0));
                ObjectAnimator paymodeTranslationY = ObjectAnimator.ofFloat(paymodePart, "translationY", ScreenUtil.toWidthPx(280), ScreenUtil.toWidthPx(0));
                ObjectAnimator paymodeScaleY = ObjectAnimator.ofFloat(paymodePart, "scaleY", 0.3f, 1.0f);
                ObjectAnimator paymodeAlpha = ObjectAnimator.ofFloat(paymodePart, "alpha", 0.3f, 1.0f);
                paymodeScaleY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        paymodeResultPart.setVisibility(View.GONE);
                        updateTitleColors();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                infoMove.setTarget(infoPart);
                infoMove.setDuration(500L).start();
                // Seven play().with() links join all eight animators, so the coupon and payment
                // panels grow back in the same 500 ms.
                AnimatorSet panelSet = new AnimatorSet();
                panelSet.play(couponTranslationX).with(couponTranslationY);
                panelSet.play(couponTranslationY).with(couponScaleY);
                panelSet.play(couponScaleY).with(couponAlpha);
                panelSet.play(couponAlpha).with(paymodeTranslationX);
                panelSet.play(paymodeTranslationX).with(paymodeTranslationY);
                panelSet.play(paymodeTranslationY).with(paymodeScaleY);
                panelSet.play(paymodeScaleY).with(paymodeAlpha);
                panelSet.setDuration(500L);
                panelSet.start();
            } else if (paymodeResultVisible) {
                // Only the payment card was showing, so the coupon panel was moved by x, not
                // folded. One x slide per panel undoes the earlier step.
                ObjectAnimator infoMove = ObjectAnimator.ofFloat(infoPart, "x", ScreenUtil.toWidthPx(1280), ScreenUtil.toWidthPx(1880));
                ObjectAnimator couponMove = ObjectAnimator.ofFloat(couponPart, "x", ScreenUtil.toWidthPx(680), ScreenUtil.toWidthPx(1280));
                paymodePart.setVisibility(View.VISIBLE);
                ObjectAnimator paymodeTranslationX = ObjectAnimator.ofFloat(paymodePart, "translationX", -ScreenUtil.toWidthPx(600), ScreenUtil.toWidthPx(0));
                ObjectAnimator paymodeTranslationY = ObjectAnimator.ofFloat(paymodePart, "translationY", ScreenUtil.toWidthPx(280), ScreenUtil.toWidthPx(0));
                ObjectAnimator paymodeScaleY = ObjectAnimator.ofFloat(paymodePart, "scaleY", 0.3f, 1.0f);
                ObjectAnimator paymodeAlpha = ObjectAnimator.ofFloat(paymodePart, "alpha", 0.3f, 1.0f);
                paymodeScaleY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        paymodeResultPart.setVisibility(View.GONE);
                        updateTitleColors();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                infoMove.setTarget(infoPart);
                infoMove.setDuration(500L).start();
                couponMove.setTarget(couponPart);
                couponMove.setDuration(500L).start();
                AnimatorSet paymodeSet = new AnimatorSet();
                paymodeSet.play(paymodeTranslationX).with(paymodeTranslationY);
                paymodeSet.play(paymodeTranslationY).with(paymodeScaleY);
                paymodeSet.play(paymodeScaleY).with(paymodeAlpha);
                paymodeSet.setDuration(500L);
                paymodeSet.start();
            }
            // The panel was made VISIBLE above without resetting its properties, so it grows from
            // the 0.3 scale and alpha its collapse left behind.
            ObjectAnimator addressScaleY = ObjectAnimator.ofFloat(addressPart, "scaleY", 0.3f, 1.0f);
            ObjectAnimator addressAlpha = ObjectAnimator.ofFloat(addressPart, "alpha", 0.3f, 1.0f);
            addressScaleY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the list holds only its trailing empty entry, row 0 is that entry.
                    if (addressAdapter.getCount() > 0) {
                        setupView(addressListView.getChildAt(0));
                        addressListView.setSelection(0);
                    }
                    updateTitleColors();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Both lists are scrolled to the top at the start, so row 0 is on screen when
                    // it takes focus at the end.
                    if (couponAdapter.getCount() > 1) {
                        couponListScroll.fullScroll(View.FOCUS_UP);
                    }
                    addressListScroll.fullScroll(View.FOCUS_UP);
                }
            });
            addressScaleY.setTarget(addressPart);
            addressScaleY.setDuration(500L).start();
            addressAlpha.setTarget(addressPart);
            addressAlpha.setDuration(500L).start();
        }
    }

    /**
     * 布局焦点视图
     */
    private void layoutFocusView() {
        // The shared focus frame is created once at 530x215, placed at (90, 260) and added hidden
        // to rootLayout. Later calls, such as the one from AddressReceiver, only put it back to
        // that starting size and place.
        if (focusView != null) {
            int width = ScreenUtil.toWidthPx(530);
            int height = ScreenUtil.toHeightPx(215);
            int leftMargin = ScreenUtil.toWidthPx(90);
            int topMargin = ScreenUtil.toHeightPx(260);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(width, height);
            llp.leftMargin = leftMargin;
            llp.topMargin = topMargin;
            focusView.setLayoutParams(llp);
            focusView.requestLayout();

        } else {
            // The frame is added INVISIBLE, so nothing shows until a focus listener moves it onto
            // a view.
            focusView = new ImageView(context);
            focusView.setBackgroundResource(R.drawable.bg_focus);
            int width = ScreenUtil.toWidthPx(530);
            int height = ScreenUtil.toHeightPx(215);
            int leftMargin = ScreenUtil.toWidthPx(90);
            int topMargin = ScreenUtil.toHeightPx(260);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(width, height);
            llp.leftMargin = leftMargin;
            llp.topMargin = topMargin;
            rootLayout.addView(focusView, llp);
            focusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // initViews must run after onCreate has set priceFormat and the amount strings, because it
        // formats them into the summary texts at the end.
        rootLayout = (RelativeLayout) findViewById(R.id.submit_order);
        // The background is decoded through BitmapUtil and wrapped in a BitmapDrawable, not set as
        // a resource id.
        Drawable drawable = new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_all_category));
        rootLayout.setBackgroundDrawable(drawable);

        ImageView orderTitle = (ImageView) findViewById(R.id.submit_order_title);
        layoutView(967, 46, orderTitle);
        layoutViewMargins(80, 0, 60, 0, orderTitle);

        addressPart = (LinearLayout) findViewById(R.id.address_part);
        layoutView(550, 820, addressPart);
        layoutViewMargins(80, 0, 74, 0, addressPart);

        addressTitle = (TextView) findViewById(R.id.address_title);
        setScaledTextSize(38, addressTitle);
        layoutViewMargins(30, 0, 30, 0, addressTitle);

        // 请先添加送货地址
        addressAddManualLayout = (LinearLayout) findViewById(R.id.address_add_manual);

        addressAddCode = (ImageView) findViewById(R.id.address_add_code);
        layoutView(93, 122, addressAddCode);
        layoutViewMargins(0, 0, 130, 0, addressAddCode);
        TextView addressAddCodeTitle = (TextView) findViewById(R.id.address_add_code_title);
        setScaledTextSize(24, addressAddCodeTitle);
        layoutViewMargins(0, 0, 40, 0, addressAddCodeTitle);

        addressAddParent = (LinearLayout) findViewById(R.id.address_add_parent);
        // All four next-focus ids point at the button itself, which traps D-pad focus on it. RIGHT
        // is further handled by addressAddKeyListener, which shows a hint.
        addressAddParent.setFocusable(true);
        setNextFocusIds(addressAddParent,
                R.id.address_add_parent, R.id.address_add_parent,
                R.id.address_add_parent, R.id.address_add_parent);
        layoutView(490, 100, addressAddParent);
        layoutViewMargins(0, 0, 108, 0, addressAddParent);
        addressAddParent.setOnClickListener(clickListener);
        addressAddParent.setOnKeyListener(addressAddKeyListener);
        TextView addressAdd = (TextView) findViewById(R.id.address_add);
        setScaledTextSize(38, addressAdd);

        addressListScroll = (ScrollView) findViewById(R.id.address_list_parent);
        layoutViewMargins(0, 0, 30, 30, addressListScroll);

        addressListView = (MyListView) findViewById(R.id.address_list);
        // Lets the adapter's row views take focus themselves, so the adapter's key, click and
        // focus listeners receive the D-pad events.
        addressListView.setItemsCanFocus(true);
        addressListView.setDividerHeight(ScreenUtil.toHeightPx(20));
        addressAdapter = new AddressAdapter(context);
        addressAdapter.setItemClickListener(addressSelectListener);
        addressAdapter.setKeyListener(addressKeyListener);
        LinearLayout.LayoutParams addressLP = (LinearLayout.LayoutParams) addressListView.getLayoutParams();
        addressLP.width = ScreenUtil.toWidthPx(490);
        addressListView.setAdapter(addressAdapter);

        addressResultPart = (RelativeLayout) findViewById(R.id.address_result_part);
        addressResultPart.setFocusable(true);
        layoutView(550, 260, addressResultPart);
        layoutViewMargins(80, 0, 74, 0, addressResultPart);
        addressResultPart.setOnClickListener(clickListener);
        addressResultPart.setOnKeyListener(addressResultKeyListener);

        TextView addressResultTitle = (TextView) findViewById(R.id.address_result_title);
        setScaledTextSize(38, addressResultTitle);
        layoutViewMargins(30, 0, 30, 0, addressResultTitle);
        addressResultName = (TextView) findViewById(R.id.address_result_name);
        setScaledTextSize(30, addressResultName);
        layoutViewMargins(30, 0, 35, 0, addressResultName);
        addressResultPhone = (TextView) findViewById(R.id.address_result_phone);
        setScaledTextSize(30, addressResultPhone);
        layoutViewMargins(0, 30, 35, 0, addressResultPhone);
        addressResultDetail = (TextView) findViewById(R.id.address_result_detail);
        setScaledTextSize(26, addressResultDetail);
        layoutViewMargins(30, 30, 15, 0, addressResultDetail);
        addressResultDetail.setLineSpacing(ScreenUtil.toHeightPx(15), 1.0f);

        final ImageView addressUpdateView = (ImageView) findViewById(R.id.address_result_update);
        layoutView(550, 70, addressUpdateView);

        paymodePart = (LinearLayout) findViewById(R.id.paymode_part);
        layoutView(550, 820, paymodePart);
        layoutViewMargins(50, 0, 74, 0, paymodePart);

        paymodeTitle = (TextView) findViewById(R.id.paymode_title);
        setScaledTextSize(38, paymodeTitle);
        layoutViewMargins(30, 0, 30, 0, paymodeTitle);

        paymodeListView = (MyListView) findViewById(R.id.paymode_list);
        paymodeListView.setDividerHeight(ScreenUtil.toHeightPx(20));
        paymodeListView.setItemsCanFocus(true);
        paymodeAdapter = new PaymodeAdapter(context);
        paymodeAdapter.setItemClickListener(paymodeSelectListener);
        paymodeAdapter.setKeyListener(paymodeKeyListener);
        LinearLayout.LayoutParams paymodeLP = (LinearLayout.LayoutParams) paymodeListView.getLayoutParams();
        paymodeLP.width = ScreenUtil.toWidthPx(490);
        layoutViewMargins(0, 0, 35, 0, paymodeListView);

        paymodeAttention = (TextView) findViewById(R.id.paymode_attention);
        setScaledTextSize(26, paymodeAttention);
        layoutViewMargins(31, 0, 20, 0, paymodeAttention);

        paymodeResultPart = (RelativeLayout) findViewById(R.id.paymode_result_part);
        paymodeResultPart.setFocusable(true);
        layoutView(550, 260, paymodeResultPart);
        layoutViewMargins(80, 0, 20, 0, paymodeResultPart);
        paymodeResultPart.setOnClickListener(clickListener);
        paymodeResultPart.setOnKeyListener(paymodeResultKeyListener);

        TextView paymodeResultTitle = (TextView) findViewById(R.id.paymode_result_title);
        setScaledTextSize(38, paymodeResultTitle);
        layoutViewMargins(30, 0, 30, 0, paymodeResultTitle);
        paymodeResultImage = (ImageView) findViewById(R.id.paymode_result_img);
        layoutView(550, 100, paymodeResultImage);
        layoutViewMargins(0, 0, 35, 0, paymodeResultImage);

        final ImageView paymodeUpdate = (ImageView) findViewById(R.id.paymode_result_update);
        layoutView(550, 70, paymodeUpdate);

        couponPart = (LinearLayout) findViewById(R.id.coupon_part);
        layoutView(550, 820, couponPart);
        layoutViewMargins(50, 0, 74, 0, couponPart);
        couponTitle = (TextView) findViewById(R.id.coupon_title);
        setScaledTextSize(38, couponTitle);
        layoutViewMargins(30, 0, 30, 0, couponTitle);

        // 您还没有优惠券
        couponAddManualLayout = (LinearLayout) findViewById(R.id.coupon_add_manual);

        ImageView couponAddImage = (ImageView) findViewById(R.id.coupon_add_img);
        layoutView(125, 125, couponAddImage);
        layoutViewMargins(0, 0, 30, 0, couponAddImage);

        TextView couponAddTitle = (TextView) findViewById(R.id.coupon_add_title);
        setScaledTextSize(26, couponAddTitle);
        layoutViewMargins(0, 0, 20, 0, couponAddTitle);

        couponAddParent = (LinearLayout) findViewById(R.id.coupon_add_parent);
        couponAddParent.setFocusable(true);

        layoutView(490, 100, couponAddParent);
        layoutViewMargins(0, 0, 40, 0, couponAddParent);
        couponAddParent.setOnClickListener(clickListener);
        couponAddParent.setOnKeyListener(couponAddKeyListener);
        // UP from the add-coupon button stays on itself. The coupon list above it is hidden
        // whenever the button is the focus target.
        couponAddParent.setNextFocusUpId(R.id.coupon_add_parent);
        TextView couponAdd = (TextView) findViewById(R.id.coupon_add);
        setScaledTextSize(38, couponAdd);

        couponListScroll = (ScrollView) findViewById(R.id.coupon_list_parent);
        layoutViewMargins(0, 0, 35, 30, couponListScroll);

        couponListView = (MyListView) findViewById(R.id.coupon_list);
        couponListView.setItemsCanFocus(true);
        couponListView.setDividerHeight(ScreenUtil.toHeightPx(20));
        couponAdapter = new CouponAdapter(context);
        couponAdapter.setItemClickListener(couponSelectListener);
        couponAdapter.setKeyListener(couponKeyListener);
        LinearLayout.LayoutParams couponLP = (LinearLayout.LayoutParams) couponListView.getLayoutParams();
        couponLP.width = ScreenUtil.toWidthPx(490);

        TextView refereeTitle = (TextView) findViewById(R.id.coupon_referee_title);
        setScaledTextSize(30, refereeTitle);
        layoutViewMargins(30, 0, 40, 0, refereeTitle);

        refereeAttention = (TextView) findViewById(R.id.coupon_referee_attention);
        setScaledTextSize(26, refereeAttention);
        layoutViewMargins(30, 30, 0, 0, refereeAttention);

        refereePhoneInput = (EditText) findViewById(R.id.coupon_referee_phone);
        refereePhoneInput.setFocusable(true);
        layoutView(490, 100, refereePhoneInput);
        setScaledTextSize(34, refereePhoneInput);
        layoutViewMargins(0, 0, 20, 30, refereePhoneInput);
        layoutViewWithPadding(20, 0, 0, 0, refereePhoneInput);
        // The watcher and the key listener both act on this field. Typing drives the phone save,
        // while RIGHT and UP move focus out.
        refereePhoneInput.addTextChangedListener(refereeTextWatcher);
        refereePhoneInput.setOnKeyListener(refereeKeyListener);
        // DOWN from the phone field stays on itself, which makes it the last stop in the coupon
        // panel.
        refereePhoneInput.setNextFocusDownId(R.id.coupon_referee_phone);

        couponResultPart = (RelativeLayout) findViewById(R.id.coupon_result_part);
        couponResultPart.setFocusable(true);
        layoutView(550, 260, couponResultPart);
        layoutViewMargins(80, 0, 20, 0, couponResultPart);
        couponResultPart.setOnClickListener(clickListener);
        couponResultPart.setOnKeyListener(couponResultKeyListener);

        TextView couponResultTitle = (TextView) findViewById(R.id.coupon_result_title);
        setScaledTextSize(38, couponResultTitle);
        layoutViewMargins(30, 0, 30, 0, couponResultTitle);

        couponResultSizeTitle = (TextView) findViewById(R.id.coupon_result_size_title);
        setScaledTextSize(26, couponResultSizeTitle);
        layoutViewMargins(30, 0, 35, 0, couponResultSizeTitle);
        couponResultSize = (TextView) findViewById(R.id.coupon_result_size);
        setScaledTextSize(26, couponResultSize);
        layoutViewMargins(0, 0, 35, 0, couponResultSize);

        couponDiscountTitle = (TextView) findViewById(R.id.coupon_result_discount_title);
        setScaledTextSize(26, couponDiscountTitle);
        layoutViewMargins(30, 0, 15, 0, couponDiscountTitle);
        couponDiscount = (TextView) findViewById(R.id.coupon_result_discount);
        setScaledTextSize(26, couponDiscount);
        layoutViewMargins(0, 0, 15, 0, couponDiscount);

        refereePhoneTitle = (TextView) findViewById(R.id.coupon_result_referee_phone_title);
        setScaledTextSize(26, refereePhoneTitle);
        layoutViewMargins(30, 0, 15, 0, refereePhoneTitle);
        refereePhone = (TextView) findViewById(R.id.coupon_result_referee_phone);
        setScaledTextSize(26, refereePhone);
        layoutViewMargins(0, 0, 15, 0, refereePhone);

        final ImageView couponUpdate = (ImageView) findViewById(R.id.coupon_result_update);
        layoutView(550, 70, couponUpdate);

        infoPart = (RelativeLayout) findViewById(R.id.info_part);
        layoutView(550, 820, infoPart);
        layoutViewMargins(50, 0, 74, 0, infoPart);
        infoTitle = (TextView) findViewById(R.id.info_title);
        setScaledTextSize(38, infoTitle);
        layoutViewMargins(30, 0, 30, 0, infoTitle);

        TextView infoSizeTitleLeft = (TextView) findViewById(R.id.info_size_title_left);
        setScaledTextSize(34, infoSizeTitleLeft);
        layoutViewMargins(30, 0, 35, 0, infoSizeTitleLeft);
        TextView infoSize = (TextView) findViewById(R.id.info_size);
        setScaledTextSize(34, infoSize);
        layoutViewMargins(0, 0, 35, 0, infoSize);
        // goodCount is written into the text once here and never refreshed.
        infoSize.setText(goodCount + "");
        TextView infoSizeTitleRight = (TextView) findViewById(R.id.info_size_title_right);
        setScaledTextSize(34, infoSizeTitleRight);
        layoutViewMargins(0, 0, 35, 0, infoSizeTitleRight);

        TextView infoInvoiceTitle = (TextView) findViewById(R.id.info_invoice_title);
        setScaledTextSize(34, infoInvoiceTitle);
        layoutViewMargins(30, 0, 24, 0, infoInvoiceTitle);
        invoiceText = (TextView) findViewById(R.id.info_invoice);
        setScaledTextSize(34, invoiceText);
        layoutViewMargins(0, 0, 24, 0, invoiceText);

        ImageView infoLine = (ImageView) findViewById(R.id.info_line);
        layoutView(490, 2, infoLine);
        layoutViewMargins(0, 0, 30, 0, infoLine);

        TextView infoDiscountTitle = (TextView) findViewById(R.id.info_discount_title);
        setScaledTextSize(34, infoDiscountTitle);
        layoutViewMargins(30, 0, 30, 0, infoDiscountTitle);
        discountText = (TextView) findViewById(R.id.info_discount);
        setScaledTextSize(34, discountText);
        layoutViewMargins(0, 0, 30, 0, discountText);
        // These texts show the intent amounts until the first server reply calls updateAmounts.
        // The discount shown here is the raw value, while updateAmounts shows its absolute value.
        discountText.setText(String.format(priceFormat, AppUtils2.formatMoney(discountPrice)));

        TextView infoCouponDiscountTitle = (TextView) findViewById(R.id.info_coupon_discount_title);
        setScaledTextSize(34, infoCouponDiscountTitle);
        layoutViewMargins(30, 0, 30, 0, infoCouponDiscountTitle);
        infoCouponDiscount = (TextView) findViewById(R.id.info_coupon_discount);
        setScaledTextSize(34, infoCouponDiscount);
        layoutViewMargins(0, 0, 30, 0, infoCouponDiscount);
        infoCouponDiscount.setText(String.format(priceFormat, AppUtils2.formatMoney(couponAmount)));

        freightTitle = (TextView) findViewById(R.id.info_freight_title);
        setScaledTextSize(34, freightTitle);
        layoutViewMargins(30, 0, 24, 0, freightTitle);
        freightText = (TextView) findViewById(R.id.info_freight);
        setScaledTextSize(34, freightText);
        layoutViewMargins(0, 0, 24, 0, freightText);
        freightText.setText(String.format(priceFormat, AppUtils2.formatMoney(goodFreight)));

        TextView infoShouldPayTitle = (TextView) findViewById(R.id.info_shouldpay_title);
        setScaledTextSize(34, infoShouldPayTitle);
        layoutViewMargins(30, 0, 24, 0, infoShouldPayTitle);
        shouldPayText = (TextView) findViewById(R.id.info_shouldpay);
        setScaledTextSize(34, shouldPayText);
        layoutViewMargins(0, 0, 24, 0, shouldPayText);
        shouldPayText.setText(String.format(priceFormat, AppUtils2.formatMoney(goodPrice)));

        commitButton = (Button) findViewById(R.id.info_commit);
        setScaledTextSize(46, commitButton);
        layoutView(490, 100, commitButton);
        layoutViewMargins(0, 0, 0, 30, commitButton);
        commitButton.setOnClickListener(clickListener);

        // Creates the focus frame before the focus listeners below capture focusView.
        // initHiddenLayouts, which also uses it, runs after initViews.
        layoutFocusView();

        // Adapter rows report focus through these listeners, which move the frame with
        // animateToView. Fixed views such as the add buttons, the phone field and the submit
        // button are wired directly with animateOnFocus.
        addressAdapter.setFocusChangeListener(new AddressAdapter.OnAddressFocusListener() {
            @Override
            public void onFocusChange2(View view, boolean hasFocus) {
                if (hasFocus) {
                    // 当收货地址获得焦点时,调整焦点位置
                    ViewLayoutUtil.animateToView(focusView, view);
                }
            }
        });
        ViewLayoutUtil.animateOnFocus(focusView, addressAddParent);
        paymodeAdapter.setFocusChangeListener(new PaymodeAdapter.OnPaymodeFocusListener() {
            @Override
            public void onFocusChange4(View view, boolean hasFocus) {
                if (hasFocus) {
                    // 当支付方式获得焦点时,调整焦点位置
                    ViewLayoutUtil.animateToView(focusView, view);
                }
            }
        });
        couponAdapter.setFocusChangeListener(new CouponAdapter.OnCouponFocusListener() {
            @Override
            public void onFocusChange3(View view, boolean hasFocus) {
                if (hasFocus) {
                    // 当优惠券获得焦点时,调整焦点位置
                    ViewLayoutUtil.animateToView(focusView, view);
                }
            }
        });
        ViewLayoutUtil.animateOnFocus(focusView, couponAddParent);
        ViewLayoutUtil.animateOnFocus(focusView, refereePhoneInput);
        ViewLayoutUtil.animateOnFocus(focusView, commitButton);
        // 请确认收货地址
        addressResultPart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each result card shows its update image only while focused and hides it on focus
                // loss, in addition to moving the focus frame onto the card.
                if (hasFocus) {
                    // 当收货地址确认部分获得焦点时,调整焦点位置
                    addressUpdateView.setVisibility(View.VISIBLE);
                    ViewLayoutUtil.animateToView(focusView, v);

                } else {
                    addressUpdateView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 请确认支付方式
        paymodeResultPart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 当支付方式确认部分获得焦点时,调整位置;
                    paymodeUpdate.setVisibility(View.VISIBLE);
                    ViewLayoutUtil.animateToView(focusView, v);

                } else {
                    paymodeUpdate.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 请确认优惠券
        couponResultPart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 当优惠券确认部分获得焦点时,调整焦点位置
                    couponUpdate.setVisibility(View.VISIBLE);
                    ViewLayoutUtil.animateToView(focusView, v);

                } else {
                    couponUpdate.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * 加载初始数据
     */
    private void loadInitialData() {
        // 初始化数据
        addressList = new ArrayList<Address>();
        // The lists are created before the first task runs, because QueryAddressTask and
        // QueryCouponTask clear and refill them. Only QueryDeliveryTask is started here, and
        // everything else follows from its callbacks.
        couponList = new ArrayList<Coupon_Info>();

        new QueryDeliveryTask().execute();
    }

    /**
     * 初始化隐藏的布局
     */
    private void initHiddenLayouts() {
        // Three zero-alpha, invisible layouts are placed over the coupon column. transitionToPanel
        // shows one briefly to hold focus while panels move.
        withoutCouponLayout = (LinearLayout) findViewById(R.id.alpha_without_coupon);
        layoutView(490, 100, withoutCouponLayout);
        layoutViewMargins(710, Integer.MIN_VALUE, 499, Integer.MIN_VALUE, withoutCouponLayout);
        // ObjectAnimator has a default 300 ms duration, so each layout fades from alpha 1 to 0
        // once and stays at 0.
        ObjectAnimator.ofFloat(withoutCouponLayout, "alpha", 1f, 0f).start();
        ViewLayoutUtil.animateOnFocus(focusView, withoutCouponLayout);

        withCouponLayout = (LinearLayout) findViewById(R.id.alpha_with_coupon);
        layoutView(490, 175, withCouponLayout);
        layoutViewMargins(710, Integer.MIN_VALUE, 289, Integer.MIN_VALUE, withCouponLayout);
        ObjectAnimator.ofFloat(withCouponLayout, "alpha", 1f, 0f).start();
        ViewLayoutUtil.animateOnFocus(focusView, withCouponLayout);

        withPayLayout = (LinearLayout) findViewById(R.id.alpha_with_pay);
        layoutView(490, 175, withPayLayout);
        layoutViewMargins(710, Integer.MIN_VALUE, 289, Integer.MIN_VALUE, withPayLayout);
        ObjectAnimator.ofFloat(withPayLayout, "alpha", 1f, 0f).start();
        ViewLayoutUtil.animateOnFocus(focusView, withPayLayout);

        // Hidden until transitionToPanel makes one visible at the start of an expand animation.
        withoutCouponLayout.setVisibility(View.INVISIBLE);
        withCouponLayout.setVisibility(View.INVISIBLE);
        withPayLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * 刷新收获地址选中状态
     */
    private void refreshAddressSelection() {
        // Posted to a Handler so it runs after the list has laid out the rows from the latest
        // adapter change. Otherwise getChildAt could still return old or missing views.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // 清除原有选择项
                for (int i = 0; i < addressAdapter.getCount(); i++) {
                    View view = addressListView.getChildAt(i);
                    if (view != null) {
                        ImageView addressSelectView = (ImageView) view.findViewById(R.id.address_select);
                        if (addressSelectView != null) {
                            addressSelectView.setBackgroundResource(android.R.color.transparent);
                        }
                    }
                }
                // 选择当前条目
                if (addressAdapter.getSelectedPosition() != -1) {
                    // The row to mark is taken from selectedAddressIndex, while the adapter's
                    // selected position only decides whether any row is marked.
                    View view = addressListView.getChildAt(selectedAddressIndex);
                    ImageView addressSelectView = (ImageView) view.findViewById(R.id.address_select);
                    addressSelectView.setBackgroundResource(R.drawable.bg_submit_order_item_select);
                }

            }
        });

    }

    /**
     * 刷新支付方式选中状态
     */
    private void refreshPaymodeSelection() {
        // Same two-step refresh as for addresses: clear every row's select image, then mark one
        // row. It also returns early when the row at selectedPaymodeIndex is not laid out.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // 清除原有选择选项
                for (int i = 0; i < paymodeAdapter.getCount(); i++) {
                    View view = paymodeListView.getChildAt(i);
                    if (view != null) {
                        ImageView paymodeSelectView = (ImageView) view.findViewById(R.id.paymode_select);
                        if (paymodeSelectView != null) {
                            paymodeSelectView.setBackgroundResource(android.R.color.transparent);
                        }
                    }
                }
                // 选择当前条目
                if (paymodeAdapter.getSelectedPosition() != -1) {
                    // getChildAt returns null for an index with no child view, for example -1 or a
                    // row beyond the laid-out ones, so nothing is marked then.
                    if (paymodeListView == null || paymodeListView.getChildAt(selectedPaymodeIndex) == null) {
                        return;
                    }
                    View view = paymodeListView.getChildAt(selectedPaymodeIndex);
                    if (view != null) {
                        ImageView paymodeSelectView = (ImageView) view.findViewById(R.id.paymode_select);
                        if (paymodeSelectView != null) {
                            paymodeSelectView.setBackgroundResource(R.drawable.bg_submit_order_item_select);
                        }
                    }
                }

            }
        });

    }

    /**
     * 获取选中的优惠券编号列表
     *
     * @return 选中的优惠券编号
     */
    private List<String> getSelectedCouponNums() {
        // Turns selected positions into coupon numbers so the choice survives a reload that shifts
        // positions. restoreCouponSelection maps the numbers back to positions.
        List<String> result = new ArrayList<String>();
        for (int position : couponAdapter.getSelectedCoupons()) {
            result.add(couponAdapter.getItem(position).getCouponNum());
        }

        return result;
    }

    /**
     * 更新优惠券结果详情
     */
    private void updateCouponSummary() {
        // 优惠券详情信息
        if (couponAdapter.getCount() > 1) {
            // Three outcomes: real coupons with some selected shows the count and discount, real
            // coupons with none selected shows an unused-coupon hint, and only the trailing entry
            // shows a none-applicable note.
            if (couponAdapter.getSelectedCoupons().size() > 0) {
                couponResultSizeTitle.setText("已使用：");
                couponResultSize.setVisibility(View.VISIBLE);
                couponDiscountTitle.setVisibility(View.VISIBLE);
                couponDiscount.setVisibility(View.VISIBLE);
            } else {
                couponResultSizeTitle.setText("您有未使用的优惠券");
                couponResultSize.setVisibility(View.GONE);
                couponDiscountTitle.setVisibility(View.GONE);
                couponDiscount.setVisibility(View.GONE);
            }

        } else {
            couponResultSizeTitle.setText("暂无适用此订单的优惠券");
            couponResultSize.setVisibility(View.GONE);
            couponDiscountTitle.setVisibility(View.GONE);
            couponDiscount.setVisibility(View.GONE);
        }

        // 推荐人手机信息
        if (TextUtils.isEmpty(refereePhone.getText())) {
            // The referee line is shown only once refereePhone has text, and only a successful
            // RecPhoneTask writes that text.
            refereePhoneTitle.setVisibility(View.GONE);
            refereePhone.setVisibility(View.GONE);
        } else {
            refereePhoneTitle.setVisibility(View.VISIBLE);
            refereePhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新标题颜色
     */
    private void updateTitleColors() {
        // Highlights the title of the first panel from the left that is still visible, going by
        // clearBackground. For example, address GONE with payment, coupon and info visible colours
        // the payment title. If no pattern matches, the colours stay as they were.
        if (clearBackground(addressPart) && clearBackground(paymodePart) && clearBackground(couponPart) && clearBackground(infoTitle)) {
            // 送货地址
            addressTitle.setTextColor(Color.parseColor("#f35935"));
            paymodeTitle.setTextColor(Color.parseColor("#424242"));
            couponTitle.setTextColor(Color.parseColor("#424242"));
            infoTitle.setTextColor(Color.parseColor("#424242"));
        } else if (!clearBackground(addressPart) && clearBackground(paymodePart) && clearBackground(couponPart) && clearBackground(infoTitle)) {
            // 支付方式
            addressTitle.setTextColor(Color.parseColor("#424242"));
            paymodeTitle.setTextColor(Color.parseColor("#f35935"));
            couponTitle.setTextColor(Color.parseColor("#424242"));
            infoTitle.setTextColor(Color.parseColor("#424242"));
        } else if (!clearBackground(addressPart) && !clearBackground(paymodePart) && clearBackground(couponPart) && clearBackground(infoTitle)) {
            // 优惠券
            addressTitle.setTextColor(Color.parseColor("#424242"));
            paymodeTitle.setTextColor(Color.parseColor("#424242"));
            couponTitle.setTextColor(Color.parseColor("#f35935"));
            infoTitle.setTextColor(Color.parseColor("#424242"));
        } else if (!clearBackground(addressPart) && !clearBackground(paymodePart) && !clearBackground(couponPart) && clearBackground(infoTitle)) {
            // 信息
            addressTitle.setTextColor(Color.parseColor("#424242"));
            paymodeTitle.setTextColor(Color.parseColor("#424242"));
            couponTitle.setTextColor(Color.parseColor("#424242"));
            infoTitle.setTextColor(Color.parseColor("#f35935"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is acted on. Other codes, including 2 from the
        // add-address screen, fall to default.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 优惠券数据更新
                    needRefreshCoupons = true;
                    // The current coupon numbers are captured before the reload clears the
                    // selection, so restoreCouponSelection can tick them again at their new
                    // positions.
                    usedCouponNums = getSelectedCouponNums();
                    // selectedAddress must already be set, because the coupon query is keyed by
                    // its city.
                    new QueryCouponTask(selectedAddress.getCity()).execute();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mobile layout is chosen when AppUtils2.hasPhone() returns true. Both layouts must
        // provide every id that initViews looks up.
        boolean useMobileLayout = AppUtils2.hasPhone();
        this.setContentView(useMobileLayout ? R.layout.activity_submit_order_mobile : R.layout.activity_submit_order);
        context = this;
        // The currency sign comes first and %s after it, for String.format.
        priceFormat = getResources().getString(R.string.chinese_sign) + "%s"; // 人民币符号
        // Clears any product left in the static field by an earlier instance before the intent is
        // read.
        if (oneGoodProduct != null) {
            oneGoodProduct = null;
        }
        // 提取意图中的值
        Intent intent = getIntent();
        if (intent != null) {
            cart2No = intent.getStringExtra("cart2No");

            Logger.info("--------mCart2No = " + cart2No);
            goodCount = intent.getIntExtra("goodCount", 0);
            // Missing extras default to 0f, which string concatenation turns into "0.0". All later
            // amount handling works on these strings.
            goodPrice = (intent.getFloatExtra("goodPrice", 0) + "");
            goodFreight = (intent.getFloatExtra("goodFreight", 0) + "");
            discountPrice = (intent.getFloatExtra("discountPrice", 0) + "");
            // The coupon amount is not taken from the intent and starts at "0.00" until a server
            // reply replaces it.
            couponAmount = "0.00";
            clearShopcart = intent.getBooleanExtra("isClearShopcart", false);

            detailList = intent.getParcelableArrayListExtra("detaillist");

            if (detailList != null && detailList.size() == 1) {
                // oneGoodDetail is read only for a one-entry detail list, and its supplier code is
                // logged at once.
                oneGoodProduct = (ShoppingCartProduct) intent.getSerializableExtra("oneGoodDetail");
                Logger.info("-----------oneGoodDetail.getSupplierCode()=" + oneGoodProduct.getSupplierCode());
            }
        }

        // Views and the focus frame are built first, the first network task is started second, and
        // initHiddenLayouts comes last because it uses focusView.
        initViews();
        loadInitialData();
        initHiddenLayouts();
        // setFlagC is true while this screen is in front. onPause sets it to false and onResume
        // sets it back to true.
        SuningTVEBuyApplication.getInstance().setFlagC(true);
    }

    @Override
    protected void onDestroy() {
        // Only deliveryTask and payTypeTask have references here, so only those two are cancelled.
        if (deliveryTask != null) {
            deliveryTask.cancel(true);
            deliveryTask = null;
        }
        if (payTypeTask != null) {
            payTypeTask.cancel(true);
            payTypeTask = null;
        }
        pickupIndex = -1;
        pickupAddress = null;
        // Matches the one-time registration done in onStart.
        unregisterReceiver(addressReceiver);

        if (oneGoodProduct != null) {
            oneGoodProduct = null;
        }
        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();
        SuningTVEBuyApplication.getInstance().setFlagC(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuningTVEBuyApplication.getInstance().setFlagC(true);
    }

    @Override
    protected void onStart() {
        // The receiver is registered on the first start only. onDestroy unregisters it.
        if (addressReceiver == null) {
            // The action string must match what AddressReceiver expects; the receiver
            // re-broadcasts the intent under a CLOSE action.
            addressReceiver = new AddressReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mivaro.tv.ebuy.intent.action.ADDRES");
            registerReceiver(addressReceiver, intentFilter);
        }
        super.onStart();
    }

    /**
     * 推荐人手机号码登记AsyncTask
     */
    public class RecPhoneTask extends AsyncTask<Void, Void, String> {
        /**
         * Saves the referee phone for cart2No. The request is filled in onPreExecute on the UI
         * thread, so cart2No and the phone are read there, and doInBackground only sends it.
         */
        private LoadingView progressDialog;
        private RecPhoneReqBean requestBean = new RecPhoneReqBean();
        private String phone;

        public RecPhoneTask(String phone) {
            this.phone = phone;
        }

        /**
         * 请求数据填充
         *
         * @param head
         */
        private void fillHead(Head head) {
            requestBean.setHead(head);
            requestBean.setCart2No(cart2No);
            requestBean.setAlliancePhone(phone);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any exception is logged and becomes a null result, which onPostExecute reports as a
            // network failure toast.
            String result = null;
            try {
                result = SuningTVEBuyApplication.getInstance().getDataManager().saveAlliancePhone(requestBean);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            // A fresh head is built for each request by AppUtils2.buildHead.
            fillHead(AppUtils2.buildHead());
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.hideLoading();
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Success is the string "0" in the JSON code field. Only then is the phone
                    // copied to the coupon summary and a statistics event sent. A JSON parse error
                    // is printed and leaves the hint as it was.
                    if ("0".equals(object.getString("code"))) {
                        refereePhone.setText(phone + "");
                        refereeAttention.setText("添加成功");
                        AppUtils2.sendStatistics("购物流程-购物-输入推荐号", true);
                    } else {
                        refereeAttention.setText("添加失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }

        }

    }

    /**
     * 优惠券选择保存AsyncTask
     */
    public class SaveCouponTask extends AsyncTask<Void, Void, CouponSaveResponse> {
        /**
         * Saves the given coupons for cart2No in the city of selectedAddress. On code 0 all four
         * amount strings are replaced from the reply's cart amount info and redrawn.
         */
        private LoadingView progressDialog;
        private SaveCouponReqBean requestBean = new SaveCouponReqBean();
        private List<Coupon_Info> coupons;
        private List<CouponSave_UseInfo> couponUseList = new ArrayList<CouponSave_UseInfo>();

        public SaveCouponTask(List<Coupon_Info> coupons) {
            this.coupons = coupons;
        }

        private void fillHead(Head head) {
            requestBean.setHead(head);
            requestBean.setCart2No(cart2No);
            // The city comes from selectedAddress at the moment onPreExecute runs, not from when
            // the task was created.
            requestBean.setCityCode(selectedAddress.getCity());
            for (int i = 0; i < coupons.size(); i++) {
                CouponSave_UseInfo cInfo = new CouponSave_UseInfo();
                cInfo.setCouponNo(coupons.get(i).getCouponNum());
                cInfo.setCouponType(coupons.get(i).getCouponType());
                cInfo.setUsedAmount(coupons.get(i).getAmount());

                // Null shop codes and null old coupon types are sent as empty strings, so each
                // entry carries all five fields.
                String shopCode = "";
                if (coupons.get(i).getShopCode() != null) {
                    shopCode = coupons.get(i).getShopCode();
                }
                cInfo.setShopCode(shopCode);
                String oldCardType = "";
                if (coupons.get(i).getOldCouponType() != null) {
                    oldCardType = coupons.get(i).getOldCouponType();
                }
                cInfo.setOldCardType(oldCardType);

                couponUseList.add(cInfo);
            }
            requestBean.setCouponList(couponUseList);
        }

        @Override
        protected CouponSaveResponse doInBackground(Void... params) {
            CouponSaveResponse result = null;
            try {
                result = SuningTVEBuyApplication.getInstance().getDataManager().saveCoupons(requestBean);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            Head head = AppUtils2.buildHead();
            // couponUseList is cleared before fillHead adds entries, so the request holds exactly
            // this task's coupons.
            couponUseList.clear();
            fillHead(head);
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(CouponSaveResponse result) {
            progressDialog.hideLoading();
            if (result != null) {
                // On a non-zero code the server's description is toasted and the amounts stay as
                // they were.
                if ("0".equals(result.getCode())) {
                    goodPrice = String.valueOf(result.getCartAmountInfo().getPayAmount());
                    goodFreight = String.valueOf(result.getCartAmountInfo().getTransportFee());
                    discountPrice = String.valueOf(result.getCartAmountInfo().getVoucherTotalAmount());
                    couponAmount = String.valueOf(result.getCartAmountInfo().getCouponAmount());
                    updateAmounts(goodFreight, goodPrice, discountPrice, couponAmount);
                } else {
                    ToastUtil.showShort("" + result.getDesc());
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }
        }
    }

    /**
     * 查询优惠券AsyncTask
     */
    public class QueryCouponTask extends AsyncTask<Void, Void, QueryCouponListResponse> {
        /**
         * Loads coupons for cart2No in one city. On code 0 it rebuilds couponList from a filtered
         * copy of the reply plus one empty entry, resets the adapter and, after a coupon was
         * added, restores the earlier choice.
         */
        private LoadingView progressDialog;
        private QueryCouponListReqBean requestBean = new QueryCouponListReqBean();
        private String cityCode;

        public QueryCouponTask(String cityCode) {
            this.cityCode = cityCode;
        }

        private void fillHead(Head head) {
            requestBean.setHead(head);
            requestBean.setCart2No(cart2No);
            requestBean.setCityCode(cityCode);

        }

        @Override
        protected QueryCouponListResponse doInBackground(Void... params) {
            QueryCouponListResponse response = null;
            try {
                response = SuningTVEBuyApplication.getInstance().getDataManager().queryCouponList(requestBean);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            Head head = AppUtils2.buildHead();
            fillHead(head);
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(QueryCouponListResponse response) {
            progressDialog.hideLoading();
            if (response != null) {
                if ("0".equals(response.getCode())) {
                    // couponList is emptied only on code 0. A failed reply leaves the current list
                    // and adapter untouched.
                    couponList.clear();

                    // 服务器返回的优惠券集合
                    List<Coupon_Info> couponListSource = response.getCouponList();
                    if (couponListSource != null && couponListSource.size() > 0) {
                        // 按优惠券类型过滤
                        for (int i = 0; i < couponListSource.size(); i++) {
                            Coupon_Info couponInfo = couponListSource.get(i);
                            // Keeps coupons whose type is in a fixed set of codes. Because &&
                            // binds tighter than ||, the usefulFlag "1" test applies only to type
                            // 10009, and the other listed types pass on type alone.
                            if ("9994".equals(couponInfo.getCouponType()) ||
                                    "9995".equals(couponInfo.getCouponType()) ||
                                    "10001".equals(couponInfo.getCouponType()) ||
                                    "10002".equals(couponInfo.getCouponType()) ||
                                    "10004".equals(couponInfo.getCouponType()) ||
                                    "10005".equals(couponInfo.getCouponType())
                                    || "10009".equals(couponInfo.getCouponType()) && "1".equals(couponInfo.getUsefulFlag())) {
                                couponList.add(couponInfo);
                            }
                        }
                    }

                    // The empty entry is appended even when no coupon passes the filter, so the
                    // adapter always has at least one row.
                    Coupon_Info addItem = new Coupon_Info();
                    couponList.add(addItem);

                    // Selected positions are cleared before the rows are replaced, because old
                    // positions would point at different coupons after the reload.
                    couponAdapter.getSelectedCoupons().clear();
                    couponAdapter.clear();
                    couponAdapter.addItems(couponList);
                    // The adapter is set on the list again so the view rebuilds its rows from the
                    // new data.
                    couponListView.setAdapter(couponAdapter);
                    // 设置优惠券选择状态
                    if (couponAdapter.getCount() > 1) {
                        couponListView.setVisibility(View.VISIBLE);
                        couponAddManualLayout.setVisibility(View.GONE);

                        // Restore and refocus happen only for the reload after adding a coupon.
                        // Other reloads, such as the one after the invoice save, start with
                        // nothing selected.
                        if (needRefreshCoupons) {
                            needRefreshCoupons = false;
                            restoreCouponSelection(couponList);
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    setupView(couponListView.getChildAt(0));
                                }
                            });

                        }
                    }

                } else {
                    ToastUtil.showShort("" + response.getDesc());
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }
        }

    }

    /**
     * Ticks every position whose coupon number appears in usedCouponNums. A number matching
     * several rows ticks each of them, and a list with no saved numbers leaves the selection as
     * the caller cleared it.
     */
    private void restoreCouponSelection(List<Coupon_Info> couponListSource) {
        if (usedCouponNums != null && usedCouponNums.size() > 0) {
            // 清除原有的已选优惠券信息
            couponAdapter.getSelectedCoupons().clear();
            // 恢复最新的已选优惠券信息
            for (int i = 0; i < couponListSource.size(); i++) {
                Coupon_Info couponInfo = couponListSource.get(i);
                for (int j = 0; j < usedCouponNums.size(); j++) {
                    if (usedCouponNums.get(j).equals(couponInfo.getCouponNum())) {
                        // Adds the list position, not the number, because the adapter tracks
                        // selection by position.
                        couponAdapter.getSelectedCoupons().add(i);
                    }
                }
            }

            // Redraws the rows so the restored ticks appear.
            couponAdapter.notifyDataSetChanged();

        }

    }

    /**
     * 开发票AsyncTask
     */
    public class InvoiceInfoTask extends AsyncTask<Void, Void, String> {
        /**
         * Saves the invoice title for cart2No. RecPayTypeTask passes the recipient name of
         * selectedAddress as that title. On code 0 the coupon state is reset and the coupon list
         * reloaded for the address's city.
         */
        private LoadingView progressDialog;
        private RecInvoiceInfoBean requestBean = new RecInvoiceInfoBean();
        private String invoiceTitle;

        public InvoiceInfoTask(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        private void fillHead(Head head) {
            requestBean.setHead(head);
            requestBean.setCart2No(cart2No);
            requestBean.setInvoiceTitle(invoiceTitle);
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                result = SuningTVEBuyApplication.getInstance().getDataManager().saveInvoiceInfo(requestBean);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            fillHead(AppUtils2.buildHead());
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.hideLoading();
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("0".equals(object.getString("code"))) {
                        List<Integer> selectedCoupons = couponAdapter.getSelectedCoupons();
                        // When coupons are ticked, an empty SaveCouponTask is sent, so the
                        // server-side coupon choice matches the unticked list that the following
                        // reload produces.
                        if (selectedCoupons != null && selectedCoupons.size() > 0) {
                            List<Coupon_Info> emptyCouponInfoList = new ArrayList<Coupon_Info>();
                            new SaveCouponTask(emptyCouponInfoList).execute();
                        }
                        // The reload always runs after a successful invoice save. Its success
                        // clears the adapter's selection.
                        new QueryCouponTask(selectedAddress.getCity()).execute();
                    } else {
                        ToastUtil.showShort(object.getString("desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }

        }

    }

    /**
     * 选择支付方式AsyncTask
     * 取得更新后的总优惠金额，运费金额，应付总金额
     */
    public class RecPayTypeTask extends AsyncTask<Void, Void, RecPayTypeResponse> {
        /**
         * Saves one pay type code for cart2No. On code 0 it marks the chosen row, refreshes the
         * amounts and chains InvoiceInfoTask. On any other code it clears the payment marking and
         * the coupon list.
         */
        private LoadingView progressDialog;
        private RecPayTypeBean requestBean = new RecPayTypeBean();
        private String payType;

        public RecPayTypeTask(String payType) {
            this.payType = payType;
        }

        private void fillHead(Head head) {
            requestBean.setHead(head);
            requestBean.setCart2No(cart2No);
            requestBean.setPayType(payType);
        }

        @Override
        protected RecPayTypeResponse doInBackground(Void... params) {
            RecPayTypeResponse response = null;
            try {
                response = SuningTVEBuyApplication.getInstance().getDataManager().savePayType(requestBean);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            fillHead(AppUtils2.buildHead());
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(RecPayTypeResponse response) {
            progressDialog.hideLoading();
            if (response != null) {
                if ("0".equals(response.getCode())) {
                    // 处理支付方式的选择数据
                    if (selectedPaymodeIndex == -1) {
                        selectedPaymodeIndex = 0;
                    }
                    // 未选择时默认选中第一个支付方式
                    Paymode payMode = (Paymode) paymodeAdapter.getItem(selectedPaymodeIndex);
                    // selectedPayType is read back from the row, so it ends up as cash, pos or
                    // online for SubmitOrderTask.
                    selectedPayType = payMode.getPaymodeStyle();
                    paymodeAdapter.setSelectedPosition(selectedPaymodeIndex);
                    refreshPaymodeSelection();
                    // Reached after transitionToPanel(PAYMODE). The focus-holding layout is hidden
                    // and focus returns to the first payment row.
                    if (payTypeNeedsReset) {
                        withPayLayout.setVisibility(View.INVISIBLE);
                        if (paymodeAdapter.getCount() > 0) {
                            setupView(paymodeListView.getChildAt(0));
                        }

                        payTypeNeedsReset = false;
                    }
                    // Amounts come from the reply's cart head, because changing the pay type can
                    // change freight and the total.
                    goodPrice = String.valueOf(response.getCartHeadInfo().getPayAmount());
                    goodFreight = String.valueOf(response.getCartHeadInfo().getTransportFee());
                    discountPrice = String.valueOf(response.getCartHeadInfo().getVoucherTotalAmount());
                    couponAmount = String.valueOf(response.getCartHeadInfo().getCouponAmount());
                    updateAmounts(goodFreight, goodPrice, discountPrice, couponAmount);
                    // The invoice title is the recipient name of the currently selected address.
                    new InvoiceInfoTask(selectedAddress.getRecipient()).execute();
                } else {
                    // On failure the result image set by the click stays, but every row is
                    // unmarked, so onKey5 refuses to collapse the panel until a save succeeds.
                    String errorInfo = response.getDesc();
                    paymodeAttention.setVisibility(View.GONE);
                    paymodeAdapter.setSelectedPosition(-1);
                    refreshPaymodeSelection();
                    couponAdapter.clear();
                    couponAdapter.notifyDataSetChanged();
                    couponListView.setVisibility(View.GONE);
                    couponAddManualLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showShort("" + errorInfo);
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }
        }
    }

    /**
     * 提交订单AsyncTask
     */
    public class SubmitOrderTask extends AsyncTask<Void, Void, SubmitOrderResponse> {
        /**
         * Submits the cart as an order. On code 0, with at least one order item that carries order
         * info, it fills a SubmitOrderResult from the first item, reports statistics, refreshes
         * cart data, opens the next screen and finishes.
         */
        private LoadingView progressDialog;
        private HeadAndCart2No requestBean = new HeadAndCart2No();
        private SubmitOrderResult result = null;

        private void fillHead(Head head) {
            requestBean.setHead(head);
            requestBean.setCart2No(cart2No);
        }

        @Override
        protected SubmitOrderResponse doInBackground(Void... params) {
            SubmitOrderResponse response = null;
            try {
                response = SuningTVEBuyApplication.getInstance().getDataManager().submitOrder(requestBean);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            fillHead(AppUtils2.buildHead());
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(SubmitOrderResponse response) {
            progressDialog.hideLoading();
            // Marker passed to OrderSubmitReporter: "-1" for isShip, "-2" for isPickup, and null
            // for any other style.
            String deliveryFee = null;
            if (response != null) {
                if ("0".equals(response.getCode())) {
                    // The result object is created on every success code, but it is filled only
                    // when order info exists further down.
                    result = new SubmitOrderResult();
                    // 上报'提交订单'统计信息
                    // isShip-送货 isPickup-自提
                    if ("isShip".equals(addressStyle)) {
                        // 送货
                        deliveryFee = "-1";
                    } else if ("isPickup".equals(addressStyle)) {
                        // 自提
                        deliveryFee = "-2";
                        AppUtils2.sendStatistics("购物流程-购物-自提", true);
                    }
                    List<SubmitOrder_OrderItem> orderItems = null;
                    // orderItems stays in scope because the online branch later builds the QR
                    // request from all of its items.
                    orderItems = response.getOrderItems();
                    if (orderItems != null && orderItems.size() > 0) {
                        // Only the first item fills the result and the reported totals.
                        SubmitOrder_OrderItem orderItem = response.getOrderItems().get(0);
                        SubmitOrder_OrderInfo orderInfo = null;
                        orderInfo = orderItem.getOrderInfo();

                        if (orderInfo != null) {
                            // Numeric order fields are stored as strings through String.valueOf,
                            // and the sunpack price is always empty.
                            result.setOrderId(orderInfo.getOrderId());
                            result.setShouldPay(String.valueOf(orderInfo.getPayAmount()));
                            result.setProductPrice(String.valueOf(orderInfo.getTotalAmount()));
                            result.setSunpackPrice("");
                            result.setPortage(String.valueOf(orderInfo.getDeliveryFee()));
                            result.setOrderDiscount(String.valueOf(orderInfo.getVoucherTotalAmount()));

                            // Reports the same totals stored in the result, with the delivery
                            // marker and the launching detail list.
                            OrderSubmitReporter.report(orderInfo.getOrderId(), orderInfo.getPayAmount(),
                                    orderInfo.getTotalAmount(), "", orderInfo.getDeliveryFee(),
                                    orderInfo.getVoucherTotalAmount(), deliveryFee, detailList);

                            // 记录一次使用优惠券的统计数据
                            if (couponAdapter.getSelectedCoupons().size() > 0) {
                                // The coupon statistic counts ticked adapter positions at submit
                                // time, so one order with any coupon sends one event.
                                AppUtils2.sendStatistics("购物流程-购物-使用优惠券", true);
                            }
                            AppUtils2.sendStatistics("购物流程-购物-提交订单", true);
                            // Records the order id with the statistics processor, passing an empty
                            // second argument.
                            StatisticsProcessor.setOrder(orderInfo.getOrderId(), "");

                            // 提交订单成功后,删除原始的购物车数据
                            if (clearShopcart) {
                                // ClearCacheTask runs only when the launching intent asked for it.
                                new ClearCacheTask(context).execute();
                            }
                            // QueryCartTask runs on every successful submit and uses the
                            // application context, not this activity.
                            new QueryCartTask(getApplicationContext()).execute();
                            // Pay amounts below 0.001 count as zero. For example, 0.0005 goes
                            // straight to PayFinishActivity with the zero-purchase labels,
                            // whatever pay type was chosen.
                            if (orderInfo.getPayAmount() < 0.001) {
                                //0元购
                                OrderPayReporter.report(orderInfo.getOrderId(), "-1", "", "", "", "");
                                // Every finish-screen branch passes the same three extras: the
                                // result, a title and a payment label.
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("submitOrderResult", result);
                                resultIntent.putExtra("payTitle", "支付成功");
                                resultIntent.putExtra("payWay", "0元购");
                                resultIntent.setClass(context, PayFinishActivity.class);
                                startActivity(resultIntent);
                            } else if ("cash".equals(selectedPayType)) {
                                // 现金
                                OrderPayReporter.report(orderInfo.getOrderId(), "11601", "", "03", "", "0");
                                // Cash and card on delivery report the same first code and differ
                                // only in the fourth argument, 03 versus 02.
                                AppUtils2.sendStatistics("购物流程-购物-货到付款_现金", true);
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("submitOrderResult", result);
                                resultIntent.putExtra("payTitle", "货到付款");
                                resultIntent.putExtra("payWay", "货到付现");
                                resultIntent.setClass(context, PayFinishActivity.class);
                                startActivity(resultIntent);
                            } else if ("pos".equals(selectedPayType)) {
                                // 刷卡
                                OrderPayReporter.report(orderInfo.getOrderId(), "11601", "", "02", "", "0");
                                AppUtils2.sendStatistics("购物流程-购物-货到付款_刷卡", true);
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("submitOrderResult", result);
                                resultIntent.putExtra("payTitle", "货到付款");
                                resultIntent.putExtra("payWay", "货到POS刷卡");
                                resultIntent.setClass(context, PayFinishActivity.class);
                                startActivity(resultIntent);
                            } else if ("online".equals(selectedPayType)) {
                                // 在线
                                AppUtils2.sendStatistics("购物流程-购物-在线支付", true);
                                // Online payment opens PayDialogActivity with a QR request that
                                // lists every order of the submit, not only the first one.
                                PayQRRequest payQRRequest = new PayQRRequest();
                                payQRRequest.setDeviceId(PreferenceStore.getInstance().getDeviceID());
                                ArrayList<PayQRRequestOrderID> payQRRequestOrderIDList = new ArrayList<PayQRRequestOrderID>();
                                // Each item with order info adds its b2c and OMS ids. Null items
                                // and items without info are skipped.
                                for (SubmitOrder_OrderItem submitOrder_OrderItem : orderItems) {
                                    if (submitOrder_OrderItem != null) {
                                        SubmitOrder_OrderInfo orderInfo1 = submitOrder_OrderItem.getOrderInfo();
                                        if (orderInfo1 != null) {
                                            PayQRRequestOrderID newPayQRRequestOrderID = new PayQRRequestOrderID();
                                            newPayQRRequestOrderID.setB2cOrderId(orderInfo1.getOrderId());
                                            newPayQRRequestOrderID.setOmsOrderId(orderInfo1.getOmsId());
                                            payQRRequestOrderIDList.add(newPayQRRequestOrderID);
                                        }
                                    }
                                }
                                // The list may hold fewer entries than orderItems when some items
                                // had no info.
                                payQRRequest.setOrderIdList(payQRRequestOrderIDList);
                                Intent qrIntent = new Intent();
                                // The extra key is spelled shoudPay, and the receiving screen has
                                // to read the same key.
                                qrIntent.putExtra("shoudPay", result.getShouldPay());
                                qrIntent.putExtra("payQRRequest", payQRRequest);
                                qrIntent.putExtra("orderId", result.getOrderId());
                                qrIntent.setClass(context, PayDialogActivity.class);
                                startActivity(qrIntent);
                            }
                            // finish() runs in every branch, including a pay type outside the
                            // three known styles, which opens no screen at all.
                            finish();
                        } else {
                            ToastUtil.showShort("提交订单失败，orderInfo为空！");
                        }

                    } else {
                        ToastUtil.showShort("提交订单失败，orderItems为空！");
                    }

                } else {
                    // A non-zero code shows the server description.
                    String errorInfo = response.getDesc();
                    // One exact server message is replaced with a hint to pick online payment. Any
                    // other message is shown unchanged.
                    if ("支付方式验证失败！".equals(errorInfo)) {
                        errorInfo = "暂不支持货到付款，请选择在线支付方式";
                    }
                    ToastUtil.showShort(errorInfo);
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }
        }

    }

    /**
     * 配送信息AsyncTask 说明:用户选择收货地址后,请求该结果
     */
    public class DeliveryInfoTask extends AsyncTask<Void, Void, RecDeliveryInfo_Response> {
        /**
         * Saves the chosen address as the cart's delivery info. On code 0 it marks the address,
         * fills the address card and invoice text, stores the location in PreferenceStore,
         * refreshes the amounts and starts QueryPayTypeTask. On failure it unmarks the address and
         * empties the payment and coupon lists.
         */
        private LoadingView progressDialog;
        private RecDeliveryInfoBean requestBean = new RecDeliveryInfoBean();
        private Address deliveryAddress;

        public DeliveryInfoTask(Address deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        /**
         * Runs in onPreExecute and reads the address passed to the constructor, not the shared
         * field, so the request matches the address this task was created for.
         */
        private void fillHead(Head head) {
            requestBean.setHead(head);
            requestBean.setCart2No(cart2No);
            requestBean.setProvinceCode(deliveryAddress.getProvince()); // 省id
            requestBean.setCityCode(deliveryAddress.getCity()); // 市id
            requestBean.setDistrictCode(deliveryAddress.getDistrict()); // 区县id
            requestBean.setTownCode(deliveryAddress.getTown()); // 街道id
            requestBean.setDetailAddress(deliveryAddress.getAddressContent()); // 详细地址
            requestBean.setReceiverName(deliveryAddress.getRecipient()); // 收货人姓名
            requestBean.setReceiverMobile(deliveryAddress.getTel()); // 收货人手机号
            requestBean.setReceiverTel("");
            // The landline field is always sent empty. The address number is sent as given.
            requestBean.setAddrNum(deliveryAddress.getAddressNo());// 收货人地址id
            // 配送类型(01送货，02自提)
            if ("".equals(deliveryAddress.getSiteCode()) || deliveryAddress.getSiteCode() == null) {
                // An empty or null site code sends type 01, delivery, without a pickup code. Any
                // other site code sends 02 with that code as the pickup code.
                requestBean.setDeliveryType("01");                        //送货
            } else {
                requestBean.setDeliveryType("02");                    //自提
                requestBean.setPickupCode(deliveryAddress.getSiteCode());
            }

        }

        @Override
        protected RecDeliveryInfo_Response doInBackground(Void... params) {
            RecDeliveryInfo_Response result = null;
            try {
                result = SuningTVEBuyApplication.getInstance().getDataManager().saveDeliveryInfo(requestBean);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            fillHead(AppUtils2.buildHead());
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(RecDeliveryInfo_Response result) {
            progressDialog.hideLoading();
            if (result != null) {
                // The success handler reads the shared selectedAddress field, not the address this
                // task was created with.
                if ("0".equals(result.getCode())) {
                    // 设置第一个地址为选中项
                    if (selectedAddressIndex == -1) {
                        // -1 was set by QueryAddressTask for its automatic pick, so row 0 is
                        // marked. A clicked address already carries its own index.
                        selectedAddressIndex = 0;
                    }

                    // Marking the adapter row here, after the server accepts the address, is what
                    // later lets the address panel be collapsed.
                    addressAdapter.setSelectedPosition(selectedAddressIndex);
                    refreshAddressSelection();
                    // The + "" turns a null recipient or phone into the text "null" rather than
                    // throwing.
                    addressResultName.setText(selectedAddress.getRecipient() + "");
                    addressResultPhone.setText(selectedAddress.getTel() + "");
                    // The town name is included only when it is non-null. Province, city, district
                    // and detail are concatenated with no separators.
                    if (selectedAddress.getTownName() != null) {
                        addressResultDetail.setText(""
                                + selectedAddress.getProvinceName()
                                + selectedAddress.getCityName()
                                + selectedAddress.getDistrictName()
                                + selectedAddress.getTownName()
                                + selectedAddress.getAddressContent());
                    } else {
                        addressResultDetail.setText(""
                                + selectedAddress.getProvinceName()
                                + selectedAddress.getCityName()
                                + selectedAddress.getDistrictName()
                                + selectedAddress.getAddressContent());
                    }

                    // 发票的信息与地址关联
                    invoiceText.setText(selectedAddress.getRecipient() + "");
                    // 保存最新选择的地址
                    PreferenceStore.getInstance().setCityCode(selectedAddress.getCity());
                    // The location is written twice, under general keys and under cart keys. Only
                    // the first city code line sits above this one.
                    PreferenceStore.getInstance().setCityName(selectedAddress.getCityName());
                    PreferenceStore.getInstance().setProvinceCode(selectedAddress.getProvince());
                    PreferenceStore.getInstance().setProvinceName(selectedAddress.getProvinceName());

                    // The cart copies of the province and city values.
                    PreferenceStore.getInstance().setCartCityCode(selectedAddress.getCity());
                    PreferenceStore.getInstance().setCartCityName(selectedAddress.getCityName());
                    PreferenceStore.getInstance().setCartProvinceCode(selectedAddress.getProvince());
                    PreferenceStore.getInstance().setCartProvinceName(selectedAddress.getProvinceName());

                    // 更新金额信息
                    goodPrice = String.valueOf(result.getData().getCartHeadInfo().getPayAmount());
                    // The freight and discount amounts come from the same cart head as the pay
                    // amount above.
                    goodFreight = String.valueOf(result.getData().getCartHeadInfo().getTransportFee());
                    discountPrice = String.valueOf(result.getData().getCartHeadInfo().getVoucherTotalAmount());
                    couponAmount = String.valueOf(result.getData().getCartHeadInfo().getCouponAmount());
                    updateAmounts(goodFreight, goodPrice, discountPrice, couponAmount);
                    // Pay types depend on the saved address, so they are queried only after the
                    // save succeeds.
                    new QueryPayTypeTask().execute();
                } else {
                    // A rejected address clears every later step: no row is marked, the payment
                    // list is empty, and the coupon list is hidden behind the add-coupon layout.
                    addressAdapter.setSelectedPosition(-1);
                    refreshAddressSelection();
                    paymodeAttention.setVisibility(View.GONE);
                    paymodeAdapter.clear();
                    paymodeAdapter.notifyDataSetChanged();
                    couponAdapter.clear();
                    couponAdapter.notifyDataSetChanged();

                    String errorInfo = result.getDesc();
                    // The toast shows the server description.
                    couponListView.setVisibility(View.GONE);
                    couponAddManualLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showShort("" + errorInfo);
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }
        }

    }

    /**
     * 处理支付方式AsyncTask
     * 说明: 取得配送信息后,支付方式产生变动
     */
    public class QueryPayTypeTask extends AsyncTask<Void, Void, QueryPayTypeResponse> {
        /**
         * Builds the payment list from the reply's available codes and then saves the first row
         * automatically. The selection and selectedPaymodeIndex are reset each time, so any
         * earlier choice is dropped.
         */
        private LoadingView progressDialog;
        private HeadAndCart2No headRequest = new HeadAndCart2No();

        private void fillHead(Head head) {
            headRequest.setHead(head);
            headRequest.setCart2No(cart2No);
        }

        @Override
        protected QueryPayTypeResponse doInBackground(Void... params) {
            QueryPayTypeResponse response = null;
            try {
                response = SuningTVEBuyApplication.getInstance().getDataManager().queryPayTypes(headRequest);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            fillHead(AppUtils2.buildHead());
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(QueryPayTypeResponse response) {
            progressDialog.hideLoading();
            if (response != null) {
                if ("0".equals(response.getCode())) {
                    // List rows are created only for the codes 03, 04 and 01. Other codes yield no
                    // row.
                    List<Paymode> paymodeList = new ArrayList<Paymode>();
                    List<String> payTypeList = response.getAvailPayTypes();
                    Paymode cashItem = null;
                    Paymode posItem = null;
                    Paymode onlineItem = null;
                    // Decides whether the attention hint under the list is shown.
                    boolean paymodeAvailable = true;
                    // 只有一种支付方式可用的情况下:仅展示在线支付方式并显示提示
                    if (payTypeList.size() == 1) {
                        // A single available type is listed only when it is 01, online. For
                        // example, ["03"] gives an empty list, shows the hint, and leaves nothing
                        // to save.
                        if ("01".equals(payTypeList.get(0))) {
                            onlineItem = new Paymode();
                            onlineItem.setPaymodeStyle("online");
                            onlineItem.setPaymodeImg(R.drawable.bg_submit_order_paymode_online);
                            paymodeList.add(onlineItem);
                        }
                        // The hint is shown for any single-type reply, even when that type is
                        // online and listed.
                        paymodeAvailable = false;
                        // 有多种支付方式可用的情况下:展示全部可用的支付方式
                    } else if (payTypeList.size() > 1) {
                        // 循环遍历每项支付方式-03现金 04刷卡 01在线
                        for (int i = 0; i < payTypeList.size(); i++) {
                            // 现金
                            if ("03".equals(payTypeList.get(i))) {
                                // Rows follow the reply's order, so row 0, the one saved
                                // automatically, is whichever known code the server listed first.
                                cashItem = new Paymode();
                                cashItem.setPaymodeStyle("cash");
                                cashItem.setPaymodeImg(R.drawable.bg_submit_order_paymode_cash);
                                paymodeList.add(cashItem);
                                // 刷卡
                            } else if ("04".equals(payTypeList.get(i))) {
                                posItem = new Paymode();
                                posItem.setPaymodeStyle("pos");
                                posItem.setPaymodeImg(R.drawable.bg_submit_order_paymode_pos);
                                paymodeList.add(posItem);
                                // 在线
                            } else if ("01".equals(payTypeList.get(i))) {
                                onlineItem = new Paymode();
                                onlineItem.setPaymodeStyle("online");
                                onlineItem.setPaymodeImg(R.drawable.bg_submit_order_paymode_online);
                                paymodeList.add(onlineItem);
                            }

                        }

                    } else {
                        // 没有支付方式可用的情况下:显示提示
                        paymodeAvailable = false;
                    }
                    // With no type or with one type the hint shows. With two or more the hint is
                    // hidden, even if none of those codes is known.
                    if (!paymodeAvailable) {
                        paymodeAttention.setVisibility(View.VISIBLE);

                    } else {
                        paymodeAttention.setVisibility(View.GONE);
                    }

                    // 重置支付方式相关变量
                    paymodeAdapter.setSelectedPosition(-1);
                    // The adapter is cleared and refilled, then set on the list again so the rows
                    // are rebuilt.
                    paymodeAdapter.clear();
                    paymodeAdapter.addItems(paymodeList);
                    paymodeListView.setAdapter(paymodeAdapter);
                    // -1 makes RecPayTypeTask fall back to row 0, the same row submitted below.
                    selectedPaymodeIndex = -1;

                    // 按第一个支付方式提交选择
                    if (paymodeAdapter.getCount() > 0) {
                        // Uses adapter position 0. When a single non-online type leaves the list
                        // empty, nothing is submitted.
                        Paymode payMode = (Paymode) paymodeAdapter.getItem(0);
                        if ("cash".equals(payMode.getPaymodeStyle())) {
                            paymodeResultImage.setBackgroundResource(R.drawable.bg_submit_order_paymode_cash_result);
                            payTypeTask = new RecPayTypeTask("03");
                            payTypeTask.execute();
                        } else if ("pos".equals(payMode.getPaymodeStyle())) {
                            paymodeResultImage.setBackgroundResource(R.drawable.bg_submit_order_paymode_pos_result);
                            payTypeTask = new RecPayTypeTask("04");
                            payTypeTask.execute();
                        } else if ("online".equals(payMode.getPaymodeStyle())) {
                            paymodeResultImage.setBackgroundResource(R.drawable.bg_submit_order_paymode_online_result);
                            payTypeTask = new RecPayTypeTask("01");
                            payTypeTask.execute();
                        }
                    }

                } else {
                    ToastUtil.showShort("" + response.getDesc());
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }
        }

    }

    /**
     * 查询配送方式(是否支持自提)
     */
    public class QueryDeliveryTask extends AsyncTask<Void, Void, QueryDeliveryResponseBean> {
        /**
         * Asks which delivery types the cart supports. pickupUnsupported becomes false only when a
         * code-0 reply lists 02. A null or failed reply leaves the flag at its last value, which
         * is false at start.
         */
        private LoadingView progressDialog;
        private HeadAndCart2No request = new HeadAndCart2No();

        private void fillHead(Head head) {
            request.setHead(head);
            request.setCart2No(cart2No);
        }

        @Override
        protected QueryDeliveryResponseBean doInBackground(Void... params) {
            QueryDeliveryResponseBean queryDeliveryResponseBean = null;
            try {
                queryDeliveryResponseBean = SuningTVEBuyApplication.getInstance().getDataManager().queryDelivery(request);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }
            return queryDeliveryResponseBean;
        }

        @Override
        protected void onPreExecute() {
            fillHead(AppUtils2.buildHead());
            progressDialog = new LoadingView(context, rootLayout);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(QueryDeliveryResponseBean deliveryResponseBean) {
            progressDialog.hideLoading();
            if (deliveryResponseBean != null) {
                if ("0".equals(deliveryResponseBean.getCode())) {
                    // Only the value 02 is looked for, and the loop stops at the first match.
                    boolean supportPickup = false;
                    List<String> supportDeliveries = deliveryResponseBean.getSupportDelivery();
                    for (int i = 0; i < supportDeliveries.size(); i++) {

                        if ("02".equals(supportDeliveries.get(i))) {
                            supportPickup = true;
                            break;
                        }
                    }
                    // QueryAddressTask reads pickupUnsupported when it filters pickup addresses.
                    if (supportPickup) {
                        pickupUnsupported = false;
                    } else {
                        pickupUnsupported = true;
                    }
                    // 不支持自提且为送货时保存默认地址
                    if (pickupUnsupported && "01".equals(deliveryResponseBean.getDeliveryType())) {
                        // The default address is filled from the reply's location and receiver
                        // fields. Its site code is left unset, as for a delivery address.
                        defaultAddress = new Address();
                        defaultAddress.setAddressNo(deliveryResponseBean.getAddrNum());
                        defaultAddress.setProvince(deliveryResponseBean.getProvinceCode());
                        defaultAddress.setProvinceName(deliveryResponseBean.getProvinceName());
                        defaultAddress.setCity(deliveryResponseBean.getCityCode());
                        defaultAddress.setCityName(deliveryResponseBean.getCityName());
                        defaultAddress.setDistrict(deliveryResponseBean.getDistrictCode());
                        defaultAddress.setDistrictName(deliveryResponseBean.getDistrictName());
                        defaultAddress.setTown(deliveryResponseBean.getTownCode());
                        defaultAddress.setTownName(deliveryResponseBean.getTownName());

                        defaultAddress.setAddressContent(deliveryResponseBean.getDetailAddress());
                        defaultAddress.setTel(deliveryResponseBean.getReceiverMobile());
                        defaultAddress.setRecipient(deliveryResponseBean.getReceiverName());
                    }
                }
            }
            // 无论结果如何都查询收货地址
            new QueryAddressTask().execute();
        }
    }

    /**
     * 查询收货地址列表
     */
    private class QueryAddressTask extends AsyncTask<Void, Void, QueryAddressList> {
        /**
         * Loads the user's addresses; the request carries only the head, without cart2No. On code
         * 0 it filters the addresses, appends the tagged empty entry and either auto-selects the
         * first real address or shows the add-address layout.
         */
        private LoadingView progressDialog;
        private HeadAndCart2No request = new HeadAndCart2No();

        /**
         * Only the head is set, which is why cart2No is absent from this request.
         */
        private void fillHead(Head head) {
            request.setHead(head);
        }

        @Override
        protected QueryAddressList doInBackground(Void... params) {
            QueryAddressList queryAddressList = null;
            try {
                // Uses getDataManager directly, where the other tasks go through the application
                // instance.
                queryAddressList = getDataManager().queryAddressList(request);
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }

            return queryAddressList;
        }

        @Override
        protected void onPreExecute() {
            fillHead(AppUtils2.buildHead());
            progressDialog = new LoadingView(context, rootLayout);
            // A transparent background keeps the screen visible while addresses load.
            progressDialog.setBackgroundColorRes(R.color.transparent);
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(QueryAddressList queryAddressList) {
            progressDialog.hideLoading();

            // 清空原有数据
            addressList.clear();
            // Old rows are cleared before the reply is checked, so a failed or null reply leaves
            // the address list empty.
            addressAdapter.clear();
            addressAdapter.notifyDataSetChanged();

            if (queryAddressList != null) {
                if ("0".equals(queryAddressList.getCode())) {
                    // 取得接口返回的收货地址数据
                    List<Address> addressSourceData = queryAddressList.getAddress();
                    // Receives only the addresses that pass the field checks below.
                    List<Address> addressFilterData = new ArrayList<Address>();
                    if (addressSourceData != null && addressSourceData.size() > 0) {
                        // 过滤无效数据
                        for (int i = 0; i < addressSourceData.size(); i++) {
                            Address addressItem = addressSourceData.get(i);
                            // Delivery addresses need a recipient, detail, phone and town. Pickup
                            // addresses need a recipient, site code, phone and detail, and are
                            // dropped entirely when pickup is unsupported.
                            if (TextUtils.isEmpty(addressItem.getSiteCode())) {
                                // 送货且没有网点编号
                                if (!TextUtils.isEmpty(addressItem.getRecipient())
                                        && !TextUtils.isEmpty(addressItem.getAddressContent())
                                        && !TextUtils.isEmpty(addressItem.getTel())
                                        && !TextUtils.isEmpty(addressItem.getTown())) {
                                    addressFilterData.add(addressItem);
                                }
                            } else {
                                // 自提且有网点编号
                                if (!TextUtils.isEmpty(addressItem.getRecipient())
                                        && !TextUtils.isEmpty(addressItem.getSiteCode())
                                        && !TextUtils.isEmpty(addressItem.getTel())
                                        && !TextUtils.isEmpty(addressItem.getAddressContent())) {
                                    // pickupUnsupported was set by QueryDeliveryTask, which runs
                                    // before this task.
                                    if (!pickupUnsupported) {
                                        addressFilterData.add(addressItem);
                                    }
                                }
                            }
                        }

                        // 过滤后的地址数据
                        addressList.addAll(addressFilterData);

                    }

                    // The trailing empty entry is tagged with the current addressStyle and keeps
                    // the list from ever being empty.
                    Address addressItem = new Address();
                    addressItem.setAddressStyle(addressStyle);
                    addressList.add(addressItem);

                    // 重置收货地址相关变量
                    addressAdapter.setSelectedPosition(-1);
                    // Resetting the selection to -1 before refilling means no old row stays marked
                    // while DeliveryInfoTask runs.
                    addressAdapter.clear();
                    addressAdapter.addItems(addressList);
                    addressAdapter.notifyDataSetChanged();

                    // 设置地址选择状态
                    if (addressAdapter.getCount() > 1) {

                        // 收货地址界面默认显示,点亮一个收货地址
                        addressAddManualLayout.setVisibility(View.GONE);
                        // The list and the add-address layout swap visibility, so exactly one of
                        // them shows.
                        addressListView.setVisibility(View.VISIBLE);

                        // The first real address is picked automatically, and index -1 tells
                        // DeliveryInfoTask to mark row 0 itself.
                        selectedAddress = (Address) addressAdapter.getItem(0);
                        selectedAddressIndex = -1;
                        deliveryTask = new DeliveryInfoTask(selectedAddress);
                        deliveryTask.execute();
                        // updateDeliveryMode runs after the task has started but before its reply,
                        // as in the click path, so addressStyle and the freight rows switch at
                        // once.
                        if (selectedAddress != null) {
                            // 按网点编号存在与否更新自提/送货方式
                            String pickUpSiteCode = selectedAddress.getSiteCode();
                            updateDeliveryMode(pickUpSiteCode);
                        }
                        // Posted so row 0 exists as a laid-out child when it is handed to
                        // setupView.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // 默认聚焦第一个地址
                                setupView(addressListView.getChildAt(0));
                            }
                        });

                    } else {
                        // No real address remains, so the user is prompted and the add-address
                        // layout replaces the list.
                        ToastUtil.showShort("请先确定送货地址吧~");
                        addressListView.setVisibility(View.GONE);
                        addressAddManualLayout.setVisibility(View.VISIBLE);

                        // after the layout that shows it, so that the focus frame finds its place
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                addressAddParent.requestFocus();
                            }
                        });
                    }

                } else {
                    ToastUtil.showShort("" + queryAddressList.getDesc());
                }

            } else {
                ToastUtil.showShort("网络请求失败！");
            }
        }
    }


    /**
     * 视图是否可见
     *
     * @param view 视图
     * @return true-可见
     */
    private boolean clearBackground(View view) {
        // Returns true only for VISIBLE. INVISIBLE and GONE both count as hidden, which the panel
        // logic relies on because collapsed panels use either of them.
        return view.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * 自提、送货切换
     *
     * @param siteCode
     */
    private void updateDeliveryMode(String siteCode) {
        // A non-empty site code means pickup, and null or empty means delivery. The summary is
        // then redrawn at once from the stored amounts.
        pickupIndex = -1;
        pickupAddress = null;

        // TextUtils.isEmpty treats null and "" alike, matching the test DeliveryInfoTask uses to
        // choose its delivery type.
        if (!TextUtils.isEmpty(siteCode)) {
            // 自提
            addressStyle = "isPickup";
            freightTitle.setVisibility(View.GONE);
            freightText.setVisibility(View.GONE);
        } else {
            // 配送
            addressStyle = "isShip";
            freightTitle.setVisibility(View.VISIBLE);
            freightText.setVisibility(View.VISIBLE);
        }

        // No new values are fetched here. The summary is recomputed from the last server amounts
        // under the new style.
        updateAmounts(goodFreight, goodPrice, discountPrice, couponAmount);

    }

    /**
     * 更新运费、应付总额、优惠总金额、优惠券优惠总金额
     *
     * @param freight 运费
     */
    private void updateAmounts(String freight, String shouldPay, String discountPrice, String couponAmount) {
        // In delivery mode the freight and the pay amount are shown as given. In pickup mode
        // freight is hidden and the pay amount minus |freight| is shown, so pay "100" with freight
        // "-8" shows 92. Discounts are shown as absolute values in both modes, so "-5.0" shows as
        // 5.
        if ("isShip".equals(addressStyle)) {
            freightText.setText(String.format(priceFormat, AppUtils2.formatMoney(freight)));
            shouldPayText.setText(String.format(priceFormat, AppUtils2.formatMoney(shouldPay)));
            discountText.setText(String.format(priceFormat, AppUtils2.formatMoney(Math.abs(AppUtils2.parseFloatSafe(discountPrice)) + "")));
            infoCouponDiscount.setText(String.format(priceFormat, AppUtils2.formatMoney(Math.abs(AppUtils2.parseFloatSafe(couponAmount)) + "")));
        } else if ("isPickup".equals(addressStyle)) {
            // Taking the absolute value of the freight makes the subtraction the same whichever
            // sign the server used for the fee.
            float sPay = AppUtils2.parseFloatSafe(shouldPay) - Math.abs(AppUtils2.parseFloatSafe(freight));
            shouldPayText.setText(String.format(priceFormat, AppUtils2.formatMoney(sPay + "")));
            discountText.setText(String.format(priceFormat, AppUtils2.formatMoney(Math.abs(AppUtils2.parseFloatSafe(discountPrice)) + "")));
            infoCouponDiscount.setText(String.format(priceFormat, AppUtils2.formatMoney(Math.abs(AppUtils2.parseFloatSafe(couponAmount)) + "")));
        }

        // Both branches write the same coupon discount text. Any style other than isShip or
        // isPickup skips it and leaves only the count line updated.
        if ("isShip".equals(addressStyle)) {
            couponDiscount.setText(String.format(priceFormat, AppUtils2.formatMoney(Math.abs(AppUtils2.parseFloatSafe(couponAmount)) + "")));
        } else if ("isPickup".equals(addressStyle)) {
            couponDiscount.setText(String.format(priceFormat, AppUtils2.formatMoney(Math.abs(AppUtils2.parseFloatSafe(couponAmount)) + "")));
        }
        // Counts ticked adapter positions. For example, two ticked coupons show "2" followed by
        // the coupon-sheet suffix.
        couponResultSize.setText(couponAdapter.getSelectedCoupons().size() + "张优惠券");
    }

    /**
     * 收货地址广播接收器
     */
    private class AddressReceiver extends BroadcastReceiver {
        /**
         * On the address broadcast it re-broadcasts the intent with a CLOSE action and resets
         * scroll, frame and focus to row 0 when the list is showing. It then reloads the addresses
         * and logs a statistics event.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The received intent itself is reused, so its extras travel with the CLOSE broadcast.
            intent.setAction("com.mivaro.tv.ebuy.intent.action.CLOSE");
            context.sendBroadcast(intent);
            // The reset runs only while the address list is visible, not when the add-address
            // layout is showing.
            if (addressAdapter.getCount() > 0 && addressListView.getVisibility() == View.VISIBLE) {
                // 收货地址界面回到第一个收货地址
                addressListScroll.scrollTo(0, 0);
                layoutFocusView();
                setupView(addressListView.getChildAt(0));
                addressListView.setSelection(0);
            }
            // The reload always runs and ends by auto-selecting the first address again through
            // DeliveryInfoTask.
            new QueryAddressTask().execute();
            AppUtils2.sendStatistics("购物流程-购物-扫描添加新地址", true);
        }
    }

}
