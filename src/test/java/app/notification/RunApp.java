/*
 * Prints each notification that the started app has posted: its id, channel and layout name, plus
 * the description text when the layout is the prompt's notify_desc. It asserts nothing, so it only
 * reports the app's start state.
 */
package app.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.box.wifihomelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (Robolectric creates WiFiApplication from the manifest) and prints
 * what it shows. Run it by name: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric has already run WiFiApplication.onCreate, so the active list holds what that
        // start posted.
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = posted.getNotification();
            String text = "";
            // Only the notify_desc layout has the tv_notify_desc view, so any other layout gets no
            // text part.
            if (n.contentView.getLayoutId() == R.layout.notify_desc) {
                TextView desc = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_notify_desc);
                text = ", text " + desc.getText();
            }
            System.out.println("notification " + posted.getId() + ", channel " + n.getChannelId() + ", layout "
                    + app.getResources().getResourceEntryName(n.contentView.getLayoutId()) + text);
        }
    }
}
