/*
 * Shows a paged list of lottery orders inside ActivityOrderList. ListLoadMoreHelper listens to
 * list scrolling and calls onLoadMore, which starts a new OrderLoadTask. The task queries
 * ApiService with the helper's pending count, page size and the isChase flag, then parses the JSON
 * into an OrderListModel. A successful page is appended to the adapter that matches isChase. The
 * task reports back through the activity's loading, network-error and empty-state methods and
 * through its messageHandler: message 0 when UP is pressed on the first row, message 1 after the
 * list is hidden.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.OrderListModel;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.ChaseNoOrderAdapter;
import com.mivaro.tv.ebuy.ui.adapter.PurchasingOrderAdapter;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityOrderList;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.focus.ListLoadMoreHelper;

import org.json.JSONObject;

public class LotteryChaseFragment extends BaseFragment {

    /**
     * Holds the most recent task; each onLoadMore replaces it with a fresh instance.
     */
    private OrderLoadTask loadTask;

    private ListLoadMoreHelper pager;
    public ListView listView;
    /**
     * Chooses the chase or purchase order type for the query, the model and the adapter that
     * receives items; it starts as false.
     */
    private boolean isChase = false;
    private ActivityOrderList orderListActivity;
    private Handler handler;


    private PurchasingOrderAdapter purchaseAdapter;
    private ChaseNoOrderAdapter chaseAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * number of loads run so far, used to select the first item of the newest page
     */

    private int loadCount = 0;

    /**
     * Every field used by the task is set here, so this must run before any load is started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        orderListActivity = (ActivityOrderList) getActivity();
        orderListActivity.showLoading();
        handler = orderListActivity.messageHandler;
        View view = inflater.inflate(R.layout.activity_lottery_order, null);
        listView = (ListView) view.findViewById(R.id.lv_lottery);
        listView.setItemsCanFocus(false);
        chaseAdapter = new ChaseNoOrderAdapter(getActivity());
        purchaseAdapter = new PurchasingOrderAdapter(getActivity());
        pager = new ListLoadMoreHelper(getActivity(), listView);
        // This page size of 5 matches the literal 5 in the selection arithmetic in onPostExecute,
        // so change both together.
        pager.setPageSize(5);
        pager.hideFooter();
        listView.setAdapter(purchaseAdapter);
        setupPaging();
        setupKeyListener();
        return view;
    }

    public void setupKeyListener() {
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing UP on the first row sends message 0 to the activity; returning false
                // still lets the list handle the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (listView.getSelectedItemPosition() == 0) {
                        Logger.infoWithTag("mLotteryView", listView.getSelectedItemPosition() + "");
                        handler.sendMessage(handler.obtainMessage(0));
                    }
                }
                return false;
            }
        });
    }

    public void setupPaging() {
        pager.setListener(new ListLoadMoreHelper.LoadListener() {

            @Override
            public void onPageChanged(int itemCount) {

            }

            @Override
            public void onLoadMore() {
                // A new task is created on each call because an AsyncTask instance can be executed
                // only once.
                loadTask = new OrderLoadTask();
                loadTask.execute();
            }

        });
        listView.setOnScrollListener(pager);
    }

    private class OrderLoadTask extends AsyncTask<Void, Void, String> {

        private ApiService service = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            orderListActivity.showLoading();
            // The service is fetched here on the main thread, before doInBackground uses it.
            service = ((SuningTVEBuyApplication) getActivity().getApplication()).getDataManager();
        }

        @Override
        protected String doInBackground(Void... params) {
            return loadInBackground(params);
        }

        protected String loadInBackground(Void... params) {
            String json = "";
            try {
                // On failure json is set to null, so onPostExecute takes the network-error path
                // rather than the parsing path.
                json = service.queryLotteryOrders(pager.getPendingCount(), pager.getPageSize(), isChase);
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            // Counts every attempt, including failed ones, and is read later in onPostExecute to
            // choose which row to select.
            loadCount++;
            return json;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            orderListActivity.hideLoading();
            if (result == null) {
                // A fresh task is handed to the activity for a retry, since this one has already
                // run.
                orderListActivity.showNetworkError(new OrderLoadTask());
            } else {
                Logger.infoWithTag("OrderListModel", "" + result);
                OrderListModel data = null;
                try {
                    // The model builder parses the body, and the "@desc", "@code" and "@date"
                    // fields are then copied from the raw JSON.
                    data = isChase ? new OrderListModel(OrderListModel.OrderType.CHASE_ORDER).builder(result)
                            : new OrderListModel(OrderListModel.OrderType.PURCHASE_ORDER).builder(result);
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("@desc")) {
                        data.setDesc(obj.getString("@desc"));
                    }
                    if (obj.has("@code")) {
                        data.setCode(obj.getString("@code"));
                    }
                    if (obj.has("@date")) {
                        data.setDate(obj.getString("@date"));
                        // The "@date" value is stored as the channel code and also parsed into the
                        // last-update time.
                        SuningTVEBuyApplication.getInstance().setChannelCode(data.getDate());
                        SuningTVEBuyApplication.getInstance().setLastUpdate(
                                AppUtils2.parseDateTime(data.getDate()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code "4" means a session error: a toast is shown, login is started if required,
                // the activity finishes, and the method returns before the list is hidden.
                if ("4".equals(data.getCode())) {// session error
                    ToastUtil.showShortRes(R.string.error_session);
                    ActivityLauncher.startLoginIfRequired(getActivity());
                    getActivity().finish();
                    return;
                } else if ("0".equals(data.getCode())) {
                    if (data.getOrderList().size() > 0) {
                        // Gives the pager the page count and the size of this batch so it can
                        // decide whether more loads follow.
                        pager.setLimit(data.getPageNum());
                        pager.onLoadFinished(data.getOrderList().size());
                        if (isChase) {
                            chaseAdapter.addItems(data.getOrderList());
                            chaseAdapter.notifyDataSetChanged();
                        } else {
                            purchaseAdapter.addItems(data.getOrderList());
                            purchaseAdapter.notifyDataSetChanged();
                        }

                        listView.requestFocus();
                        // Selects the first row of the newest page: for example, on the third load
                        // loadCount is 3, so row (3-1)*5 = 10 is selected.
                        listView.setSelection((loadCount - 1) * 5);
                        return;
                    } else {
                        // Code "0" with an empty list shows the empty state and then falls through
                        // to hide the list and send message 1.
                        orderListActivity.showEmptyState(new OrderLoadTask());
                    }

                } else if ("2000".equals(data.getCode())) {
                    orderListActivity.showEmptyState(new OrderLoadTask());
                } else {
                    // Any other code returns and leaves the list as it is.
                    return;
                }
            }
            // Reached after a network error or an empty state: the list is hidden and message 1 is
            // sent to the activity.
            listView.setVisibility(View.INVISIBLE);
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

}
