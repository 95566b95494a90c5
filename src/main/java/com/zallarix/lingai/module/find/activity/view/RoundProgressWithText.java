/*
 * A round progress bar that adds text after RoundProgressBar draws its ring. It writes progress
 * divided by 60 at the center, in the progress color at 20dp, with a smaller "min" label 20dp
 * below.
 */
package com.zallarix.lingai.module.find.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zallarix.lingai.calendar.Dimens.ScreenUtils;
import com.zallarix.lingai.view.RoundProgressBar;

public class RoundProgressWithText extends RoundProgressBar {

    public RoundProgressWithText(Context context) {
        super(context);
    }

    public RoundProgressWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF oval = new RectF(ScreenUtils.dp(30), ScreenUtils.dp(23), ScreenUtils.dp(54), ScreenUtils.dp(44));
        Paint textPaint = new Paint();
        textPaint.setColor(progressColor);
        textPaint.setTextSize(ScreenUtils.dp(20));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // center is used for both x and y; CENTER alignment centers the text horizontally on it,
        // and y is the text baseline.
        canvas.drawText(progress/60 + "", center, center, textPaint);
        textPaint.setTextSize(ScreenUtils.dp(14));
        canvas.drawText("min", center, center+ ScreenUtils.dp(20), textPaint);
       
    }
}
