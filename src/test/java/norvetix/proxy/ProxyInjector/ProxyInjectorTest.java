/*
 * Robolectric tests for the proxy package. One runs ConnectionTester against a local HTTP server
 * used as a proxy and against a port nobody listens on; the other checks Utils' string, tag,
 * service-lookup and raw-text helpers.
 */
package norvetix.proxy.ProxyInjector;

import static com.privalio.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.privalio.sdk.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyInjectorTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void connectionTesterReachesTheUrlOnlyThroughAWorkingProxy() throws Exception {
		// Both ports come from binding and closing a socket, so nothing listens on the second one
		// when the test runs.
		int proxyPort = freePort();
		int closedPort = freePort();
		// The stand-in ad server answers proxied GETs too.
		AdServer proxy = new AdServer(proxyPort);
		proxy.start();
		// The callbacks fill this array whenever testConnection reports, and idleUntil waits until
		// both slots are set.
		ConnectionTester.ConnectionTestResult[] results = new ConnectionTester.ConnectionTestResult[2];
		try {
			ConnectionTester.testConnection(app, result -> results[0] = result, "127.0.0.1", proxyPort);
			ConnectionTester.testConnection(app, result -> results[1] = result, "127.0.0.1", closedPort);
			idleUntil(() -> results[0] != null && results[1] != null);
		} finally {
			proxy.stop();
		}
		// This machine has no route out, so only the proxied request is answered.
		assertTrue(results[0].wwwReachableWithProxy);
		assertFalse(results[0].wwwReachableWithoutProxy);
		// The proxied request carries the absolute URL, which the server records as it came.
		assertTrue(proxy.requests.contains("GET http://google.com/"));
		assertFalse(results[1].wwwReachableWithProxy);
		assertFalse(results[1].wwwReachableWithoutProxy);
	}

	/**
	 * Port 0 lets the system pick a free port; the socket closes on return, leaving the port free
	 * but not reserved.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void utilsRules() {
		assertEquals("", Utils.capitalizeString(null));
		assertEquals("", Utils.capitalizeString(""));
		assertEquals("Abc", Utils.capitalizeString("abc"));
		String upper = "Abc";
		// An already capitalized string comes back as the same instance.
		assertSame(upper, Utils.capitalizeString(upper));
		assertEquals("ProxyServerType", Utils.getTag(ProxyServerType.class));

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, SdkService.class);
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setServices(Collections.singletonList(running));
		assertTrue(Utils.isServiceRunning(app, SdkService.class.getName()));
		// Lookup matches the full class name; the simple name finds nothing.
		assertFalse(Utils.isServiceRunning(app, "SdkService"));

		StringBuilder output = new StringBuilder("kept");
		// Appending from this id leaves the builder's existing text untouched.
		Utils.appendRawTextFile(app, output, 0x7f0affff);
		assertEquals("kept", output.toString());
	}
}
