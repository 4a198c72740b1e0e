package com.box.wifihomelib.application;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import app.notification.BigNotification;
import app.notification.DescNotification;
import app.notification.NotificationHelper;

/**
 * The app's start: registers the notification tap receiver and posts the big and the prompt
 * notifications.
 */
public class WiFiApplication extends Application {

    /**
     * This is null until onCreate, and every getInstance() caller depends on it being set.
     */
    private static WiFiApplication instance;

    public static WiFiApplication getInstance() {
        return instance;
    }

    /**
     * SSID of the connected Wi-Fi without the quotes Android puts around it; "<unknown ssid>" is
     * passed on as it is.
     */
    public static String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // The length check keeps a lone quote as it is. For example, "Home" in quotes becomes
        // Home.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: BigNotification.MAIN_ACTION reads it when that class loads.
        instance = this;
        // The receiver is registered before anything is posted, so taps on the notifications
        // posted next reach it.
        NotificationHelper.registerClickReceiver(this);
        BigNotification.notifyBig();
        DescNotification.show(this);
    }
}
