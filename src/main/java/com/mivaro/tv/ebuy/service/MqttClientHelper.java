/*
 * Keeps one process-wide MQTT connection alive for the app, driven by MqttService intents. start()
 * connects and registers a connectivity receiver, which closes the connection when the network
 * drops and calls reconnect() on a background thread when it returns. A failed connect schedules a
 * RECONNECT_ACTION alarm with a growing back-off, which MqttService turns back into reconnect().
 * stop() and keep-alive failures cancel that alarm. The started flag lives in PreferenceStore and
 * is reread on start and stop, so the persisted value, not the in-memory field, decides whether
 * the client counts as running.
 */
package com.mivaro.tv.ebuy.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ibm.mqtt.MqttException;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MqttClientHelper {

    private SuningTVEBuyApplication application = SuningTVEBuyApplication.getInstance();

    /**
     * Passed to every new MqttConnection created in connect().
     */
    private static String publishSuffix = "M2T";

    // hold a singleton instance of the helper class
    private static MqttClientHelper instance = null;

    /**
     * Lets stop() unregister the receiver only after start() registered it, since Android rejects
     * unregistering an unknown receiver with IllegalArgumentException.
     */
    private static boolean receiverRegistered = false;

    // hold the active connection instance
    private MqttConnection connection;
    private Context context;
    private boolean running;
    /**
     * Set at each connect attempt and passed to scheduleReconnect() to measure how soon that
     * attempt failed.
     */
    private long lastConnectTime;

    private MqttClientHelper() {
        // Prevent direct instantiation - force declaration as singleton
        context = application.getApplicationContext();
        // Restores the running state persisted by an earlier start, so a recreated process treats
        // the client as started until stop() runs.
        running = PreferenceStore.getInstance().isStarted();
    }

    /**
     * Lazily creates the singleton on first call; the field initializer needs
     * SuningTVEBuyApplication.getInstance() to return the application already.
     */
    public static MqttClientHelper getInstance() {
        // Get an instance of the client helper
        if (instance == null) {
            instance = new MqttClientHelper();
        }
        return instance;
    }

    /**
     * Back-off from the stored retry interval: a connect that failed sooner than that interval
     * after startTime quadruples it, capped at 1800000 ms, while a later failure resets it to
     * 10000 ms. With the 10000 ms default and quick failures the delays run 40000, 160000, 640000,
     * then 1800000. The new interval is saved, and a wake-up alarm then sends RECONNECT_ACTION to
     * MqttService.
     */
    public void scheduleReconnect(long startTime) {
        long interval = PreferenceStore.getInstance().getRetryInterval(10000);
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;

        if (elapsed < interval) {
            interval = Math.min(interval * 4, 1800000);
        } else {
            interval = 10000;
        }
        Logger.info("Rescheduling connection in " + interval + "ms.");
        PreferenceStore.getInstance().setRetryInterval(interval);
        Intent service = new Intent();
        service.setClass(context, MqttService.class);
        service.setAction(MqttService.RECONNECT_ACTION);
        // Request code 0 with the same component and action makes this PendingIntent match the one
        // cancelReconnect() builds, and set() with it replaces any alarm already pending.
        PendingIntent pending = PendingIntent.getService(context, 0, service, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, now + interval, pending);
    }


    /**
     * Send message to mqtt server
     */
    public void sendMessage(String message) {
        // Messages sent while there is no connection are dropped, not queued.
        if (connection == null) {
            return;
        }
        connection.sendMessage(message);

    }

    /**
     * Start maintaining the persistent connection with the MQTT server (if not already running).
     */

    public synchronized void start() {
        Logger.debug("Starting service...");
        // Do nothing if already running
        running = PreferenceStore.getInstance().isStarted();
        if (running) {
            Log.w("MqttClientHelper", "Attempt to start connection that is already active");
            return;
        }

        connect();
        // Register a connectivity listener
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverRegistered = true;

    }

    /**
     * Stop the persistent connection (if running). Use this method to disconnect the client.
     */
    public synchronized void stop() {
        Logger.info("stopping mqtt server....");
        running = PreferenceStore.getInstance().isStarted();
        // Do nothing if not already running
        if (!running) {
            Log.w("MqttClientHelper", "Attempt to stop connection not active.");
            return;
        }
        // Clears the persisted flags first so that onDestroy and a later start() see the client as
        // stopped.
        PreferenceStore.getInstance().setStarted(false);
        PreferenceStore.getInstance().setMqttReconnect(false);

        // Destroy the MQTT connection if there is one
        try {
            if (receiverRegistered) {
                if (context != null) {
                    context.unregisterReceiver(connectivityReceiver);
                }
                receiverRegistered = false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels any pending back-off alarm so it cannot revive the connection after stopping.
        cancelReconnect();
        if (connection != null) {
            connection.close();
            connection = null;
        }
        Logger.info("has stop mqtt server");

    }

    /***
     * Connect to the MQTT server using a persistent connection so that
     * callbacks can be received. Note: that the current implementation does not
     * make sure that notifications aren't lost if the connection is lost!
     */
    public synchronized void connect() {
        Logger.debug("Connecting...");

        // Read the Device ID from the persistent store
        if (PreferenceStore.getInstance().getDeviceID() == null){
            Logger.info("Device ID not found.");
            return; // We don't have a deviceID yet
        }

        try {
            lastConnectTime = System.currentTimeMillis();
            // Create connection spec
            PreferenceStore.getInstance().setMqttSubscribe(false);
            connection = new MqttConnection(publishSuffix, context);
            // The started flag is persisted only after the MqttConnection constructor returns
            // without throwing.
            PreferenceStore.getInstance().setStarted(true);
            running = PreferenceStore.getInstance().isStarted();
        } catch (MqttException e) {
            e.printStackTrace();
            Logger.info("MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"));

            // Retries are scheduled only while the network is reported connected.
            if (AppUtils2.isNetworkConnected(context)) {
                scheduleReconnect(lastConnectTime);
            }
        }

    }


    /***
     * Sends a keep-alive message over the active connection, if running.
     */
    public synchronized void sendKeepAlive() {
        // On a failed keep-alive the connection is closed and dropped, so the next reconnect()
        // finds it null and builds a new one.
        try {
            if (running && connection != null) {
                connection.sendKeepAlive();
            }
        } catch (MqttException e) {
            // Drop the failed connection and cancel any pending reconnect
            Logger.info("MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"));
            connection.close();
            connection = null;
            cancelReconnect();
        }

    }

    /***
     * Cancels the scheduled reconnect alarm.
     */

    public void cancelReconnect() {
        // Without a context no alarm can be addressed, so nothing is cancelled.
        if (this.context == null) {
            return;
        }
        Intent service = new Intent();
        service.setClass(this.context, MqttService.class);
        service.setAction(MqttService.RECONNECT_ACTION);
        PendingIntent pending = PendingIntent.getService(this.context, 0, service, 0);

        // Get the alarm manager
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pending);
    }


    /**
     * Surround reconnect with a synchronized block to ensure that
     * only one thread can attempt to reconnect at a time
     */
    public synchronized void reconnect() {
        // Acts only when the client is marked running and has no connection, so requests that
        // arrive while connected do nothing.
        if (running && connection == null) {
            PreferenceStore.getInstance().setMqttReconnect(true);
            Logger.info("Reconnecting...");
            connect();
        }
    }

    /**
     * Checks the current connectivity
     * and performs a reconnect if
     * required
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_NETWORK_INFO describes the network that changed; a missing extra counts as
            // disconnected.
            NetworkInfo network = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean enabled = network != null && network.isConnected();
            Logger.info("Connectivity changed: connected=" + enabled);
            if (enabled) {
                Logger.info("------Local IP is: " + getLocalIpAddress());
                // reconnect() is synchronized and may block on the network, so it runs off the
                // broadcast thread, which is the main thread for a receiver registered without a
                // handler.
                new Thread() {
                    @Override
                    public void run() {
                        new Thread() {
                            @Override
                            public void run() {
                                reconnect();
                            }
                        }.start();
                    }
                }.start();
            } else {
                Logger.info("----------Network disconnect--------------");
                if (connection != null) {
                    PreferenceStore.getInstance().setMqttReconnect(false);
                    // Keep a reference, the field is cleared before the thread runs
                    final MqttConnection closing = connection;
                    new Thread() {
                        @Override
                        public void run() {
                            closing.close();
                            cancelReconnect();
                        }
                    }.start();

                    // Clearing the field right away lets a later reconnect() build a new
                    // connection while the old one closes on its own thread.
                    connection = null;
                }
            }
        }
    };


    /**
     * Returns the first non-loopback address, IPv4 or IPv6, of the first interface that has one,
     * or null when there is none or the interfaces cannot be listed; here it is only logged.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.debugWithTag("-------WifiPreference IpAddress", e.toString());
        }
        return null;
    }
}
