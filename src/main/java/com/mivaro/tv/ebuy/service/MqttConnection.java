/*
 * Keeps one MQTT session for this device. The constructor connects with a last-will message,
 * subscribes to two per-device S2T topics and arms a repeating wake-up alarm that starts
 * MqttService with its keep-alive action. Incoming publishes are URL-decoded and passed to
 * AssistantMessageHandler, and those on the /match/ topic also carry a uuid, stored in
 * PreferenceStore, that selects the M2T topic to follow. Outgoing messages go to a T2M topic built
 * from the same device id and stored uuid. On connection loss the alarm is cancelled and
 * MqttService is asked to reconnect if a network is present.
 */
package com.mivaro.tv.ebuy.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistence;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessageHandler;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessenger;

import java.net.URLDecoder;

public class MqttConnection implements MqttSimpleCallback {

    /**
     * Broker host and port are passed through ServerHost when the connection spec is built, so
     * these are inputs rather than the final address.
     */
    private static final String brokerHost = UrlConfig.ottPsHost;
    private static int brokerPort = 1883;
    private static MqttPersistence persistence = null;
    private static boolean cleanSession = true;

    // Information required to send a keep-alive pingreq to the MQTT broker.
    private static short keepAliveSeconds = 90;

    // QoS levels requested for subscribed topics
    private static int[] qosGrants = {0};

    // QoS Required to set the message is published
    private static int messageQos = 0;

    // "Retained" state of the published message.
    private static boolean retained = false;

    /**
     * The object that manages the connection to the MQTT broker.
     */
    private IMqttClient mqttClient = null;

    private Context context;
    /**
     * Public and static, so any change alters both the will topic and the sendMessage topic for
     * every instance.
     */
    public static String topicSuffix = "T2M";
    private String clientId;
    /**
     * Set only at the end of a successful constructor; a connect or subscribe failure throws
     * before it is assigned.
     */
    private long connectedTime;

    /**
     * Constructor - instantiates the object and connects to the MQTT broker.
     *
     * @param brokerHostName suffix appended to the client ID to form the initial topic name
     * @param context        The android context that this MQTT connection assist with
     * @throws MqttException if there is a problem connecting to the broker
     */
    public MqttConnection(String brokerHostName, Context context)
            throws MqttException {
        // Create connection spec
        this.context = context;
        String mqttConnSpec = "tcp://" + ServerHost.host(brokerHost) + "@" + ServerHost.mqttPort(brokerPort);
        Logger.debug("mqttConnSpec>>>>>>>>>>>>>" + mqttConnSpec);

        // Create the client and connect
        mqttClient = MqttClient.createMqttClient(mqttConnSpec, persistence);
        // clientId is used only for topic names here; the id passed to connect is the bare device
        // id.
        clientId = MqttService.topicPrefix + "/" + PreferenceStore.getInstance().getDeviceID();
        Logger.debug("clientID>>" + clientId);

        // The handler must be registered before connect so that connectionLost and publishArrived
        // reach this object from the start.
        mqttClient.registerSimpleHandler(this);
        // The will message is an empty PN8 message on the T2M topic under clientId, with the same
        // QoS and retained flags used for normal publishes.
        String WillTopic = clientId + "/" + topicSuffix;
        String postNo = AssistantMessenger.getInstance().buildEmptyMessage("PN8");
        mqttClient.connect(PreferenceStore.getInstance().getDeviceID(),
                cleanSession, keepAliveSeconds, WillTopic, messageQos,
                postNo, retained);


        // subscribe to topic if subscriber
        String subscribeToTopic = clientId + "/"
                + brokerHostName;
        Logger.debug("----initTopic>>" + subscribeToTopic);
        Logger.debug("----subscribeToTopic = " + "/match/" + PreferenceStore.getInstance().getDeviceID() + "/S2T");
        // Both subscriptions need the connection just opened. If it is not connected, subscribe
        // only logs and clears the subscribe flag instead of throwing.
        subscribe("/match/" + PreferenceStore.getInstance().getDeviceID() + "/S2T");
        subscribe("/ott/" + PreferenceStore.getInstance().getDeviceID() + "/S2T");
        Logger.debug("--------MQTTConnection init isMqttReconnect = " + PreferenceStore.getInstance().isMqttReconnect());
        // When the reconnect flag is set, the stored uuid's M2T topic is re-subscribed on a worker
        // thread, and the flag is cleared after that call returns.
        if (PreferenceStore.getInstance().isMqttReconnect()) {
            Logger.debug("--------MQTTConnection init uuid = " + PreferenceStore.getInstance().getUuid());
            new Thread() {
                @Override
                public void run() {
                    subscribeDevice(PreferenceStore.getInstance().getUuid());
                    PreferenceStore.getInstance().setMqttReconnect(false);
                }
            }.start();
        }
        Logger.debug("Connection established to " + brokerHost + " on topic "
                + subscribeToTopic);
        // Save start time
        this.connectedTime = System.currentTimeMillis();
        // Start the keep-alive service
        scheduleKeepAlive(context);
    }

