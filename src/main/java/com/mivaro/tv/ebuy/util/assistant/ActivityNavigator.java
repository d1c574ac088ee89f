/*
 * Turns a page code into an Intent and starts the matching screen: home, order list, promotion
 * page or the product search list. Both methods add FLAG_ACTIVITY_NEW_TASK, so they can start
 * screens from a Context that is not an Activity.
 */
package com.mivaro.tv.ebuy.util.assistant;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.SalesPromotionActivity;
import com.mivaro.tv.ebuy.ui.myebuy.NewOrderListActivity;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;

/**
 * @description 定义Activity 统一的切换管理者
 */

public final class ActivityNavigator {

    /**
     * 跳转到目标页面：首页、订单列表或促销页
     */
    public static void openPage(Context context , String data , String linkName) {
        Intent intent = new Intent() ;
        // The constant is on the left of equals, so a null data value matches neither code and
        // falls through to the promotion branch.
        if("INDEXPAGE".equals(data)){
            intent.setClass(context , ActivityHome.class) ;
            intent.putExtra("isFromPayFinishActivity",true);
            // CLEAR_TOP reuses a home screen already in the task and finishes the screens stacked
            // above it, instead of stacking a second home.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent) ;
            Log.i("MqttCheck","执行了去逛逛首页的指令") ;
        }else if("ORDERLISTPAGE".equals(data)){
            intent.setClass(context , NewOrderListActivity.class) ;
            // NO_HISTORY drops the order list from the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent) ;
            Log.i("MqttCheck","执行了前往订单列表的指令") ;

        }else{
            // Any other page code, including null, opens the promotion page, which receives the
            // code and link name unchanged as extras.
            intent.setClass(context , SalesPromotionActivity.class) ;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data", data) ;
            intent.putExtra("linkName", linkName) ;
            context.startActivity(intent) ;
        }
    }

    /**
     * 跳转商品列表页
     */
    public static void openSearchList(Context context, String pageType , String type , String keyWord,
                                      String categoryName, String categoryCi, String categoryCf) {
        // All search criteria are passed as string extras, and null values are passed through
        // unchanged.
        Intent intent = new Intent(context , SearchListActivity.class) ;
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("categoryCi", categoryCi);
        intent.putExtra("categoryCf", categoryCf);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent) ;
    }

}
