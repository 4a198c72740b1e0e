package com.box.wifihomelib.notification;

import android.app.Activity;

/**
 * Opened by a notification tap, with the tap's flag in the notification_flag extra.
 */
public class HotSplashActivity extends Activity {
}
