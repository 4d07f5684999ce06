// Stand-in for the MoPub SDK's error codes, which no registry here serves: the two that
// CustomInterstitial reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NETWORK_NO_FILL,
	NETWORK_INVALID_STATE
}
