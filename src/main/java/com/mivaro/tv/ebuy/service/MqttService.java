/*
 * Runs the MQTT client as a started Android service. The static start, stop and reconnect helpers
 * send action intents to it, and onStartCommand maps each action onto the MqttClientHelper
 * singleton taken in onCreate. RECONNECT_ACTION also arrives from the helper's back-off alarm, and
 * KEEP_ALIVE_ACTION triggers a keep-alive on the current connection.
 */
package com.mivaro.tv.ebuy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessageHandler;

/**
 * An implementation of a MQTT client.
 *
 *
 */
public class MqttService extends Service {

    /**
     * All action strings derive from this prefix, and the helper's alarm PendingIntent only
     * matches if RECONNECT_ACTION stays identical.
     */
    public static String topicPrefix = "/wapsyn";
    public static final String START_ACTION = topicPrefix + ".START";
    public static final String STOP_ACTION = topicPrefix + ".STOP";
    public static final String KEEP_ALIVE_ACTION = topicPrefix + ".KEEP_ALIVE";
    public static final String RECONNECT_ACTION = topicPrefix + ".RECONNECT";

    private MqttClientHelper helper;
    /**
     * Only a snapshot of the persisted started flag, read in onDestroy.
     */
    private boolean started;

    /**
     * Start MQTT Client
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MqttService.class);
        intent.setAction(START_ACTION);
        context.startService(intent);
    }

    /**
     * Stop MQTT Client
     *
     * @param context
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, MqttService.class);
        intent.setAction(STOP_ACTION);
        context.startService(intent);
    }

    /**
     * Send a request to reconnect the MQTT client.
     * <p/>
     * This will not re-connect if already connected.
     */
    public static void reconnect(Context context) {
        Intent intent = new Intent(context, MqttService.class);
        intent.setAction(RECONNECT_ACTION);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        helper = MqttClientHelper.getInstance();
    }

    @Override
    public void onDestroy() {
        Logger.infoWithTag("MqttService", "------------onDestroy------------");
        AssistantMessageHandler.goingHome = false;
        started = PreferenceStore.getInstance().isStarted();
        Logger.info("Service destroyed sveice started ====>>>>" + started);
        // Stops the helper only if the client is persisted as started, then resets the subscribe
        // flag too.
        if (started) {
            if (helper != null) {
                helper.stop();
            }
            PreferenceStore.getInstance().setMqttSubscribe(false);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("------Service started with intent=" + intent);
        // A restart with no intent or an empty action does nothing and asks to stay sticky.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return START_STICKY;
        }
        if (intent.getAction().equals(STOP_ACTION)) {
            if (helper != null) {
                helper.stop();
            }
            // The helper stops before stopSelf(), so onDestroy finds the started flag already
            // false and skips a second stop.
            stopSelf();
        } else if (intent.getAction().equals(START_ACTION)) {
            // start() connects over the network while onStartCommand runs on the main thread, so
            // it gets a new thread.
            new Thread() {
                public void run() {
                    helper.start();
                }
            }.start();
        } else if (intent.getAction().equals(KEEP_ALIVE_ACTION)) {
            helper.sendKeepAlive();
        } else if (intent.getAction().equals(RECONNECT_ACTION)) {
            // Alarm-driven reconnects are skipped while offline.
            if (AppUtils2.isNetworkConnected(this)) {
                helper.reconnect();
            }
        }
        // Asks the system to restart the service and redeliver the last intent if the process is
        // killed.
        return START_REDELIVER_INTENT;
    }


}
