/*
 * Connects a MoPub custom interstitial to CustomAdSdk. Loading fetches nothing: it stores the
 * listener and context, then reports failure with NETWORK_INVALID_STATE if the context is null and
 * success otherwise. Showing passes the stored context to CustomAdSdk.show and forwards its open,
 * fail, close and click callbacks to the stored listener. Invalidation calls CustomAdSdk.clear.
 * loadInterstitial must run before showInterstitial, which reads both fields.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.privalio.sdk.interstitials.custom.CustomAdSdk;

import java.util.Map;

public class CustomInterstitial extends CustomEventInterstitial {
    CustomEventInterstitialListener mCustomEventInterstitialListener;
    private Context mContext;

    @Override
    protected void loadInterstitial(Context context,
            CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {

        mCustomEventInterstitialListener = customEventInterstitialListener;

        if (context == null) {
            mCustomEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        } else {
            mContext = context;
            // Success is reported at once, so a later failure can only reach MoPub during show, as
            // NETWORK_NO_FILL.
            mCustomEventInterstitialListener.onInterstitialLoaded();
        }
    }

    @Override
    protected void showInterstitial() {
    	CustomAdSdk.show(mContext, new CustomAdSdk.Listener() {
			
			@Override
			public void onAdOpened() {
				mCustomEventInterstitialListener.onInterstitialShown();
			}
			
			// This is ignored because loadInterstitial already reported the load.
			@Override
			public void onAdLoaded() {
				
			}
			
			@Override
			public void onAdFailed() {
				mCustomEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}
			
			@Override
			public void onAdClosed() {
				mCustomEventInterstitialListener.onInterstitialDismissed();
			}
			
			@Override
			public void onAdClicked() {
				mCustomEventInterstitialListener.onInterstitialClicked();
			}
		});
    }

    @Override
    protected void onInvalidate() {
    	CustomAdSdk.clear();
    }
}
