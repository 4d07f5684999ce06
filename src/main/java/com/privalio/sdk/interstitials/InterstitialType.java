/*
 * Three interstitial kinds: HOME, BROWSER and APP.
 */
package com.privalio.sdk.interstitials;

public enum InterstitialType {
	HOME,
	BROWSER,
	APP
}
