/*
 * Records the application context and starts one MQTT connection when the process's Application is
 * created, keeping both in companion fields that any code reaches through the static getters.
 * onCreate stores the context, builds MQTTServerClient, registers this object as its
 * ServerCallBack and then asks it to connect; the connected MqttAndroidClient arrives later
 * through onSuccess or reconneted. Failures and lost connections are only logged and leave the
 * last stored client in place.
 */
package com.dorbevia.delivery.base

import android.app.Application
import android.content.Context
import android.util.Log

import com.dorbevia.delivery.mqtt.MQTTServerClient
import com.dorbevia.delivery.mqtt.ServerCallBack

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Holds the application context for code without one, and the application's own MQTT connection,
 * through which BackgroundService publishes the rider's location.
 */
open class BaseApplication : Application(), ServerCallBack {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        mqttServerClient = MQTTServerClient()
        mqttServerClient.mqttCallBack(this)
        mqttServerClient.clientConnect(this)
    }

    /**
     * Until this runs, getMQTTClient returns null.
     */
    override fun onSuccess(mqttAndroidClient: MqttAndroidClient) {
        mqttClient = mqttAndroidClient
    }

    override fun onFailure(message: String?) {
        Log.e(TAG, "MQTT connection failed: $message")
    }

    // This connection only publishes; it subscribes to nothing.
    override fun onMessageReceived(topic: String?, mqttMessage: MqttMessage?) {
    }

    override fun connectionLost(error: String?) {
        Log.e(TAG, "MQTT connection lost: $error")
    }

    /**
     * The argument may be null, which clears what getMQTTClient returns.
     */
    override fun reconneted(mqttAndroidClient: MqttAndroidClient?) {
        mqttClient = mqttAndroidClient
    }

    companion object {
        private const val TAG = "BaseApplication"

        /**
         * Both lateinit fields are set in onCreate; getContext or getMQTTServerClient called
         * before that throws UninitializedPropertyAccessException.
         */
        private lateinit var appContext: Context
        private lateinit var mqttServerClient: MQTTServerClient
        private var mqttClient: MqttAndroidClient? = null

        @JvmStatic
        fun getContext(): Context {
            return appContext
        }

        @JvmStatic
        fun getMQTTServerClient(): MQTTServerClient {
            return mqttServerClient
        }

        @JvmStatic
        fun getMQTTClient(): MqttAndroidClient? {
            return mqttClient
        }
    }
}
