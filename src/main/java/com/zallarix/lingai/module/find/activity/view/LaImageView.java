/*
 * An ImageView that shows a bitmap as its background and, once it knows its own width, sets its
 * height to keep the bitmap's aspect ratio. A registered DrawedListener fires once, on the first
 * draw that did not itself request that resize. The callback therefore arrives after the view has
 * reached its final size.
 */
package com.zallarix.lingai.module.find.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallarix.lib.log.LogHelper;

public class LaImageView extends ImageView {
    DrawedListener drawedListener;

    private boolean scalePending;
    private Bitmap bitmap;

    // Resizes the view to its width while keeping the bitmap's aspect ratio; true if a relayout was requested
    private boolean scaleToWidth() {
        boolean result = false;
        if (scalePending && bitmap != null) {
            int width = getWidth();
            // Before layout the width is 0; scalePending stays set, so a later draw tries again.
            if (width > 0) {
                scalePending = false;
                // A 400x300 bitmap gives 0.75, so a view 800 wide becomes 600 high.
                float heightScale = (float) bitmap.getHeight() / bitmap.getWidth();
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = width;
                params.height = (int) (heightScale * params.width);
                setLayoutParams(params);
                invalidate();
                result = true;
            }
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        LogHelper.info("ScreenLayout", "LaImageView,draw()");
        boolean isScaled = scaleToWidth();
        super.draw(canvas);
        // A draw that has just changed the layout params skips the callback, because a relayout
        // and another draw follow.
        if (!isScaled && drawedListener != null) {
            DrawedListener l = drawedListener;
            drawedListener = null;
            l.onDrawed2();
        }
    }

    void setDrawedListener(DrawedListener l) {
        this.drawedListener = l;
    }

    public void setScaledBg(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        scalePending = true;
        setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    public void setScaledBg(Bitmap bitmap) {
        this.bitmap = bitmap;
        scalePending = true;
        setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    protected LaImageView() {
        super(null);
    }

    public LaImageView(Context context) {
        super(context);
    }

    public LaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
