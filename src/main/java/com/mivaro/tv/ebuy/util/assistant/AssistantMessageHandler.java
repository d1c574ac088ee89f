/*
 * Receives MQTT text messages from the phone, echoes each one back with a timestamp, and routes it
 * by its "o" field to handlers for login, page jumps, key injection, address refresh and payment
 * results. Each handler parses the same JSON payload with Gson into its own bean type. The bean's
 * header h.d holds the sender's device id, which goes into the shared static mobileDevice before
 * the body d is acted on. Results reach the rest of the app as started activities, async tasks,
 * injected key events, or broadcasts limited to this package. Both static fields are public and
 * are overwritten by whichever message arrived last.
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
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.service.MqttClientHelper;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.task.LogoutTask;
import com.mivaro.tv.ebuy.ui.task.UuidPollTask;
import com.mivaro.tv.ebuy.ui.task.UuidRequestTask;
import com.mivaro.tv.ebuy.util.AppUtils2;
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

/**
 *@desc: MQTT 指令解析处理类
 */

public class AssistantMessageHandler {

    /**
     * Resolved once, when the class is first initialized, so the application instance must already
     * exist by then. Because this is an application context rather than an activity, every
     * activity started from here adds FLAG_ACTIVITY_NEW_TASK.
     */
    private static Context appContext = SuningTVEBuyApplication.getInstance().getApplicationContext();
    /**
     * Set to true just before ActivityHome is launched by PL4 or KEY_HOME; nothing in this class
     * sets it back to false.
     */
    public static boolean goingHome = false;
    /**
     * Device id from header h.d of the most recent message that parsed. It starts empty and is
     * replaced by every handler except PN3, RN8 and RN9.
     */
    public static String mobileDevice = "";

