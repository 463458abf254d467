/*
 * Holds one process-wide instance tied to the application context, which reads and writes a
 * private preferences file named "settings". The put methods use apply, so a new value is visible
 * to the getters at once while the disk write happens later.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one settings store over its SharedPreferences. The screens write each choice under a
 * string key and the previews and widgets read the same keys back.
 */
public class SettingsStore {

	private static SettingsStore instance;

	private final Context context;
	private final SharedPreferences preferences;

	private SettingsStore(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the store of the application that the given context belongs to.
	 */
	public static synchronized SettingsStore getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A store built for a different application context is dropped and rebuilt; the same
		// application context always gets back the same instance.
		if (instance == null || instance.context != app) {
			instance = new SettingsStore(app);
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
