/*
 * Wraps the app-wide Universal Image Loader instance for the large-image viewer. Every display
 * overload ends in one call that converts the url with ImageUrlUtils.toFileUrl and shows it in an
 * ImageView, using options built from a shared builder and cached per placeholder id. displayAware
 * instead loads with no view at a requested ImageSize. It wraps the caller's listener so that, on
 * success, the reported URI carries the image's pixel bounds and file path. All option objects
 * live in static fields shared by every caller.
 */
package com.zallarix.lib.showlargeimage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.imageutil.BitmapUtils;
import com.zallarix.lib.imageutil.ImageUrlUtils;

import java.io.File;

public class ImageLoadHelper {

    /**
     * Maps a placeholder drawable id to its built options, filled lazily by getOptions.
     */
    private static final SparseArray optionsCache = new SparseArray();

    /**
     * Common base for both option sets: memory and disk caching, EXIF orientation applied, RGB_565
     * decoding (2 bytes per pixel rather than 4 for ARGB_8888), and EXACTLY scaling.
     */
    private static DisplayImageOptions.Builder createOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY);
    }

    /**
     * Built on the first call to getDefaultOptions and reused afterwards.
     */
    private static DisplayImageOptions defaultOptions;

    /**
     * The defaultImage argument reaches extraForDownloader only on the first call; later calls
     * return the stored object as it is.
     */
    private static DisplayImageOptions getDefaultOptions(int defaultImage) {
        if (defaultOptions == null) {
            defaultOptions = createOptionsBuilder()
                    .delayBeforeLoading(1)
                    .extraForDownloader(defaultImage)
                    .build();
        }
        return defaultOptions;
    }

    /**
     * On a miss, builds options that use the placeholder id for the empty-uri, failure and loading
     * images, passes sampleSize to delayBeforeLoading, and stores the result under that id.
     */
    private static DisplayImageOptions getOptions(int sampleSize, int defaultImage) {
        DisplayImageOptions options = (DisplayImageOptions) optionsCache.get(defaultImage);
        if (options == null) {
            options = createOptionsBuilder()
                    .delayBeforeLoading(sampleSize)
                    .showImageForEmptyUri(defaultImage)
                    .showImageOnFail(defaultImage)
                    .showImageOnLoading(defaultImage)
                    .build();
            optionsCache.put(defaultImage, options);
        }
        return options;
    }

    /**
     * The shorter overloads fill in a null listener, then a null progress listener, then a
     * squareSize of 0, each delegating to the next.
     */
    public static void display(String url, ImageView intoView, int defaultImage) {
        display(url, intoView, defaultImage, null);
    }

    public static void display(String url, ImageView intoView, int defaultImage, ImageLoadingListener listener) {
        display(url, intoView, defaultImage, listener, null);
    }

    public static void display(String url, ImageView intoView, int defaultImage,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        display(url, intoView, defaultImage, listener, progressListener, 0);
    }

    /**
     * squareSize feeds both the URL conversion and getOptions, so display(url, view, id) arrives
     * here with 0 for both.
     */
    public static void display(String url, ImageView intoView, int defaultImage,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener, int squareSize) {
        BaseApplication.getInstance().imageLoader.displayImage(ImageUrlUtils.toFileUrl(url, squareSize),
                intoView, getOptions(squareSize, defaultImage), listener, progressListener);
    }

    /**
     * Uses loadImage, not displayImage, so no view is bound and the result arrives only through
     * the wrapped listener. Both the URL conversion and the options use 1. The listener must be
     * non-null, because SizedFileListener calls it without checks.
     */
    public static void displayAware(String url, ImageSize aware, int defaultImage,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        DisplayImageOptions options = getDefaultOptions(1);
        BaseApplication.getInstance().imageLoader.loadImage(ImageUrlUtils.toFileUrl(url, 1), aware,
                options, new SizedFileListener(listener), progressListener);
    }

    /**
     * Tells the large-image views where the whole image lies: a loaded image is reported as
     * "WIDTHxHEIGHT" + SIZE_SEPARATOR + its file (the local file, or the loader's disk-cache copy),
     * the form their listeners read to tile it from that file.
     */
    private static class SizedFileListener implements ImageLoadingListener {
        /**
         * The caller's listener; every callback is forwarded to it.
         */
        private final ImageLoadingListener listener;

        SizedFileListener(ImageLoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            listener.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            listener.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            File file = imageUri.startsWith("file://") ? new File(imageUri.substring(7))
                    : BaseApplication.getInstance().getDiskCacheFile(imageUri);
            if (file != null && file.isFile()) {
                BitmapFactory.Options bounds = BitmapUtils.readImageBounds(file.getPath());
                imageUri = bounds.outWidth + "x" + bounds.outHeight + ImageUrlUtils.SIZE_SEPARATOR + file.getPath();
            }
            listener.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            listener.onLoadingCancelled(imageUri, view);
        }
    }
}
