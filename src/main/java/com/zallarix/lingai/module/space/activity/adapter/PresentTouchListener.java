/*
 * Attached to present icons that have no URL; returning false consumes no event, so the view
 * handles touches as usual.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.view.MotionEvent;
import android.view.View;

class PresentTouchListener implements View.OnTouchListener {
    final PresentListAdapter.PresentListHolder holder;

    PresentTouchListener(PresentListAdapter.PresentListHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
