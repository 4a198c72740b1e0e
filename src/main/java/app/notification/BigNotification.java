/*
 * Builds and posts one ongoing custom-view notification under a fixed ID, using the application
 * singleton as context throughout. notifyBig first clears the stored big-click flag once more than
 * 20 whole minutes have passed since the click, then calls createBigNotification. That method
 * builds the big view, whose layout depends on the flag, optionally pairs it with the
 * five-shortcut foreground view, creates the channel and builds the notification. Each button
 * carries a broadcast PendingIntent with MAIN_ACTION and a NOTIFICATION_FLAG extra, which
 * NotificationHelper's receiver handles. cancelNotification removes the notification by the same
 * ID.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.box.wifihomelib.R;
import com.box.wifihomelib.application.WiFiApplication;

import app.main.base.util.DeviceFeatures;
import app.main.feature.util.RandomUtils;
import app.main.feature.util.PreferenceUtils;

public class BigNotification {

    /**
     * Shared by notifyBig and cancelNotification: posting again with this ID replaces the shown
     * notification instead of adding a second one, and cancel removes it.
     */
    public static final int NOTIFICATION_ID = 159632;

    /**
     * Evaluated when the class is initialised, from WiFiApplication.getInstance(), so the
     * application instance must exist before this class is first used; the value differs from
     * NotificationHelper.MAIN_ACTION, and registerClickReceiver listens for both.
     */
    public static final String MAIN_ACTION = WiFiApplication.getInstance().getPackageName() + "_MAIN_NOTIFICATION_ACTION_BIG";
    public static final String CHANNEL_ID = "clean_foreground_function_big";
    public static final String CHANNEL_NAME = "clean_foreground_service_big";
    public static final String CHANNEL_DESCRIPTION = "function_service_big";


    public static Notification createBigNotification() {
        Context context = WiFiApplication.getInstance();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.trans_logo)
                .setOngoing(true)
                .setSound(null);

        RemoteViews bigViews = createBigRemoteViews();
        // On SDK 28 and later the big view is the only content unless useCompactNotification() is
        // true; on SDK 27 or lower, or on compact devices, the shortcut row is the collapsed
        // content and the big view becomes the expanded one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && !DeviceFeatures.useCompactNotification()) {
            builder.setContent(bigViews);
        } else {
            builder.setContent(createForegroundRemoteViews());
            builder.setCustomBigContentView(bigViews);
        }

        // On SDK 26 and later a notification is only shown if its channel exists when it is
        // posted; re-creating an existing channel ID only updates it, so calling this on every
        // build adds no duplicates.
        createChannel();

        return builder.build();
    }

    public static RemoteViews createBigRemoteViews() {
        Context context = WiFiApplication.getInstance();
        // Once a big click has been recorded through NotificationHelper.setBigClicked, the done
        // layout replaces the warning layout until notifyBig clears the flag; both layouts get
        // handlers for ll_acc and ll_cool, so each must contain those IDs.
        RemoteViews bigViews = new RemoteViews(context.getPackageName(),
                NotificationHelper.isBigClicked() ? R.layout.notification_big_done : R.layout.notification_big_warning);
        Intent coolIntent = new Intent(MAIN_ACTION);
        // The cool flag is 2, the same value as NOTIFICATION_BIG_COOL_DOWN, so the receiver treats
        // this button like the shortcut-row cool-down and records a big click; accelerate sends 8.
        putNotificationFlag(coolIntent, NotificationHelper.NOTIFICATION_BIG_WARNING_COOL);
        Intent accIntent = new Intent(MAIN_ACTION);
        putNotificationFlag(accIntent, NotificationHelper.NOTIFICATION_BIG_WARNING_ACCELERATE);
        // Request codes 3 and 4 are not used in createForegroundRemoteViews, so building both views
        // for one notification does not replace the extras of these PendingIntents.
        bigViews.setOnClickPendingIntent(R.id.ll_acc, PendingIntent.getBroadcast(context, 3, accIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        bigViews.setOnClickPendingIntent(R.id.ll_cool, PendingIntent.getBroadcast(context, 4, coolIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return bigViews;
    }

    public static void putNotificationFlag(Intent intent, int flag) {
        intent.putExtra(NotificationHelper.NOTIFICATION_FLAG, flag);
    }

    public static void createChannel() {
        // 在API>=26的时候，创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setDescription(CHANNEL_DESCRIPTION);
            channel.setSound(null, null);
            // This blank name overwrites CHANNEL_NAME, which was passed to the constructor, so a
            // single space is the name submitted to the system.
            channel.setName(" ");
            // 向notification manager 提交channel
            NotificationManager notificationManager = WiFiApplication.getInstance().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static RemoteViews createForegroundRemoteViews() {
        Context context = WiFiApplication.getInstance();
        // Each shortcut below tests a different value from 1 to 5, so at most one is highlighted
        // per build; a value outside that range would highlight none.
        int random = RandomUtils.randomInt(1, 5);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_foreground);

        Intent cleanIntent = new Intent(MAIN_ACTION);
        putNotificationFlag(cleanIntent, NotificationHelper.NOTIFICATION_CLEAN);

        boolean showClean = random == 1;
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row does not
        // shift when the highlight moves.
        views.setViewVisibility(R.id.iv_dot_main_clean, showClean ? View.VISIBLE : View.INVISIBLE);
        views.setTextColor(R.id.tv_main_clean, showClean ? 0xFFFF1313 : 0xFF000000);
        views.setImageViewResource(R.id.iv_main_clean, showClean ? R.drawable.ic_shortcut_clean_hl
                : R.drawable.ic_shortcut_clean);


        Intent speedUpIntent = new Intent(MAIN_ACTION);
        putNotificationFlag(speedUpIntent, NotificationHelper.NOTIFICATION_SPEED_UP);

        boolean showSpeedUp = random == 2;
        views.setViewVisibility(R.id.iv_dot_speedup, showSpeedUp ? View.VISIBLE : View.INVISIBLE);
        views.setTextColor(R.id.tv_speedup, showSpeedUp ? 0xFFFF1313 : 0xFF000000);
        views.setImageViewResource(R.id.iv_speedup, showSpeedUp ? R.drawable.ic_shortcut_speedup_hl
                : R.drawable.ic_shortcut_speedup);


        Intent wxCleanIntent = new Intent(MAIN_ACTION);
        putNotificationFlag(wxCleanIntent, NotificationHelper.NOTIFICATION_WECHAT_CLEAN);

        boolean showWeChatClean = random == 3;
        views.setViewVisibility(R.id.iv_dot_wx_clean, showWeChatClean ? View.VISIBLE : View.INVISIBLE);
        views.setTextColor(R.id.tv_wx_clean, showWeChatClean ? 0xFFFF1313 : 0xFF000000);
        views.setImageViewResource(R.id.iv_wx_clean, showWeChatClean ? R.drawable.ic_shortcut_wechat_hl
                : R.drawable.ic_shortcut_wechat);


        Intent wifiIntent = new Intent(MAIN_ACTION);
        putNotificationFlag(wifiIntent, NotificationHelper.NOTIFICATION_WIFI);

        boolean showWiFi = random == 4;
        views.setViewVisibility(R.id.iv_dot_wifi, showWiFi ? View.VISIBLE : View.INVISIBLE);
        views.setTextColor(R.id.tv_wifi, showWiFi ? 0xFFFF1313 : 0xFF000000);
        views.setImageViewResource(R.id.iv_wifi, showWiFi ? R.drawable.ic_shortcut_wifi_hl
                : R.drawable.ic_shortcut_wifi);

        Intent coolDownIntent = new Intent(MAIN_ACTION);
        putNotificationFlag(coolDownIntent, NotificationHelper.NOTIFICATION_BIG_COOL_DOWN);

        boolean showCoolDown = random == 5;
        views.setViewVisibility(R.id.iv_dot_cool_down, showCoolDown ? View.VISIBLE : View.INVISIBLE);
        views.setTextColor(R.id.tv_cool_down, showCoolDown ? 0xFFFF1313 : 0xFF000000);
        views.setImageViewResource(R.id.iv_cool_down, showCoolDown ? R.drawable.ic_shortcut_thermometer_hl
                : R.drawable.ic_shortcut_thermometer);


        // Request codes 0, 1, 6, 7 and 2 differ because these intents share one action and differ
        // only in extras; sharing a code would yield one PendingIntent, and FLAG_UPDATE_CURRENT
        // would give every button the flag written last.
        views.setOnClickPendingIntent(R.id.ll_main_clean, PendingIntent.getBroadcast(context, 0, cleanIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.ll_speedup, PendingIntent.getBroadcast(context, 1, speedUpIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.ll_wx_clean, PendingIntent.getBroadcast(context, 6, wxCleanIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.ll_wifi, PendingIntent.getBroadcast(context, 7, wifiIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.ll_cool_down, PendingIntent.getBroadcast(context, 2, coolDownIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        return views;
    }


    public static void notifyBig() {
        long lastTime = PreferenceUtils.getLong(NotificationHelper.SP_KEY_BIG_NOTIFICATION_CLICK_TIME, 0L);
        // Whole minutes by integer division: a click 20 min 59 s ago gives 20, which fails the >
        // 20 test, so the reset comes from 21 minutes on; with no stored time the default 0 gives
        // a huge value.
        long time = (System.currentTimeMillis() - lastTime) / 1000 / 60;
        if (NotificationHelper.isBigClicked() && time > 20) {
            NotificationHelper.setBigClicked(false);
        }

        NotificationManager notificationManager = (NotificationManager) WiFiApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, createBigNotification());
    }

    public static void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) WiFiApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
