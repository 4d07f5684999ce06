package com.quameza.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sound.amplifier.pro5.R;

/**
 * Shows the app's toasts on its own layouts: the plain one, or the gold one at full volume.
 */
public class Toaster {

	Context context;
	View toastLayout, toastLayoutGold;
	Toast toast;

	public Toaster(Context context, View toastLayout, View toastLayoutGold) {
		this.context = context;
		this.toastLayout = toastLayout;
		this.toastLayoutGold = toastLayoutGold;
	}

	/** Shows the volume as a whole percent, so 45.7 shows "45%". */
	public void showToast(float volume) {
		show(toastLayout, (int) volume + "%");
	}

	public void showToastGold(float volume) {
		show(toastLayoutGold, (int) volume + "%");
	}

	public void showToast(String text) {
		show(toastLayout, text);
	}

	void show(View layout, String text) {
		// The layouts are reused, so the toast that may still show one goes first.
		if (toast != null) {
			toast.cancel();
		}
		((TextView) layout.findViewById(R.id.text)).setText(text);
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
