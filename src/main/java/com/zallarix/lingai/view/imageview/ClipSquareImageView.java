/*
 * An image view for cropping: the drawable is shown through a matrix that the user can drag, pinch
 * and double-tap to zoom behind a centred clip window, and the pixels inside that window are
 * returned as a bitmap. On the first global layout with a drawable, fitToSquare sizes the window
 * from the view size and aspectRatio and builds baseMatrix so the image covers it. Gestures change
 * only supplementMatrix, and each change goes through applyMatrix, which shifts the image so it
 * does not pull away from the window edges, then shows base followed by supplement. getClipBitmap
 * and getWatermarkedBitmap render the view and cut out the window.
 */
package com.zallarix.lingai.view.imageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.zallarix.lingai.device.DisplayUtil;

public class ClipSquareImageView extends ImageView implements
        ViewTreeObserver.OnGlobalLayoutListener,
        View.OnTouchListener {

    /**
     * Set once fitToSquare finds a drawable, so later layouts keep the user's pan and zoom.
     */
    private boolean fitted = false;
    /**
     * Clip window size in pixels, set by fitToSquare; both stay 0 until then.
     */
    private int clipWidth;
    private int clipHeight;
    /**
     * Width over height of the clip window: fitToSquare derives clipHeight as clipWidth /
     * aspectRatio in portrait.
     */
    public double aspectRatio = 1;

    /**
     * Bounds on the scale of supplementMatrix alone, so 1 means the fitted size set by baseMatrix.
     */
    private float minScale = 1f;
    private float midScale = 2f;
    private float maxScale = 4f;

    private TouchHandler touchHandler;

    /**
     * baseMatrix holds the fit to the window, supplementMatrix the user's pan and zoom, and
     * displayMatrix is reused to hold base followed by supplement.
     */
    private Matrix baseMatrix = new Matrix();
    private Matrix supplementMatrix = new Matrix();
    private Matrix displayMatrix = new Matrix();

    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /**
     * Each event goes first to the GestureDetector for double taps, then to the
     * ScaleGestureDetector for pinches, then to its own drag tracking based on the average pointer
     * position.
     */
    private class TouchHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private final float touchSlop;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;

        private float lastX, lastY;
        private float lastPointerCount;
        private boolean isDragging;

        private VelocityTracker velocityTracker;

        public TouchHandler(Context context) {
            super();

            scaleDetector = new ScaleGestureDetector(context, this);
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public boolean onTouchEvent(MotionEvent ev) {

            // When the gesture detector reports the event handled, such as the second tap of a
            // double tap, scaling and dragging skip it.
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }

            scaleDetector.onTouchEvent(ev);

            // Dragging follows the centre of all fingers; e.g. two fingers at x=100 and x=300 give
            // x=200.
            int pointerCount = ev.getPointerCount();

            // Average all active pointers
            float x = 0, y = 0;
            for (int i = 0; i < pointerCount; i++) {
                x += ev.getX(i);
                y += ev.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;

            // When a finger is added or lifted the average jumps; e.g. adding a finger at 300 to
            // one at 100 moves it by 100, so the origin is reset here or the image would leap by
            // that amount.
            if (pointerCount != lastPointerCount) {
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                lastX = x;
                lastY = y;
                lastPointerCount = pointerCount;
            }

            // The action is not masked, so pointer-down and pointer-up events match no case below;
            // the pointer-count check above covers them.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(ev);

                    lastX = x;
                    lastY = y;
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE: {

                    float dx = x - lastX;
                    float dy = y - lastY;

                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        if (getDrawable() != null) {
                            // dx and dy are measured from the last position, which is then
                            // updated, so each move adds only its own increment.
                            supplementMatrix.postTranslate(dx, dy);
                            applyMatrix();
                        }
                        lastX = x;
                        lastY = y;

                        // Track the velocity
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Zeroing the count makes the next event re-initialise the drag origin.
                    lastPointerCount = 0;

                    // Recycle any Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            try {

                float currentScale = getScale();


                float x = getWidth()/2;
                float y = getHeight()/2;

                if (currentScale < midScale) {
                    post(new ZoomAnimator(currentScale, midScale, x, y));
                } else if( (currentScale >= midScale) && (currentScale < maxScale)) {
                    post(new ZoomAnimator(currentScale, maxScale, x, y));
                } else {
                    post(new ZoomAnimator(currentScale, minScale, x, y));
                }


            } catch (Exception e) {
            }

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float scaleFactor;

            if (getDrawable() != null && (
                    (scale < maxScale && (scaleFactor = detector.getScaleFactor()) > 1f) ||
                            (scale > minScale && (scaleFactor = detector.getScaleFactor()) < 1f)
            )) {

                // Clip scale to our min/max values
                if (scaleFactor * scale < minScale) {
                    scaleFactor = minScale / scale;
                }
                if (scaleFactor * scale > maxScale) {
                    scaleFactor = maxScale / scale;
                }

                // Apply scale to supplementMatrix
                supplementMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);
                applyMatrix();
            }

            return true;
        }


        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Animates a zoom by multiplying by 1.07 or 0.93 each frame and correcting the overshoot at
     * the end.
     */
    private class ZoomAnimator implements Runnable {

        private final float targetScale, pivotX, pivotY, step;

        public ZoomAnimator(float currentScale, float targetScale, float focalX, float focalY) {
            this.targetScale = targetScale;
            this.pivotX = focalX;
            this.pivotY = focalY;

            if (currentScale < targetScale) {
                step = 1.07f;
            } else {
                step = 0.93f;
            }

        }

        /**
         * E.g. from 1 to 2: after ten steps the scale is about 1.967, the eleventh gives about
         * 2.105, which passes the target, so delta 2 / 2.105 ≈ 0.950 brings it to exactly 2.
         */
        public void run() {
            supplementMatrix.postScale(step, step, pivotX, pivotY);
            applyMatrix();
            float currentScale = getScale();

            // We haven't hit our target scale yet, so post ourselves again
            if ((step > 1f && currentScale < targetScale) || (step < 1f && targetScale < currentScale)) {
                postOnAnimationCompat(ClipSquareImageView.this, this);
            } else {
                // We've scaled past our target zoom, so calculate the necessary scale so we
                // animate the correct value
                float delta = targetScale / currentScale;
                supplementMatrix.postScale(delta, delta, pivotX, pivotY);
                applyMatrix();
            }
        }

    }


    /**
     * Scale type MATRIX is needed for setImageMatrix to take effect.
     */
    public ClipSquareImageView(Context context, AttributeSet attr) {
        super(context, attr);

        super.setScaleType(ScaleType.MATRIX);

        setOnTouchListener(this);
        touchHandler = new TouchHandler(context);

    }

    /**
     * Maps the drawable's bounds through the matrix into view coordinates; returns the shared
     * displayRect, which the next call overwrites, or null without a drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (null != d) {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }

        return null;
    }

    /**
     * On API 16 and up the runnable runs on the next animation frame, otherwise after about one 60
     * fps frame.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void postOnAnimationCompat(View view, Runnable runnable) {
        final int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

    /**
     * Drops all pan and zoom, leaving only the fit from baseMatrix; no edge correction is applied.
     */
    private void resetMatrix() {
        if (null != supplementMatrix) {
            supplementMatrix.reset();
            setImageMatrix(getDisplayMatrix());
        }
    }

    private void applyMatrix(){
        centerImage();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Edge correction: the translation is computed from the current display rect and posted to
     * supplementMatrix, so it moves the image by exactly that many view pixels. E.g. in a
     * 1080x1920 view with a 980x980 window, topClip is 470, and an image top at 500 gives deltaY =
     * -30.
     */
    private void centerImage() {
        final Matrix m = getDisplayMatrix();

        RectF rect = getDisplayRect(m);

        if (rect != null) {
            final float viewWidth = getWidth();
            final float viewHeight = getHeight();

            // Where to start
            final float topClip = (viewHeight - clipHeight) / 2.0f;
            final float leftClip = (viewWidth - clipWidth) / 2.0f;

            float deltaX = 0,
                    deltaY = 0;

            // Align top edge with clip window if image starts below it...
            if (rect.top > topClip) {
                deltaY = topClip - rect.top;
            }
            // ...the bottom edge check takes precedence
            if (rect.bottom < viewHeight - topClip) {
                deltaY = viewHeight - topClip - rect.bottom;
            }

            // Align left edge with clip window if image starts right of it...
            if (rect.left > leftClip) {
                deltaX = leftClip - rect.left;
            }
            // ...the right edge check takes precedence
            if ((rect.right ) < (viewWidth - leftClip)) {
                deltaX = viewWidth - leftClip - rect.right;
            }

            supplementMatrix.postTranslate(deltaX, deltaY);
        }
    }

    private Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(supplementMatrix);
        return displayMatrix;
    }

    /**
     * Example: a 1080x1920 view with aspectRatio 1 gives a 980x980 window. A 2000x3000 drawable
     * satisfies 980*2000 <= 980*3000, so it scales by 0.49 to 980x1470. It is then placed at dx =
     * 50 and dy = (1920 - 1470) / 2 = 225, so its left edge lands on the window edge.
     */
    public void fitToSquare() {
        super.setScaleType(ScaleType.MATRIX);

        Drawable d = getDrawable();
        if(d != null) {
            fitted = true;
            final float viewWidth = getWidth(),
                    viewHeight = getHeight();

            final int drawableWidth = d.getIntrinsicWidth(),
                    drawableHeight = d.getIntrinsicHeight();

            // Calculate clip window for portrait/landscape images

            if (viewWidth < viewHeight) {
                // The 100-pixel margin leaves 50 on each side, which is why the fixed translations
                // of 50 below line up with the window edge.
                clipWidth = (int) (viewWidth - 100);
                clipHeight = (int) (clipWidth / this.aspectRatio);
            } else {
                clipHeight = (int) (viewHeight - 100);
                clipWidth = (int) (clipHeight * this.aspectRatio);
            }

            float widthScale, heightScale;
            // Compares the aspect ratios of window and image without division; the side that is
            // relatively shorter sets the scale, so the image covers the window with that side
            // matching exactly.
            if (clipHeight * drawableWidth <= clipWidth * drawableHeight) {
                widthScale = heightScale = (float) clipWidth / (float) drawableWidth;
            } else {
                widthScale = heightScale = (float) clipHeight / (float) drawableHeight;
            }

            baseMatrix.setScale(widthScale, heightScale);
            float dx, dy;
            if (clipHeight * drawableWidth <= clipWidth * drawableHeight) {

                dy = (viewHeight - (heightScale * drawableHeight)) / 2;
                if (viewWidth <= viewHeight) {
                    dx = 50;
                } else {
                    dx = (viewWidth - (clipWidth)) / 2;
                }
                baseMatrix.postTranslate(dx, dy);
            } else {

                dx = (viewWidth - (widthScale * drawableWidth)) / 2;
                if (viewWidth <= viewHeight) {
                    dy = (viewHeight - (clipHeight)) / 2;
                } else {
                    dy = 50;
                }
                baseMatrix.postTranslate(dx, dy);

            }

            resetMatrix();
        }
    }

    /**
     * Renders the whole view at its current matrix and crops the centred window, the same
     * rectangle centerImage uses. Call only after fitToSquare has fitted a drawable, since
     * clipWidth and clipHeight are 0 before that.
     */
    public Bitmap getClipBitmap() {
        Bitmap clipped, b;
        Canvas c;

        b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        c = new Canvas(b);
        draw(c);
        clipped = Bitmap.createBitmap(b, (getWidth() - clipWidth) / 2, (getHeight() - clipHeight) / 2, clipWidth, clipHeight);
        return clipped;
    }
    
    /**
     * Same as getClipBitmap, but first draws the fixed watermark text, centred on the view, with a
     * text size scaled by DisplayUtil.targetDensity.
     */
    public Bitmap getWatermarkedBitmap() {
        Bitmap clipped, b;
        Canvas c;

        b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        c = new Canvas(b);
        draw(c);
        Paint paint=new Paint();
        paint.setColor(Color.parseColor("#76CC0000"));
        paint.setTextSize(25*DisplayUtil.targetDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        String waterMark="仅用于身份证认证";
        int left=getWidth()/2;
        int right=getHeight()/2;
        c.drawText(waterMark, left, right, paint);
        c.save(Canvas.ALL_SAVE_FLAG);
        c.restore();
        clipped = Bitmap.createBitmap(b, (getWidth() - clipWidth) / 2, (getHeight() - clipHeight) / 2, clipWidth, clipHeight);
        return clipped;
    }

    /**
     * Reads only the x scale of supplementMatrix, which stays the zoom factor because only uniform
     * scales and translations are posted to it.
     */
    public final float getScale() {
        supplementMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fitting waits for a global layout because the view's width and height are 0 before the
        // first layout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public void onGlobalLayout() {

        // If no drawable is set yet, fitted stays false and fitting is retried on each layout.
        if (!fitted) {
            fitToSquare();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    /**
     * Only stores the ratio; it is used at the next fitToSquare, which onGlobalLayout does not
     * repeat once fitted is set.
     */
    public void setScale(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
