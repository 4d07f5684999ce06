/*
 * Shows the ad server's own interstitial. onCreate requests the "ad" JSON off the main thread,
 * saves the ad's image to a cache file, and hands show either an AdInfo or null. On null, show
 * reports a failure and finishes. Otherwise it displays the image at the ad's size, sends the ping
 * in the background, and reports loaded and then opened. A tap reports clicked, opens the target
 * and finishes.
 */
package com.privalio.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privalio.sdk.interstitials.AdInfo;
import com.privalio.sdk.interstitials.custom.CustomAdSdk;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ads.Log;
import app.ads.RemoteConfigClient;

/**
 * Fetches one ad from the ad server and shows its image; a tap opens the ad's target. It reports
 * to CustomAdSdk's listener, if there is one.
 */
public class AdActivity extends Activity implements View.OnClickListener {

	private CustomAdSdk.Listener listener;
	private ImageView image;
	private AdInfo ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is read once, at creation, so a later CustomAdSdk.show or clear does not
		// change who this activity reports to.
		listener = CustomAdSdk.getListener();
		image = new ImageView(this);
		image.setOnClickListener(this);

		final String url = RemoteConfigClient.url(this, "ad");
		final File imageFile = new File(getCacheDir(), "ad_image");
		new AsyncTask<Object, Object, AdInfo>() {

			@Override
			protected AdInfo doInBackground(Object... nothing) {
				try {
					// A missing key, bad JSON, an error status or a failed write all land in the
					// catch and yield null, which show treats as no ad.
					final JSONObject json = new JSONObject(new String(RemoteConfigClient.request(url), "UTF-8"));
					final AdInfo info = new AdInfo(json.getString("imageUrl"), json.getString("targetUrl"),
							json.getString("pingUrl"), json.getInt("width"), json.getInt("height"));
					final FileOutputStream out = new FileOutputStream(imageFile);
					try {
						out.write(RemoteConfigClient.request(info.imageUrl));
					} finally {
						out.close();
					}
					// Every ad is written to the same cache file, so each fetch overwrites the
					// last image.
					return info.addImage(imageFile.getPath());
				} catch (Exception e) {
					Log.debug("no ad: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(AdInfo result) {
				show(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void show(AdInfo result) {
		if (result == null) {
			if (listener != null) {
				listener.onAdFailed();
			}
			finish();
			return;
		}
		ad = result;
		image.setImageBitmap(BitmapFactory.decodeFile(ad.imageFile));
		// The view takes the width and height given in the JSON, not the bitmap's size; in the
		// tests a 30-pixel-wide image sits in a 300x250 view.
		setContentView(image, new ViewGroup.LayoutParams(ad.imageWidth, ad.imageHeight));
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					RemoteConfigClient.request(ad.pingUrl);
				} catch (IOException e) {
					Log.debug("ping failed: " + e);
				}
			}
		});
		if (listener != null) {
			listener.onAdLoaded();
			listener.onAdOpened();
		}
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onAdClicked();
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.targetUrl)));
		finish();
	}

	/** Closing a shown ad reports closed; a failed one has reported failed already. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ad != null && listener != null) {
			listener.onAdClosed();
		}
	}
}
