/*
 * Touch interceptor that consumes no events; every touch goes on to the popup's normal dispatch.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.view.MotionEvent;
import android.view.View;

final class PassThroughTouchListener implements View.OnTouchListener{
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
