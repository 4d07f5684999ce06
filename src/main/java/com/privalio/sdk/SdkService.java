/*
 * Android service that builds the shared AdManager when it is created and keeps a static reference
 * to itself while it is alive. Bound clients talk to it through a Messenger whose messages go to
 * IncomingHandler. startForegroundNotification reads its title from the AdManager settings, so
 * onCreate must have run before it is called.
 */
package com.privalio.sdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.privalio.sdk.ui.AdActivity;

import app.ads.AdManager;
import app.ads.IncomingHandler;
import app.ads.Log;

public class SdkService extends Service {

	private static SdkService instance;
	
	final Messenger messenger = new Messenger(new IncomingHandler(this));
	
	private AdManager adSdk;
	
	@Override
	public void onCreate()
	{
	    super.onCreate();	    
	    Log.debug("SharedService onCreate");
        
	    // The static AdManager.instance is set first and then copied, so the static field and
	    // adSdk hold the same object.
	    AdManager.instance = new AdManager(this);
	    adSdk = AdManager.instance;
	    
	    instance = this;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);	
		// START_STICKY asks the system to recreate the service if it is killed.
		return Service.START_STICKY;
	}
	
	@Override
    public IBinder onBind(Intent intent)
    {
        return messenger.getBinder();
    }
	
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.debug("SharedService onDestroy");

        // The static field is cleared so it no longer refers to a destroyed service.
        instance = null;
    }
    
    public final void startForegroundNotification()
	{
		String msg = adSdk.core
				.getSettings()
				.getNotificationTitle();
		
		// One settings title serves as the ticker, the content title and the content text.
		Notification notification = new Notification(0, msg, System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, AdActivity.class);
		// Tapping the notification opens AdActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(SdkService.this, msg, msg, contentIntent);
		startForeground(1010, notification);
	}
}
