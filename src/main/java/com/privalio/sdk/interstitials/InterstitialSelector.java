/*
 * Walks, in order, the interstitial sources returned by RemoteConfigClient. The current position
 * is stored in AdConfig under LAST_INTERSTITIAL_AD_INDEX, not in this object.
 * getFirstInterstitialSource resets the position to 0 and next advances it. Both return null when
 * the list is empty.
 */
package com.privalio.sdk.interstitials;

import java.util.List;

import app.ads.AdConfig;
import app.ads.AdConfigKey;
import app.ads.RemoteConfigClient;

class InterstitialSelector {

	private AdConfig config;
	private RemoteConfigClient configPanel;
	
	public InterstitialSelector(AdConfig config, RemoteConfigClient configPanel) {
		this.config = config;
		this.configPanel = configPanel;
	}
	
	public InterstitialSource getFirstInterstitialSource() {
		InterstitialSource result = null;
		List<InterstitialSource> interstitialSources = configPanel.getInterstitialSources();
		
		if (!interstitialSources.isEmpty()) {
			config.setLong(AdConfigKey.LAST_INTERSTITIAL_AD_INDEX, 0L);
			result = interstitialSources.get(0);
		}
		
		return result;
	}
	
	public InterstitialSource next() {
		InterstitialSource result = null;
		List<InterstitialSource> interstitialSources = configPanel.getInterstitialSources();
		
		if (!interstitialSources.isEmpty()) {
			// The stored long is cast to int before use.
			int iterstitialSourceIndex = (int) config.getLong(AdConfigKey.LAST_INTERSTITIAL_AD_INDEX);
			
			final int sourcesCount = interstitialSources.size();
			iterstitialSourceIndex++;
			// Example with 3 sources and stored index 1: the index becomes 2, which is less than
			// 3, so it returns source 2 and stores 2. The next call gets 3, which is not less than
			// 3, so it returns null and leaves 2 stored.
			if (iterstitialSourceIndex < sourcesCount) {
				result = interstitialSources.get(iterstitialSourceIndex);
				config.setLong(AdConfigKey.LAST_INTERSTITIAL_AD_INDEX, iterstitialSourceIndex);
			}
		}
		
		return result;
	}
}
