package com.dorbevia.delivery.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource;

import com.squareup.picasso.PicassoProvider;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * Robolectric's application for BaseApplication (found by its name). It starts the stub backend
 * and broker once, points the app's settings at them, signs the rider in, and plays the Android host's part that
 * Robolectric leaves out: binding Paho's MqttService before the app connects.
 */
public class TestBaseApplication extends BaseApplication {
    private static StubServer server;

    /**
     * One server per JVM, shared by every test; orders and the rider stay between tests.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer(0, 0);
            try {
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // These properties must be set before BaseApplication.onCreate reads its settings.
            System.setProperty("dorbevia.base_url", server.baseUrl());
            System.setProperty("dorbevia.mqtt_uri", server.mqttUri());
        }
        return server;
    }

    @Override
    public void onCreate() {
        server();
        // Android creates the manifest's providers (Picasso's) before the application; Robolectric doesn't.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Bound before super.onCreate() because the app connects through the service there.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, MqttService.class), service.onBind(new Intent()));
        // The rider's session, as the sign-in (not part of this app) leaves it.
        AppPreferenceDataSource session = new AppPreferenceDataSource(this);
        session.setUserId(server.rider().id);
        session.saveUserName(server.rider().fname);
        session.saveIsLoggedIn(true);
        // Last, so the server, the service binding and the session all exist when the app starts.
        super.onCreate();
    }
}
