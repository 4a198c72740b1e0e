/*
 * Holds the click flags and handles notification clicks, and also keeps a red-dot counter in
 * preferences. registerClickReceiver registers NotificationClickReceiver for both notification
 * actions. On each broadcast the receiver reads NOTIFICATION_FLAG and passes it through handleFlag
 * to dispatchFlag, which records big clicks for BigNotification. It then collapses the status bar
 * and starts HotSplashActivity with the same flag. The red-dot state is stored as one
 * "identity,state" string, reset whenever the identity changes.
 */
package app.notification;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.box.wifihomelib.ad.out.AppOutAnimationActivity;
import com.box.wifihomelib.notification.HotSplashActivity;
import com.xiangzi.adsdk.utils.JkLogUtils;

import app.main.feature.util.IdentityUtils;
import app.main.feature.util.SharedPrefManager;
import app.main.feature.util.PreferenceUtils;

import java.lang.reflect.Method;

public class NotificationHelper {


    /**
     * Holds "identity,state" in the cleaner_cache preferences; see saveRedDotState.
     */
    private static final String SP_KEY_NOTIFICATION_RED_DOT = "SP_KEY_NOTIFICATION_RED_DOT";
    public static final String SP_KEY_BIG_NOTIFICATION_CLICK = "sp_key_big_notification_click";
    public static final String SP_KEY_BIG_NOTIFICATION_CLICK_TIME = "sp_key_big_notification_click_time";

    public static final int NOTIFICATION_CLEAN = 0;
    public static final int NOTIFICATION_SPEED_UP = 1;
    public static final int NOTIFICATION_BIG_COOL_DOWN = 2;
    public static final int NOTIFICATION_COOL_DOWN = 3;
    public static final int NOTIFICATION_SNIFFER = 4;
    public static final int NOTIFICATION_WECHAT_CLEAN = 6;
    public static final int NOTIFICATION_WIFI = 7;
    public static final int NOTIFICATION_BIG_WARNING_ACCELERATE = 8;
    /**
     * Same value as NOTIFICATION_BIG_COOL_DOWN, so once broadcast the two cannot be told apart and
     * both take that case in handleFlag and dispatchFlag.
     */
    public static final int NOTIFICATION_BIG_WARNING_COOL = 2;

    public static final String NOTIFICATION_FLAG = "notification_flag";

    public static final String MAIN_ACTION = "WIFI_MAIN_NOTIFICATION_ACTION";

    /**
     * Forwards only the listed flags to dispatchFlag; others, such as 5 or 9, reach default and do
     * nothing here, though the receiver still opens the splash screen for them.
     */
    public static void handleFlag(int from) {
        switch (from) {
            case NOTIFICATION_CLEAN:
                dispatchFlag(from);
                break;
            case NOTIFICATION_SPEED_UP:
                dispatchFlag(from);
                break;
            case NOTIFICATION_COOL_DOWN:
                dispatchFlag(from);
                break;
            case NOTIFICATION_BIG_COOL_DOWN:
                dispatchFlag(from);
                break;
            case NOTIFICATION_SNIFFER:
                dispatchFlag(from);
                break;
            case NOTIFICATION_WECHAT_CLEAN:
                dispatchFlag(from);
                break;
            case NOTIFICATION_WIFI:
                dispatchFlag(from);
                break;
            case NOTIFICATION_BIG_WARNING_ACCELERATE:
                dispatchFlag(from);
                break;
            default:
                break;
        }
    }

    /**
     * 是否显示小红点
     */
    public static boolean isRedDotVisible() {
        final String saved = SharedPrefManager.getInstance("cleaner_cache")
                .getString(SP_KEY_NOTIFICATION_RED_DOT,"");
        // An empty saved value splits into one element, so nothing stored reads as not visible;
        // the dot shows only when the stored identity matches the current one.
        String[] split = saved.split(",");
        return split.length >= 2 && split[0].equals(IdentityUtils.getIdentity());
    }

