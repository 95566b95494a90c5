/*
 * Image helpers built on Universal Image Loader and on the application's loader and bitmap cache.
 * Most display methods turn the URL into a file URL with ImageUrlUtils.toFileUrl and build options
 * from createDisplayOptions. They then pass the view and options to LingAiApplication's
 * imageLoader. The cached-first variants look in the application's bitmap cache first and set a
 * hit directly. Blurring uses blurBitmap, a box blur that blurInBackground runs on a new thread
 * through BlurTask, which posts the result back to the view.
 */
package com.zallarix.lingai.calendar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.imageutil.ImageUrlUtils;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.TPhoto;

public class ImageUtils {

	/**
	 * 图片模糊效果
	 */
	public static Bitmap blurBitmap(Bitmap sentBitmap, int radius) {
		// Box blur: each inner pixel becomes the mean of the (2*radius+1) square around it, and
		// running sums mean each step adds one row or column and drops one. For example, radius 2
		// averages a 5x5 block, so area is 25. A null input returns null.
		if (null == sentBitmap) {
			return null;
		}

		Bitmap bitmap;
		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();

		int[] pix = new int[w * h];
		// rgb holds, per column, the red, green and blue sums over the current window of
		// 2*radius+1 rows.
		int[][] rgb = new int[3][w];
		int r, g, b;
		int sum;
		sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] mix = new int[w * h];

		// 当前坐标(x,y)取其平均值
		int area = (2 * radius + 1) * (2 * radius + 1);
		// Seed the column sums with rows 0 to 2*radius, the window for the first output row, y =
		// radius; getPixel takes the row first, then the column.
		for (int x = 0; x < w; x++) {
			for (int i = 0; i < 2 * radius + 1; i++) {
				int color = getPixel(pix, w, i, x);
				rgb[0][x] += Color.red(color);// 初始化的目的就在于记录这一列的rgb
				rgb[1][x] += Color.green(color);
				rgb[2][x] += Color.blue(color);
			}
		}
		// Only rows radius to h-radius-1 are computed here; extendEdges fills the border rows
		// afterwards.
		for (int y = radius; y < h - radius; y++) {
			// Slide each column window down by one row: drop row y-radius-1 and add row y+radius.
			// With radius 2, moving to y=3 drops row 0 and adds row 5.
			if (y != radius) {
				for (int x = 0; x < w; x++) {
					rgb[0][x] = rgb[0][x]
							- Color.red(getPixel(pix, w, y - radius - 1, x))
							+ Color.red(getPixel(pix, w, y + radius, x));
					rgb[1][x] = rgb[1][x]
							- Color.green(getPixel(pix, w, y - radius - 1, x))
							+ Color.green(getPixel(pix, w, y + radius, x));
					rgb[2][x] = rgb[2][x]
							- Color.blue(getPixel(pix, w, y - radius - 1, x))
							+ Color.blue(getPixel(pix, w, y + radius, x));
				}
			}

			r = 0;
			g = 0;
			b = 0;

			for (int i = 0; i < 2 * radius + 1; i++) {
				r = r + rgb[0][i];
				g = g + rgb[1][i];
				b = b + rgb[2][i];
			}

			for (int x = radius; x < w - radius; x++) {
				// Slide right by one column: remove column x-1-radius and add column x+radius.
				if (x != radius) {
					r = r - rgb[0][x - 1 - radius] + rgb[0][x + radius];
					g = g - rgb[1][x - 1 - radius] + rgb[1][x + radius];
					b = b - rgb[2][x - 1 - radius] + rgb[2][x + radius];
				}
				int paintr = (int) (r * 1.0f / area);
				int paintg = (int) (g * 1.0f / area);
				int paintb = (int) (b * 1.0f / area);
				// Clamp each channel to 0..255 before packing it.
				paintr = Math.min(255, Math.max(0, paintr));
				paintg = Math.min(255, Math.max(0, paintg));
				paintb = Math.min(255, Math.max(0, paintb));
				// Alpha is copied unchanged from the source pixel; only the colour channels are
				// blurred.
				mix[y * w + x] = Color.argb(Color.alpha(pix[y * w + x]), paintr,
						paintg, paintb);
			}
		}
		// Pixels within radius of an edge were never written, so they must be filled before the
		// bitmap is built.
		extendEdges(mix, w, h, radius);
		// The result is a new ARGB_8888 bitmap of the source size; sentBitmap itself is left
		// unmodified.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(mix, 0, w, 0, 0, w, h);

