/*
 * Reads and writes the ad settings in the private preferences file "ad_config", keyed by each
 * AdConfigKey constant's name.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's stored settings, one preference per AdConfigKey. An unset long reads 0.
 */
public class AdConfig {

	private final SharedPreferences prefs;

	public AdConfig(Context context) {
		// Every AdConfig opens the same named file, so separate instances, such as those made in
		// InstallApi and RemoteConfigClient.url, share one set of values.
		prefs = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
	}

	public long getLong(AdConfigKey key) {
		return prefs.getLong(key.name(), 0L);
	}

	public void setLong(AdConfigKey key, long value) {
		// apply updates the in-memory values at once and writes to disk later.
		prefs.edit().putLong(key.name(), value).apply();
	}

	public String getString(AdConfigKey key) {
		// An unset string reads null.
		return prefs.getString(key.name(), null);
	}

	public void setString(AdConfigKey key, String value) {
		prefs.edit().putString(key.name(), value).apply();
	}
}
