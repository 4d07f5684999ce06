/*
 * Reads, changes and remembers the volume of seven Android audio streams: alarm, DTMF, music,
 * notification, ring, system and voice call. Volumes are handled as percents of each stream's
 * maximum and truncated to whole steps before AudioManager.setStreamVolume is called. The
 * all-stream setters then record the overall percent and every live level in SharedPreferences
 * through setPrefs, while the music and voice setters store only their own level. wasVolumeChanged
 * compares live levels against those stored values, and the constructor snapshots each level into
 * fields that setDefaultVolume adjusts.
 */
package com.quameza.manager;

import android.content.SharedPreferences;
import android.media.AudioManager;

public class SoundManager {

	String TAG = "SoundManager";
	
	/**
	 * Preference keys for the stored per-stream levels; setPrefs writes all seven,
	 * wasVolumeChanged reads all seven, and the music and voice helpers read and write KEY_MUSIC
	 * and KEY_VOICE alone.
	 */
	String KEY_ALARM = "alarm";
	String KEY_DTMF = "dtmf";
	String KEY_MUSIC = "music";
	String KEY_NOTIFICATIONS = "notifications";
	String KEY_RING = "ring";
	String KEY_SYSTEM = "system";
	String KEY_VOICE = "voice";
	
	/**
	 * Levels captured once in the constructor, in AudioManager steps rather than percent; only
	 * setDefaultVolume changes them afterwards.
	 */
	int alarm;
	int dtmf;
	int music;
	int notification;
	int ring;
	int system;
	int voice;
	
	AudioManager audioManager;
	SharedPreferences pref;
	
	public SoundManager(AudioManager audioManager, SharedPreferences pref) {
		super();
		this.audioManager = audioManager;
		this.pref = pref;
		
		//get current system sounds volume
		alarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		dtmf = audioManager.getStreamVolume(AudioManager.STREAM_DTMF);
		music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		notification = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		system = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		voice = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		
	}


