package app.ads;

/**
 * The ad SDK's log, under one tag.
 */
public final class Log {

	private static final String TAG = "AdSdk";

	private Log() {
	}

	public static void debug(String message) {
		android.util.Log.d(TAG, message);
	}
}
