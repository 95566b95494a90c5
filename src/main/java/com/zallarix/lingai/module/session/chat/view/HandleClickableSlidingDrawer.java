/*
 * A SlidingDrawer whose handle can act as a button. With the intercept flag on, touches on the
 * handle are taken from children, each ACTION_UP calls the handle click listener, and touches
 * outside the handle are refused. With the flag off, every event goes to the normal SlidingDrawer
 * handling.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

public class HandleClickableSlidingDrawer extends SlidingDrawer {
    private boolean interceptOriginalTouchEvent = false;
    private OnClickListener handleClickListener = null;
    public HandleClickableSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View.OnClickListener getHandleOnClickListener() {
        return handleClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        getHandle().getHitRect(rect);
        // 判断是否点在Handle上
        if (interceptOriginalTouchEvent && rect.contains((int) event.getX(), (int) event.getY())) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res;
        if (interceptOriginalTouchEvent) {
            // 使得在handle区域外的touch都无效
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (handleClickListener != null)
                    handleClickListener.onClick(getHandle());
            }
            Rect rect = new Rect();
            getHandle().getHitRect(rect);
            // 判断是否点在Handle上
            res = rect.contains((int) event.getX(), (int) event.getY());
        } else {
            res = super.onTouchEvent(event);
        }
        return res;
    }

    public void setHandleOnClickListener(OnClickListener handleClickListener) {
        this.handleClickListener = handleClickListener;
    }

    /**
     * 是否屏蔽Handle区域外的触屏事件
     */
    public void setInterceptOriginalTouchEvent(boolean interceptOriginalTouchEvent) {
        this.interceptOriginalTouchEvent = interceptOriginalTouchEvent;
    }
}
