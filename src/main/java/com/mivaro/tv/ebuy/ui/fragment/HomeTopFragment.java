package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.home.AllCategoryActivity;
import com.mivaro.tv.ebuy.ui.myebuy.MyEbuyActivity;
import com.mivaro.tv.ebuy.ui.home.SearchActivity;
import com.mivaro.tv.ebuy.ui.shopcart.EbuyCartActivity;
import com.mivaro.tv.ebuy.ui.cart.QueryCartTask;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.AvatarHelper;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * Top menu bar of the home page with my ebuy, shopping cart, search and all-category items. It
 * tracks the cart size and login state through broadcasts registered for the fragment's lifetime.
 */
public class HomeTopFragment extends BaseFragment implements View.OnClickListener {

    /**
     * used for the focus frame padding value
     */
    private int[] focusPadding;

    /**
     * height of the menu item layouts, used by the layoutView method
     */
    private int layoutWidth = 160;

    /**
     * height of the menu item content, used by the layoutView method
     */
    private int iconHeight = 100;

    /**
     * width of the menu item content, used by the layoutView method
     */
    private int iconWidth = 100;

    /**
     * secondaryIconSize, itemSpacing and itemHeight are not read anywhere in this class.
     */
    private int secondaryIconSize = 100;

    private int itemSpacing = 150;

    private int itemHeight = 180;

    /**
     * text size of the menu item labels
     */
    private int textSize = 26;

    /**
     * mark to identify whether a menu item is focused, this value is used to
     * update icon image based on new focus state
     */
    private boolean focused;

    /**
     * mark to keep the login state of current user
     */
    private boolean loggedIn;

    /**
     * mark to keep whether the logged-in state has yet to be shown for the first time
     */
    private boolean firstLoad;

    /**
     * application instance, used to read the login state
     */
    SuningTVEBuyApplication app;

    /**
     * reference to the ebuy logo TextView
     */
    private TextView logoView;

    /**
     * parent layout of the menu items, used to draw the focus frame
     */
    private RelativeLayout topLayout;

    /**
     * reference to the my_ebuy menu item UI
     */
    private ImageView myEbuyView;
    /**
     * reference to the shop menu item UI
     */
    private ImageView shopView;
    /**
     * reference to the search menu item UI
     */
    private ImageView searchView;
    /**
     * reference to the all_type menu item UI
     */
    private ImageView allTypeView;

    /**
     * reference to the shop cart size view, which is shown on top of the shopping cart icon
     */
    private TextView shopCartSizeView;

    /**
     * reference to the my ebuy menu item, used for UI update when focus is changed
     */
    private TextView myEbuyTextView;
    /**
     * reference to the shop cart menu item, used for UI update when focus is changed
     */
    private TextView shopCartTextView;
    /**
     * reference to the search menu item, used for UI update when focus is changed
     */
    private TextView searchTextView;
    /**
     * reference to the all type menu item, used for UI update when focus is changed
     */
    private TextView allTypeTextView;

    /**
     * reference to the menu item layout, used for UI update when focus is changed
     */
    private LinearLayout myEbuyLayout;
    /**
     * reference to the menu item layout, used for UI update when focus is changed
     */
    private LinearLayout shopLayout;
    /**
     * reference to the menu item layout, used for UI update when focus is changed
     */
    private LinearLayout searchLayout;
    /**
     * reference to the menu item layout, used for UI update when focus is changed
     */
    private LinearLayout allTypeLayout;

