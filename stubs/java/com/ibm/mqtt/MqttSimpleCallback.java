// Stand-in for com.ibm.mqtt.MqttSimpleCallback of IBM's WebSphere MQ Telemetry client (wmqtt.jar).
package com.ibm.mqtt;

public interface MqttSimpleCallback {

    /** The connection to the broker was lost. */
    void connectionLost() throws Exception;

    /** A message arrived on a subscribed topic. */
    void publishArrived(String topicName, byte[] payload, int qos, boolean retained) throws Exception;
}
