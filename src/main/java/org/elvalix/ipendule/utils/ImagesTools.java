/*
 * Static bitmap helpers. One copies an image into a square with round or rounded corners and draws
 * an outline. One applies contrast and brightness to a bitmap in place. One scales a width and
 * height to fit a target size.
 */
package org.elvalix.ipendule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Handles the images transformations
 */
public class ImagesTools {

	public static BitmapDrawable getRoundedShape(Context mContext, BitmapDrawable scaleBitmapImage, int halfWidth, int halfHeight, int round) {
		int targetWidth = 2 * halfWidth;
		int targetHeight = 2 * halfHeight;
		// The square's side is the smaller full dimension, so halfWidth 60 and halfHeight 40 give
		// an 80x80 bitmap.
		int targetWidthHeight = Math.min(targetWidth, targetHeight);
		Bitmap bm = Bitmap.createBitmap(targetWidthHeight, targetWidthHeight, Bitmap.Config.ARGB_8888);
		BitmapDrawable targetDrawable = new BitmapDrawable(mContext.getResources(), bm);
		RectF rectF = new RectF(0, 0, targetWidthHeight, targetWidthHeight);
		Canvas canvas = new Canvas(targetDrawable.getBitmap());
		Path path = new Path();
		// A round of 0 selects a full circle; any other value is the corner radius. The integer
		// radius truncates for odd sides, so a side of 81 gives radius 40 around centre 40.5.
		if (round == 0)
			path.addCircle(targetWidthHeight / 2f, targetWidthHeight / 2f, targetWidthHeight / 2, Path.Direction.CW);
		else
			path.addRoundRect(rectF, round, round, Path.Direction.CW);
		// Clipping before drawing keeps both the image and the outline inside the circle or
		// rounded square.
		canvas.clipPath(path);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Bitmap sourceBitmap = scaleBitmapImage.getBitmap();
		// The whole source is stretched into the square, so a non-square source is distorted
		// rather than cropped.
		canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), rectF, paint);
		// The stroke style and 4px width apply to this outline; half of the stroke falls outside
		// the clip, so about 2px shows.
		paint.setColor(Color.BLACK);
		if (round == 0)
			canvas.drawOval(rectF, paint);
		else
			canvas.drawRoundRect(rectF, round, round, paint);
		return targetDrawable;
	}

	/**
	 * Allow to change contrast AND brightness at the same time
	 */
	public static BitmapDrawable changeBitmapContrastBrightness(BitmapDrawable bmpDrawable, float brightness, float contrast) {
		// Each RGB channel becomes channel*contrast + brightness on the 0–255 scale, and alpha is
		// kept. For example, contrast 1.2 and brightness 10 turn 100 into 130, and results are
		// clamped to 0–255.
		ColorMatrix cm = new ColorMatrix(new float[] { contrast, 0, 0, 0, brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0, brightness, 0, 0, 0, 1, 0 });
		Bitmap sourceBitmap = bmpDrawable.getBitmap();
		// The canvas draws onto the source bitmap itself, so the bitmap must be mutable and the
		// same drawable comes back changed.
		Canvas canvas = new Canvas(sourceBitmap);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		return bmpDrawable;
	}

	/**
	 * Calculates size displayed
	 */
	public static Point calculateWidthHeight(int width, int height, int size) {
		Point point = new Point();
		int originWidthHeight = Math.max(width, height);
		// The longer side maps to size. For example, 400x200 with size 100 gives scale 0.25 and a
		// result of 100x50; casting to int truncates fractions.
		float scale = (float) size / originWidthHeight;
		point.x = (int) (width * scale);
		point.y = (int) (height * scale);
		return point;
	}

}
