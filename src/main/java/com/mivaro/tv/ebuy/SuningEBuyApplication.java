/*
 * Process-wide state holder. onCreate stores the instance that getInstance returns and opens the
 * city code preferences, so getInstance and the city methods work only after the application is
 * created. Public fields carry user session, payment and address data between screens. Activities
 * register themselves so exit can finish each one and end the process. Popups are tracked in two
 * ways: a list dismissed all at once, and a key map where removing an entry dismisses that popup
 * if it is showing.
 */
package com.mivaro.tv.ebuy;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * 主应用程序
 * 
 * 
 */
public class SuningEBuyApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static SuningEBuyApplication instance;
    public String conversationId;
    /**用户ID*/
    public String globleUserId;
    /**用户帐号*/
    public String globleLogonId;
    /**用户昵称*/
    public String globleUserNickName;
    /**用户姓名*/
    public String globleUserName;
    public String needpay;
    //email验证状态
    public String emailStatus;
    public String eppStatus;
    // 从客户接口获取：客户编号
    public String globleCustNum;
    // 从客户接口获取：企业会员内部客户编号
    public String globleinternalNum;
    public Bundle phoneInfoBundle =new Bundle();
    public Bundle payBundle =new Bundle();
    public Bundle paymentBundle =new Bundle();
    public Bundle selectPayBundle =new Bundle();
    public Bundle activateBundle =new Bundle();
    //默认地址
    public String address = "南京市";
    //判断是什么页面
    public int flag=-1;
    //标示改变地址后是不是新建的
    public int isNewAddress=1;
    //tab查询列表
    public List<Map<String, DefaultJSONParser.JSONDataHolder>> typeList;
    //传递的对象
    public Bundle bundle =new Bundle();
    //子节点列表
    public List<Map<String, DefaultJSONParser.JSONDataHolder>> subNodeList;
    //所有节点列表(用于确切定位)
    public List<Map<String, DefaultJSONParser.JSONDataHolder>> allThreeList;
    //客户关注点查询
    public String memberCardNo;
    public String keyWord;
    public String tabNumber="";
    //宜付宝额度
    public String yifubaoBalance="";
    
    //cookie列表
    public List<Cookie> cookiesList;
    
    //是否检显示location地址
    public boolean isCheckAddress=false;
    
    //是否清空购物车
    public boolean isClearShoppingCart;
    
    public boolean  bNetWorkNormal = true;//判断当前网络状态
    
    public   final static String CITYCODE = "cityCode";
    public String isBindMobile = "";
    public String phoneNo = "";
    public String province;
    public String city;
    public String district;
    public String town;
    public String cityCode;
    public String addressDetail;
    public String addressContent;
    /**
     * Opened in onCreate; setCityCode and getCityCode both rely on it.
     */
    SharedPreferences citySp = null;
    public boolean isFirst = false;
    
    public static SuningEBuyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogX.d("SuningEBuyApplication", "********************************************");
        LogX.d("SuningEBuyApplication", "********Suning EBuy Application-----begin***");
        LogX.d("SuningEBuyApplication", "********************************************");
        LogX.d("SuningEBuyApplication", "********SuningEBuyApplication-----onCreate()");
        
        instance = this;

        citySp = instance.getSharedPreferences(CITYCODE,MODE_PRIVATE);
        // Cached at startup; setCityCode writes the preference but does not update this field.
        cityCode = getCityCode();
    }

    public void setCityCode(String cityCode){
        SharedPreferences.Editor editor = citySp.edit();
        editor.putString(CITYCODE, cityCode);
        editor.commit();
    }
    
    public String getCityCode(){
        // Returns the fixed default 9173 when no code has been stored.
        return citySp.getString(CITYCODE, "9173");
    }

    //销毁所有的activity(UI)
    private List<Activity> activitys = new LinkedList<Activity>();

    /**
     * Only adds an activity that is not already in the list; the empty-list branch adds it
     * directly.
     */
    public void addActivity(Activity activity) {
        if (activitys != null) {
            if (activitys.size() > 0) {
                if (!activitys.contains(activity))
                    activitys.add(activity);
            } else {
                activitys.add(activity);
            }
        }
    }

    /**
     * Asks each registered activity to finish, then ends the process with System.exit(0).
     */
    public void exit() {
        if (activitys != null && activitys.size() > 0) {
            for (Activity activity : activitys) {
                activity.finish();
            }
        }
        System.exit(0);
    }

    public List<Activity> getActivitys() {
        return activitys;
    }


    
    public Bundle getSelectPayBundle() {
        return selectPayBundle;
    }

    public void setSelectPayBundle(Bundle selectPayBundle) {
        this.selectPayBundle = selectPayBundle;
    }

    /**已添加的PopupWindow列表*/
    private ArrayList<PopupWindow> popupWindows = new ArrayList<PopupWindow>();
    
    
    public void addPopwindow(PopupWindow popupWindow){
        if(popupWindows ==null)
            popupWindows =new ArrayList<PopupWindow>();
        popupWindows.add(popupWindow);
    }
    
    public void setShowingPop(PopupWindow popupWindow){
        this.addPopwindow(popupWindow);
    }
    
    /**
     * Dismisses every stored popup, then empties the list.
     */
    public void dismissShowingPop(){
    	// Every non-null popup is dismissed, then the list is emptied so the next call starts
    	// clean.
    	int size = popupWindows.size();
        for(int i=0;i<size;i++){
            if(popupWindows.get(i)!=null){
                popupWindows.get(i).dismiss();
            }
        }
        popupWindows.clear();
        
    }
    /* 保存将要弹出来的PopuWindow */
	private Map<String, PopupWindow> mapPopuWindow = null;
	
	/**
	 * A repeated key replaces the old popup without dismissing it; the map is created on first use
	 * with capacity 3.
	 */
	public synchronized void add(String key, PopupWindow pWin) {
		if (mapPopuWindow == null) {
			mapPopuWindow = new HashMap<String, PopupWindow>(3);
		}
		mapPopuWindow.put(key, pWin);
	}
	
	/**
	 * An unknown key is a no-op; a known one is removed and dismissed only if it is still showing.
	 */
	public synchronized void removeItem(String key) {
		if (mapPopuWindow == null || !mapPopuWindow.containsKey(key)) {
			return;
		}
		PopupWindow p = mapPopuWindow.remove(key);
		if (p != null && p.isShowing()) {
			p.dismiss();
		}
	}
	/* 清空mapPopuWindow */
	public synchronized void clear() {
		// The three named popups are dismissed through removeItem; any others are dropped from the
		// map without being dismissed.
		if (mapPopuWindow == null || mapPopuWindow.isEmpty()) {
			return;
		}
		removeItem("ProductListPopuWindow");
		removeItem("OrderPopuWindow");
		removeItem("FavoritePopuWindow");
		mapPopuWindow.clear();
	}
}
