/*
 * A ScrollView that reports each scroll offset change to at most one registered listener, passing
 * itself plus the new and previous x and y offsets. The base class handles the change first, so
 * the listener sees the view already at its new position.
 */
package com.zallarix.lingai.module.point.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 用于提供监听的scrollview
 *
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Null until setScrollViewListener is called; while null, scroll changes produce no callback.
     */
    private ScrollViewListener scrollListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrolled(this,x,y,oldx,oldy);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        /**
         * ScrollView滑动监听回调
         * @param scrollView 监听的ScrollView对象
         * @param x          当前水平滚动位置
         * @param y          当前垂直滚动位置
         * @param oldX       之前的水平滚动位置
         * @param oldY       之前的垂直滚动位置
         */
        void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