		return (bitmap);
	}

	/**
	 * Reads mix[row*w + col], with x as the row and y as the column; an index past the end of the
	 * array yields 0.
	 */
	private static int getPixel(int[] mix, int w, int x, int y) {
		int index = x * w + y;
		return index > mix.length - 1 ? 0 : mix[index];
	}

	// copies the nearest blurred pixels into the unblurred border of width radius
	private static void extendEdges(int[] pixels, int w, int h, int radius) {
		int size = h * w;

		// Top and bottom bands copy, column by column, the first computed row (radius) and the
		// last computed row (h-radius-1).
		for (int i = 0; i < radius * w; i++)
			pixels[i] = pixels[i % w + radius * w];

		int pxBottom = size - radius * w;
		for (int i = pxBottom; i < size; i++)
			pixels[i] = pixels[i % w + size - (radius + 1) * w];

		// Row by row, the left band takes the value at column radius and the right band the value
		// at column w-radius-1; because this runs after the row copies, it also fills the corners.
		for (int i = 0; i < h; i++) {
			int pxLeft = pixels[i * w + radius];
			for (int j = i * w; j < w * i + radius; j++)
				pixels[j] = pxLeft;
			int pxRight = pixels[(i + 1) * w - radius - 1];
			for (int j = (i + 1) * w - radius; j < (i + 1) * w; j++)
				pixels[j] = pxRight;
		}

	}

	/**
	 * Base options: memory and disk caching, EXIF orientation, RGB_565 decoding (no alpha) and
	 * EXACTLY scaling. The loading drawable also serves for an empty URI. The builder is returned
	 * so callers can add a displayer or change caching.
	 */
	public static DisplayImageOptions.Builder createDisplayOptions(
			int loadingImageResId, int errorImageResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		
		builder.showImageOnLoading(loadingImageResId)
				.showImageForEmptyUri(loadingImageResId).showImageOnFail(errorImageResId);
		
		return builder;
	}

	public static SimpleImageLoadingListener createCenterCropListener() {
		return new CenterCropDisplayer();
	}

	/**
	 * Round avatar: one drawable serves while loading, for an empty URI and on failure, and
	 * RoundedBitmapDisplayer uses avatarSize as its corner radius.
	 */
	public static void displayCircleImage(ImageView imageView, String url,
			int avatarSize) {
		url = ImageUrlUtils.toFileUrl(url, 0);
		DisplayImageOptions.Builder builder = ImageUtils.createDisplayOptions(
				R.drawable.image_default_picture_cicle,
				R.drawable.image_default_picture_cicle)
				.displayer(new RoundedBitmapDisplayer(avatarSize));
		LingAiApplication.getInstance2().imageLoader.displayImage(url, imageView,
				builder.build(), null, null);
	}

	/**
	 * 显示图片
	 */
	public static void displayImage(ImageView iv, String url) {
		// A radius of 0 gives the RoundedBitmapDisplayer square corners.
		displayRoundedImage(iv, url, R.drawable.image_default_picture,
				R.drawable.image_default_picture, 0);
	}

	public static void displayImageWithPlaceholder(ImageView iv, String url, int placeholderResId,
                                                   int errorResId) {
		displayRoundedImage(iv, url, placeholderResId, errorResId, 0);
	}

	public static void displayRoundedImage(ImageView iv, String url, int placeholderResId,
                                           int errorResId, int radius) {
		displayRoundedImageWithCallback(iv, url, placeholderResId, errorResId, radius, null);
	}

    /**
     * Shared path for the rounded helpers; callers that need no callbacks pass a null listener.
     */
    public static void displayRoundedImageWithCallback(ImageView iv, String url,
                                                       int placeholderResId,
                                                       int errorResId,
                                                       int radius,
                                                       ImageLoadingListener listener) {
        String fileUrl = ImageUrlUtils.toFileUrl(url, 0);
        String cacheKey = TPhoto.getUrlCacheKey(url);
        DisplayImageOptions.Builder builder = ImageUtils
                                                   .createDisplayOptions(placeholderResId, errorResId).displayer(
                        new RoundedBitmapDisplayer(radius));
        // For local file paths the disk cache is turned off on the builder.
        if (FileUtils.isFilePath(url)) {
                builder.cacheOnDisk(false);
        }

        LingAiApplication.getInstance2().imageLoader.displayImage(
                fileUrl, iv, builder.build(), listener, null);

    }

    /**
     * Starts a new maximum-priority thread on each call and returns at once; BlurTask later posts
     * the result to the view.
     */
    public static void blurInBackground(View view, Bitmap bitmap, int radius) {
        Thread thread = new Thread(new BlurTask(bitmap, radius, view));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Checks the application cache under the bubble cache key first. On a hit the bitmap is set
     * synchronously with CENTER_CROP and the listener is not called. On a miss it loads the image
     * like displayRoundedImageWithCallback, but without a custom displayer.
     */
    public static void displayImageCachedFirst(ImageView imageView, String imageUri, int placeholderResId,
                                               int errorResId, ImageLoadingListener imageLoadingListener) {
        String urlCacheKey = TPhoto.getBubbleUrlCacheKey(imageUri);
        Bitmap cachedBitmap = LingAiApplication.getInstance2().getCachedBitmap(urlCacheKey);
        if(cachedBitmap != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(cachedBitmap);
        } else {

            String fileUri = ImageUrlUtils.toFileUrl(imageUri, 0);
            String cacheKey = TPhoto.getUrlCacheKey(imageUri);
            DisplayImageOptions.Builder builder = ImageUtils.createDisplayOptions(placeholderResId, errorResId);
            if (FileUtils.isFilePath(imageUri)) {
                builder.cacheOnDisk(false);
            }

            LingAiApplication.getInstance2().imageLoader.displayImage(
                    fileUri, imageView, builder.build(), imageLoadingListener, null);

        }

    }

    public static void displayImageWithCallback(ImageView iv, String url,
                                                ImageLoadingListener listener) {
        displayRoundedImageWithCallback(iv, url, R.drawable.image_default_picture, R.drawable.image_default_picture, 0,
                listener);
    }

    /**
     * The cache key is built from the view's current width and height, which are both 0 before
     * layout. A cached, unrecycled bitmap is shown or blurred directly. Otherwise the loader
     * fetches the image into an ImageViewTarget, which makes the same blur choice.
     */
    public static void displayBlurredImage(String url, ImageView imageView, boolean needBlur, int radius) {

        int w = imageView.getWidth();
        int h = imageView.getHeight();

        String fileUrl = ImageUrlUtils.toFileUrl(url, 0);
        String urlKey = ImageUrlUtils.buildCacheKey(url, false, w, h);

        Bitmap bitmap = LingAiApplication.getInstance2().getCachedBitmap(urlKey);

        // A recycled bitmap can't be drawn, so it is handled like a cache miss.
        if(bitmap != null && !bitmap.isRecycled()) {
            if(needBlur) {
               blurInBackground(imageView, bitmap, radius);
            } else {
                imageView.setImageBitmap(bitmap);
            }

        }  else {

            ImageViewTarget imageViewAware = new ImageViewTarget(imageView, needBlur, radius);
            LingAiApplication.getInstance2().imageLoader.displayImage(fileUrl, imageViewAware);

        }
    }

    /**
     * Fetches the image without a target view: disk cache on, memory cache off, RGB_565 and
     * EXACTLY scaling; only loadListener receives the bitmap.
     */
    public static void preloadImage(String url, ImageLoadingListener loadListener) {

        DisplayImageOptions builder = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .build();

        LingAiApplication.getInstance2().imageLoader.loadImage(url, null, builder, loadListener);
    }

    public static void displayImageWithCenterCrop(ImageView imageView, String url) {
        displayImageWithCallback(imageView, url, createCenterCropListener());
    }

    /**
     * Same options as displayCircleImage, but the request goes through imageLoaderManager instead
     * of imageLoader.
     */
    public static void displayCircleImageDirect(ImageView imageView, String url, int size) {
        url = ImageUrlUtils.toFileUrl(url, 0);
        DisplayImageOptions.Builder builder = ImageUtils.createDisplayOptions(
                R.drawable.image_default_picture_cicle,
                R.drawable.image_default_picture_cicle)
                .displayer(new RoundedBitmapDisplayer(size));
        LingAiApplication.getInstance2().imageLoaderManager.displayImage(url, imageView,
               builder.build(), null, null);
    }

    /**
     * Uses the cached bitmap for the view's current size if it is present and unrecycled;
     * otherwise it loads with the plain base options.
     */
    public static void displayImageSized(ImageView imageView, String url, int placeholderResId,
                                         int errorResId) {
        int w = imageView.getWidth();
        int h = imageView.getHeight();

        ImageSize targetSize = new ImageSize(w, h);

        String fileUrl = ImageUrlUtils.toFileUrl(url, 0);
        String urlKey = ImageUrlUtils.buildCacheKey(url, false, w, h);

        Bitmap bitmap = LingAiApplication.getInstance2().getCachedBitmap(urlKey);
        LogHelper.info("setImageUrl","width= "+w+" "+imageView.getWidth()+" "+imageView.getMeasuredWidth());
        if(bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }  else {

            DisplayImageOptions.Builder builder = createDisplayOptions(placeholderResId, errorResId);

            LingAiApplication.getInstance2().imageLoader.displayImage(fileUrl, imageView, builder.build(), null, null);
        }
    }

    /**
     * Sets the loaded bitmap on the ImageView given at construction, not on the callback's view
     * argument; start, failure and cancel callbacks do nothing.
     */
    public static class ImageViewListener implements ImageLoadingListener {

        public ImageView imageView;

        public ImageViewListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            imageView.setImageBitmap(loadedImage);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

    }

}