    public static int getRedDotState() {
        final String saved = SharedPrefManager.getInstance("cleaner_cache")
                .getString(SP_KEY_NOTIFICATION_RED_DOT,"");
        String[] split = saved.split(",");
        // Fewer than two parts means nothing or a malformed value is stored, so state 1 is written
        // and returned; a non-number second part returns 1 without saving. The identity part is
        // not checked here.
        if (split.length < 2) {
            //fix 异常数据
            saveRedDotState(1);
            return 1;
        }
        try {
            return Integer.parseInt(split[1]);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static void updateRedDotState() {
        int state = getRedDotState();
        // Advances 1 → 2 → 5 → 11 → 12 → -1; any other value, including -1, restarts at 1. For
        // example, "id,5" becomes 11.
        switch (state) {
            case 1:
                state = 2;
                break;
            case 2:
                state = 5;
                break;
            case 5:
                state = 11;
                break;
            case 11:
                state = 12;
                break;
            case 12:
                state = -1;
                break;
            default:
                state = 1;
        }
        // If the stored identity differs from the current one, the sequence restarts at 1 under
        // the new identity instead of advancing.
        if (isRedDotVisible()) {
            saveRedDotState(state);
        } else {
            // 重置,显示1
            saveRedDotState(1);
        }
    }

    /**
     * Each call registers another receiver on the application, so calling it twice would handle
     * every click twice.
     */
    public static void registerClickReceiver(Application application) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationHelper.MAIN_ACTION);
        intentFilter.addAction(BigNotification.MAIN_ACTION);
        application.registerReceiver(new NotificationHelper.NotificationClickReceiver(), intentFilter);
    }

    /**
     * The only lasting effect is setBigClicked(true) for flags 2 and 8; flag 1 reaches default.
     */
    public static void dispatchFlag(int flag) {
        // 动画来源只被赋值，未被使用
        AppOutAnimationActivity.AnimationSource source;
        switch (flag) {
            case NOTIFICATION_CLEAN:
                source = AppOutAnimationActivity.AnimationSource.WIFI_CONNECTED;
                break;
            case NOTIFICATION_COOL_DOWN:
                source = AppOutAnimationActivity.AnimationSource.SPEED_UP;
                break;
            case NOTIFICATION_BIG_COOL_DOWN:
                // Both big cool-down and the big warning's accelerate record the click and its
                // time, which notifyBig uses for the 20-minute reset.
                setBigClicked(true);
                source = AppOutAnimationActivity.AnimationSource.SPEED_UP;
                break;
            case NOTIFICATION_BIG_WARNING_ACCELERATE:
                setBigClicked(true);
                source = AppOutAnimationActivity.AnimationSource.SPEED_UP;
                break;
            case NOTIFICATION_SNIFFER:
            case NOTIFICATION_WECHAT_CLEAN:
            case NOTIFICATION_WIFI:
                source = AppOutAnimationActivity.AnimationSource.APP_INSTALL;
                break;
            default:
                break;
        }
    }

    /**
     * Writes the "identity,state" pair that both readers above split on the comma.
     */
    public static void saveRedDotState(int state) {
        SharedPrefManager.getInstance("cleaner_cache")
                .putString(SP_KEY_NOTIFICATION_RED_DOT, IdentityUtils.getIdentity() + "," + state);
    }


    public static void collapseStatusBar(Context context) {
        try {
            // Uses reflection on the status bar service: collapse on SDK 16 and below,
            // collapsePanels after that. Any failure, including a missing method or a null
            // service, is caught and printed, so the click still opens the splash screen.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBigClicked() {
        return PreferenceUtils.getBoolean(SP_KEY_BIG_NOTIFICATION_CLICK, false);
    }

    /**
     * The time is written only when setting true; clearing keeps the old timestamp, which
     * notifyBig reads.
     */
    public static void setBigClicked(boolean clicked) {
        PreferenceUtils.putBoolean(SP_KEY_BIG_NOTIFICATION_CLICK, clicked);
        if (clicked) {
            PreferenceUtils.putLong(SP_KEY_BIG_NOTIFICATION_CLICK_TIME, System.currentTimeMillis());
        }
    }

    public static class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra defaults to 0, which is NOTIFICATION_CLEAN.
            int splashFrom = intent.getIntExtra(NotificationHelper.NOTIFICATION_FLAG, 0);
            JkLogUtils.e("LJQ", "splashFrom:" + splashFrom);
            // Runs before the activity starts, so the click record is already in preferences when
            // the splash opens.
            NotificationHelper.handleFlag(splashFrom);
            NotificationHelper.collapseStatusBar(context);
            Intent splashIntent = new Intent();
            splashIntent.setClass(context, HotSplashActivity.class);
            splashIntent.putExtra(NotificationHelper.NOTIFICATION_FLAG, splashFrom);
            // NEW_TASK is required because the receiver's context is not an activity.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(splashIntent);
        }
    }
}
