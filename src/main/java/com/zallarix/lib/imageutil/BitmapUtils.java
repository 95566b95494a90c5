/*
 * Decodes image files and assets with BitmapFactory, mostly downsampled to a requested size.
 * decodeSampled reads the bounds first and picks a power-of-two sample size with sampleSize. It
 * then sets the pixel format from the quality and decodes again, optionally letting
 * ReusableBitmapCache prepare the options for reuse.
 */
package com.zallarix.lib.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallarix.lib.base.ReusableBitmapCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding of local image files for the library's loaders and image screens.
 */
public class BitmapUtils {

	/** the largest side a plain bitmap view can draw; bigger images need the large-image view */
	public static final int MAX_PLAIN_SIDE = 4096;

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** the image's size only (outWidth, outHeight), nothing decoded */
	public static BitmapFactory.Options readImageBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// When the file can't be read, BitmapFactory leaves outWidth and outHeight at -1.
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	public static boolean isSizeAcceptable(int width, int height) {
		// Both limits are inclusive: 4096x4096 passes, and 4097 on either side fails.
		return width <= MAX_PLAIN_SIDE && height <= MAX_PLAIN_SIDE;
	}

	public static Bitmap loadAssetBitmap(Context context, String assetPath) {
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A missing asset gives null, and so does a stream that does not decode.
			return null;
		}
	}

	/** the largest power of two that keeps the image at least reqWidth x reqHeight */
	public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// For 4000x3000 asked as 1000x700, the sample doubles to 2 (2000x1500) and then to 4
			// (1000x750), and stops before 8 because 500 < 1000, giving 4. A zero or negative
			// request keeps 1.
			while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		return sample;
	}

	/**
	 * Decodes the file at about reqWidth x reqHeight; a quality under 100 decodes with 2 bytes a
	 * pixel (RGB_565) instead of 4.
	 */
	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight, int quality) {
		return decodeSampled(path, reqWidth, reqHeight, quality, null, 0, null, false);
	}

	/**
	 * As above, over the given options (null: new ones), reusing a pooled bitmap's memory when
	 * reuse is set; a file that can't be decoded is reported to the listener.
	 */
	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight, int quality,
			ImageLoadingListener listener, int extra, BitmapFactory.Options options, boolean reuse) {
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// This must be reset, or the second decode would again return only the bounds and no
		// bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inPreferredConfig = quality < 100 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
		if (reuse) {
			ReusableBitmapCache.applyReusableBitmap(options);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null && listener != null) {
			// The listener gets a null view and a decoding-error reason; the null bitmap is
			// returned either way.
			listener.onLoadingFailed(path, null, new FailReason(FailReason.FailType.DECODING_ERROR, null));
		}
		return bitmap;
	}
}
