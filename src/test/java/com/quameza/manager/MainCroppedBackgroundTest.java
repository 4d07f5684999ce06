package com.quameza.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainCroppedBackgroundTest {

	@Test
	public void fitsTheBackgroundOnEachSide() {
		// 9:16 exactly: the 40x60 image is set as it is.
		assertBackground("w360dp-h640dp", 0, 0, 40, 60);
		// Wider: the width is kept and (568 - 470) / 2 rows go from top and bottom.
		assertBackground("w320dp-h470dp", 1, 49, 320, 470);
		// Narrower: the height is kept and (360 - 300) / 2 columns go from each side.
		assertBackground("w300dp-h640dp", 2, 30, 300, 640);
		// Wider than 720: scaled to 720x1066 first.
		assertBackground("w1080dp-h1600dp", 1, 107, 720, 1066);
	}

	private void assertBackground(String qualifiers, int side, int margin, int width, int height) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		Context context = RuntimeEnvironment.getApplication();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LinearLayout view = new LinearLayout(context);
		ScaleHelper scale = new MainCroppedBackground(context, windowManager.getDefaultDisplay()).setScaledBackground(view);
		assertEquals(side, scale.getSide());
		assertEquals(margin, scale.getMarginCropped());
		Drawable background = view.getBackground();
		assertEquals(width, background.getIntrinsicWidth());
		assertEquals(height, background.getIntrinsicHeight());
	}
}
