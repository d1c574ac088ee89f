// Stand-in for com.ibm.mqtt.MqttPersistenceException of IBM's WebSphere MQ Telemetry client (wmqtt.jar).
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {

    public MqttPersistenceException(Throwable cause) {
        super(cause);
    }
}
