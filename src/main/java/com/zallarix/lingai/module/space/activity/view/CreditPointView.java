/*
 * Draws a grey full ring, then a blue arc clockwise from the top covering currentPoint of 100,
 * then the number itself in the middle. animating, currentPoint and updateHandler are
 * package-visible so that the animator and handler in this package can reach them. onDraw reads
 * currentPoint each time it runs, so a new value shows only at the next draw.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * The credit score dial: a ring filled in proportion to the points (of 100) with the points in
 * its middle. setPoint counts the dial up from 0 (CreditPointAnimator, CreditPointHandler).
 */
public class CreditPointView extends View {

    boolean animating = false;
    int currentPoint = 0;
    Handler updateHandler = new CreditPointHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CreditPointView(Context context) {
        super(context);
    }

    public CreditPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPoint(int point) {
        // animating is cleared before each new animator starts; currentPoint is not reset here.
        animating = false;
        new CreditPointAnimator(this, point).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 160dp square, e.g. 480 px at density 3; resolveSize keeps that unless the
        // parent's spec is exact or allows less.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke scales with the width, so a 480 px view gets a 30 px stroke. side takes off
        // one stroke so that the half of the stroke lying outside the ring's rectangle still fits
        // in the smaller dimension.
        float stroke = getWidth() / 16f;
        float side = Math.min(getWidth(), getHeight()) - stroke;
        ring.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#19B9ED"));
        // The sweep is clamped at 100: 75 points sweep 270 degrees, and 130 sweep the full 360
        // while the text still shows 130. A start of -90 is twelve o'clock.
        canvas.drawArc(ring, -90, 360f * Math.min(currentPoint, 100) / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(side / 3);
        // drawText's y is the baseline, so it is lowered by side/9 to centre text of size side/3
        // vertically.
        canvas.drawText(String.valueOf(currentPoint), getWidth() / 2f, getHeight() / 2f + side / 9, paint);
    }
}
