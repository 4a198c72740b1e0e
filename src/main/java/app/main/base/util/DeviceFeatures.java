package app.main.base.util;

import android.app.ActivityManager;
import android.content.Context;

import com.box.wifihomelib.application.WiFiApplication;

public class DeviceFeatures {

    /**
     * True on a low-RAM device, which gets the compact notification layout.
     */
    public static boolean useCompactNotification() {
        // Needs WiFiApplication.onCreate to have run first, since getInstance() is null until
        // then.
        ActivityManager activityManager = (ActivityManager) WiFiApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.isLowRamDevice();
    }
}
