package app.ads;

import android.content.Context;

/**
 * The ad SDK's state while SdkService runs: its stored config and the ad panel's client.
 */
public class AdManager {

	public static AdManager instance;

	public final AdConfig config;
	public final RemoteConfigClient core;

	public AdManager(Context context) {
		config = new AdConfig(context);
		core = new RemoteConfigClient(context, config);
	}
}
