/*
 * Turns phone commands into TV screen launches: skipToGoodsList opens the search list with
 * keyword, type and category extras, and skipToH5 picks the home screen, the order list or the
 * promotion page from linkUrl. Callers pass the application context, so every launch adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.mivaro.tv.ebuy.util.assistant;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.SalesPromotionActivity;
import com.mivaro.tv.ebuy.ui.myebuy.NewOrderListActivity;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;

public final class MobileHelpUtils {

	public static void skipToGoodsList(Context context, String linkType,
			String type, String keyWord, String categoryName,
			String categoryCi, String categoryCf) {

		Intent intent = new Intent(context, SearchListActivity.class);
		intent.putExtra("keyWord", keyWord);
		intent.putExtra("categoryName", categoryName);
		intent.putExtra("categoryCi", categoryCi);
		intent.putExtra("categoryCf", categoryCf);
		intent.putExtra("type", type);
		// Without this flag, starting an activity from a non-Activity context throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void skipToH5(Context context, String linkUrl, String linkName) {
		Intent intent = new Intent();
		// Only the exact tokens INDEXPAGE and ORDERLISTPAGE pick native screens; any other value,
		// null included, goes to the promotion page as the "data" extra.
		if ("INDEXPAGE".equals(linkUrl)) {
			intent.setClass(context, ActivityHome.class);
			intent.putExtra("isFromPayFinishActivity", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			Log.i("MqttCheck", "执行了去逛逛首页的指令");
		} else if ("ORDERLISTPAGE".equals(linkUrl)) {
			intent.setClass(context, NewOrderListActivity.class);
			// NO_HISTORY drops the order list from the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			Log.i("MqttCheck", "执行了前往订单列表的指令");
		} else {
			intent.setClass(context, SalesPromotionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("data", linkUrl);
			intent.putExtra("linkName", linkName);
			context.startActivity(intent);
		}
	}

}
