package com.privalio.sdk.interstitials;

import android.content.Context;

import com.privalio.sdk.interstitials.custom.CustomAdSdk;

import app.ads.AdManager;

/**
 * Walks the ad panel's interstitial sources in order, starting over after the last. The app
 * bundles the SDK of CUSTOM alone, so other sources are passed over.
 */
public final class InterstitialRotation {

	private InterstitialRotation() {
	}

	public static void showNext(Context context) {
		final AdManager manager = AdManager.instance;
		if (manager == null) {
			return;
		}
		final InterstitialSelector selector = new InterstitialSelector(manager.config, manager.core);
		final int sources = manager.core.getInterstitialSources().size();
		for (int i = 0; i < sources; i++) {
			InterstitialSource source = selector.next();
			if (source == null) {
				source = selector.getFirstInterstitialSource();
			}
			if (source == InterstitialSource.CUSTOM) {
				CustomAdSdk.show(context, null);
				return;
			}
		}
	}
}
