/*
 * Reads and writes booleans and longs in the default SharedPreferences of the running
 * WiFiApplication. Each call fetches the preferences again, and writes go through apply(), so a
 * read right after a write already sees the new value.
 */
package app.main.feature.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.box.wifihomelib.application.WiFiApplication;

/**
 * The app's default preferences.
 */
public class PreferenceUtils {

    /**
     * WiFiApplication.getInstance returns null until WiFiApplication.onCreate has set the
     * instance, so these helpers work only after the app has started.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(WiFiApplication.getInstance());
    }

    public static boolean getBoolean(String key, boolean def) {
        return preferences().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return preferences().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
