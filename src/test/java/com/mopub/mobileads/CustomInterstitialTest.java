/*
 * Tests CustomInterstitial, made through MoPub's factory by its class name, against a local
 * AdServer while the test plays MoPub's part. Each callback appends one entry to events, so every
 * assertion checks both which callbacks fired and their order.
 */
package com.mopub.mobileads;

import static com.privalio.sdk.SdkTestSupport.idleUntil;
import static com.privalio.sdk.SdkTestSupport.startAdServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import com.mopub.mobileads.factories.CustomEventInterstitialFactory;
import com.privalio.sdk.interstitials.custom.CustomAdSdk;
import com.privalio.sdk.ui.AdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

/** The test acts as MoPub: it loads, shows and invalidates the custom event. */
@RunWith(RobolectricTestRunner.class)
public class CustomInterstitialTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();
	private CustomEventInterstitial interstitial;
	private AdServer server;

	private final CustomEventInterstitial.CustomEventInterstitialListener mopub =
			new CustomEventInterstitial.CustomEventInterstitialListener() {
				public void onInterstitialLoaded() { events.add("loaded"); }
				public void onInterstitialFailed(MoPubErrorCode errorCode) { events.add(errorCode.name()); }
				public void onInterstitialShown() { events.add("shown"); }
				public void onInterstitialClicked() { events.add("clicked"); }
				public void onInterstitialImpression() { events.add("impression"); }
				public void onLeaveApplication() { events.add("left"); }
				public void onInterstitialDismissed() { events.add("dismissed"); }
			};

	@Before
	public void startServer() throws Exception {
		server = startAdServer();
	}

	@Before
	public void createEvent() throws Exception {
		interstitial = CustomEventInterstitialFactory.create("com.mopub.mobileads.CustomInterstitial");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ActivityController<AdActivity> show() {
		interstitial.showInterstitial();
		// showInterstitial only starts AdActivity, and Robolectric does not launch it, so the
		// started intent is built and set up here to run onCreate.
		return Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	@Test
	public void showReportsShownClickedAndDismissed() {
		// A null context is expected to fail at once with NETWORK_INVALID_STATE, while the second
		// load with the application succeeds.
		interstitial.loadInterstitial(null, mopub, null, null);
		interstitial.loadInterstitial(app, mopub, null, null);
		ActivityController<AdActivity> ad = show();
		idleUntil(() -> events.contains("shown"));
		((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Destroying the activity after the click produces "dismissed"; neither "impression" nor
		// "left" may appear in the expected list.
		ad.pause().stop().destroy();
		assertEquals(Arrays.asList("NETWORK_INVALID_STATE", "loaded", "shown", "clicked", "dismissed"), events);
	}

	@Test
	public void noAdFailsAndInvalidateClearsTheListener() {
		server.setFill(false);
		interstitial.loadInterstitial(app, mopub, null, null);
		// Loading is expected to report "loaded" even though the server has no fill, so the ad is
		// only requested once shown. That failed request then becomes NETWORK_NO_FILL.
		show();
		idleUntil(() -> events.size() == 2);
		assertEquals(Arrays.asList("loaded", "NETWORK_NO_FILL"), events);
		// onInvalidate is expected to drop the listener kept in CustomAdSdk, so a later AdActivity
		// reports to nobody.
		interstitial.onInvalidate();
		assertNull(CustomAdSdk.getListener());
	}
}
