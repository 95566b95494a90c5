/*
 * The constructor builds a vertical LinearLayout holding a header FrameLayout and a content
 * FrameLayout, and the setters fill those two containers. setHeaderViewSize must run before
 * pulling does anything, because headerHeight starts at 0, and while it is 0 both onTouchEvent and
 * springBack leave the header alone. A pull changes the header container's layout height on each
 * move event, and release animates that height back to headerHeight. Every scroll is passed on to
 * a TitleScrollListener that is built with this view.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a zoomable header: the zoom view (a background picture) lies under the
 * header view, and the content follows below. Pulling down at the top stretches the header, and
 * it springs back on release. An attached title view fades in as the header scrolls away.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /** Told of every scroll, as ScrollView.onScrollChanged is. */
    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final FrameLayout headerContainer;
    private final FrameLayout contentContainer;
    int headerHeight;
    /**
     * Public, and also set through setTitleView; setTitlebackground does nothing while it is null
     * or has no background.
     */
    public View titleView;
    private boolean titleEnabled = true;
    private boolean titleFadeEnabled = true;
    /**
     * Created once per view; onScrollChanged hands it every scroll.
     */
    private final ScrollChangeListener scrollChangeListener = new TitleScrollListener(this);
    /**
     * The Y of the previous event, or -1 between gestures; a move stretches the header only when a
     * previous Y is known.
     */
    private float lastY = -1;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        root.addView(headerContainer);
        root.addView(contentContainer);
        // A ScrollView takes a single direct child, so the header and the content share this
        // wrapper.
        addView(root);
    }

    public void setZoomView(View zoomView) {
        // Index 0 puts the zoom view under any header view, whichever setter runs first.
        headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        headerContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        // Only the content is replaced; setZoomView and setHeaderView add without removing, so
        // calling either twice stacks the views.
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    /** width -1 stands for the parent's width. */
    public void setHeaderViewSize(int width, int height) {
        headerHeight = height;
        // headerHeight is the rest height that a pull grows from and springs back to; any width
        // below 0 becomes MATCH_PARENT.
        headerContainer.setLayoutParams(new LinearLayout.LayoutParams(width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height));
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    /** alpha 0 is a clear title background, 1 an opaque one. */
    public void setTitlebackground(float alpha) {
        if (titleView != null && titleView.getBackground() != null) {
            // mutate keeps the alpha change from reaching other users of the same drawable state;
            // the clamp makes 1.4 give 255, and 0.5 gives 127.
            titleView.getBackground().mutate().setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    public boolean isTitleEnabled() {
        return titleEnabled;
    }

    public boolean isTitleFadeEnabled() {
        return titleFadeEnabled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction carries the pointer index for secondary pointers, so those events take the
        // default branch and only update lastY.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (lastY >= 0 && getScrollY() == 0 && headerHeight > 0) {
                    // The finger's travel is halved, so a 100 px drag down from a 600 px header
                    // gives 650. Only a height above the rest height is applied; otherwise the
                    // event falls through to normal scrolling.
                    int height = headerContainer.getLayoutParams().height + (int) ((event.getY() - lastY) / 2);
                    if (height > headerHeight) {
                        setHeaderHeight(height);
                        lastY = event.getY();
                        // Consuming the event keeps the ScrollView from also scrolling while the
                        // header stretches.
                        return true;
                    }
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing lastY keeps a stale Y from this gesture from serving as the start of
                // the next one.
                lastY = -1;
                springBack();
                break;
            default:
                lastY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    private void springBack() {
        int from = headerContainer.getLayoutParams().height;
        // There is nothing to animate at or below the rest height, or before a rest height is set.
        if (headerHeight <= 0 || from <= headerHeight) {
            return;
        }
        // Runs from the stretched height down to headerHeight over 200 ms, easing out. Each value
        // goes back through setHeaderHeight, so the layout runs again on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(from, headerHeight);
        animator.setInterpolator(new DecelerateQuartInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
