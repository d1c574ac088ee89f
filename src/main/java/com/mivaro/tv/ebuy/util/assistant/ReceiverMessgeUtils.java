/*
 * Handles each JSON command the phone sends to the TV. parseReceiverMessage first echoes the
 * message back through MqttClientHelper with an added "r" timestamp, then reads the "o" code and
 * hands the full string to operaAction, whose if-else chain picks a handler. Handlers re-parse the
 * string with Gson into their own bean, and most store getH().getD() in the shared
 * mobilePhoneDeviceId. They then start a task, launch a screen, inject a key or send a
 * package-local broadcast, using the application context captured at class load.
 */
package com.mivaro.tv.ebuy.util.assistant;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.service.MqttClientHelper;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.task.GetPassportStateChangeTask;
import com.mivaro.tv.ebuy.ui.task.GetPassportUuidTask;
import com.mivaro.tv.ebuy.ui.task.LogoutTask;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.assistant.model.BaseReceiverMessageBean;
import com.mivaro.tv.ebuy.util.assistant.model.GoodsListBean;
import com.mivaro.tv.ebuy.util.assistant.model.JumpBean;
import com.mivaro.tv.ebuy.util.assistant.model.JumpGoodsListMessageBean;
import com.mivaro.tv.ebuy.util.assistant.model.JumpH5PageMessageBean;
import com.mivaro.tv.ebuy.util.assistant.model.LoginReceiverMessageBean;
import com.mivaro.tv.ebuy.util.assistant.model.LoginResultAssistant;
import com.mivaro.tv.ebuy.util.assistant.model.RefreshAddressPageBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverMessgeUtils {
	private final static String TAG = "ReceiverMessgeUtils";
	/**
	 * Initialised once when the class loads, so the application instance must exist before any
	 * method here is first used; it is not an Activity, which is why every launch below adds
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private static Context context = SuningTVEBuyApplication.instance()
		.getApplicationContext();
	/**
	 * Public flag set to true by the logout branch and by KEY_HOME just before the home screen is
	 * forced; nothing in this class resets it.
	 */
	public static boolean isHomePressed = false;
	/**手机端设备标识*/
	public static String mobilePhoneDeviceId = "";
	/**
	 * 解析手机发送过来的字符串
	 * @param message 收到的字符串
	 */
	public static void parseReceiverMessage(String message) {
		Log.i("MqttCheck", message);
		if (FunctionUtils.isEmpty(message))
			return;
		// The reply is sent before dispatch, so every non-empty message that parses as JSON is
		// acknowledged, even one without "o" or with a code operaAction ignores.
		reponsePublicMessage(message);
		try {
			JSONObject obj = new JSONObject(message);
			if (obj != null && obj.has("o")) {
				String opera = obj.getString("o");
				// The whole string is passed on, not just the payload, because each handler
				// re-parses it into its own bean type.
				operaAction(opera, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据手机端发送过来的指令进行下一步操作 ， 因为需要返回值， 所以需要把整个字符串传过来
	 * @param opera 指令
	 * @param data json数据
	 */
	public static void operaAction(String opera, String data) {
		LogUtil.d("-------operaAction----opera=" + opera);
		// Each test calls equals on the constant, so a null or unknown opera matches no branch and
		// the method returns having done nothing.
		if (OperaCode.ReceiverOpera.CODE_BIND_SUCCEED.equals(opera)) {// 绑定成功指令
			getGsonObj(data);
			// On bind success the id is stored, bind data goes back under CODE_SEND_BIND_DATA, and
			// a toast is shown through the application.
			SendMessageUtils.getInstance().sendBindMessage(OperaCode.SendOpera.CODE_SEND_BIND_DATA);
			SuningTVEBuyApplication.instance().sendToastBraodcast(
					"匹配成功，您可以用手机对TV进行操作");
		}else if (OperaCode.ReceiverOpera.CODE_MOBILE_SEND_UUID_TO_TV.equals(opera)) {// 手机端返回UUID成功指令
			LogUtil.d("-------operaAction----data=" + data);
			getLoginGsonObj(data);
		} else if (OperaCode.ReceiverOpera.CODE_REQUEST_TV_SEND_UUID_TO_MOBILE.equals(opera)) {// 手机端请求TV发送UUID指令
			getGsonObj(data);
			new GetPassportUuidTask().execute();
		} else if (OperaCode.ReceiverOpera.CODE_JUMP_TO_H5_PAGE.equals(opera)) {// 手机端跳转到h5页面
			jumpH5PageBean(data);
		} else if (OperaCode.ReceiverOpera.CODE_FROM_ALL_CATEGORY_TO_GOODSLIST.equals(opera)) {// 手机端跳转到商品列表
			// PS1 and PS2 share one handler, so the payload alone decides what the list shows.
			jumpGoodsListBean(data);
		} else if (OperaCode.ReceiverOpera.CODE_FROM_SEARCH_TO_GOODSLIST.equals(opera)) {// 手机端跳转到商品列表
			jumpGoodsListBean(data);
		} else if (OperaCode.ReceiverOpera.CODE_TV_SEND_GOOD_DETAILS_PARAMS_TO_SERVER.equals(opera)) {
		
			// This branch replies with CODE_TV_SEND_GOOD_DETAIL_DATA_TO_MOBILE without reading
			// data, and it is the only branch that returns explicitly.
			SendMessageUtils.getInstance().sendFourthLevelInfo(
					OperaCode.SendOpera.CODE_TV_SEND_GOOD_DETAIL_DATA_TO_MOBILE);
			Log.i("MqttCheck", "走了电视端发送四级页信息给手机端");
			return;
		} else if (OperaCode.ReceiverOpera.CODE_MOBILE_SEND_LOGOUT_MESSAGE_TO_TV
				.equals(opera)) {
			// Logout is ignored when the TV is already logged out. Otherwise the id is stored,
			// LogoutTask starts, isHomePressed is raised, the login state is set false here rather
			// than left to the task, and the home screen comes to front with CLEAR_TOP.
			if (SuningTVEBuyApplication.instance().isLoginState()) {
				getGsonObj(data);
				new LogoutTask().execute();
				isHomePressed = true;
				SuningTVEBuyApplication.instance().setLoginState(false);
				Intent intent = new Intent();
				intent.setClass(context, ActivityHome.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else if (OperaCode.ReceiverOpera.CODE_MOBILE_SEND_ADDRESS_TO_TV
				.equals(opera)) {
			refreshAddressPage(data);
		} else if (OperaCode.ReceiverOpera.CODE_MOBILE_CONTROL_TO_TV
				.equals(opera)) {// 手机操作遥控器的指令
			controlTV(data);
		} else if (OperaCode.ReceiverOpera.CODE_MOBILE_SIMPLEPAY_PURCHASE_RESULT_TO_TV
				.equals(opera)) {// 购物接口返回值
			simplePayPurchaseResult(data);
		} else if (OperaCode.ReceiverOpera.CODE_MOBILE_SIMPLEPAY_SET_RESULT_TO_TV
				.equals(opera)) {// 设置接口返回值
			simplePaySetResult(data);
		}
	}

	/**
	 * 手机端和TV端登录或退出
	 * @param resultBean 包含登录结果信息
	 */
	public static void loginMobileAccount(final LoginResultAssistant resultBean) {
		// Picks one of four outcomes from custNum and the TV state: an empty custNum is only
		// logged; a logged-out TV starts GetPassportStateChangeTask(uuid); a logged-in TV with the
		// same custNum as PersistentData does nothing; a logged-in TV with another custNum starts
		// LogoutTask(uuid). For example, a TV logged in as A that receives B runs LogoutTask with
		// B's uuid, while receiving A changes nothing. A null bean does nothing.
		if (resultBean != null) {
			try {
				String custNum = resultBean.getCustNum(); // 账号
				String uuid = resultBean.getUuid();
				
				LogUtil.d("custNum>>>" + custNum);
				LogUtil.d("uuid>>>" + uuid);

				if (!FunctionUtils.isEmpty(custNum)) {
					if (SuningTVEBuyApplication.instance().isLoginState()) {
						if (!custNum.equals(PersistentData.getPersistentData()
								.getCustNum())) {
							new LogoutTask(uuid).execute();// 包含退出逻辑
						} else {
							LogUtil.d("手机端和TV端的帐号相同，TV端什么也不做!");
						}
					} else {
						new GetPassportStateChangeTask(uuid).execute();
					}
				} else {
					LogUtil.d("custNum is null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 跳转到H5页面
	 * @param bean 跳转信息
	 */
	public static void jumpH5Page(JumpBean bean) {
		if (bean != null) {
			try {
				// The bean's getData() becomes linkUrl, where INDEXPAGE and ORDERLISTPAGE pick
				// native screens and any other value opens the promotion page.
				String LinkUrl = bean.getData();
				String linkName = bean.getLinkName();
				MobileHelpUtils.skipToH5(context, LinkUrl, linkName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 跳转到商品列表页面
	 * @param bean 跳转信息
	 */
	public static void jumpGoodsListPage(GoodsListBean bean) {
		if (bean != null) {
			try {
				String linkType = bean.getType();
				String keyWord = bean.getKeyWord();
				String type = bean.getType();
				String categoryName = bean.getCategoryName();
				String categoryCi = bean.getCategoryCi();
				String categoryCf = bean.getCategoryCf();
				MobileHelpUtils.skipToGoodsList(context, linkType, type,
						keyWord, categoryName, categoryCi, categoryCf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The bind, UUID request and logout branches use this only to record the id. If parsing or the
	 * getH().getD() chain throws, the catch leaves mobilePhoneDeviceId at its previous value,
	 * because the assignment never completes.
	 */
	public static void getGsonObj(String message) {
		try {
			Gson gson = new Gson();
			BaseReceiverMessageBean ba = gson.fromJson(message,
					BaseReceiverMessageBean.class);
			if (ba != null) {
				mobilePhoneDeviceId = ba.getH().getD();
				LogUtil.d("mobileDevice>>" + mobilePhoneDeviceId);
			} else {
				LogUtil.d("BaseAssistant 转换失败 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is stored before loginMobileAccount runs; if getD() returns null, loginMobileAccount
	 * ignores it.
	 */
	public static void getLoginGsonObj(String message) {
		try {
			Gson gson = new Gson();
			LoginReceiverMessageBean ba = gson.fromJson(message,
					LoginReceiverMessageBean.class);
			if (ba != null) {
				mobilePhoneDeviceId = ba.getH().getD();
				LogUtil.d("------mobileDevice>>" + mobilePhoneDeviceId);
				loginMobileAccount(ba.getD());
			} else {
				LogUtil.d("BaseAssistant 转换失败 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as getLoginGsonObj: record the id, then pass getD() to jumpH5Page, which
	 * ignores null.
	 */
	public static void jumpH5PageBean(String message) {
		try {
			Gson gson = new Gson();
			JumpH5PageMessageBean ba = gson.fromJson(message,
					JumpH5PageMessageBean.class);
			if (ba != null) {
				mobilePhoneDeviceId = ba.getH().getD();
				jumpH5Page(ba.getD());
			} else {
				LogUtil.d("BaseAssistant 转换失败 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void jumpGoodsListBean(String message) {
		try {
			Gson gson = new Gson();
			JumpGoodsListMessageBean bean = gson.fromJson(message,
					JumpGoodsListMessageBean.class);
			if (bean != null) {
				mobilePhoneDeviceId = bean.getH().getD();
				jumpGoodsListPage(bean.getD());
			} else {
				LogUtil.d("BaseAssistant 转换失败 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手机操作遥控器
	 * @param message json数据
	 */
	private static void  controlTV(String message)
	{
		try {
	    	Gson gson = new Gson();
	    	BaseReceiverMessageBean brmb = gson.fromJson(message, BaseReceiverMessageBean.class);
	    	if(brmb != null) {
	    		// The payload from getD() is cast to a Map, and its "code" entry names the key. A
	    		// payload of another type or a non-string code throws ClassCastException, which
	    		// the outer catch swallows, and an unknown code does nothing.
	    		Map<?, ?> map = (Map<?, ?>) brmb.getD();
	    		if(map != null) {
					String code = (String) map.get("code");
					// 上
					if ("KEY_UP".equals(code)) {
						// Arrow keys inject only an ACTION_DOWN event through sendKeySync, while
						// BACK and CENTER use sendKeyDownUpSync, which sends both the press and
						// the release.
						Instrumentation instrumentation = new Instrumentation();
						KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_DPAD_UP);
						instrumentation.sendKeySync(keyevent);
					} else if ("KEY_DOWN".equals(code)) {
						// 下
						Instrumentation instrumentation = new Instrumentation();
						KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_DPAD_DOWN);
						instrumentation.sendKeySync(keyevent);
					} else if ("KEY_LEFT".equals(code)) {
						// 左
						Instrumentation instrumentation = new Instrumentation();
						KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_DPAD_LEFT);
						instrumentation.sendKeySync(keyevent);
					} else if ("KEY_RIGHT".equals(code)) {
						// 右
						Instrumentation instrumentation = new Instrumentation();
						KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_DPAD_RIGHT);
						instrumentation.sendKeySync(keyevent);
					} else if ("KEY_BACK".equals(code)) {
						// 后退
						Instrumentation instrumentation = new Instrumentation();
						instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
					} else if ("KEY_CENTER".equals(code)) {
						// 确定键
						Instrumentation instrumentation = new Instrumentation();
						instrumentation
							.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
					} else if ("KEY_HOME".equals(code)) {
						// KEY_HOME injects no key event; it raises isHomePressed and brings
						// ActivityHome to front, clearing any activities above it.
						isHomePressed = true;
						Intent intent = new Intent();
						intent.setClass(context, ActivityHome.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				}
	    	} else {
	    		LogUtil.d("BaseAssistant 转换失败 ");
	    	}
		} catch (Exception e) {
	    		e.printStackTrace();
	    }
	}
	
	/**
	 * 刷新地址页面
	 * @param message 刷新地址页面需要的数据
	 */
	public static void refreshAddressPage(String message) {
		try {
			Gson gson = new Gson();
			RefreshAddressPageBean bean = gson.fromJson(message,
					RefreshAddressPageBean.class);
			if (bean != null) {
				mobilePhoneDeviceId = bean.getH().getD();
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// setPackage limits delivery to receivers in this app. getD().getData() goes under
				// "addedAddress" as a Serializable; if getD() returns null the exception is caught
				// and no broadcast is sent, though mobilePhoneDeviceId has already changed.
				intent.setAction("com.mivaro.tv.ebuy.intent.action.ADDRES");
				intent.setPackage(context.getPackageName());
				bundle.putSerializable("addedAddress", bean.getD().getData());
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			} else {
				LogUtil.d("BaseAssistant 刷新失败 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 回复成功消息
	 * @param message 收到的数据
	 */
	public static void reponsePublicMessage(String message) {
		try {
			LogUtil.d(TAG, "------message = " + message);
			// The reply is the received JSON with "r" set to the current epoch milliseconds,
			// overwriting any existing "r". For example, {"o":"PC1"} goes back with "r" added.
			// Non-JSON input throws JSONException here, and no reply is sent.
			JSONObject reponseJson = new JSONObject(message);
			if(reponseJson != null){
				String keyResponse = "r";
			    reponseJson.put(keyResponse,System.currentTimeMillis());
            	String reString = reponseJson.toString();
            	LogUtil.i("reponse message is >>>>" + reString);
            	MqttClientHelper.getInstance().sendMessage(reString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * 快速支付，购物接口返回值处理
	 * @param message 支付接口返回的信息
	 */
	private static void simplePayPurchaseResult(String message) {
		try {
	    	Gson gson = new Gson();
	    	BaseReceiverMessageBean brmb = gson.fromJson(message, BaseReceiverMessageBean.class);
	    	if(brmb != null) {
	    		// The broadcast goes out even when the payload is absent, in which case the
	    		// "result" extra is null, so receivers must handle null; a non-string result is
	    		// caught as ClassCastException and nothing is sent.
	    		String result = null;
	    		Map<?, ?> map = (Map<?, ?>) brmb.getD();
	    		if(map != null) {
	    			result = (String)map.get("result");
	    		}
	    		Intent intent = new Intent();
	    		intent.setAction("com.mivaro.tv.ebuy.intent.action.simplepay.purchase.result");
	    		intent.setPackage(context.getPackageName());
	    		intent.putExtra("result", result);
	    		context.sendBroadcast(intent);
	    	}
		} catch (Exception e) {
    		e.printStackTrace();
		}
	}
	/**
	 * 快速支付，设置接口返回值处理
	 * @param message 设置接口返回的信息
	 */
	private static void simplePaySetResult(String message) {
		try {
	    	Gson gson = new Gson();
	    	BaseReceiverMessageBean brmb = gson.fromJson(message, BaseReceiverMessageBean.class);
	    	if(brmb != null) {
	    		// Works like the purchase handler but forwards the payload's "code" entry, which
	    		// is null when the payload is absent.
	    		String code = null;
	    		Map<?, ?> map = (Map<?, ?>) brmb.getD();
	    		if(map != null) {
	    			code = (String)map.get("code");
	    		}
	    		Intent intent = new Intent();
	    		intent.setAction("com.mivaro.tv.ebuy.intent.action.simplepay.set.result");
	    		intent.setPackage(context.getPackageName());
	    		intent.putExtra("code", code);
	    		context.sendBroadcast(intent);
	    	}
		} catch (Exception e) {
    		e.printStackTrace();
		}
	}
}
