/*
 * Shows the banks available for an order, split into credit and debit lists, with a letter sidebar
 * for jumping. onCreateView binds the views and reads the order from the "cashierBean" argument.
 * onActivityCreated shows a loading overlay and queries the bank list. BankResponseListener splits
 * the "|"-separated names and icon URLs into parallel arrays and chooses which tabs to show.
 * BankAdapter draws entries equal to an index letter as section headers and all other entries as
 * bank rows with icons. Tab clicks swap the list through selectTab and the static selectedTab, and
 * sidebar touches scroll to a header. A weakly held BankHandler hides the letter hint after a
 * delay.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.ResourceIds.ArrayIds;
import com.mivaro.mobile.paysdk.pay.ResourceIds.ButtonIds;
import com.mivaro.mobile.paysdk.pay.ResourceIds.Color2;
import com.mivaro.mobile.paysdk.pay.ResourceIds.Id;
import com.mivaro.mobile.paysdk.pay.ResourceIds.LayoutIds;
import com.mivaro.mobile.paysdk.pay.ResourceIds.StringIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.cache.ImageLoaderHelper;
import com.mivaro.mobile.paysdk.pay.common.cache.SnImageLoader;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingOverlay;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.BankListRequest;
import com.mivaro.mobile.paysdk.view.LettersListView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Bank list page
 * <li>scrolling option 1: across the top of the bank list and bottom the alphabet table, to achieve scrolling</li>
 * <li>Options 2 section: choose the bank's alphabet directly bank can scroll to the starting position</li>
 */
public class BankListFragment extends BaseFragment implements OnClickListener {

    private ListView bankListView;
    private BaseActivity activity;
    private LettersListView lettersListView;
    /**
     * Index letters that mark section headers; they are loaded from resources when the fragment is
     * constructed.
     */
    private String[] uppercaseLetters = PayContext.getApplication().getResources()
            .getStringArray(ArrayIds.paysdk_uppercase_letters);
    private TextView letterHint, creditTab, debitTab, debitOnlyTab;
    private LinearLayout debitCreditLayout;
    /**
     * Holds the fragment only through a WeakReference, so pending delayed messages do not keep it
     * reachable.
     */
    private BankHandler handler = new BankHandler(this);
    /**
     * Entries searched by findBankIndex; this starts as a resource array and is replaced by
     * showBanks with whatever list is on screen.
     */
    private String[] bankNameArray = PayContext.getApplication().getResources()
            .getStringArray(ArrayIds.paysdk_bank_array);
    private BankListRequest bankListModel;
    /**
     * Static, so it is shared by every instance: 1 means the credit tab is active and 2 the debit
     * tab, and selectTab re-enables the tab named here before overwriting it.
     */
    static int selectedTab = 0;

    private OrderInfoBean orderInfo;
    private LoadingOverlay progressView;
    private BankResponseListener bankListCallback;

    /**
     * Filled from the bank list response; each name array pairs with the URL array of the same
     * kind, index by index.
     */
    private String[] creditBanks;
    private String[] creditBankUrls;
    private String[] depositBanks;
    private String[] depositBankUrls;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(LayoutIds.paysdk_fragment_banklist_layout,
                container, false);
        interceptClicks(fragmentView);

