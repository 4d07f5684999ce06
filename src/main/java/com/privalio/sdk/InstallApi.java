package com.privalio.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.privalio.sdk.interstitials.InterstitialRotation;

import app.ads.AdConfig;
import app.ads.AdConfigKey;
import app.ads.IncomingHandler;
import app.ads.Log;

/**
 * The ad SDK's entry points for the app.
 */
public final class InstallApi {

	private InstallApi() {
	}

	/**
	 * Keeps the app id, starts SdkService and sends it the install message, which fetches the ad
	 * panel's config and shows the service's notification.
	 */
	public static void attemptToInstall(Context context, String appId) {
		new AdConfig(context).setString(AdConfigKey.APP_ID, appId);
		final Intent intent = new Intent(context, SdkService.class);
		context.startService(intent);
		context.getApplicationContext().bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				try {
					new Messenger(binder).send(Message.obtain(null, IncomingHandler.MSG_INSTALL));
				} catch (RemoteException e) {
					Log.debug("install message failed: " + e);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/** Shows the next interstitial of the ad panel's rotation. */
	public static void onResume(Activity activity) {
		InterstitialRotation.showNext(activity);
	}
}
