/*
 * Checks, off the main thread, whether an HTTP GET to a fixed URL succeeds directly and through a
 * given HTTP proxy, then hands both outcomes to a caller's listener. testConnection starts an
 * AsyncTask that waits five seconds, probes through the proxy first and then directly, packs the
 * two booleans into a ConnectionTestResult and delivers it on the main thread through
 * OnTestResultListener. The listener must be non-null.
 */
package norvetix.proxy.ProxyInjector;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class ConnectionTester {

	public static void testConnection(final Context context,
			final OnTestResultListener listener, final String proxyHost,
			final int proxyPort) {
		// Runs on THREAD_POOL_EXECUTOR, so it does not queue behind other AsyncTasks on the
		// default serial executor.
		new AsyncTask<Object, Object, ConnectionTestResult>() {

			@Override
			protected final ConnectionTestResult doInBackground(Object... nothing) {

				try {
					// An interrupt only cuts this pause short; both probes still run afterwards.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Argument false selects the proxy path. A null result means a response arrived,
				// so any HTTP status, even an error code, counts as reachable.
				boolean wwwReachableWithProxyInternal = fireRequest(false) == null;
				boolean wwwReachableWithoutProxyInternal = fireRequest(true) == null;

				return new ConnectionTestResult(
						wwwReachableWithoutProxyInternal,
						wwwReachableWithProxyInternal);
			}

			@Override
			protected final void onPostExecute(ConnectionTestResult result) {
				listener.onTestResult(result);
			}

			// Returns null on success, otherwise the caught exception; it never throws to the
			// caller.
			private Exception fireRequest(boolean testWithoutProxy) {
				HttpURLConnection urlConnectionInternal = null;
				Exception exceptionInternal = null;
				try {
					URL url = new URL("http://google.com/");
					if (testWithoutProxy)
						urlConnectionInternal = (HttpURLConnection) url
								.openConnection();
					else {
						Proxy proxyInternal = new Proxy(
								Proxy.Type.HTTP,
								new InetSocketAddress(proxyHost, proxyPort));
						urlConnectionInternal = (HttpURLConnection) url
								.openConnection(proxyInternal);
						Log.v("BANDICOOT",
								"proxyHost: " + proxyHost.toString()
										+ " proxyPort: " + proxyPort);
						Log.v("BANDICOOT", "urlConnection Permission: "
								+ urlConnectionInternal.getPermission()
										.toString());
					}

					urlConnectionInternal.setRequestMethod("GET");

					urlConnectionInternal.connect();
					// Reading the status forces the exchange to complete, so network or proxy
					// failures surface here as an IOException.
					urlConnectionInternal.getResponseCode();

				} catch (IOException e) {
					exceptionInternal = e;
					e.printStackTrace();
				} catch (Exception e) {
					exceptionInternal = e;
					e.printStackTrace();
				} finally {
					// Stays null if building the URL or opening the connection threw, so nothing
					// is released then.
					if (urlConnectionInternal != null)
						urlConnectionInternal.disconnect();
				}

				return exceptionInternal;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	public static class ConnectionTestResult {

		public final boolean wwwReachableWithoutProxy;

		public final boolean wwwReachableWithProxy;

		public ConnectionTestResult(boolean wwwReachableWithoutProxy,
				boolean wwwReachableWithProxy) {
			super();
			this.wwwReachableWithoutProxy = wwwReachableWithoutProxy;
			this.wwwReachableWithProxy = wwwReachableWithProxy;
		}

		@Override
		public String toString() {
			return "ConnectionTestResult{"
					+ "wwwReachableWithoutProxy="
					+ wwwReachableWithoutProxy
					+ ", wwwReachableWithProxy="
					+ wwwReachableWithProxy
					+ "}";
		}
	}

	public static interface OnTestResultListener {

		void onTestResult(final ConnectionTestResult result);
	}
}