    /**
     * Publishes a message to the given topic if the client is connected.
     *
     * @param topicName topic to publish to
     * @throws MqttException
     */
    private void publishMessage(String topicName, String message) throws MqttException {

        // With no live connection the message is dropped after a log line, and no exception is
        // raised to the caller.
        if (mqttClient != null && mqttClient.isConnected()) {
        	mqttClient.publish(topicName, message.getBytes(), messageQos, retained);
        } else {
            Logger.info("No connection to public to");
        }
    }

    /**
     * Reacts only to the /match/ S2T topic. Any other topic, or a null topic, returns with no
     * effect.
     */
    private void handleIncoming(String topicName, byte[] data) {
        if (topicName == null || !("/match/" + PreferenceStore.getInstance().getDeviceID() + "/S2T").equals(topicName)) {
            return;
        }
        try {
           // The whole payload is taken as the uuid text using ISO-8859-1, which maps each byte to
           // one char.
           final String uuid = new String(data, "ISO-8859-1");
            if (!TextUtils.isEmpty(uuid)) {
                Logger.debugWithTag("MQTTConnection", "------uuid = " + uuid);
                // With no uuid stored yet, the received one is saved. Control then falls through
                // to subscribe its M2T topic.
                if (TextUtils.isEmpty(PreferenceStore.getInstance().getUuid())) {
                    PreferenceStore.getInstance().setUuid(uuid);
                } else {
                    // A different uuid switches topics on a worker thread and returns early, so
                    // subscribeDevice is not also started.
                    if (!PreferenceStore.getInstance().getUuid().equals(uuid)) {
                        new Thread() {
                            @Override
                            public void run() {
                                switchDevice(uuid);
                            }
                        }.start();
                        return;
                    }
                }
            }
            // Reached for a first, repeated or empty uuid. An empty payload still subscribes, with
            // nothing appended after the device id.
            new Thread() {
                @Override
                public void run() {
                    subscribeDevice(uuid);

                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call replaces any alarm held by the same PendingIntent, because the intent, request
     * code 0 and flags match cancelKeepAlive.
     */
    private void scheduleKeepAlive(Context context) {
        Intent service = new Intent();
        service.setClass(context, MqttService.class);
        service.setAction(MqttService.KEEP_ALIVE_ACTION);
        PendingIntent pending = PendingIntent.getService(this.context, 0, service, 0);

        // The interval is 28 * 60 * 1000 = 1,680,000 ms, or 28 minutes. The first wake-up is one
        // interval from now, and RTC_WAKEUP fires even while the device sleeps.
        AlarmManager alarm = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        // Get the current time
        long time = System.currentTimeMillis();
        // Get the keep-alive interval
        long interval = 28 * 60 * 1000;
        // Schedule the alarm
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, time + interval, interval, pending);
    }

    /**
     * Subscribes with the single QoS grant {0}. The one-element array matches the one-topic array
     * passed with it.
     */
    private void subscribe(String subscriptionString) throws MqttException {
        if (mqttClient != null && mqttClient.isConnected()) {
            // subscribe to topic on broker
            String[] topics = {subscriptionString};
            mqttClient.subscribe(topics, qosGrants);
        } else {
            Logger.info("Connection error" + "No connection");
            // A missed subscription clears the shared subscribe flag so that other code can see
            // the topic is not active.
            PreferenceStore.getInstance().setMqttSubscribe(false);
        }
    }

    private void unsubscribe(String subscriptionString) throws MqttException {
        if (mqttClient != null && mqttClient.isConnected()) {
            String[] topics = {subscriptionString};
            mqttClient.unsubscribe(topics);
        } else {
            Logger.info("Connection error" + "No connection");
        }
        // The flag is cleared whether or not the unsubscribe reached the broker.
        PreferenceStore.getInstance().setMqttSubscribe(false);
    }

    /**
     * The uuid is concatenated straight after the device id. Device "D1" with uuid "U9" gives
     * prefix + "/D1U9/M2T".
     */
    private void subscribeDevice(String uuid) {
        try {
            subscribe(MqttService.topicPrefix + "/" + PreferenceStore.getInstance().getDeviceID() + uuid +
                    "/M2T");
            // The flag is set even if subscribe only logged a missing connection, since that path
            // throws nothing. A PN2 device-info message follows.
            PreferenceStore.getInstance().setMqttSubscribe(true);
            AssistantMessenger.getInstance().sendDeviceInfo("PN2");
        } catch (MqttException e) {
            e.printStackTrace();
        }

    }

    /**
     * The old topic name must be built from the stored uuid before setUuid overwrites it.
     */
    private void switchDevice(String uuid) {
        String oldUuid = MqttService.topicPrefix + "/" + PreferenceStore.getInstance().getDeviceID()
                + PreferenceStore.getInstance().getUuid() + "/M2T";
        try {
            // If unsubscribe throws, the stored uuid is left unchanged and no new subscription is
            // made.
            unsubscribe(oldUuid);
            PreferenceStore.getInstance().setUuid(uuid);
            subscribe(MqttService.topicPrefix + "/" + PreferenceStore.getInstance().getDeviceID() + uuid +
                    "/M2T");
            PreferenceStore.getInstance().setMqttSubscribe(true);
            AssistantMessenger.getInstance().sendDeviceInfo("PN2");
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * The alarm is cancelled first, so a failure in disconnect still stops the keep-alive
     * wake-ups.
     */
    public void close() {
        try {
            if (context != null)
                cancelKeepAlive(context);
            if (mqttClient != null) {
                mqttClient.disconnect();
            }
        } catch (MqttPersistenceException e) {
            Logger.infoWithTag("MqttException", (e.getMessage() != null) ? e.getMessage() : " NULL");

        }
    }

    public void cancelKeepAlive(Context context) {
        Intent service = new Intent();
        service.setClass(context, MqttService.class);
        service.setAction(MqttService.KEEP_ALIVE_ACTION);
        // Builds an equal PendingIntent, same class, action, request code and flags, so cancel
        // finds the one set by scheduleKeepAlive.
        PendingIntent pending = PendingIntent.getService(this.context, 0, service, 0);
        AlarmManager alarm = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pending);
    }

    public void sendMessage(final String message) {
        Logger.info("Sending my message to mqtt server");
        // The topic is fixed when sendMessage is called. A uuid change made after that still
        // publishes to the old topic.
        final String topicName = MqttService.topicPrefix + "/" + PreferenceStore.getInstance().getDeviceID() +
                PreferenceStore.getInstance().getUuid() + "/" + topicSuffix;
        // Publishing runs on a new thread so the caller never blocks on network I/O. Failures are
        // only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Logger.info("-------Sending my message to mqtt server(T2M) = " + topicName);
                    publishMessage(topicName, message);
                } catch (MqttException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Publishes the device id on the shared keepalive topic and throws to the caller on failure.
     */
    public void sendKeepAlive() throws MqttException {
        Logger.info("Sending keep alive");
        publishMessage(MqttService.topicPrefix + "/keepalive", PreferenceStore.getInstance().getDeviceID());
    }

    @Override
    public void connectionLost() {
        Logger.info("Loss of connection" + "connection downed");
        // The alarm is stopped so it does not keep waking the service while disconnected.
        cancelKeepAlive(context);
        // Without a network nothing else is done here, so the session stays down until something
        // else calls reconnect.
        if (AppUtils2.isNetworkConnected(context)) {
            MqttService.reconnect(context);
        }
    }

    @Override
    public void publishArrived(String topicName, byte[] payload, int Qos,
                               boolean retained) {
        try {

            // handleIncoming runs for every topic but acts only on /match/. The payload is still
            // decoded and handled afterwards.
            handleIncoming(topicName, payload);
            String data = new String(payload, "ISO-8859-1");
            // Bytes go to chars as ISO-8859-1 and are then URL-decoded as UTF-8. For example,
            // "%E4%BD%A0" becomes one Chinese character. A malformed escape lands in the catch and
            // the message is skipped.
            String messageInfo = URLDecoder.decode(data, "UTF-8");
            Logger.info("订阅主题: " + topicName);
            Logger.info("消息数据: " + new String(payload));
            Logger.info("消息级别(0,1,2): " + Qos);
            Logger.info("是否是实时发送的消息(false=实时，true=服务器上保留的最后消息): " + retained);
            // 解析出来的message
            AssistantMessageHandler.handleMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
