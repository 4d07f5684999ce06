/*
 * Robolectric tests drive a SoundManager against the shadowed AudioManager and a
 * shared-preferences file. Stream levels are then read back from the AudioManager to check the
 * manager's percent-to-step arithmetic, its change detection and the levels it picks as defaults.
 */
package com.quameza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	@Test
	public void volumeArithmeticAndChangeDetection() {
		SoundManager sound = new SoundManager(audio, app.getSharedPreferences("volume_booster", 0));
		// Each stream gets the truncated share of its own maximum: 7 of 15, 3 of 7.
		sound.setVolume(50);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		// The average of six streams at 3/7 and music at 7/15.
		assertEquals(43, sound.getVolume());
		// Right after the manager's own setVolume no change is reported, but a voice-call level
		// set straight on the AudioManager is.
		assertFalse(sound.wasVolumeChanged());
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 6, 0);
		assertTrue(sound.wasVolumeChanged());

		// Music and voice keep their steps, read back as percent of the maximum.
		sound.setMusicVolume(50);
		// Half of music's 15 steps truncates to 7, and 7 of 15 reads back as 46 percent, also
		// truncated.
		assertEquals(46, sound.getMusicPrefs());
		sound.setVoiceVolume(100);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertEquals(100, sound.getVoicePrefs());
		assertEquals(6, sound.getMusicStep());
		assertEquals(14, sound.getVoiceStep());

		sound.setMaxVolume();
		assertEquals(100, sound.getVolume());
		sound.setMinVolume();
		assertEquals(0, sound.getVolume());
		assertFalse(sound.wasVolumeChanged());
	}

	@Test
	public void defaultVolumeHalvesSilentAndFullStreams() {
		// Music starts at its top step of 15 and alarm at 0, so both fall under the halving rule;
		// ring at 4 is neither and keeps its level.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
		SoundManager sound = new SoundManager(audio, app.getSharedPreferences("volume_booster", 0));
		sound.setDefaultVolume();
		assertEquals(7, sound.music);
		assertEquals(4, sound.ring);
		// The default is held only in the field: the alarm stream itself still reads 0.
		assertEquals(3, sound.alarm);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));
	}
}