    /**
     * 登录操作
     */
    public static void handleLogin(LoginResultAssistant assistant) {
        if(assistant != null) {
            try {
                String custNum = assistant.getCustNum() ;
                String uuid = assistant.getUuid() ;
                LogUtil.info("custNum>>>" + custNum) ;
                LogUtil.info("uuid>>>" + uuid) ;
                // There are four outcomes. An empty custNum only logs; a TV that is not logged in
                // starts UuidRequestTask with the phone's uuid; a different account starts
                // LogoutTask with that uuid; the same account does nothing. A null bean is ignored
                // without any log.
                if(!AppUtils2.isEmpty(custNum)) {
                    //TV端没登录 得刷新UUID 然后登录
                    if(!SuningTVEBuyApplication.getInstance().isLoggedIn()) {
                        UuidRequestTask requestTask = new UuidRequestTask(uuid);
                        requestTask.execute();

                    } else { //TV端和手机端都登录了
                        //TV端和手机端的账号不同 就退出TV端的登录然后在刷新UUID 然后登录
                        if(!custNum.equals(PreferenceStore.getInstance().getCustNum())) {
                            LogoutTask logoutTask = new LogoutTask(uuid) ;
                            logoutTask.execute();

                        } else { //TV端和手机端的账号相同 什么也不做
                            LogUtil.info("手机端和TV端的帐号相同，TV端什么也不做!") ;
                        }
                    }
                } else {
                    LogUtil.info("custNum is null") ;
                }
            } catch (Exception e) {
                // Failures are only printed, so the TV login state stays as it was and no reply is
                // sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理Message 方法入口
     */
    public static void handleMessage(String payload) {
        Log.i("MqttCheck",payload) ;
        // An empty payload returns before the acknowledgement, so the phone gets no echo for it.
        if (AppUtils2.isEmpty(payload)) {
            return;
        }
        // The echo goes out before dispatch, so the phone receives it even if the handler later
        // fails. Payloads that are not valid JSON fail in sendResponse too and are never echoed.
        sendResponse(payload) ;
        try {
            JSONObject jsonObject = new JSONObject(payload);
            // A valid message without "o" is acknowledged but otherwise ignored.
            if (jsonObject.has("o")) {
                String opera = jsonObject.getString("o");
                // The whole payload is passed on, not just its body, because each handler rebinds
                // it to its own bean type to read both h and d.
                dispatchOperation(opera , payload);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 消息分发 入口
     */
    public static void dispatchOperation(String opera, String payload) {
        // An unrecognised code matches no branch and is silently dropped after this log line.
        LogUtil.info("-------operaAction----opera=" + opera + "--data:" + payload) ;
        if ("PN1".equals(opera)) {
            // The sender id is stored before the PN2 device-info reply and the pairing toast.
            saveMobileDevice(payload) ;
            AssistantMessenger.getInstance().sendDeviceInfo("PN2") ;
            SuningTVEBuyApplication.getInstance().sendToast("匹配成功，您可以用手机对TV进行操作") ;
        } else if ("PL1".equals(opera)) {// 登陆
            LogUtil.info("-------operaAction----data=" + payload) ;
            handleLoginAction(payload);
        } else if ("PL2".equals(opera)) {
            // PL2 records the sender and starts polling; its body is never read.
            saveMobileDevice(payload) ;
            UuidPollTask pollTask = new UuidPollTask() ;
            pollTask.execute() ;
        } else if ("PJ1".equals(opera)) {
            handleJumpH5Page(payload);
        } else if ("PS1".equals(opera) || "PS2".equals(opera)) { // 搜索，分类
            handleJumpGoodsList(payload);
        } else if("PN3".equals(opera)) { //手机端获取TV端当前四级页商品信息
            // PN3 does not parse the payload, so mobileDevice keeps the id from an earlier
            // message.
            AssistantMessenger.getInstance().sendProductInfo("PN4") ;
            Log.i("MqttCheck","走了电视端发送四级页信息给手机端") ;
        } else if(("PL4".equals(opera))) { //退出TV端登录  并且返回主页
            // When the TV is not logged in, PL4 is ignored entirely, including the sender id.
            if(SuningTVEBuyApplication.getInstance().isLoggedIn()){
                saveMobileDevice(payload) ;
                LogoutTask logoutTask = new LogoutTask() ;
                logoutTask.execute() ;
                goingHome = true ;
                // The flag is cleared right away rather than after LogoutTask finishes, so any
                // later isLoggedIn check sees the TV as logged out at once.
                SuningTVEBuyApplication.getInstance().setLoggedIn(false);
                Intent intent = new Intent();
                intent.setClass(appContext , ActivityHome.class) ;
                // CLEAR_TOP finishes the activities above an existing home activity instead of
                // stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent) ;
            }
        } else if("RN7".equals(opera)) { //添加地址后刷新页面
            refreshAddress(payload) ;

        } else if("PC1".equals(opera)) { //接收按键事件指令
            handleKeyEvent(payload) ;
        }else if("RN8".equals(opera)) {  //接收简化交易购买结果事件
            sendPurchaseResult(payload);
        }else if("RN9".equals(opera)) {
            sendSetResult(payload);
        }
    }

    /**
     * 保存手机端的设备码，方便通信
     */
    public static void saveMobileDevice(String data) {
        try {
            Gson gson = new Gson();
            // Gson yields null for empty input, which takes the else branch below.
            BaseReceiverMessageBean messageBean = gson.fromJson(data, BaseReceiverMessageBean.class);
            String msg = "";
            if (messageBean != null) {
                // A message without h throws here; the exception is only printed and mobileDevice
                // keeps its old value.
                mobileDevice = messageBean.getH().getD();
                msg = "mobileDevice>>" + mobileDevice;
            } else {
                msg = "BaseAssistant 转换失败 ";
            }

            LogUtil.info(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析处理登录通道消息
     */
    public static void handleLoginAction(String loginMessageData) {
        try {
            Gson gson = new Gson();
            LoginReceiverMessageBean messageBean = gson.fromJson(loginMessageData, LoginReceiverMessageBean.class);
            if (messageBean != null) {
                // The sender id is saved before handleLogin, so it is recorded even when the login
                // itself is skipped.
                mobileDevice = messageBean.getH().getD();
                LogUtil.info("------mobileDevice>>" + mobileDevice);
                // The body d is a LoginResultAssistant carrying custNum and uuid.
                handleLogin(messageBean.getD());
            } else
                LogUtil.info("BaseAssistant 转换失败 ");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析处理首页跳转内嵌H5 类消息
     */
    public static void handleJumpH5Page(String jumpH5PageMessageData) {

        try {
            Gson gson = new Gson();
            JumpH5PageMessageBean messageBean = gson.fromJson(jumpH5PageMessageData, JumpH5PageMessageBean.class);
            if (messageBean != null) {
                mobileDevice = messageBean.getH().getD();
                // The body d is a JumpBean; a null body is skipped inside jumpToPage.
                jumpToPage(messageBean.getD());
            } else
                LogUtil.info("BaseAssistant 转换失败 ");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析处理搜索、分类页跳转商品系列页面类消息
     */
    public static void handleJumpGoodsList(String jumpGoodsListMessageData) {

        try {
            Gson gson = new Gson();
            JumpGoodsListMessageBean messageBean = gson.fromJson(jumpGoodsListMessageData, JumpGoodsListMessageBean.class);
            if (messageBean != null) {
                mobileDevice = messageBean.getH().getD();
                // The body d is a GoodsListBean; a null body is skipped inside jumpToGoodsList.
                jumpToGoodsList(messageBean.getD());
            } else
                LogUtil.info("BaseAssistant 转换失败 ");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles RN7. It forwards the address from body d.data to whatever receiver listens for the
     * ADDRES action.
     */
    private static void refreshAddress(String data) {

        try {
            Gson gson = new Gson();
            RefreshAddressPageBean messageBean = gson.fromJson(data, RefreshAddressPageBean.class);
            if (messageBean != null) {
                mobileDevice = messageBean.getH().getD();
                Intent addrInfor = new Intent();
                Bundle addrData = new Bundle();
                addrInfor.setAction("com.mivaro.tv.ebuy.intent.action.ADDRES");
                // Setting the package keeps the broadcast inside this app.
                addrInfor.setPackage(appContext.getPackageName());
                // A message without d throws here and no broadcast is sent.
                addrData.putSerializable("addedAddress", messageBean.getD().getData());
                addrInfor.putExtras(addrData);
                appContext.sendBroadcast(addrInfor);
            } else {
                LogUtil.info("BaseAssistant 刷新失败 ");
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * 跳转到页面
     */
    public static void jumpToPage(JumpBean bean) {
        if (bean != null) {
            try {
                String urlData = bean.getData();
                String linkName = bean.getLinkName();
                // Passes the bean's data and link name straight through; ActivityNavigator decides
                // which page they open.
                ActivityNavigator.openPage(appContext, urlData, linkName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 跳转到商品列表页
     */
    public static void jumpToGoodsList(GoodsListBean bean) {
        if (bean != null) {
            try {
                String keyWord = bean.getKeyWord();
                String type = bean.getType();
                String categoryName = bean.getCategoryName();
                String categoryCi = bean.getCategoryCi();
                String categoryCF = bean.getCategoryCf();
                // pageType and type are both read from getType, so openSearchList receives the
                // same value for both arguments.
                String pageType = bean.getType();

                ActivityNavigator.openSearchList(appContext, pageType, type, keyWord,
                        categoryName, categoryCi, categoryCF);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送响应
     */
    public static void sendResponse(String data) {
        try {
            LogUtil.infoWithTag("ReceiverMessgeUtils" , "------message = " + data);
            JSONObject jsonObject = new JSONObject(data);
            // Adds or overwrites "r" with the current epoch milliseconds. For example, {"o":"PN3"}
            // goes back as {"o":"PN3","r":<now>} with every other field unchanged.
            jsonObject.put("r", System.currentTimeMillis()) ;
            String reponseMsg = jsonObject.toString();
            LogUtil.warn("reponse message is >>>>" + reponseMsg);
            // Only JSONException is caught in this method.
            MqttClientHelper.getInstance().sendMessage(reponseMsg) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理电视端按键事件：包括上下左右，返回，点击和回到首页
     */
    private static void handleKeyEvent(String logMsg) {
        try {
            Gson gson = new Gson() ;
            BaseReceiverMessageBean messageBean = gson.fromJson(logMsg , BaseReceiverMessageBean.class);
            if(messageBean != null){
                // The body is treated as a string map, and its "code" entry picks the key. A
                // missing map or an unknown code does nothing.
                Map<String , String> keyMap = (Map<String, String>) messageBean.getD() ;
                if(keyMap != null){
                    String keyCode = keyMap.get("code") ;
                    //上键 下键 左键 右键  确定键
                    if ("KEY_UP".equals(keyCode)) {
                        Instrumentation inst = new Instrumentation();
                        // The arrow keys inject a single ACTION_DOWN event, while back and center
                        // below use sendKeyDownUpSync to inject a full down-and-up pair.
                        inst.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_UP));

                    } else if ("KEY_DOWN".equals(keyCode)) {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_DOWN));

                    } else if ("KEY_LEFT".equals(keyCode)) {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_LEFT));

                    } else if ("KEY_RIGHT".equals(keyCode)) {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_RIGHT));
                    } else if ("KEY_BACK".equals(keyCode)) {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    } else if ("KEY_CENTER".equals(keyCode)) {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
                    }else if ("KEY_HOME".equals(keyCode)) {
                        // Goes home the same way PL4 does, but without logging out or touching the
                        // logged-in flag.
                        goingHome = true;
                        Intent intent = new Intent();
                        intent.setClass(appContext , ActivityHome.class) ;
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent) ;
                    }

                }

            } else
                LogUtil.info("BaseAssistant 转换失败 ");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
    *  通知电视端简化交易的返回结果
    * */
    private static void sendPurchaseResult(String data){

        try {
            Gson gson = new Gson() ;
            BaseReceiverMessageBean messageBean = gson.fromJson(data , BaseReceiverMessageBean.class);
            if(messageBean != null){
                Map<String , String > transaction = (Map<String, String>) messageBean.getD() ;
                // If d is missing, code stays null and the broadcast is still sent, carrying a
                // null "result" extra.
                String code = null ;
                if(transaction != null){
                    // Reads the body's "result" key and sends it under the extra "result".
                    // sendSetResult below uses the key "code" for both instead.
                    code = transaction.get("result") ;
                }
                Intent simplePayIntent = new Intent();
                simplePayIntent.setAction("com.mivaro.tv.ebuy.intent.action.simplepay.purchase.result");
                simplePayIntent.setPackage(appContext.getPackageName());
                simplePayIntent.putExtra("result",code);
                appContext.sendBroadcast(simplePayIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     *  通知电视端简化交易的绑卡
     * */
    private static void sendSetResult(String data){

        try {
            Gson gson = new Gson() ;
            BaseReceiverMessageBean messageBean = gson.fromJson(data , BaseReceiverMessageBean.class);
            if(messageBean != null){
                Map<String , String > transaction = (Map<String, String>) messageBean.getD() ;
                String result = null ;
                if(transaction != null){
                    // Reads the body's "code" key into the "code" extra. As with the purchase
                    // result, a missing body still broadcasts with a null value.
                    result = transaction.get("code") ;
                }
                Intent simplePayIntent = new Intent();
                simplePayIntent.setAction("com.mivaro.tv.ebuy.intent.action.simplepay.set.result");
                simplePayIntent.setPackage(appContext.getPackageName());
                simplePayIntent.putExtra("code",result);
                appContext.sendBroadcast(simplePayIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
