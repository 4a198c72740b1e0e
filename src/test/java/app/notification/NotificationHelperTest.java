/*
 * Checks the red-dot state that NotificationHelper keeps in the cleaner_cache preferences as
 * "identity,state". Each update is expected to step the state through 2, 5, 11, 12 and -1, then
 * back to 1. A value stored under another identity restarts at 1, and a malformed value reads as 1
 * and is rewritten for this install's identity.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.main.feature.util.IdentityUtils;
import app.main.feature.util.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private final SharedPrefManager cache = SharedPrefManager.getInstance("cleaner_cache");

    @Test
    public void redDotStepsThroughItsCycle() {
        // After -1 the cycle restarts at 1, which counts as visible.
        for (int expected : new int[]{2, 5, 11, 12, -1, 1}) {
            NotificationHelper.updateRedDotState();
            assertEquals(expected, NotificationHelper.getRedDotState());
        }
        assertTrue(NotificationHelper.isRedDotVisible());
    }

    @Test
    public void redDotResetsForAnotherIdentityAndRewritesMalformedData() {
        // A wrapper of the same name shares data with the helper's, so this write is what the
        // helper reads.
        cache.putString("SP_KEY_NOTIFICATION_RED_DOT", "another-install,5");
        NotificationHelper.updateRedDotState();
        assertEquals(1, NotificationHelper.getRedDotState());
        assertTrue(NotificationHelper.isRedDotVisible());

        cache.putString("SP_KEY_NOTIFICATION_RED_DOT", "x");
        // A read alone, with no update, is expected to repair the malformed string.
        assertEquals(1, NotificationHelper.getRedDotState());
        assertEquals(IdentityUtils.getIdentity() + ",1", cache.getString("SP_KEY_NOTIFICATION_RED_DOT", ""));
    }
}
