/*
 * Draws an image that animates between a thumbnail's rectangle and the whole view.
 * a(int,int,int,int) or b(int,int,int,int) records the thumbnail's screen size and place. a() or
 * b() then starts a 300 ms animation that moves the scale, the clip rectangle and the background
 * alpha between the thumbnail pose and the full pose. While transformState is not 0, onDraw paints
 * from transform and alpha instead of drawing as a plain ImageView.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The picture that grows from its thumbnail in the grid to the whole screen when the image screen
 * opens (state 1), and shrinks back to it when the screen closes (state 2), over a black
 * background that fades in and out.
 */
public class SmoothImageView extends ImageView {

    /**
     * onTransformComplete is given the requested state: 1 for growing, 2 for shrinking.
     */
    public interface SmoothImageStateListener {
        void onTransformComplete(int state);
    }

    /**
     * The clip rectangle in this view's coordinates; the scaled bitmap is centred in it.
     */
    static class Area {
        float left, top, width, height;
    }

    static class Transform {
        float scale;
        Area rect = new Area();
    }

    /**
     * The current scale and clip rectangle that onDraw uses while transformState is 1 or 2.
     */
    Transform transform = new Transform();
    /**
     * Opacity of the black background, 0 to 255: 0 in the thumbnail pose and 255 in the full pose.
     */
    int alpha = 0;
    /**
     * 0 draws as a plain ImageView; 1 and 2 switch onDraw to drawing from transform.
     */
    int transformState = 0;
    SmoothImageStateListener stateListener;

    private int thumbWidth, thumbHeight, thumbX, thumbY;

    public SmoothImageView(Context context) {
        super(context);
    }

    public void setOnTransformListener(SmoothImageStateListener listener) {
        stateListener = listener;
    }

    /** the thumbnail's size and place on the screen, for the way back */
    public void a(int width, int height, int x, int y) {
        thumbWidth = width;
        thumbHeight = height;
        thumbX = x;
        thumbY = y;
    }

    /** the thumbnail's size and place on the screen, for the way in */
    public void b(int width, int height, int x, int y) {
        // Stores into the same fields as a(int,int,int,int), so whichever is called last wins.
        a(width, height, x, y);
    }

    /** grows from the thumbnail to the screen */
    public void a() {
        animateTransform(1);
    }

    /** shrinks from the screen to the thumbnail */
    public void b() {
        animateTransform(2);
    }

    private Bitmap bitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private void animateTransform(int state) {
        Bitmap bitmap = bitmap();
        // With no bitmap or an unmeasured view there is nothing to scale against, so drawing falls
        // back to normal and the listener is told at once.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            transformState = 0;
            if (stateListener != null) stateListener.onTransformComplete(state);
            return;
        }
        transformState = state;
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The thumbnail scale covers the thumbnail (larger ratio, excess clipped), while the full
        // scale fits the whole bitmap in the view (smaller ratio). For a 1000x500 bitmap, a
        // 100x100 thumbnail gives max(0.1, 0.2) = 0.2, drawn 200x100 and clipped to 100x100. A
        // 1080x1920 view gives min(1.08, 3.84) = 1.08, drawn 1080x540.
        float thumbScale = Math.max((float) thumbWidth / bitmap.getWidth(), (float) thumbHeight / bitmap.getHeight());
        float fullScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        // Each pose lists scale, left, top, width, height and alpha. The thumbnail's left and top
        // are its screen position minus this view's, which puts them in view coordinates.
        float[] thumb = {thumbScale, thumbX - location[0], thumbY - location[1], thumbWidth, thumbHeight, 0};
        float[] full = {fullScale, 0, 0, getWidth(), getHeight(), 255};
        float[] from = state == 1 ? thumb : full;
        float[] to = state == 1 ? full : thumb;
        // The holder names are the keys under which the animated values are read back on each
        // update, so they must match what the update listener asks for.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("scale", from[0], to[0]),
                PropertyValuesHolder.ofFloat("left", from[1], to[1]),
                PropertyValuesHolder.ofFloat("top", from[2], to[2]),
                PropertyValuesHolder.ofFloat("width", from[3], to[3]),
                PropertyValuesHolder.ofFloat("height", from[4], to[4]),
                PropertyValuesHolder.ofInt("alpha", (int) from[5], (int) to[5]));
        animator.setDuration(300);
        animator.addUpdateListener(new SmoothImageUpdateListener(this));
        animator.addListener(new SmoothImageAnimatorListener(this, state));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = bitmap();
        if (transformState == 0 || bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // Fills the whole view with black at the current alpha before drawing the clipped bitmap.
        canvas.drawColor(Color.argb(alpha, 0, 0, 0));
        Area rect = transform.rect;
        // save and restore keep the clip, translation and scale from leaking into later drawing.
        canvas.save();
        canvas.clipRect(rect.left, rect.top, rect.left + rect.width, rect.top + rect.height);
        canvas.translate(rect.left + rect.width / 2, rect.top + rect.height / 2);
        canvas.scale(transform.scale, transform.scale);
        // After translating to the rectangle's centre and scaling, drawing at minus half the
        // bitmap's size centres the scaled bitmap in the rectangle.
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.restore();
    }
}
