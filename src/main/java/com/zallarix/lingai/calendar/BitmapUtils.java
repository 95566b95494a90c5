/*
 * Static bitmap helpers. decodeScaledBitmap reads a file at a power-of-two reduced size, and
 * decodeBitmap (also reached as loadScaledBitmap) then scales that result exactly to a
 * longest-side limit. compressToBytes lowers JPEG quality until a byte target is met, saveBitmap
 * writes PNG, and toCircleBitmap crops to a centred circle.
 */
package com.zallarix.lingai.calendar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding images at a bounded size, compressing them to a bounded length, saving and rounding.
 */
public class BitmapUtils {

	/** JPEG bytes of at most maxKb kilobytes where the quality allows; null for no bitmap. */
	public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
		// Quality goes 100, 90 down to 10, so there are at most ten compressions. At quality 10
		// the loop stops even when the output still exceeds maxKb * 1024 bytes (102400 for maxKb
		// 100), so the limit is not guaranteed.
		while (output.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			// Reset before each retry so the new JPEG replaces the old bytes instead of being
			// appended to them.
			output.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
		}
		return output.toByteArray();
	}

	/** The image at path, scaled down by powers of two to about width x height; null if unreadable. */
	public static Bitmap decodeScaledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image's size, with no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while one more halving still leaves both sides at least the
		// target, so the decode never drops below the target. For 4000x3000 and 80x80, sample 32
		// gives 125x93, but 64 would give 62x46, so 32 is used.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The image at path with its longer side at most maxSize. */
	public static Bitmap decodeBitmap(String path, int maxSize) {
		Bitmap bitmap = decodeScaledBitmap(path, maxSize, maxSize);
		if (bitmap == null) {
			return null;
		}
		// maxSize 1280 with a 2000x1500 decode gives 0.64 and 1280x960. A scale of 1 or more means
		// the image already fits and is returned as it is.
		float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
		// The unscaled decode is recycled once the scaled copy exists.
		bitmap.recycle();
		return scaled;
	}

	public static Bitmap loadScaledBitmap(String path, int maxSize) {
		return decodeBitmap(path, maxSize);
	}

	/** Saves as PNG; the path, or null when it can't be written. */
	public static String saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.close();
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			// An unwritable path gives null instead of throwing.
			return null;
		}
	}

	/** The largest centred circle of the bitmap. */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// After the opaque circle is drawn, SRC_IN keeps the bitmap's pixels only where the circle
		// is, leaving the corners transparent.
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		// Centres the bitmap, which gives the longer side a negative offset: 300x200 gives size
		// 200 and an x offset of -50.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
