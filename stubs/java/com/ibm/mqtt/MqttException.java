// Stand-in for com.ibm.mqtt.MqttException of IBM's WebSphere MQ Telemetry client (wmqtt.jar).
package com.ibm.mqtt;

public class MqttException extends Exception {

    public MqttException(String message) {
        super(message);
    }

    public MqttException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
