package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.privalio.sdk.interstitials.InterstitialSource;
import com.sound.amplifier.pro5.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the ad panel. It keeps the panel's last answer in memory; until one has come, the
 * source list is empty and the notification title is the app's name.
 */
public class RemoteConfigClient {

	private final Context context;
	private final AdConfig config;
	private volatile JSONObject answer;

	public RemoteConfigClient(Context context, AdConfig config) {
		this.context = context;
		this.config = config;
	}

	/**
	 * Fetches the panel's config off the main thread. done runs on the main thread when the fetch
	 * ends, answered or not.
	 */
	public void fetch(final Runnable done) {
		final String url = url(context, "config");
		new AsyncTask<Object, Object, JSONObject>() {

			@Override
			protected JSONObject doInBackground(Object... nothing) {
				try {
					return new JSONObject(new String(request(url), "UTF-8"));
				} catch (Exception e) {
					Log.debug("config fetch failed: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				if (result != null) {
					answer = result;
				}
				done.run();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The panel's sources in its order; a name that is not an InterstitialSource is passed over.
	 */
	public List<InterstitialSource> getInterstitialSources() {
		final List<InterstitialSource> sources = new ArrayList<InterstitialSource>();
		final JSONArray names = answer == null ? null : answer.optJSONArray("interstitials");
		for (int i = 0; names != null && i < names.length(); i++) {
			try {
				sources.add(InterstitialSource.valueOf(names.optString(i)));
			} catch (IllegalArgumentException e) {
				Log.debug("unknown interstitial source: " + names.optString(i));
			}
		}
		return sources;
	}

	public Settings getSettings() {
		final String appName = context.getString(R.string.app_name);
		return new Settings(answer == null ? appName : answer.optString("notificationTitle", appName));
	}

	/** The ad server's address for path, from the app's ad_server_url, with the stored app id. */
	public static String url(Context context, String path) {
		return context.getString(R.string.ad_server_url) + path + "?app_id="
				+ new AdConfig(context).getString(AdConfigKey.APP_ID);
	}

	/** A GET of url; its body, or an IOException for no answer or an error status. */
	public static byte[] request(String url) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			final InputStream in = connection.getInputStream();
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return body.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	public static class Settings {

		private final String notificationTitle;

		Settings(String notificationTitle) {
			this.notificationTitle = notificationTitle;
		}

		public String getNotificationTitle() {
			return notificationTitle;
		}
	}
}
