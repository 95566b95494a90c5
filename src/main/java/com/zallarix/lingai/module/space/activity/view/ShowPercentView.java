/*
 * Draws a progress bar with a round marker carrying the percent number, sized from dimension
 * resources. setPercent sets percent and bar width directly. animatePercent starts a
 * PercentAnimator thread that writes the same package-visible fields and has PercentHandler call
 * invalidate, after which onDraw reads them.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zallarix.lingai.R;

public class ShowPercentView extends View {
    public ShowPercentView(Context context) {
        super(context);
        loadResources(context);
    }

    public ShowPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
    }

    public ShowPercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
    }

    private Drawable baseDrawable = null;
    private Drawable patternDrawable = null; //进度背景条的图像
    private Drawable grayPatternDrawable = null;
    private Drawable redPatternDrawable = null;
    private Drawable iconCycleDrawable = null; //小圆点

    private Paint textPaint; //进度文字的画笔

    int percent = 0; //百分比
    int viewWidth = 0;
    int viewHeight = 0;
    private int progressHeight = 0; //进度条高度

    /**
     * Marker offset from the left edge, kept at (viewWidth − viewHeight) × percent / 100 by
     * setPercent and by the animator.
     */
    int progressWidth = 100; //进度条当前宽度
    /**
     * Cleared by animatePercent so that a running animator's loop ends.
     */
    boolean animating = false;
    /** The animator started last; an older one still running stops when it sees it is not this. */
    volatile PercentAnimator latestAnimator;

    private void loadResources(Context context) {
        Resources res = context.getResources();
        viewWidth = res.getDimensionPixelSize(R.dimen.percent_view_width);
        viewHeight = res.getDimensionPixelSize(R.dimen.percent_view_height);
        progressHeight = res.getDimensionPixelSize(R.dimen.progress_height);

        baseDrawable = res.getDrawable(R.drawable.slide_base); //进度条背景

        patternDrawable = res.getDrawable(R.drawable.slide_pattern); //>=60%
        grayPatternDrawable = res.getDrawable(R.drawable.slide_pattern_gray); //未用
        redPatternDrawable = res.getDrawable(R.drawable.slide_pattern_red); //小于60%

        iconCycleDrawable = res.getDrawable(R.drawable.icon_cycle); //小圆点

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12);
        textPaint.setColor(Color.WHITE);

        Rect bounds = new Rect();

        // The handler is built on the constructing thread, whose looper then runs the invalidate
        // calls posted by animator threads.
        updateHandler = new PercentHandler(this);
        invalidate();
    }

    Handler updateHandler;

    public void animatePercent(int from, final int to) { //比例动画
        // The flag is cleared before the check, so even negative arguments stop a running
        // animation while starting no new one.
        animating = false;
        if ((from < 0) || (to < 0))
            return;

        new PercentAnimator(this, from, to).start();
    }

    public int getPercent() { //进度百分比
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) { //界面刷新
        //绘制进度条底图
        baseDrawable.setBounds(viewHeight / 2 + 0,
                (viewHeight - progressHeight) / 2,
                viewWidth - viewHeight / 2,
                viewHeight - (viewHeight - progressHeight) / 2
        );
        // The track is inset by half the view height on each side, matching the marker's radius,
        // and is centred vertically at progressHeight tall.
        baseDrawable.draw(canvas);

        //绘制进度条
        Drawable drawable = ((percent < 60) ? redPatternDrawable : patternDrawable);
        // Below 60 percent the red pattern is used, so 59 is red and 60 is normal; the fill ends
        // at the marker centre, viewHeight/2 + progressWidth.
        drawable.setBounds(viewHeight / 2 + 0,
                (viewHeight - progressHeight) / 2,
                viewHeight / 2 + progressWidth,
                viewHeight - (viewHeight - progressHeight) / 2
        );
        drawable.draw(canvas);

        //小圆球
        iconCycleDrawable.setBounds(progressWidth, 0,
                progressWidth + viewHeight, viewHeight
        );
        // The marker is a viewHeight square starting at progressWidth; the number is centred on it
        // at three fifths of the height, e.g. y 24 for 40 px.
        iconCycleDrawable.draw(canvas);

        //百分比数字
        canvas.drawText("" + percent,
                progressWidth + viewHeight / 2,
                3 * viewHeight / 5, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always reports its resource size and ignores the parent's measure specs.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setPercent(int p) { //设置百分比
        percent = p;
        // Uses the animator's formula; e.g. width 300, height 40 and 75 percent give 195.
        progressWidth = (viewWidth - viewHeight) * percent / 100;

        invalidate();
    }

    public void setWidth(int w) {
        viewWidth = w;
    }
}
