package com.zallarix.lib.showlargeimage.util;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.c.a.b.a.d;
import com.c.a.b.a.e;
import com.c.a.b.c_2;
import com.c.a.b.f.a_2;
import com.c.a.b.f.b_2;
import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.imageutil.ImageUrlUtils;

public class ImageLoadHelper {

    /**
     * Built options keyed by the default image resource id, so each placeholder builds its options
     * only once.
     */
    private static final SparseArray optionsCache = new SparseArray();

    /**
     * Shared base for every options object here; callers add the sample size and placeholder
     * images on top.
     */
    private static c_2.a_2 createOptionsBuilder() {
        return new c_2.a_2()
                .a(true)
                .b(true)
                .c(true)
                .a(Bitmap.Config.RGB_565)
                .a(d.EXACTLY);
    }

    private static c_2 defaultOptions;

    /**
     * Built on the first call and kept for the life of the process; later calls return the same
     * instance whatever defaultImage they pass.
     */
    private static c_2 getDefaultOptions(int defaultImage) {
        if (defaultOptions == null) {
            defaultOptions = createOptionsBuilder()
                    .d(1)
                    .e(defaultImage)
                    .a();
        }
        return defaultOptions;
    }

    /**
     * The cache lookup uses only defaultImage as its key, so a cached entry is returned as it was
     * first built.
     */
    private static c_2 getOptions(int sampleSize, int defaultImage) {
        c_2 options = (c_2) optionsCache.get(defaultImage);
        if (options == null) {
            options = createOptionsBuilder()
                    .d(sampleSize)
                    .b(defaultImage)
                    .c(defaultImage)
                    .a(defaultImage)
                    .a();
            optionsCache.put(defaultImage, options);
        }
        return options;
    }

    public static void display(String url, ImageView intoView, int defaultImage) {
        display(url, intoView, defaultImage, null);
    }

    public static void display(String url, ImageView intoView, int defaultImage, a_2 listener) {
        display(url, intoView, defaultImage, listener, null);
    }

    public static void display(String url, ImageView intoView, int defaultImage,
            a_2 listener, b_2 progressListener) {
        display(url, intoView, defaultImage, listener, progressListener, 0);
    }

    /**
     * squareSize goes both into the file URL and into the options, so the URL and the decode
     * setting stay tied to the same size value; 0 is the value the shorter overloads pass.
     */
    public static void display(String url, ImageView intoView, int defaultImage,
            a_2 listener, b_2 progressListener, int squareSize) {
        BaseApplication.getInstance().imageLoader.a(ImageUrlUtils.toFileUrl(url, squareSize), null,
                intoView, getOptions(squareSize, defaultImage), listener, progressListener);
    }

    public static void displayAware(String url, e aware, int defaultImage,
            a_2 listener, b_2 progressListener) {
        // Always uses size 1, the same key form that saveImage looks up, so images shown here can
        // later be found for saving.
        c_2 options = getDefaultOptions(1);
        BaseApplication.getInstance().imageLoader.a(ImageUrlUtils.toFileUrl(url, 1), null, aware,
                options, listener, progressListener);
    }
}
