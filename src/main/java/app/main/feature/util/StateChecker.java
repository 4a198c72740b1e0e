/*
 * Tells whether the device's active network is a connected Wi-Fi, as ConnectivityManager reports
 * it.
 */
package app.main.feature.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.box.wifihomelib.application.WiFiApplication;

public class StateChecker {

    /**
     * True when the active network is a connected Wi-Fi.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) WiFiApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and the result is false; a
        // connected mobile network fails the type check.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
