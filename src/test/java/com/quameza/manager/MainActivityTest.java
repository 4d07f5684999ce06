package com.quameza.manager;

import static com.privalio.sdk.SdkTestSupport.wireSdkService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sound.amplifier.pro5.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private MainActivity activity;

	@Before
	public void wireService() {
		wireSdkService();
	}

	private void launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
	}

	/** A drag on view: down at 0,0, then as many moves as moves, each (x, y) further on, then up. */
	private void drag(int id, int moves, float x, float y) {
		View view = activity.findViewById(id);
		activity.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int i = 1; i <= moves; i++) {
			activity.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x * i, y * i, 0));
		}
		activity.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * moves, y * moves, 0));
	}

	private void assertToast(String text, View layout) {
		Toast toast = ShadowToast.getLatestToast();
		assertSame(layout, toast.getView());
		assertEquals(text, ((TextView) layout.findViewById(R.id.text)).getText().toString());
	}

	private String progressMessage() {
		return ((TextView) activity.findViewById(R.id.progress_message)).getText().toString();
	}

	private int progressVisibility() {
		return activity.findViewById(R.id.progress_layout).getVisibility();
	}

	@Test
	public void launchRestoresStoredVolumeAndLaysOutTheScreen() {
		// A former run left 70%; the streams are as it left them.
		new SoundManager(audio, app.getSharedPreferences("volume_booster", 0)).setVolume(70);
		launch();

		// Music's stored 10 of 15 steps (66%), raised by half a step: 69% is 10 steps again.
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(60f, activity.column2.getRotation(), 0f);
		// 320x470 is wider than 9:16, so the background keeps the width and is cropped to the height.
		Drawable background = activity.findViewById(R.id.base).getBackground();
		assertEquals(320, background.getIntrinsicWidth());
		assertEquals(470, background.getIntrinsicHeight());
		// Knob row 210 * 568 / 1280 = 93; the top row takes half of the rest.
		assertEquals(93, activity.findViewById(R.id.mid_layer).getLayoutParams().height);
		assertEquals(93, activity.column2.getLayoutParams().width);
		assertEquals((470 - 93) / 2, activity.findViewById(R.id.top_layer).getLayoutParams().height);
		RelativeLayout.LayoutParams option = (RelativeLayout.LayoutParams) activity.optionSwitch.getLayoutParams();
		assertEquals(activity.positionList.get(1).getTop(), option.topMargin);
		assertEquals(activity.positionList.get(1).getLeft(), option.rightMargin);
		assertEquals(View.VISIBLE, activity.volumeSwitch.getVisibility());
	}

	@Test
	public void knobSetsTheVolumeOnRelease() {
		new SoundManager(audio, app.getSharedPreferences("volume_booster", 0)).setVolume(40);
		launch();
		// The stored 40% stands the knob at -30 degrees; each 20 px on the top row turns it 1 degree
		// from there: 45 moves of 20 px reach 15 degrees, (15 + 150) / 3 = 55%.
		drag(R.id.top_layer, 45, 20, 0);
		assertEquals(15f, activity.column2.getRotation(), 0f);
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertToast("55%", activity.toastLayout);
		// The bottom row turns the other way: 600 px, back 30 degrees.
		drag(R.id.bottom_layer, 1, 600, 0);
		assertEquals(-15f, activity.column2.getRotation(), 0f);
		assertToast("45%", activity.toastLayout);
		// A touch right of the knob's centre turns it to 90 degrees: 80%.
		drag(R.id.column2img, 1, 93, 46.5f);
		assertEquals(90f, activity.column2.getRotation(), 0f);
		assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertToast("80%", activity.toastLayout);
		// The top row goes on from there: 1300 px would be 155 degrees; the turn stops at 150,
		// which is 100% and gold.
		drag(R.id.top_layer, 1, 1300, 0);
		assertEquals(150f, activity.column2.getRotation(), 0f);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertToast("100%", activity.toastLayoutGold);
	}

	@Test
	public void presetSwitchSetsMaximumWhileTheMessageBounces() {
		launch();
		// Volume 0 puts the switch at slot 0; 40 moves down would be slot 4, kept at slot 2.
		drag(R.id.column3, 40, 0, 10);
		assertEquals(activity.positionList.get(2).getTop(),
				((RelativeLayout.LayoutParams) activity.volumeSwitch.getLayoutParams()).topMargin);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(100, activity.pref.getInt(MainActivity.KEY_VOLUME, -1));
		assertToast("100%", activity.toastLayoutGold);

		assertEquals(View.VISIBLE, progressVisibility());
		assertEquals("Setting maximum volume 1/10", progressMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(150f, activity.column2.getRotation(), 0f);
		assertEquals("Setting maximum volume 10/10", progressMessage());
		assertEquals(View.GONE, progressVisibility());

		// The count went on to 45, so 30 moves up reach slot 1: half volume.
		drag(R.id.column3, 30, 0, -10);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertToast("50%", activity.toastLayout);
	}

	@Test
	public void channelSwitchTurnsTheKnobToTheChannelsLevel() {
		launch();
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
		// A short drag down stays on Global.
		drag(R.id.column1, 3, 0, 10);
		assertNull(ShadowToast.getLatestToast());
		// Further down is Music, whose stored level is 0: the knob turns to -150.
		drag(R.id.column1, 7, 0, 10);
		assertEquals(activity.positionList.get(2).getTop(),
				((RelativeLayout.LayoutParams) activity.optionSwitch.getLayoutParams()).topMargin);
		assertToast("Music", activity.toastLayout);
		assertEquals(View.VISIBLE, progressVisibility());
		assertEquals("Switching channel", progressMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(-150f, activity.column2.getRotation(), 0f);
		assertEquals(View.GONE, progressVisibility());

		// On Music the knob sets music alone, turned from music's level: 3600 px, 180 degrees, 60%.
		drag(R.id.top_layer, 1, 3600, 0);
		assertEquals(30f, activity.column2.getRotation(), 0f);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		// Up past Global is Voice.
		drag(R.id.column1, 20, 0, -10);
		assertToast("Voice", activity.toastLayout);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Voice's stored level is 0 too; 2400 px left on the bottom row turn the knob up from -150
		// to -30: 40%.
		drag(R.id.bottom_layer, 1, -2400, 0);
		assertEquals(-30f, activity.column2.getRotation(), 0f);
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
	}

	@Test
	public void volumeKeysAreSwallowed() {
		launch();
		int music = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, up));
		assertTrue(activity.onKeyLongPress(KeyEvent.KEYCODE_VOLUME_UP, up));
		assertEquals(music, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
