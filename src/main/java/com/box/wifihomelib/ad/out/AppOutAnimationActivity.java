/*
 * Declares an activity that holds only an enum naming three animation sources.
 */
package com.box.wifihomelib.ad.out;

import android.app.Activity;

public class AppOutAnimationActivity extends Activity {

    public enum AnimationSource {
        WIFI_CONNECTED,
        SPEED_UP,
        APP_INSTALL
    }
}