    /**
     * handler for incoming intent for shopping cart size update
     */
    private BroadcastReceiver cartSizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0, which hides the badge.
            int size = intent.getIntExtra("size", 0);
            /*
            * when the cart size is less than 1, hide the size view;
            * otherwise show the size value on top of the shopping cart icon
            */
            Logger.debug("shop size in homeTopFragment is =====>>>>>>" + size);
            if (size > 0) {
                shopCartSizeView.setText(String.valueOf(size));
                shopCartSizeView.setVisibility(View.VISIBLE);
            } else {
                shopCartSizeView.setText("");
                // INVISIBLE keeps the badge's space in the layout, so the icon does not move when
                // the count appears.
                shopCartSizeView.setVisibility(View.INVISIBLE);
            }
        }
    };

    private BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as logged out.
            boolean isLogin = intent.getBooleanExtra("isLogin", false);
            Logger.info("------logingSuccessReceiver----isLogin = " + isLogin);
            if (isLogin) {
                showLoggedInState();
            } else {
                initLoginUi();
            }
        }
    };

    /**
     * initialize my ebuy menu item
     *
     * @param content the parent view, which is fragment inflated XML view
     */
    private void initMyEbuyView(View content) {

        myEbuyLayout = (LinearLayout) content.findViewById(R.id.top_fragment_my_ebuy_layout);
        // The my ebuy layout is 150 units wide. Each item width is chosen for its label, and all
        // items share the layoutWidth height.
        layoutView(150, layoutWidth, myEbuyLayout);
        AppUtils.setFocusState(myEbuyLayout, focused);
        myEbuyLayout.setOnClickListener(this);
        myEbuyTextView = (TextView) content.findViewById(R.id.my_ebuy_txt);
        myEbuyTextView.setTextSize(ScreenUtil.scaleHeight(textSize));
        // The negative right padding pulls the label toward the focus frame, which also uses a -25
        // left offset.
        layoutViewMargins(0, 0, -25, 20, myEbuyTextView);
        myEbuyTextView.setOnClickListener(this);
        //update the menu look when the item gains or loses focus
        setFocusListener(myEbuyLayout, topLayout);

        myEbuyView = (ImageView) content.findViewById(R.id.my_ebuy);
        layoutView(iconWidth, iconHeight, myEbuyView);
        // The layout's top padding is applied after the icon size is set.
        layoutViewMargins(0, 20, 0, 0, myEbuyLayout);
        myEbuyView.setOnClickListener(this);

    }

    /**
     * initialize shop cart
     *
     * @param content the parent view, which is fragment inflated XML view
     */
    private void initShopView(View content) {

        shopLayout = (LinearLayout) content.findViewById(R.id.top_fragment_shop_layout);
        layoutView(130, layoutWidth, shopLayout);
        AppUtils.setFocusState(shopLayout, focused);
        shopLayout.setOnClickListener(this);
        shopCartTextView = (TextView) content.findViewById(R.id.shopcart_txt);
        shopCartTextView.setTextSize(ScreenUtil.scaleHeight(textSize));
        layoutViewMargins(0, 0, -25, 20, shopCartTextView);
        shopCartTextView.setOnClickListener(this);
        //update the menu look when the item gains or loses focus
        setFocusListener(shopLayout, topLayout);

        shopView = (ImageView) content.findViewById(R.id.shop);
        layoutView(iconWidth, iconHeight, shopView);
        RelativeLayout shopIconLayout = (RelativeLayout) content.findViewById(R.id.shop_layout);
        shopView.setOnClickListener(this);

        /* shopping cart size view is on top of the icon ImageView object */
        shopCartSizeView = (TextView) content.findViewById(R.id.shopcart_size);
        // The badge is sized in design units to sit over the top corner of the cart icon.
        layoutView(49, 39, shopCartSizeView);
        setScaledTextSize(24.0F, shopCartSizeView);
        layoutViewMargins(0, 0, 20, 0, shopCartSizeView);
    }

    /**
     * initialize search menu item
     *
     * @param content the parent view, which is fragment inflated XML view
     */
    private void initSearchView(View content) {

        searchLayout = (LinearLayout) content.findViewById(R.id.top_fragment_search_layout);
        layoutView(110, layoutWidth, searchLayout);
        AppUtils.setFocusState(searchLayout, focused);
        searchLayout.setOnClickListener(this);
        searchTextView = (TextView) content.findViewById(R.id.search_txt);
        searchTextView.setTextSize(ScreenUtil.scaleHeight(textSize));
        layoutViewMargins(0, 0, -25, 20, searchTextView);
        searchTextView.setOnClickListener(this);
        //update the menu look when the item gains or loses focus
        setFocusListener(searchLayout, topLayout);

        searchView = (ImageView) content.findViewById(R.id.search);
        layoutView(iconWidth, iconHeight, searchView);
        searchView.setOnClickListener(this);
        // In the Y business group the search item layout is disabled, but its icon and label still
        // take clicks.
        if (SuningTVEBuyApplication.getInstance().isBizGroupY()) {
            searchLayout.setEnabled(false);
        }

    }

    /**
     * initialize all_type menu item
     *
     * @param content the parent view, which is fragment inflated XML view
     */
    private void initAllTypeView(View content) {

        allTypeLayout = (LinearLayout) content.findViewById(R.id.top_fragment_all_type_layout);
        layoutView(150, layoutWidth, allTypeLayout);
        // Pressing right from all-category moves focus to the search item, whatever the view order
        // in the layout.
        allTypeLayout.setNextFocusRightId(R.id.top_fragment_search_layout);
        AppUtils.setFocusState(allTypeLayout, focused);
        allTypeLayout.setOnClickListener(this);
        allTypeTextView = (TextView) content.findViewById(R.id.all_type_txt);
        allTypeTextView.setTextSize(ScreenUtil.scaleHeight(textSize));
        layoutViewMargins(0, 0, -25, 20, allTypeTextView);
        allTypeTextView.setOnClickListener(this);
        //update the menu look when the item gains or loses focus
        setFocusListener(allTypeLayout, topLayout);

        allTypeView = (ImageView) content.findViewById(R.id.top_fragment_all_type);
        layoutView(iconWidth, iconHeight, allTypeView);
        allTypeView.setOnClickListener(this);
    }

    /**
     * update the my ebuy menu item according to the login state of the user
     */
    public void initLoginUi() {
        // While logged in, the avatar is loaded only on the first call after onCreate. Later
        // resumes keep it, and login broadcasts reload it through showLoggedInState.
        loggedIn = app.isLoggedIn();
        Logger.info("-----initLoginUi-----mApp.isLoginState()=" + app.isLoggedIn());
        Logger.info("-----initLoginUi-----isFirst=" + firstLoad);
        if (loggedIn) {
            if (firstLoad) {
                showLoggedInState();
                firstLoad = false;
            }
        } else {
            // Restores the default icon size and clears the margins that showLoggedInState set for
            // the avatar.
            layoutView(iconWidth, iconHeight, myEbuyView);
            layoutViewWithPadding(0, 0, 0, 0, myEbuyView);
            // The unlogged icon follows the last focus state, so a resume while the menu is
            // focused keeps the highlighted look.
            if (focused) {
                myEbuyView.setImageResource(R.drawable.button_top_fragment_unlogin_focus);
                myEbuyTextView.setTextColor(getActivity().getResources().getColor(
                        R.color.main_top_focus_color));
            } else {
                myEbuyView.setImageResource(R.drawable.button_top_fragment_unlogin_normal);
                myEbuyTextView.setTextColor(getActivity().getResources().getColor(
                        R.color.main_top_normal_color));
            }
        }
    }

    /**
     * set focus listener to a ViewGroup menu item to change its look according to the
     * focus state:
     * when focused, the view which gains focus is highlighted and update icon images and text color
     * when not focused, update icon images and text color
     *
     * @param target target ViewGroup view to update
     * @param parent the parent of the ViewGroup view: both target and parent are layout XML view
     */
    public void setFocusListener(View target, final ViewGroup parent) {
        // Focus on any one item switches every item's icon and text to the focused or normal look
        // together, so the whole bar highlights as one.
        target.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                if (hasFocus) {
                    AppUtils.showFocusView(v, parent, focusPadding, R.drawable.bg_item_light);
                    searchView.setImageResource(R.drawable.button_top_fragment_search_focus);
                    shopView.setImageResource(R.drawable.button_top_fragment_shopcart_focus);
                    allTypeView
                            .setImageResource(R.drawable.button_top_fragment_all_type_focus);
                    allTypeTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.main_top_focus_color));
                    searchTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.main_top_focus_color));
                    shopCartTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.main_top_focus_color));
                    myEbuyTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.main_top_focus_color));
                    // Login is read again here because it may have changed since initLoginUi. The
                    // my ebuy icon is only swapped when logged out, so the avatar is never
                    // replaced.
                    loggedIn = app.isLoggedIn();
                    if (!loggedIn) {
                        myEbuyView.setImageResource(R.drawable.button_top_fragment_unlogin_focus);
                    }
                } else {
                    AppUtils.removeFocusView(parent);

                    // Clears any background set on the item while it was focused.
                    v.setBackgroundResource(android.R.color.transparent);

                    searchView.setImageResource(R.drawable.button_top_fragment_search_normal);
                    shopView.setImageResource(R.drawable.button_top_fragment_shopcart_normal);
                    allTypeView
                            .setImageResource(R.drawable.button_top_fragment_all_type_normal);
                    allTypeTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.main_top_normal_color));
                    searchTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.main_top_normal_color));
                    shopCartTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.main_top_normal_color));
                    myEbuyTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.main_top_normal_color));
                    loggedIn = app.isLoggedIn();
                    if (!loggedIn) {
                        myEbuyView.setImageResource(R.drawable.button_top_fragment_unlogin_normal);
                    }
                }
            }
        });
    }

    /**
     * shows the user's avatar on the my ebuy menu item
     */
    public void showLoggedInState() {
        // The avatar is drawn at 100 x 100 units with 17 above and 18 below, which fits it within
        // the item's content area.
        layoutView(100, 100, myEbuyView);
        layoutViewWithPadding(0, 17, 0, 18, myEbuyView);
        AvatarHelper.loadAvatar(getActivity(), myEbuyView, true);
    }

    /**
     * shows a page title in place of the logo text, in the given colour
     */
    public void setTitle(String title, int color) {
        logoView.setText(title);
        logoView.setTextColor(color);
    }

    /**
     * opens my ebuy after a successful login started from this fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 135 is the request code passed to startLoginForResult in onClick. A successful login
            // then goes straight on to my ebuy.
            case 135:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getActivity(), MyEbuyActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * opens the page of the clicked menu icon or text and reports the click
     */
    @Override
    public void onClick(View v) {
        // Each case covers the icon, the label and the layout of one menu item, so a click on any
        // of them does the same thing. Unknown ids return without sending statistics.
        String clickType = "";
        switch (v.getId()) {
            case R.id.shop:
            case R.id.shopcart_txt:
            case R.id.top_fragment_shop_layout:
                // Only the cart and my ebuy items are guarded against double clicks.
                if (AppUtils2.isDoubleClick()) { return; }
                startActivity(new Intent(getActivity(), EbuyCartActivity.class));
                clickType = "首页-二级分类-购物车图标";
                break;
            case R.id.search:
            case R.id.search_txt:
            case R.id.top_fragment_search_layout:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                clickType = "首页-二级分类-搜索图标";
                break;
            case R.id.top_fragment_all_type:
            case R.id.all_type_txt:
            case R.id.top_fragment_all_type_layout:
                startActivity(new Intent(getActivity(), AllCategoryActivity.class));
                clickType = "首页-二级分类-全部分类图标";
                break;
            case R.id.my_ebuy:
            case R.id.my_ebuy_txt:
            case R.id.top_fragment_my_ebuy_layout:
                if (AppUtils2.isDoubleClick()) { return; }
                if (app.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyEbuyActivity.class));
                    clickType = "首页-二级分类-我的易购图标";
                } else {
                    // A click that only opens the login page returns here and is not reported as a
                    // menu click.
                    ActivityLauncher.startLoginForResult(getActivity(), 135);
                    app.setDebugMode(true);
                    return;
                }
                break;
            default:
                return;
        }
        AppUtils2.sendStatistics(clickType, true);
    }

    /**
     * register intent receivers  
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers are registered on the activity in onCreate and removed in onDestroy. They must
        // stay paired, because unregistering a receiver that was never registered throws.
        getActivity().registerReceiver(cartSizeReceiver,
                new IntentFilter("com.mivaro.tv.ebuy.intent.action.SHOPCART"));
        getActivity().registerReceiver(loginStateReceiver,
                new IntentFilter("com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE"));

        // Frame offsets as left, top, right and bottom in screen pixels, with the left side
        // extending 25 width units beyond the item.
        focusPadding = new int[] { ScreenUtil.toWidthPx(-25), ScreenUtil.toHeightPx(0),
                ScreenUtil.toWidthPx(48), ScreenUtil.toHeightPx(60), };
        app = SuningTVEBuyApplication.getInstance();
        // Makes the next initLoginUi while logged in show the avatar once.
        firstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.activity_top, null, false);
        logoView = (TextView) content.findViewById(R.id.logo);
        layoutViewMargins(60, 0, 30, 0, logoView);
        layoutView(283, 89, logoView);
        topLayout = (RelativeLayout) content.findViewById(R.id.top_fragment_layout);
        initMyEbuyView(content);
        initShopView(content);
        initSearchView(content);
        initAllTypeView(content);
        // query the cart so the cart size view gets updated
        QueryCartTask cartTask = new QueryCartTask(getActivity());
        cartTask.execute();
        return content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(cartSizeReceiver);
        getActivity().unregisterReceiver(loginStateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        initLoginUi();
    }
}
