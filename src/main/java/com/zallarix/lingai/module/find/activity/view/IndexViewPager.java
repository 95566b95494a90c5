/*
 * A ViewPager whose swipe paging is off by default. While scanScroll is false it neither
 * intercepts nor handles touches, so pages change only through setCurrentItem. setScanScroll(true)
 * restores normal swiping.
 */
package com.zallarix.lingai.module.find.activity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndexViewPager extends ViewPager{
    /**
     * Defaults to false, so a new pager ignores swipes until this is enabled.
     */
    private boolean scanScroll = false;

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!scanScroll){
            return false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!scanScroll){
            // Returning false leaves the touch unconsumed, so it passes back to the parent views.
            return false;
        }else{
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    
    public void setScanScroll(boolean toggle){
        scanScroll = toggle;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
    
    float dragOffset = 0.0F;
    
}
