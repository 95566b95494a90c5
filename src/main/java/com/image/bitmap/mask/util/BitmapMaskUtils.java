/*
 * Produces a width by height ARGB bitmap that takes its shape from a drawable's alpha and its
 * pixels from the middle of a source bitmap. The mask is painted first, then the source is drawn
 * over it with SRC_IN.
 */
package com.image.bitmap.mask.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Crops a bitmap to the shape of a bubble drawable: the drawable, stretched to width by height,
 * is the mask, and the bitmap is drawn into it scaled to fill and centred.
 */
public class BitmapMaskUtils {

    public static Bitmap maskBitmap(Bitmap source, int width, int height, Drawable mask) {
        // A missing source or an empty size gives null and no bitmap; the mask is not checked, so
        // it must not be null.
        if (source == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        mask.setBounds(0, 0, width, height);
        // The mask must be on the canvas before the source is drawn, because SRC_IN keeps source
        // pixels only where the canvas is already opaque.
        mask.draw(canvas);
        // Centre crop: the larger scale fills the mask, the overflow is cut on one axis.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // For a 400x200 source into 100x100, scale is max(0.25, 0.5) = 0.5, so a 200x200 window is
        // taken at x = 100, y = 0.
        int w = Math.round(width / scale), h = Math.round(height / scale);
        int x = (source.getWidth() - w) / 2, y = (source.getHeight() - h) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(x, y, x + w, y + h), new Rect(0, 0, width, height), paint);
        return result;
    }
}
