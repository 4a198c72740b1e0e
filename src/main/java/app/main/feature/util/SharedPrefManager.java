/*
 * Wraps one private SharedPreferences file per name for reading and writing strings. getInstance
 * builds a new wrapper on every call, but Android returns the same preferences object for the same
 * name, so wrappers of one name share their data.
 */
package app.main.feature.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.box.wifihomelib.application.WiFiApplication;

/**
 * The app's private SharedPreferences file of a given name.
 */
public class SharedPrefManager {

    private final SharedPreferences preferences;

    private SharedPrefManager(String name) {
        preferences = WiFiApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefManager getInstance(String name) {
        return new SharedPrefManager(name);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() writes to disk asynchronously, while later reads see the value at once.
        preferences.edit().putString(key, value).apply();
    }
}
