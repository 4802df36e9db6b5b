/*
 * Two bitmap helpers: scaling to an exact size with filtering, and rendering a Drawable into a new
 * ARGB_8888 bitmap of its intrinsic size.
 */
package com.lannoria.dorsatec.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageUtils {

	/**
	 * 缩放图片到指定的宽高
	 */
	public static Bitmap imageScale(Bitmap bitmap, int w, int h) {
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public static Bitmap drawabletoBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Without bounds the drawable would draw into an empty rectangle and the bitmap would stay
		// blank.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
