/*
 * Hosts a left-hand column of five tabs (home, category, search, shopping cart, personal center)
 * and embeds the selected screen's activity inside the FrameLayout sView through a
 * LocalActivityManager. Tab changes come from clicks, from onNewIntent actions, from the static
 * isout/tabIndex pair read in onResume, and from broadcasts that LoadViewBroadCast turns into
 * mHandler messages, which call addView for the logon, register and personal screens.
 * setTabActivity and addView share the static activityName/deleteActivity pair: the requested id
 * is started, the previously embedded id is destroyed unless it is "home", and the new id is
 * recorded. onKeyDown moves D-pad focus between the embedded content and the tab column.
 */
package com.mivaro.tv.ebuy.ui.frame;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.ui.home.SearchActivity;
import com.mivaro.tv.ebuy.ui.home.TabHomeActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonActivity;
import com.mivaro.tv.ebuy.ui.logon.RegisterActivity;
import com.mivaro.tv.ebuy.ui.myebuy.EbuyActivity;
import com.mivaro.tv.ebuy.ui.shoppingcart.ShoppingCartActivity;
import com.mivaro.tv.ebuy.ui.shoppingcart.ShoppingCartGroupActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener of the five tab layouts in onCreate; the selected tab is
 * tracked in tabPage as 0 home, 1 category, 2 search, 3 shopping cart, 4 personal center.
 */
