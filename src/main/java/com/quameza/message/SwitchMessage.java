package com.quameza.message;

import android.content.Context;
import android.widget.TextView;

import com.sound.amplifier.pro5.R;

/**
 * The text shown over the progress bar while a switch takes effect.
 */
public class SwitchMessage {

	static final int[] PRESET_MESSAGES = { R.string.message_min, R.string.message_half, R.string.message_max };

	Context context;
	TextView textView;

	public SwitchMessage(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	/**
	 * Position 0, 1 or 2 is the volume preset, shown with the bounce step (0 to 9) as its progress
	 * out of the 10 steps. Position -1 is the channel switch, which has no progress.
	 */
	public void showMessage(int position, float progress) {
		if (position == -1) {
			textView.setText(R.string.message_channel);
		} else {
			textView.setText(context.getString(PRESET_MESSAGES[position], (int) progress + 1));
		}
	}
}
