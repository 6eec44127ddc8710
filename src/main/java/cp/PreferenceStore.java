/*
 * Lazily created single wrapper around the app's private shared-preferences file "NightTools",
 * offering typed reads with defaults and writes that commit immediately. The instance and its
 * SharedPreferences are created on the first getInstance call using App.getInstance(), so the App
 * instance must exist by then.
 */
package cp;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartaro.nighttools.App;

public class PreferenceStore {
    private SharedPreferences prefs;
    private static PreferenceStore instance;

    private PreferenceStore() {
        prefs = App.getInstance().getSharedPreferences("NightTools", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new PreferenceStore();
        return instance;
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public boolean putInt(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }
}
