// Stand-in for com.ibm.mqtt.MqttClient of IBM's WebSphere MQ Telemetry client (wmqtt.jar). It hands
// every call on to the Eclipse Paho client (org.eclipse.paho.client.mqttv3), so connect, subscribe,
// publish, disconnect and the callbacks work against a real broker. The connection spec keeps
// IBM's form "tcp://host@port".
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient {

    private final String serverUri;
    private org.eclipse.paho.client.mqttv3.MqttClient client;
    private MqttSimpleCallback handler;

    private MqttClient(String serverUri) {
        this.serverUri = serverUri;
    }

    /**
     * @param connSpec "tcp://host@port"
     */
    public static IMqttClient createMqttClient(String connSpec, MqttPersistence persistence) throws MqttException {
        // The persistence argument is ignored, unlike IBM's client; the Paho MemoryPersistence
        // below holds in-flight messages instead.
        int at = connSpec == null ? -1 : connSpec.lastIndexOf('@');
        if (at < 0 || !connSpec.startsWith("tcp://")) {
            throw new MqttException("invalid connection spec: " + connSpec);
        }
        try {
            Integer.parseInt(connSpec.substring(at + 1));
        } catch (NumberFormatException e) {
            throw new MqttException("invalid port in connection spec: " + connSpec);
        }
        return new MqttClient(connSpec.substring(0, at) + ":" + connSpec.substring(at + 1));
    }

    @Override
    public synchronized void connect(String clientId, boolean cleanStart, short keepAlive, String willTopic,
            int willQoS, String willMessage, boolean willRetain) throws MqttException {
        try {
            if (client != null) {
                client.close(true);
            }
            client = new org.eclipse.paho.client.mqttv3.MqttClient(serverUri, clientId, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    MqttSimpleCallback callback = handler;
                    if (callback != null) {
                        try {
                            callback.connectionLost();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    MqttSimpleCallback callback = handler;
                    if (callback != null) {
                        callback.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(cleanStart);
            options.setKeepAliveInterval(keepAlive);
            if (willTopic != null && willMessage != null) {
                options.setWill(willTopic, willMessage.getBytes(), willQoS, willRetain);
            }
            client.connect(options);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public synchronized void disconnect() throws MqttPersistenceException {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            try {
                client.disconnectForcibly();
            } catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
                // the connection is gone either way
            }
        }
        try {
            client.close();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttPersistenceException(e);
        } finally {
            client = null;
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return client != null && client.isConnected();
    }

    @Override
    public void publish(String topic, byte[] message, int qos, boolean retained) throws MqttException {
        try {
            connected().publish(topic, message, qos, retained);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public void registerSimpleHandler(MqttSimpleCallback callback) {
        handler = callback;
    }

    @Override
    public void subscribe(String[] topics, int[] qos) throws MqttException {
        try {
            connected().subscribe(topics, qos);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public void unsubscribe(String[] topics) throws MqttException {
        try {
            connected().unsubscribe(topics);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    private synchronized org.eclipse.paho.client.mqttv3.MqttClient connected() throws MqttException {
        if (client == null || !client.isConnected()) {
            throw new MqttException("not connected");
        }
        return client;
    }
}
