/*
 * Shows one ongoing notification with a message drawn at random from a static pool of five
 * entries, then removes that entry so later calls rotate through the rest. fillEntities refills
 * the pool only when it is empty, and randomEntity draws from it, refilling first if needed. show
 * creates the channel, the RemoteViews and the click broadcast. refresh redraws the text and icon
 * on the RemoteViews stored by the last show.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.box.wifihomelib.R;
import com.box.wifihomelib.application.WiFiApplication;
import com.box.wifihomelib.entity.NotificaionDescEntity;

import app.main.feature.util.StateChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DescNotification {

    public static List<NotificaionDescEntity> entities = new ArrayList<>();
    public static Random random = new Random();
    /**
     * Set by show and read by refresh; until show has run it is null and refresh does nothing.
     */
    public static RemoteViews remoteViews;
    /**
     * Also parsed as the notification ID 16852 in show, so each call replaces the previous
     * notification.
     */
    public static final String CHANNEL_ID = "16852";
    public static final String CHANNEL_NAME = "seconds7";

    public static void show(Context context) {
        fillEntities();
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_desc);
        NotificaionDescEntity entity = randomEntity();
        // This entry's text includes the connected SSID, so without Wi-Fi one more draw is made;
        // the entry is not removed first, so the second draw can return it again.
        if (entity != null &&  "首页".equals(entity.getTitle()) && !StateChecker.isWifiConnected()) {
            entity = randomEntity();
        }

        if (entity == null) {
            return;
        }

        remoteViews.setTextViewText(R.id.tv_notify_desc, entity.getDesc());
        remoteViews.setImageViewResource(R.id.iv_notify_desc_icon, entity.getIconResource());
        remoteViews.setTextViewText(R.id.btn_notify_desc, entity.getBtnDesc());
        Intent intent = new Intent(NotificationHelper.MAIN_ACTION);
        // The entry's type serves as both the click flag and the request code; the action differs
        // from BigNotification.MAIN_ACTION, so these PendingIntents stay separate from that
        // class's ones with the same codes.
        intent.putExtra(NotificationHelper.NOTIFICATION_FLAG, entity.getType());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, entity.getType(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_desc_root, pendingIntent);

        mBuilder.setSmallIcon(R.drawable.trans_logo);
        mBuilder.setContent(remoteViews);
        mBuilder.setOngoing(true);
        mBuilder.setSound(null);
        mNotificationManager.notify(Integer.parseInt(CHANNEL_ID), mBuilder.build());
        // Removed only after posting; the early return above leaves the pool unchanged.
        entities.remove(entity);
    }

    public static void fillEntities() {
        // Refilling only when empty keeps repeated calls from duplicating entries; the SSID and
        // random counts stay fixed until the pool empties again.
        if (entities.size() == 0) {
            String ssid = WiFiApplication.getCurrentSsid();
            if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
                ssid = "";
            }


            entities.add(new NotificaionDescEntity("首页", "已连接：" + ssid, "立即加速", 0,
                    R.drawable.ic_shortcut_wifi_red));
            // nextInt(35) + 10 gives 10 to 44 apps; the device count below is nextInt(20) + 5, so
            // 5 to 24.
            int appCount = random.nextInt(35) + 10;
            entities.add(new NotificaionDescEntity("强力加速", appCount + "款软件正在后台运行", "立即清理", 1,
                    R.drawable.ic_shortcut_speedup_red));
            entities.add(new NotificaionDescEntity("手机降温", "手机严重发热，建议立即降温", "一键降温", 2,
                    R.drawable.ic_shortcut_thermometer_red));
            entities.add(new NotificaionDescEntity("网络测速", "网络速度波动有异常", "立即测速", 3,
                    R.drawable.icon_speed_test_red));
            int deviceCount = random.nextInt(20) + 5;
            entities.add(new NotificaionDescEntity("防蹭网", "发现" + deviceCount + "台设备正在连接网络", "一键检测", 4,
                    R.drawable.icon_anti_rub_red));
        }
    }

    public static NotificaionDescEntity randomEntity() {
        if (entities == null || entities.size() == 0) {
            fillEntities();
        }
        // nextInt(size) returns 0 to size - 1, a valid index once fillEntities has filled an empty
        // list.
        int i = random.nextInt(entities.size());
        if (i <= entities.size()) {
            return entities.get(i);
        }

        return entities.get(0);
    }

    /**
     * Changes only the text and icon of the stored views, not the button text or click intent, and
     * posts nothing itself.
     */
    public void refresh() {
        if (remoteViews != null) {
            NotificaionDescEntity entity = randomEntity();
            remoteViews.setTextViewText(R.id.tv_notify_desc, entity.getDesc());
            remoteViews.setImageViewResource(R.id.iv_notify_desc_icon, entity.getIconResource());
            entities.remove(entity);
        }
    }


}
