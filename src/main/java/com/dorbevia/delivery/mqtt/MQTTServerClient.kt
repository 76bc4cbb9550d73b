package com.dorbevia.delivery.mqtt

import android.content.Context
import android.util.Log

import com.dorbevia.delivery.R

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * One Paho MqttAndroidClient per instance, connected to the broker in the string resource
 * mqtt_server_uri (the system property dorbevia.mqtt_uri overrides it). Every event goes to the
 * ServerCallBack given to mqttCallBack, which must be set before clientConnect.
 */
class MQTTServerClient {

    private val TAG = "MQTTServerClient"

    /**
     * This is set through mqttCallBack. If clientConnect runs first, the first event throws an
     * uninitialized-property exception.
     */
    private lateinit var serverCallBack: ServerCallBack

    // Topics asked for so far. They are subscribed again on every (re)connect, so a subscribe
    // made before the connection is up still takes effect.
    private val topics = ArrayList<String>()

    fun mqttCallBack(serverCallBack: ServerCallBack) {
        this.serverCallBack = serverCallBack
    }

    fun clientConnect(context: Context) {
        val serverUri = System.getProperty("dorbevia.mqtt_uri", context.getString(R.string.mqtt_server_uri))
        // A fresh id per client, so the application's and each activity's connections do not
        // push each other off the broker.
        val mqttAndroidClient = MqttAndroidClient(context.applicationContext, serverUri, MqttClient.generateClientId())

        // The callback is set before connect, so events from the start of the connection reach
        // serverCallBack.
        mqttAndroidClient.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                // The first connect is handled by the connect listener's onSuccess. Only automatic
                // reconnects resubscribe here, so the topics are not subscribed twice on the first
                // connect.
                if (reconnect) {
                    subscribeAll(mqttAndroidClient)
                    serverCallBack.reconneted(mqttAndroidClient)
                }
            }

            override fun connectionLost(cause: Throwable?) {
                serverCallBack.connectionLost(cause?.message)
            }

            override fun messageArrived(topic: String?, message: MqttMessage?) {
                serverCallBack.onMessageReceived(topic, message)
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
            }
        })

        val options = MqttConnectOptions()
        // Automatic reconnect is what makes connectComplete fire with reconnect set to true.
        options.isAutomaticReconnect = true
        // A clean session drops the broker's subscriptions on each connect. That is why
        // subscribeAll runs after every connect and reconnect.
        options.isCleanSession = true

        Log.i(TAG, "connecting to $serverUri")
        mqttAndroidClient.connect(options, null, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                subscribeAll(mqttAndroidClient)
                serverCallBack.onSuccess(mqttAndroidClient)
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                serverCallBack.onFailure(exception?.message)
            }
        })
    }

    /**
     * With no client yet (not connected), the topic is kept and subscribed once the connection
     * succeeds.
     */
    fun subscribe(mqttAndroidClient: MqttAndroidClient?, topic: String) {
        // A topic is stored once, however often it is asked for, so each reconnect subscribes it
        // once.
        if (!topics.contains(topic)) {
            topics.add(topic)
        }
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected) {
            // QoS 1 is at-least-once delivery, so a message may arrive more than once.
            mqttAndroidClient.subscribe(topic, 1)
        }
    }

    /**
     * The payload is sent as UTF-8 text with QoS 1. Nothing is sent without a client.
     */
    fun publish(mqttAndroidClient: MqttAndroidClient?, topic: String, payload: String) {
        // A new MqttMessage is QoS 1 and not retained by default.
        mqttAndroidClient?.publish(topic, MqttMessage(payload.toByteArray(Charsets.UTF_8)))
    }

    private fun subscribeAll(mqttAndroidClient: MqttAndroidClient) {
        for (topic in topics) {
            mqttAndroidClient.subscribe(topic, 1)
        }
    }
}
