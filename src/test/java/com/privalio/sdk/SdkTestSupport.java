package com.privalio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.sound.amplifier.pro5.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** Joins the test's app to SdkService and the stand-in ad server as Android and the setting would. */
public final class SdkTestSupport {

	private SdkTestSupport() {
	}

	/** Robolectric creates no service on bindService: this builds SdkService and hands on its binder. */
	public static SdkService wireSdkService() {
		final Application app = RuntimeEnvironment.getApplication();
		final SdkService service = Robolectric.setupService(SdkService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SdkService.class),
				service.onBind(null));
		return service;
	}

	/** The stand-in ad server, on the port of the app's ad_server_url. */
	public static AdServer startAdServer() throws IOException {
		final String url = RuntimeEnvironment.getApplication().getString(R.string.ad_server_url);
		final AdServer server = new AdServer(Uri.parse(url).getPort());
		server.start();
		return server;
	}

	/** Runs the main looper until done holds, while background work goes on. */
	public static void idleUntil(BooleanSupplier done) {
		final long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			SystemClock.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
