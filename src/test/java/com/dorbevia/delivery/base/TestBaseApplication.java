package com.dorbevia.delivery.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

/**
 * Robolectric's application for BaseApplication (found by its name): it plays the Android host's
 * part that Robolectric leaves out, binding Paho's MqttService, before the app connects.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, MqttService.class), service.onBind(new Intent()));
        super.onCreate();
    }
}
