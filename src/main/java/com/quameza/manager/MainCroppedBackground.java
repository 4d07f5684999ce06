/*
 * Fits one fixed portrait background image to the display without distorting it. The display size
 * is capped to a 720-pixel width and its shape is compared with the image's 720:1280 shape. The
 * image is then scaled to fill one dimension and center-cropped in the other. The cropped drawable
 * becomes the background of the given layout, and a ScaleHelper returns which side was filled and
 * the margin trimmed from each cropped edge.
 */
package com.quameza.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.sound.amplifier.pro5.R;

public class MainCroppedBackground {

	String TAG = "ScaledBackground";
	/**
	 * Used to load the drawable resource and to read the display size on each call.
	 */
	Context context;
	Display display;

	public MainCroppedBackground(Context context, Display display) {
		this.context = context;
		this.display = display;
	}

	// 1280x720
	public ScaleHelper setScaledBackground(View canvas) {
		Point size = new Point();
		display.getSize(size);

		int w = size.x;
		int h = size.y;

		// Widths over 720 are scaled down and the height keeps its proportion; e.g. 1080x2340
		// becomes w=720, h=2340*720/1080=1560.
		if (size.x > 720) {
			Log.d(TAG, "don't produce ultra big images, rescale and keep proportions");
			h = (size.y * 720)/size.x; 
			w = 720;
		}

		Log.d(TAG, "w: " + w + ", h: " + h);

		Drawable background = null;
		int marginCropped = 0;
		int side;

		// background image proportions
		float imageProportions = 0.5625F;
		// The passed view must be a LinearLayout, or this cast throws ClassCastException.
		LinearLayout canvas1 = (LinearLayout) canvas;
		float displayProportions = (float) w / h;
		// 0.5625 is 720/1280 and is exact in float, so a matching display such as 1080x1920
		// (w=720, h=1280) takes this branch and uses the image uncropped.
		if (displayProportions == imageProportions) {
			side = 0; // no difference between proportions
			setBackground(canvas1, context.getResources().getDrawable(R.drawable.background_small));

		} else if (displayProportions > imageProportions) {
			side = 1;
			Log.d(TAG, "keep width");

			int newHeight = 1280 * w / 720;
			marginCropped = Math.abs((newHeight - h) / 2);
			Log.d(TAG, "newHeight: " + newHeight);
			Log.d(TAG, "croppedMargin: " + marginCropped);

			// Get original and scale with margin proportions to preserve centration
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Turning off density scaling decodes the resource at its stored pixel size, so the
			// scale factors below are measured against the real bitmap dimensions.
			options.inScaled = false;
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.background_small, options);
			Bitmap cropped = null;

			Log.d(TAG, "ORIGINAL -> width: " + bitmap.getWidth()
					+ ", height: " + bitmap.getHeight());
			float scaleFactorX = (float) w / (float) bitmap.getWidth();
			float scaleFactorY = (float) newHeight / (float) bitmap.getHeight();
			// When either factor is exactly 1, the decoded bitmap is cropped directly and the
			// scaled copy is skipped.
			if (scaleFactorX == 1 || scaleFactorY == 1) {
				cropped = Bitmap.createBitmap(bitmap, 0, marginCropped,
						bitmap.getWidth(), bitmap.getHeight() - marginCropped * 2);
			} else {
				Log.d(TAG, "RATIO -> x: " + scaleFactorX + ", y: "
						+ scaleFactorY);
				// Draws the source through a scale matrix into a w x newHeight bitmap;
				// FILTER_BITMAP_FLAG smooths the resampling.
				Bitmap sbmp = Bitmap.createBitmap(w, newHeight, Bitmap.Config.ARGB_8888);
				Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
				Matrix transformation = new Matrix();
				transformation.setScale(scaleFactorX, scaleFactorY);
				Canvas canvasBmp = new Canvas(sbmp);
				canvasBmp.setMatrix(transformation);
				canvasBmp.drawBitmap(bitmap, 0, 0, paint);
				Log.d(TAG, "SCALED -> width: " + sbmp.getWidth()
						+ ", height: " + sbmp.getHeight());
				cropped = Bitmap.createBitmap(sbmp, 0, marginCropped, sbmp
						.getWidth(), sbmp.getHeight() - marginCropped*2);
			}
			Log.d(TAG, "CROPPED -> width: " + cropped.getWidth()
					+ ", height: " + cropped.getHeight());
			background = new BitmapDrawable(context.getResources(), cropped);
			Log.d(TAG, "new W: " + background.getIntrinsicWidth());
			Log.d(TAG, "new H: " + background.getIntrinsicHeight());
			setBackground(canvas1, background);

		} else {
			side = 2;
			Log.d(TAG, "keep height");
			int newWidth = h * 720 / 1280;
			marginCropped = Math.abs((newWidth - w) / 2);
			Log.d(TAG, "newWidth: " + newWidth);
			Log.d(TAG, "croppedMargin: " + marginCropped);

			// Get original and scale with margin proportions to preserve centration
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.background_small, options);
			Bitmap cropped = null;

			Log.d(TAG, "ORIGINAL -> width: " + bitmap.getWidth()
					+ ", height: " + bitmap.getHeight());
			float scaleFactorX = (float) newWidth / (float) bitmap.getWidth();
			float scaleFactorY = (float) h / (float) bitmap.getHeight();
			// Same shortcut as in the width-keeping branch, trimming columns instead of rows.
			if (scaleFactorX == 1 || scaleFactorY == 1) {
				cropped = Bitmap.createBitmap(bitmap, marginCropped, 0,
						bitmap.getWidth() - marginCropped * 2, 
						bitmap.getHeight());
			} else {
				Log.d(TAG, "RATIO -> x: " + scaleFactorX + ", y: "
						+ scaleFactorY);
				Bitmap sbmp = Bitmap.createBitmap(newWidth, h, Bitmap.Config.ARGB_8888);
				Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
				Matrix transformation = new Matrix();
				transformation.setScale(scaleFactorX, scaleFactorY);
				Canvas canvasBmp = new Canvas(sbmp);
				canvasBmp.setMatrix(transformation);
				canvasBmp.drawBitmap(bitmap, 0, 0, paint);
				Log.d(TAG, "SCALED -> width: " + sbmp.getWidth()
						+ ", height: " + sbmp.getHeight());
				cropped = Bitmap.createBitmap(sbmp, marginCropped, 0, sbmp
						.getWidth() - marginCropped * 2, sbmp.getHeight());
			}

			Log.d(TAG, "CROPPED -> width: " + cropped.getWidth()
					+ ", height: " + cropped.getHeight());
			background = new BitmapDrawable(context.getResources(), cropped);

			Log.d(TAG, "new W: " + background.getIntrinsicWidth());
			Log.d(TAG, "new H: " + background.getIntrinsicHeight());
			setBackground(canvas1, background);
		}

		// side is 0, 1 or 2, set by the branch taken; marginCropped stays 0 in the exact-match
		// case.
		return new ScaleHelper(marginCropped, side);
	}

	@SuppressWarnings("deprecation")
	void setBackground(View canvas, Drawable background) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			canvas.setBackgroundDrawable(background);
		} else {
			canvas.setBackground(background);
		}
	}

}
