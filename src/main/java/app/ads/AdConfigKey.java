/*
 * Names the stored ad settings; each constant's name is its preference key.
 */
package app.ads;

public enum AdConfigKey {
	LAST_INTERSTITIAL_AD_INDEX,
	APP_ID
}
