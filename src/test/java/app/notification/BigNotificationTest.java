/*
 * Calls BigNotification.notifyBig and reads the posted notification back from the shadow
 * NotificationManager to check its layouts. The content layout is expected to switch from warning
 * to done after a big click, and back once the stored click time is more than twenty minutes old.
 * A low-RAM device gets the foreground shortcut row as content and keeps the warning layout as the
 * expanded view. Clicks are simulated by inflating the RemoteViews into a FrameLayout and idling
 * the main looper so the pending broadcast reaches the receiver.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.box.wifihomelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.feature.util.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class BigNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private String layoutOf(RemoteViews views) {
        // Layouts are compared by resource entry name, so a failing assertion names the wrong
        // layout instead of showing a bare id.
        return app.getResources().getResourceEntryName(views.getLayoutId());
    }

    private Notification posted() {
        // Posts again on each call, so the current click state and device type are read afresh.
        BigNotification.notifyBig();
        return shadowOf(manager).getNotification(BigNotification.NOTIFICATION_ID);
    }

    @Test
    public void layoutFollowsBigClickAndResetsAfterTwentyMinutes() {
        assertEquals("notification_big_warning", layoutOf(posted().contentView));

        NotificationHelper.setBigClicked(true);
        assertEquals("notification_big_done", layoutOf(posted().contentView));

        // Backdates the click by 21 minutes, one past the 20-minute window, so the next post must
        // treat the click as expired and clear it.
        PreferenceUtils.putLong(NotificationHelper.SP_KEY_BIG_NOTIFICATION_CLICK_TIME,
                System.currentTimeMillis() - 21 * 60 * 1000L);
        assertEquals("notification_big_warning", layoutOf(posted().contentView));
        assertFalse(NotificationHelper.isBigClicked());
    }

    @Test
    public void lowRamDeviceCollapsesToShortcutRowAndBigAccelerateRecordsClick() {
        // Makes DeviceFeatures.useCompactNotification return true, which selects the compact
        // layout.
        shadowOf(app.getSystemService(ActivityManager.class)).setIsLowRamDevice(true);
        Notification notification = posted();
        assertEquals("notification_foreground", layoutOf(notification.contentView));
        assertEquals("notification_big_warning", layoutOf(notification.bigContentView));

        // apply inflates the expanded view, and clicking the accelerate row fires its pending
        // intent as a real view would.
        notification.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.ll_acc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationHelper.NOTIFICATION_BIG_WARNING_ACCELERATE, shadowOf(app).getNextStartedActivity()
                .getIntExtra(NotificationHelper.NOTIFICATION_FLAG, -1));
        assertTrue(NotificationHelper.isBigClicked());
    }

    @Test
    public void shortcutRowHighlightsOneAndEachSendsItsFlag() {
        // Exactly one of the five red dots must be visible on the inflated shortcut row.
        View row = BigNotification.createForegroundRemoteViews().apply(app, new FrameLayout(app));
        int[] dots = {R.id.iv_dot_main_clean, R.id.iv_dot_speedup, R.id.iv_dot_wx_clean, R.id.iv_dot_wifi,
                R.id.iv_dot_cool_down};
        int visible = 0;
        for (int dot : dots) {
            visible += row.findViewById(dot).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, visible);

        int[] shortcuts = {R.id.ll_main_clean, R.id.ll_speedup, R.id.ll_wx_clean, R.id.ll_wifi, R.id.ll_cool_down};
        // Expected flags in the same order as the shortcuts: main clean 0, speedup 1, wx_clean 6,
        // wifi 7, cool_down 2.
        int[] flags = {0, 1, 6, 7, 2};
        for (int i = 0; i < shortcuts.length; i++) {
            row.findViewById(shortcuts[i]).performClick();
            // Each click's broadcast is handled only when the looper is idled, and the next
            // started activity is then taken for the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(flags[i], shadowOf(app).getNextStartedActivity()
                    .getIntExtra(NotificationHelper.NOTIFICATION_FLAG, -1));
        }
    }

    @Test
    public void cancelRemovesTheNotification() {
        // After cancelling, looking the id up in the shadow manager yields null.
        BigNotification.cancelNotification();
        assertNull(shadowOf(manager).getNotification(BigNotification.NOTIFICATION_ID));
    }
}
