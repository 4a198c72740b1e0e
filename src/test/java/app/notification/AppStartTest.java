/*
 * Checks what WiFiApplication.onCreate leaves behind once Robolectric has started the app: both
 * notifications posted on their channels, and a receiver that turns a MAIN_ACTION broadcast into a
 * HotSplashActivity start. Each tap sends a flag as an extra, idles the main looper so the
 * receiver runs, and takes the next started activity. Of the taps tried here, only the big
 * cool-down flag is expected to mark the big notification as clicked.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.box.wifihomelib.application.WiFiApplication;
import com.box.wifihomelib.notification.HotSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startPostsBothNotifications() {
        assertTrue(app instanceof WiFiApplication);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(BigNotification.CHANNEL_ID,
                shadowOf(manager).getNotification(BigNotification.NOTIFICATION_ID).getChannelId());
        // The prompt notification is looked up by this fixed id, the same one that
        // DescNotificationTest reads.
        assertEquals(DescNotification.CHANNEL_ID, shadowOf(manager).getNotification(16852).getChannelId());
    }

    private Intent tap(int flag) {
        app.sendBroadcast(new Intent(NotificationHelper.MAIN_ACTION).putExtra(NotificationHelper.NOTIFICATION_FLAG, flag));
        // Broadcasts are delivered through the main looper, so without idling the receiver would
        // not yet have run and no activity would have started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bigCoolDownTapOpensSplashAndRecordsClick() {
        Intent started = tap(NotificationHelper.NOTIFICATION_BIG_COOL_DOWN);
        assertEquals(HotSplashActivity.class.getName(), started.getComponent().getClassName());
        // The splash must receive the tap's own flag, 2 for big cool-down.
        assertEquals(2, started.getIntExtra(NotificationHelper.NOTIFICATION_FLAG, -1));
        // NEW_TASK is required because the start comes from a receiver's context, not from an
        // activity.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(NotificationHelper.isBigClicked());
    }

    @Test
    public void cleanAndSpeedUpTapsOpenSplashWithoutClick() {
        Intent started = tap(NotificationHelper.NOTIFICATION_CLEAN);
        assertEquals(0, started.getIntExtra(NotificationHelper.NOTIFICATION_FLAG, -1));
        // Neither the clean tap nor the speed-up tap may set the big-clicked mark.
        tap(NotificationHelper.NOTIFICATION_SPEED_UP);
        assertFalse(NotificationHelper.isBigClicked());
    }
}
