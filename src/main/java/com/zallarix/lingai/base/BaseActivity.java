/*
 * Gives each activity in the app a fixed window background, a cached screen size and paired
 * analytics calls. onCreate fills the width and height cache. onResume reports page start and
 * onPause reports page end under the runtime class name, so each subclass is tracked as its own
 * page.
 */
package com.zallarix.lingai.base;

import android.graphics.Color;
import android.os.Bundle;

import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.stats.AppInfo;
import com.zallarix.stats.Analytics;

/**
 *	@description : Activity的基类
 */
public class BaseActivity extends com.zallarix.lib.base.BaseActivity {

    /**
     * getClass() returns the runtime subclass, so each screen reports under its own name rather
     * than this base class.
     */
    private String className = this.getClass().getName();
    private int cachedScreenWidth;
    private int cachedScreenHeight;

    @Override
    protected void onPreCreate() {
    	// Runs before the content is created, so any area the layout does not cover shows this
    	// opaque color.
    	getWindow().getDecorView().setBackgroundColor(Color.parseColor("#ffebebeb"));
    }

    public int getScreenWidth() {
        // A non-positive value means the width has not been measured yet, so ScreenUtils is
        // queried again until it yields a positive width.
        if (cachedScreenWidth > 0) {
            return cachedScreenWidth;
        }
        cachedScreenWidth = (int) ScreenUtils.getScreenWidth();
        return cachedScreenWidth;
    }

    public int getScreenHeight() {
        if (cachedScreenHeight > 0) {
            return cachedScreenHeight;
        }
        cachedScreenHeight = (int) ScreenUtils.getScreenHeight();
        return cachedScreenHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills both cached sizes at creation, so getScreenWidth and getScreenHeight normally
        // return without another query.
        cachedScreenWidth = (int) ScreenUtils.getScreenWidth();
        cachedScreenHeight = (int) ScreenUtils.getScreenHeight();
        AppInfo.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page before the session pause, which is the reverse of the start-then-resume
        // order in onResume.
        Analytics.pageEnd(className);
        Analytics.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.pageStart(className);
        Analytics.onResume(this);
    }
}