	/*
	 * return true if sound/ringer volume was changed from last time 
	 */
	public boolean wasVolumeChanged() {
		// Each check passes the live level as the getInt default, so a key that was never saved
		// reads back equal and counts as unchanged. The chain stops at the first stream whose live
		// level differs from its stored one.
		boolean modeChanged;
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != pref.getInt(KEY_ALARM, audioManager.getStreamVolume(AudioManager.STREAM_ALARM))) {
			modeChanged = true;
		} else if (audioManager.getStreamVolume(AudioManager.STREAM_DTMF) != pref.getInt(KEY_DTMF, audioManager.getStreamVolume(AudioManager.STREAM_DTMF))) {
			modeChanged = true;
		} else if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != pref.getInt(KEY_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))) {
			modeChanged = true;
		} else if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != pref.getInt(KEY_NOTIFICATIONS, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION))) {
			modeChanged = true;
		} else if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != pref.getInt(KEY_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING))) {
			modeChanged = true;
		} else if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) != pref.getInt(KEY_SYSTEM, audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM))) {
			modeChanged = true;
		} else if (audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) != pref.getInt(KEY_VOICE, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL))){
			modeChanged = true;
		} else {
			modeChanged = false;
		}
		return modeChanged;
	}
	
	/**
	 * Stores the given overall percent and the levels the streams hold right now, so it has to run
	 * after the streams are set for wasVolumeChanged to report no change. apply writes the
	 * preferences asynchronously.
	 */
	public void setPrefs(int volume) {
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(MainActivity.KEY_VOLUME, volume);
		edit.putInt(KEY_ALARM, audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
		edit.putInt(KEY_DTMF, audioManager.getStreamVolume(AudioManager.STREAM_DTMF));
		edit.putInt(KEY_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		edit.putInt(KEY_NOTIFICATIONS, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		edit.putInt(KEY_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING));
		edit.putInt(KEY_SYSTEM, audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
		edit.putInt(KEY_VOICE, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		edit.apply();
	}
	
	public int getMusicStep() {
		// Integer division gives the percent covered by one step; a maximum of 15 gives 100/15 =
		// 6.
		int musicStep = 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return musicStep;
	}
	
	public int getVoiceStep() {
		int voiceStep = 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		return voiceStep;
	}
	
	/**
	 * Music constant register every single step of volume change, on other
	 * hand we register multiply of that step. Example: 0,1,2,3...
	 * Set target and calculate ratio to multiple step.
	 * @param percent
	 */
	public void setMusicPrefs(int percent) {
		SharedPreferences.Editor edit = pref.edit();
		// Converts percent to steps by truncation: 50% of a maximum of 15 is 7.5, stored as 7.
		float staticStep = ((float) percent / 100);
		//      step music  * ratio(0.1 * 1)
		int musicVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * staticStep);
		
		edit.putInt(KEY_MUSIC, musicVolume);
		edit.apply();
	}
	
	/**
	 * Music constant register every single step of volume change, on other
	 * hand we register multiply of that step. Example: 0,1,2,3...
	 * Returns the saved step as a percent of the maximum.
	 */
	public int getMusicPrefs() { 
		// Falls back to the live level when nothing is stored. The stored step is turned back into
		// a truncated percent, so 7 of 15 reads as 700/15 = 46, not the 50 that was set.
		int staticStep = pref.getInt(KEY_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		return staticStep * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	
	/**
	 * Voice constant register every single step of volume change, on other
	 * hand we register multiply of that step. Example: 0,1,2,3...
	 * Set target and calculate ratio to multiple step.
	 * @param percent
	 */
	public void setVoicePrefs(int percent) {
		SharedPreferences.Editor edit = pref.edit();
		float staticStep =  ((float)percent / 100);
		//      step music  * ratio(0.1 * 1)
		int voiceVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * staticStep);
		edit.putInt(KEY_VOICE, voiceVolume);
		edit.apply();
	}
	
	/**
	 * Voice constant register every single step of volume change, on other
	 * hand we register multiply of that step. Example: 0,1,2,3...
	 * Returns the saved step as a percent of the maximum.
	 */
	public int getVoicePrefs() {
		int staticStep = pref.getInt(KEY_VOICE, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		// Same reverse conversion as getMusicPrefs; 1 of 5 steps reads back as 20.
		return staticStep * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
	}
	
	/**
	 * Music constant register every single step of volume change, on other
	 * hand we register multiply of that step. Example: 0,1,2,3...
	 * Set target and calculate ratio to multiple step.
	 * @param percent
	 */
	public final void setMusicVolume(int percent) {
		float staticStep =  ((float)percent / 100);
		//      step music  * ratio(0.1 * 1)
		int musicVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * staticStep);
		
		// Flag 0 changes the level without showing the volume UI or playing a sound. setMusicPrefs
		// repeats the same calculation, so the stored step matches the level just set.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);

		setMusicPrefs(percent);
	}
	
	/**
	 * Voice constant register every single step of volume change, on other
	 * hand we register multiply of that step. Example: 0,1,2,3...
	 * Set target and calculate ratio to multiple step.
	 * @param percent
	 */
	public final void setVoiceVolume(int percent) {
		float staticStep =  ((float)percent / 100);
		int voiceStep = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * staticStep);
		
		// Sets the voice-call stream silently, then stores the identical truncated step through
		// setVoicePrefs.
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceStep, 0);
		setVoicePrefs(percent);
		
	}
	
	/**
	 * Raises every stream to its own maximum; only the system stream uses FLAG_PLAY_SOUND, so one
	 * sound plays. Recording 100 afterwards stores these maximum levels as the baseline.
	 */
	protected final void setMaxVolume() {
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_DTMF, audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF), 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), AudioManager.FLAG_PLAY_SOUND);
	    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
	    setPrefs(100);
	}
	
	/**
	 * Only the snapshot fields change here; no stream volume is set. A stream at 0 or at its
	 * maximum is replaced by half its maximum with integer division, so 15 of 15 becomes 7.
	 */
	public void setDefaultVolume() {
		//if loud is off or whole sound is currently at max of available level...
		if (alarm == 0 || alarm == audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM))
			alarm = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 2;
		if (dtmf == 0 || dtmf == audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF))
			dtmf = audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF) / 2;
		if (music == 0 || music == audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
			music = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
		if (notification == 0 || notification == audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION))
			notification = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) / 2;
		if (ring == 0 || ring == audioManager.getStreamMaxVolume(AudioManager.STREAM_RING))
			ring = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) / 2;
		if (system == 0 || system == audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM))
			system = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) / 2;
		if (voice == 0 || voice == audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL))
			voice = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) / 2;
	}
	
	protected final int getVolume() {
		// average of each stream's current/max ratio
		float streamRatioTotal = (float) audioManager.getStreamVolume(AudioManager.STREAM_ALARM) / audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
				+ (float) audioManager.getStreamVolume(AudioManager.STREAM_DTMF) / audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF)
				+ (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				+ (float) audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) / audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
				+ (float) audioManager.getStreamVolume(AudioManager.STREAM_RING) / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
				+ (float) audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) / audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)
				+ (float) audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) / audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		
		// Each stream weighs equally whatever its step count: alarm at 7 of 7 and the other six at
		// 0 give 1/7*100 = 14 after truncation.
		int volumePercent = (int) (streamRatioTotal / 7.0F * 100.0F);
		return volumePercent;
	}
	
	public final void setVolume(int percent) {
		float staticStep = ((float)percent / 100);
   	    
   	    // Each stream's step is its own maximum times the fraction, truncated, so 33% sets a
   	    // 7-step stream to 2 and a 15-step stream to 4.
   	    int alarmStep = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * staticStep);
	    int dtmfStep = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF) * staticStep);
	    int musicStep = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * staticStep);
	    int notificationStep = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * staticStep);
	    int ringStep = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) * staticStep);
	    int systemStep = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) * staticStep);
	    int voiceStep = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * staticStep);
	    
	    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmStep, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_DTMF, dtmfStep, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicStep, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationStep, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_RING, ringStep, 0);
	    // Only the system stream plays a sound on change, so at most one sound plays for the whole
	    // update.
	    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, systemStep, AudioManager.FLAG_PLAY_SOUND);
	    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceStep, 0);
	    // Stores the requested percent, not the truncated result, together with the live levels
	    // just set.
	    setPrefs(percent);
	}
	
	/**
	 * Mutes every stream, then records 0 and the muted levels as the new baseline for
	 * wasVolumeChanged.
	 */
	public final void setMinVolume() {
	    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_DTMF, 0, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, AudioManager.FLAG_PLAY_SOUND);
	    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
	    setPrefs(0);
	}
	
	
}
