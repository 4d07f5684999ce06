/*
 * Tests the ad SDK end to end under Robolectric against a local AdServer on the port of
 * ad_server_url: install and the service's notification, the interstitial rotation, and
 * AdActivity's display and callbacks. Requests run on the real thread pool, so each test waits
 * with idleUntil, which pumps the main looper, instead of asserting at once.
 */
package com.privalio.sdk;

import static com.privalio.sdk.SdkTestSupport.idleUntil;
import static com.privalio.sdk.SdkTestSupport.startAdServer;
import static com.privalio.sdk.SdkTestSupport.wireSdkService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privalio.sdk.interstitials.custom.CustomAdSdk;
import com.privalio.sdk.ui.AdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import app.ads.AdConfigKey;
import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private AdServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void installShowsThePanelsTitleInTheNotification() throws Exception {
		// The service has to be built before install, since Robolectric creates none on
		// bindService and the install message needs its Messenger.
		ShadowService service = shadowOf(wireSdkService());
		// With the server down the title is the app's name.
		InstallApi.attemptToInstall(app, "31405");
		idleUntil(() -> service.getLastForegroundNotification() != null);
		// The failed fetch still runs its callback, so the notification shows with the app's name.
		assertEquals("Volume Booster", service.getLastForegroundNotification().tickerText.toString());

		server = startAdServer();
		// Once the server answers, a second install fetches again and the same notification takes
		// the panel's title.
		InstallApi.attemptToInstall(app, "31405");
		idleUntil(() -> AdServer.NOTIFICATION_TITLE.equals(
				service.getLastForegroundNotification().tickerText.toString()));
		assertEquals(1010, service.getLastForegroundNotificationId());
		// The query carries the app id that attemptToInstall stored.
		assertTrue(server.requests.contains("GET /config?app_id=31405"));
	}

	@Test
	public void rotationPassesOverSourcesWithoutSdkAndStartsOver() throws Exception {
		server = startAdServer();
		wireSdkService();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// No list yet: nothing is shown.
		InstallApi.onResume(activity);
		// Without a fetch the source list is empty, so showNext's loop does not run.
		assertNull(shadowOf(activity).getNextStartedActivity());

		boolean[] fetched = new boolean[1];
		// This fetches directly rather than through install; the Runnable only marks the end of
		// the fetch.
		AdManager.instance.core.fetch(() -> fetched[0] = true);
		idleUntil(() -> fetched[0]);
		// MOPUB, CUSTOM: the unset index 0 moves on to CUSTOM.
		InstallApi.onResume(activity);
		assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, AdManager.instance.config.getLong(AdConfigKey.LAST_INTERSTITIAL_AD_INDEX));
		// Past the end it starts over at MOPUB, which it passes over, and shows CUSTOM again.
		InstallApi.onResume(activity);
		assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The index is 1 again, so both the wrap back to the start and the step on to CUSTOM
		// happened within one showNext.
		assertEquals(1, AdManager.instance.config.getLong(AdConfigKey.LAST_INTERSTITIAL_AD_INDEX));
	}

	@Test
	public void customInterstitialShowsTheAdAndReportsEachStep() throws Exception {
		server = startAdServer();
		List<String> events = new ArrayList<String>();
		// showAd starts AdActivity from the application context, so CustomAdSdk adds
		// FLAG_ACTIVITY_NEW_TASK.
		ActivityController<AdActivity> ad = showAd(events);
		idleUntil(() -> events.size() == 2);
		assertEquals(Arrays.asList("loaded", "opened"), events);
		ImageView image = (ImageView) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0);
		// The view's size comes from the server's JSON, while the drawable keeps the image's own
		// 30-pixel width.
		assertEquals(300, image.getLayoutParams().width);
		assertEquals(250, image.getLayoutParams().height);
		assertEquals(30, image.getDrawable().getIntrinsicWidth());
		// The ping is sent on the thread pool after show, so the test waits for it rather than
		// checking at once.
		idleUntil(() -> server.requests.contains("GET /ping"));

		image.performClick();
		Intent target = shadowOf(ad.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, target.getAction());
		assertEquals("http://127.0.0.1:8089/offer", target.getDataString());
		assertTrue(ad.get().isFinishing());
		// "closed" only comes on destroy, after "clicked", because ad was set when the image was
		// shown.
		ad.pause().stop().destroy();
		assertEquals(Arrays.asList("loaded", "opened", "clicked", "closed"), events);
	}

	@Test
	public void customInterstitialWithNoAdFails() throws Exception {
		server = startAdServer();
		server.setFill(false);
		List<String> events = new ArrayList<String>();
		ActivityController<AdActivity> ad = showAd(events);
		idleUntil(() -> !events.isEmpty());
		// Only "failed" arrives: onDestroy reports closed only for an ad that was shown.
		assertEquals(Arrays.asList("failed"), events);
		assertTrue(ad.get().isFinishing());
	}

	private ActivityController<AdActivity> showAd(final List<String> events) {
		CustomAdSdk.show(app, new CustomAdSdk.Listener() {
			public void onAdLoaded() { events.add("loaded"); }
			public void onAdOpened() { events.add("opened"); }
			public void onAdFailed() { events.add("failed"); }
			public void onAdClosed() { events.add("closed"); }
			public void onAdClicked() { events.add("clicked"); }
		});
		// Robolectric does not launch the started intent, so it is taken from the application and
		// set up here.
		return Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}
}
