// Stand-in for the ad SDK's log helper, which can't be had here: only the member the app calls.
package com.xiangzi.adsdk.utils;

import android.util.Log;

public class JkLogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
