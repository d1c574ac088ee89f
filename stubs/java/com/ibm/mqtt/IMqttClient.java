// Stand-in for com.ibm.mqtt.IMqttClient of IBM's WebSphere MQ Telemetry client (wmqtt.jar);
// implemented by MqttClient on top of Eclipse Paho.
package com.ibm.mqtt;

public interface IMqttClient {

    void connect(String clientId, boolean cleanStart, short keepAlive, String willTopic, int willQoS,
            String willMessage, boolean willRetain) throws MqttException;

    void disconnect() throws MqttPersistenceException;

    boolean isConnected();

    void publish(String topic, byte[] message, int qos, boolean retained) throws MqttException;

    void registerSimpleHandler(MqttSimpleCallback callback);

    void subscribe(String[] topics, int[] qos) throws MqttException;

    void unsubscribe(String[] topics) throws MqttException;
}
