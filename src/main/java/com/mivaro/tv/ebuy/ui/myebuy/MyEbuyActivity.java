/*
 * Builds the user's account screen. onCreate sizes and skins every tile, fills in the name and
 * masked account, and wires focus, click and key handlers so a highlight frame follows focus from
 * tile to tile. Each onResume starts two background tasks and an update check. The head-portrait
 * task swaps the default avatar for a downloaded one, and the stats task gathers rank, points,
 * coupon value, favourites and unpaid orders into a map that its onPostExecute writes into the
 * tiles. Clicks open sub-screens, and the city picker returns its choice through onActivityResult,
 * which saves it to PreferenceStore.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.AchievementOuput;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.GiftTicket;
import com.mivaro.tv.ebuy.model.HeadPortrait;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.model.MyCollectList;
import com.mivaro.tv.ebuy.model.OrderAccountBean;
import com.mivaro.tv.ebuy.model.Rank;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.AppUpdater;
import com.mivaro.tv.ebuy.ui.task.LogoutTask;
import com.mivaro.tv.ebuy.ui.coupons.CPACouponActivity;
import com.mivaro.tv.ebuy.ui.home.DeliverAddressActivity;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;
import com.mivaro.tv.ebuy.util.statistics.UpdateChecker;
import com.mivaro.tv.ebuy.util.statistics.model.request.GeneralReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.UpdateResult;
import com.mivaro.tv.ebuy.util.statistics.model.response.Version;
import com.mivaro.tv.ebuy.util.AvatarHelper;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.CustomDialog2;
import com.mivaro.tv.ebuy.util.widget.CustomDialog2.CustomDialogBuilder;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEbuyActivity extends BaseActivity {
    /**
     * Task handles are kept so releaseResources can cancel them; every onResume replaces statsTask
     * and headPortraitTask with new instances, and logout sets logoutTask.
     */
    private UserStatsTask statsTask;
    private LogoutTask logoutTask;
    private HeadPortraitTask headPortraitTask;
    /**
     * Rounded copy of the current avatar, made by applyPhotoBitmap. The account tile's focus
     * listener puts it back after showing the logout image, and releaseResources recycles it,
     * after which it must not be drawn.
     */
    private Bitmap photoBitmap;
    /**
     * Set once the delayed highlight on the order tile has been drawn; until then onKeyDown
     * consumes D-pad left presses.
     */
    private boolean focusEffectShown = false;
    /**
     * Counts clicks on the version tile since it last gained focus; the sixth click opens the
     * coupon screen and resets it to 0.
     */
    private int versionTapCount = 0;
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        // Only message 0 is handled. setupOrder posts it 100 ms after requesting focus on the
        // order tile, so the highlight frame is drawn around that tile after a short delay rather
        // than inside onCreate, and focusEffectShown is then set.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                AppUtils.showFocusView(findViewById(R.id.my_order_bg), (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                        -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(36) }, R.drawable.bg_item_light);
                focusEffectShown = true;
            }
        }
    };
    /**
     * City passed to the city picker. It is built from PreferenceStore on the first click and
     * replaced by the picker's result in onActivityResult.
     */
    private City selectedCity;
    /**
     * Running sum and page cursor for sumCouponValue. They persist across its recursive calls, and
     * UserStatsTask resets them to 0 and 1 after each sum.
     */
    private float couponTotal = 0;
    private int couponPage = 1;

    //将头像处理后缓存并显示
    private void applyPhotoBitmap(ImageView photo) {
        // Rounds whatever bitmap the view currently shows to the view's layout width, caches it in
        // photoBitmap and shows it. The drawable must be a BitmapDrawable, which holds after
        // setImageBitmap. A null view does nothing; a view with no drawable shows the previously
        // cached photoBitmap again.
        if (photo == null) {
            return;
        }

        int width = photo.getLayoutParams().width;

        if (photo.getDrawable() != null) {
        	photoBitmap = AvatarHelper.toRoundBitmap(((BitmapDrawable)photo.getDrawable()).getBitmap(), width, true);
        }
        photo.setImageBitmap(photoBitmap);
    }
    
    //会员等级图标
    private void setRankIcon(String vid) {
       // The icon is hidden first so an empty or unknown level leaves no stale icon from an
       // earlier refresh. Only the six codes in the map show an icon, and the last two share one
       // drawable.
       ImageView vicon = (ImageView)findViewById(R.id.my_rank);
       vicon.setVisibility(View.GONE);
       if (vid == null || "".equals(vid)) {
    	   return;
       }
       Map<String, Integer> vmap = new HashMap<String, Integer>(4);
       vmap.put("161000000100", R.drawable.vnew);
       vmap.put("161000000110", R.drawable.v1);
       vmap.put("161000000120", R.drawable.v2);
       vmap.put("161000000130", R.drawable.v3);
       vmap.put("161000000140", R.drawable.v4);
       vmap.put("161000000150", R.drawable.v4);
       if (vmap.containsKey(vid)) {
    	   ((ImageView)findViewById(R.id.my_rank)).setBackgroundResource(vmap.get(vid));
    	   ((ImageView)findViewById(R.id.my_rank)).setVisibility(View.VISIBLE);
       }
    }
    
    /**
     * Recycles the cached avatar and cancels the stats and logout tasks; called from onDestroy.
     */
    private void releaseResources() {
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        
        if (statsTask != null) {
            statsTask.cancel(true);
        }
        
        if (statsTask != null) {
            statsTask.cancel(true);
        }
        
        if (logoutTask != null) {
            logoutTask.cancel(true);
        }
    }
    
    /**
     * Sizes, places and skins every tile through BaseActivity's layoutView, layoutViewMargins and
     * setScaledTextSize, decoding each tile background from resources. It must run after
     * setContentView because every view is looked up by id.
     */
    private void layoutViews() {
        ((RelativeLayout)findViewById(R.id.my_root)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_all_category)));
        layoutViewMargins(120, 0, 60, 0, findViewById(R.id.my_ebuy_title));
        setScaledTextSize(48f, (TextView)findViewById(R.id.my_ebuy_title));
        
        /* 我的账户 */
        ((RelativeLayout)findViewById(R.id.my_account_bg)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_my_account)));
        layoutView(420, 663, findViewById(R.id.my_account_bg));
        
        layoutViewMargins(110, 0, 240, 0, findViewById(R.id.my_account_bg));
        layoutView(200, 200, findViewById(R.id.my_photo));
        layoutViewMargins(110, 0, 160, 0, findViewById(R.id.my_photo));
        layoutViewMargins(0, 0, 30, 0, findViewById(R.id.my_nickname_root));
        setScaledTextSize(36f, (TextView)findViewById(R.id.my_nickname));
        layoutViewMargins(15, 0, 0, 0, findViewById(R.id.my_nickname));
        layoutView(40, 40, findViewById(R.id.my_rank));
        layoutViewMargins(10, 15, 0, 0, findViewById(R.id.my_rank));
        layoutViewMargins(20, 20, 5, 0, findViewById(R.id.my_account));
        setScaledTextSize(32f, (TextView)findViewById(R.id.my_account));
        
        layoutView(40, 30, (ImageView)findViewById(R.id.my_point_icon));
        layoutViewMargins(10, 0, 0, 0, findViewById(R.id.my_point_num));
        setScaledTextSize(28f, (TextView)findViewById(R.id.my_point_num));
        layoutViewMargins(0, 0, 10, 0, findViewById(R.id.my_welcome));
        setScaledTextSize(28f, (TextView)findViewById(R.id.my_welcome));
        
        /* 易速付 */
        setScaledTextSize(32f, (TextView)findViewById(R.id.my_simplepay_tip));
        layoutViewMargins(170, 0, 80, 0, findViewById(R.id.my_simplepay_tip));
        layoutView(420, 220, findViewById(R.id.my_simplepay_bg));
        ((RelativeLayout)findViewById(R.id.my_simplepay_bg)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_my_simplepay)));
       
        /* 易购券 */
        layoutView(420, 220, findViewById(R.id.my_coupon_bg));
        ((RelativeLayout)findViewById(R.id.my_coupon_bg)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_my_coupon)));
        
        layoutViewMargins(170, 0, 40, 0, findViewById(R.id.my_coupon_num));
        setScaledTextSize(48f, (TextView)findViewById(R.id.my_coupon_num));
        layoutViewMargins(0, 0, 0, 0, findViewById(R.id.my_coupon_tip));
        setScaledTextSize(30f, (TextView)findViewById(R.id.my_coupon_tip));
       
        /* 我的订单  */ 
        layoutView(420, 440, findViewById(R.id.my_order_bg));
        ((RelativeLayout)findViewById(R.id.my_order_bg)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_my_order)));
        layoutViewMargins(0, 0, 245, 0, findViewById(R.id.ll_order_num));
        setScaledTextSize(72f, (TextView)findViewById(R.id.my_order_num));
        
        setScaledTextSize(28f, (TextView)findViewById(R.id.tv_wait_pay));
        layoutViewMargins(5, 0, 0, 0, findViewById(R.id.tv_wait_pay));
        layoutViewMargins(0, 0, 0, 0, findViewById(R.id.my_order_tip));
        setScaledTextSize(36f, (TextView)findViewById(R.id.my_order_tip));
        
        /* 我的收藏 */
        layoutView(420, 440, findViewById(R.id.my_collection_bg));
        ((RelativeLayout)findViewById(R.id.my_collection_bg)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_my_collection)));
        layoutViewMargins(0, 0, 245, 0, findViewById(R.id.my_collection_num));
        setScaledTextSize(72f, (TextView)findViewById(R.id.my_collection_num));
        layoutViewMargins(0, 0, 0, 0, findViewById(R.id.my_collection_tip));
        setScaledTextSize(36f, (TextView)findViewById(R.id.my_collection_tip));
        
        layoutViewMargins(0, 0, 960, 0, findViewById(R.id.my_ok_tip));
        setScaledTextSize(28f, (TextView)findViewById(R.id.my_ok_tip));
        
        /* 我的城市 */
        layoutView(420, 220, findViewById(R.id.rl_my_city));
        ((RelativeLayout)findViewById(R.id.rl_my_city)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_my_city)));
        layoutViewMargins(170, 0, 55, 0, findViewById(R.id.tv_my_city));
        setScaledTextSize(40f, (TextView)findViewById(R.id.tv_my_city));
        layoutViewMargins(0, 0, 0, 0, findViewById(R.id.my_city_tip));
        setScaledTextSize(24f, (TextView)findViewById(R.id.my_city_tip));

        /* 我的版本 */
        layoutView(420, 220, findViewById(R.id.rl_my_version));
        ((RelativeLayout)findViewById(R.id.rl_my_version)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_my_version)));
        setScaledTextSize(32f, (TextView)findViewById(R.id.my_version_tip));
        layoutViewMargins(170, 0, 80, 0, findViewById(R.id.my_version_tip));
        setScaledTextSize(32f, (TextView)findViewById(R.id.tv_my_version));        
        layoutViewMargins(10, 0, 80, 0, findViewById(R.id.tv_my_version));
        layoutView(51, 61, findViewById(R.id.iv_new_version_icon));
        layoutViewMargins(0, 30, 0, 0, findViewById(R.id.iv_new_version_icon));

        /* 领取优惠券*/
        layoutView(420, 220, findViewById(R.id.my_getcoupon_bg));
        ((RelativeLayout)findViewById(R.id.my_getcoupon_bg)).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_my_getcoupon)));
        layoutViewMargins(170, 0, 40, 0, findViewById(R.id.my_getcoupon_title));
        setScaledTextSize(48f, (TextView)findViewById(R.id.my_getcoupon_title));
        layoutViewMargins(0, 0, 0, 0, findViewById(R.id.my_getcoupon_tip));
        setScaledTextSize(30f, (TextView)findViewById(R.id.my_getcoupon_tip));
        // The coupon switch flag picks the claim tile's hint. The same flag is read again at click
        // time and decides whether that tile opens the claim list.
        String swithFlag = PreferenceStore.getInstance().getCouponSwitchFlag();
        if ("1".equals(swithFlag)) {
            ((TextView)findViewById(R.id.my_getcoupon_tip)).setText("先领券后购物");
        } else {
            ((TextView)findViewById(R.id.my_getcoupon_tip)).setText("暂不支持，\n请至手机端领取");
        }
    }

    /**
     * Fills the account tile from the login result held by the application. When the result is
     * missing it falls back to an empty LoginResult, and when a field is empty it falls back to
     * the value saved in PreferenceStore. It then wires the tile to offer logout.
     */
    private void loadUserInfo() {
        LoginResult loginResult = SuningTVEBuyApplication.getInstance().getLoginResult();
        if (loginResult == null) {
            loginResult = new LoginResult();
        }
        ImageView photo = (ImageView)findViewById(R.id.my_photo);
        String genderStr = loginResult.getSex();
        //根据性别调整默认头像
        if(TextUtils.isEmpty(genderStr) == true){
        	genderStr = "D";
        }
        Map<String, Integer> gMap = new HashMap<String, Integer>(3);
        gMap.put("F", R.drawable.user_default_pic);
        gMap.put("M", R.drawable.user_default_pic);
        gMap.put("D", R.drawable.user_default_pic);
        photo.setImageBitmap(BitmapFactory.decodeResource(getResources(), gMap.get(genderStr)));
        applyPhotoBitmap(photo);
        
        String nickName = loginResult.getNickName();
        if (TextUtils.isEmpty(nickName) == true) {
            nickName = PreferenceStore.getInstance().getNickName();
        }
        
        // Nicknames longer than eight characters keep their first eight characters plus three
        // dots; for example, a ten-character name shows eight characters followed by "...". A null
        // nickname is set as is.
        if (nickName != null && nickName.length() > 8) {
            nickName = nickName.substring(0, 8) + "...";
        }
        ((TextView)findViewById(R.id.my_nickname)).setText(nickName);
        
        //手机账户号
        String account = loginResult.getLogonId();
        if (TextUtils.isEmpty(account) == true) {
            account = PreferenceStore.getInstance().getLogonId();
        }
        
        // Only an 11-character account is masked. The first three and last two characters stay, so
        // 13812345678 becomes 138******78. Any other length is shown unchanged.
        if (TextUtils.isEmpty(account) == false && account.length() == 11) {
            account = account.substring(0, 3) + "******" + account.substring(9);
        }
        ((TextView)findViewById(R.id.my_account)).setText(account);
        
            // The account tile is made focusable only when the application's biz code differs from
            // 50169; the focus and click listeners below are attached either way.
            if (!"50169".equals(SuningTVEBuyApplication.getInstance().getBizCode())) {
                AppUtils.setFocusState(findViewById(R.id.my_account_bg), true);
            }
            findViewById(R.id.my_account_bg).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // While focused, the avatar shows the logout picture and the bottom tip
                    // explains logout. On blur, the cached rounded avatar and an empty tip are
                    // restored.
                    if (hasFocus == true) {
                        ((ImageView)findViewById(R.id.my_photo)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_logout));
                        ((TextView)findViewById(R.id.my_ok_tip)).setText(getString(R.string.my_logout_tip));

                        AppUtils.showFocusView(view, (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                                -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(37) }, R.drawable.bg_item_light);
                    } else {
                        ((ImageView)findViewById(R.id.my_photo)).setImageBitmap(photoBitmap);
                        ((TextView)findViewById(R.id.my_ok_tip)).setText("");

                        AppUtils.removeFocusView((ViewGroup)findViewById(R.id.my_root));
                    }
                }
            });

            findViewById(R.id.my_account_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLogoutDialog();
                }
            });
    }
    
    /**
     * Wires the quick-pay tile: it takes focus and shows the highlight, but a click only shows a
     * toast saying the feature is not open yet.
     */
    private void setupSimplePay() {
        AppUtils.setFocusState(findViewById(R.id.my_simplepay_bg), true);
        findViewById(R.id.my_simplepay_bg).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    AppUtils.showFocusView(view, (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                            -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(36) }, R.drawable.bg_item_light);
                } else {
                    AppUtils.removeFocusView((ViewGroup)findViewById(R.id.my_root));
                }
            }
        });
        
        findViewById(R.id.my_simplepay_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MyEbuyActivity.this, "此功能暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Wires the coupon tile. Focus shows the highlight and makes the coupon amount scroll as a
     * marquee; a click opens the gift ticket list and records a statistics event.
     */
    private void setupCoupon() {
        AppUtils.setFocusState(findViewById(R.id.my_coupon_bg), true);
        findViewById(R.id.my_coupon_bg).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    AppUtils.showFocusView(view, (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                            -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(36) }, R.drawable.bg_item_light);
                    // The marquee runs only while the tile is focused and is switched off again on
                    // blur.
                    AppUtils.setMarquee((TextView)findViewById(R.id.my_coupon_num), true);
                } else {
                    AppUtils.removeFocusView((ViewGroup)findViewById(R.id.my_root));
                    AppUtils.setMarquee((TextView)findViewById(R.id.my_coupon_num), false);
                }
            }
        });
        
        findViewById(R.id.my_coupon_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              
                AppUtils.openActivity(MyEbuyActivity.this, ActivityMyGiftTicket.class, null);
                AppUtils2.sendStatistics("我的易购-三级分类-我的易购券", true);
            }
        });
    }

    /**
     * Wires the claim-coupon tile. It stays focusable whatever the switch flag says, but a click
     * does nothing unless the flag is 1.
     */
    private void setupFreeCoupon() {
        
        AppUtils.setFocusState(findViewById(R.id.my_getcoupon_bg), true);
        findViewById(R.id.my_getcoupon_bg).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    AppUtils.showFocusView(view, (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                            -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(36) }, R.drawable.bg_item_light);
                } else {
                    AppUtils.removeFocusView((ViewGroup)findViewById(R.id.my_root));
                }
            }
        });
        
        findViewById(R.id.my_getcoupon_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	//领券开关未开启时不跳转
            	String swithFlag = PreferenceStore.getInstance().getCouponSwitchFlag();
                if (!"1".equals(swithFlag)) {
                	return;
                }
                   
                AppUtils.openActivity(MyEbuyActivity.this, FreeCouponListActivity.class, null);
                AppUtils2.sendStatistics("我的易购-三级分类-领取易购券", true);
            }
        });
    }
    
    /**
     * Wires the order tile, which is the screen's initial focus; a click opens the order list and
     * records a statistics event.
     */
    private void setupOrder() {
        AppUtils.setFocusState(findViewById(R.id.my_order_bg), true);
        findViewById(R.id.my_order_bg).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    AppUtils.showFocusView(view, (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                            -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(37) }, R.drawable.bg_item_light);
                    AppUtils.setMarquee((TextView)findViewById(R.id.my_order_num), true);
                } else {
                    AppUtils.removeFocusView((ViewGroup)findViewById(R.id.my_root));
                    AppUtils.setMarquee((TextView)findViewById(R.id.my_order_num), false);
                }
            }
        });
        
        findViewById(R.id.my_order_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
                AppUtils.openActivity(MyEbuyActivity.this, NewOrderListActivity.class, null);
                AppUtils2.sendStatistics("我的易购-三级分类-我的订单", true);
            }
        });
        
        findViewById(R.id.my_order_bg).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down events are handled. D-pad right is routed explicitly to the
                // collection tile; returning false for every other key and for key-up lets the
                // default focus search run.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    AppUtils.requestFocusView(findViewById(R.id.my_collection_bg));
                    return true;
                }
                
                return false;
            }
        });
        // Initial focus goes to the order tile. Its highlight is drawn by the handler after 100 ms
        // rather than by this call.
        AppUtils.requestFocusView(findViewById(R.id.my_order_bg));
        handler.sendEmptyMessageDelayed(0, 100);
    }
    
    /**
     * Wires the collection tile. Its right neighbour is fixed to the city tile, continuing the
     * explicit right move from the order tile.
     */
    private void setupCollection() {
        AppUtils.setFocusState(findViewById(R.id.my_collection_bg), true);
        findViewById(R.id.my_collection_bg).setNextFocusRightId(R.id.rl_my_city);
        findViewById(R.id.my_collection_bg).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    AppUtils.showFocusView(view, (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                            -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(37) }, R.drawable.bg_item_light);
                    AppUtils.setMarquee((TextView)findViewById(R.id.my_collection_num), true);
                } else {
                    AppUtils.removeFocusView((ViewGroup)findViewById(R.id.my_root));
                    AppUtils.setMarquee((TextView)findViewById(R.id.my_collection_num), false);
                }
            }
        });
        
        findViewById(R.id.my_collection_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openActivity(MyEbuyActivity.this, CollectActivity.class, null);
                AppUtils2.sendStatistics("我的易购-三级分类-我的收藏", true);
            }
        });
    }
    
    /**
     * Shows the saved city name and wires the city tile to open the delivery-address picker with
     * request code 10, which onActivityResult handles.
     */
    private void setupCity() {
        ((TextView)findViewById(R.id.tv_my_city)).setText(PreferenceStore.getInstance().getCityName());
        AppUtils.setFocusState(findViewById(R.id.rl_my_city), true);
        findViewById(R.id.rl_my_city).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    AppUtils.showFocusView(view, (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                            -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(37) }, R.drawable.bg_item_light);
                    AppUtils.setMarquee((TextView)findViewById(R.id.tv_my_city), true);
                } else {
                    AppUtils.removeFocusView((ViewGroup)findViewById(R.id.my_root));
                    AppUtils.setMarquee((TextView)findViewById(R.id.tv_my_city), false);
                }
            }
        });
        
        findViewById(R.id.rl_my_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyEbuyActivity.this, DeliverAddressActivity.class);
                // The first click builds the City from the four values saved in PreferenceStore.
                // Later clicks reuse the City the picker last returned.
                if (selectedCity == null) {
                    selectedCity = new City();
                    selectedCity.setCityName(PreferenceStore.getInstance().getCityName());
                    selectedCity.setCityCode(PreferenceStore.getInstance().getCityCode());
                    selectedCity.setProvinceName(PreferenceStore.getInstance().getProvinceName());
                    selectedCity.setProvinceCode(PreferenceStore.getInstance().getProvinceCode());
                }
                intent.putExtra("city", selectedCity);
                // Request code 10 routes the picker's reply to the branch in onActivityResult that
                // stores the city.
                startActivityForResult(intent, 10);
                AppUtils2.sendStatistics("我的易购-三级分类-切换收货城市", true);
            }
        });
    }
    
    /**
     * Shows the installed version name and wires the version tile. Each click shows the update
     * dialog; six clicks while the tile keeps focus also open the coupon screen.
     */
    private void setupVersion() {
        ((TextView)findViewById(R.id.tv_my_version)).setText(AppUtils2.getAppVersionName());
        AppUtils.setFocusState(findViewById(R.id.rl_my_version), true);
        findViewById(R.id.rl_my_version).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    // Gaining focus restarts the click count, so all six clicks must come without
                    // leaving the tile.
                    versionTapCount = 0;
                    AppUtils.showFocusView(view, (ViewGroup)findViewById(R.id.my_root), new int[] { ScreenUtil.toWidthPx(-14), ScreenUtil.toHeightPx(
                            -25), ScreenUtil.toWidthPx(28), ScreenUtil.toHeightPx(37) }, R.drawable.bg_item_light);
                } else {
                    AppUtils.removeFocusView((ViewGroup)findViewById(R.id.my_root));
                }
            }
        });
        
        findViewById(R.id.rl_my_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionTapCount++;
                // On the sixth click the count returns to 0 and the coupon screen starts; the
                // update dialog below is still shown on that click too.
                if (versionTapCount == 6) {
                    versionTapCount = 0;
                    Intent intent = new Intent(MyEbuyActivity.this, CPACouponActivity.class);
                    startActivity(intent);
                }
                showVersionDialog();
                AppUtils2.sendStatistics("我的易购-三级分类-我的版本", true);
            }
        });
        
    }
    
    /**
     * Starts a new avatar load. Because this runs on every onResume, the avatar refreshes each
     * time the screen comes back.
     */
    private void startHeadPortraitTask() {
        headPortraitTask = new HeadPortraitTask();
        headPortraitTask.execute(new Void[0]);
    }
    
    /**
     * Starts a new stats load on each onResume and keeps its handle so releaseResources can cancel
     * it.
     */
    private void startStatsTask() {
        statsTask = new UserStatsTask();
        statsTask.execute();
    }
    
    /**
     * Builds a non-cancelable confirmation dialog, so only its two buttons close it. Focus is put
     * on the confirm button, making confirm the preselected choice.
     */
    private void showLogoutDialog() {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils2.sendStatistics("我的易购-三级分类-退出", true);
                // Before logging out, announces an empty cart (size 0) on the shop-cart action,
                // then dismisses the dialog and starts LogoutTask.
                Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
                intent.putExtra("size", 0);
                sendBroadcast(intent);
                dialog.dismiss();
                logout();
            }
        });
        builder.setIconResource(R.drawable.icon_dialog_custom2);
        builder.setTitle("确定要退出账户吗？");
        final CustomDialog2 dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.positiveButton).requestFocus();
    }
    
    /**
     * Runs LogoutTask with a LoadingView laid over the root layout; the task is stored so
     * releaseResources can cancel it.
     */
    private void logout() {
        final LoadingView loadingView = new LoadingView(this, (RelativeLayout)findViewById(R.id.my_root));
        logoutTask = new LogoutTask(loadingView, this);
        logoutTask.execute(new Void[0]);
    }
    
    /**
     * Asks the update service whether a newer version exists and shows or hides the new-version
     * badge on the version tile.
     */
    private void checkUpdate() {

        final GeneralReq req = SuAuthAgent.prepareGeneralReq();
        // The request's version code is replaced by the installed version code for this check; the
        // previous value is kept and put back when the callback runs.
        final String oldVersionCode = req.getVersioncode();
        req.setVersioncode(AppUtils2.getAppVersionCode()+"");

        UpdateChecker.checkUpdate(new UpdateChecker.UpdateCallback() {
            @Override
            public void onUpdated(UpdateResult result) {
                // The original version code is restored before the result is inspected, whatever
                // the outcome.
                req.setVersioncode(oldVersionCode);
                // A null result or a code other than 0 hides the badge. A code-0 reply shows it
                // only when the server's version code is higher than the installed one and its
                // upgrade flag is 1. For example, installed 20 with server 21 and flag 1 shows it;
                // server 20 or flag 0 returns early and leaves the badge as it was.
                if(null!=result  && "0".equals(result.getCode())){
                    Version version = result.getVersion();
                    if (version == null)
                        return;

                    int oldVCode = AppUtils2.getAppVersionCode();
                    // parseIntSafe turns the server's text version code into an int for the
                    // comparison below.
                    int newVCode = AppUtils2.parseIntSafe(version.getVersioncode());

                    if (newVCode <= oldVCode || !"1".equals(version.getIsUpgrade())) {
                        return;
                    }
                    findViewById(R.id.iv_new_version_icon).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.iv_new_version_icon).setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    
    private void showVersionDialog() {
        new AppUpdater(this, true);
    }
    
    /**
     * Adds up the par values of usable coupons (status name 3) across pages of the coupon list and
     * returns the running total. It accumulates into couponTotal and advances couponPage itself,
     * so the caller must start them at 0 and 1 and reset them afterwards, as UserStatsTask does in
     * its finally block. It runs on the stats task's background thread, and malformed JSON throws
     * JSONException to the caller.
     */
    public float sumCouponValue(int pageIndex, int pageSize, int couponStatus) throws JSONException {
        
        String cpDataStr = getDataManager().getCouponList(pageIndex, pageSize, couponStatus);
        // An empty reply, a missing couponList key or an empty array ends the walk and returns the
        // total gathered from earlier pages unchanged.
        if (TextUtils.isEmpty(cpDataStr)) {
            return couponTotal;
        }
        
        JSONObject cpJsons = new JSONObject(cpDataStr);
        if (cpJsons.has("couponList") == false) {
            return couponTotal;
        }
        
        JSONArray cpList = cpJsons.getJSONArray("couponList");
        if (cpList == null || cpList.length() <= 0) {
            return couponTotal;
        }

        int length = cpList.length();
        Object obj = null;
        for (int i = 0; i < length; i++) {
            obj = cpList.get(i);
            // Entries that are not JSON objects are skipped, and par values go through
            // parseFloatSafe before being added.
            if (obj != null && obj instanceof JSONObject) {
                GiftTicket gt = new GiftTicket((JSONObject) obj);
                //可用状态(3：可用 )
                if ("3".equals(gt.getStatusName())) {
                    //累加代金券金额
                    couponTotal += AppUtils2.parseFloatSafe(gt.getStrParValue());
                }
            }
        }
        
        //整页时继续读取下一页
        if (length == 24) {
            // Only a page with exactly 24 entries fetches the next one, and ++couponPage moves the
            // field forward before the call. The recursive return value is dropped because it adds
            // into the same couponTotal field. Example: page 1 holds 24 entries, two usable at 50
            // and 20, so the total is 70 and page 2 is read. Page 2 holds 5 entries, one usable at
            // 10, so the total ends at 80 and the walk stops.
            sumCouponValue(++couponPage, pageSize, couponStatus);
        }
        return couponTotal;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two request codes. For 101, the login screen launched by UserStatsTask, any
        // result other than OK logs the user out and closes this screen. For 10, the city picker,
        // an OK result must carry a City under the key city; it becomes selectedCity, is shown on
        // the tile and is written to all four PreferenceStore values.
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 101) {
            if (resultCode != Activity.RESULT_OK) {
                AppUtils2.logout();
                finish();
            }
            
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            selectedCity = (City)data.getSerializableExtra("city");
            ((TextView)findViewById(R.id.tv_my_city)).setText(selectedCity.getCityName());
            PreferenceStore.getInstance().setCityCode(selectedCity.getCityCode());
            PreferenceStore.getInstance().setCityName(selectedCity.getCityName());
            PreferenceStore.getInstance().setProvinceCode(selectedCity.getProvinceCode());
            PreferenceStore.getInstance().setProvinceName(selectedCity.getProvinceName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first because every helper below looks its views up by id. The
        // tiles show only local values here; the figures from the services arrive later through
        // the tasks started in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ebuy);

        layoutViews();
        loadUserInfo();
        setupSimplePay();
        setupCoupon();
        setupOrder();
        setupCollection();
        this.setupCity();
        setupVersion();
        setupFreeCoupon();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onStart registered, then releases the avatar bitmap and
        // tasks.
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        releaseResources();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        // D-pad left is consumed (returns true) until the order tile's delayed highlight has been
        // drawn; afterwards it returns false without reaching the superclass. Every other key goes
        // to BaseActivity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:

                return !focusEffectShown;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Reacts to the login-state broadcast. With the application's debug mode on, it only switches
     * debug mode off; otherwise it finishes the activity. The cast holds because the receiver is
     * registered through this activity, so the context passed in is this activity.
     */
    class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SuningTVEBuyApplication.getInstance().isDebugMode() == true) {
                SuningTVEBuyApplication.getInstance().setDebugMode(false);
            } else {
                MyEbuyActivity activity = (MyEbuyActivity)context;
                activity.finish();
            }
        }
    }
    
    /**
     * Created with the activity, registered in onStart and unregistered in onDestroy.
     */
    private LoginStateReceiver loginReceiver = new LoginStateReceiver();
    
    @Override
    protected void onResume() {
        // Every resume reloads the avatar and stats and rechecks for updates, so values changed on
        // sub-screens show when the user returns.
        super.onResume();
        startHeadPortraitTask();
        startStatsTask();
        checkUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for the login-state action while the activity is started; the filter string must
        // match the action that senders use exactly.
        registerReceiver(loginReceiver, new IntentFilter("com.mivaro.tv.ebuy.intent.action.LOGIN_SATATE"));
    }
    
    /**
     * Raw AsyncTask: doInBackground forwards to loadHeadPortrait, and onPostExecute casts the
     * result to Bitmap for showHeadPortrait.
     */
    private class HeadPortraitTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Runs on the background thread and returns the user's avatar bitmap or null. The service
         * must answer code 0; the entry whose customer number matches is used, and its flag and
         * number go to ImageUrlUtils to build the URL that is downloaded. Any exception is logged
         * and yields null.
         */
        protected Bitmap loadHeadPortrait(Void ... params) {
            //获取当前账号的会员编号
            String accountCustNum = PreferenceStore.getInstance().getCustNum();
            // Whenever a login result exists, its customer number replaces the stored one, even if
            // it is empty, in which case the check below returns null and nothing is loaded.
            LoginResult loginResult = SuningTVEBuyApplication.getInstance().getLoginResult();
            if(loginResult!=null){
                accountCustNum = loginResult.getCustNum();
            }
            if(null == accountCustNum || "".equals(accountCustNum)){
            	return null;
            }

            try {
            	HeadPortrait headPortrait = getDataManager().getHeadPortrait(accountCustNum);
            	if(null == headPortrait){
            		return null;
            	}
                String headPortraitRetCode = headPortrait.getCode();
                if(null == headPortraitRetCode || "".equals(headPortraitRetCode)){
                    return null;
                }
                if("0".equals(headPortraitRetCode)){
                    List<HeadPortrait.CustSocietyInfoStructList> custList = headPortrait.getCustSocietyInfoStructList();
                    if(custList == null || custList.size() == 0){
                        return null;
                    }
                    
                    String headPortraitFlag = "";
                    String headPortraitNum = "";
                    Iterator<HeadPortrait.CustSocietyInfoStructList> iter = custList.iterator();
                    HeadPortrait.CustSocietyInfoStructList iHeadPortrait = null;
                    // The loop stops at the first matching entry. With no match the picture number
                    // stays empty, and the next check returns null.
                    while(iter.hasNext()){
                    	iHeadPortrait = iter.next();
                        if(accountCustNum.equals(iHeadPortrait.getCustNum())){
                        	headPortraitFlag = iHeadPortrait.getSysHeadPicFlag();
                        	headPortraitNum = iHeadPortrait.getSysHeadPicNum();
                            break;
                        }

                    }
                    if(null == headPortraitNum || "".equals(headPortraitNum)){
                    	return null;
                    }
                    String imageUrl = ImageUrlUtils.buildImageUrl(headPortraitFlag,headPortraitNum,accountCustNum);
                    if(null == imageUrl || "".equals(imageUrl)){
                    	return null;
                    }
                    return AppUtils.downloadBitmap(imageUrl);
                }
                else{
                    return null;
                }
            }
            catch (Exception e) {
                Logger.debugWithTag("MyEbuyActivity", e.toString());
                return null;
            }
        }
        
        /**
         * Runs on the UI thread. A null bitmap keeps the default avatar; otherwise the download is
         * shown and rounded, which also refreshes the cached photoBitmap used by the account tile.
         */
        protected void showHeadPortrait(Bitmap headPortrait) {
            super.onPostExecute(headPortrait);

            if (headPortrait == null) {
                return;
            }
            
            ((ImageView)findViewById(R.id.my_photo)).setImageBitmap(headPortrait);
            applyPhotoBitmap((ImageView)findViewById(R.id.my_photo));
        }


        @Override
        protected Object doInBackground(Object[] params) {
            // The argument array is cast to Void[], which matches the execute(new Void[0]) call in
            // startHeadPortraitTask.
            return loadHeadPortrait((Void[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showHeadPortrait((Bitmap)o);
        }
    }
    
    /**
     * Gathers the five figures shown on the tiles on a background thread and writes them to the
     * views on the UI thread.
     */
    private class UserStatsTask extends AsyncTask<Void, Void, Object> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Each of the five lookups sits in its own try block, so a failing service only leaves
         * that figure at its default while the others still load. The defaults are an empty level,
         * points 0.00, coupon 0, and empty favourites and orders. Empty replies for points,
         * favourites and orders become 0.00, 0 and 0.
         */
        protected Object loadUserStats(Void ... params) {
            LoginResult lResult = SuningTVEBuyApplication.getInstance().getLoginResult();
            if(lResult == null){
            	lResult = new LoginResult();
            }
            String accountCustNum = lResult.getCustNum();
            // An empty customer number from the login result falls back to the one saved in
            // PreferenceStore.
            if (TextUtils.isEmpty(accountCustNum) == true) {
                accountCustNum = PreferenceStore.getInstance().getCustNum();
            }

            //等级
            String vIcon = "";
            try {
            	Rank rank = getDataManager().getRank(accountCustNum);
            	if(rank!=null){
            		vIcon = rank.getLevel();
            	}
            }
            catch(Exception e) {
                Logger.debugWithTag("MyEbuyActivity", e.toString());
            }

            //获取云钻
            String point = "0.00";
            try {
            	AchievementOuput achievementOuput = getDataManager().getAchievement("10052","10051");
            	if(achievementOuput!=null){
            		point = achievementOuput.getTotalPoint();
            		point = TextUtils.isEmpty(point)?"0.00":point;
            	}
            }
            catch(Exception e) {
                Logger.debugWithTag("MyEbuyActivity", e.toString());
            }

            //获取易购券
            float couponNum = 0;
            // Sums usable coupons from couponPage onward with pages of 24 and status 3. The
            // finally block resets couponTotal and couponPage even after an exception, so the next
            // resume starts from zero on page 1.
            try {
                couponNum = sumCouponValue(couponPage, 24, 3);
            }
            catch(Exception e) {
                Logger.debugWithTag("MyEbuyActivity", e.toString());
            }
            finally {
                couponTotal = 0;
                couponPage = 1;
            }
            
            //收藏商品
            String collectionNum = "";
            try {
            	MyCollectList myCollectList = getDataManager().getCollectList("10052", "1", "9", "1");
            	if(myCollectList!=null){
            		collectionNum = myCollectList.getTotal();
            		collectionNum = TextUtils.isEmpty(collectionNum)?"0":collectionNum;
            	}
            }
            catch(Exception e) {
                Logger.debugWithTag("MyEbuyActivity", e.toString());
            }
            
            //待付款
            String orderNum = "";
            try {
            	OrderAccountBean orderAccountBean = getDataManager().getOrderAccount();
            	if(orderAccountBean!=null){
            		orderNum = orderAccountBean.getWaitPayCount();
            		orderNum = TextUtils.isEmpty(orderNum)?"0":orderNum;
            	}

            }
            catch(Exception e) {
                Logger.debugWithTag("MyEbuyActivity", e.toString());
            }
            // Keys read back by onPostExecute are point, coupon, collection, level and order. The
            // coupon float becomes text through String.valueOf, so a sum of 80 is stored as 80.0.
            Map<String, String> statsMap = new HashMap<String, String>(5);
            statsMap.put("point", point);
            statsMap.put("coupon", String.valueOf(couponNum));
            statsMap.put("collection", collectionNum);
            statsMap.put("level", vIcon);
            statsMap.put("order", orderNum);
            return statsMap;
        }


        @Override
        protected Object doInBackground(Void[] params) {
            return loadUserStats(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null result is ignored. A String equal to 5015 starts the login screen with
            // request code 101, whose outcome onActivityResult handles.
            super.onPostExecute(o);
            if(null == o){
            	return;
            }
            if (o instanceof String && "5015".equals((String)o)) {
                ActivityLauncher.startLoginForResult(MyEbuyActivity.this, 101);
            }
            
            // A Map fills the tiles: the level picks the rank icon, points get a label prefix, the
            // coupon sum is formatted by formatMoney inside the my_unit string, and orders and
            // favourites are shown as plain text.
            if(o instanceof Map){
                Map<String, String> oMap = (HashMap<String,String>)o;

                //会员图标处理
                String level = oMap.get("level");
                setRankIcon(level);
                
                //云钻
                String jifen = oMap.get("point");
                ((TextView)findViewById(R.id.my_point_num)).setText("云钻:" + jifen);
                
                //易购券
                String coupon = oMap.get("coupon");
                ((TextView)findViewById(R.id.my_coupon_num)).setText(getString(R.string.my_unit, AppUtils2.formatMoney("" + coupon)));
                
                //待付款
                String order = oMap.get("order");
                ((TextView)findViewById(R.id.my_order_num)).setText(order);
                
                //收藏商品
                String collection = oMap.get("collection");
                ((TextView)findViewById(R.id.my_collection_num)).setText(collection);
            }
        }
    }
}
