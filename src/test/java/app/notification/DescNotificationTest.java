/*
 * Tests the prompt notification's pool of entries, which lives in static fields of
 * DescNotification. fillEntities builds the pool, and show draws one entry at random, removes it,
 * posts it and refills the pool once it is empty; refresh draws again into the static remoteViews.
 * connectWifi sets both the SSID and a connected Wi-Fi active network. Each drawn view is read
 * back by inflating the RemoteViews and matching its description against a copy of the pool taken
 * before the draw.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.view.View;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.NotificaionDescEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DescNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyPool() {
        // The pool is static and outlives each test's app.
        DescNotification.entities.clear();
        // A fresh Random replaces the counting Random that the home-entry test installs, which
        // would otherwise fix the draws of later tests.
        DescNotification.random = new Random();
    }

    private void connectWifi(String ssid) {
        // Both the SSID and a connected Wi-Fi active network are set: the SSID feeds the home
        // entry's text, and the active network makes StateChecker.isWifiConnected true.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private View shown() {
        // The same fixed id that AppStartTest checks for the prompt notification.
        RemoteViews views = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(16852).contentView;
        return views.apply(app, new FrameLayout(app));
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private NotificaionDescEntity entryWithDesc(List<NotificaionDescEntity> pool, String desc) {
        for (NotificaionDescEntity entity : pool) {
            if (entity.getDesc().equals(desc)) {
                return entity;
            }
        }
        // Reaching this line means the drawn text belongs to no entry in the copied pool.
        throw new AssertionError("not in the pool: " + desc);
    }

    @Test
    public void showPostsOneEntryAndTakesItFromThePool() {
        connectWifi("HomeNet");
        DescNotification.fillEntities();
        // The pool is copied because show removes the drawn entry from the live list.
        List<NotificaionDescEntity> pool = new ArrayList<>(DescNotification.entities);
        // The first entry is the connected-Wi-Fi entry, and its description ends with the SSID set
        // above.
        assertEquals("已连接：HomeNet", pool.get(0).getDesc());

        DescNotification.show(app);
        View view = shown();
        NotificaionDescEntity entity = entryWithDesc(pool, text(view, R.id.tv_notify_desc));
        assertEquals(entity.getBtnDesc(), text(view, R.id.btn_notify_desc));
        assertEquals(entity.getIconResource(), shadowOf(((ImageView) view.findViewById(R.id.iv_notify_desc_icon))
                .getDrawable()).getCreatedFromResId());
        // Five entries before the draw and four after, so exactly the drawn entry is gone.
        assertEquals(4, DescNotification.entities.size());
        assertFalse(DescNotification.entities.contains(entity));
    }

    @Test
    public void poolRefillsOnceEmpty() {
        connectWifi("HomeNet");
        List<String> texts = new ArrayList<>();
        // Five draws empty the pool with no repeats, because each drawn entry is removed.
        for (int i = 0; i < 5; i++) {
            DescNotification.show(app);
            String text = text(shown(), R.id.tv_notify_desc);
            assertFalse(texts.contains(text));
            texts.add(text);
        }
        assertTrue(DescNotification.entities.isEmpty());
        // The sixth show finds the pool empty, refills it to five and draws one, which leaves
        // four.
        DescNotification.show(app);
        assertEquals(4, DescNotification.entities.size());
    }

    @Test
    public void homeEntryDrawnAgainWhenWifiOffAndRefreshTakesAnother() {
        // No Wi-Fi is set here, so the home entry must not be shown.
        DescNotification.fillEntities();
        NotificaionDescEntity home = DescNotification.entities.get(0);
        NotificaionDescEntity speedUp = DescNotification.entities.get(1);
        // A counting Random: nextInt(bound) returns 0, 1, 2 and so on, each modulo bound. The
        // first draw picks index 0, the home entry; with Wi-Fi off it is drawn again, and the
        // second call returns 1, which picks the speed-up entry.
        DescNotification.random = new Random() {
            private int next;

            @Override
            public int nextInt(int bound) {
                return next++ % bound;
            }
        };
        DescNotification.show(app);
        assertEquals(speedUp.getDesc(), text(shown(), R.id.tv_notify_desc));
        assertTrue(DescNotification.entities.contains(home));

        List<NotificaionDescEntity> pool = new ArrayList<>(DescNotification.entities);
        // refresh is an instance method, but it works on the static pool and the static
        // remoteViews.
        new DescNotification().refresh();
        // The refreshed views are read from the static field, not from the notification manager.
        View refreshed = DescNotification.remoteViews.apply(app, new FrameLayout(app));
        NotificaionDescEntity entity = entryWithDesc(pool, text(refreshed, R.id.tv_notify_desc));
        // The pool held four after the first show, and refresh takes one more, which leaves three.
        assertEquals(3, DescNotification.entities.size());
        assertFalse(DescNotification.entities.contains(entity));
    }
}
