/*
 * A popup that lists the logged-in user's favourite products and handles actions on them. The
 * constructor finds the views, attaches the selection listener, reads the user bean, favourites
 * processor and resources, and sets the title. Opening the popup runs loadData, which posts
 * message 100 after 500 ms; that message builds a new FavoriteAdapter and attaches it, or shows a
 * re-login toast when there is no user. One Handler receives the row actions from the adapter and
 * the results from both processors, and it reloads the list after a successful cancel. Dismissing
 * the popup destroys the adapter and calls recover on the owning activity.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.myebuy.FavoriteProcessor;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class FavoritePopuWindow extends EbuyPopuWindow {

    public static final String TAG = "FavoritePopuWindow";

    private ListView mListView;

    private TextView goodsCount;

    /**
     * Last selected list position; message 0 pushes it back into the adapter.
     */
    private int index = -1;

    /**
     * Read once, when the popup is built; a null user blocks loading with a re-login toast.
     */
    private UserBean user;

    private FavoriteProcessor processor;

    /**
     * mAdapter is the favourites adapter the handler talks to; mCRLAdapter is whatever is attached
     * to the list and is destroyed when it is replaced.
     */
    private FavoriteAdapter mAdapter;
    private EbuyAdapter mCRLAdapter;

    private Resources resources;

    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * popup.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // Re-applies the stored selection and redraws the rows; sent by updatePopuWindow.
            case 0:
                if (mAdapter != null) {
                    mAdapter.setIndex(index);
                    mAdapter.notifyDataSetChanged();
                }
                break;

            // Each time it runs it builds a new adapter, so the list restarts from page 1.
            case 100:
                if (user != null) {
                    mAdapter = new FavoriteAdapter(mListView, handler);
                    updateAdapter(mAdapter);
                } else {
                    displayToast(getContent().getResources().getString(R.string.relogon));
                }
                break;

            case ShoppingCartProcessor.ADDSHOPPINGCART_SUCESS:
                displayToast(resources.getString(R.string.person_collect_tips_shopingcar_ok));
                break;

            case ShoppingCartProcessor.ADDSHOPPINGCART_FAILURE:
                displayToast(resources.getString(R.string.person_collect_tips_shopingcar_no));
                break;

            // msg.obj is the productId string from the row; the processor is given this handler to
            // report back to.
            case FavoriteProcessor.CANCELL_FAVORITE:
                processor.cancellItem(msg.obj.toString(), handler);
                break;

            // Reloads the whole list by posting 100, so the cancelled item disappears.
            case FavoriteProcessor.CANCELL_FAVORITE_SUCCESS:
                displayToast(resources.getString(R.string.person_collect_tips_cancell_ok));
                handler.obtainMessage(100).sendToTarget();
                break;

            case FavoriteProcessor.CANCELL_FAVORITE_FAILURE:
                displayToast(resources.getString(R.string.person_collect_tips_cancell_no));
                break;
            
            // Opens the detail screen with the three identifiers the row put into the bundle.
            case 2010:
                // "查看"
                Bundle bundle = msg.getData();
                Intent intent = new Intent();
                intent.setClass(getContent(), DetailActivity.class);
                intent.putExtra("cityCode", bundle.getString("cityCode"));
                intent.putExtra("productCode", bundle.getString("productCode"));
                intent.putExtra("productId", bundle.getString("productId"));             
                getContent().startActivity(intent);
                break;

            // 收藏到购物车 
            case FavoriteProcessor.ADD_SHOPPING_CAR:
                // Adds a quantity of 1; the local processor hides the favourites processor field
                // inside this case, and it gets this handler, so the results come back to the cart
                // cases above.
                Product favList = new Product();
                Bundle bundle2 = msg.getData();
                favList.setProductId(bundle2.getString("productId"));
                favList.setCityCode(bundle2.getString("cityCode"));
                favList.setGoodsNumber("1");

                ShoppingCartProcessor processor = new ShoppingCartProcessor(handler, getContent());
                processor.addToShoppingCart(favList, false);
                break;
                
            // Clears the selection so no row shows its buttons, sends the "person_collect"
            // broadcast, then continues into default, which only breaks.
            case 4:
            	mAdapter.setIndex(-1);
            	mAdapter.notifyDataSetChanged();
            	sendBroadCastReceiver("person_collect");

            default:
                break;
            }
        }

    };

    private final EbuyActivity mActivity;

    /**
     * Order matters: init must find mListView before registerListerten uses it, and initData must
     * set resources before the title line reads from them.
     */
    public FavoritePopuWindow(EbuyActivity activity, View contentView, int width, int height,
            boolean focusable, String tag) {
        super(contentView, width, height, focusable, tag);
        this.mActivity = activity;
        init();
        registerListerten();
        initData();

        setSubPageTitleWithBitmap(resources.getString(R.string.person_collect_en), resources.getString(R.string.person_collect), R.drawable.person_title_image);
    }

    private void init() {
        goodsCount = (TextView) getCurrentView().findViewById(R.id.person_ticket_count);
        goodsCount.setTextSize(TextUtil.formateTextSize(30));
        ((TextView)getContentView().findViewById(R.id.person_ticket_count_title)).setTextSize(TextUtil.formateTextSize(30));
        ((TextView)getContentView().findViewById(R.id.person_collect_pay_title)).setTextSize(TextUtil.formateTextSize(30));
        getContentView().findViewById(R.id.person_colect_count_label).setPadding(TextUtil.formateTextSize(50, null), 0, 0, 0);
        getContentView().findViewById(R.id.person_collect_layout).setPadding(0, TextUtil.formateTextSize(30, "HEIGHT"), 0, 0);
        mListView = (ListView) getCurrentView().findViewById(R.id.person_ticket_goods_list);
    }

    private void registerListerten() {
        // A position at or past the adapter's count means the row after the data was reached, so
        // the next page is requested; otherwise that row becomes the selection.
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < mAdapter.getCount()) {
                    if (view != null) {
                        view.requestFocusFromTouch();
                        index = position;
                        mAdapter.setIndex(index);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mAdapter.loadNextPage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    private void initData() {

        user = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        processor = new FavoriteProcessor();
        resources = getContent().getResources();
    }

    /**
     * Destroys the previously attached adapter before attaching the new one, and registers it as
     * the list's scroll listener before starting the load.
     */
    private void updateAdapter(EbuyAdapter adapter) {
        if (mCRLAdapter != null) {
            mCRLAdapter.destory();
        }
        mCRLAdapter = adapter;
        mListView.setAdapter(mCRLAdapter);
        mListView.setOnScrollListener(mCRLAdapter);
        mCRLAdapter.loadContent(false);
    }

    @Override
    public void loadData() {

        // The 500 ms delay lets the popup finish showing before the adapter is built.
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * initPopuWindow calls this, so the stored selection is re-applied whenever the window is
     * updated.
     */
    @Override
    public void updatePopuWindow() {
        super.updatePopuWindow();
        handler.sendEmptyMessage(0);
    }

    /**
     * Called by dismiss after the progress dialogs are cancelled; only mAdapter is destroyed here,
     * not any other attached adapter.
     */
    @Override
    public void destroy() {
        if (mAdapter != null) {
            mAdapter.destory();
        }
        mActivity.recover();
    }

    /**
     * Returns false for every key, so no key event is consumed here.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
