package com.dorbevia.delivery.mqtt

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Connection and message events that MQTTServerClient reports to its owner.
 */
interface ServerCallBack {

    /**
     * This is called for the first connect only, after the stored topics are subscribed.
     */
    fun onSuccess(mqttAndroidClient: MqttAndroidClient)

    fun onFailure(message: String?)

    fun onMessageReceived(topic: String?, mqttMessage: MqttMessage?)

    fun connectionLost(error: String?)

    /**
     * This is called after an automatic reconnect, once the topics are subscribed again.
     */
    fun reconneted(mqttAndroidClient: MqttAndroidClient?)
}
