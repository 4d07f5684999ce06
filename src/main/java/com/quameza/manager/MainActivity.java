/*
 * Runs a full-screen rotary volume knob: horizontal drags on the strips above and below the knob,
 * or drags around the knob image, turn column2 within ±150 degrees, and on release the angle maps
 * to a 0–100 level that goes to SoundManager as global, music or voice volume. The right-hand
 * selector in column1 picks which of these three levels the knob edits and animates the knob to
 * that stored level. The left-hand three-slot switch in column3 jumps the level to minimum, 50 or
 * maximum with a 1.5 s knob animation and a bouncing progress message. onCreate must build
 * SoundManager before setLayout, because setInitialSliderPosition reads its volume, and the knob
 * is set from the saved volume on first window focus. Touch handlers share drag state, counters
 * and slot indexes through fields.
 */
package com.quameza.manager;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameza.message.SwitchMessage;
import com.quameza.message.Toaster;
import com.quameza.position.SwitchPositionsRight;
import com.crashlytics.android.Crashlytics;
import com.sound.amplifier.pro5.R;
import com.privalio.sdk.InstallApi;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends Activity implements View.OnTouchListener {

	String TAG = "MainActivity";
	/**
	 * Key in the "volume_booster" preferences whose value, when present, seeds the global volume
	 * and the first knob angle; the current SoundManager volume is the fallback.
	 */
	static String KEY_VOLUME = "volume";

	AudioManager audioManager;
	SoundManager soundManager;

	CircularProgressBar cpb;
	SharedPreferences pref;
	RelativeLayout column2;
	ImageView volumeSwitch, optionSwitch;
	SwitchPositionsRight positionList;
	/**
	 * Side in pixels of both square switch thumbs, set in setLayout as 162/2560 of the scaled
	 * height.
	 */
	int switchButtonHeight;
	View toastLayout, toastLayoutGold;
	RelativeLayout progressLayout;
	TextView progressMessage;
	SwitchMessage switchMessage;
	Toaster toaster;

	/**
	 * Last x of a drag on the top or bottom strip, so each MOVE adds only the travel since the
	 * previous event.
	 */
	int previousX, previousY;
	int midX, midY;

	int defaultVolume;
	/**
	 * Lets onWindowFocusChanged set the knob from preferences only on the first focus gain.
	 */
	boolean initialSetup = true;

	/**
	 * Touch-down y in column1 or column3; it is not updated during the drag, so each MOVE counts
	 * as down or up relative to where the finger first landed.
	 */
	int previousYcolumn = 0;

	/**
	 * Knob angle during strip drags, re-seeded from column2's rotation at every touch-down.
	 */
	float rotationAngle = 0;

	/**
	 * currentPosition is an unclamped counter that each MOVE event steps by one;
	 * currentFixedPosition is that counter / 10 clamped to a slot index; previousFixedPosition is
	 * the slot last applied on release.
	 */
	int currentPosition = 0, currentFixedPosition = 0, previousFixedPosition = 0;
	/**
	 * Counter 15 gives slot 1, the GLOBAL option, which matches where setInitialSliderPosition
	 * draws the options thumb.
	 */
	int currentOptionsPosition = 15, currentOptionsFixedPosition = 1, previousOptionsFixedPosition = 1;
	/**
	 * Counts bounce steps of the progress message; bouncing stops once it reaches 10.
	 */
	int msgProgress = 0;
	/**
	 * Pixel distance the progress message bounces by; its sign flips at the start of each bounce.
	 */
	int translation = 0;
	/**
	 * Knob angle from dragging on the knob image, kept after the last MOVE for use at ACTION_UP.
	 */
	float currentAngle = 0;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "---------------- START -----------------");

		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_main);

		final Display display = getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		midX = size.x / 2;
		midY = size.y / 2;

		// Mode 0 is Context.MODE_PRIVATE.
		pref = getApplicationContext().getSharedPreferences("volume_booster", 0);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Must exist before setLayout, since setInitialSliderPosition queries its volume.
		soundManager = new SoundManager(audioManager, pref);

		// The returned ScaleHelper supplies getSide and getMarginCropped, which setLayout uses to
		// rescale sizes to 720x1280 proportions.
		final ScaleHelper scaleHelper = new MainCroppedBackground(this, getWindowManager().getDefaultDisplay()).setScaledBackground(findViewById(R.id.base));

		setLayout(scaleHelper);

		cpb = (CircularProgressBar) findViewById(R.id.progress_bar);

		soundManager.setDefaultVolume();
		// If the volume changed since SoundManager's default was taken, the current level is
		// reapplied; otherwise the saved global level and the music and voice prefs are restored.
		if (soundManager.wasVolumeChanged()) {
			soundManager.setVolume(soundManager.getVolume());
		} else {
			int music = soundManager.getMusicPrefs();
			int voice = soundManager.getVoicePrefs();
			// Each nonzero level is raised by half its step and capped at 100; music 40 with step
			// 7 becomes 40 + 3 = 43.
			if (music > 0)
				music += soundManager.getMusicStep() / 2;
			if (voice > 0)
				voice += soundManager.getVoiceStep() / 2;
			if (music > 100)
				music = 100;
			if (voice > 100)
				voice = 100;
			soundManager.setVolume(pref.getInt(KEY_VOLUME, soundManager.getVolume()));
			soundManager.setMusicVolume(music);
			soundManager.setVoiceVolume(voice);
		}

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		progressMessage = (TextView) findViewById(R.id.progress_message);
		switchMessage = new SwitchMessage(this, progressMessage);

		final LayoutInflater inflater = getLayoutInflater();
		// Both toast layouts go to Toaster; the gold one is shown for levels above 99.
		toastLayout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_layout_root));

		toastLayoutGold = inflater.inflate(R.layout.custom_toast_gold, (ViewGroup) findViewById(R.id.toast_layout_root));
		toaster = new Toaster(this, toastLayout, toastLayoutGold);

		InstallApi.attemptToInstall(this, String.valueOf(31405));
	}

	void setLayout(ScaleHelper scaleHelper) {

		final Display display = getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		int side = scaleHelper.getSide();
		int margin = scaleHelper.getMarginCropped();
		int marginFull = 0;


		// Side 1 keeps the real width and derives height at 720:1280, so width 1080 gives height
		// 1920; side 2 keeps height and derives width the same way.
		if (side == 1) {
			marginFull += margin;
			height = width * 1280 / 720;
		} else if (side == 2) {
			marginFull += margin;
			width = height * 720 / 1280;
		}
		// topMargin is the knob's square size: 210/1280 of the design height, 315 px for height
		// 1920. The top and bottom strips share the rest of the real screen height, (1920 − 315) /
		// 2 = 802 each.
		int topMargin = 210 * height / 1280;
		int leftMargin = (size.y - topMargin) / 2;
		int bottomMargin = (size.y - topMargin) / 2;

		final LinearLayout top_layer = (LinearLayout) findViewById(R.id.top_layer);
		final RelativeLayout mid_layer = (RelativeLayout) findViewById(R.id.mid_layer);
		final LinearLayout bottom_layer = (LinearLayout) findViewById(R.id.bottom_layer);

		top_layer.setOnTouchListener(this);
		bottom_layer.setOnTouchListener(this);

		setLinearHeight(top_layer, leftMargin);
		setLinearHeight(mid_layer, topMargin);
		setLinearHeight(bottom_layer, bottomMargin);

		final RelativeLayout column1 = (RelativeLayout) findViewById(R.id.column1);
		column2 = (RelativeLayout) findViewById(R.id.column2);
		final RelativeLayout column3 = (RelativeLayout) findViewById(R.id.column3);
		final ImageView column2img = (ImageView) findViewById(R.id.column2img);
		column2img.setOnTouchListener(this);

		// The side columns split the real screen width around the knob: (1080 − 315) / 2 = 382 px
		// each.
		final int columnOneW = (size.x - topMargin) / 2;
		final int columnTwoW = topMargin;
		final int columnThreeW = (size.x - topMargin) / 2;

		setLinearWidth(column1, columnOneW);
		setLinearWidth(column2, columnTwoW);
		setLinearWidth(column3, columnThreeW);
		setLinearWidth(column2img, columnTwoW);
		setLinearHeight(column2img, topMargin);

		top_layer.setOnTouchListener(this);
		bottom_layer.setOnTouchListener(this);
		column1.setOnTouchListener(this);
		column2.setOnTouchListener(this);
		column3.setOnTouchListener(this);

		// For height 1920 this gives 162 * 1920 / 2560 = 121 px thumbs.
		int switchAdapterHeight = 162 * height / 2560;

		volumeSwitch = (ImageView) findViewById(R.id.volume_switch);
		optionSwitch = (ImageView) findViewById(R.id.option_switch);

		switchButtonHeight = switchAdapterHeight;
		positionList = new SwitchPositionsRight(switchAdapterHeight, width, height);
		// Only the first call sets the estimate (41 px at height 1920), so a height measured at
		// ACTION_UP is not overwritten if setLayout runs again.
		if (translation == 0) {
			translation = 41 * height / 1920;
		}
		setInitialSliderPosition();
	}

	/**
	 * Mutates the existing layout params without calling setLayoutParams, so it relies on running
	 * before the first layout pass, as it does from onCreate.
	 */
	void setLinearHeight(View v, int size) {
		final ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = size;
	}

	void setLinearWidth(View v, int size) {
		final ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = size;
	}

	@Override
	protected void onResume() {
		super.onResume();
		InstallApi.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume up and down never reach super, and every key returns true, so hardware volume
		// keys do not change the system volume while this activity has focus.
		if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP)
				&& (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)) {
			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP)
				&& (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)) {
			super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP)
				&& (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)) {
			super.onKeyLongPress(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onTouch(View instance, MotionEvent event) {

		if (instance == findViewById(R.id.top_layer)) {
			// ACTION_MASK strips the pointer index so multi-touch actions match the plain cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					previousX = (int) event.getX();
					previousY = (int) event.getY();
					// Seeding from the view's rotation lets a drag continue from wherever an
					// animation left the knob.
					rotationAngle = column2.getRotation();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					final int x = (int) event.getX();
					// Each 20 px of horizontal travel turns the knob 1 degree from where it stood at
					// touch-down. A 600 px drag turns it 30 degrees.
					rotationAngle += (float) (x - previousX) / 20;
					// Clamping to ±150 gives the knob a 300-degree sweep.
					if (rotationAngle > 150) {
						rotationAngle = 150;
					} else if (rotationAngle < -150) {
						rotationAngle = -150;
					}
					column2.setRotation(rotationAngle);
					previousX = x;
					break;
				}
				case MotionEvent.ACTION_UP: {
					// Maps −150..150 to 0..100: angle 0 gives 50 and 150 gives 100; the int cast
					// truncates, so 44.9 becomes 44.
					final float volume = (rotationAngle + 150) / 3;
					Log.d(TAG, "SET volume: " + volume);
					// Slot 1 edits global volume, slot 2 music, and slot 0 voice, matching the
					// labels toasted on release in column1.
					if (currentOptionsFixedPosition == 1) {
						soundManager.setVolume((int) volume);
					} else if (currentOptionsFixedPosition == 2) {
						soundManager.setMusicVolume((int) volume);
					} else {
						soundManager.setVoiceVolume((int) volume);
					}
					// 99.5 shows the gold toast yet is stored as 99 after the cast.
					if (volume > 99) {
						toaster.showToastGold(volume);
					} else {
						toaster.showToast(volume);
					}
					break;
				}
				default:
					break;
			}
		} else if (instance == findViewById(R.id.bottom_layer)) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					previousX = (int) event.getX();
					previousY = (int) event.getY();
					rotationAngle = column2.getRotation();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					final int x = (int) event.getX();
					// Subtracting makes the same drag direction turn the knob the opposite way
					// from the top strip; release then uses the same angle-to-level mapping.
					rotationAngle -= (float) (x - previousX) / 20;
					if (rotationAngle > 150) {
						rotationAngle = 150;
					} else if (rotationAngle < -150) {
						rotationAngle = -150;
					}
					column2.setRotation(rotationAngle);
					previousX = x;
					break;
				}
				case MotionEvent.ACTION_UP: {
					final float volume = (rotationAngle + 150) / 3;
					Log.d(TAG, "SET volume: " + volume);
					if (currentOptionsFixedPosition == 1) {
						soundManager.setVolume((int) volume);
					} else if (currentOptionsFixedPosition == 2) {
						soundManager.setMusicVolume((int) volume);
					} else {
						soundManager.setVoiceVolume((int) volume);
					}
					if (volume > 99) {
						toaster.showToastGold(volume);
					} else {
						toaster.showToast(volume);
					}
					break;
				}
				default:
					break;
			}
		} else if (instance == findViewById(R.id.column2img)) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE: {
					// getAngle returns 0–360 counterclockwise from the right with 90 at the top.
					// Angles past 270 become negative, then subtracting 90 and negating gives
					// clockwise degrees from the top: 90 becomes 0, 0 becomes 90, 180 becomes −90,
					// and 300 becomes −60, then 150.
					currentAngle = (float) getAngle(event.getX(), event.getY());

					if (currentAngle > 270) {
						currentAngle = 360 - currentAngle;
						currentAngle = -currentAngle;
					}

					currentAngle -= 90;
					currentAngle = -currentAngle;

					if (currentAngle > 150) {
						currentAngle = 150;
					}
					if (currentAngle < -150) {
						currentAngle = -150;
					}
					column2.setRotation(currentAngle);
					break;
				}
				case MotionEvent.ACTION_UP: {
					// There is no ACTION_DOWN here, so release uses the angle from the last MOVE.
					final float volume = (currentAngle + 150) / 3;
					Log.d(TAG, "SET volume: " + volume);
					if (currentOptionsFixedPosition == 1) {
						soundManager.setVolume((int) volume);
					} else if (currentOptionsFixedPosition == 2) {
						soundManager.setMusicVolume((int) volume);
					} else {
						soundManager.setVoiceVolume((int) volume);
					}
					if (volume > 99) {
						toaster.showToastGold(volume);
					} else {
						toaster.showToast(volume);
					}
					break;
				}
				default:
					break;
			}
		} else if (instance == findViewById(R.id.column3)) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					previousYcolumn = (int) event.getY();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					final int y = (int) event.getY();
					final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							switchButtonHeight,
							switchButtonHeight);

					// The counter moves one step per MOVE event, not per pixel, so slot changes
					// depend on how many events arrive.
					if (y > previousYcolumn) {
						currentPosition++;
					} else if (y < previousYcolumn) {
						currentPosition--;
					}
					// Ten events per slot; the counter itself is never clamped, so after a long
					// drag past the end, returning takes many events. Integer division truncates
					// toward zero, so −5 still gives slot 0.
					currentFixedPosition = currentPosition / 10;
					if (currentFixedPosition < 0) {
						currentFixedPosition = 0;
					}
					if (currentFixedPosition > positionList.size() - 1) {
						currentFixedPosition = positionList.size() - 1;
					}
					// The thumb is redrawn only when the slot differs from the last committed one.
					if (previousFixedPosition != currentFixedPosition) {
						params.setMargins(positionList.get(currentFixedPosition).getLeft(), positionList
								.get(currentFixedPosition).getTop(), 0, positionList.get(currentFixedPosition)
								.getBottom());
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						volumeSwitch.setLayoutParams(params);
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					// The message has been laid out by now, so its real height replaces the
					// setLayout estimate.
					if (progressMessage.getHeight() != 0) {
						translation = progressMessage.getHeight();
					}
					if (previousFixedPosition != currentFixedPosition) {
						msgProgress = 0;
						// Each bounce start shows message step msgProgress and flips the offset;
						// each end starts the next bounce until 10 steps, about 1.5 s at 150 ms
						// each, matching the knob animation.
						final Animator.AnimatorListener bounceListener = new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(final Animator animation) {
								switchMessage.showMessage(currentFixedPosition, msgProgress);
								msgProgress++;
								translation = -translation;
							}

							@Override
							public void onAnimationRepeat(final Animator animation) {
							}

							@Override
							public void onAnimationEnd(final Animator animation) {
								if (msgProgress < 10) {
									progressMessage.animate().translationY(translation).start();
								}
							}

							@Override
							public void onAnimationCancel(final Animator animation) {
							}
						};

						// Configures the message's animator before the knob starts, because am's
						// start triggers the first bounce, which needs this listener and duration
						// in place.
						progressMessage.animate().setListener(bounceListener)
								.setInterpolator(new DecelerateInterpolator()).setDuration(150);

						// Shows the progress layout and starts the first bounce when the knob
						// animation begins, then hides the layout when it ends; both steps are
						// posted to the UI thread.
						final Animator.AnimatorListener am = new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(final Animator animation) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressLayout.setVisibility(View.VISIBLE);
										progressMessage.animate().translationY(translation).start();
									}
								});
							}

							@Override
							public void onAnimationRepeat(final Animator animation) {
							}

							@Override
							public void onAnimationEnd(final Animator animation) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressLayout.setVisibility(View.GONE);
									}
								});
							}

							@Override
							public void onAnimationCancel(final Animator animation) {
							}
						};

						// Slot 0 turns the knob to −150 (level 0), slot 1 to 0 (level 50), slot 2
						// to +150 (maximum); the volume is applied at once while the knob
						// animates.
						if (currentFixedPosition == 0) {
							column2.animate().setDuration(1500).rotation(-150).setListener(am).start();
							soundManager.setMinVolume();
							toaster.showToast(0.0F);
						} else if (currentFixedPosition == 1) {
							column2.animate().setDuration(1500).rotation(0).setListener(am).start();
							soundManager.setVolume(50);
							toaster.showToast(50.0F);
						} else if (currentFixedPosition == 2) {
							column2.animate().setDuration(1500).rotation(150).setListener(am).start();
							soundManager.setMaxVolume();
							toaster.showToastGold(100.0F);
						}
						// Commits the slot so a release in the same slot does nothing.
						previousFixedPosition = currentFixedPosition;
					}

					break;
				}
				default:
					break;
			}
		} else if (instance == findViewById(R.id.column1)) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					previousYcolumn = (int) event.getY();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					final int y = (int) event.getY();
					final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							switchButtonHeight,
							switchButtonHeight);

					if (y > previousYcolumn) {
						currentOptionsPosition++;
					} else if (y < previousYcolumn) {
						currentOptionsPosition--;
					}
					// The same counting as column3 applies, but the thumb moves on every MOVE,
					// even within a slot.
					currentOptionsFixedPosition = currentOptionsPosition / 10;
					if (currentOptionsFixedPosition < 0) {
						currentOptionsFixedPosition = 0;
					}
					if (currentOptionsFixedPosition > positionList.size() - 1) {
						currentOptionsFixedPosition = positionList.size() - 1;
					}
					// The left offset is used as a right margin against the parent's right edge,
					// so the options thumb mirrors the volume thumb's positions.
					params.setMargins(0, positionList.get(currentOptionsFixedPosition).getTop(), positionList
							.get(currentOptionsFixedPosition).getLeft(), positionList
							.get(currentOptionsFixedPosition).getBottom());
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					optionSwitch.setLayoutParams(params);

					break;
				}
				case MotionEvent.ACTION_UP: {
					// Only moves the knob to the stored level for the chosen target; no volume is
					// set here.
					if (previousOptionsFixedPosition != currentOptionsFixedPosition) {
						final Animator.AnimatorListener am = new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(final Animator animation) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressLayout.setVisibility(View.VISIBLE);
										switchMessage.showMessage(-1, -1.0F);
									}
								});
							}

							@Override
							public void onAnimationRepeat(final Animator animation) {
							}

							@Override
							public void onAnimationEnd(final Animator animation) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressLayout.setVisibility(View.GONE);
									}
								});
							}

							@Override
							public void onAnimationCancel(final Animator animation) {
							}
						};

						if (currentOptionsFixedPosition == 0) {
							// VOICE
							column2.animate().setDuration(1500).rotation(soundManager.getVoicePrefs() * 3 - 150)
									.setListener(am).start();
							toaster.showToast(getString(R.string.voice));
						} else if (currentOptionsFixedPosition == 1) {
							// GLOBAL
							column2.animate().setDuration(1500).rotation(soundManager.getVolume() * 3 - 150)
									.setListener(am).start();
							toaster.showToast(getString(R.string.global));
						} else if (currentOptionsFixedPosition == 2) {
							// MUSIC
							column2.animate().setDuration(1500).rotation(soundManager.getMusicPrefs() * 3 - 150)
									.setListener(am).start();
							toaster.showToast(getString(R.string.music));
						}
						previousOptionsFixedPosition = currentOptionsFixedPosition;
					}
					break;
				}
				default:
					break;
			}
		}
		return true;
	}

	private double getAngle(final double xTouch, final double yTouch) {
		// Moves the origin to the view's centre with y pointing up; a touch at top centre gives x
		// = 0 and y = h/2, so asin(1) gives 90.
		final double x = xTouch - (column2.getWidth() / 2d);
		final double y = column2.getHeight() - yTouch - (column2.getHeight() / 2d);

		final int quadrant = getQuadrant(x, y);

		double result = 0;

		// asin alone covers only −90..90, so the quadrant picks the branch that extends it to the
		// full 0–360 range.
		switch (quadrant) {
			case 1:
				result = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
				break;
			case 2:
				result = 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
				break;
			case 3:
				result = 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
				break;
			case 4:
				result = 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
				break;
		}

		return result;
	}

	private static int getQuadrant(final double x, final double y) {
		// Points on an axis count toward quadrant 1 for x ≥ 0 and y ≥ 0; x = 0 with y < 0 gives
		// quadrant 4.
		return (x >= 0) ? (y >= 0) ? 1 : 4 : (y >= 0) ? 2 : 3;
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (initialSetup) {
			setSliderPositionDefault();
		}
	}

	private void setSliderPositionDefault() {
		initialSetup = false;
		// The saved or current global level sets the angle: level 50 gives 0 degrees, level 100
		// gives 150.
		defaultVolume = pref.getInt(KEY_VOLUME, soundManager.getVolume());
		column2.setRotation(defaultVolume * 3 - 150);
	}

	public void setInitialSliderPosition() {
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				switchButtonHeight,
				switchButtonHeight);
		// Levels below 20 start in slot 0 with counter 5, levels above 80 in slot 2 with counter
		// 25, and others in slot 1 with counter 15. Each counter sits mid-slot, so five MOVE
		// events either way change the slot.
		previousFixedPosition = 1;
		currentFixedPosition = 1;
		currentPosition = 15;
		if (soundManager.getVolume() < 20) {
			currentPosition = 5;
			currentFixedPosition = 0;
			previousFixedPosition = 0;
		}
		if (soundManager.getVolume() > 80) {
			currentPosition = 25;
			currentFixedPosition = 2;
			previousFixedPosition = 2;
		}
		params.setMargins(positionList.get(currentFixedPosition).getLeft(), positionList
				.get(currentFixedPosition).getTop(), 0, positionList.get(currentFixedPosition)
				.getBottom());
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		volumeSwitch.setLayoutParams(params);
		volumeSwitch.setVisibility(View.VISIBLE);

		final RelativeLayout.LayoutParams paramsOptions = new RelativeLayout.LayoutParams(
				switchButtonHeight,
				switchButtonHeight);

		// The options thumb starts in slot 1 (GLOBAL), the mirror of the volume thumb's margins,
		// matching currentOptionsFixedPosition's initial value.
		paramsOptions.setMargins(0, positionList.get(1).getTop(), positionList.get(1).getLeft(),
				positionList.get(1).getBottom());
		paramsOptions.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionSwitch.setLayoutParams(paramsOptions);
		optionSwitch.setVisibility(View.VISIBLE);
	}
}