public class SuningTabActivity extends SuningEBuyActivity implements View.OnClickListener {
    private LinearLayout searchLayout, homeLayout, categoryLayout, myebuyLayout;
    /**
     * Static so setTabInvisible and setTabVisible can be called without an instance; it is only
     * assigned in initLayout, so those calls need this activity to have been created.
     */
    public static LinearLayout tabLayout;
    private RelativeLayout shoppingLayout;
    public FrameLayout sView;
    public ImageView searchImageView, homeImageView, categoryImageView, selfImageView, mImageView, shopImageView;
    private TextView shoppingcartcounttv;
    private ImageView titleView, shoppingcartcountimage;
    private RelativeLayout shoppingcartcountll;
    private int count;
    private ShoppingCartProcessor mscp;
    private LocalActivityManager mLocalManager;
    /**
     * Set from outside together with tabIndex; onResume selects tabIndex once and resets this to
     * false.
     */
    public static boolean isout = false;
    public static int tabIndex;
    /**
     * Local-activity id that the next setTabActivity or addView should show.
     */
    public static String activityName = "home";
    /**
     * Id of the activity currently embedded in sView; when it equals activityName no switch
     * happens.
     */
    public static String deleteActivity = "home";
    private int tabPage = 0;
    /**
     * Extras forwarded to the next tab started by setTabActivity, then cleared there, so they
     * reach one tab only.
     */
    private Bundle mBundle;
    public static float screenDensity;
    private final static String ADD_CART_BROADCAST_ACTION = "com.mivaro.mobile.ebuy.addcartbroadcast";
    public static final String TAB_CHANGED_SHOOPINGCART_ACTION = "com.mivaro.mobile.ebuy.tabChanedShoppingcart";
    public static final String TAB_CHANGED_HOME_ACTION = "com.mivaro.mobile.ebuy.tabChanedHome";
    public static final String TAB_CHANGED_MORE_ACTION = "com.mivaro.mobile.ebuy.tabChanedMore";
    public static final String SHOW_SHOPPINGCART_COUNT = "com.mivaro.mobile.ebuy.showshoppingcartcount";
    private BroadcastReceiver mAddCartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ADD_CART_BROADCAST_ACTION.equals(intent.getAction())) {
                // Raised on each add-to-cart broadcast; onDestroy lowers it again.
                SuningEBuyApplication.getInstance().isClearShoppingCart = true;
            }
        }

    };
    private BroadcastReceiver mShowShoppingCartCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SHOW_SHOPPINGCART_COUNT.equals(intent.getAction())) {
                showShoppingCartCount();
            }
        }

    };
    public static int wWidth;
    public static int wHeight;
    /**
     * Activity class that setTabActivity starts; callers set it together with activityName before
     * calling.
     */
    public static Class<?> cla;
    /**
     * Message codes map to embedded screens: 100 logon as "tab5", 101 register as "tab6", and 102
     * or any other code the personal screen as "tab7". addView posts 102 again after 50 ms when
     * starting a screen throws.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            LogX.e(this, "msg.what = " + msg.what);

            switch (msg.what) {

                case 100: {
                    addView(LogonActivity.class, "tab5");
                    break;
                }
                case 101: {
                    addView(RegisterActivity.class, "tab6");
                    break;
                }
                case 102: {
                    addView(EbuyActivity.class, "tab7");
                    break;
                }
                default: {
                    addView(EbuyActivity.class, "tab7");
                }
            }
        }
    };
    /**
     * Fetched during construction; addView uses this field while setTabActivity and onCreate use
     * mLocalManager.
     */
    private final LocalActivityManager manager = this.getLocalActivityManager();
    /**
     * Content views whose focus is checked on D-pad left; static and replaced as a whole by
     * setViewList.
     */
    private static List<View> viewList = new ArrayList<View>();
    private LoadViewBroadCast loadViewBroadCast;
    /**
     * Actions handled by LoadViewBroadCast, registered in onCreate.
     */
    public static final String GO_LOGIN = "start_activity_login";
	public static final String GO_REGISTER = "start_activity_register";
	public static final String GO_PERSON = "start_activity_person";
	public static final String GO_BACK = "start_back";
	public static final String CHANGE_FOCUS = "change_focus";
    /**
     * Re-read from the bean store for each login, person or register broadcast; null is treated as
     * not logged in.
     */
    private UserBean mUser = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		
		mscp = new ShoppingCartProcessor();
		LogX.d(this, "STactivitystart");

		// Density and display size are stored in statics for other screens to read.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenDensity = dm.density;
		LogX.d(this, "screenDensity:" + screenDensity);
		Display d = getWindowManager().getDefaultDisplay();
		wWidth = d.getWidth();
		wHeight = d.getHeight();
      
        // Must run before the listener and image calls below, since it is what assigns the tab
        // layouts and icon views.
        initLayout();
        
		sView = (FrameLayout) findViewById(R.id.tab_scroll);
        sView.setBackgroundDrawable(null);
		// Home starts highlighted to match the home activity embedded below.
		homeImageView.setImageResource(R.drawable.tab_home_select);
		
		homeLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		shoppingLayout.setOnClickListener(this);
		myebuyLayout.setOnClickListener(this);

		mLocalManager = getLocalActivityManager();
		cla = TabHomeActivity.class;
		activityName = "home";
		deleteActivity = "home";
		// The home activity is registered under activityName, which is set to "home" here. This
		// matches deleteActivity, so the first setTabActivity(0) does not start home a second
		// time.
		sView.removeAllViews();
		sView.addView(mLocalManager.startActivity(activityName, new Intent(this, cla)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                .getDecorView());
		// All three receivers registered here are unregistered in onDestroy.
		registerReceiver(mAddCartBroadcastReceiver, new IntentFilter(ADD_CART_BROADCAST_ACTION));
		registerReceiver(mShowShoppingCartCountReceiver, new IntentFilter(SHOW_SHOPPINGCART_COUNT));
		loadViewBroadCast = new LoadViewBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(GO_PERSON);
		filter.addAction(GO_REGISTER);
		filter.addAction(GO_LOGIN);
		filter.addAction(GO_BACK);
		filter.addAction(CHANGE_FOCUS);
		registerReceiver(loadViewBroadCast, filter);
		// Same view as titleView in initLayout; only the home tab shows it.
		mImageView = (ImageView) findViewById(R.id.suning_title);

		// Sent once per creation, after this activity's own receivers are registered; none of
		// their filters include this action.
		Intent endIntent = new Intent();
		endIntent.setAction("conm.suning.tv.ebuy.finish");
		sendBroadcast(endIntent);
	}

    @Override
	protected void onResume() {
        super.onResume();
        
        // isout and tabIndex are static, so code outside this activity can ask for a tab to be
        // selected on the next resume. The current intent's extras are kept in mBundle so that
        // setTabActivity forwards them to the tab it starts.
        if (isout) {
			// The old bundle is emptied and dropped before the current intent's extras replace it.
			if (mBundle != null) {
				mBundle.clear();
				mBundle = null;
			}
			mBundle = getIntent().getExtras();
			// A tabIndex outside 0..4 only resets the icons and calls setTabActivity with the cla
			// and activityName already set, so nothing new starts when activityName still equals
			// deleteActivity.
			setTab(tabIndex);
            isout = false;
        }
        // The badge is refreshed on every resume, whether or not a tab was requested.
        showShoppingCartCount();
    }

    /**
     * Badge rules from the cart count: 0 hides the badge; 1..99 shows the number, e.g. 7 shows
     * "7"; 100 or more shows "99+" with the "+" (index 2 to 3) in superscript, e.g. 250 shows
     * "99+". A negative count makes the badge visible without changing its text.
     */
    private void showShoppingCartCount() {
        count = mscp.getTagCount();
        if (count == 0) {
            shoppingcartcountll.setVisibility(View.GONE);
        } else {
            shoppingcartcountll.setVisibility(View.VISIBLE);
            if (count < 100 && count > 0) {
                shoppingcartcounttv.setText(String.valueOf(count));
            }
            else if(count >= 100){
                SpannableString msp = new SpannableString("99+");
                msp.setSpan(new SuperscriptSpan(), 2, 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shoppingcartcounttv.setText(msp);
            }
            
        }
    }

    @Override
    public void onClick(View v) {

		// Runs before any tab branch, including the personal-center one.
		SuningEBuyApplication.getInstance().clear();
		switch (v.getId()) {
		case R.id.home: {
			// Each tab branch resets all icons through setImage before highlighting its own, and
			// sets cla and activityName before setTabActivity, which reads both.
			tabPage = 0;
			setImage();
			sView.setBackgroundDrawable(null);
			homeImageView.setImageResource(R.drawable.tab_home_select);
			mImageView.setVisibility(View.VISIBLE);

			cla = TabHomeActivity.class;
			activityName = "home";
			setTabActivity(0);
			break;
		}
		case R.id.category: {
			tabPage = 1;
			setImage();
			sView.setBackgroundResource(R.drawable.second_bg);
			categoryImageView.setImageResource(R.drawable.tab_category_select);
			mImageView.setVisibility(View.GONE);

			cla = CategoryActivity.class;
			activityName = "category";
			setTabActivity(1);

			break;
		}
		case R.id.search: {
			tabPage = 2;
			setImage();
			sView.setBackgroundResource(R.drawable.second_bg);
			searchImageView.setImageResource(R.drawable.tab_search_select);
			mImageView.setVisibility(View.GONE);

			cla = SearchActivity.class;
			activityName = "search";
			setTabActivity(2);

			break;
		}
		case R.id.shoppingcart: {
			tabPage = 3;
			setImage();
			sView.setBackgroundResource(R.drawable.second_bg);
			shopImageView.setImageResource(R.drawable.tab_shopping_select);
			mImageView.setVisibility(View.GONE);

			cla = ShoppingCartGroupActivity.class;
			activityName = "shoppingcart";
			setTabActivity(3);

			break;
		}
		// Leaves tabPage and the icons alone and only broadcasts GO_PERSON; LoadViewBroadCast then
		// shows logon or the personal screen, and addView marks tab 4 selected.
		case R.id.selfcenter: {
			sView.setBackgroundResource(R.drawable.second_bg);
			Intent intent = new Intent();
			intent.setAction(GO_PERSON);
			sendBroadcast(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    // Clears cart, user id and config state, then unregisters the three receivers registered
	    // in onCreate.
	    SuningFunctionUtils.clearShoppingCart();
	    SuningEBuyApplication.getInstance().isClearShoppingCart = false;
	    SuningEBuyApplication.getInstance().globleUserId = "";
	    SuningEBuyConfig.getInstance().clear();
	    unregisterReceiver(mAddCartBroadcastReceiver);
	    unregisterReceiver(mShowShoppingCartCountReceiver);
	    unregisterReceiver(loadViewBroadCast);
	}

    public static void setViewList(ArrayList<View> vlist) {
        // Copies the elements, so later changes to the caller's list do not affect this one.
        viewList.clear();
        viewList.addAll(vlist);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true unless a default handler is consulted, so the handled branches report the key
        // as consumed.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back goes first to the embedded activity; only if it returns false is the exit
            // dialog shown, and the key counts as consumed in both cases.
            if (!mLocalManager.getCurrentActivity().onKeyDown(keyCode, event))
                displayExitAppDialog();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // On the cart tab with a non-empty cart list, focus in the tab column, and the cart
            // group showing "firstActivity", right selects the first cart item; any other right
            // press gets default handling.
            if (tabPage == 3 && ShoppingCartActivity.sca != null && ShoppingCartActivity.sca.mList.size() > 0 && (shoppingLayout.isFocused() || homeLayout.isFocused()
                || categoryLayout.isFocused() || searchLayout.isFocused()
                 || myebuyLayout.isFocused())
                && ShoppingCartGroupActivity.group.getLocalActivityManager().getCurrentId().equals("firstActivity")) {
                LogX.d(this, "x="+ShoppingCartGroupActivity.group.getLocalActivityManager().getCurrentId());
                ShoppingCartActivity.sca.setSelected(0);
			} else
                flag = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // On the cart tab, left returns focus to the cart tab when focusedCount is 1 or the
            // list is empty; otherwise, if a view in viewList holds focus, focus jumps to the tab
            // matching tabPage.
            if (tabPage == 3 && ShoppingCartActivity.sca != null && (ShoppingCartActivity.sca.focusedCount==1||ShoppingCartActivity.sca.mList.size() == 0)) {
            shoppingLayout.requestFocus();
        } else if (viewList != null && viewList.size() > 0) {
				for (int i = 0; i < viewList.size(); i++) {
                    if (viewList.get(i).isFocused()|| viewList.get(i).hasFocus()) {
						// Home also hides mHomeAdFoucs when it exists. With tabPage outside 0..4
						// the loop keeps going and ends in default handling.
						if (tabPage == 0) {
							homeLayout.requestFocus();
                            if (TabHomeActivity.mHomeAdFoucs != null)
							{
                                TabHomeActivity.mHomeAdFoucs.setVisibility(View.INVISIBLE);
							}
                            return true;
						} else if (tabPage == 1) {
							categoryLayout.requestFocus();
                            return true;
						} else if (tabPage == 2) {
							searchLayout.requestFocus();
                            return true;
						} else if (tabPage == 3) {
							shoppingLayout.requestFocus();
                            return true;
                        } else if (tabPage == 4) {
							myebuyLayout.requestFocus();
                            return true;
                        }
                    }
                }
				flag = super.onKeyDown(keyCode, event);
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Same visual steps as the onClick branches but chosen by index, and setImage runs before the
     * application clear here.
     */
    public void setTab(int i) {

        tabPage = i;
        setImage();
        SuningEBuyApplication.getInstance().clear();
        switch (i) {
		case 0: {
			sView.setBackgroundDrawable(null);
			homeImageView.setImageResource(R.drawable.tab_home_select);
			mImageView.setVisibility(View.VISIBLE);
			cla = TabHomeActivity.class;
			activityName = "home";
            break;
		}
		case 1: {
			sView.setBackgroundResource(R.drawable.second_bg);
			categoryImageView.setImageResource(R.drawable.tab_category_select);
			mImageView.setVisibility(View.GONE);
			cla = CategoryActivity.class;
			activityName = "category";

            break;
		}
		case 2: {
			sView.setBackgroundResource(R.drawable.second_bg);
			searchImageView.setImageResource(R.drawable.tab_search_select);
			mImageView.setVisibility(View.GONE);
			cla = SearchActivity.class;
			activityName = "search";
            break;
		}
		case 3: {
			sView.setBackgroundResource(R.drawable.second_bg);
			shopImageView.setImageResource(R.drawable.tab_shopping_select);
			mImageView.setVisibility(View.GONE);
			cla = ShoppingCartGroupActivity.class;
			activityName = "shoppingcart";
            break;
		}
		// Highlights the personal icon but leaves cla and activityName unchanged, so
		// setTabActivity(4) restarts nothing while they still equal deleteActivity, e.g. when
		// "tab7" is already shown.
		case 4: {
			sView.setBackgroundResource(R.drawable.second_bg);
			selfImageView.setImageResource(R.drawable.tab_myebuy_select);
			mImageView.setVisibility(View.GONE);
            break;
        }
        default:
            break;
        }

        setTabActivity(i);
    }

    /**
     * Both static methods dereference tabLayout, which initLayout sets.
     */
    public static void setTabInvisible() {
        tabLayout.setVisibility(View.GONE);

    }

    public static void setTabVisible() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Example: from "home" to "category", category is started and home is kept because "home" is
     * never destroyed; then to "search", search starts and "category" is destroyed; back to
     * "home", it starts with CLEAR_TOP and SINGLE_TOP and "search" is destroyed.
     */
    private void setTabActivity(int i) {
        // Only the home branch adds SINGLE_TOP; otherwise both branches remove the current view,
        // start the new one with mBundle extras, and destroy the old id.
        if (i == 0 && !deleteActivity.equals(activityName)) {
            sView.removeAllViews();
			Intent intent = new Intent(this, cla);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (mBundle != null) {
				intent.putExtras(mBundle);
            }
			sView.addView(mLocalManager.startActivity(activityName, intent).getDecorView());
            if (!deleteActivity.equals("home")) {
                mLocalManager.destroyActivity(deleteActivity, true);
            }
        } else if (!deleteActivity.equals(activityName)) {
            sView.removeAllViews();
			Intent intent = new Intent(this, cla);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (mBundle != null) {
                intent.putExtras(mBundle);
            }
			sView.addView(mLocalManager.startActivity(activityName, intent)
					.getDecorView());
            if (!deleteActivity.equals("home")) {
                mLocalManager.destroyActivity(deleteActivity, true);
            }
        }
        // Cleared even when no switch happened, so pending extras never wait for a later tab.
        if (mBundle != null) {
            mBundle.clear();
            mBundle = null;
        }
        // Recorded last, so the destroy checks above still see the outgoing id.
        deleteActivity = activityName;
    }

    /**
     * Like setTabActivity but for logon, register and personal screens: updateView first marks the
     * personal tab selected even when name is already shown, then the switch runs under a lock on
     * manager.
     */
    private void addView(Class<?> cls, String name) {
        updateView();
        try {
            synchronized (manager) {
                if (!deleteActivity.equals(name)) {
                    sView.removeAllViews();
			         sView.addView(manager.startActivity(name, new Intent(this, cls)
			         	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
                    // Gives the newly embedded screen focus instead of the tab column.
                    sView.requestFocus();
                    activityName = name;
                    if (!deleteActivity.equals("home")) {
                        manager.destroyActivity(deleteActivity, true);
                    }

                    deleteActivity = activityName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
			Message message = mHandler.obtainMessage(102);
            mHandler.sendMessageDelayed(message, 50);
        }

    }

    /**
     * Leaves only the personal icon highlighted, sets tabPage to 4 and hides the title.
     */
    private void updateView() {
        setImage();
        selfImageView.setImageResource(R.drawable.tab_myebuy_select);
        tabPage = 4;
        mImageView.setVisibility(View.GONE);
    }

    /**
     * Resets all five icons to their normal image; callers then highlight the one selected.
     */
    private void setImage() {
        homeImageView.setImageResource(R.drawable.tab_home_normal);
        categoryImageView.setImageResource(R.drawable.tab_category_normal);
        searchImageView.setImageResource(R.drawable.tab_search_normal);
        shopImageView.setImageResource(R.drawable.tab_shopping_normal);
        selfImageView.setImageResource(R.drawable.tab_myebuy_normal);
    }

    /**
     * GO_BACK is ignored and CHANGE_FOCUS focuses the personal tab; other actions post mHandler
     * messages, so addView runs on the handler's thread instead of inside onReceive.
     */
    class LoadViewBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (GO_BACK.equals(action)) {
                    // back requests need no handling here
                } else if (CHANGE_FOCUS.equals(action)) {
                    myebuyLayout.requestFocus();
                }

                else {
                    // Read only for login, person and register actions.
                    mUser = (UserBean) SuningEBuyConfig.getInstance()
                            .getBeanStore().getBean("userBean");
                    if (GO_LOGIN.equals(action)) {
                        mHandler.obtainMessage(100).sendToTarget();
                    } else if (GO_PERSON.equals(action)) {
                        if (mUser == null) {
                            // A person request without a user becomes a login broadcast, which
                            // this same receiver turns into message 100.
                            sendBroadcast(new Intent(GO_LOGIN));
                        } else {
                            mHandler.obtainMessage(102).sendToTarget();
                        }
                    } else if (GO_REGISTER.equals(action)) {
                        mHandler.obtainMessage(101).sendToTarget();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
		// Stored so later getIntent calls, such as onResume's extras read, see this intent.
		setIntent(intent);
		// Three actions select tabs 3, 0 and 4; other actions and null are ignored, and mBundle is
		// not set on this path.
		if (intent.getAction() != null) {
            if (intent.getAction().equals(TAB_CHANGED_SHOOPINGCART_ACTION)) {
                setTab(3);
			} else if (intent.getAction().equals(TAB_CHANGED_HOME_ACTION)) {
                setTab(0);
			} else if (intent.getAction().equals(TAB_CHANGED_MORE_ACTION)) {
                setTab(4);
            }

        }
    }

    /**
     * Every size and margin is passed as a string and an axis name to TextUtil.formateTextSize,
     * and the returned int is used as pixels in the layout params.
     */
    private void initLayout() {
		titleView = (ImageView) findViewById(R.id.suning_title);
		android.widget.RelativeLayout.LayoutParams lpTitle = new android.widget.RelativeLayout.LayoutParams(
				TextUtil.formateTextSize("302", "WIDTH"), TextUtil.formateTextSize("65", "HEIGHT"));
		lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpTitle.setMargins(TextUtil.formateTextSize("36", "WIDTH"), TextUtil.formateTextSize("26", "HEIGHT"), 0, 0);
		titleView.setLayoutParams(lpTitle);
		tabLayout = (LinearLayout) findViewById(R.id.layout_left);
		android.widget.RelativeLayout.LayoutParams lpLeft = new android.widget.RelativeLayout.LayoutParams(
				TextUtil.formateTextSize("183", "WIDTH"), TextUtil.formateTextSize("1080", "HEIGHT"));
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tabLayout.setLayoutParams(lpLeft);
		homeLayout = (LinearLayout) findViewById(R.id.home);
		android.widget.LinearLayout.LayoutParams lpHome = new android.widget.LinearLayout.LayoutParams(
				TextUtil.formateTextSize("147", "WIDTH"), TextUtil.formateTextSize("165", "HEIGHT"));
		lpHome.setMargins(TextUtil.formateTextSize("24", "WIDTH"), TextUtil.formateTextSize("137", "HEIGHT"), TextUtil.formateTextSize("12", "WIDTH"), 0);
		homeLayout.setLayoutParams(lpHome);
		homeImageView = (ImageView) findViewById(R.id.image_home);
		android.widget.LinearLayout.LayoutParams lpHomeImg = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpHomeImg.setMargins(TextUtil.formateTextSize("7", "WIDTH"), 0, 0, 0);
		// Separate params because the cart icon sits in a RelativeLayout, while the other four
		// icons share lpHomeImg.
		android.widget.RelativeLayout.LayoutParams rlHomeImg = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlHomeImg.setMargins(TextUtil.formateTextSize("7", "WIDTH"), 0, 0, 0);
		homeImageView.setLayoutParams(lpHomeImg);
		// Up from home and, below, down from the personal tab point to themselves, keeping focus
		// inside the column at its ends.
		homeLayout.setNextFocusUpId(R.id.home);
		categoryLayout = (LinearLayout) findViewById(R.id.category);
		android.widget.LinearLayout.LayoutParams lpCate = new android.widget.LinearLayout.LayoutParams(
				TextUtil.formateTextSize("147", "WIDTH"), TextUtil.formateTextSize("165", "HEIGHT"));
		lpCate.setMargins(TextUtil.formateTextSize("24", "WIDTH"), TextUtil.formateTextSize("16", "HEIGHT"), TextUtil.formateTextSize("12", "WIDTH"), 0);
		android.widget.RelativeLayout.LayoutParams rlcate = new android.widget.RelativeLayout.LayoutParams(
				TextUtil.formateTextSize("147", "WIDTH"), TextUtil.formateTextSize("165", "HEIGHT"));
		rlcate.setMargins(TextUtil.formateTextSize("24", "WIDTH"), TextUtil.formateTextSize("16", "HEIGHT"), TextUtil.formateTextSize("12", "WIDTH"), 0);
		// The category, search, cart and personal layouts all share the one lpCate object.
		categoryLayout.setLayoutParams(lpCate);
		categoryImageView = (ImageView) findViewById(R.id.image_category);
		categoryImageView.setLayoutParams(lpHomeImg);
		searchLayout = (LinearLayout) findViewById(R.id.search);
		searchLayout.setLayoutParams(lpCate);
		searchImageView = (ImageView) findViewById(R.id.image_search);
		searchImageView.setLayoutParams(lpHomeImg);
		shoppingLayout = (RelativeLayout) findViewById(R.id.shoppingcart);
		shoppingLayout.setLayoutParams(lpCate);
		shopImageView = (ImageView) findViewById(R.id.image_shoppingcart);
		shopImageView.setLayoutParams(rlHomeImg);
		myebuyLayout = (LinearLayout) findViewById(R.id.selfcenter);
		myebuyLayout.setLayoutParams(lpCate);
		selfImageView = (ImageView) findViewById(R.id.image_selfcenter);
		selfImageView.setLayoutParams(lpHomeImg);
		
		myebuyLayout.setNextFocusDownId(R.id.selfcenter);
		shoppingcartcountll = (RelativeLayout) findViewById( R.id.shoppingcart_count);
		shoppingcartcounttv = (TextView) findViewById( R.id.shoppingcart_count_tv);
		// The badge text and the badge image share one 45 by 45 params object.
		int shoppingcartCountTvWidth = TextUtil.formateTextSize("45", "WIDTH");
		int shoppingcartCountTvHeight = TextUtil.formateTextSize("45", "HEIGHT");
		android.widget.RelativeLayout.LayoutParams shoppingcartCountTvLp = new android.widget.RelativeLayout.LayoutParams(shoppingcartCountTvWidth, shoppingcartCountTvHeight);
		shoppingcartcounttv.setLayoutParams(shoppingcartCountTvLp);
		shoppingcartcounttv.setTextSize(TextUtil.formateTextSize("25"));
		shoppingcartcountimage = (ImageView) findViewById(R.id.shoppingcart_image);
		shoppingcartcountimage.setLayoutParams(shoppingcartCountTvLp);
	}
}
