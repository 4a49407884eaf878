/*
 * Static bitmap helpers. One renders a view into a new ARGB bitmap, one recycles a bitmap at most
 * once, and one masks a bitmap to rounded corners by drawing an opaque rounded rectangle and
 * compositing the source into it. Each helper that returns a bitmap creates a new one, which
 * disposeBitmap can later recycle.
 */
package com.jalvitra.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class ImageHelper {

	private static final float CORNER_RADIUS = 10;

	/**
	 * Draws the view into a new bitmap of its size (at least 1 by 1 pixel).
	 */
	public static Bitmap convertToBitmap(View view) {
		// The floor of 1 keeps createBitmap from failing on a view not yet laid out, whose width
		// or height is 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Recycles the bitmap unless it is null or already recycled.
	 */
	public static void disposeBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * A copy of the bitmap with its corners rounded off (radius 10), transparent outside.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// SRC_IN uses only the mask's alpha, so white serves merely as an opaque colour.
		canvas.drawRoundRect(new RectF(rect), CORNER_RADIUS, CORNER_RADIUS, paint);
		// Keeps the source pixels only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
