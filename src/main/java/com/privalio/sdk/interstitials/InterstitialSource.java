/*
 * Ad networks an interstitial can come from, used by InterstitialSelector.
 */
package com.privalio.sdk.interstitials;

public enum InterstitialSource {
	INMOBI,
	ADMOB,
	CUSTOM,
	MMEDIA,
	MOPUB,
	FLURRY,
	VUNGLE,
	SMAATO
}
