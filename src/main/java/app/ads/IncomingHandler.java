package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privalio.sdk.SdkService;

/**
 * Takes the messages sent to SdkService's Messenger.
 */
public class IncomingHandler extends Handler {

	public static final int MSG_INSTALL = 1;

	private final SdkService service;

	public IncomingHandler(SdkService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_INSTALL) {
			// The notification follows the fetch, answered or not; unanswered it shows the app's name.
			AdManager.instance.core.fetch(new Runnable() {
				@Override
				public void run() {
					service.startForegroundNotification();
				}
			});
		} else {
			super.handleMessage(msg);
		}
	}
}
