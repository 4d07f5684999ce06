// Stand-in for the Fabric SDK, which no registry here serves: only what MainActivity calls.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	/** Starts each kit with the app's context; the stand-in kits report nowhere. */
	public static void with(Context context, Object... kits) {
		for (Object kit : kits) {
			Log.d("Fabric", "started " + kit.getClass().getSimpleName());
		}
	}
}
