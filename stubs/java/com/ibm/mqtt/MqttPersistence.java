// Stand-in for com.ibm.mqtt.MqttPersistence of IBM's WebSphere MQ Telemetry client (wmqtt.jar):
// the store for in-flight messages. The app passes null; the Paho client behind the stand-in
// keeps in-flight messages in memory.
package com.ibm.mqtt;

public interface MqttPersistence {
}
