package com.privalio.sdk.interstitials.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privalio.sdk.ui.AdActivity;

/**
 * Shows the ad server's own interstitial in AdActivity, which reports to the kept listener.
 */
public final class CustomAdSdk {

	private static Listener listener;

	private CustomAdSdk() {
	}

	/** Opens AdActivity; listener may be null where nobody listens. */
	public static void show(Context context, Listener adListener) {
		listener = adListener;
		final Intent intent = new Intent(context, AdActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void clear() {
		listener = null;
	}

	public static Listener getListener() {
		return listener;
	}

	public interface Listener {
		void onAdLoaded();

		void onAdOpened();

		void onAdFailed();

		void onAdClosed();

		void onAdClicked();
	}
}