        // Check the default credit card's activated tab option
        selectedTab = 1;
        // bindViews must run first, because initViews and initTabState use the views and activity
        // it assigns, and loadBanks later reads orderInfo.
        bindViews(fragmentView);
        initViews();
        initTabState();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // progressView exists only from this point, and loadBanks needs it to show the overlay.
        progressView = new LoadingOverlay(getActivity(), Id.layout_frament);
        loadBanks();
    }

    /**
     * Initialization binding Views
     *
     * @param convertView view
     */
    private void bindViews(View convertView) {

        Bundle args = getArguments();
        // The arguments must carry a CashierResponseInfoBean under "cashierBean"; its order info
        // supplies the query parameters.
        CashierResponseInfoBean responseInfo = args.getParcelable("cashierBean");
        orderInfo = responseInfo.getOrderInfo();
        activity = (BaseActivity) getActivity();
        debitOnlyTab = (TextView) convertView.findViewById(Id.bank_only_debit_list);
        debitCreditLayout = (LinearLayout) convertView.findViewById(Id.bank_debit_credit);
        creditTab = (TextView) convertView.findViewById(Id.bank_credit_list);
        debitTab = (TextView) convertView.findViewById(Id.bank_debit_list);
        letterHint = (TextView) convertView.findViewById(Id.uppercase_letter);
        bankListView = (ListView) convertView.findViewById(Id.switchlistview);
        lettersListView = (LettersListView) convertView.findViewById(Id.letterlistview);
        bankListModel = new BankListRequest();
    }

    /**
     * Set the default state of the tab buttons
     */
    private void initTabState() {
        // The credit tab starts disabled with white text as the active tab, while the debit tab
        // stays clickable in blue, matching selectedTab 1.
        creditTab.setEnabled(false);
        debitTab.setEnabled(true);
        creditTab.setTextColor(ResourceUtils.getColor(Color2.paysdk_colorWhite));
        debitTab.setTextColor(ResourceUtils.getColor(Color2.paysdk_color_blue));
    }

    /**
     * A collection of binding data and listener events
     */
    private void initViews() {
        setTitle(ResourceUtils.getString(StringIds.paysdk_bank_title));
        hideBackButton();
        activity.setRightButton(StringIds.paysdk_close, backClickListener);
        creditTab.setOnClickListener(this);
        debitTab.setOnClickListener(this);
        debitOnlyTab.setOnClickListener(this);
        lettersListView.setListener(new LettersTouchListener());
    }

    /**
     * Request to return the name of the banks and response bindings to the bank list
     */
    private void loadBanks() {
        // Both tab layouts are hidden until the response decides which one applies.
        progressView.showLoading();
        bankListCallback = new BankResponseListener();
        bankListModel.setCallback(bankListCallback);
        bankListModel.queryBankList(orderInfo.getPayOrderId(), orderInfo.getOrderType(),
                orderInfo.getMerchantOrderIds());
        debitOnlyTab.setVisibility(View.GONE);
        debitCreditLayout.setVisibility(View.GONE);
    }

    OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {

            activity.finish();
        }
    };

    private class BankResponseListener implements ResponseCallback<NetResponse> {
        @Override
        public void onResponse(NetResponse response) {

            // The response can arrive after the page is gone, in which case nothing is touched,
            // not even the overlay.
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), BankListFragment.this)) {
                return;
            }
            progressView.hideLoading();

            if (null != response && null != response.getData()) {
                // The cast is unchecked. A response without data is treated as an error below.
                Map<String, String> map = (Map<String, String>) response.getData();
                if (map.containsKey("creditBank")) {
                    String creditBank = map.get("creditBank");
                    String creditBankUrl = map.get("creditCardUrl");
                    Logger.logDebug("credit" + creditBank);
                    // The names and the URLs are split in parallel; e.g. "A|X|Y" gives three
                    // entries, and "A" becomes a header row if it is one of the index letters. The
                    // adapter reads the URL at the same position as each name.
                    creditBanks = creditBank.split("\\|");
                    creditBankUrls = creditBankUrl.split("\\|");
                }
                if (map.containsKey("depositBank")) {
                    String depositBank = map.get("depositBank");
                    String depositBankUrl = map.get("depositCardUrl");
                    Logger.logDebug("deposit" + depositBank);
                    depositBanks = depositBank.split("\\|");
                    depositBankUrls = depositBankUrl.split("\\|");

                    // If no credit card banks are returned, only the debit card banks are shown
                    if (creditBanks == null) {

                        // Only the debit-only tab is shown, disabled since there is nothing to
                        // switch to; with creditBanks null, the branch below then shows the
                        // deposit banks.
                        debitCreditLayout.setVisibility(View.GONE);
                        debitOnlyTab.setVisibility(View.VISIBLE);
                        debitOnlyTab.setEnabled(false);
                        creditBanks = null;
                        creditBankUrls = null;
                    }
                }
                // Credit banks win when both kinds exist: they are shown first, with both tabs
                // visible and credit marked active. If neither key is present, showBanks receives
                // null and shows an empty list.
                if (creditBanks != null && creditBankUrls != null) {
                    showBanks(creditBanks, creditBankUrls);
                    debitCreditLayout.setVisibility(View.VISIBLE);
                    debitTab.setVisibility(View.VISIBLE);
                    debitOnlyTab.setVisibility(View.GONE);
                    debitTab.setEnabled(true);
                    creditTab.setEnabled(false);
                    creditTab.setPressed(true);
                } else {
                    showBanks(depositBanks, depositBankUrls);
                }
            } else {
                // A null response, or one without data, only produces a toast; the overlay has
                // already been hidden above.
                String errMsg = "bank error";
                ToastUtils.showToastMessage(errMsg);
            }
        }
    }

    /**
     * Clicks on the bank type switch method to update ListView data source
     *
     * @param bankArray    Bank Name Array
     * @param bankLinkList bank link array
     */
    private void showBanks(String[] bankArray, String[] bankLinkList) {

        // A null name array becomes an empty one, so the adapter reports zero rows and never reads
        // the URL array.
        if (bankArray == null) {
            bankArray = new String[0];
        }
        // Keeps bankNameArray in step with the screen, so the sidebar searches the same entries
        // the list shows.
        bankNameArray = bankArray;
        BankAdapter adapter = new BankAdapter(bankArray, bankLinkList);
        if (bankListView != null) {
            bankListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the bank request and drops any pending hide message (code 5) before the views
        // are released.
        if (bankListModel != null) {
            bankListModel.cancel();
        }
        handler.removeMessages(5);
        lettersListView = null;
        uppercaseLetters = null;
        bankListView = null;
    }

    /**
     * Letters bank list adapter
     */
    class BankAdapter extends BaseAdapter {

        /**
         * letters holds the list entries, both index letters and bank names, while bankNames holds
         * the icon URLs at the same positions.
         */
        private String[] letters;
        private String[] bankNames;
        ImageLoader imageLoader;
        AbsListView.LayoutParams itemLayoutParams;

        public BankAdapter(String[] letters, String[] bankNames) {
            super();
            this.letters = letters;
            this.bankNames = bankNames;
            imageLoader = new SnImageLoader();
            itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public int getCount() {
            // The row count follows the entry array alone.
            return letters.length;
        }

        @Override
        public Object getItem(int position) {
            return letters[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Every call builds a new view: header rows are plain TextViews made in code, and bank
            // rows are inflated from the item layout.
            TextView title = new TextView(activity);
            title.setGravity(Gravity.LEFT);
            title.setPadding(8, 10, 8, 10);
            title.setLayoutParams(itemLayoutParams);
            if (isUppercaseLetter(letters[position])) {
                title.setText(letters[position]);
                title.setBackgroundColor(ResourceUtils.getColor(Color2.paysdk_color_bg_letter));
                title.setTextColor(ResourceUtils.getColor(Color2.paysdk_color_little_black));

                // Highlight the header at the top when it is the first index letter
                if ((position == 0) && letters[position].equals(uppercaseLetters[0])) {
                    title.setTextColor(ResourceUtils.getColor(Color2.paysdk_color_blue));
                }
                title.setTextSize(15);
                return title;
            }

            convertView = LayoutInflater.from(getActivity()).inflate(LayoutIds.paysdk_bank_list_item, null);

            ImageView bankIcon = (ImageView) convertView.findViewById(Id.bank_icon);
            TextView bankName = (TextView) convertView.findViewById(Id.bank_name);
            View divideView = convertView.findViewById(Id.divider_line);

            // No divider before a letter header
            if (position + 1 < letters.length && isUppercaseLetter(letters[position + 1])) {
                divideView.setVisibility(View.GONE);
            }

            // Any failure while requesting the icon, including a URL index outside the URL array,
            // is only logged, and the row is still returned with its name.
            try {
                ImageLoader.ImageListener imageListener = ImageLoaderHelper.getImageListener(
                        bankIcon, ButtonIds.paysdk_bank_default);
                imageLoader.get(bankNames[position], imageListener);
                Logger.logDebugTagged("bankIcon", bankNames[position]);
            } catch (Exception e) {
                Logger.logErrorMessage("bankIconUrl is wrong");
            }

            bankName.setText(letters[position]);
            bankName.setTextColor(ResourceUtils.getColor(Color2.paysdk_color_little_gray));
            return convertView;
        }
    }

    /**
     * Whether the entry is one of the index letters, i.e. a section header
     *
     * @param letter list entry
     * @return true if the entry is an index letter
     */
    private boolean isUppercaseLetter(String letter) {
        // A linear scan with exact, case-sensitive matching against the index letters.
        for (int i = 0; i < uppercaseLetters.length; i++) {
            if (letter.equals(uppercaseLetters[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // The clicked tab is disabled and turned white so it cannot be clicked again, and
        // selectTab re-enables the previous one. E.g. with selectedTab 1, tapping debit disables
        // debit, restores credit to blue, sets selectedTab to 2 and shows the deposit banks.
        int id = v.getId();
        String[] bankNames;
        String[] bankUrls;
        if (id == Id.bank_credit_list) {
            creditTab.setEnabled(false);
            creditTab.setTextColor(ResourceUtils.getColor(Color2.paysdk_colorWhite));
            selectTab(1);
            bankNames = creditBanks;
            bankUrls = creditBankUrls;
        } else if (id == Id.bank_debit_list) {
            debitTab.setEnabled(false);
            debitTab.setTextColor(ResourceUtils.getColor(Color2.paysdk_colorWhite));
            selectTab(2);
            bankNames = depositBanks;
            bankUrls = depositBankUrls;
        } else {
            // The debit-only tab only disables itself; its list is already shown, so nothing
            // reloads.
            if (id == Id.bank_only_debit_list) {
                debitOnlyTab.setEnabled(false);
            }
            return;
        }
        showBanks(bankNames, bankUrls);
    }

    /**
     * Find out the starting position of the bank you need on a letter
     *
     * @param newText character
     * @return position in the list, or -1 if not found
     */
    private int findBankIndex(String newText) {
        // Returns the first exact match, so scrolling lands on the first entry equal to the
        // letter; returns -1 when no entry matches.
        int key = -1;
        for (int i = 0; i < bankNameArray.length; i++) {
            if (newText.equals(bankNameArray[i])) {
                key = i;
                break;
            }
        }
        return key;
    }

    /**
     * Toggle the active tab: re-enable the previous one and remember the new one
     *
     * @param selectedTab current selected tab's index
     */
    private void selectTab(int selectedTab) {

        // Reads the previous tab from the static field, qualified by class name because the
        // parameter hides it; any value other than 1 or 2 re-enables nothing.
        switch (BankListFragment.selectedTab) {

            case 1: // Credit card tab was selected before
                creditTab.setEnabled(true);
                creditTab.setTextColor(ResourceUtils.getColor(Color2.paysdk_color_blue));
                break;
            case 2:
                debitTab.setEnabled(true);
                debitTab.setTextColor(ResourceUtils.getColor(Color2.paysdk_color_blue));
                break;
            default:
                break;
        }
        BankListFragment.selectedTab = selectedTab;
    }

    class LettersTouchListener implements LettersListView.LetterChangeListener {

        @Override
        public void onLetterChanged(String newText, MotionEvent event) {
            // An empty letter only schedules hiding the hint after 500 ms, with no scroll.
            if (TextUtils.isEmpty(newText)) {
                handler.sendEmptyMessageDelayed(5, 500);
                return;
            }
            letterHint.setText(newText);

            // The first index letter scrolls to the top of the list
            if (newText.equals(uppercaseLetters[0])) {
                bankListView.setSelection(0);
            }
            // After the jump to the top, an entry equal to the letter moves the list to its
            // position; when the letter is absent, only the hint changes.
            int position = findBankIndex(newText);
            letterHint.setVisibility(View.VISIBLE);
            if (position != -1) {
                bankListView.setSelection(position);
            }
            // On ACTION_UP the hint is scheduled to hide 500 ms later through BankHandler.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                handler.sendEmptyMessageDelayed(5, 500);
            }
        }
    }

    private static class BankHandler extends Handler {

        WeakReference<BankListFragment> fragmentRef;

        public BankHandler(BankListFragment fragment) {
            fragmentRef = new WeakReference<BankListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing once the fragment has been collected. Only code 5 is handled: it makes
            // the sidebar background transparent and hides the letter hint.
            BankListFragment fragment = fragmentRef.get();
            if (fragment != null
                    && msg.what == 5) {
                fragment.lettersListView.setBackgroundColor(
                        ResourceUtils.getColor(Color2.paysdk_transparent));
                fragment.letterHint.setVisibility(View.GONE);
            }
        }
    }

}
